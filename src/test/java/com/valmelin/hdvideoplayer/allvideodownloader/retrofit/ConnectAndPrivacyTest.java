/*
 * Drives the connect screen and the privacy screen. The connect test seeds a one-country server
 * list and checks that the random choice lands in AppPrefs. It then connects through the VPN
 * permission result, disconnects, and checks that destroy removes the polling callback. The
 * privacy test checks that the HTML policy is shown as text, that back must be pressed twice, and
 * which screen follows each pair of flags. tearDown resets the static AppState fields that the
 * connect test changes.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.LetsgoActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.NextActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.StartActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import app.model.ConfigResponse;
import app.prefs.AppPrefs;
import app.prefs.AppState;

@RunWith(RobolectricTestRunner.class)
public class ConnectAndPrivacyTest {

    @After
    public void tearDown() {
        // These statics persist across tests in the same JVM, so each one is put back.
        AppState.isConnected = false;
        AppState.isSessionActive = false;
        AppState.serverList = null;
    }

    private static String status(Connect_VN_Screen screen) {
        return ((TextView) screen.findViewById(R.id.txt_status)).getText().toString();
    }

    @Test
    public void powerButtonConnectsThenDisconnectsOnARandomServer() {
        AppPrefs.setRendomserver(true);
        // With random server on and Germany as the only country, the screen must store DE, Germany
        // and flags/de.png as the server's code, name and image.
        AppState.serverList = new Gson().fromJson(
                "{\"countryList\":[{\"name\":\"Germany\",\"code\":\"DE\",\"cuntryimages\":\"flags/de.png\"}]}",
                ConfigResponse.class).countryList;
        ActivityController<Connect_VN_Screen> controller = Robolectric.buildActivity(Connect_VN_Screen.class).setup();
        Connect_VN_Screen screen = controller.get();
        assertEquals("DE", AppPrefs.getServerShort());
        assertEquals("Germany", AppPrefs.getServerName());
        assertEquals("flags/de.png", AppPrefs.getServerImage());
        assertEquals(screen.getString(R.string.switch_on), status(screen));

        screen.findViewById(R.id.lnr_connecter).performClick();
        // Android asks the user to allow the VPN first; the user allows it
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(AppState.isConnected);
        assertTrue(AppState.isSessionActive);
        assertEquals(screen.getString(R.string.switch_off), status(screen));
        // Connecting also opens the privacy screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Privacy_Policy_Screen.class.getName(), next.getComponent().getClassName());

        // A second click disconnects, clears both flags and restores the switch_on text.
        screen.findViewById(R.id.lnr_connecter).performClick();
        assertFalse(AppState.isConnected);
        assertFalse(AppState.isSessionActive);
        assertEquals(screen.getString(R.string.switch_on), status(screen));
        // After destroy, the handler must hold no pending pollRunnable, so polling does not
        // outlive the screen.
        controller.destroy();
        assertFalse(screen.handler.hasCallbacks(screen.pollRunnable));
    }

    /**
     * Sets both flags, opens a fresh privacy screen, taps next and returns the class name of the
     * screen it started.
     */
    private static String nextFromPrivacy(boolean letsgo, boolean next) {
        AppPrefs.setLetsgoscreen(letsgo);
        AppPrefs.setNextscreen(next);
        Privacy_Policy_Screen screen = Robolectric.setupActivity(Privacy_Policy_Screen.class);
        screen.findViewById(R.id.next).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void privacyShowsThePolicyAndLeadsOnByTheFlags() {
        AppPrefs.setPrivacyPolicyHtml("<b>Our policy</b>");
        Privacy_Policy_Screen screen = Robolectric.setupActivity(Privacy_Policy_Screen.class);
        // The bold tag is rendered, so only its inner text is read back.
        assertEquals("Our policy", ((TextView) screen.findViewById(R.id.txt_privacy)).getText().toString());
        // The first back press leaves the screen open; the second finishes it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // letsgo true leads to LetsgoActivity; letsgo false with next true leads to NextActivity;
        // both false lead to StartActivity.
        assertEquals(LetsgoActivity.class.getName(), nextFromPrivacy(true, true));
        assertEquals(NextActivity.class.getName(), nextFromPrivacy(false, true));
        assertEquals(StartActivity.class.getName(), nextFromPrivacy(false, false));
    }
}
