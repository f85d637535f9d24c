/*
 * Tests which screen the splash opens, or which dialog it shows, for each config reply.
 * ApiConfig.baseUrl points at a local MockWebServer, and config builds the JSON reply that a test
 * queues there. setUp and tearDown save and restore the static base URL and reset the static
 * SplashActivity.configService. route and configDialog start a splash and then poll with waitFor.
 * waitFor alternates short sleeps with draining the main looper, so replies handled off the main
 * thread can post their results to the UI.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.valmelin.hdvideoplayer.allvideodownloader.retrofit.Connect_VN_Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.api.ApiConfig;
import app.prefs.AppPrefs;
import app.prefs.AppState;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Sent as the config's DATE field and also stored by setUp as the VPN time date, so the two
     * always match.
     */
    private static final String DATE = "2026-12-18";
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The global base URL as it was before setUp; tearDown puts it back so later test classes see
     * it unchanged.
     */
    private String savedBaseUrl;

    @Before
    public void setUp() throws IOException {
        server.start();
        savedBaseUrl = ApiConfig.baseUrl;
        // server.url("/") ends in a slash, so relative endpoints such as config.php resolve under
        // the server root, as routeFor checks.
        ApiConfig.baseUrl = server.url("/").toString();
        // Cleared here and in tearDown so that no test starts with a configService left over from
        // another test.
        SplashActivity.configService = null;
        AppState.isConnected = false;
        // the server's date is today's: no traffic reset with the VPN partner
        AppPrefs.setVpnTimeDate(DATE);
    }

    @After
    public void tearDown() throws IOException {
        ApiConfig.baseUrl = savedBaseUrl;
        SplashActivity.configService = null;
        server.shutdown();
    }

    /**
     * version goes into version_name. The tests show that 1.0 and 0.9 pass straight on, while
     * 1.0.1 or 9.0 lead to a dialog. The last three flags fill vpn_show, letsgoscreen and
     * nextscreen. is_qureka is fixed at "no", so a test that wants the Qureka dialog must replace
     * that exact text.
     */
    private static String config(int maintenance, String version, boolean vpnShow, boolean letsgo, boolean next) {
        return "{\"package\":{\"maintenance\":" + maintenance + ",\"version_name\":\"" + version + "\","
                + "\"app_msg\":\"Back soon\",\"update_url\":\"https://example.com/update\",\"is_qureka\":\"no\","
                + "\"videocall_show\":\"true\",\"isProjectorShow\":\"false\",\"ads_click\":1,\"back_click\":1,"
                + "\"ads_open_time\":0,\"ads_click_time\":0,\"app_open_interstitial_click\":0,"
                + "\"letsgoscreen\":" + letsgo + ",\"nextscreen\":" + next + "},"
                + "\"vpn_show\":" + vpnShow + ",\"DATE\":\"" + DATE + "\",\"privacypolicy\":\"<b>Policy</b>\"}";
    }

    /**
     * Checks the condition before each sleep, so a condition that already holds returns at once.
     * Otherwise it makes up to 1500 rounds of 10 ms, about 15 seconds plus looper work, and then
     * fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail();
    }

    /** Starts the splash and waits until it opens a screen; returns that screen's class name. */
    private String route() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // A one-slot array lets the lambda keep the intent it polled, because locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null value has to
        // be kept rather than read again.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Handing off to the next screen must also finish the splash.
        assertTrue(splash.isFinishing());
        return next[0].getComponent().getClassName();
    }

    private String routeFor(String config) throws Exception {
        server.enqueue(new MockResponse().setBody(config));
        String screen = route();
        // takeRequest returns the oldest request not yet taken, so each routeFor call pairs with
        // its own request. startsWith lets further query parameters follow the package name.
        assertTrue(server.takeRequest().getPath().startsWith("/config.php?package_name=" + RuntimeEnvironment.getApplication().getPackageName()));
        return screen;
    }

    @Test
    public void routesOutOfTheSplash() throws Exception {
        // letsgo true opens LetsgoActivity even with next true. letsgo false and next true gives
        // NextActivity. Both false gives StartActivity.
        assertEquals(LetsgoActivity.class.getName(), routeFor(config(0, "1.0", false, true, true)));
        // The routed values are also saved to AppPrefs: letsgoscreen here, vpn_show and
        // videocall_show below.
        assertTrue(AppPrefs.isLetsgoscreen());
        assertEquals(NextActivity.class.getName(), routeFor(config(0, "1.0", false, false, true)));
        assertEquals(StartActivity.class.getName(), routeFor(config(0, "0.9", false, false, false)));
        assertFalse(AppPrefs.isVpnShow());
        // vpn_show true wins over letsgoscreen true and opens the VPN screen.
        assertEquals(Connect_VN_Screen.class.getName(), routeFor(config(0, "1.0", true, true, false)));
        assertTrue(AppPrefs.isVideocallShow());
    }

    @Test
    public void configFailureGoesToTheVpnScreen() throws Exception {
        // Two failures are checked in turn: first an HTTP 500, then a connection with nothing
        // listening. Both must still route to the VPN screen.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(Connect_VN_Screen.class.getName(), route());
        // Reset before the base URL changes so the second splash does not keep a service tied to
        // the first server.
        SplashActivity.configService = null;
        // Starting a server and shutting it down at once gives a URL with no listener, so the
        // request fails at connect time rather than with an HTTP status.
        MockWebServer gone = new MockWebServer();
        gone.start();
        ApiConfig.baseUrl = gone.url("/").toString();
        gone.shutdown();
        assertEquals(Connect_VN_Screen.class.getName(), route());
    }

    /**
     * Set by configDialog so each dialog test can check the activity that showed the dialog.
     */
    private SplashActivity splash;

    /**
     * Returns the most recent dialog of any kind, which these tests take to be the one raised by
     * the queued config.
     */
    private Dialog configDialog(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void maintenanceShowsTheServerMessageAndOkCloses() throws Exception {
        // Maintenance 1 wins over the higher version 9.0. The dialog shows app_msg with Cancel
        // hidden, and OK only finishes the splash without starting a screen.
        Dialog dialog = configDialog(config(1, "9.0", false, false, false));
        assertEquals("Back soon", ((TextView) dialog.findViewById(R.id.tv_maintenance_msg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void higherServerVersionAsksForTheUpdate() throws Exception {
        // 1.0.1 counts as newer, so the same dialog becomes an update prompt: OK reads Update and
        // Cancel is visible.
        Dialog dialog = configDialog(config(0, "1.0.1", false, false, false));
        Button ok = dialog.findViewById(R.id.btn_ok);
        assertEquals("Update", ok.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        ok.performClick();
        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://example.com/update", update.getDataString());
        // With checkActivities(true), Robolectric throws when no activity resolves an intent. The
        // second click therefore takes the no-handler path and shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ok.performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        // Version parts compare as numbers, not as text: 10 beats 9, so 1.10 is greater than 1.9
        // and the result is 1.
        assertEquals(1, splash.compareVersions("1.10", "1.9"));
    }

    @Test
    public void withQurekaOnTheMissingAppOpenAdGivesWayToItsDialog() throws Exception {
        // With is_qureka yes the flag is saved and nothing starts while the dialog is up. Its
        // continue row then leads on to StartActivity, the same screen the both-false config
        // reaches.
        Dialog dialog = configDialog(config(0, "1.0", false, false, false).replace("\"is_qureka\":\"no\"", "\"is_qureka\":\"yes\""));
        assertTrue(AppPrefs.isQurekaShow());
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.findViewById(R.id.ll_continue).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheQurekaDialogGoesOnOnce() throws Exception {
        Dialog dialog = configDialog(config(0, "1.0", false, false, false).replace("\"is_qureka\":\"no\"", "\"is_qureka\":\"yes\""));
        // A full back press, key down then key up, must continue exactly once. The second
        // getNextStartedActivity returning null proves that no second start was queued.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noNetworkAsksForItAndRetriesOrCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The alert is shown during setupActivity
        // itself, so no polling is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Internet is required to use this app",
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The negative button retries. With the network still absent, the check fails again and a
        // new alert is shown, not the old one reused.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        // The positive button gives up and finishes the splash.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Offline, the config is never requested.
        assertEquals(0, server.getRequestCount());
    }
}
