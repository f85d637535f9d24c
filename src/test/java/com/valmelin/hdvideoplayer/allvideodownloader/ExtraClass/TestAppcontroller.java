package com.valmelin.hdvideoplayer.allvideodownloader.ExtraClass;

import retrofit2.Retrofit;

/**
 * Robolectric starts this in place of {@link Appcontroller} (its "Test" + name rule). On a device
 * Retrofit sees Android (java.vm.name "Dalvik") and answers on the main looper; on this JVM it
 * would answer on OkHttp's threads, where the app's callbacks cannot touch views or show toasts.
 * So Retrofit's platform is fixed as Android once, before the app builds its first client.
 */
public class TestAppcontroller extends Appcontroller {
    @Override
    public void onCreate() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        super.onCreate();
    }
}
