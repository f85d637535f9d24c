/*
 * Runs the home screen. onCreate inflates activity_main_sec and wires six source rows and five
 * icon buttons. Each one shows an interstitial through AdHelper and starts its target activity
 * only from the AdCallback, ignoring adShown. onCreate also starts one banner load and one native
 * ad load, and sets the VPN and video call icons VISIBLE or GONE from AppPrefs flags. After those
 * checks it applies TouchScaleEffect to all five icons. A back press goes through
 * AdHelper.showExitAd, and the activity finishes only when that call's callback completes.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook.FacebookDownloadActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Gallery.ImageGallery_Screen;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Instagram.InstaActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.ShareChat.ShareChatDownLoadActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.TikTok.TikTokActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Twitter.TwitterActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Video.VideoFolderListActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall.UserNameActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Whatsapp.WAstatusActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.valmelin.hdvideoplayer.allvideodownloader.retrofit.Connect_VN_Screen;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.AppPrefs;
import app.prefs.DurationFormatter;
import ui.touch.TouchScaleEffect;

public class MainActivity extends BaseActivity {
    public String fileName = "", filePath = "";
    /**
     * All five icons are assigned in onCreate after setContentView and are passed together to
     * TouchScaleEffect.ofAll.
     */
    public ImageView imgall_dowload, imgvideo_call, imgvideo_player, imgVpn, imgGallery;
    /**
     * These six rows use the same ids as on AllVideo_Download_Screen and open the same downloader
     * activities directly from the home screen.
     */
    public LinearLayout lnr_FB, lnr_Sharechat, lnr_whatsapp, lnr_instagram, lnr_tiktok, lnr_twitter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sec);
        imgall_dowload = findViewById(R.id.img_all_download);
        imgvideo_call = findViewById(R.id.img_videocall);
        imgvideo_player = findViewById(R.id.img_videoplayer);
        imgGallery = findViewById(R.id.img_gallery);
        // imgVpn is the view with id img_vpn. Its visibility and target follow the VPN
        // settings below.
        imgVpn = findViewById(R.id.img_vpn);
        // Unlike AllVideo_Download_Screen, this screen never changes rl_qureka's visibility, so it
        // keeps whatever activity_main_sec declares.
        RelativeLayout rl_qureka = findViewById(R.id.rl_qureka);
        rl_qureka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(MainActivity.this);
            }
        });
        lnr_FB = findViewById(R.id.lnr_facebook);
        lnr_whatsapp = findViewById(R.id.lnr_whatsapp);
        lnr_instagram = findViewById(R.id.lnr_insta);
        lnr_twitter = findViewById(R.id.lnr_twitter);
        lnr_tiktok = findViewById(R.id.lnr_tiktok);
        lnr_Sharechat = findViewById(R.id.lnr_share_chat);

        // Every row follows one pattern: showInterstitial, then startActivity inside onComplete. A
        // row therefore navigates only once AdHelper invokes the callback.
        lnr_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, WAstatusActivity.class));
                    }
                });
            }
        });

        lnr_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, InstaActivity.class));

                    }
                });
            }
        });

        // The Twitter, TikTok, ShareChat and Facebook rows differ only in the class passed to the
        // Intent.
        lnr_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, TwitterActivity.class));
                    }
                });
            }
        });

        lnr_tiktok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, TikTokActivity.class));
                    }
                });
            }
        });

        lnr_Sharechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, ShareChatDownLoadActivity.class));
                    }
                });
            }
        });

        lnr_FB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, FacebookDownloadActivity.class));
                    }
                });
            }
        });
        // These go to loadBanner in the order ll_banner, lnr_ads_banner, ll_ads. They are the same
        // three ids LetsgoActivity uses for its banner.
        LinearLayout lnr_ads_banner = findViewById(R.id.lnr_ads_banner);
        LinearLayout ll_banner = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout ll_ads = findViewById(R.id.ll_ads_banner);
        AdHelper.loadBanner(this, ll_banner, lnr_ads_banner, ll_ads, 0, false);

        LinearLayout lnr_ads = findViewById(R.id.lnr_ads);
        LinearLayout ll_native = findViewById(R.id.ll_nativeadfullview);
        LinearLayout ll_native_ads = findViewById(R.id.ll_ads);
        // The last argument is false here, as on AllVideo_Download_Screen, whereas LetsgoActivity
        // passes true.
        AdHelper.loadNative(this, ll_native, lnr_ads, ll_native_ads, 0, false);

        // Only visibility depends on the pref, while the icon's click target stays fixed. A GONE
        // icon takes no space and gets no clicks, so its listener below never fires.
        if (AppPrefs.isVpnShow()) {
            imgVpn.setVisibility(View.VISIBLE);
        } else {
            imgVpn.setVisibility(View.GONE);
        }

        // The same rule applies to the video call icon. With isVideocallShow() false,
        // UserNameActivity cannot be reached from this screen.
        if (AppPrefs.isVideocallShow()) {
            imgvideo_call.setVisibility(View.VISIBLE);
        } else {
            imgvideo_call.setVisibility(View.GONE);
        }

        // The effect is applied after the visibility checks and includes icons that were just set
        // to GONE. Those icons simply receive no touches. MODE_PRESS and 0.75F are passed as
        // given.
        TouchScaleEffect.ofAll(imgvideo_player, imgGallery, imgvideo_call, imgVpn, imgall_dowload).setMode(TouchScaleEffect.MODE_PRESS, 0.75F);
        // The all-download icon opens AllVideo_Download_Screen, which repeats the six source rows
        // and adds a download button.
        imgall_dowload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, AllVideo_Download_Screen.class));
                    }
                });
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, ImageGallery_Screen.class));
                    }
                });
            }
        });

        // The VPN icon opens Connect_VN_Screen, the same screen the VPN icon on
        // AllVideo_Download_Screen opens.
        imgVpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, Connect_VN_Screen.class));
                    }
                });
            }
        });

        // The video player icon opens VideoFolderListActivity through the same
        // interstitial-then-callback path.
        imgvideo_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, VideoFolderListActivity.class));
                    }
                });
            }
        });
        // The video call icon opens UserNameActivity. It is reachable only when the
        // isVideocallShow() branch above left the icon VISIBLE.
        imgvideo_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showInterstitial(MainActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(MainActivity.this, UserNameActivity.class));
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish() runs only inside the callback, so the activity stays open until showExitAd
        // invokes it. super.onBackPressed is never called here.
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                finish();
            }
        });
    }
}
