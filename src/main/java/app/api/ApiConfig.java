package app.api;

import com.valmelin.hdvideoplayer.allvideodownloader.ExtraClass.Appcontroller;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's backend (remote config, server flags, download links). Its address is the
 * {@code base_url} string resource.
 */
public class ApiConfig {
    public static String baseUrl = Appcontroller.getInstance().getString(R.string.base_url);

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
