/*
 * Checks the application class that Robolectric builds from the manifest. At start-up it must
 * create the VPN notification channel and log in to the VPN backend, storing the access token in
 * AppPrefs. When an activity comes back from the background and no app-open ad has loaded, a
 * failure is logged, and then a dialog is shown or not according to the setQurekaShow flag.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.ExtraClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.os.Looper;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AppcontrollerTest {

    @Test
    public void startsFromTheManifestWithVpnChannelAndVpnLogin() {
        // The cast holds because the running application is TestAppcontroller, which extends
        // Appcontroller.
        Appcontroller app = (Appcontroller) RuntimeEnvironment.getApplication();
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(Appcontroller.VPN_CHANNEL_ID));
        // The one-element array lets the anonymous callback hand the token back; the assertNotNull
        // right after the call requires success to have run synchronously.
        final String[] token = new String[1];
        // the stand-in keeps its login: asking again hands back the user the app logged in as
        UnifiedSDK.getInstance().getBackend().login(AuthMethod.anonymous(), new Callback<User>() {
            @Override
            public void success(User user) {
                token[0] = user.getCredentials().getAccessToken();
            }

            @Override
            public void failure(VpnException error) {
            }
        });
        assertNotNull(token[0]);
        // The token given out must equal the one the app saved during start-up.
        assertEquals(token[0], AppPrefs.getAccessToken());
    }

    private void comeBackFromBackground() {
        Appcontroller.isForeground = true;
        // the first start after launch only clears isForeground
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Pause, stop and start again simulate leaving and returning; idling lets the ad load run
        // and log a message starting with "failed" under tag Appopenads12, which the assertion
        // requires before any dialog is checked.
        controller.pause().stop();
        controller.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Appopenads12").stream().anyMatch(l -> l.msg.startsWith("failed")));
    }

    @Test
    public void noAppOpenAdShowsTheQurekaDialogWhenSwitchedOn() {
        // With the flag on, the failed ad load leads to a showing dialog, and ll_continue
        // dismisses it.
        AppPrefs.setQurekaShow(true);
        comeBackFromBackground();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_continue).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noAppOpenAdShowsNothingWhenSwitchedOff() {
        // With the flag off, no dialog is ever created.
        AppPrefs.setQurekaShow(false);
        comeBackFromBackground();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
