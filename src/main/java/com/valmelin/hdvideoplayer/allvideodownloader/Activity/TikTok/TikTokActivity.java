/*
 * Lets the user paste or type a TikTok link, sends it to a remote check endpoint, and on a
 * positive answer starts a file download and then opens the listing screen after an interstitial
 * ad. onCreate runs initViews before setListeners, because the listeners are attached to the view
 * fields that initViews fills in. The clipboard is read once automatically shortly after start,
 * taking only text containing "tiktok.com", and again on each paste tap, taking any text. Both
 * paste paths and both network outcomes clear the shared text field.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.TikTok;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.ImageAndVideoListingActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;
import app.model.DownloadResponse;
import app.network.ApiClient;
import app.network.ads.AdsManager;
import app.prefs.AdHelper;
import app.prefs.AppState;
import app.prefs.DurationFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class TikTokActivity extends BaseActivity {
    public ImageView backButton;
    public ImageView downloadButton;
    public ImageView pasteButton;
    public EditText urlEditText;
    public AdsManager adHelper;

    /**
     * Looks up the controls into the fields that setListeners later uses, so it must run first,
     * and starts the banner and native ad loads into their own container views.
     */
    private void initViews() {
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(TikTokActivity.this);
            }
        });
        backButton = findViewById(R.id.iv_back);
        downloadButton = findViewById(R.id.iv_download);
        pasteButton = findViewById(R.id.iv_paste);
        urlEditText = findViewById(R.id.et_text);
        AdHelper.loadBanner(this, findViewById(R.id.ll_nativeadfullview_banner), findViewById(R.id.lnr_ads_banner), findViewById(R.id.ll_ads_banner), 0, false);
        AdHelper.loadNative(this, findViewById(R.id.ll_nativeadfullview), findViewById(R.id.lnr_ads), findViewById(R.id.ll_ads), 0, true);
    }

    @Override
    public void onBackPressed() {
        // Closing waits for the exit-ad callback, and finish runs whether or not an ad was shown
        // because adShown is ignored.
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                finish();
            }
        });
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through the same path as system back, so it also shows the
                // exit ad.
                onBackPressed();
            }
        });
        // The Handler is created on the main thread inside onCreate, so the auto-paste runs there
        // about 100 ms later, after onCreate has returned and the views are in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoPasteTikTokClipboard(TikTokActivity.this);
            }
        }, 100);
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pasteClipboardText(TikTokActivity.this);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stringURL = urlEditText.getText().toString();
                // Empty text is checked first, then a loose "tiktok" substring test that is wider
                // than the auto-paste "tiktok.com" test. For example, "vm.tiktok.com/xyz" is sent
                // and "youtube.com/x" gets the invalid-URL message; whitespace-only text is not
                // empty here, and trimming happens only when the URL is passed on.
                if (stringURL.equals("")) {
                    AppState.showMessage(TikTokActivity.this, getResources().getString(R.string.enter_url));
                } else if (stringURL.contains("tiktok")) {
                    startDownload(TikTokActivity.this, urlEditText.getText().toString().trim());
                } else {
                    AppState.showMessage(TikTokActivity.this, getResources().getString(R.string.enter_valid_url));
                }
            }
        });
    }

    private void pasteClipboard() {
        try {
            // Clearing first leaves the field empty when there is no clip, the clip has no items,
            // or the first item is not text; in that last case getText returns null and toString
            // throws, which the catch absorbs.
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) TikTokActivity.this.getSystemService(CLIPBOARD_SERVICE);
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

    // Only fills in the clipboard text when it looks like a TikTok link
    private void pasteTikTokClipboard() {
        try {
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) TikTokActivity.this.getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (clipboard.getPrimaryClip() != null) {
                    if (clipboard.getPrimaryClip().getItemCount() > 0) {
                        // The same first item is tested and then copied, so clipboard text without
                        // "tiktok.com" leaves the field empty from the clear above.
                        if (clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("tiktok.com")
                        ) {
                            urlEditText.setText(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each static helper forwards to the private instance method of the activity it is given.
     */
    public static void autoPasteTikTokClipboard(TikTokActivity context) {
        context.pasteTikTokClipboard();
    }

    public static void pasteClipboardText(TikTokActivity context) {
        context.pasteClipboard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tik_tok);
        adHelper = AdsManager.getInstance(this);
        AppState.init();
        initViews();
        setListeners();
    }

    public static void startDownload(TikTokActivity context, String videoUrl) {
        context.requestDownload(videoUrl);
    }

    private void requestDownload(String url) {
        AppState.showProgress(TikTokActivity.this);
        VideoApi api = ApiClient.getClient().create(VideoApi.class);
        // The path is relative, so Retrofit resolves it against the base URL from ApiClient. The
        // link is encoded after an encoded space, so its own "&" or "#" stay part of the value.
        api.checkVideo("check.php?v=%20" + Uri.encode(url)).enqueue(new Callback<DownloadResponse>() {
            @Override
            public void onResponse(Call<DownloadResponse> call, Response<DownloadResponse> response) {
                Log.d("Tik_responce", new Gson().toJson(response.body()));
                // Progress is hidden and the field cleared for every HTTP response before any
                // status check, so a rejected link must be pasted again.
                AppState.hideProgress();
                TikTokActivity.this.urlEditText.setText("");
                if (response.isSuccessful()) {
                    // The status is compared as the string "1"; any other value shows the server's
                    // message instead of downloading.
                    if (response.body().getStatus().equals("1")) {
                        // The file name comes from the current time in milliseconds, so
                        // 1234567890123 gives tiktok_1234567890123.mp4, and two downloads only
                        // share a name if they start in the same millisecond.
                        AppState.downloadFile(response.body().getDownloadUrl(), AppState.downloadDirectory, TikTokActivity.this, "tiktok_" + System.currentTimeMillis() + ".mp4", "Download");
                        Snackbar snackbar = Snackbar.make(TikTokActivity.this.findViewById(android.R.id.content), "Download start", Snackbar.LENGTH_LONG);
                        TextView snackBarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                        snackBarTextView.setTextColor(getResources().getColor(R.color.white));
                        // setTextAlignment is used from API 23 upward, and older versions fall
                        // back to horizontal gravity for centering.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            snackBarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        } else {
                            snackBarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                        }
                        snackbar.show();
                        // The listing screen opens with the extra "Name" set to "TIKTOK" once the
                        // interstitial callback fires, whether or not an ad was shown.
                        AdHelper.showInterstitial(TikTokActivity.this, new AdHelper.AdCallback() {
                            @Override
                            public void onComplete(boolean adShown) {
                                Intent intent = new Intent(TikTokActivity.this, ImageAndVideoListingActivity.class);
                                intent.putExtra("Name", "TIKTOK");
                                startActivity(intent);
                            }
                        });
                    } else {
                        Toast.makeText(TikTokActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TikTokActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DownloadResponse> call, final Throwable t) {
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it otherwise, and the cleanup matches the non-successful response branch.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppState.hideProgress();
                        TikTokActivity.this.urlEditText.setText("");
                        Toast.makeText(TikTokActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public interface VideoApi {
        @GET
        Call<DownloadResponse> checkVideo(@Url String path);
    }
}
