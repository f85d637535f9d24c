package app.api;

import app.model.ConfigResponse;
import app.model.GeoLocation;
import app.model.TokenResponse;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The remote calls: the app's config, the geo lookup, and the VPN partner API, whose callers build
 * each path and query themselves.
 */
public interface TrafficApi {

    @POST
    Call<TokenResponse> login(@Url String url);

    @GET("config.php")
    Call<ConfigResponse> getAppConfig(@Query("package_name") String packageName, @Query("country") String country,
                                      @Query("state") String state, @Query("city") String city);

    @GET(".")
    Call<GeoLocation> getGeoLocation();

    @DELETE
    Call<TokenResponse> deleteTraffic(@Url String url);

    @POST
    Call<TokenResponse> addTrafficLimit(@Url String url);
}
