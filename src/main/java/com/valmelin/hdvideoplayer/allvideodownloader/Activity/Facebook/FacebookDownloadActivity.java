/*
 * Screen where the user types or pastes a Facebook link and then opens it in BrowserActivity or
 * goes to the downloaded-files list. onCreate sets up the views and ad slots, then the listeners.
 * Shortly afterwards it fills the URL field from the clipboard, but only when the copied text
 * mentions "fb" or "facebook". The static AppState.downloadPending flag ties it to
 * GenDownloadLinkActivity: startDownload there sets the flag, and onResume here clears it and,
 * after an interstitial, opens ImageAndVideoListingActivity with "Name" set to "FACEBOOK".
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.ImageAndVideoListingActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.AppState;
import app.prefs.DurationFormatter;

public class FacebookDownloadActivity extends BaseActivity {

    /**
     * These are assigned in initViews and dereferenced in setListeners, so they are null until
     * initViews has run.
     */
    public ImageView backButton, pasteButton, browserButton, openFbButton, downloadButton;
    public EditText urlEditText;



    @Override
    public void onBackPressed() {
        // The activity finishes only when AdHelper calls back. adShown is ignored, so it closes
        // whether or not an ad was actually shown.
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
        setContentView(R.layout.activity_facebook_download);
        // initViews has to come first because setListeners calls setOnClickListener on the button
        // fields it assigns; swapping the calls would throw a NullPointerException.
        initViews();
        setListeners();
    }

    private void initViews() {

        ((RelativeLayout)findViewById(R.id.rl_qureka)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(FacebookDownloadActivity.this);
            }
        });

        backButton = findViewById(R.id.iv_back);
        urlEditText = findViewById(R.id.et_text);
        pasteButton = findViewById(R.id.iv_paste);
        browserButton = findViewById(R.id.iv_browser);
        openFbButton = findViewById(R.id.iv_open_fb);
        downloadButton = findViewById(R.id.iv_download);

        LinearLayout lnrAds, llNativeAdFullView,llAds;
        lnrAds = findViewById(R.id.lnr_ads_banner);
        llNativeAdFullView = findViewById(R.id.ll_nativeadfullview_banner);
        llAds = findViewById(R.id.ll_ads_banner);

        // The banner container is shown and loaded only while AdHelper.bannerEnabled is set.
        // Otherwise it is GONE, so it takes no layout space.
        if (AdHelper.bannerEnabled) {
            llAds.setVisibility(View.VISIBLE);
            AdHelper.loadBanner(FacebookDownloadActivity.this, llNativeAdFullView, lnrAds, llAds, 0, false);
        } else
            llAds.setVisibility(View.GONE);

        LinearLayout lnrNativeAds, llNative,llNativeAds;
        lnrNativeAds = findViewById(R.id.lnr_ads);
        llNative = findViewById(R.id.ll_nativeadfullview);
        llNativeAds = findViewById(R.id.ll_ads);

        // The native ad slot uses the same pattern as the banner, gated on AdHelper.nativeEnabled.
        if (AdHelper.nativeEnabled) {
            llNativeAds.setVisibility(View.VISIBLE);
            AdHelper.loadNative(FacebookDownloadActivity.this, llNative, lnrNativeAds, llNativeAds, 0, false);
        } else
            llNativeAds.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the ad is requested. A later resume, for example on returning
        // from the listing screen, therefore does not open the listing a second time.
        if (AppState.downloadPending) {
            AppState.downloadPending = false;
            AdHelper.showInterstitial(FacebookDownloadActivity.this, new AdHelper.AdCallback() {
                @Override
                public void onComplete(boolean adShown) {
                    startActivity(new Intent(FacebookDownloadActivity.this, ImageAndVideoListingActivity.class).putExtra("Name", "FACEBOOK"));

                }
            });
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FacebookDownloadActivity.this.onBackPressed();
            }
        });

        browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means spaces around a pasted link do not cause the empty and
                // URL-pattern checks below to fail.
                String url = urlEditText.getText().toString().trim();
                Log.d("fb_url",url);
                if (url.equals("")) {
                    AppState.showMessage(FacebookDownloadActivity.this, getResources().getString(R.string.enter_url));
                } else if (!Patterns.WEB_URL.matcher(url).matches()) {
                    AppState.showMessage(FacebookDownloadActivity.this, getResources().getString(R.string.enter_valid_url));
                } else if (!url.contains("facebook") && !url.contains("fb")) {
                    AppState.showMessage(FacebookDownloadActivity.this, getResources().getString(R.string.enter_valid_url));
                }
                else {
                    startActivity(new Intent(FacebookDownloadActivity.this, BrowserActivity.class).putExtra("url", url));
                    // The field is cleared only after a successful launch, so a rejected URL stays
                    // in place for the user to edit.
                    urlEditText.setText("");
                }
            }
        });

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This goes through the static wrapper, which just calls the private
                // pasteClipboard on the given activity.
                pasteClipboardFrom(FacebookDownloadActivity.this);
            }
        });


        // Prefill the URL field with a Facebook link from the clipboard shortly after start
        Handler handler = new Handler();
        // The no-argument Handler is bound to the looper of the thread running onCreate, the UI
        // thread, so the delayed paste updates the EditText on that thread about 100 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pasteFacebookClipboardFrom(FacebookDownloadActivity.this);
            }
        }, 100);

        openFbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the app with this package name through AppState.openApp.
                AppState.openApp(FacebookDownloadActivity.this, "com.facebook.katana");
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listing screen opens from the ad callback whatever adShown says.
                AdHelper.showInterstitial(FacebookDownloadActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {

                        Intent intent = new Intent(FacebookDownloadActivity.this, ImageAndVideoListingActivity.class);
                        intent.putExtra("Name", "FACEBOOK");
                        startActivity(intent);
                    }
                });
            }
        });
    }


    /**
     * Copies the first clip item's text into the field unconditionally. The field is cleared
     * first, so with no clip or no items it ends up empty. If the item holds no text, getText()
     * returns null and toString() throws; that exception is caught and printed, and the field
     * stays empty.
     */
    private void pasteClipboard() {
        try {
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getPrimaryClip() != null) {
                if (clipboard.getPrimaryClip().getItemCount() > 0) {
                    urlEditText.setText(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same flow as pasteClipboard, except the text is copied only when it contains "fb" or
     * "facebook". For example, a clipboard holding "hello" leaves the field empty, because it was
     * cleared at the start.
     */
    private void pasteFacebookClipboard() {
        try {
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getPrimaryClip() != null) {
                if (clipboard.getPrimaryClip().getItemCount() > 0) {
                    if (clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("fb") || clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("facebook")) {
                        urlEditText.setText(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Static entry points that forward to the private paste methods on the passed activity. The
     * listeners and the delayed runnable reach the clipboard logic through these.
     */
    public static void pasteClipboardFrom(FacebookDownloadActivity activity) {
        activity.pasteClipboard();
    }

    public static void pasteFacebookClipboardFrom(FacebookDownloadActivity activity) {
        activity.pasteFacebookClipboard();
    }


}
