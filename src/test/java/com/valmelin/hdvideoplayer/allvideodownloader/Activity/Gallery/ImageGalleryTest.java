/*
 * Runs the gallery screen under Robolectric against a content provider registered for the "media"
 * authority. That provider returns four image paths: three in a Camera folder and one in a
 * Screenshots folder. The tests check four things: the folder list and its per-folder counts; that
 * tapping a folder fills the photo grid with only that folder's images, and back brings the folder
 * list back; that tapping a photo opens a pager at that photo's index, which a thumbnail strip can
 * move; and that the open pager survives recreation of the screen. Rows are read only after idling
 * the main looper, because RecyclerView creates view holders during layout.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

    /** Stands in for the host's MediaStore: the image paths in {@link #paths}, as given. */
    public static class FakeImageStore extends ContentProvider {
        /**
         * The list is static, so it is shared by the provider instance and the test code, and it
         * keeps its contents from one test to the next.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are the caller's projection, and each row holds only the path.
            // MatrixCursor.addRow throws when the array length differs from the column count, so
            // this works only for a one-column projection. Selection, arguments and sort order are
            // ignored, so rows come back in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ImageGallery_Screen gallery;

    @Before
    public void setUp() {
        // The list is cleared first because it is static; otherwise paths added by earlier tests
        // would pile up.
        FakeImageStore.paths.clear();
        // Camera gets a, c and d, and Screenshots gets b, giving the 3 and 1 counts asserted
        // below.
        FakeImageStore.paths.add("/sdcard/DCIM/Camera/a.jpg");
        FakeImageStore.paths.add("/sdcard/Pictures/Screenshots/b.png");
        FakeImageStore.paths.add("/sdcard/DCIM/Camera/c.jpg");
        FakeImageStore.paths.add("/sdcard/DCIM/Camera/d.jpg");
        // The provider is registered before the activity starts, so the screen's first query of
        // the media authority already reaches it.
        Robolectric.setupContentProvider(FakeImageStore.class, "media");
        gallery = Robolectric.setupActivity(ImageGallery_Screen.class);
    }

    /**
     * Idling runs pending layout passes first. Without it, findViewHolderForAdapterPosition can
     * return null and the itemView read throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps lnr_main inside folder row 0, which is Camera per the count test. The photo grid it
     * returns should then hold Camera's three images.
     */
    private RecyclerView openCameraFolder() {
        row(gallery.findViewById(R.id.rv_folders), 0).findViewById(R.id.lnr_main).performClick();
        return gallery.findViewById(R.id.rv_photos);
    }

    @Test
    public void foldersListedWithTheirCounts() {
        RecyclerView folders = gallery.findViewById(R.id.rv_folders);
        // Four paths in two directories give two folder rows, with Camera first.
        assertEquals(2, folders.getAdapter().getItemCount());
        View camera = row(folders, 0);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.folderName)).getText().toString());
        assertEquals("3 images", ((TextView) camera.findViewById(R.id.txt_total)).getText().toString());
        // The second folder has one image and still reads "1 images", so the label keeps the
        // plural form for a count of one.
        assertEquals("1 images", ((TextView) row(folders, 1).findViewById(R.id.txt_total)).getText().toString());
    }

    @Test
    public void aFolderShowsItsPhotosOnlyAndBackReturnsToTheFolders() {
        RecyclerView grid = openCameraFolder();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());

        // Back on the grid hides the grid (GONE) and shows the folder list again, without leaving
        // the activity.
        gallery.findViewById(R.id.iv_back).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rv_folders).getVisibility());
    }

    @Test
    public void aPhotoOpensTheBrowserAtItsIndexAndAThumbnailMovesThePager() {
        // Row 1 is the second Camera image. The pager opens at index 1 and holds only the folder's
        // three images, not all four.
        row(openCameraFolder(), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = gallery.findViewById(R.id.imagePager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());

        RecyclerView strip = gallery.findViewById(R.id.indicatorRecycler);
        // row() idles before the tap, and the pager index is checked right after the click, so the
        // thumbnail moves the pager within its click handling.
        row(strip, 2).findViewById(R.id.imageIndicator).performClick();
        assertEquals(2, pager.getCurrentItem());

        // Back closes the browser: no fragment back-stack entries remain and the photo grid is
        // visible again.
        gallery.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gallery.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(gallery.findViewById(R.id.rv_photos).isShown());
    }

    @Test
    public void theOpenBrowserComesBackWhenTheScreenIsRecreated() {
        // A controller is used instead of setupActivity because recreate() needs one. gallery is
        // reassigned so openCameraFolder works on this instance.
        ActivityController<ImageGallery_Screen> controller = Robolectric.buildActivity(ImageGallery_Screen.class).setup();
        gallery = controller.get();
        row(openCameraFolder(), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity with saved state. The new instance must
        // show the pager again with the folder's three pages.
        gallery = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.imagePager)).getAdapter().getCount());
    }
}
