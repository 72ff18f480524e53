/*
 * Builds Retrofit service proxies against the base URL from Definitions, making a fresh
 * OkHttpClient and Retrofit on every call. A network interceptor adds JSON, key, version, device
 * and JWT headers. It turns status codes 400, 401, 405, 419 and 500 into RetrofitException and
 * rewrites other responses to be cacheable for a week. Login state is read through MenuManager on
 * each request, so a token saved or cleared later takes effect without rebuilding the service.
 * parseError decodes error bodies and isOnline checks connectivity.
 */
package zensator.com.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import zensator.com.additional.method.MenuManager;

public class ServiceGenerator {

    /**
     * Each call builds a new client and Retrofit; only the Chuck inspector is shared between them.
     */
    public static <S> S createService(Class<S> serviceClass, Context context, boolean cacheAllowed) {
        return getRetrofit(context, cacheAllowed).create(serviceClass);
    }

    /**
     * Same as passing cacheAllowed true, which sends a no-cache request header and attaches no
     * disk cache.
     */
    public static <S> S createService(Class<S> serviceClass, Context context) {
        return getRetrofit(context, true).create(serviceClass);
    }

    /**
     * One inspector for every client: its notification keeps one buffer of calls for all instances, and only calls
     * through the same instance take turns with it, so calls running at once through separate ones broke it.
     */
    private static ChuckInterceptor chuckInterceptor;

    private static Retrofit getRetrofit(Context context, boolean cacheAllowed) {

        OkHttpClient.Builder httpClient = createOkHttpClient(context, cacheAllowed);

        // Created from the first caller's context and kept in the static field for every later
        // client.
        if (chuckInterceptor == null) {
            chuckInterceptor = new ChuckInterceptor(context);
        }
        httpClient.addInterceptor(chuckInterceptor);
        addLogging(httpClient);
        // A disk cache is attached only when cacheAllowed is false. Its folder under the app cache
        // dir is named after MenuManager's last update value, so a new value starts a separate,
        // empty cache of up to 10 MiB.
        if(!cacheAllowed) {
            int cacheSize = 10 * 1024 * 1024; // 10 MiB
            Cache cache = new Cache(new File(context.getApplicationContext().getCacheDir(), MenuManager.INSTANCE.getLastUpdateData()+""), cacheSize);
            httpClient.cache(cache);
        }

        return getBuilder()
                .client(httpClient.build())
                .build();
    }

    private static GsonConverterFactory getGsonConverterFactory() {
        final Gson gson = new GsonBuilder()
                .create();

        return GsonConverterFactory.create(gson);
    }

    private static Retrofit.Builder getBuilder() {
        return new Retrofit.Builder()
                .baseUrl(Definitions.getInstance().getUrl())
                .addConverterFactory(getGsonConverterFactory());
    }

    private static OkHttpClient.Builder createOkHttpClient(final Context context, boolean cacheAllowed) {
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        // As a network interceptor it sees the server response before the cache stores it, so the
        // Cache-Control rewritten below is what gets cached.
        httpClient.addNetworkInterceptor(chain -> {
            Request original = chain.request();

            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Api-Key", Definitions.getInstance().getApi_key())
                    .addHeader("App-Version", "3.0.2.35");

            if(cacheAllowed){
                requestBuilder = requestBuilder.addHeader("Cache-Control", "no-cache");
            }

            if(!TextUtils.isEmpty(MenuManager.INSTANCE.getFcmToken())) {
                requestBuilder = requestBuilder.addHeader("Device-Id", MenuManager.INSTANCE.getFcmToken());
            }

            // Read on every request, so logout or login changes the header without a new service.
            String token = MenuManager.INSTANCE.getLoginToken();

            if (token != null) {
                requestBuilder = requestBuilder.addHeader("Authorization", "JWT "+token);
            }

            // Keeps the original method and body; only the headers change.
            Request request = requestBuilder.method(original.method(), original.body()).build();

            Response response = chain.proceed(request);

            // Throwing here fails the call with an IOException carrying the code: 401 becomes
            // END_SESSION, 400 ERROR_CONTACT, 405 and 500 ANOTHER_ERROR, and 419
            // OLD_VERSION_ERROR. Other codes, such as 404, pass through as normal responses.
            if(response.code() == 401){
                throw new RetrofitException(RetrofitException.END_SESSION);
            }else if(response.code() == 400){
                throw new RetrofitException(RetrofitException.ERROR_CONTACT);
            }else if(response.code() == 405 || response.code() == 500){
                throw new RetrofitException(RetrofitException.ANOTHER_ERROR);
            }else if(response.code() == 419){
                throw new RetrofitException(RetrofitException.OLD_VERSION_ERROR);
            }else{
                // 60*60*24*7 = 604800 seconds, one week, replacing any Cache-Control the server
                // sent.
                return response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + 60 * 60 * 24 * 7)
                        .build();
            }
        });

        return httpClient;
    }

    private static void addLogging(OkHttpClient.Builder httpClient) {
        HttpLoggingInterceptor logging =
                new HttpLoggingInterceptor(message -> {

                });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Added as an application interceptor after the Chuck one, so it runs after it on the way
        // out.
        httpClient.interceptors().add(logging);
    }

    /**
     * Shape that Gson fills from an error body; field names match the JSON keys, and keys that are
     * absent leave 0 or null.
     */
    public static class APIError {
        int status;
        String networking_date_start, networking_date_end;

        public int getStatus() {
            return status;
        }

        public String getNetworking_date_end() {
            return networking_date_end;
        }

        public String getNetworking_date_start() {
            return networking_date_start;
        }
    }

    /**
     * Builds a fresh Retrofit with cacheAllowed false only to borrow its Gson converter. Any
     * exception while decoding yields an empty APIError, with status 0 and null dates.
     */
    public static APIError parseError(retrofit2.Response<?> response, Activity activity) {
        Converter<ResponseBody, APIError> converter =
                getRetrofit(activity, false)
                        .responseBodyConverter(APIError.class, new Annotation[0]);

        APIError error;

        try {
            error = converter.convert(response.errorBody());
        } catch (Exception e) {
            error = new APIError();
        }

        return error;
    }

    /**
     * True only when an active network exists and is connected or connecting; a missing
     * ConnectivityManager counts as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
}
