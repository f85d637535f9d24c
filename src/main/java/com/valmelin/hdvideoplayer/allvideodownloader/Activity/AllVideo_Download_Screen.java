/*
 * Builds a hub screen that routes to one downloader screen per source. Each row or button shows an
 * interstitial through AdHelper first. It starts the target activity only from the AdCallback's
 * onComplete, and it ignores adShown. All wiring happens once in onCreate, after setContentView,
 * because every findViewById lookup needs the inflated layout. onCreate also shows or hides the
 * native ad container from AdHelper.nativeEnabled. It picks the VPN icon or rl_qureka from
 * AppPrefs.isVpnShow(). The back icon reuses onBackPressed, so it behaves like the system back
 * key.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.valmelin.hdvideoplayer.allvideodownloader.retrofit.Connect_VN_Screen;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.AppPrefs;
import app.prefs.DurationFormatter;

public class AllVideo_Download_Screen extends BaseActivity {
    public ImageView ivBack;
    /**
     * These six rows each open one downloader activity. They are public but assigned only in
     * onCreate, so they are null until it has run.
     */
    public LinearLayout lnrFacebook, lnrInsta, lnrWhatsapp, lnrtiktok, lnrtwitter, lnrsharechat;
    public Button btnDownoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video__download__screen);
        ivBack = findViewById(R.id.iv_back);
        // The three containers go to loadNative in the order ll_banner, lnr_ads, ll_ads. Only
        // ll_ads has its visibility set by this screen.
        LinearLayout lnr_ads = findViewById(R.id.lnr_ads);
        LinearLayout ll_banner = findViewById(R.id.ll_nativeadfullview);
        LinearLayout ll_ads = findViewById(R.id.ll_ads);
        if (AdHelper.nativeEnabled) {
            // The container is made visible before loadNative is handed the
            // views to fill.
            ll_ads.setVisibility(View.VISIBLE);
            // The trailing 0 and false are passed as given. LetsgoActivity passes true in the last
            // position for its own native load.
            AdHelper.loadNative(this, ll_banner, lnr_ads, ll_ads, 0, false);
        } else {
            // INVISIBLE, unlike GONE, keeps the space ll_ads takes in the layout, so the views
            // around it stay where they are when native ads are off.
            ll_ads.setVisibility(View.INVISIBLE);
        }
        // The click listener is set whatever the visibility. A GONE view receives no touches, so
        // this handler only fires in the branch below where rl_qureka is VISIBLE.
        RelativeLayout rl_qureka = findViewById(R.id.rl_qureka);
        rl_qureka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(AllVideo_Download_Screen.this);
            }
        });
        ImageView iv_vpn = findViewById(R.id.img_vpn);
        // The VPN icon and rl_qureka are mutually exclusive. For either value of isVpnShow(),
        // exactly one of them is visible.
        if (AppPrefs.isVpnShow()) {
            iv_vpn.setVisibility(View.VISIBLE);
            rl_qureka.setVisibility(View.GONE);
        } else {
            iv_vpn.setVisibility(View.GONE);
            rl_qureka.setVisibility(View.VISIBLE);
        }
        // As with rl_qureka, the listener is attached in both cases, but it can only fire when
        // isVpnShow() made the icon visible.
        iv_vpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connect_VN_Screen is started inside onComplete, not after showInterstitial
                // returns, so the screen opens only once the ad flow calls back.
                AdHelper.showInterstitial(AllVideo_Download_Screen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(AllVideo_Download_Screen.this, Connect_VN_Screen.class));
                    }
                });
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going through onBackPressed rather than finish() keeps the back icon and the
                // system back key on one path.
                onBackPressed();
            }
        });


        // These ids must exist in activity_all_video__download__screen. findViewById returns null
        // for a missing id, and the setOnClickListener calls below would then throw
        // NullPointerException.
        lnrFacebook = findViewById(R.id.lnr_facebook);
        lnrWhatsapp = findViewById(R.id.lnr_whatsapp);
        lnrInsta = findViewById(R.id.lnr_insta);
        lnrtwitter = findViewById(R.id.lnr_twitter);
        lnrtiktok = findViewById(R.id.lnr_tiktok);
        lnrsharechat = findViewById(R.id.lnr_share_chat);
        btnDownoader = findViewById(R.id.btn_downloader);

        // The download button leads to DownloadActivity. Like each row below, it shows an
        // interstitial first and navigates from the callback whatever adShown is.
        btnDownoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(AllVideo_Download_Screen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(AllVideo_Download_Screen.this, com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.DownloadActivity.class));
                    }
                });
            }
        });

        // Each remaining row repeats the same pattern with a different target class. Changing one
        // row's target touches only its own onComplete.
        lnrWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(AllVideo_Download_Screen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(AllVideo_Download_Screen.this, com.valmelin.hdvideoplayer.allvideodownloader.Activity.Whatsapp.WAstatusActivity.class));
                    }
                });
            }
        });

        lnrInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(AllVideo_Download_Screen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(AllVideo_Download_Screen.this, com.valmelin.hdvideoplayer.allvideodownloader.Activity.Instagram.InstaActivity.class));
                    }
                });
            }
        });

        lnrtwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(AllVideo_Download_Screen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(AllVideo_Download_Screen.this, com.valmelin.hdvideoplayer.allvideodownloader.Activity.Twitter.TwitterActivity.class));
                    }
                });
            }
        });

        lnrtiktok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(AllVideo_Download_Screen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(AllVideo_Download_Screen.this, com.valmelin.hdvideoplayer.allvideodownloader.Activity.TikTok.TikTokActivity.class));
                    }
                });
            }
        });

        // The ShareChat row opens ShareChatDownLoadActivity by its fully qualified name. No import
        // is needed.
        lnrsharechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(AllVideo_Download_Screen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(AllVideo_Download_Screen.this, com.valmelin.hdvideoplayer.allvideodownloader.Activity.ShareChat.ShareChatDownLoadActivity.class));
                    }
                });
            }
        });

        // The order in which the listeners are attached has no effect, because each one fires only
        // for its own view.
        lnrFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(AllVideo_Download_Screen.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(AllVideo_Download_Screen.this, com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook.FacebookDownloadActivity.class));
                    }
                });
            }
        });
    }
}
