/*
 * Declares the Retrofit contract for the event backend. Each method maps one HTTP endpoint to a
 * Call, and the Call converts the response body into the given model or map type. Every method
 * except the last puts a {lang} segment first in its path, so each request needs a language code.
 * The paths start with a slash, so Retrofit resolves them against the host of the base URL and
 * drops any path the base URL has. A Call sends nothing until it is executed or enqueued, and each
 * Call runs only once.
 */
package zensator.com.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import zensator.com.fragments.cars.CarsFragment;
import zensator.com.model.Address;
import zensator.com.model.AddressContact;
import zensator.com.model.Article;
import zensator.com.model.EventsMapAreas;
import zensator.com.model.Exhibitors;
import zensator.com.model.Gallery;
import zensator.com.model.GalleryItem;
import zensator.com.model.MapArea;
import zensator.com.model.MenuItem;
import zensator.com.model.NetworkingList;
import zensator.com.model.NetworkingPerson;
import zensator.com.model.PersonEvents;
import zensator.com.model.PollAnswers;
import zensator.com.model.PollStatus;
import zensator.com.model.ReadDetails;
import zensator.com.model.Stats;
import zensator.com.model.Status;
import zensator.com.model.Task;

public interface ApiInterface {

    /**
     * The body map is serialized as the request body, and the reply is read as a flat map of
     * string keys to string values.
     */
    @POST("/{lang}/auth/login/")
    Call<HashMap<String, String>> login(@Path("lang") String lang, @Body Map<String, String> bodyObject);

    /**
     * Unlike login, the body values are Objects, so a request can carry values that are not
     * strings.
     */
    @POST("/{lang}/auth/update/")
    Call<HashMap<String, String>> updateProfile(@Path("lang") String lang, @Body Map<String, Object> bodyObject);

    @GET("/{lang}/auth/profile/")
    Call<HashMap<String, String>> profile(@Path("lang") String lang);

    @GET("/{lang}/auth/logout/")
    Call<Object> logout(@Path("lang") String lang);

    @GET("/{lang}/access/")
    Call<Map<String, List<Address>>> access(@Path("lang") String lang);

    @GET("/{lang}/contact/")
    Call<AddressContact> contact(@Path("lang") String lang);

    @GET("/{lang}/agenda/all/")
    Call<EventsMapAreas> dashboard(@Path("lang") String lang);

    @GET("/{lang}/articles/category/{id}/")
    Call<HashMap<String, List<Article>>> news(@Path("lang") String lang, @Path("id") int id);

    /**
     * Path values are URL-encoded, so a type value cannot add extra path levels; for example lang
     * "en", type "articles" and id 5 request /en/articles/read/5/.
     */
    @GET("/{lang}/{type}/read/{id}/")
    Call<ReadDetails> readDetails(@Path("lang") String lang, @Path("type") String type, @Path("id") int id);

    @GET("/{lang}/gallery/galleries/")
    Call<Map<String, List<Gallery>>> mediacategories(@Path("lang") String lang);

    @GET("/{lang}/gallery/category/{id}/")
    Call<Map<String, List<GalleryItem>>> mediadetails(@Path("lang") String lang, @Path("id") int id);

    @GET("/{lang}/menu/")
    Call<Map<String, List<MenuItem>>> menu(@Path("lang") String lang);

    @GET("/{lang}/networking/status/")
    Call<ServiceGenerator.APIError> status(@Path("lang") String lang);

    @GET("/{lang}/networking/stats/")
    Call<Stats> stats(@Path("lang") String lang);

    @GET("/{lang}/map/items/")
    Call<Map<String, List<MapArea>>> mapelement(@Path("lang") String lang);

    @GET("/{lang}/map/exhibitors/")
    Call<Exhibitors> exhibitiorselement(@Path("lang") String lang);

    /**
     * The model and id segments together choose which poll is answered; pollStatus is addressed by
     * the same pair.
     */
    @POST("/{lang}/poll/answer/{model}/{id}/")
    Call<PollStatus> pollAnswer(@Path("lang") String lang, @Path("model") String model, @Path("id") int id, @Body PollAnswers bodyObject);

    @GET("/{lang}/poll/status/{model}/{id}/")
    Call<Status> pollStatus(@Path("lang") String lang, @Path("model") String model, @Path("id") int id);

    @GET("/{lang}/networking/person/info/{id}/")
    Call<NetworkingPerson> personInfo(@Path("lang") String lang, @Path("id") int id);

    @POST("/{lang}/networking/list/")
    Call<NetworkingList> list(@Path("lang") String lang, @Body Map<String, Object> bodyObject);

    /**
     * The method value fills a path segment, so one declaration serves several invitation actions;
     * the reply maps keys to NetworkingPerson.Status values.
     */
    @POST("/{lang}/networking/invitation/{method}/")
    Call<HashMap<String, NetworkingPerson.Status>> invitation(@Path("lang") String lang, @Path("method") String method, @Body Map<String, String> bodyObject);

    /**
     * A ResponseBody reply is handed over raw, without conversion, and the caller has to close it
     * to release the connection.
     */
    @POST("/{lang}/networking/notify/")
    Call<ResponseBody> networkingNotify(@Path("lang") String lang, @Body Map<String, Object> bodyObject);

    @GET("/{lang}/people/")
    Call<Map<String, List<PersonEvents>>> people(@Path("lang") String lang);

    @GET("/{lang}/cars/all/")
    Call<Map<String, List<CarsFragment.CarGroup>>> cars(@Path("lang") String lang);

    @GET("/{lang}/update/")
    Call<Map<String, String>> update(@Path("lang") String lang);

    @POST("/{lang}/auth/password/change/")
    Call<ResponseBody> changePassword(@Path("lang") String lang, @Body Map<String, String> bodyObject);

    /**
     * The language argument is sent as the "language" header; Retrofit leaves the header out when the
     * value is null.
     */
    @POST("/{lang}/notifications/{method}/android/")
    Call<String> register(@Path("lang") String lang, @Header("language") String language, @Path("method") String method, @Body Task bodyObject);

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
