/*
 * Tests the TikTok download screen against a MockWebServer installed as ApiConfig.baseUrl. A link
 * typed or pasted into et_text is sent to check.php when iv_download is clicked. The JSON reply
 * then decides between two outcomes: a DownloadManager request into the TIKTOK folder followed by
 * the listing screen, or a toast. setUp creates the activity only after redirecting the base URL,
 * and tearDown restores the URL. waitFor drains the main looper between short sleeps so replies
 * from the network thread reach the UI.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.TikTok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.ImageAndVideoListingActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.ApiConfig;
import app.prefs.AppState;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest {
    private static final String LINK = "https://www.tiktok.com/@someone/video/123";
    private final MockWebServer server = new MockWebServer();
    private String savedBaseUrl;
    /**
     * Created in setUp after the base URL already points at the server.
     */
    private TikTokActivity activity;

    @Before
    public void setUp() throws IOException {
        server.start();
        savedBaseUrl = ApiConfig.baseUrl;
        ApiConfig.baseUrl = server.url("/").toString();
        activity = Robolectric.setupActivity(TikTokActivity.class);
    }

    @After
    public void tearDown() throws IOException {
        ApiConfig.baseUrl = savedBaseUrl;
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 seconds. The final assertTrue checks the condition
        // once more, so a condition met on the last round still passes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Sets the text and clicks download, as a user would.
     */
    private void download(String text) {
        ((EditText) activity.findViewById(R.id.et_text)).setText(text);
        activity.findViewById(R.id.iv_download).performClick();
    }

    @Test
    public void goodLinkEnqueuesTheDownloadAndOpensTheListing() throws Exception {
        // The download_url is an address on the same server; only the URI of the queued request is
        // checked, not the file.
        String video = server.url("/v.mp4").toString();
        server.enqueue(new MockResponse().setBody("{\"status\":\"1\",\"download_url\":\"" + video + "\",\"message\":\"\"}"));
        download(LINK);
        RecordedRequest request = server.takeRequest();
        // The link goes in query parameter v as an encoded space, %20, followed by the URL-encoded
        // link.
        assertEquals("/check.php?v=%20" + Uri.encode(LINK), request.getPath());

        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is queued only after the reply is handled on another thread, so the test
        // polls for it.
        waitFor(() -> shadowOf(manager).getRequestCount() == 1);
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        // The shadow request is looked up by the id from the first row of a DownloadManager query.
        DownloadManager.Request enqueued = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
        assertEquals(Uri.parse(video), shadowOf(enqueued).getUri());
        File file = new File(shadowOf(enqueued).getDestination().getPath());
        assertEquals(AppState.siteFolder("TIKTOK"), file.getParentFile());
        // File names are tiktok_, then digits, then .mp4, for example tiktok_42.mp4.
        assertTrue(file.getName().matches("tiktok_\\d+\\.mp4"));

        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageAndVideoListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("TIKTOK", listing.getStringExtra("Name"));
    }

    @Test
    public void otherStatusShowsTheServerMessageAndAnHttpErrorSaysSo() throws Exception {
        // Any status other than "1" shows the server's message as a toast.
        server.enqueue(new MockResponse().setBody("{\"status\":\"0\",\"message\":\"Video not found\"}"));
        download(LINK);
        waitFor(() -> "Video not found".equals(ShadowToast.getTextOfLatestToast()));
        // An HTTP 500 shows the generic error instead of any server text.
        server.enqueue(new MockResponse().setResponseCode(500));
        download(LINK);
        waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure opens a screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyAndForeignInputSendNothing() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // iv_paste pastes a non-TikTok URL, and download rejects it with enter_valid_url. Empty
        // text gets enter_url instead. Neither case sends a request.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://example.com/video"));
        activity.findViewById(R.id.iv_paste).performClick();
        activity.findViewById(R.id.iv_download).performClick();
        assertEquals(activity.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        download("");
        assertEquals(activity.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aTikTokLinkOnTheClipboardIsPastedOnOpen() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is set before the activity starts, and idling 100 ms lets the paste that
        // runs on open reach et_text.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", LINK));
        TikTokActivity opened = Robolectric.setupActivity(TikTokActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LINK, ((EditText) opened.findViewById(R.id.et_text)).getText().toString());
        // Back finishes the screen.
        opened.onBackPressed();
        assertTrue(opened.isFinishing());
    }
}
