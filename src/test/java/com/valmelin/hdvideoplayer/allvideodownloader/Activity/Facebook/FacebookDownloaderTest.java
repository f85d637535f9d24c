/*
 * Robolectric tests for the Facebook download flow from end to end. They cover the link screen,
 * the in-app BrowserActivity, FBEventDialogActivity, the page-fetching FacebookActivity, and
 * GenDownloadLinkActivity, which enqueues the chosen link. A MockWebServer serves the video links,
 * so the SD size 1024 and HD size 3072 can be checked in the "fdata" bundle passed between
 * screens. JavaScript bridges are reached through the shadow WebView and called directly with a
 * page script's arguments. Several screens start or finish activities from worker threads, so
 * awaitStarted and awaitFinishing poll the main looper.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.ImageAndVideoListingActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import app.prefs.AppState;
import app.util.AppPreferences;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class FacebookDownloaderTest {

    /** Serves the video links: 3072 bytes under an "hd" path, else 1024. */
    private final MockWebServer server = new MockWebServer();
    /**
     * Full URLs of the two mock paths, built in setUp after the server starts, because the port is
     * known only then.
     */
    private String sd;
    private String hd;

    @Before
    public void setUp() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body length is the size the screens report: a path containing "hd" gets 3072
                // zero bytes and any other path 1024.
                return new MockResponse().setBody(new Buffer().write(new byte[request.getPath().contains("hd") ? 3072 : 1024]));
            }
        });
        server.start();
        sd = server.url("/sd.mp4").toString();
        hd = server.url("/hd.mp4").toString();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        // downloadPending is a static AppState flag, so it is reset to keep one test's flow from
        // leaking into the next.
        AppState.downloadPending = false;
    }

    /** Lets the main looper run until an activity is started (worker threads start them). */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }

    /** Lets the main looper run until the activity finishes (worker threads finish it). */
    private static void awaitFinishing(Activity activity) throws InterruptedException {
        // The same five-second limit applies, but the sleep comes first, giving the worker thread
        // time before each drain.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    /** A page as Facebook's desktop markup holds its video links. */
    private String page() {
        // hd_src and sd_src hold the mock links in the same form StreamUrlParserTest uses.
        return "<html><head><title>Event</title></head><body><script>var video = {hd_src:\"" + hd
                + "\",sd_src:\"" + sd + "\",is_live:false};</script></body></html>";
    }

    private static void assertLinks(Intent intent, String sd, String hd, long sdSize, long hdSize) {
        // fname must be sd.mp4, the file name at the end of the SD link. A size of -1 marks a size
        // that is not known, as for an absent link.
        assertEquals(GenDownloadLinkActivity.class.getName(), intent.getComponent().getClassName());
        Bundle data = intent.getBundleExtra("fdata");
        assertEquals(sd, data.getString("sdlink"));
        assertEquals(hd, data.getString("hdlink"));
        assertEquals("sd.mp4", data.getString("fname"));
        assertEquals(sdSize, data.getLong("sdsize"));
        assertEquals(hdSize, data.getLong("hdsize"));
    }

    /** The first request the activity handed to DownloadManager. */
    private static DownloadManager.Request queued(Activity activity) {
        // Takes the first row of an unfiltered query, so it suits tests that enqueue a single
        // download.
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        return shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
    }

    private static WebResourceRequest request(String url) {
        // A minimal WebResourceRequest for calling shouldOverrideUrlLoading directly: a main-frame
        // GET with a user gesture for the given URL and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void linkScreenChecksTheLinkBeforeOpeningTheBrowser() {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", "https://fb.watch/abc/"));
        FacebookDownloadActivity links = Robolectric.setupActivity(FacebookDownloadActivity.class);
        // 100 ms of main-looper time pass before the field is expected to hold the clipboard link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("https://fb.watch/abc/", links.urlEditText.getText().toString());

        // Each pair is an input and the toast it must produce. Empty text gets enter_url, while
        // non-link text and a non-Facebook link get enter_valid_url, and none may start an
        // activity.
        String[][] rejected = {{"", context.getString(R.string.enter_url)},
                {"not a link", context.getString(R.string.enter_valid_url)},
                {"https://example.com/video", context.getString(R.string.enter_valid_url)}};
        for (String[] input : rejected) {
            links.urlEditText.setText(input[0]);
            links.browserButton.performClick();
            assertEquals(input[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(links).getNextStartedActivity());
        }

        links.urlEditText.setText("https://fb.watch/abc/");
        links.browserButton.performClick();
        Intent browser = shadowOf(links).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://fb.watch/abc/", browser.getStringExtra("url"));
        // The field must be cleared once the browser opens.
        assertEquals("", links.urlEditText.getText().toString());

        // This button opens the FACEBOOK listing rather than starting a download.
        links.downloadButton.performClick();
        Intent listing = shadowOf(links).getNextStartedActivity();
        assertEquals(ImageAndVideoListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("FACEBOOK", listing.getStringExtra("Name"));
        links.backButton.performClick();
        assertTrue(links.isFinishing());
    }

    @Test
    public void tappedVideoReachesTheQualityScreenWithItsBundle() throws InterruptedException {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", "https://m.facebook.com/watch/")).setup().get();
        // first run: the ad-blocker note is shown once, then the how-to dialog
        assertFalse(new AppPreferences(browser).isFirstTimeBrowser());
        // The first-run flag is already cleared after setup, and the latest dialog is expected to
        // hold the cb_dont check box.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cb_dont) != null);

        // the page's script calls the bridge on a tap
        ((BrowserActivity) shadowOf(browser.webView).getJavascriptInterface("FBVDownloader")).processVideo(sd, "7");
        shadowOf(Looper.getMainLooper()).idle();
        // tvYes confirms the prompt the bridge call raised.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();

        Intent intent = awaitStarted(browser);
        // With only an SD link passed, hdlink is null and hdsize is -1. The 1024 comes from the
        // mock server, measured off the main thread, hence awaitStarted.
        assertLinks(intent, sd, null, 1024, -1);
    }

    @Test
    public void browserStaysOnFacebookAndOpensEventPages() {
        BrowserActivity browser = Robolectric.setupActivity(BrowserActivity.class);
        // Without a url extra the browser loads the mobile Facebook home page.
        assertEquals("https://m.facebook.com", shadowOf(browser.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        // false lets the WebView load another Facebook host itself. true blocks a foreign site and
        // shows the Invalid Website toast.
        assertFalse(client.shouldOverrideUrlLoading(browser.webView, request("https://web.facebook.com/x")));
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, request("https://example.com/")));
        assertEquals("Invalid Website", ShadowToast.getTextOfLatestToast());

        browser.urlEditText.setText("m.facebook.com/groups/");
        browser.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://m.facebook.com/groups/", shadowOf(browser.webView).getLastLoadedUrl());

        client.onPageFinished(browser.webView, "https://m.facebook.com/events/42/");
        // the page-finished script wires a tap to the two-argument bridge method
        assertTrue(shadowOf(browser.webView).getLastLoadedUrl()
                .contains("processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\")"));
        // Finishing an events page both injects the tap script checked above and opens
        // FBEventDialogActivity with the page link.
        Intent event = shadowOf(browser).getNextStartedActivity();
        assertEquals(FBEventDialogActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("https://m.facebook.com/events/42/", event.getStringExtra("link"));

        browser.onBackPressed();
        // Back asks for confirmation instead of closing, and only tvYes finishes.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(browser.getString(R.string.areyousuretoclose),
                ((TextView) ask.findViewById(R.id.tvDAskTitle)).getText().toString());
        ask.findViewById(R.id.tvYes).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void eventPageLinksBecomeTheQualityScreensBundle() throws InterruptedException {
        FBEventDialogActivity event = Robolectric.buildActivity(FBEventDialogActivity.class,
                new Intent().putExtra("link", "https://m.facebook.com/events/42/")).setup().get();
        // The mobile events link is loaded in its www form.
        assertEquals("https://www.facebook.com/events/42/", shadowOf(event.webView).getLastLoadedUrl());

        // the page script hands the page's HTML to the bridge
        ((FBEventDialogActivity.EventHtmlBridge) shadowOf(event.webView).getJavascriptInterface("HTMLOUT"))
                .processHTML(page());
        // The parsed page gives both links with their mock-server sizes, then the screen closes
        // itself.
        assertLinks(awaitStarted(event), sd, hd, 1024, 3072);
        awaitFinishing(event);
    }

    @Test
    public void eventPageGivesUpAfterThirtySeconds() throws InterruptedException {
        FBEventDialogActivity event = Robolectric.buildActivity(FBEventDialogActivity.class,
                new Intent().putExtra("link", "https://m.facebook.com/events/42/")).setup().get();
        // Thirty seconds of looper time trip the timeout and finish the screen before any HTML
        // arrives. HTML handed over afterwards must start nothing and end in the failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(event.isFinishing());
        ((FBEventDialogActivity.EventHtmlBridge) shadowOf(event.webView).getJavascriptInterface("HTMLOUT"))
                .processHTML(page());
        awaitFinishing(event);
        assertEquals("Failed to generate download link", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(event).getNextStartedActivity());
    }

    @Test
    public void chosenLinkIsEnqueuedUnderTheEnteredNameThenTheListingOpens() {
        ActivityController<FacebookDownloadActivity> links = Robolectric.buildActivity(FacebookDownloadActivity.class).setup();
        links.get().urlEditText.setText("https://m.facebook.com/watch/?v=1");
        links.get().browserButton.performClick();
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(links.get()).getNextStartedActivity()).setup();

        // The write permission is granted so the chosen link goes straight to DownloadManager
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle data = new Bundle();
        data.putString("sdlink", sd);
        data.putString("hdlink", hd);
        data.putString("fname", "clip.mp4");
        data.putLong("hdsize", 2048);
        // sdsize -1 marks the SD size as unknown, while the HD size 2048 gets shown.
        data.putLong("sdsize", -1);
        GenDownloadLinkActivity gen = Robolectric.buildActivity(GenDownloadLinkActivity.class,
                new Intent().putExtra("fdata", data)).setup().get();
        // The name field shows fname without its .mp4 extension.
        assertEquals("clip", gen.nameEditText.getText().toString());
        gen.nameEditText.setText("my video");
        gen.hdDownloadButton.performClick();
        // 2048 bytes show as "2.0 KB" here, with upper-case units, unlike the lower-case ones
        // SizeFormatterTest pins.
        assertEquals("2.0 KB", ((TextView) gen.downloadDialog.findViewById(R.id.tvFsize)).getText().toString());
        gen.downloadDialog.findViewById(R.id.btnDownload).performClick();

        assertEquals(Uri.parse(hd), shadowOf(queued(gen)).getUri());
        // The entered name, spaces kept, becomes the file name with .mp4 added, in the FACEBOOK
        // folder.
        assertEquals(Uri.fromFile(new File(AppState.siteFolder("FACEBOOK"), "my video.mp4")),
                shadowOf(queued(gen)).getDestination());
        assertTrue(gen.isFinishing());

        // Pausing and resuming stand for the user coming back to each screen after the quality
        // screen closes. The browser must finish, and the link screen must open the FACEBOOK
        // listing and clear downloadPending.
        browser.pause().resume();
        assertTrue(browser.get().isFinishing());
        links.pause().resume();
        Intent listing = shadowOf(links.get()).getNextStartedActivity();
        assertEquals(ImageAndVideoListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("FACEBOOK", listing.getStringExtra("Name"));
        assertFalse(AppState.downloadPending);
    }

    @Test
    public void facebookActivityHandsItsLinksOn() throws InterruptedException {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("picture", Uri.parse("content://media/1")));
        // The clipboard holds a content Uri rather than text, and the screen must still start.
        FacebookActivity facebook = Robolectric.setupActivity(FacebookActivity.class);
        // The floating download button must carry FloatingActionButtonScrollBehavior in its
        // CoordinatorLayout params.
        assertTrue(((CoordinatorLayout.LayoutParams) facebook.downloadButton.getLayoutParams()).getBehavior()
                instanceof FloatingActionButtonScrollBehavior);
        facebook.downloadButton.performClick();
        facebook.linkInput.setText("m.facebook.com/watch/?v=1");
        facebook.downloadDialog.findViewById(R.id.btnStartDownload).performClick();
        // A bare mobile link is loaded as its https www form, with cookies accepted.
        assertEquals("https://www.facebook.com/watch/?v=1", shadowOf(facebook.webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().acceptCookie());

        // a page with no video: the failure dialog, then a second link is still handled
        ((FacebookActivity.FacebookHtmlBridge) shadowOf(facebook.webView).getJavascriptInterface("HTMLOUT"))
                .processHTML("<html><head><title>Log in</title></head><body>" + "x".repeat(100) + "</body></html>");
        // Polls linkPending, cleared by the worker that parses the page, for up to five seconds,
        // then drains the looper so the failure dialog appears.
        for (int i = 0; i < 500 && facebook.linkPending; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvNoti)).getText().toString());
        // A second link after a failure must still be accepted and parsed.
        facebook.downloadButton.performClick();
        facebook.linkInput.setText("m.facebook.com/watch/?v=1");
        facebook.downloadDialog.findViewById(R.id.btnStartDownload).performClick();
        ((FacebookActivity.FacebookHtmlBridge) shadowOf(facebook.webView).getJavascriptInterface("HTMLOUT"))
                .processHTML(page());
        assertLinks(awaitStarted(facebook), sd, hd, 1024, 3072);
    }

    @Test
    public void anHdOnlyLinkWithAPlainNameIsWhatTheTopIconDownloads() {
        // The permission lets the top icon enqueue without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle data = new Bundle();
        // Only hdlink is set, and sdlink is absent from the bundle.
        data.putString("hdlink", hd);
        // An fname without an extension stays as entered in the name field.
        data.putString("fname", "clip");
        data.putLong("hdsize", -1);
        data.putLong("sdsize", -1);
        GenDownloadLinkActivity gen = Robolectric.buildActivity(GenDownloadLinkActivity.class,
                new Intent().putExtra("fdata", data)).setup().get();
        assertEquals("clip", gen.nameEditText.getText().toString());
        // With HD as the only link, the top download button must enqueue it.
        gen.downloadButton.performClick();
        gen.downloadDialog.findViewById(R.id.btnDownload).performClick();
        assertEquals(Uri.parse(hd), shadowOf(queued(gen)).getUri());
    }
}
