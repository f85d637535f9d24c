/*
 * Shows a screen with one way onward, the next button. It loads a banner and a native ad into
 * their containers, gives both promo views one shared click handler, and starts StartActivity once
 * AdHelper.showInterstitial calls back.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.DurationFormatter;

/**
 * Second landing screen, chosen by the config's nextscreen flag: the promo banners, a banner and a
 * native slot, and one button that leads on to StartActivity after the interstitial.
 */
public class NextActivity extends BaseActivity {
    public Button iv_next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);
        // One listener object serves both promo views, so a tap on either does the same thing.
        View.OnClickListener openQureka = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(NextActivity.this);
            }
        };
        findViewById(R.id.rl_qureka).setOnClickListener(openQureka);
        findViewById(R.id.rl_qureka_sec).setOnClickListener(openQureka);

        LinearLayout ll_ads_banner = findViewById(R.id.lnr_ads_banner);
        LinearLayout ll_banner = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout ll_ads = findViewById(R.id.ll_ads_banner);
        // The container ids and arguments match those in LinkDownloaderActivity.initViews, so
        // activity_next must contain the same ids.
        AdHelper.loadBanner(this, ll_banner, ll_ads_banner, ll_ads, 0, false);

        LinearLayout lnr_ads = findViewById(R.id.lnr_ads);
        LinearLayout ll_native = findViewById(R.id.ll_nativeadfullview);
        LinearLayout ll_native_ads = findViewById(R.id.ll_ads);
        AdHelper.loadNative(this, ll_native, lnr_ads, ll_native_ads, 0, true);

        iv_next = findViewById(R.id.iv_next);
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(NextActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        // StartActivity starts only inside the callback, and this screen is not
                        // finished, so back from StartActivity returns here.
                        startActivity(new Intent(NextActivity.this, StartActivity.class));
                    }
                });
            }
        });
    }
}
