/*
 * Robolectric tests for the download screens: DownloadActivity's site icons,
 * ImageAndVideoListingActivity's per-site file list, and the DownloadManager request built by
 * AppState.downloadFile. The place helper writes empty files straight into AppState.siteFolder
 * with a chosen modification time. That lets the listing's filtering and ordering be checked
 * without running any download.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;

import app.prefs.AppState;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void eachSiteIconOpensItsListing() {
        DownloadActivity activity = Robolectric.setupActivity(DownloadActivity.class);
        // icons and names are parallel arrays, so a new site must be added to both at the same
        // index.
        int[] icons = {R.id.iv_insta, R.id.iv_fb, R.id.iv_whatsappp, R.id.iv_twitter, R.id.iv_tiktok, R.id.iv_sharechat};
        String[] names = {"INSTAGRAM", "FACEBOOK", "WHATSAPP", "TWITTER", "TIKTOK", "SHARECHAT"};
        for (int i = 0; i < icons.length; i++) {
            activity.findViewById(icons[i]).performClick();
            // getNextStartedActivity pops the oldest started intent, so each click is checked
            // against its own intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageAndVideoListingActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("Name"));
        }
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static File place(String site, String fileName, long modified) throws IOException {
        File file = new File(AppState.siteFolder(site), fileName);
        // mkdirs creates the site folder on first use, and createNewFile leaves an existing file
        // alone. setLastModified then sets the time that drives the ordering.
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void listingShowsItsSiteImagesAndVideosNewestFirstAndOpensTheTappedOne() throws IOException {
        // The times rise in steps of 1000000 ms. The .txt file is the newest yet must be left out,
        // and the FACEBOOK file is in another folder, so only the two TIKTOK media files count.
        place("TIKTOK", "old.jpg", 1_000_000L);
        place("TIKTOK", "new.mp4", 2_000_000L);
        place("TIKTOK", "notes.txt", 3_000_000L);
        place("FACEBOOK", "other.mp4", 4_000_000L);
        ImageAndVideoListingActivity activity = Robolectric.buildActivity(ImageAndVideoListingActivity.class,
                new Intent().putExtra("Name", "TIKTOK")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_files);
        // The main looper is drained before counting in case the list fills in asynchronously.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Child 0 must be new.mp4, the newer of the two files, which shows newest-first ordering.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A content Uri together with FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer
        // read the file.
        assertEquals("video/mp4", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertTrue(intent.getData().getPath().endsWith("/TIKTOK/new.mp4"));
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadFileEnqueuesIntoTheSiteFolder() {
        Context context = RuntimeEnvironment.getApplication();
        // The loopback URL is never fetched, because Robolectric's ShadowDownloadManager only
        // records the request. Its Uri, title and destination can then be read back.
        AppState.downloadFile("http://127.0.0.1:8080/v.mp4", AppState.downloadDirectory, context,
                "tiktok_1.mp4", "Download");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // One call must produce exactly one queued request.
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        // The id read from the query is the key for fetching the recorded Request from the shadow.
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        assertEquals(Uri.parse("http://127.0.0.1:8080/v.mp4"), request.getUri());
        assertEquals("Download", request.getTitle());
        assertEquals(Uri.fromFile(new File(AppState.siteFolder("TIKTOK"), "tiktok_1.mp4")), request.getDestination());
    }
}
