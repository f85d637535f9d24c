/*
 * Checks the status screen. Files placed in the status folders under external storage appear in an
 * image tab and a video tab, newest first, and each row's save button copies its file into
 * AppState's site folder. The helper place writes a file whose content is its own name and sets
 * its modification time, which drives the sort order. The helper tab selects a page, runs the
 * looper so the pager binds that fragment, and returns the fragment's list.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import app.common.core.lib.ui.status.tabs.StatusFragment;
import app.prefs.AppState;

@RunWith(RobolectricTestRunner.class)
public class WAstatusActivityTest {

    /**
     * Because the content equals the file name, a saved copy can be identified by reading its
     * bytes back.
     */
    private static File place(String folder, String fileName, long modified) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(fileName.getBytes());
        }
        file.setLastModified(modified);
        return file;
    }

    /** The list of the tab at this position, after selecting it. */
    private static RecyclerView tab(WAstatusActivity activity, int position) {
        // Selecting the page and idling lets the pager create and bind the fragment before its
        // list is read; the cast assumes fragmentsList is in tab order.
        activity.viewPager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        WAstatusActivity.TabPagerAdapter adapter = (WAstatusActivity.TabPagerAdapter) activity.viewPager.getAdapter();
        return ((StatusFragment) adapter.fragmentsList.get(position)).statusList;
    }

    @Test
    public void tabsListTheirStatusesNewestFirstAndSaveCopiesIntoTheWhatsappFolder() throws IOException {
        // old.jpg (1,000,000), clip.mp4 (3,000,000) and .nomedia (4,000,000) go in folder 0, and
        // new.png (2,000,000) goes in folder 1. The image tab must merge both folders and leave
        // out .nomedia, giving 2 rows with new.png first because 2,000,000 > 1,000,000.
        File old = place(StatusFragment.STATUS_FOLDERS[0], "old.jpg", 1_000_000L);
        place(StatusFragment.STATUS_FOLDERS[1], "new.png", 2_000_000L);
        place(StatusFragment.STATUS_FOLDERS[0], "clip.mp4", 3_000_000L);
        place(StatusFragment.STATUS_FOLDERS[0], ".nomedia", 4_000_000L);
        WAstatusActivity activity = Robolectric.setupActivity(WAstatusActivity.class);
        assertEquals("Images", activity.tabLayout.getTabAt(0).getText());
        assertEquals("Videos", activity.tabLayout.getTabAt(1).getText());

        RecyclerView images = tab(activity, 0);
        assertEquals(2, images.getAdapter().getItemCount());
        // Row 0 is new.png, so its copy must contain the bytes "new.png" and a success toast must
        // show.
        images.getChildAt(0).findViewById(R.id.iv_save).performClick();
        File saved = new File(AppState.siteFolder("WHATSAPP"), "new.png");
        assertEquals("new.png", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(activity.getString(R.string.status_saved), ShadowToast.getTextOfLatestToast());

        // A status gone before its save is not copied, and the user is told.
        old.delete();
        // Row 1 is old.jpg, deleted just before, so the save must leave no copy and show the
        // failure toast.
        images.getChildAt(1).findViewById(R.id.iv_save).performClick();
        assertFalse(new File(AppState.siteFolder("WHATSAPP"), "old.jpg").exists());
        assertEquals(activity.getString(R.string.status_save_failed), ShadowToast.getTextOfLatestToast());

        RecyclerView videos = tab(activity, 1);
        // Only clip.mp4 is a video, and its save must produce a copy.
        assertEquals(1, videos.getAdapter().getItemCount());
        videos.getChildAt(0).findViewById(R.id.iv_save).performClick();
        assertTrue(new File(AppState.siteFolder("WHATSAPP"), "clip.mp4").exists());

        // The open button fires a view intent whose data ends in the target app's id query
        // parameter.
        activity.findViewById(R.id.iv_open_whatsapp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getData().toString().endsWith("id=com.whatsapp"));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoStatusFolderBothTabsAreEmpty() {
        WAstatusActivity activity = Robolectric.setupActivity(WAstatusActivity.class);
        assertEquals(0, tab(activity, 0).getAdapter().getItemCount());
        assertEquals(0, tab(activity, 1).getAdapter().getItemCount());
    }
}
