/*
 * Application subclass that, on process start, sets up a VPN SDK client with three transports and
 * a notification channel, signs in to two backends, and counts started activities so it can show a
 * full-screen app-open ad when the app returns from the background. onCreate stores itself in the
 * static instance, runs initSdks, then registers lifecycle callbacks. The start and stop callbacks
 * share activityCount and the static isForeground flag. loadAppOpenAd shows the ad as soon as it
 * loads, and falls back to the dialog built by createQurekaDialog when loading fails. Both login
 * paths store their token through AppPrefs.setAccessToken.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.ExtraClass;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.HydraTransportConfig;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.TransportConfig;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.UnifiedSDKConfig;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.northghost.caketube.OpenVpnTransportConfig;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import androidx.annotation.NonNull;

import app.prefs.DurationFormatter;
import app.prefs.AppPrefs;
import app.prefs.SessionManager;
import app.model.TokenResponse;
import app.api.TrafficApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Appcontroller extends Application {
    /**
     * Holds an object built here until onCreate replaces it with the running application;
     * getInstance and peekInstance return whatever it holds at that moment.
     */
    public static Appcontroller instance = new Appcontroller();

    /**
     * Number of activities between onStart and onStop; 0 means none is visible, which the start
     * callback uses to detect a return from the background.
     */
    public int activityCount = 0;

    public static final String VPN_CHANNEL_ID = "VPNMaster";


    public UnifiedSDK sdkClient;


    public Button playButton1,playButton2;
    /**
     * Starts true so the very first activity start of the process only clears it instead of
     * loading an ad; nothing sets it back to true.
     */
    public static boolean isForeground = true;
    /**
     * Set while an app-open ad is on screen; loadAppOpenAd sends no ad request while it is true,
     * so two ads are not stacked.
     */
    public static boolean isAdShowing = false;
    public AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback;
    public Dialog appOpenDialog;
    public LinearLayout continueLayout;
    public TrafficApi apiService;
    public RelativeLayout qurekaLayout;
    /**
     * Put into the login path in loginToApi and also used as the carrier id of the VPN client in
     * initSdks.
     */
    public String username = "YOUR_PARTNER_LOGIN";

    public String password = "YOUR_PARTNER_PASSWORD";

    /**
     * On API 26 and above, registers the channel that the NotificationConfig in initSdks names;
     * older versions have no channels, so nothing is done.
     */
    private void createVpnNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = VPN_CHANNEL_ID;
            String description = "VPN notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(VPN_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static Appcontroller getInstance() {
        if (instance == null) {
            instance = new Appcontroller();
        }
        return instance;
    }

    public static Appcontroller peekInstance() {
        return instance;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this application from here on.
        instance = this;

        initSdks();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.d("App_Controller", "onActivityCreated");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("App_Controller", "onActivityDestroyed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d("App_Controller", "onActivityPaused");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("App_Controller", "onActivityResumed");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                Log.d("App_Controller", "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("App_Controller", "onActivityStarted");

                // Example: on launch the first activity starts with count 0 and isForeground true,
                // so the flag becomes false and no ad loads. After the user leaves, the count
                // drops to 0, and the next start finds count 0 and isForeground false, so an ad is
                // requested. Moving between activities skips this branch because the new activity
                // starts before the old one stops.
                if (activityCount == 0) {
                    Log.d("App_Controller", "foreground = " + isForeground);
                    // Coming back from the background: load an app open ad
                    if (!isForeground) {
                        loadAppOpenAd(activity);
                    } else {
                        isForeground = false;
                    }
                }
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d("App_Controller", "onActivityStopped");
                activityCount--;
                if (activityCount == 0) {
                    Log.d("App_Controller", "background");
                }
            }
        });
    }

    /**
     * Builds the Retrofit client for TrafficApi and sends the partner login asynchronously; only a
     * successful response whose result is "OK" saves the token, while an HTTP error or network
     * failure is just logged.
     */
    private void loginToApi() {
        apiService = new Retrofit.Builder()
                .baseUrl("https://api-prod.northghost.com/partner/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TrafficApi.class);


        // Username and password are concatenated into the single path string handed to
        // TrafficApi.login.
        apiService.login("login?login=" + username + "&password=" + password).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(
                    Call<TokenResponse> call,
                    Response<TokenResponse> response
            ) {
                if (response.isSuccessful()) {


                    Log.d("ScratchActivity1", "LoginAPi_Token  =  response succ = " + response.body().result);
                    if (response.body().result.equals("OK")) {

                        Log.d("ScratchActivity1", "LoginAPi_Token  =  OK");

                        Log.d("ScratchActivity1", "LoginAPi_Token  =  access_token received");


                        // loginToVpn's success writes the same preference, so whichever callback
                        // finishes last decides the stored token.
                        AppPrefs.setAccessToken(response.body().accessToken);


                    }


                } else {

                    Log.d("ScratchActivity1", "LoginAPi_Token = " + response.message());

                }
            }

            @Override
            public void onFailure(
                    Call<TokenResponse> call,
                    Throwable t
            ) {
                Log.d("ScratchActivity1", "LoginAPi_Token onFailure= " + t.getMessage());
            }
        });


    }

    /**
     * Builds the load callback first and requests an ad only when none is showing; the callback
     * shows the loaded ad right away on the given activity.
     */
    private void loadAppOpenAd(Activity activity) {
        appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.d("Appopenads12", "load ");
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // Counter stored under this exact key, leading space included; the default
                        // 0 is used the first time, so the first dismissal stores 1.
                        int pref_count = SessionManager.getInt(activity, " how to many time add show in single day", 0);
                        SessionManager.putInt(activity, " how to many time add show in single day", pref_count + 1);


                        // Cleared on dismissal so a later return from the background may request a
                        // new ad; a failed show leaves the flag unchanged.
                        isAdShowing = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isAdShowing = true;
                    }
                });
                ad.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("Appopenads12", "failed ");
                // The fallback dialog appears only when AppPrefs allows it and no earlier dialog
                // is still showing, so repeated load failures do not stack dialogs.
                if (AppPrefs.isQurekaShow()) {
                    if (appOpenDialog != null && appOpenDialog.isShowing()) {
                    } else {
                        createQurekaDialog(activity);
                    }
                }
            }
        };
        if (!isAdShowing) {
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(activity, AppPrefs.getAppOpenId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
        }
    }

    /**
     * Builds a title-less, full-width dialog on a transparent background; the continue row closes
     * it, while both play buttons and the main layout call DurationFormatter.openQureka with the
     * activity passed in.
     */
    private void createQurekaDialog(Activity activity) {
        appOpenDialog = new Dialog(activity);
        appOpenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appOpenDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appOpenDialog.setContentView(R.layout.dialog_appopen_qureka);
        appOpenDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appOpenDialog.setCancelable(true);
        appOpenDialog.show();
        // Looked up after setContentView, which inflates the layout these ids belong to.
        continueLayout = appOpenDialog.findViewById(R.id.ll_continue);
        qurekaLayout = appOpenDialog.findViewById(R.id.rl_qureka);
        playButton1 = appOpenDialog.findViewById(R.id.btn_play1);
        playButton2 = appOpenDialog.findViewById(R.id.btn_play2);
        continueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appOpenDialog.dismiss();
            }
        });
        playButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(activity);
            }
        });
        playButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(activity);
            }
        });
        qurekaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(activity);
            }
        });
        // Back dismisses the dialog, and because onKey returns true for every key, all other keys
        // are swallowed too and setCancelable's own back handling never runs.
        appOpenDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    appOpenDialog.dismiss();
                }
                return true; // Return true to indicate that the key event is consumed
            }
        });
    }




    /**
     * Creates the notification channel before NotificationConfig refers to it and registers the
     * Hydra transport plus OpenVPN TCP and UDP. It then builds the client with IDFA disabled and
     * starts the two logins, which finish asynchronously in no fixed order.
     */
    public void initSdks() {
        createVpnNotificationChannel();

        ClientInfo clientInfo = ClientInfo.newBuilder()
                .baseUrl("https://d2isj403unfbyl.cloudfront.net")
                .carrierId(username)
                .build();


        List<TransportConfig> vpnModules = new ArrayList<>();
        vpnModules.add(HydraTransportConfig.create());
        vpnModules.add(OpenVpnTransportConfig.tcp());
        vpnModules.add(OpenVpnTransportConfig.udp());
        UnifiedSDK.update(vpnModules, CompletableCallback.EMPTY);


        UnifiedSDKConfig config = UnifiedSDKConfig.newBuilder()
                .idfaEnabled(false)
                .build();

        sdkClient = UnifiedSDK.getInstance(clientInfo, config);


        UnifiedSDK.update(
                NotificationConfig.newBuilder()
                        .title(getResources().getString(R.string.app_name))

                        .channelId(VPN_CHANNEL_ID)
                        .build()
        );


        UnifiedSDK.setLoggingLevel(2);

        loginToApi();


        loginToVpn();


    }

    public void loginToVpn() {


        Log.e("MainActivity12", "loginToVpn");
        AuthMethod request = AuthMethod.anonymous();
        // Calls the no-argument getInstance after initSdks has built the client from clientInfo
        // and config; an anonymous login stores the credentials' access token on success, and a
        // failure is only logged.
        UnifiedSDK.getInstance().getBackend().login(request, new com.anchorfree.vpnsdk.callbacks.Callback<User>() {
            @Override
            public void success(@NonNull User result) {

                AppPrefs.setAccessToken(result.getCredentials().getAccessToken());
                Log.e("MainActivity12", "success" + result);

            }

            @Override
            public void failure(@NonNull VpnException e) {
                Log.e("MainActivity12", "success = " + e);
            }
        });


    }


}
