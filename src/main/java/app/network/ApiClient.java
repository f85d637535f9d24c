package app.network;

import app.api.ApiConfig;
import retrofit2.Retrofit;

/**
 * The client for the app's backend; the same address as {@link ApiConfig}.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return ApiConfig.getClient();
    }
}
