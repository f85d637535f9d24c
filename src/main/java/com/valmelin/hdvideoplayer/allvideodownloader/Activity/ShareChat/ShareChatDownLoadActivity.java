package com.valmelin.hdvideoplayer.allvideodownloader.Activity.ShareChat;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import java.util.Locale;

import app.base.BaseActivity;
import app.model.ApiResponse;
import app.model.VideoMedia;
import app.network.ApiClient;
import app.prefs.AdHelper;
import app.prefs.AppState2;
import app.prefs.DurationFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Downloads a ShareChat video, without the watermark when the backend has it, into the SHARECHAT
 * folder. Built like TikTokActivity.
 */
public class ShareChatDownLoadActivity extends BaseActivity {
    public ImageView backButton;
    public ImageView downloadButton;
    public ImageView pasteButton;
    public EditText urlEditText;

    private void initViews() {
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(ShareChatDownLoadActivity.this);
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
                pasteShareChatClipboard();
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
                    AppState2.showMessage(ShareChatDownLoadActivity.this, getResources().getString(R.string.enter_url));
                } else if (isShareChatLink(stringURL)) {
                    requestVideo(stringURL.trim());
                } else {
                    AppState2.showMessage(ShareChatDownLoadActivity.this, getResources().getString(R.string.enter_valid_url));
                }
            }
        });
    }

    // A link whose host is sharechat.com or one of its subdomains (b.sharechat.com)
    private static boolean isShareChatLink(String text) {
        String host = Uri.parse(text.trim()).getHost();
        return host != null && host.toLowerCase(Locale.ROOT).matches("(.+\\.)?sharechat\\.com");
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

    // Only fills in the clipboard text when it is a ShareChat link
    private void pasteShareChatClipboard() {
        try {
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                if (isShareChatLink(text)) {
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
        setContentView(R.layout.activity_share_chat);
        AppState2.init();
        initViews();
        setListeners();
    }

    private void requestVideo(String url) {
        AppState2.showProgress(ShareChatDownLoadActivity.this);
        ShareChatApi api = ApiClient.getClient().create(ShareChatApi.class);
        api.getVideo(url).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                showVideo(response);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppState2.hideProgress();
                        ShareChatDownLoadActivity.this.urlEditText.setText("");
                        Toast.makeText(ShareChatDownLoadActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void showVideo(Response<ApiResponse> response) {
        AppState2.hideProgress();
        urlEditText.setText("");
        if (response.isSuccessful() && response.body() != null) {
            // A status of the string "1" means the server has the video, as for TikTok;
            // otherwise, or without a video link, the server's message shows.
            VideoMedia media = response.body().getData();
            String videoUrl = media == null ? null : TextUtils.isEmpty(media.getVideoWithoutWaterMark()) ? media.getMainVideo() : media.getVideoWithoutWaterMark();
            if ("1".equals(response.body().getStatus()) && !TextUtils.isEmpty(videoUrl)) {
                downloadVideo(videoUrl);
            } else {
                Toast.makeText(ShareChatDownLoadActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ShareChatDownLoadActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    private void downloadVideo(String videoUrl) {
        AppState2.downloadFile(videoUrl, "SHARECHAT", ShareChatDownLoadActivity.this, "sharechat_" + System.currentTimeMillis() + ".mp4", "Download");
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Download start", Snackbar.LENGTH_LONG);
        TextView snackBarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        snackBarTextView.setTextColor(getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackBarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            snackBarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
        AdHelper.showInterstitial(ShareChatDownLoadActivity.this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean isFinished) {
                Intent intent = new Intent(ShareChatDownLoadActivity.this, ImageAndVideoListingActivity.class);
                intent.putExtra("Name", "SHARECHAT");
                startActivity(intent);
            }
        });
    }

    public interface ShareChatApi {
        @GET("sharechat.php")
        Call<ApiResponse> getVideo(@Query("url") String url);
    }
}
