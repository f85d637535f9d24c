/*
 * Tests the video downloader screen against a MockWebServer that replaces ApiConfig.baseUrl for
 * each test. download() copies a link to the clipboard, queues the server's answer, starts the
 * screen, advances the looper 100 ms so a paste can run, then taps download. await() polls for the
 * asynchronous result. enqueued() checks the single queued download and returns its source. The
 * cases cover the choice between the two video URLs, failed answers, and input rejected before any
 * request.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.ShareChat;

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

import java.time.Duration;
import java.util.concurrent.Callable;

import app.api.ApiConfig;
import app.prefs.AppState;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ShareChatDownLoadActivityTest {
    private static final String LINK = "https://sharechat.com/video/abc";
    /**
     * Each test instance gets its own server, which setUp starts and tearDown shuts down.
     */
    private final MockWebServer server = new MockWebServer();
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The base URL is saved before it is replaced, and tearDown puts it back.
        baseUrl = ApiConfig.baseUrl;
        ApiConfig.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        ApiConfig.baseUrl = baseUrl;
        server.shutdown();
    }

    private static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /** Opens the screen with this clipboard and taps download once the answer is queued. */
    private ShareChatDownLoadActivity download(String clip, MockResponse answer) throws Exception {
        copy(clip);
        // The answer is queued before the tap, so the first request receives it.
        server.enqueue(answer);
        ShareChatDownLoadActivity activity = Robolectric.setupActivity(ShareChatDownLoadActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.iv_download).performClick();
        return activity;
    }

    /**
     * Polls up to 500 times 10 ms, about 5 seconds, idling the main looper each round. It returns
     * quietly on timeout, leaving the failure to the next assertion.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The source of the one queued download, which lands in the SHARECHAT folder. */
    private static Uri enqueued() {
        DownloadManager manager = downloads();
        // Exactly one download must have been queued.
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(AppState.siteFolder("SHARECHAT").getPath(),
                shadowOf(request).getDestination().getPath().replaceAll("/sharechat_\\d+\\.mp4$", ""));
        return shadowOf(request).getUri();
    }

    @Test
    public void autoPastedLinkDownloadsTheVideoWithoutWatermarkAndOpensTheListing() throws Exception {
        final ShareChatDownLoadActivity activity = download(LINK, new MockResponse().setBody("{\"status\": \"1\", \"data\": {"
                + "\"mainvideo\": \"http://video.test/marked.mp4\", \"videowithoutWaterMark\": \"http://video.test/clean.mp4\"}}"));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RecordedRequest request = server.takeRequest();
        // The screen calls sharechat.php on the base URL and passes the pasted link in the url
        // query parameter.
        assertEquals("/sharechat.php", request.getRequestUrl().encodedPath());
        assertEquals(LINK, request.getRequestUrl().queryParameter("url"));
        // When both fields are present, videowithoutWaterMark is the one downloaded.
        assertEquals(Uri.parse("http://video.test/clean.mp4"), enqueued());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageAndVideoListingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SHARECHAT", intent.getStringExtra("Name"));
    }

    @Test
    public void withoutTheWatermarkFreeVideoTheMainVideoDownloads() throws Exception {
        final ShareChatDownLoadActivity activity = download(LINK, new MockResponse().setBody(
                "{\"status\": \"1\", \"data\": {\"mainvideo\": \"http://video.test/marked.mp4\"}}"));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Without videowithoutWaterMark, mainvideo is downloaded instead.
        assertEquals(Uri.parse("http://video.test/marked.mp4"), enqueued());
    }

    @Test
    public void aFailedStatusShowsTheServerMessageAndAServerErrorSomethingWentWrong() throws Exception {
        // With status "0", the server's message field is shown as the toast.
        download(LINK, new MockResponse().setBody("{\"status\": \"0\", \"message\": \"Video not found\"}"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast());

        // The toast record is reset so the next await waits for a new toast rather than returning
        // on the old one.
        ShadowToast.reset();
        download(LINK, new MockResponse().setResponseCode(500));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        // Neither failure queued a download.
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void emptyAndForeignLinksSendNoRequest() throws Exception {
        // A link from another site is not auto-pasted, so the tap inside download() meets an empty
        // field and shows enter_url. The queued answer is never requested.
        ShareChatDownLoadActivity activity = download("https://www.tiktok.com/@someone/video/1", new MockResponse());
        assertEquals(activity.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());

        // The paste button copies the clipboard as is. Download then rejects the foreign link with
        // enter_valid_url, still without a request.
        activity.findViewById(R.id.iv_paste).performClick();
        assertEquals("https://www.tiktok.com/@someone/video/1", ((EditText) activity.findViewById(R.id.et_text)).getText().toString());
        activity.findViewById(R.id.iv_download).performClick();
        assertEquals(activity.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
