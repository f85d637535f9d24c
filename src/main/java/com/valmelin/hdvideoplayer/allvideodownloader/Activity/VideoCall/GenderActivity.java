/*
 * Lets the user pick one of two profile images before moving on to the age screen. Clicking an
 * image records the choice in selectedGender and gives only that image a border. Either next
 * control, if a choice exists, shows an interstitial and then opens VideoCall_Age_Activity and
 * finishes; with no choice it shows a "Select Gender" toast. The banner and native ads load only
 * when their AdHelper flags are on.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.DurationFormatter;

import de.hdodenhof.circleimageview.CircleImageView;

public class GenderActivity extends BaseActivity {

    public CircleImageView boyImage, girlImage;
    public ImageView nextButton, backButton;
    /**
     * 0 means nothing chosen, 1 the boy image and 2 the girl image; the value is not put into the
     * intent for the next screen.
     */
    public int selectedGender = 0;

    /**
     * Must run after setContentView; setListeners depends on the image and button fields found
     * here.
     */
    private void bindViews() {
        boyImage = findViewById(R.id.profile_boy);
        girlImage = findViewById(R.id.profile_girl);
        nextButton = findViewById(R.id.iv_next);
        backButton = findViewById(R.id.iv_back);
        LinearLayout lnr_ads = findViewById(R.id.lnr_ads_banner);
        LinearLayout ll_ads = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout ll_adview = findViewById(R.id.ll_ads_banner);
        if (AdHelper.bannerEnabled) {
            ll_adview.setVisibility(View.VISIBLE);
            AdHelper.loadBanner(GenderActivity.this, ll_ads, lnr_ads, ll_adview, 0, false);
        } else {
            // INVISIBLE keeps the banner's space in the layout, unlike GONE.
            ll_adview.setVisibility(View.INVISIBLE);
        }
        LinearLayout lnr_native = findViewById(R.id.lnr_ads);
        LinearLayout native_full_ad = findViewById(R.id.ll_nativeadfullview);
        LinearLayout ll_nativead = findViewById(R.id.ll_ads);
        if (AdHelper.nativeEnabled) {
            ll_nativead.setVisibility(View.VISIBLE);
            AdHelper.loadNative(GenderActivity.this, native_full_ad, lnr_native, ll_nativead, 0, false);
        } else {
            ll_nativead.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(GenderActivity.this);
            }
        });
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both images start without a border, so no selection shows until one is tapped.
        boyImage.setBorderWidth(0);
        girlImage.setBorderWidth(0);

        boyImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A width of 7 on the chosen image and 0 on the other keeps exactly one image
                // highlighted.
                selectedGender = 1;
                boyImage.setBorderWidth(7);
                girlImage.setBorderWidth(0);

            }
        });

        girlImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedGender = 2;
                boyImage.setBorderWidth(0);
                girlImage.setBorderWidth(7);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero means no choice yet, so the toast is shown and the screen stays.
                if (selectedGender != 0) {
                    AdHelper.showInterstitial(GenderActivity.this, new AdHelper.AdCallback() {
                        @Override
                        public void onComplete(boolean adShown) {
                            startActivity(new Intent(GenderActivity.this, VideoCall_Age_Activity.class));
                            // Finishing here means that going back from the age screen does not
                            // return to this one.
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(GenderActivity.this, "Select Gender", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The second next control repeats the same check and navigation as iv_next.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGender != 0) {
                    AdHelper.showInterstitial(GenderActivity.this, new AdHelper.AdCallback() {
                        @Override
                        public void onComplete(boolean adShown) {
                            startActivity(new Intent(GenderActivity.this, VideoCall_Age_Activity.class));
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(GenderActivity.this, "Select Gender", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * The screen finishes after the exit ad callback, whether or not an ad was shown.
     */
    @Override
    public void onBackPressed() {
        AdHelper.showExitAd(GenderActivity.this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);

        bindViews();
        setListeners();
    }
}
