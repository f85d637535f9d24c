/*
 * Runs the landing screen. onCreate inflates the layout, and init wires two click areas and starts
 * a banner load and a native ad load. button then attaches the letsgo handler, which must come
 * after init because init assigns iv_letsgo. Tapping letsgo shows an interstitial, and its
 * callback opens NextActivity or StartActivity according to AppPrefs.isNextscreen(). A back press
 * either opens a bottom-sheet exit dialog, whose done text closes the whole task, or falls back to
 * a double-tap check driven by tappedOnce and a two-second main-thread timer.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelin.hdvideoplayer.allvideodownloader.ExtraClass.Appcontroller;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.AppPrefs;
import app.prefs.DurationFormatter;

public class LetsgoActivity extends BaseActivity {
    public Button iv_letsgo;
    public Dialog exitDialog;
    /**
     * Worked timing on the double-tap path: a press at 0 s sets this flag and shows the toast, and
     * a press at 1.5 s finds it true and finishes. If the second press comes at 2.5 s, the timer
     * has already cleared the flag, so the toast shows again.
     */
    public boolean tappedOnce = false;

    /**
     * Must run after setContentView, since every view here comes from activity_letsgo.
     */
    private void init() {
        RelativeLayout rl_qureka = findViewById(R.id.rl_qureka);
        RelativeLayout rl_qureka_sec = findViewById(R.id.rl_qureka_sec);
        rl_qureka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(LetsgoActivity.this);
            }
        });
        // rl_qureka_sec is a second tap target that calls the same openQureka as rl_qureka.
        rl_qureka_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(LetsgoActivity.this);
            }
        });
        iv_letsgo = findViewById(R.id.iv_letsgo);
        LinearLayout ll_ads_banner = findViewById(R.id.lnr_ads_banner);
        LinearLayout ll_banner = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout ll_ads = findViewById(R.id.ll_ads_banner);
        // The local names cross the ids: ll_ads_banner holds R.id.lnr_ads_banner and ll_ads holds
        // R.id.ll_ads_banner. Check the ids, not the names, when editing this call.
        AdHelper.loadBanner(this, ll_banner, ll_ads_banner, ll_ads, 0, false);

        LinearLayout lnr_ads = findViewById(R.id.lnr_ads);
        LinearLayout ll_native = findViewById(R.id.ll_nativeadfullview);
        LinearLayout ll_native_ads = findViewById(R.id.ll_ads);
        // The last argument is true here, while the native loads on MainActivity and
        // AllVideo_Download_Screen pass false.
        AdHelper.loadNative(this, ll_native, lnr_ads, ll_native_ads, 0, true);

    }

    @Override
    public void onBackPressed() {
        // Show the exit dialog when an exit ad is ready or the dialog is enabled; otherwise require a second tap.
        if (AdHelper.nativeAd != null) {
            tappedOnce = false;
            showExitCustomDialog();
        } else {
            // isQurekaShow() is consulted only when AdHelper.nativeAd is null. So with that pref
            // on, the dialog opens even without a held native ad.
            if (AppPrefs.isQurekaShow()) {
                tappedOnce = false;
                showExitCustomDialog();
            } else {
                // tappedOnce is cleared on the dialog paths and two seconds after the first press,
                // the window for the second. finishAffinity also closes every activity beneath
                // this one in the task.
                if (tappedOnce) {
                    finishAffinity();
                } else {
                    tappedOnce = true;
                    Toast.makeText(this, "Please tap again!", Toast.LENGTH_SHORT).show();
                    // The Handler is bound to the main looper, so the reset runs on the UI thread
                    // that also reads tappedOnce in onBackPressed.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tappedOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    private void showExitCustomDialog() {
        // A new Dialog is built on every call. The field keeps only the most recent one.
        exitDialog = new Dialog(this);
        // A transparent ColorDrawable means only the inflated layout's own background is
        // drawn.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflating with a null parent drops the root's layout params, and setLayout below sizes
        // the window instead.
        exitDialog.setContentView(exitDialog.getLayoutInflater().inflate(R.layout.custom_exit_dialog, null));
        // Gravity.BOTTOM with MATCH_PARENT by WRAP_CONTENT gives a full-width
        // sheet anchored to the bottom edge.
        exitDialog.getWindow().setGravity(Gravity.BOTTOM);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The animation is written into the window attributes before show() at the end, so the
        // window is added with it.
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.ExitDialogAnimation;
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(true);
        // These lookups run on the dialog after its setContentView. The four views from
        // custom_exit_dialog are handed to loadExitNative.
        TextView txt_done = exitDialog.findViewById(R.id.txt_done);
        LinearLayout ll_ad_View = exitDialog.findViewById(R.id.llline);
        LinearLayout ll_banner = exitDialog.findViewById(R.id.llnative);
        TextView btnCallToAction = exitDialog.findViewById(R.id.ad_call_to_action);
        AdHelper.loadExitNative(this, ll_banner, ll_ad_View, btnCallToAction);
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appcontroller.isForeground is set before dismiss and finishAffinity, so the
                // static flag already reads true as the task closes. The listener reads the
                // exitDialog field when clicked.
                Appcontroller.isForeground = true;
                exitDialog.dismiss();
                finishAffinity();
            }
        });
        exitDialog.show();
    }

    private void button() {
        iv_letsgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(LetsgoActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        // The choice is made inside onComplete, so isNextscreen() is read when the
                        // callback fires, not at the moment of the tap.
                        if (AppPrefs.isNextscreen()) {
                            startActivity(new Intent(LetsgoActivity.this, NextActivity.class));
                        } else {
                            startActivity(new Intent(LetsgoActivity.this, StartActivity.class));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letsgo);
        // init must come before button, because button dereferences iv_letsgo and init is what
        // assigns it.
        init();
        button();
    }
}
