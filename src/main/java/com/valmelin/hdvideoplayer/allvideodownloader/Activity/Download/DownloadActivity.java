/*
 * Shows a menu of platform icons, each opening a listing screen for that platform, and loads a
 * banner ad and a native ad into the layout. onCreate inflates the layout, then setupViews looks
 * up the views and starts both ad loads, then setupClickListeners wires the icons. The order
 * matters because the listeners are attached to fields that setupViews fills. Each icon click goes
 * through openPlatform to openImageAndVideoListing, which waits for an interstitial callback
 * before starting the listing screen. Leaving the screen likewise waits for an exit-ad callback.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;

import app.prefs.AdHelper;
import app.prefs.DurationFormatter;

public class DownloadActivity extends BaseActivity {

    public ImageView instagramIcon;
    public ImageView facebookIcon;
    public ImageView whatsappIcon;
    public ImageView twitterIcon;
    public ImageView tiktokIcon;
    public ImageView sharechatIcon;
    public ImageView backIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // setupViews must run first, because the icon fields stay null until it assigns them and
        // setupClickListeners would throw on them.
        setupViews();
        setupClickListeners();
    }

    private void setupViews() {
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(DownloadActivity.this);
            }
        });
        facebookIcon = findViewById(R.id.iv_fb);
        instagramIcon = findViewById(R.id.iv_insta);
        whatsappIcon = findViewById(R.id.iv_whatsappp);
        twitterIcon = findViewById(R.id.iv_twitter);
        tiktokIcon = findViewById(R.id.iv_tiktok);
        sharechatIcon = findViewById(R.id.iv_sharechat);
        backIcon = findViewById(R.id.iv_back);

        LinearLayout adsBannerLayout = findViewById(R.id.lnr_ads_banner);
        LinearLayout bannerAdContainer = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout smallAdContainer = findViewById(R.id.ll_ads_banner);
        // The banner load gets three containers from this layout plus 0 and false as its last two
        // arguments.
        AdHelper.loadBanner(this, bannerAdContainer, adsBannerLayout, smallAdContainer, 0, false);

        LinearLayout adsLayout = findViewById(R.id.lnr_ads);
        LinearLayout nativeAdContainer = findViewById(R.id.ll_nativeadfullview);
        LinearLayout nativeGrowContainer = findViewById(R.id.ll_ads);
        // The native load uses the same argument pattern as the banner, with false as the final
        // flag.
        AdHelper.loadNative(this, nativeAdContainer, adsLayout, nativeGrowContainer, 0, false);
    }

    private void setupClickListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through the overridden onBackPressed, so the back icon and the system
                // back button share the same exit-ad path.
                onBackPressed();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each icon passes its own upper-case platform string, which becomes the "Name"
                // extra of the listing screen.
                DownloadActivity.openPlatform(DownloadActivity.this, "INSTAGRAM");
            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.openPlatform(DownloadActivity.this, "FACEBOOK");
            }
        });

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.openPlatform(DownloadActivity.this, "WHATSAPP");
            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.openPlatform(DownloadActivity.this, "TWITTER");
            }
        });

        tiktokIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.openPlatform(DownloadActivity.this, "TIKTOK");
            }
        });

        sharechatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.openPlatform(DownloadActivity.this, "SHARECHAT");
            }
        });
    }

    /**
     * Static forwarder that only calls the private instance method on the given activity.
     */
    public static void openPlatform(DownloadActivity activity, String platformName) {
        activity.openImageAndVideoListing(platformName);
    }

    private void openImageAndVideoListing(String name) {
        // The adShown flag is ignored, so the listing screen opens whether or not an ad appeared.
        // Navigation happens only when AdHelper invokes onComplete.
        AdHelper.showInterstitial(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                startActivity(new Intent(DownloadActivity.this, ImageAndVideoListingActivity.class)
                        .putExtra("Name", name));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity finishes only once AdHelper calls
        // onComplete, whatever adShown is.
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                DownloadActivity.this.finish();
            }
        });
    }
}
