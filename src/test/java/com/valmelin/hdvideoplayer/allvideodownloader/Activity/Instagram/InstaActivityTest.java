/*
 * Tests the post downloader end to end against a MockWebServer, pointing the static
 * InstaActivity.instagramUrl at it for each test and restoring it afterwards. open() puts a link
 * on the clipboard and lets the delayed auto-paste run. download() taps the button and polls until
 * a listing screen starts or a toast appears. downloads() reads back what was queued in the
 * shadowed DownloadManager. The cases cover the graphql and items JSON shapes, input rejected
 * before any request, and failed or empty answers.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Instagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.AppState;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class InstaActivityTest {
    /**
     * The request path asserted later is /p/ABC_12-x/?__a=1, so the query string of this link is
     * not carried into the request.
     */
    private static final String LINK = "https://www.instagram.com/p/ABC_12-x/?utm_source=ig_web_copy_link";

    /**
     * Read when JUnit builds the test instance, which happens before startServer replaces the URL,
     * so this holds the value tearDown must restore.
     */
    private final String savedUrl = InstaActivity.instagramUrl;
    private MockWebServer server;

    @Before
    public void startServer() throws IOException {
        server = new MockWebServer();
        server.start();
        // Every request from the screen now goes to the mock server.
        InstaActivity.instagramUrl = server.url("/").toString();
    }

    @After
    public void stopServer() throws IOException {
        // The URL is restored before shutdown, so later tests never see the dead server's address.
        InstaActivity.instagramUrl = savedUrl;
        server.shutdown();
    }

    private static void setClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /** Opens the screen as MainActivity does; the clipboard is pasted 100 ms later. */
    private static InstaActivity open(String clipboard) {
        setClipboard(clipboard);
        InstaActivity activity = Robolectric.setupActivity(InstaActivity.class);
        // idleFor advances the looper clock, so the paste scheduled after the delay runs before
        // the test reads the field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Taps download and waits for the listing to open or a toast. */
    private static void download(InstaActivity activity) throws InterruptedException {
        // The count is taken before the tap, so only a new toast ends the wait.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.iv_download).performClick();
        // Waits up to 500 rounds of 10 ms, about 5 seconds of real time, idling the looper each
        // round so results posted to the main thread are delivered. peekNextStartedActivity leaves
        // the intent in place for the caller. A timeout ends the loop without failing; the
        // caller's assertions then fail.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each queued download as "url -> file in the INSTAGRAM folder". */
    private static List<String> downloads() {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        List<String> result = new ArrayList<>();
        // An unfiltered query returns every request queued so far in the test, including those
        // from earlier downloads in the same test.
        Cursor queued = manager.query(new DownloadManager.Query());
        while (queued.moveToNext()) {
            long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
            File file = new File(request.getDestination().getPath());
            // Each file must sit directly in the INSTAGRAM site folder.
            assertEquals(AppState.siteFolder("INSTAGRAM"), file.getParentFile());
            String name = file.getName();
            result.add(request.getUri() + " -> " + name.substring(name.lastIndexOf('.')));
        }
        return result;
    }

    /** Answers the post JSON, downloads LINK, sees the listing open and returns the queued downloads. */
    private List<String> downloadPost(String json) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(json));
        InstaActivity activity = open(LINK);
        download(activity);
        // If the wait ended on a toast instead, getNextStartedActivity returns null and this line
        // throws, failing the test.
        assertEquals("INSTAGRAM", shadowOf(activity).getNextStartedActivity().getStringExtra("Name"));
        return downloads();
    }

    @Test
    public void autoPastedVideoPostDownloadsItsVideoThenOpensTheListing() throws Exception {
        // For a graphql post with is_video true, only video_url is downloaded; the cover in
        // display_url is not.
        server.enqueue(new MockResponse().setBody("{\"graphql\":{\"shortcode_media\":{\"is_video\":true,"
                + "\"video_url\":\"https://cdn.test/v.mp4\",\"display_url\":\"https://cdn.test/cover.jpg\"}}}"));
        InstaActivity activity = open(LINK);
        assertEquals(LINK, ((EditText) activity.findViewById(R.id.et_text)).getText().toString());

        download(activity);
        // The one request reached the server with this path, and the test takes it off the
        // server's record.
        assertEquals("/p/ABC_12-x/?__a=1", server.takeRequest().getPath());
        assertEquals(Arrays.asList("https://cdn.test/v.mp4 -> .mp4"), downloads());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageAndVideoListingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("INSTAGRAM", intent.getStringExtra("Name"));
        // After a successful download, the input field is cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_text)).getText().toString());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagePostDownloadsItsImage() throws Exception {
        // With is_video false, display_url is the file downloaded.
        assertEquals(Arrays.asList("https://cdn.test/i.jpg -> .jpg"), downloadPost(
                "{\"graphql\":{\"shortcode_media\":{\"is_video\":false,\"display_url\":\"https://cdn.test/i.jpg\"}}}"));
    }

    @Test
    public void carouselPostDownloadsEachItem() throws Exception {
        // Each child of edge_sidecar_to_children is queued in order, and the video child by its
        // video_url rather than its display_url.
        assertEquals(Arrays.asList("https://cdn.test/a.jpg -> .jpg", "https://cdn.test/b.mp4 -> .mp4"), downloadPost(
                "{\"graphql\":{\"shortcode_media\":{\"display_url\":\"https://cdn.test/a.jpg\","
                        + "\"edge_sidecar_to_children\":{\"edges\":["
                        + "{\"node\":{\"is_video\":false,\"display_url\":\"https://cdn.test/a.jpg\"}},"
                        + "{\"node\":{\"is_video\":true,\"video_url\":\"https://cdn.test/b.mp4\",\"display_url\":\"https://cdn.test/b.jpg\"}}]}}}}"));
    }

    @Test
    public void itemsFormDownloadsTheVideoOrEachCarouselImage() throws Exception {
        // For a clips item, only the first of video_versions is queued, and the cover candidate is
        // not.
        assertEquals(Arrays.asList("https://cdn.test/v1.mp4 -> .mp4"), downloadPost(
                "{\"items\":[{\"product_type\":\"clips\",\"video_versions\":[{\"url\":\"https://cdn.test/v1.mp4\"},{\"url\":\"https://cdn.test/v2.mp4\"}],"
                        + "\"image_versions2\":{\"candidates\":[{\"url\":\"https://cdn.test/cover.jpg\"}]}}]}"));
        // Both calls run in the same test, so the list still starts with v1.mp4. For a
        // carousel_container, each carousel_media entry queues its first candidate only (c1 and
        // not c1s).
        assertEquals(Arrays.asList("https://cdn.test/v1.mp4 -> .mp4", "https://cdn.test/c1.jpg -> .jpg", "https://cdn.test/c2.jpg -> .jpg"), downloadPost(
                "{\"items\":[{\"product_type\":\"carousel_container\",\"carousel_media\":["
                        + "{\"image_versions2\":{\"candidates\":[{\"url\":\"https://cdn.test/c1.jpg\"},{\"url\":\"https://cdn.test/c1s.jpg\"}]}},"
                        + "{\"image_versions2\":{\"candidates\":[{\"url\":\"https://cdn.test/c2.jpg\"}]}}]}]}"));
    }

    @Test
    public void badInputSendsNoRequest() throws Exception {
        // A clipboard link from another site is not auto-pasted. Download on the empty field then
        // shows enter_url.
        InstaActivity activity = open("https://www.tiktok.com/@someone/video/1");
        EditText field = activity.findViewById(R.id.et_text);
        assertEquals("", field.getText().toString());
        activity.findViewById(R.id.iv_download).performClick();
        assertEquals(activity.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());

        // Both a profile link without a post path and a link from another site are rejected with
        // enter_valid_url.
        for (String text : new String[]{"https://www.instagram.com/someone/", "https://www.tiktok.com/@someone/video/1"}) {
            field.setText(text);
            activity.findViewById(R.id.iv_download).performClick();
            assertEquals(activity.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        }
        // The paste button takes whatever the clipboard holds.
        activity.findViewById(R.id.iv_paste).performClick();
        assertEquals("https://www.tiktok.com/@someone/video/1", field.getText().toString());
        // None of the rejected inputs sent a request or queued a download.
        assertEquals(0, server.getRequestCount());
        assertEquals(0, downloads().size());
    }

    @Test
    public void errorsAndPostsWithoutMediaShowSomethingWentWrong() throws Exception {
        // Three answers are queued in order (a 404, an HTML page, an empty JSON object), and each
        // loop pass uses up one of them.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("<html>login</html>"));
        server.enqueue(new MockResponse().setBody("{}"));
        for (int i = 0; i < 3; i++) {
            InstaActivity activity = open(LINK);
            download(activity);
            assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
            // After each failure, no listing screen was started.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(0, downloads().size());
    }
}
