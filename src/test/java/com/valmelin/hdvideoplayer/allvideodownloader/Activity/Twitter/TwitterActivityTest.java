/*
 * Tests the Twitter/X download screen with ApiConfig.baseUrl pointed at a MockWebServer. A link in
 * et_text, pasted on open or through iv_paste, is sent to twitter.php as the url query parameter.
 * If the reply's videos array has several entries, a choice dialog is shown; with one entry, the
 * video is queued straight into DownloadManager. Either way the TWITTER listing opens afterwards.
 * Helpers copy to the clipboard, open the activity and run its posted work, poll with await, and
 * read back the one queued download.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.api.ApiConfig;
import app.prefs.AppState;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The global base URL before setUp, restored in tearDown.
     */
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        server.start();
        baseUrl = ApiConfig.baseUrl;
        ApiConfig.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        ApiConfig.baseUrl = baseUrl;
        server.shutdown();
    }

    /**
     * Uses the application clipboard, so it works both before an activity exists and after.
     */
    private static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
    }

    private static TwitterActivity open() {
        TwitterActivity activity = Robolectric.setupActivity(TwitterActivity.class);
        // 100 ms of looper time lets delayed work posted on open, such as the clipboard
        // auto-paste, run before the test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 seconds, draining the looper each round. It never fails
     * by itself, so the asserts that follow each call are what catch a timeout.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The one download DownloadManager holds: its source and destination. */
    private static Uri[] enqueued() {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download must have been queued. Its id comes from the first query row, and
        // element 0 of the result is the source URL while element 1 is the destination file.
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        return new Uri[]{shadowOf(request).getUri(), shadowOf(request).getDestination()};
    }

    private static void assertOpensListing(TwitterActivity activity) {
        // Takes the next started intent and checks that it opens the listing screen with Name
        // TWITTER.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageAndVideoListingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("TWITTER", intent.getStringExtra("Name"));
    }

    @Test
    public void autoPastedTweetListsItsVariantsAndThePickedOneDownloads() throws Exception {
        copy("https://twitter.com/someone/status/1");
        // Bitrate is shown divided by 1000 and size divided by 1048576. So 256000 and 1048576
        // become "256 kbps, 1.0 mb", and 2176000 and 5242880 become "2176 kbps, 5.0 mb".
        server.enqueue(new MockResponse().setBody("{\"videos\": ["
                + "{\"url\": \"http://video.test/low.mp4\", \"bitrate\": 256000, \"size\": 1048576},"
                + "{\"url\": \"http://video.test/high.mp4\", \"bitrate\": 2176000, \"size\": 5242880}]}"));
        final TwitterActivity activity = open();
        activity.findViewById(R.id.iv_download).performClick();
        // The progress dialog is shown first. Waiting until the latest dialog is something else
        // means the choice dialog has replaced it.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        RecordedRequest request = server.takeRequest();
        assertEquals("/twitter.php", request.getRequestUrl().encodedPath());
        assertEquals("https://twitter.com/someone/status/1", request.getRequestUrl().queryParameter("url"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("256 kbps, 1.0 mb", shadowOf(dialog).getItems()[0].toString());
        assertEquals("2176 kbps, 5.0 mb", shadowOf(dialog).getItems()[1].toString());
        // Item 1 picks the high-bitrate variant.
        shadowOf(dialog).clickOnItem(1);

        Uri[] download = enqueued();
        assertEquals(Uri.parse("http://video.test/high.mp4"), download[0]);
        // Removing the twitter_<digits>.mp4 file name from the destination must leave exactly the
        // TWITTER folder path.
        assertEquals(AppState.siteFolder("TWITTER").getPath(), download[1].getPath().replaceAll("/twitter_\\d+\\.mp4$", ""));
        assertOpensListing(activity);
    }

    @Test
    public void aSingleVariantOfAnXLinkDownloadsAsIs() throws Exception {
        // One variant, without a size, so there is no choice to make. The x.com link is pasted by
        // hand after open, not auto-pasted.
        server.enqueue(new MockResponse().setBody("{\"videos\": [{\"url\": \"http://video.test/only.mp4\", \"bitrate\": 832000}]}"));
        final TwitterActivity activity = open();
        copy("https://x.com/someone/status/2");
        activity.findViewById(R.id.iv_paste).performClick();
        activity.findViewById(R.id.iv_download).performClick();
        // peek leaves the intent in place so assertOpensListing can still take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // No choice: the only dialog was the progress one, now closed.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Uri.parse("http://video.test/only.mp4"), enqueued()[0]);
        assertOpensListing(activity);
    }

    @Test
    public void emptyAndForeignLinksSendNoRequest() {
        // A YouTube link on the clipboard is not auto-pasted on open. iv_paste still pastes it,
        // and download then rejects it.
        copy("https://www.youtube.com/watch?v=1");
        TwitterActivity activity = open();
        EditText field = activity.findViewById(R.id.et_text);
        assertEquals("", field.getText().toString());
        activity.findViewById(R.id.iv_download).performClick();
        assertEquals(activity.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_paste).performClick();
        assertEquals("https://www.youtube.com/watch?v=1", field.getText().toString());
        activity.findViewById(R.id.iv_download).performClick();
        assertEquals(activity.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // The back icon finishes the screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerErrorShowsSomethingWentWrong() throws Exception {
        // A mobile.twitter.com link is accepted: the request is sent and gets the 500.
        copy("https://mobile.twitter.com/someone/status/3");
        server.enqueue(new MockResponse().setResponseCode(500));
        TwitterActivity activity = open();
        activity.findViewById(R.id.iv_download).performClick();
        // Waits for any toast. It must be the error, with nothing queued in DownloadManager.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }
}
