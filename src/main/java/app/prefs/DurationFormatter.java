package app.prefs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Small helpers shared by the screens.
 */
public class DurationFormatter {

    /**
     * Opens the promo (Qureka) link that the remote config stored in AppPrefs, in whatever app
     * views it. Nothing happens when no app can.
     */
    public static void openQureka(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppPrefs.getLink())));
        } catch (ActivityNotFoundException e) {
            // no browser, or no link stored yet
        }
    }
}
