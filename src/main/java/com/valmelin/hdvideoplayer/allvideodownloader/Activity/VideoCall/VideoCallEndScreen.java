/*
 * Shows the closing screen of the video call flow with banner and native ads, a rate link and two
 * promo layouts. onCreate inflates the layout, initViews looks up the views and starts ad loads,
 * and setListeners attaches the clicks. agree_and_next always goes through an interstitial and
 * then opens VideoChatViewActivity, finishing this screen. Go back, and the system back key, show
 * the exit ad and then finish.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.DurationFormatter;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

public class VideoCallEndScreen extends BaseActivity {

    public TextView goBackView, agreeAndNextView;
    public LinearLayout rateUsLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_end_screen);

        // setListeners uses rateUsLayout, goBackView and agreeAndNextView set in initViews, so
        // this order is required to avoid a NullPointerException.
        initViews();
        setListeners();
    }

    private void initViews() {
        rateUsLayout = findViewById(R.id.ll_rateus);
        agreeAndNextView = findViewById(R.id.agree_and_next);
        goBackView = findViewById(R.id.iv_goback);

        // Initialize banner ad containers
        LinearLayout lnrAdsBanner = findViewById(R.id.lnr_ads_banner);
        LinearLayout llNativeAdFullViewBanner = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout llAdsBanner = findViewById(R.id.ll_ads_banner);

        // Both ad flags are static and read once here. Disabled containers become INVISIBLE and
        // still take up layout space.
        if (AdHelper.bannerEnabled) {
            llAdsBanner.setVisibility(View.VISIBLE);
            AdHelper.loadBanner(this, llNativeAdFullViewBanner, lnrAdsBanner, llAdsBanner, 0, false);
        } else {
            llAdsBanner.setVisibility(View.INVISIBLE);
        }

        // Initialize native ad containers
        LinearLayout lnrAds = findViewById(R.id.lnr_ads);
        LinearLayout llNativeAdFullView = findViewById(R.id.ll_nativeadfullview);
        LinearLayout llAds = findViewById(R.id.ll_ads);

        if (AdHelper.nativeEnabled) {
            llAds.setVisibility(View.VISIBLE);
            AdHelper.loadNative(this, llNativeAdFullView, lnrAds, llAds, 0, false);
        } else {
            llAds.setVisibility(View.INVISIBLE);
        }
    }

    private void setListeners() {

        // rl_qureka and rl_qureka2 are two separate views with identical handlers, each passing
        // this activity to DurationFormatter.openQureka.
        RelativeLayout qurekaLayout = findViewById(R.id.rl_qureka);
        qurekaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(VideoCallEndScreen.this);
            }
        });

        RelativeLayout qurekaLayout2 = findViewById(R.id.rl_qureka2);
        qurekaLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(VideoCallEndScreen.this);
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets whichever installed app handles this URI open the listing. This
                // screen is not finished, so the user comes back to it afterwards.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valmelin.hdvideoplayer.allvideodownloader"));
                startActivity(browserIntent);
            }
        });

        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Unlike the name screen, nothing is validated; every click goes straight to the
        // interstitial.
        agreeAndNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showInterstitial(VideoCallEndScreen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        Intent intent = new Intent(VideoCallEndScreen.this, VideoChatViewActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so back from VideoChatViewActivity does
                        // not return here.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                finish();
            }
        });
    }
}
