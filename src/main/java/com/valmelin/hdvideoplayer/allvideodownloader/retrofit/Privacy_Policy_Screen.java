/*
 * Shows the privacy policy stored in AppPrefs as HTML with clickable links, but only after a
 * consent check reports internet; otherwise the whole task is closed. A banner ad and two promo
 * tiles are loaded on creation. The Next button shows an interstitial and then opens one of three
 * start screens, chosen by saved flags. Back needs two taps to exit.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.retrofit;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.LetsgoActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.NextActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.StartActivity;

import app.prefs.AdHelper;
import app.prefs.AppPrefs;
import app.prefs.AppState;
import app.prefs.DurationFormatter;

public class Privacy_Policy_Screen extends AppCompatActivity {

    public TextView privacyText;

    @Override
    public void onBackPressed() {

        // exitPressed is never reset, so after the first tap any later back press closes the task.
        if (exitPressed) {
            finishAffinity();
            return;
        }

        this.exitPressed = true;
        Toast.makeText(Privacy_Policy_Screen.this, "Please tap again to exit!", Toast.LENGTH_SHORT).show();
    }

    public boolean exitPressed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy__policy__screen);
        RelativeLayout qureka = findViewById(R.id.rl_qureka);
        RelativeLayout qureka_sec = findViewById(R.id.rl_qureka_sec);
        qureka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(Privacy_Policy_Screen.this);
            }
        });
        qureka_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(Privacy_Policy_Screen.this);
            }
        });
        LinearLayout lnrAds = findViewById(R.id.lnr_ads_banner);

        AdHelper.loadBanner(Privacy_Policy_Screen.this, findViewById(R.id.ll_nativeadfullview_banner), lnrAds, findViewById(R.id.ll_ads_banner),0,false);


        privacyText = findViewById(R.id.txt_privacy);
        TextView next_btn = findViewById(R.id.next);

        AppState.checkConsent(this, new AppState.ConsentCallback() {
            @Override
            public void onResult(boolean hasInternet) {
                if (hasInternet) {
        try {
        // A missing policy shows an error toast instead of empty text.
        if (AppPrefs.getPrivacyPolicyHtml() != null) {
            // Without LinkMovementMethod, links in the HTML would show but not respond to taps.
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            // API 24 and up use the flagged fromHtml overload, and older versions fall back to the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                privacyText.setText(Html.fromHtml(AppPrefs.getPrivacyPolicyHtml(), Html.FROM_HTML_MODE_COMPACT));
            else
                privacyText.setText(Html.fromHtml(AppPrefs.getPrivacyPolicyHtml()));
        } else
            Toast.makeText(Privacy_Policy_Screen.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
    } catch (NullPointerException ex) {
        ex.printStackTrace();
    } catch (Exception ex) {
        ex.printStackTrace();
    }
                } else {
                    // Without internet, this screen and every activity below it are closed.
                    finishAffinity();
                }
            }
        });
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showInterstitial(Privacy_Policy_Screen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        // LetsgoActivity wins if its flag is set, then NextActivity, otherwise
                        // StartActivity. This screen stays on the back stack.
                        if (AppPrefs.isLetsgoscreen())
                            startActivity(new Intent(Privacy_Policy_Screen.this, LetsgoActivity.class));
                        else if (AppPrefs.isNextscreen())
                            startActivity(new Intent(Privacy_Policy_Screen.this, NextActivity.class));
                        else
                            startActivity(new Intent(Privacy_Policy_Screen.this, StartActivity.class));
                    }
                });
            }
        });
    }

    /**
     * Loads every requested URL inside the same WebView, and returns true to mark the navigation
     * as handled so no outside app is opened.
     */
    public class UrlLoadingWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
