package zensator.com.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A Retrofit callback with optional hooks: onResponse(T) for a 2xx answer with a body, on403Failure() for a 403,
 * onFailure(Throwable) for everything else: another status (as an HttpException), no body, or a call that failed,
 * e.g. with the RetrofitException ServiceGenerator's interceptor throws. Hooks not overridden do nothing.
 */
public abstract class MyCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onResponse(response.body());
        } else if (response.code() == 403) {
            on403Failure();
        } else {
            onFailure(new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        onFailure(throwable);
    }

    public void onResponse(T body) {
    }

    public void onFailure(Throwable throwable) {
    }

    public void on403Failure() {
    }
}
