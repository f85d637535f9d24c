package app.network.ads;

import android.content.Context;

/**
 * One per process; the ads themselves go through app.prefs.AdHelper.
 */
public class AdsManager {
    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance(Context context) {
        return instance;
    }
}
