/*
 * Lists a site's saved images and videos in a three-column grid. onResume rescans the folder that
 * AppState.siteFolder gives for the Name extra, keeps the files whose names guess an image or
 * video type, sorts them newest first and sets a new FileAdapter. A tap opens the file through a
 * FileProvider URI with an ACTION_VIEW intent, and back finishes only from the exit-ad callback.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.AppState;
import util.callback.OnFileReadyListener;

/**
 * One site's downloads: the images and videos in the folder of the site named by the "Name"
 * extra (INSTAGRAM, FACEBOOK, WHATSAPP, TWITTER, TIKTOK or SHARECHAT), newest first; a tapped one
 * opens in the viewer the device offers.
 */
public class ImageAndVideoListingActivity extends BaseActivity {

    public RecyclerView fileList;
    public String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_and_video_listing);
        // Name is both the title and the folder key read in onResume.
        name = getIntent().getStringExtra("Name");
        ((TextView) findViewById(R.id.tv_title)).setText(name);
        fileList = findViewById(R.id.rv_files);
        fileList.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read the folder again each time: a download started just before may have landed since.
        List<File> files = new ArrayList<>();
        // listFiles gives null when the path is not a readable directory, and the check turns that
        // into an empty grid.
        File[] all = AppState.siteFolder(name).listFiles();
        if (all != null) {
            for (File file : all) {
                // Names with no known type get an empty string from mimeType and fail both
                // prefixes; e.g. photo.jpg passes as image/jpeg and notes.txt is dropped.
                if (mimeType(file).startsWith("image/") || mimeType(file).startsWith("video/")) {
                    files.add(file);
                }
            }
        }
        // Comparing b to a sorts by descending lastModified, so the newest file takes position 0.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        fileList.setAdapter(new FileAdapter(files, new OnFileReadyListener() {
            @Override
            public void onFileReady(int slot, File file) {
                openFile(file);
            }
        }));
    }

    private static String mimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "" : type;
    }

    private void openFile(File file) {
        // The authority is the package name plus .provider, so a FileProvider must be registered
        // under it that covers this folder, or getUriForFile throws; the read-grant flag lets the
        // viewer open the content URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType(file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            // When no app can view the type, a message is shown instead of letting the exception
            // end the activity.
            AppState.showMessage(this, getString(R.string.no_viewer));
        }
    }

    @Override
    public void onBackPressed() {
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                // finish runs only inside the callback, so the screen stays until AdHelper reports
                // that the ad step is done.
                finish();
            }
        });
    }

    /**
     * The thumbnails; a tapped row (or the row's view {@code tappedId}) hands its position and
     * file to the listener.
     */
    public static class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {
        private final List<File> files;
        private final OnFileReadyListener listener;
        private final int layout;
        private final int tappedId;

        public FileAdapter(List<File> files, OnFileReadyListener listener) {
            // The short form inflates item_download_file and makes the whole row tappable; NO_ID
            // means no inner view is looked up.
            this(files, listener, R.layout.item_download_file, View.NO_ID);
        }

        public FileAdapter(List<File> files, OnFileReadyListener listener, int layout, int tappedId) {
            this.files = files;
            this.listener = listener;
            this.layout = layout;
            this.tappedId = tappedId;
        }

        @Override
        public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext())
                    .inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(FileHolder holder, int position) {
            Glide.with(holder.thumbnail).load(files.get(position)).centerCrop().into(holder.thumbnail);
            // With a tappedId only that child of the row takes clicks, so the layout must contain
            // a view with that id.
            View tapped = tappedId == View.NO_ID ? holder.itemView : holder.itemView.findViewById(tappedId);
            tapped.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured at bind, so a reused or
                    // moved holder reports the row it now shows.
                    int slot = holder.getAdapterPosition();
                    listener.onFileReady(slot, files.get(slot));
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public static class FileHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public FileHolder(View itemView) {
                super(itemView);
                // Every item layout, including one passed to the long constructor, needs an
                // iv_thumb ImageView, because binding loads the thumbnail into it.
                thumbnail = itemView.findViewById(R.id.iv_thumb);
            }
        }
    }
}
