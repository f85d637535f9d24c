/*
 * Checks where each entry and home screen leads and which views show under the AppPrefs flags.
 * Navigation is checked by tapping a view and comparing the class name of the intent that the
 * activity's shadow recorded. Flags are set between activity setups, and only screens built after
 * a change are expected to reflect it, so the order of setter calls and setups within each test
 * matters. The assertions rely on defaults in which the VPN icon shows and no privacy link is set.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.DownloadActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook.FacebookDownloadActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Gallery.ImageGallery_Screen;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Instagram.InstaActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.ShareChat.ShareChatDownLoadActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.TikTok.TikTokActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Twitter.TwitterActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Video.VideoFolderListActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall.UserNameActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Whatsapp.WAstatusActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.valmelin.hdvideoplayer.allvideodownloader.retrofit.Connect_VN_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Parallel arrays: SITE_ROWS[i] must open SITE_SCREENS[i], so both need the same length and
     * order. MainActivity and the hub screen are both checked against them.
     */
    private static final int[] SITE_ROWS = {R.id.lnr_whatsapp, R.id.lnr_insta, R.id.lnr_twitter, R.id.lnr_tiktok,
            R.id.lnr_share_chat, R.id.lnr_facebook};
    private static final Class<?>[] SITE_SCREENS = {WAstatusActivity.class, InstaActivity.class, TwitterActivity.class,
            TikTokActivity.class, ShareChatDownLoadActivity.class, FacebookDownloadActivity.class};

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the intent
     * started by its own tap. If the tap started nothing, the getComponent call throws
     * NullPointerException.
     */
    private static void assertOpens(Activity from, int viewId, Class<?> screen) {
        from.findViewById(viewId).performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds fresh instances on every call, so each screen reads the AppPrefs values current at
     * that moment.
     */
    private static Activity[] homeScreens() {
        return new Activity[]{Robolectric.setupActivity(MainActivity.class),
                Robolectric.setupActivity(AllVideo_Download_Screen.class), Robolectric.setupActivity(StartActivity.class)};
    }

    @Test
    public void letsgoLeadsOnByTheFlagAndBackAsksTwiceOrShowsTheExitSheet() {
        LetsgoActivity letsgo = Robolectric.setupActivity(LetsgoActivity.class);
        // With default flags, iv_letsgo opens StartActivity. After setNextscreen(true), the same
        // instance opens NextActivity, so the flag is read on every tap rather than at creation.
        assertOpens(letsgo, R.id.iv_letsgo, StartActivity.class);
        AppPrefs.setNextscreen(true);
        assertOpens(letsgo, R.id.iv_letsgo, NextActivity.class);
        // The first back press does not finish the activity and the second one does; no clock time
        // passes between them.
        letsgo.onBackPressed();
        assertFalse(letsgo.isFinishing());
        letsgo.onBackPressed();
        assertTrue(letsgo.isFinishing());

        // With this flag on, a freshly built screen shows a dialog on the first back press
        // instead. Tapping txt_done in that dialog finishes the activity.
        AppPrefs.setQurekaShow(true);
        letsgo = Robolectric.setupActivity(LetsgoActivity.class);
        letsgo.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.txt_done).performClick();
        assertTrue(letsgo.isFinishing());
    }

    @Test
    public void nextLeadsToStart() {
        assertOpens(Robolectric.setupActivity(NextActivity.class), R.id.iv_next, StartActivity.class);
    }

    @Test
    public void startWithPermissionsGrantedOpensMainAndShowsTheVpnIconByTheFlag() {
        // Storage and camera permissions are granted up front, so tapping start leads straight to
        // MainActivity. The looper is idled before the intent is read, so any posted work has run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_vpn).getVisibility());
        start.findViewById(R.id.iv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertOpens(start, R.id.img_vpn, Connect_VN_Screen.class);

        AppPrefs.setVpnShow(false);
        // Only a StartActivity built after setVpnShow(false) hides the icon (GONE).
        assertEquals(View.GONE, Robolectric.setupActivity(StartActivity.class).findViewById(R.id.img_vpn).getVisibility());
    }

    @Test
    public void startRatesSharesAndOpensThePrivacyLink() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.lnr_privacy).performClick();
        // With no privacy link set, the privacy row starts nothing. Once a link is set, it opens
        // that link as the intent data.
        assertNull(shadowOf(start).getNextStartedActivity());
        AppPrefs.setPrivacyPolicy("https://example.com/privacy");
        start.findViewById(R.id.lnr_privacy).performClick();
        assertEquals("https://example.com/privacy", shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.lnr_rate).performClick();
        // The rate row opens the store details page for this app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + start.getPackageName(),
                shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.lnr_share).performClick();
        // The share row starts a chooser. The real share intent sits in its EXTRA_INTENT, and that
        // intent's text includes the details link for this package.
        Intent share = shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + start.getPackageName()));
    }

    @Test
    public void mainRowsAndTilesOpenTheirScreensAndTilesShrinkWhenPressed() {
        // The video-call tile is tested only with this flag on, set before MainActivity is built.
        AppPrefs.setVideocallShow(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < SITE_ROWS.length; i++) {
            assertOpens(main, SITE_ROWS[i], SITE_SCREENS[i]);
        }
        assertOpens(main, R.id.img_all_download, AllVideo_Download_Screen.class);
        assertOpens(main, R.id.img_gallery, ImageGallery_Screen.class);
        assertOpens(main, R.id.img_vpn, Connect_VN_Screen.class);
        assertOpens(main, R.id.img_videoplayer, VideoFolderListActivity.class);
        assertOpens(main, R.id.img_videocall, UserNameActivity.class);

        View tile = main.findViewById(R.id.img_gallery);
        // Only ACTION_DOWN at (5,5) is sent, with no ACTION_UP. After 200 ms of looper time the
        // pressed tile is at three-quarter scale.
        long now = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0.75f, tile.getScaleX(), 0.001f);
    }

    @Test
    public void aHiddenTileLeavesNoWordBehindAndAShownTileCarriesItsWord() {
        AppPrefs.setVideocallShow(true);
        for (Activity screen : homeScreens()) {
            // With the VPN default and video call switched on, every home screen's VPN icon and
            // MainActivity's video-call tile have a drawable set.
            assertNotNull(((ImageView) screen.findViewById(R.id.img_vpn)).getDrawable());
        }
        assertNotNull(((ImageView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.img_videocall)).getDrawable());

        AppPrefs.setVpnShow(false);
        AppPrefs.setVideocallShow(false);
        // With both flags off, no view in any home screen's window may match "VPN" or "Video Call"
        // through findViewsWithText. The failure message names the screen and the word.
        for (Activity screen : homeScreens()) {
            for (String word : new String[]{"VPN", "Video Call"}) {
                ArrayList<View> shown = new ArrayList<>();
                screen.getWindow().getDecorView().findViewsWithText(shown, word, View.FIND_VIEWS_WITH_TEXT);
                assertEquals(screen.getLocalClassName() + " " + word, 0, shown.size());
            }
        }
    }

    @Test
    public void hubRowsAndDownloaderOpenTheirScreensAndVpnIconOrPromoShows() {
        AllVideo_Download_Screen hub = Robolectric.setupActivity(AllVideo_Download_Screen.class);
        for (int i = 0; i < SITE_ROWS.length; i++) {
            assertOpens(hub, SITE_ROWS[i], SITE_SCREENS[i]);
        }
        assertOpens(hub, R.id.btn_downloader, DownloadActivity.class);
        assertOpens(hub, R.id.img_vpn, Connect_VN_Screen.class);
        // While the VPN icon shows, rl_qureka is GONE. With the icon hidden, rl_qureka becomes
        // VISIBLE, so one replaces the other.
        assertEquals(View.GONE, hub.findViewById(R.id.rl_qureka).getVisibility());

        AppPrefs.setVpnShow(false);
        hub = Robolectric.setupActivity(AllVideo_Download_Screen.class);
        assertEquals(View.GONE, hub.findViewById(R.id.img_vpn).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_qureka).getVisibility());
    }
}
