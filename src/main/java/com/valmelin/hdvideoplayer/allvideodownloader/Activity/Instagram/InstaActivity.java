package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Instagram;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.ImageAndVideoListingActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.ExtraClass.Appcontroller;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.base.BaseActivity;
import app.model.EdgeNode;
import app.model.GraphQlResponse;
import app.model.MediaResponse;
import app.model.ShortcodeMedia;
import app.prefs.AdHelper;
import app.prefs.AppState2;
import app.prefs.DurationFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Instagram downloader: a post link is pasted, the post's JSON is read from Instagram and each of
 * its media is downloaded into the INSTAGRAM folder.
 */
public class InstaActivity extends BaseActivity {
    /** Instagram's address, the {@code instagram_url} string resource. */
    public static String instagramUrl = Appcontroller.getInstance().getString(R.string.instagram_url);

    // A post link: instagram.com, then /p/, /reel/ or /tv/ and the post's shortcode.
    private static final Pattern POST_LINK = Pattern.compile("instagram\\.com/(p|reel|tv)/([A-Za-z0-9_-]+)");

    public ImageView backButton;
    public ImageView downloadButton;
    public ImageView pasteButton;
    public EditText urlEditText;

    private void initViews() {
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(InstaActivity.this);
            }
        });
        backButton = (ImageView) findViewById(R.id.iv_back);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
        pasteButton = (ImageView) findViewById(R.id.iv_paste);
        urlEditText = (EditText) findViewById(R.id.et_text);
        AdHelper.loadBanner(this, (LinearLayout) findViewById(R.id.ll_nativeadfullview_banner), (LinearLayout) findViewById(R.id.lnr_ads_banner), (LinearLayout) findViewById(R.id.ll_ads_banner), 0, false);
        AdHelper.loadNative(this, (LinearLayout) findViewById(R.id.ll_nativeadfullview), (LinearLayout) findViewById(R.id.lnr_ads), (LinearLayout) findViewById(R.id.ll_ads), 0, true);
    }

    @Override
    public void onBackPressed() {
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean isCompleted) {
                finish();
            }
        });
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pasteInstagramClipboard();
            }
        }, 100);
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pasteClipboard();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stringURL = urlEditText.getText().toString();
                String shortcode = shortcodeOf(stringURL);
                if (stringURL.equals("")) {
                    AppState2.showMessage(InstaActivity.this, getResources().getString(R.string.enter_url));
                } else if (shortcode != null) {
                    requestDownload(shortcode);
                } else {
                    AppState2.showMessage(InstaActivity.this, getResources().getString(R.string.enter_valid_url));
                }
            }
        });
    }

    /** The shortcode of an Instagram post link, or null when the text holds none. */
    private static String shortcodeOf(String text) {
        Matcher matcher = POST_LINK.matcher(text);
        return matcher.find() ? matcher.group(2) : null;
    }

    private void pasteClipboard() {
        try {
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) InstaActivity.this.getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (clipboard.getPrimaryClip() != null) {
                    if (clipboard.getPrimaryClip().getItemCount() > 0) {
                        urlEditText.setText(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only fills in the clipboard text when it looks like an Instagram link
    private void pasteInstagramClipboard() {
        try {
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) InstaActivity.this.getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (clipboard.getPrimaryClip() != null) {
                    if (clipboard.getPrimaryClip().getItemCount() > 0) {
                        if (clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("instagram.com")) {
                            urlEditText.setText(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta);
        AppState2.init();
        initViews();
        setListeners();
    }

    private void requestDownload(String shortcode) {
        AppState2.showProgress(InstaActivity.this);
        PostApi api = new Retrofit.Builder()
                .baseUrl(instagramUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PostApi.class);
        api.getPost(shortcode).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppState2.hideProgress();
                InstaActivity.this.urlEditText.setText("");
                Map<String, String> media = response.isSuccessful() ? mediaOf(response.body()) : new LinkedHashMap<String, String>();
                if (!media.isEmpty()) {
                    long time = System.currentTimeMillis();
                    int number = 0;
                    for (Map.Entry<String, String> item : media.entrySet()) {
                        number++;
                        AppState2.downloadFile(item.getKey(), "INSTAGRAM", InstaActivity.this, "insta_" + time + "_" + number + item.getValue(), "Download");
                    }
                    Snackbar snackbar = Snackbar.make(InstaActivity.this.findViewById(android.R.id.content), "Download start", Snackbar.LENGTH_LONG);
                    TextView snackBarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    snackBarTextView.setTextColor(getResources().getColor(R.color.white));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        snackBarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    } else {
                        snackBarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    snackbar.show();
                    AdHelper.showInterstitial(InstaActivity.this, new AdHelper.AdCallback() {
                        @Override
                        public void onComplete(boolean isFinished) {
                            Intent intent = new Intent(InstaActivity.this, ImageAndVideoListingActivity.class);
                            intent.putExtra("Name", "INSTAGRAM");
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(InstaActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppState2.hideProgress();
                        InstaActivity.this.urlEditText.setText("");
                        Toast.makeText(InstaActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Each media of the post, in order: its URL and the extension it is saved with. The JSON is
     * the "graphql" form (one media, or a carousel in edge_sidecar_to_children) or the "items"
     * form (video_versions / image_versions2, or a carousel in carousel_media).
     */
    private static Map<String, String> mediaOf(JsonObject json) {
        Map<String, String> media = new LinkedHashMap<>();
        if (json == null) {
            return media;
        }
        Gson gson = new Gson();
        GraphQlResponse post = gson.fromJson(json, GraphQlResponse.class);
        if (post.getGraphql() != null && post.getGraphql().getShortcodeMedia() != null) {
            ShortcodeMedia main = post.getGraphql().getShortcodeMedia();
            if (main.getEdgeSidecar() != null && main.getEdgeSidecar().getEdges() != null) {
                for (EdgeNode edge : main.getEdgeSidecar().getEdges()) {
                    if (edge.getNode() != null) {
                        addMedia(media, edge.getNode().isVideo() ? edge.getNode().getVideoUrl() : null, edge.getNode().getDisplayUrl());
                    }
                }
            } else {
                addMedia(media, main.isVideo() ? main.getVideoUrl() : null, main.getDisplayUrl());
            }
        }
        MediaResponse items = gson.fromJson(json, MediaResponse.class);
        if (items.items != null) {
            for (MediaResponse.MediaItem item : items.items) {
                if (item.carouselMedia != null) {
                    for (MediaResponse.ImageContainer child : item.carouselMedia) {
                        addMedia(media, null, firstCandidate(child.imageVersions));
                    }
                } else {
                    String video = item.videoVersions != null && !item.videoVersions.isEmpty() ? item.videoVersions.get(0).url : null;
                    addMedia(media, video, firstCandidate(item.imageVersions));
                }
            }
        }
        return media;
    }

    private static String firstCandidate(MediaResponse.ImageVersions versions) {
        if (versions == null || versions.candidates == null || versions.candidates.isEmpty()) {
            return null;
        }
        return versions.candidates.get(0).url;
    }

    // A video is saved as .mp4, an image as .jpg.
    private static void addMedia(Map<String, String> media, String videoUrl, String imageUrl) {
        if (videoUrl != null) {
            media.put(videoUrl, ".mp4");
        } else if (imageUrl != null) {
            media.put(imageUrl, ".jpg");
        }
    }

    public interface PostApi {
        @GET("p/{shortcode}/?__a=1")
        Call<JsonObject> getPost(@Path("shortcode") String shortcode);
    }
}
