package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Twitter;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.ImageAndVideoListingActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Locale;

import app.base.BaseActivity;
import app.model.VideoFormat;
import app.model.VideoList;
import app.network.ApiClient;
import app.prefs.AdHelper;
import app.prefs.AppState2;
import app.prefs.DurationFormatter;
import app.util.SizeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Downloads the video of a tweet: the backend lists the tweet's variants, the user picks one, and
 * it goes into the TWITTER folder. Built like TikTokActivity.
 */
public class TwitterActivity extends BaseActivity {
    public ImageView backButton;
    public ImageView downloadButton;
    public ImageView pasteButton;
    public EditText urlEditText;

    private void initViews() {
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(TwitterActivity.this);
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
                pasteTwitterClipboard();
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
                if (stringURL.equals("")) {
                    AppState2.showMessage(TwitterActivity.this, getResources().getString(R.string.enter_url));
                } else if (isTwitterLink(stringURL)) {
                    requestVideos(stringURL.trim());
                } else {
                    AppState2.showMessage(TwitterActivity.this, getResources().getString(R.string.enter_valid_url));
                }
            }
        });
    }

    // A link whose host is twitter.com or x.com, or one of their subdomains (mobile.twitter.com)
    private static boolean isTwitterLink(String text) {
        String host = Uri.parse(text.trim()).getHost();
        return host != null && host.toLowerCase(Locale.ROOT).matches("(.+\\.)?(twitter|x)\\.com");
    }

    private void pasteClipboard() {
        try {
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                urlEditText.setText(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only fills in the clipboard text when it is a Twitter link
    private void pasteTwitterClipboard() {
        try {
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                if (isTwitterLink(text)) {
                    urlEditText.setText(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);
        AppState2.init();
        initViews();
        setListeners();
    }

    private void requestVideos(String url) {
        AppState2.showProgress(TwitterActivity.this);
        TwitterApi api = ApiClient.getClient().create(TwitterApi.class);
        api.getVideos(url).enqueue(new Callback<VideoList>() {
            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                showVideos(response);
            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppState2.hideProgress();
                        TwitterActivity.this.urlEditText.setText("");
                        Toast.makeText(TwitterActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void showVideos(Response<VideoList> response) {
        AppState2.hideProgress();
        urlEditText.setText("");
        if (response.isSuccessful() && response.body() != null) {
            ArrayList<VideoFormat> videos = response.body().getVideos();
            if (videos == null || videos.isEmpty()) {
                Toast.makeText(TwitterActivity.this, "No video found!", Toast.LENGTH_SHORT).show();
            } else if (videos.size() == 1) {
                downloadVideo(videos.get(0));
            } else {
                chooseVideo(videos);
            }
        } else {
            Toast.makeText(TwitterActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    // The tweet's variants, each labelled with its bitrate and size; the picked one downloads
    private void chooseVideo(final ArrayList<VideoFormat> videos) {
        String[] labels = new String[videos.size()];
        for (int i = 0; i < videos.size(); i++) {
            labels[i] = (videos.get(i).getBitrate() / 1000) + " kbps, " + SizeFormatter.formatSize(videos.get(i).getSize());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_quality)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadVideo(videos.get(which));
                    }
                })
                .show();
    }

    private void downloadVideo(VideoFormat video) {
        AppState2.downloadFile(video.getUrl(), "TWITTER", TwitterActivity.this, "twitter_" + System.currentTimeMillis() + ".mp4", "Download");
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Download start", Snackbar.LENGTH_LONG);
        TextView snackBarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        snackBarTextView.setTextColor(getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackBarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            snackBarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
        AdHelper.showInterstitial(TwitterActivity.this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean isFinished) {
                Intent intent = new Intent(TwitterActivity.this, ImageAndVideoListingActivity.class);
                intent.putExtra("Name", "TWITTER");
                startActivity(intent);
            }
        });
    }

    public interface TwitterApi {
        @GET("twitter.php")
        Call<VideoList> getVideos(@Query("url") String url);
    }
}
