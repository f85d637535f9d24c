/*
 * Shows a two-column grid of videos for one folder, or of all videos when the folder name extra is
 * empty, with a full-width ad header cell when a native ad is loaded. On creation it starts and
 * binds the video service; the binding stores the service in the PlayerManager singleton, and a
 * polling runnable waits for that reference and then stops playback. Picking a video shows an
 * interstitial, then points PlayerManager's queue and current video at this screen's list and, if
 * the player exists and is neither paused nor playing, starts playback and opens the player
 * screen. A search dialog filters the same list through the adapter's filter, and onDestroy stops
 * and unbinds the service.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Video;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.Player.PlayVideoActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Player.videoService.VideoService;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;
import app.model.VideoEntry;
import app.player.PlayerManager;
import app.prefs.AdHelper;
import app.prefs.DurationFormatter;
import app.videos.adapter.VideoListAdapter;
import util.callback.OnItemSelectedListener;
import util.callback.OnListLoadedListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the list-loaded and item-selected callback; onCreate stores this activity in the
 * two listener fields.
 */
public class VideoListActivity extends BaseActivity implements OnListLoadedListener, OnItemSelectedListener {

    /**
     * The list without the ad header entry; search, playback lookup and removal all use it, and
     * when no header is added the grid's adapter is given this same list object.
     */
    public List<VideoEntry> videoList = new ArrayList<>();
    public RecyclerView videoListView;
    public TextView noDataText,folderNameText;
    public LinearLayout searchLayout,noDataLayout;
    public ImageView backButton,closeSearchButton;
    public Dialog searchDialog;
    public EditText searchEdit;
    public RecyclerView searchListView;

    /**
     * Static, so it is shared by all instances and replaced each time startVideoService runs.
     */
    public static Intent serviceIntent;
    /**
     * Obtained once when the activity is constructed; the polling runnable and onDestroy read and
     * clear its service field.
     */
    public PlayerManager serviceHolder = PlayerManager.getInstance();

    public OnListLoadedListener itemListener;
    public OnItemSelectedListener clickListener;

    /**
     * Must run after setContentView and before setupVideoList, which uses the views found here.
     */
    private void initViews() {
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(VideoListActivity.this);
            }
        });
        backButton = findViewById(R.id.iv_back);
        searchLayout = findViewById(R.id.lnr_search);
        noDataText = findViewById(R.id.tv_nodata);
        folderNameText = findViewById(R.id.tv_foldername);
        videoListView = findViewById(R.id.rv_videolist);
        LinearLayout lnr_ads = findViewById(R.id.lnr_ads_banner);
        LinearLayout ll_ads = findViewById(R.id.ll_ads_banner);
        LinearLayout ll_nativeadfullview = findViewById(R.id.ll_nativeadfullview_banner);
        AdHelper.loadBanner(VideoListActivity.this, ll_nativeadfullview, lnr_ads, ll_ads, 0, false);

    }

    private void setupVideoList() {
        // Two columns, vertical; with a header, the span lookup below changes how cells fill it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        // The service is started before the polling runnable at the end of this method, so that
        // binding can eventually fill in the service reference the runnable waits for.
        startVideoService();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getIntent() != null) {
            String folderName = getIntent().getStringExtra(DurationFormatter.EXTRA_FOLDER_NAME);
            // An empty folder name shows the title "Video" and, below, means all videos are loaded
            // instead of the passed list.
            if (folderName.isEmpty()) {
                folderNameText.setText("Video");
            } else {
                folderNameText.setText(getIntent().getStringExtra(DurationFormatter.EXTRA_FOLDER_NAME));
            }

            String videoListStr = getIntent().getStringExtra(DurationFormatter.EXTRA_VIDEO_LIST);
            // An empty list extra goes straight to the no-data text, whatever the folder name.
            if (!videoListStr.isEmpty()) {
                List<VideoEntry> currentVideoList = new ArrayList<>();

                // With no folder name the JSON is ignored and getAllVideos supplies the list;
                // otherwise Gson parses the JSON, and the TypeToken keeps the List<VideoEntry>
                // element type.
                if (folderName.isEmpty()) {
                    currentVideoList = DurationFormatter.getAllVideos(VideoListActivity.this);
                } else {
                    currentVideoList = new Gson().fromJson(videoListStr, new TypeToken<List<VideoEntry>>() {
                    }.getType());
                }
                // Stored before the header is added, so videoList never holds the null header
                // entry.
                videoList = currentVideoList;
                if (currentVideoList.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                    videoListView.setVisibility(View.VISIBLE);

                    List<VideoEntry> tempVideoList = new ArrayList<>();
                    // Example: with an ad and 5 videos the adapter gets 6 items; position 0 spans
                    // both columns, then the videos fill rows of 2, 2 and 1.
                    if (AdHelper.nativeAd != null) {
                        // The header cell holding the ad spans the full row
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (position == 0) {
                                    return 2;
                                }
                                return 1;
                            }
                        });
                        videoListView.setLayoutManager(gridLayoutManager);
                        tempVideoList = withHeaderItem(currentVideoList);
                    } else {
                        tempVideoList = currentVideoList;
                        videoListView.setLayoutManager(gridLayoutManager);
                    }
                    videoListView.setAdapter(new VideoListAdapter(this, tempVideoList));
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    videoListView.setVisibility(View.GONE);
                }
            } else {
                noDataText.setVisibility(View.VISIBLE);
                videoListView.setVisibility(View.GONE);
            }
        }

        // Search is given the header-free videoList, so the dialog's grid never has a null entry.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(VideoListActivity.this, videoList);
            }
        });

        // Polls until the service is bound, then stops its playback
        final Handler handler = new Handler();
        // The first check runs at once on the calling thread; each later check is posted 10 ms
        // after the previous one, so polling continues for as long as the service stays unbound.
        new Runnable() {
            public void run() {
                if (serviceHolder.service == null) {
                    handler.postDelayed(this, 10);
                } else {
                    Log.d("stopnoti", "run: ");
                    serviceHolder.stop();
                    handler.removeCallbacks(this);
                }
            }
        }.run();
    }

    /**
     * Static entry that forwards to the instance's showSearchDialog.
     */
    public static void openSearch(VideoListActivity activity, List<VideoEntry> videoList) {
        activity.showSearchDialog(videoList);
    }

    // A null first entry marks the ad header position
    private List<VideoEntry> withHeaderItem(List<VideoEntry> items) {
        // Clears the shared AdHelper.adViews list each time a header list is built. Example: [a,
        // b] becomes [null, a, b].
        AdHelper.adViews.clear();
        List<VideoEntry> itemsWithHeaders = new ArrayList<>();
        itemsWithHeaders.add(null);
        itemsWithHeaders.addAll(items);
        return itemsWithHeaders;
    }

    /**
     * From Android O on, the service is started with startForegroundService, otherwise with
     * startService.
     */
    public void startVideoService() {

        serviceIntent = new Intent(this, VideoService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // If starting throws IllegalStateException, the method returns without binding, so
            // serviceConnection is not used.
            return;
        }
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives in
        // serviceConnection.onServiceConnected.
        this.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * On connection, it casts the binder to VideoService.LocalBinder and stores the service in
     * PlayerManager, the reference the polling runnable and onListLoaded rely on; disconnection
     * leaves that reference as it is.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VideoService.LocalBinder localBinder = (VideoService.LocalBinder) service;
            PlayerManager.getInstance().service = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * The screen finishes once the exit ad callback fires, whether or not an ad was shown.
     */
    @Override
    public void onBackPressed() {

        AdHelper.showExitAd(VideoListActivity.this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                finish();
            }
        });
    }

    /**
     * The layout must be set before initViews looks up views, and initViews must come before
     * setupVideoList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        clickListener = this;
        itemListener = this;

        initViews();
        setupVideoList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is stopped, cleared and unbound only while a service reference is set.
        if (PlayerManager.getInstance().service != null) {
            stopService(new Intent(this, VideoService.class));
            serviceHolder.service = null;
            unbindService(serviceConnection);
        }
    }

    /**
     * The given list may be a filtered search list, so position indexes that list. Its entry is
     * mapped to an index in the full videoList by equality. Example: search list [c], position 0,
     * full list [a, b, c] gives pos 2. If the entry is not found, pos stays 0 and the first video
     * is used.
     */
    @Override
    public void onListLoaded(List<VideoEntry> videoList, int position) {
        AdHelper.showInterstitial(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                // Closes the search dialog first, so it is not left open over the player screen.
                if (searchDialog != null) {
                    searchDialog.dismiss();
                    searchDialog = null;
                }

                int pos = 0;
                if (VideoListActivity.this.videoList.contains(videoList.get(position))) {
                    pos = VideoListActivity.this.videoList.indexOf(videoList.get(position));
                }
                // The queue is always the full videoList, not the filtered list that was clicked.
                PlayerManager.getInstance().queue = VideoListActivity.this.videoList;
                PlayerManager.getInstance().currentVideo = VideoListActivity.this.videoList.get(pos);
                PlayerManager.getInstance().position = 0;

                // With no player, the queue and current video are still set, but playback does not
                // start and no screen opens.
                if (PlayerManager.getInstance().getPlayer() == null) {
                    return;
                }
                // Playback starts and the player screen opens only when the player is neither
                // paused nor playing.
                if (!PlayerManager.getInstance().paused && !PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().service.playCurrent(PlayerManager.getInstance().position, false);
                    Intent videoPlayIntent = new Intent(VideoListActivity.this, PlayVideoActivity.class);
                    startActivity(videoPlayIntent);
                    if (PlayerManager.getInstance().service != null) {
                        PlayerManager.getInstance().service.releasePlayerView();
                    }
                }
            }
        });
    }

    /**
     * The dialog is built and shown only while searchDialog is null; later calls reuse it and look
     * up its views again. Because it cannot be cancelled, back is handled by the key listener
     * below.
     */
    private void showSearchDialog(List<VideoEntry> videoList) {
        if (searchDialog == null) {
            searchDialog = new Dialog(this);
            searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            searchDialog.setContentView(R.layout.dialog_search);
            searchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            searchDialog.setCancelable(false);
            searchDialog.show();
        }

        searchEdit = searchDialog.findViewById(R.id.et_search);
        closeSearchButton = searchDialog.findViewById(R.id.iv_close_search);
        searchListView = searchDialog.findViewById(R.id.rv_search_folder);
        noDataLayout = searchDialog.findViewById(R.id.ll_nodata);

        // Plain two-column grid with no header, since videoList never holds the null entry.
        searchListView.setLayoutManager(new GridLayoutManager(this, 2));
        if (videoList.size() > 0) {
            searchListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            VideoListAdapter adapter = new VideoListAdapter(this, videoList);
            searchListView.setAdapter(adapter);
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Once this query's result is in, the views are set again from its count.
                    adapter.getFilter().filter(s, filtered -> afterTextChanged(searchEdit.getText()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only text hides the no-data view here, but the count check below
                    // can show it again.
                    if (s.toString().trim().length() <= 0) {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    // Runs as the text changes, with the previous query's count, and again when
                    // this query's filtering is done.
                    if (adapter.getItemCount() > 0) {
                        searchListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // Also starts a filter pass on the current text, without a completion
                        // listener.
                        adapter.getFilter().filter(s);
                    } else {
                        searchListView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    // Exactly empty text always shows the list whatever the count, so clearing the
                    // query restores the grid.
                    if (s.toString().isEmpty()) {
                        searchListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            searchListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }

        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the field makes the next openSearch build a fresh dialog.
                searchDialog.dismiss();
                searchDialog = null;
            }
        });

        // Only back is consumed by the dialog; other keys reach the search field.
        searchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    searchDialog.dismiss();
                    searchDialog = null;
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Removes the first entry equal to the given one, if present; the no-data text is shown only
     * when that removal leaves videoList empty.
     */
    @Override
    public void onItemSelected(VideoEntry videoEntry) {
        if (videoList.size() > 0) {
            if (videoList.contains(videoEntry)) {
                videoList.remove(videoEntry);
                if (videoList.size() > 0) {
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    videoListView.setVisibility(View.GONE);
                }
            }
        }

    }
}
