/*
 * Shows the folders returned by DurationFormatter.loadVideoGroups in a RecyclerView and offers a
 * full-screen dialog that searches the same folders. When ad views exist, the list copy given to
 * the adapter gets a null placeholder entry after every five folders. onCreate binds the views and
 * then builds the list, and onResume rebuilds it only while PlayerManager's libraryChanged flag is
 * set. Picking a folder comes back through onItemsLoaded, which waits for AdHelper's interstitial
 * callback before opening VideoListActivity with the folder name and its videos as Gson JSON.
 * Leaving also waits for an ad callback, here the exit ad, before finish runs.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Video;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.callback.OnItemsLoadedListener;
import app.model.VideoGroup;
import app.prefs.AdHelper;
import app.prefs.DurationFormatter;
import app.base.BaseActivity;
import app.player.PlayerManager;
import app.video.player.core.ui.adapter.VideoFolderAdapter;
import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own OnItemsLoadedListener, so folder selections made in either the main list or the
 * search dialog return to onItemsLoaded.
 */
public class VideoFolderListActivity extends BaseActivity implements OnItemsLoadedListener {

    public ImageView backButton;
    public TextView folderNameText;
    public TextView noDataText;
    public RecyclerView folderListView;
    public LinearLayout searchLayout;
    /**
     * Set to this activity in onCreate.
     */
    public OnItemsLoadedListener itemListener;
    public VideoFolderAdapter folderAdapter;
    /**
     * Non-null while a search dialog exists; each close path sets it back to null, so the next
     * search builds a new dialog.
     */
    public Dialog searchDialog;
    public EditText searchEdit;
    public ImageView closeSearchButton;
    public RecyclerView searchResultView;
    public LinearLayout searchNoDataView;
    /**
     * Holds the loaded groups without placeholders; the adapter may hold a separate copy that has
     * null entries inserted.
     */
    public List<VideoGroup> folderList = new ArrayList<>();

    /**
     * Must run before setupList, which uses backButton, folderListView, noDataText and
     * searchLayout as soon as it starts.
     */
    private void bindViews() {
        RelativeLayout relativeLayout = findViewById(R.id.rl_qureka);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row found by rl_qureka hands this activity to a DurationFormatter helper
                // when it is tapped.
                DurationFormatter.openQureka(VideoFolderListActivity.this);
            }
        });
        backButton = findViewById(R.id.iv_back);
        folderNameText = findViewById(R.id.tv_foldername);
        noDataText = findViewById(R.id.tv_nodata);
        folderListView = findViewById(R.id.rv_folderlist);
        searchLayout = findViewById(R.id.lnr_search);
        LinearLayout bannerLayout = findViewById(R.id.lnr_ads_banner);
        AdHelper.loadBanner(this, findViewById(R.id.ll_nativeadfullview_banner), bannerLayout, findViewById(R.id.ll_ads_banner), 0, false);
    }

    private void setupList() {
        folderListView.setLayoutManager(new LinearLayoutManager(this));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The loaded groups go into the field; the local declared next shadows it, so
        // this.folderList means the loaded groups and the bare name means the list given to the
        // adapter.
        folderList = DurationFormatter.loadVideoGroups(this);
        List<VideoGroup> folderList;
        folderList = new ArrayList<>();
        // The placeholder layout is chosen only when AdHelper.adViews is non-null; for example, 7
        // groups then give the adapter 8 entries (5, null, 2), while the field keeps all 7.
        if (this.folderList.size() > 0) {
            this.noDataText.setVisibility(View.GONE);
            folderListView.setVisibility(View.VISIBLE);

            if (AdHelper.adViews != null) {
                folderList = withAdSlots(this.folderList);
            } else {
                folderList = this.folderList;
            }

            folderAdapter = new VideoFolderAdapter(this, folderList);
            folderListView.setAdapter(folderAdapter);
        } else {
            this.noDataText.setVisibility(View.VISIBLE);
            folderListView.setVisibility(View.GONE);
            // An empty adapter, so that a later refresh in onResume has one to fill.
            folderAdapter = new VideoFolderAdapter(this, folderList);
            folderListView.setAdapter(folderAdapter);
        }
        // The listener reads the field when it is tapped, so after an onResume reload the search
        // uses the latest groups, without the inserted placeholders.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoFolderListActivity.openSearch(VideoFolderListActivity.this, VideoFolderListActivity.this.folderList);
            }
        });
    }

    /**
     * Forwards to the private showSearchDialog; the raw List is passed on unchecked as a list of
     * VideoGroup.
     */
    public static void openSearch(VideoFolderListActivity activity, List data) {
        activity.showSearchDialog(data);
    }

    // Inserts a null placeholder entry after every five items.
    private List<VideoGroup> withAdSlots(List<VideoGroup> groups) {
        // Clears the shared AdHelper.adViews first, so AdHelper.adViews must be non-null
        // whenever this runs; the returned list is freshly built and the input list is never
        // modified.
        AdHelper.adViews.clear();
        List<VideoGroup> videoList = new ArrayList<>();
        int i = 0;
        int groupSize = 0;
        // groupSize counts real items since the last placeholder. A null goes in only when a sixth
        // item arrives, so the list never ends with a placeholder. For example, 12 items become 5
        // items, null, 5 items, null, 2 items (14 entries), while 10 items become 5, null, 5 (11
        // entries). An empty input gives an empty list.
        while (i < groups.size()) {
            if (groupSize == 5) {
                videoList.add(null);
                videoList.add(groups.get(i));
                groupSize = 1;
            } else {
                groupSize++;
                videoList.add(groups.get(i));
            }
            i++;
        }
        return videoList;
    }

    /**
     * finish runs from the exit-ad callback whatever adShown reports, so the activity closes only
     * after AdHelper calls back.
     */
    @Override
    public void onBackPressed() {
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById searches the content view.
        setContentView(R.layout.activity_video_folder_list);
        itemListener = this;
        bindViews();
        setupList();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The pending flag is cleared after the reload, so each refresh request is used once.
        if (PlayerManager.getInstance().libraryChanged) {
            if (folderAdapter != null) {
                folderList = DurationFormatter.loadVideoGroups(this);

                if (folderList.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                    folderListView.setVisibility(View.VISIBLE);
                    List<VideoGroup> folderList = new ArrayList<>();
                    // The placeholder layout here depends on AdHelper.resumeRefresh, while
                    // setupList depends on AdHelper.adViews being non-null.
                    if (AdHelper.resumeRefresh) {
                        folderList = withAdSlots(this.folderList);
                    } else {
                        folderList = this.folderList;
                    }
                    folderAdapter.updateList(folderList);
                } else {
                    // An empty reload only hides the list; the adapter keeps its earlier items
                    // until a later non-empty reload.
                    noDataText.setVisibility(View.VISIBLE);
                    folderListView.setVisibility(View.GONE);
                }
            }
            PlayerManager.getInstance().libraryChanged = false;
        }
    }

    /**
     * An existing dialog is reused and not shown again, but its views are looked up again and get
     * a new layout manager, adapter and listeners on each call.
     */
    private void showSearchDialog(final List<VideoGroup> videoGroupsFolder) {
        if (searchDialog == null) {
            searchDialog = new Dialog(this);
            // FEATURE_NO_TITLE must be requested before setContentView.
            searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            searchDialog.setContentView(R.layout.dialog_search);
            // MATCH_PARENT makes the dialog fill the screen.
            searchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            searchDialog.setCancelable(false);
            searchDialog.show();
        }
        searchEdit = searchDialog.findViewById(R.id.et_search);
        closeSearchButton = searchDialog.findViewById(R.id.iv_close_search);
        searchResultView = searchDialog.findViewById(R.id.rv_search_folder);
        searchNoDataView = searchDialog.findViewById(R.id.ll_nodata);
        searchResultView.setLayoutManager(new LinearLayoutManager(VideoFolderListActivity.this));
        // With no folders, the no-data view is shown and no text watcher is added.
        if (videoGroupsFolder.size()>0){
            searchResultView.setVisibility(View.VISIBLE);
            searchNoDataView.setVisibility(View.GONE);
            final VideoFolderAdapter adapter = new VideoFolderAdapter(VideoFolderListActivity.this, videoGroupsFolder);
            searchResultView.setAdapter(adapter);
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Text of only spaces hides the no-data view here, though the next branch may
                    // show it again.
                    if (editable.toString().trim().length() <= 0) {
                        searchNoDataView.setVisibility(View.GONE);
                    }
                    // Results stay visible and get filtered while getDataCount is above zero;
                    // otherwise the no-data view replaces them.
                    if (adapter.getDataCount() > 0) {
                        searchResultView.setVisibility(View.VISIBLE);
                        searchNoDataView.setVisibility(View.GONE);
                        adapter.getFilter().filter(editable);
                    } else {
                        searchResultView.setVisibility(View.GONE);
                        searchNoDataView.setVisibility(View.VISIBLE);
                    }
                    // Runs last, so empty text always ends with the results visible; for example,
                    // if getDataCount is 0 the else branch hides the results and this check shows
                    // them again.
                    if (editable.toString().isEmpty()) {
                        searchResultView.setVisibility(View.VISIBLE);
                        searchNoDataView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change is filtered here as well as in afterTextChanged when the adapter
                    // has data.
                    adapter.getFilter().filter(s);
                }
            });
        } else {
            searchResultView.setVisibility(View.GONE);
            searchNoDataView.setVisibility(View.VISIBLE);
        }
        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the field to null makes the next openSearch build a new dialog instead
                // of reusing this one.
                searchDialog.dismiss();
                searchDialog = null;
            }
        });
        searchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The dialog is not cancelable, so this listener and the close button are the only
                // ways it is closed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    searchDialog.dismiss();
                    searchDialog = null;
                }
                // Only back is consumed here; other keys reach the search field.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onItemsLoaded(final List<VideoGroup> groups, final int adapterPosition) {
        // Opening the folder waits for the interstitial callback, whatever adShown reports.
        AdHelper.showInterstitial(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                // adapterPosition indexes into groups, the list passed back by the caller,
                // which can be the filtered search list rather than folderList.
                startActivity(new Intent(VideoFolderListActivity.this,
                        VideoListActivity.class).putExtra(DurationFormatter.EXTRA_FOLDER_NAME,
                        groups.get(adapterPosition).getName())
                        .putExtra(DurationFormatter.EXTRA_VIDEO_LIST,
                                new Gson().toJson(groups.get(adapterPosition).getVideos())));
                // Closing the search after starting the next activity means a return to this
                // screen shows the folder list, and a later search starts with a new dialog.
                if (searchDialog != null) {
                    searchDialog.dismiss();
                    searchDialog = null;
                }
            }
        });
    }

}
