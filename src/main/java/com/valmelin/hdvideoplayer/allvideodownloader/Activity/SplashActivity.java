/*
 * Runs the launch sequence: it checks the network, loads remote app settings into AppPrefs, shows
 * a maintenance or update dialog when needed, and plays a full-screen ad before moving on to the
 * next screen. Control passes only through asynchronous callbacks. An optional location lookup
 * leads to fetchAppConfig, then an optional traffic reset, then loadAppOpenAd, and finally
 * proceedToNextScreen or stopVpnThenNavigate. The fields isSameDate and isVpnScreen are set by the
 * config response and read later in that chain, so their defaults of true apply whenever the
 * config request fails. AppState and Appcontroller flags are shared with the rest of the app.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valmelin.hdvideoplayer.allvideodownloader.ExtraClass.Appcontroller;
import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.valmelin.hdvideoplayer.allvideodownloader.retrofit.Connect_VN_Screen;
import com.onesignal.OneSignal;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.AppPrefs;
import app.prefs.AppState;
import app.prefs.DurationFormatter;
import app.model.ConfigResponse;
import app.model.GeoLocation;
import app.model.TokenResponse;
import app.api.ApiConfig;
import app.api.TrafficApi;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends BaseActivity {
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public InterstitialAd admobInterstitialAd;
    /**
     * Interstitial unit id, read from AppPrefs each time loadInterstitialAd runs; it stays empty
     * until then.
     */
    public String ads_id = "";
    /**
     * region, country and city are filled only by a successful location lookup and are copied into
     * AppPrefs, which fetchAppConfig then sends with its request.
     */
    public String region;
    public String country;
    public String city;
    /**
     * Static but rebuilt on every fetchPublicIp call, so it holds whichever client was built last.
     */
    public static TrafficApi ipApiService;

    //AppUpdate
    public static TrafficApi configService;
    public TextView msgTxtView;
    public Button okBtn, cancelBtn;
    /**
     * Dialog from showMaintenanceDialog; its click listeners read this field, so a second call
     * would replace the reference they use.
     */
    public Dialog configDialog;

    //Add Traffic Limit
    public TrafficApi apiService;
    /**
     * Set by fetchAppConfig before routeAfterSetup reads it; it stays true if the config request
     * fails, so no traffic reset runs then.
     */
    public boolean isSameDate = true;
    /**
     * Set from the config response's vpnShow; when the request fails it stays true, which sends a
     * disconnected user to Connect_VN_Screen.
     */
    public boolean isVpnScreen = true;
    public String publicIp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Shared flag in Appcontroller, set as soon as the splash is created.
        Appcontroller.isForeground = true;
        // Check internet and initialize app
        if (AdHelper.isNetworkAvailable(SplashActivity.this)) {
            // Only a reachable network starts the chain; without one the user can only retry or
            // leave.
            initServices();
        } else {
            showNoInternetDialog();
        }
    }

    private void initServices() {
        // Fetch public IP and app configuration
        if (AppState.isConnected) {
            // An existing connection skips the location lookup, so the request uses the location
            // names already stored in AppPrefs.
            fetchAppConfig();
        } else {
            // The lookup continues to fetchAppConfig whether it succeeds or fails.
            fetchPublicIp();
        }
        // Initialize OneSignal
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        // Push setup runs right after the config request is queued and does not wait for it; a
        // failure to subscribe is only printed.
        try {
            //Initialize Firebase
            FirebaseMessaging.getInstance().subscribeToTopic("allvideodownloader_rg").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchAppConfig() {
        // Created once and kept in a static field, so later splash instances reuse the same
        // client.
        if (configService == null) {
            configService = ApiConfig.getClient().create(TrafficApi.class);
        }
        // The package name and the stored country, state and city are sent as query values; the
        // response callback runs on the main thread, so it can show dialogs.
        configService.getAppConfig(getPackageName(), AppPrefs.getCountryNameVpn(), AppPrefs.getStateNameVpn(), AppPrefs.getCityNameVpn()).enqueue(new Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                // A successful status is treated as having a body with package info; every field
                // below is copied into AppPrefs before any branching.
                if (response.isSuccessful()) {
                    ConfigResponse.ConfigSettings config = response.body().getPackageInfo();
                    Log.d("spalsh_ads", "onResponse: " + new Gson().toJson(config));
                    AppPrefs.setAdsClick(config.getAdsClick());
                    AppPrefs.setMaintenanceCount(config.getMaintenance());
                    AppPrefs.setBackClick(config.getBackClick());
                    AppPrefs.setAdsOpenTime(config.getAdsOpenTime());
                    AppPrefs.setAdsClickTime(config.getAdsClickTime());
                    AppPrefs.setIsQureka(config.getIsQureka());
                    AppPrefs.setRecordId(config.getConfigId());
                    AppPrefs.setPackageName(config.getPackageName());
                    AppPrefs.setAdmobBannerId(config.getAdmobBannerId());
                    AppPrefs.setAdmobNativeId(config.getAdmobNativeId());
                    AppPrefs.setAdmobNativeTwo(config.getAdmobNativeTwo());
                    AppPrefs.setAdmobInterstitialId(config.getAdmobInterstitialId());
                    AppPrefs.setVersionCode(config.getVersionCode());
                    AppPrefs.setVersionName(config.getVersionName());
                    AppPrefs.setAppMsg(config.getAppMsg());
                    AppPrefs.setUpdateUrl(config.getUpdateUrl());
                    AppPrefs.setIsUpdate(config.getIsUpdate());
                    AppPrefs.setAdsType(config.getAdsType());
                    AppPrefs.setSplashAdsType(config.getSplashAdsType());
                    AppPrefs.setLink(config.getLink());
                    AppPrefs.setPrivacyPolicy(config.getPrivacyPolicy());
                    AppPrefs.setAppOpenId(config.getAppOpenId());
                    AppPrefs.setIsLive(config.getIsLive());
                    // Some values are read as public fields instead of getters; they go into
                    // AppPrefs the same way.
                    AppPrefs.setAppOpenClick(config.appOpenInterstitialClick);
                    AppPrefs.setAppOpenInterShow(config.appOpenInterstitialShow);
                    AppPrefs.setPrivacyPolicyHtml(response.body().privacyPolicy);
                    AppPrefs.setLetsgoscreen(config.letsGoScreen);
                    AppPrefs.setNextscreen(config.nextScreen);
                    AppPrefs.setRendomserver(config.randomServer);
                    AppPrefs.setServerShort(config.countryCode);
                    AppPrefs.setServerName(config.countryName);
                    AppPrefs.setServerImage(config.imagesUrl);
                    // Kept in memory only, in AppState, so the list lasts only for this process.
                    AppState.serverList = response.body().countryList; // Store serverList into App


                    // The server date is handled as an opaque string and is only checked for
                    // equality below.
                    String formattedDate = response.body().Date;
                    isVpnScreen = response.body().vpnShow;
                    AppPrefs.setVpnShow(isVpnScreen);

                    Log.d("Splash_app_open", "formattedDate = " + formattedDate);
                    Log.d("Splash_app_open", "pre Date = " + AppPrefs.getVpnTimeDate());

                    // The stored date is compared with the server's date string. Any difference,
                    // including the first run when nothing matching is stored yet, clears
                    // isSameDate so the traffic reset runs once. The new date is then saved, so
                    // the next launch with the same date skips the reset.
                    if (!AppPrefs.getVpnTimeDate().equals(formattedDate)) {
                        Log.d("Splash_app_open", "Not Match");
                        isSameDate = false;
                        AppPrefs.setVpnTimeDate(formattedDate);
                    } else {
                        isSameDate = true;
                        Log.d("Splash_app_open", " Match");
                    }

                    // Text flags become booleans by a case-insensitive match: "TRUE" or "True"
                    // gives true, and any other text gives false.
                    if (config.getVideocallShow().toLowerCase().equals("true")) {
                        AppPrefs.setVideocallShow(true);
                    } else {
                        AppPrefs.setVideocallShow(false);
                    }

                    if (config.getIsProjectorShow().toLowerCase().equals("true")) {
                        AppPrefs.setProjectorShow(true);
                    } else {
                        AppPrefs.setProjectorShow(false);
                    }

                    // Same pattern with "yes"; this flag decides later whether a failed app-open
                    // ad shows the showQurekaDialog screen or tries an interstitial.
                    if (response.body().getPackageInfo().getIsQureka().toLowerCase().equals("yes")) {
                        AppPrefs.setQurekaShow(true);
                    } else {
                        AppPrefs.setQurekaShow(false);
                    }

                    // Maintenance is checked before the version, so a maintenance value of 1 shows
                    // mode 1 even when an update is also due.
                    if (response.body().getPackageInfo().getMaintenance() == 1) {
                        showMaintenanceDialog(1, response.body().getPackageInfo().getAppMsg(), response.body().getPackageInfo().getUpdateUrl());
                    } else {
                        // An update dialog appears only when the installed version is strictly
                        // lower, for example "1.2" against "1.3" gives -1; an equal or higher
                        // version goes on with setup.
                        if (compareVersions(getAppVersionName(), response.body().getPackageInfo().getVersionName()) == -1) {
                            showMaintenanceDialog(2, response.body().getPackageInfo().getAppMsg(), response.body().getPackageInfo().getUpdateUrl());
                        } else {
                            routeAfterSetup();
                        }
                    }
                } else {
                    // An error status goes on as a failed request does.
                    proceedToNextScreen();
                }
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable throwable) {
                // A network or parsing failure skips the dialogs and the traffic reset and goes
                // straight to navigation, with isVpnScreen still true.
                Log.d("prefrences", "onFailure: " + throwable.toString());
                proceedToNextScreen();
            }
        });
    }

    private void fetchPublicIp() {

        // A fresh Retrofit client is built for each lookup with a Gson converter, so GeoLocation
        // is parsed from JSON.
        ipApiService = new Retrofit.Builder().baseUrl("http://ip-api.com/json/").addConverterFactory(GsonConverterFactory.create()).build().create(TrafficApi.class);
        ipApiService.getGeoLocation().enqueue(new Callback<GeoLocation>() {
            @Override
            public void onResponse(Call<GeoLocation> call, Response<GeoLocation> response) {
                // Only a successful response updates the stored location; on an error status the
                // older values in AppPrefs stay and are sent with the config request.
                if (response.isSuccessful()) {
                    region = response.body().getRegionName();
                    country = response.body().getCountry();
                    city = response.body().getCity();
                    AppPrefs.setStateNameVpn(region);
                    AppPrefs.setCountryNameVpn(country);
                    AppPrefs.setCityNameVpn(city);
                    Log.d("publicip", "Region = " + region);
                    Log.d("publicip", "Country = " + country);

                } else {
                    Log.d("publicip", "onResponse: failed");
                }
                // Both outcomes end in fetchAppConfig, so a lookup failure never stops the launch.
                fetchAppConfig();
            }

            @Override
            public void onFailure(Call<GeoLocation> call, Throwable throwable) {
                Log.d("publicip", "onfailure: failed");
                fetchAppConfig();
            }
        });
    }

    // Returns -1, 0 or 1 when version1 is lower, equal or higher than version2
    public int compareVersions(String version1, String version2) {
        // The dot is escaped because split takes a regular expression, where an unescaped dot
        // matches any character.
        String[] v1Parts = version1.split("\\.");
        String[] v2Parts = version2.split("\\.");

        // Parts are compared as numbers up to the shorter length, so "1.10" against "1.9" compares
        // 10 with 9 and returns 1, where a text comparison would not.
        int length = Math.min(v1Parts.length, v2Parts.length);
        for (int i = 0; i < length; i++) {
            // Each compared part must be a plain integer, or Integer.valueOf throws
            // NumberFormatException.
            int v1 = Integer.valueOf(v1Parts[i]);
            int v2 = Integer.valueOf(v2Parts[i]);
            if (v1 < v2) return -1;
            if (v1 > v2) return 1;
        }
        if (v1Parts.length == v2Parts.length) {
            return 0;
        }

        // When the shared parts are equal, the longer string counts as higher: "1.2.1" against
        // "1.2" returns 1, and "1.2.0" against "1.2" also returns 1.
        return (v1Parts.length > v2Parts.length) ? 1 : -1;
    }

    private String getAppVersionName() {
        // "1.0" is returned when the package lookup throws, and that value is what gets compared
        // with the server version.
        String versionName = "1.0";
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // On a new day the traffic limit is reset first, otherwise the app-open ad is loaded
    private void routeAfterSetup() {
        // isSameDate is false only when the server date changed on this launch. The reset path
        // then ends in loadAppOpenAd too, so both branches reach the ad.
        if (!isSameDate) {
            resetTrafficLimit();
        } else {
            loadAppOpenAd();
        }
    }

    private void proceedToNextScreen() {
        // The AdHelper preparation runs before any branch, so it happens even when the VPN is
        // stopped first.
        AdHelper.prepareActivity(SplashActivity.this);

        // A connected user with VPN screens turned off has the VPN stopped first. A connected user
        // with them turned on goes straight to a content screen. A disconnected user goes to
        // Connect_VN_Screen when VPN screens are turned on.
        if (AppState.isConnected) {
            if (!isVpnScreen) {
                stopVpnThenNavigate();
            } else {
                // The order of preference is the lets-go flag, then the next flag, and otherwise
                // StartActivity.
                if (AppPrefs.isLetsgoscreen()) {
                    startActivity(new Intent(SplashActivity.this, LetsgoActivity.class));
                } else if (AppPrefs.isNextscreen()) {
                    startActivity(new Intent(SplashActivity.this, NextActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                }

                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        } else {
            // Disconnected case: isVpnScreen decides between the VPN connect screen and the usual
            // screen choice.
            if (isVpnScreen) {
                startActivity(new Intent(SplashActivity.this, Connect_VN_Screen.class));
                finish();
            } else {
                if (AppState.isConnected) {
                    stopVpnThenNavigate();
                } else {
                    if (AppPrefs.isLetsgoscreen()) {
                        startActivity(new Intent(SplashActivity.this, LetsgoActivity.class));
                    } else if (AppPrefs.isNextscreen()) {
                        startActivity(new Intent(SplashActivity.this, NextActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                    }

                    finish();
                }
            }
        }
    }

    private void loadAppOpenAd() {
        // The three AdHelper calls run before the app-open request, so later screens have their
        // ads loading whether or not this ad succeeds.
        AdHelper.preloadAds(this);
        AdHelper.prepareAds(this);
        AdHelper.preloadActivityAds(this);
        // The callback is kept in a field and passed to AppOpenAd.load below; every outcome ends
        // in navigation, the promo dialog or an interstitial attempt.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                Log.d("app_open_ads", "load ");
                // The content callback is attached before show, so dismissal and show failure are
                // both caught and each leads to proceedToNextScreen.
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // isAdShowing is set true when the ad appears and cleared on dismissal,
                        // before navigating.
                        Appcontroller.isAdShowing = false;
                        proceedToNextScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Appcontroller.isAdShowing = true;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("app_open_ads", "failed Aderror " + adError.getMessage());
                        proceedToNextScreen();
                    }
                });
                appOpenAd.show(SplashActivity.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("app_open_ads", "failed " + loadAdError.getMessage());

                // On a load failure, the isQurekaShow flag from fetchAppConfig chooses between the
                // custom dialog and an interstitial.
                if (AppPrefs.isQurekaShow()) {
                    showQurekaDialog();
                } else {
                    loadInterstitialAd(SplashActivity.this);
                }
            }
        };

        Log.d("app_open_ads", "OpenAppAdsId:" + AppPrefs.getAppOpenId());

        AdRequest adRequest = new AdRequest.Builder().build();
        // The unit id comes from AppPrefs, which was filled from the config response on this
        // launch or kept from an earlier one if that response failed.
        AppOpenAd.load(this, AppPrefs.getAppOpenId(), adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    // Resets the traffic and sets a 1000 MB limit
    private void resetTrafficLimit() {
        // The value 1048576000 is 1000 × 1048576 bytes, the 1000 MB in the comment above.
        checkAndResetTraffic(1048576000);
    }

    public Dialog openAppDialog;
    public LinearLayout continueLayout;
    public RelativeLayout qurekaLayout;
    public Button playButtonOne, playButtonTwo;

    private void showQurekaDialog() {
        // Built on each call with no title and a transparent background, so only the layout's own
        // shapes are visible.
        openAppDialog = new Dialog(SplashActivity.this);
        openAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        openAppDialog.setContentView(R.layout.dialog_appopen_qureka);
        openAppDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close it; only the continue area or the Back key leaves this
        // dialog.
        openAppDialog.setCancelable(false);
        // isAdShowing stays true while this dialog is up and is cleared by both exit paths below.
        Appcontroller.isAdShowing = true;
        openAppDialog.show();

        // These views are looked up after show, when the content view is in place.
        continueLayout = openAppDialog.findViewById(R.id.ll_continue);
        qurekaLayout = openAppDialog.findViewById(R.id.rl_qureka);
        playButtonOne = openAppDialog.findViewById(R.id.btn_play1);
        playButtonTwo = openAppDialog.findViewById(R.id.btn_play2);

        // Continue clears the flag, closes the dialog and navigates; this path and Back are the
        // two ways forward from here.
        continueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Appcontroller.isAdShowing = false;
                openAppDialog.dismiss();
                proceedToNextScreen();

            }
        });

        // The two play buttons and the banner area all call DurationFormatter.openQureka and leave
        // the dialog open.
        playButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(SplashActivity.this);
            }
        });

        playButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(SplashActivity.this);
            }
        });

        qurekaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(SplashActivity.this);
            }
        });

        openAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back acts only on key-up, so one press triggers one navigation and not two.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Appcontroller.isAdShowing = false;
                    openAppDialog.dismiss();
                    proceedToNextScreen();
                }
                // Returning true for every key consumes them all, including the Back key-down, so
                // the dialog cannot be closed in any other way.
                return true;
            }

        });
    }

    /**
     * dialogMode selects the mode: 1 for maintenance, 2 for an update, 3 for the no-internet
     * text. In modes 1 and 3 OK closes the activity.
     */
    private void showMaintenanceDialog(final int dialogMode, String appMsg, String url) {
        // A new dialog is built on each call and set as not cancelable, so the user must pick a
        // button.
        configDialog = new Dialog(SplashActivity.this);
        configDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        configDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        configDialog.setContentView(R.layout.dialog_undermaintenanace);
        configDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        configDialog.setCancelable(false);
        configDialog.show();

        msgTxtView = configDialog.findViewById(R.id.tv_maintenance_msg);
        okBtn = configDialog.findViewById(R.id.btn_ok);
        cancelBtn = configDialog.findViewById(R.id.btn_cancel);

        // Only mode 2 relabels OK and makes the cancel button visible; any other cancel visibility
        // comes from the layout.
        if (dialogMode == 2) {
            okBtn.setText("Update");
            cancelBtn.setVisibility(View.VISIBLE);
        }

        // Mode 3 ignores appMsg and uses fixed text; modes 1 and 2 show the server message.
        if (dialogMode == 3) {
            msgTxtView.setText("Internet is required to use this app");
        } else {
            msgTxtView.setText(appMsg);
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogMode == 1) {
                    finish();
                } else if (dialogMode == 2) {
                    final String appPackageName = getPackageName();
                    try {
                        // In update mode the URL from the config is opened and the dialog stays
                        // open, so returning from the store leaves the user blocked here again.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Without an app that can handle the link, a toast is shown and the dialog
                        // stays.
                        Toast.makeText(SplashActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                } else if (dialogMode == 3) {
                    finish();
                }

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1, cancel closes the dialog and goes on to the app-open ad without the
                // traffic reset; in every other mode it closes the activity.
                if (dialogMode == 1) {
                    configDialog.dismiss();
                    loadAppOpenAd();
                } else {
                    finish();
                }
            }
        });
    }

    private AlertDialog.Builder showNoInternetDialog() {
        // Shown when onCreate finds no network; the builder is returned, but onCreate ignores it.
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle("Internet is required to use this app");
        // OK finishes the splash, so the app leaves without loading anything.
        builder.setPositiveButton("ok", (dialog, id) -> {
            finish();
        });

        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The network is checked again when Retry is tapped. If it is up, fetchPublicIp
                // runs directly, so the location lookup always comes first on this path.
                if (AdHelper.isNetworkAvailable(SplashActivity.this)) {
                    fetchPublicIp();
                    dialog.cancel();
                } else {
                    dialog.cancel();
                    // Still offline: this dialog is cancelled and a new one is built by calling
                    // this method again, once for each failed retry.
                    showNoInternetDialog();
                }
            }
        });

        builder.setCancelable(false);
        try {
            // show can throw if the window is gone, for example after the activity finishes; the
            // exception is only printed.
            builder.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return builder;
    }

    // Stops the VPN, then opens the next screen
    public void stopVpnThenNavigate() {
        // The stop request is asynchronous, so navigation waits for the callback and does not
        // happen right after this call.
        UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
            @Override
            public void complete() {
                // The shared VPN flags are cleared before leaving, so later screens see the VPN as
                // off.
                AppState.vpnStarted = false;
                AppState.isConnected = false;
                if (AppPrefs.isLetsgoscreen()) {
                    startActivity(new Intent(SplashActivity.this, LetsgoActivity.class));
                } else if (AppPrefs.isNextscreen()) {
                    startActivity(new Intent(SplashActivity.this, NextActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                }
                finish();
            }

            @Override
            public void error(@NonNull VpnException exception) {
                // A failed stop still leaves the splash the same way.
                complete();
            }
        });
    }

    //Add traffic limit function
    private void checkAndResetTraffic(long bytes) {
        // A progress indicator covers the request and is hidden in both callbacks before the next
        // step starts.
        AppState.showProgress(SplashActivity.this);
        apiService = new Retrofit.Builder().baseUrl("https://developer.anchorfree.com/api/prod/partner/subscribers/").addConverterFactory(GsonConverterFactory.create()).build().create(TrafficApi.class);
        // The subscriber id and access token from AppPrefs are joined into a path relative to the
        // base URL, giving id + "/traffic?access_token=" + token.
        apiService.deleteTraffic(String.valueOf(AppPrefs.getAuraUserId()) + "/traffic?" + "access_token=" + AppPrefs.getAccessToken()).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                AppState.hideProgress();
                if (response.isSuccessful()) {
                    Log.d("ScratchActivity1", "Delete_ApiCall  =  OK");
                    // The limit is added only after the delete succeeds. On an error status or a
                    // failure the ad step runs with the old traffic left in place.
                    addTraffic(bytes);
                } else {
                    loadAppOpenAd();
                    Log.d("ScratchActivity1", "Delete_ApiCall = " + response.message());
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable th) {
                AppState.hideProgress();
                loadAppOpenAd();
            }
        });
    }

    //Add Traffic Limit
    private void addTraffic(long bytes) {
        // A new client is built and replaces apiService, with its own progress indicator.
        AppState.showProgress(SplashActivity.this);
        apiService = new Retrofit.Builder().baseUrl("https://developer.anchorfree.com/api/prod/partner/subscribers/").addConverterFactory(GsonConverterFactory.create()).build().create(TrafficApi.class);
        // The limit travels as a query value, for example traffic_limit=1048576000 from
        // resetTrafficLimit.
        apiService.addTrafficLimit(String.valueOf(AppPrefs.getAuraUserId()) + "/traffic?" + "access_token=" + AppPrefs.getAccessToken() + "&traffic_limit=" + String.valueOf(bytes)).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                AppState.hideProgress();
                if (response.isSuccessful()) {
                    Log.d("ScratchActivity1", "Add_Trafic_size  =  OK");
                    // Every outcome, success, error status or failure, continues to loadAppOpenAd,
                    // so the launch never stops at the traffic step.
                    loadAppOpenAd();
                } else {
                    Log.d("ScratchActivity1", "Add_Trafic_size = " + response.message());
                    loadAppOpenAd();
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable th) {
                AppState.hideProgress();
                loadAppOpenAd();
            }
        });
    }

    /* ========================================================== Interstitial Ads ===========================================================================*/
    private void loadInterstitialAd(final Activity activity) {
        // The unit id is read from AppPrefs when this runs, after fetchAppConfig has had a chance
        // to store the value from the server.
        ads_id = AppPrefs.getAdmobInterstitialId();
        AdRequest adRequest = new AdRequest.Builder().build();

        // This is the last fallback after the app-open ad fails to load; every path here ends in
        // proceedToNextScreen.
        InterstitialAd.load(activity, ads_id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The interstitialAd reference will be null until
                // an ad is loaded.
                admobInterstitialAd = interstitialAd;
                Log.d("Admob_full", "onAdLoaded");
                // The ad is shown as soon as it loads, with no later display step.
                admobInterstitialAd.show(activity);
                admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("Admob_full", "The ad was dismissed.");
                        // Dismissal and a show failure both navigate; nothing else moves the user
                        // past this ad.
                        proceedToNextScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when a fullscreen content is shown.
                        admobInterstitialAd = null;
                        Log.d("Admob_full", "The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        Log.d("Admob_full", "The ad failed to show.");
                        proceedToNextScreen();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("Admob_full", loadAdError.getMessage());
                // A load failure clears the reference and navigates at once, so a missing
                // interstitial does not keep the user on the splash.
                admobInterstitialAd = null;
                Log.d("Admob_full", "onAdFailedToLoad = " + loadAdError.getCode());
                proceedToNextScreen();
            }
        });
    }
}
