/*
 * Groups every MediaStore image by parent folder once in onCreate and shows the folders as a list.
 * Picking a folder fills the hidden photo grid from the same map, and picking a photo adds a
 * PictureBrowserFragment over fl_browser on the back stack. The back stack count and the grid's
 * visibility record which level is showing, and onBackPressed checks them in that order.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Gallery;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseActivity;
import app.picker.view.FolderAdapter;
import app.picker.view.FolderItem;
import app.picker.view.FolderListener;
import app.picker.view.GridSpacingDecoration;
import app.picker.view.MediaItem;
import app.picker.view.PhotoAdapter;
import app.picker.view.PhotoHolder;
import app.picker.view.UniformSpacingDecoration;
import app.picture.viewer.PictureBrowserFragment;
import app.prefs.AdHelper;

/**
 * The device's pictures (from MediaStore): the folders, then a grid of one folder's photos, then
 * the full-screen browser at the tapped photo. Back goes up one level.
 */
public class ImageGallery_Screen extends BaseActivity implements FolderListener {

    public static final int SPAN_COUNT = 3;

    public TextView titleText;
    public TextView noDataText;
    public RecyclerView folderListView;
    public RecyclerView photoGridView;
    /** Image paths by folder path, newest first. */
    public Map<String, List<String>> images = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        titleText = findViewById(R.id.tv_title);
        noDataText = findViewById(R.id.tv_nodata);
        folderListView = findViewById(R.id.rv_folders);
        photoGridView = findViewById(R.id.rv_photos);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadImages();
        ArrayList<FolderItem> folders = new ArrayList<>();
        for (Map.Entry<String, List<String>> folder : images.entrySet()) {
            FolderItem item = new FolderItem(folder.getKey(), new File(folder.getKey()).getName());
            // Index 0 is the newest image, because the query sorts by date added descending and
            // each list keeps that order; loadImages never stores an empty list.
            item.setCoverUrl(folder.getValue().get(0));
            item.setCount(folder.getValue().size());
            folders.add(item);
        }
        // With no images the map is empty, and the no-data text shows over an empty list.
        noDataText.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        folderListView.setLayoutManager(new LinearLayoutManager(this));
        folderListView.addItemDecoration(new UniformSpacingDecoration(this));
        folderListView.setAdapter(new FolderAdapter(folders, this, this));
        photoGridView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        // 4 dp turned into pixels; e.g. density 2.625 gives 10.5, which the cast cuts to 10.
        int spacing = (int) (4 * getResources().getDisplayMetrics().density);
        photoGridView.addItemDecoration(new GridSpacingDecoration(SPAN_COUNT, spacing, true));
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor after the loop, and a null resource is allowed, so
        // a null cursor is never closed.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The null check is in the loop condition, so a query that returns no cursor adds
            // nothing.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Images are grouped by the full parent path, so two folders with the same name in
                // different places stay separate, though both show the same name.
                String folder = new File(path).getParent();
                // The LinkedHashMap keeps folders in the order first met, which is the order of
                // each folder's newest image.
                if (!images.containsKey(folder)) {
                    images.put(folder, new ArrayList<>());
                }
                images.get(folder).add(path);
            }
        }
    }

    @Override
    public void onFolderSelected(String path, String name) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (String image : images.get(path)) {
            items.add(new MediaItem(image));
        }
        titleText.setText(name);
        photoGridView.setAdapter(new PhotoAdapter(items, this, this));
        folderListView.setVisibility(View.GONE);
        photoGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImagesSelected(PhotoHolder holder, int position, ArrayList<MediaItem> items) {
        // add rather than replace leaves the grid beneath the browser, and addToBackStack lets
        // back remove the browser.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_browser, PictureBrowserFragment.newInstance(items, position, this))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open browser closes first, then the grid gives way to the folder list
        // and its title, and only at the folder list does the exit ad run before finish.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (photoGridView.getVisibility() == View.VISIBLE) {
            titleText.setText(R.string.gallery);
            photoGridView.setVisibility(View.GONE);
            folderListView.setVisibility(View.VISIBLE);
        } else {
            AdHelper.showExitAd(this, new AdHelper.AdCallback() {
                @Override
                public void onComplete(boolean adShown) {
                    finish();
                }
            });
        }
    }
}
