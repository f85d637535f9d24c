/*
 * Robolectric tests for AdHelper and DurationFormatter.openQureka. The first expects
 * showInterstitial and showExitAd to call back once each when no ad loads. The second stores a
 * link with AppPrefs.setLink and expects openQureka to start an ACTION_VIEW intent on exactly that
 * Uri.
 */
package app.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void fullScreenAdsCallBackExactlyOnceWhenNoAdLoads() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdHelper.prepareAds(activity);
        // Running queued main-thread work lets whatever prepareAds posted settle before the show
        // calls.
        shadowOf(Looper.getMainLooper()).idle();
        final int[] calls = new int[2];
        AdHelper.showInterstitial(activity, shown -> calls[0]++);
        AdHelper.showExitAd(activity, shown -> calls[1]++);
        // Callbacks may be posted to the main looper, so it is drained again before counting. A 2
        // in either slot would mean a double callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{1, 1}, calls);
    }

    @Test
    public void openQurekaViewsTheStoredLink() {
        AppPrefs.setLink("https://example.com/promo");
        Activity activity = Robolectric.setupActivity(Activity.class);
        DurationFormatter.openQureka(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/promo"), intent.getData());
    }
}
