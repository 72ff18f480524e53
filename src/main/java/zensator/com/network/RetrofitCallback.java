package zensator.com.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback without the Call: every answer, whatever its status, reaches onResponse(Response); a call
 * that failed (no answer, or a RetrofitException from ServiceGenerator's interceptor) reaches onFailure.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResponse(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        onFailure(throwable);
    }

    public abstract void onResponse(Response<T> response);

    public abstract void onFailure(Throwable throwable);
}
