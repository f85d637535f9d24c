/*
 * Gathers a name before the video call flow. onCreate inflates the layout, initViews looks up the
 * views and starts any enabled banner and native ad loads, and setListeners then wires the clicks.
 * Two next controls (iv_next and btn_next) run the same check: the field must be non-empty, then
 * an interstitial runs and GenderActivity opens while this screen finishes. Only the emptiness of
 * the text is read; the name itself is not put into the Intent. Back, from the button or the
 * system, goes through the exit ad before finishing.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.DurationFormatter;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

public class UserNameActivity extends BaseActivity {

    /**
     * Public fields assigned only in initViews; they are null until onCreate has run it.
     */
    public ImageView backButton, nextButton;
    public EditText nameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name);

        // initViews must run before setListeners, because setListeners dereferences backButton,
        // nextButton and nameInput; reversing the calls throws a NullPointerException.
        initViews();
        setListeners();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        nameInput = findViewById(R.id.et_name);
        nextButton = findViewById(R.id.iv_next);

        // Initialize banner ad containers
        LinearLayout lnrAdsBanner = findViewById(R.id.lnr_ads_banner);
        LinearLayout llNativeAdFullViewBanner = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout llAdsBanner = findViewById(R.id.ll_ads_banner);

        // The static flag is read once, at creation. When it is false the container is made
        // INVISIBLE, not GONE, so it keeps its space in the layout.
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

        // Qureka
        RelativeLayout qurekaLayout = findViewById(R.id.rl_qureka);
        // Only hands this activity to DurationFormatter.openQureka; nothing else on this screen
        // changes on click.
        qurekaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(UserNameActivity.this);
            }
        });
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the overridden onBackPressed, so the on-screen back button and
                // the system back key both get the exit ad.
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty checks length only, so a name of a single space (length 1) passes, while
                // "" shows the error.
                boolean input = !nameInput.getText().toString().isEmpty();
                if (input) {
                    AdHelper.showInterstitial(UserNameActivity.this, new AdHelper.AdCallback() {
                        @Override
                        public void onComplete(boolean adShown) {
                            // Navigation waits for onComplete, so whether or not an ad was shown
                            // (adShown is ignored) the next screen opens only after the ad flow
                            // ends.
                            Intent intent = new Intent(UserNameActivity.this, GenderActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    // Focus moves to the field first, so the error icon and message appear where
                    // the user types.
                    nameInput.requestFocus();
                    nameInput.setError("Please Enter Name ");
                }
            }
        });

        // Same logic as the iv_next listener above; a change to validation or navigation must be
        // made in both.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean input = !nameInput.getText().toString().isEmpty();
                if (input) {
                    AdHelper.showInterstitial(UserNameActivity.this, new AdHelper.AdCallback() {
                        @Override
                        public void onComplete(boolean adShown) {
                            Intent intent = new Intent(UserNameActivity.this, GenderActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    nameInput.requestFocus();
                    nameInput.setError("Please Enter Name ");
                }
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
