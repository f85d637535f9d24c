/*
 * Runs the VPN connect screen: it picks or shows a server, connects or disconnects through the VPN
 * SDK when the power button is tapped, and mirrors the session state into the status text and the
 * shared AppState flags. A tap passes a consent check and the system VPN permission before
 * startConnecting and connectVpn start a session. A successful connect goes through updateStatus
 * into showStatus, which shows an interstitial and moves on to Privacy_Policy_Screen. While
 * connected, a main-thread Handler polls remaining traffic every 10 seconds. Once used traffic
 * reaches the limit, two chained HTTP calls reset the account to 1000 MB.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.retrofit;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anchorfree.partner.api.response.RemainingTraffic;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.rules.TrafficRule;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.tuyenmonkey.mkloader.MKLoader;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.prefs.AdHelper;
import app.prefs.AppPrefs;
import app.prefs.AppState;
import app.model.ConfigResponse;
import app.model.TokenResponse;
import app.api.ApiConfig;
import app.api.TrafficApi;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The status TextView also serves as the screen's state. Its text is switch_on when idle,
 * switch_off when connected, and anything else while busy, and tap handling reads it back to
 * decide what to do.
 */
public class Connect_VN_Screen extends AppCompatActivity {
    public LinearLayout connectLayout;
    public TextView statusText, countryText;
    public ImageView powerIcon;
    public ImageView flagImage;
    /**
     * Bound to the main looper, so the poll and the back-press reset run on the UI thread and may
     * touch views directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public TrafficApi trafficApi;

    /**
     * Reschedules itself after each fetch, so one post starts a chain that runs until
     * removeCallbacks(pollRunnable) stops it.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            fetchTrafficInfo();
            // This is the only place the chain renews itself, and it does so even when the fetch
            // fails, since the failure callback is empty.
            handler.postDelayed(this, 10_000); // call again after 10s
        }
    };


    /**
     * 1048576000 bytes = 1000 × 1024 × 1024, which formatMegabytes would show as "1000".
     */
    private void addFreeTraffic() {
        // 1000 MB
        prepareTrafficLimit(1048576000);
    }

    /**
     * Static forwarders like this one let anonymous callbacks reach private members through an
     * explicit screen reference.
     */
    public static void addFreeTrafficFor(Connect_VN_Screen screen) {
        screen.addFreeTraffic();
    }

    /**
     * The result arrives asynchronously in onTrafficUpdated, which may stop the polling and start
     * the traffic reset.
     */
    private void fetchTrafficInfo() {
        UnifiedSDK.getInstance().getBackend()
                .remainingTraffic(new com.anchorfree.vpnsdk.callbacks.Callback<RemainingTraffic>() {
                    @Override
                    public void success(RemainingTraffic info) {
                        onTrafficUpdated(info);
                    }

                    // Failures are ignored, so the display simply keeps its last state until the
                    // next poll.
                    @Override
                    public void failure(VpnException exception) {
                    }
                });

    }

    public static void fetchTrafficFor(Connect_VN_Screen screen) {
        screen.fetchTrafficInfo();
    }
    public static Handler getHandler(Connect_VN_Screen screen) {
        return screen.handler;
    }
    /**
     * Set by the first back tap while no session is active; a second tap while it is still true
     * closes the whole task.
     */
    public boolean exitPressed = false;
    public MKLoader loader;

    @Override
    public void onBackPressed() {
        // With a live session, back behaves normally and the app does not exit.
        if (AppState.isSessionActive) {
            super.onBackPressed();
        } else {
            if (exitPressed) {
                finishAffinity();
                return;
            }

            this.exitPressed = true;
            Toast.makeText(Connect_VN_Screen.this, "Please tap again to exit!", Toast.LENGTH_SHORT).show();
            // The second tap counts only within two seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connect__v_p_n__screen);
        LinearLayout lnrAds = findViewById(R.id.lnr_ads);
        AdHelper.loadNative(Connect_VN_Screen.this, findViewById(R.id.ll_nativeadfullview), lnrAds, findViewById(R.id.ll_ads),0,true);
        // In random server mode, each creation overwrites the saved server code, name and image
        // with one entry of AppState.serverList.
        if (AppPrefs.isRendomserver()) {
            Random random = new Random();
            List<ConfigResponse.CountryInfo> serverList = AppState.serverList;

            // Check if serverList is null or empty
            if (serverList == null || serverList.isEmpty()) {
                // If the server list is empty or null, redirect to the Privacy_Policy_Screen
                Intent i = new Intent(Connect_VN_Screen.this, Privacy_Policy_Screen.class);
                startActivity(i);
                finish(); // Close the current activity
            } else {
                // If serverList is valid, proceed with selecting a random server
                int randomIndex = random.nextInt(serverList.size()); // Get a random index
                String selectedCountry = serverList.get(randomIndex).code; // Short name
                String selectedCountryName = serverList.get(randomIndex).name; // Display name
                String selectedCountryImage = serverList.get(randomIndex).countryImages; // Image URL

                // Log the selected country information for debugging purposes
                Log.d("selectedCountry", "pos = " + randomIndex);
                Log.d("selectedCountry", "selectedCountry = " + selectedCountry);
                Log.d("selectedCountry", "selectedCountryName = " + selectedCountryName);

            // These saved values are what the flag lookup below, onResume and connectVpn's virtual
            // location read.
            AppPrefs.setServerShort(selectedCountry);
            AppPrefs.setServerName(selectedCountryName);
            AppPrefs.setServerImage(selectedCountryImage);
            }
        }
        connectLayout = findViewById(R.id.lnr_connecter);
        statusText = findViewById(R.id.txt_status);
        loader = findViewById(R.id.mkloaderReg);
        powerIcon = findViewById(R.id.img_off_on);
        flagImage = findViewById(R.id.iv_flag);
        countryText = findViewById(R.id.tv_country);
        // The saved image is a path relative to ApiConfig.baseUrl. If the load fails, the
        // vpn_place drawable is shown instead.
        String imageurl = ApiConfig.baseUrl + AppPrefs.getServerImage();
        Log.d("server_img", " new " + imageurl);
        Glide.with(this)
                .load(imageurl)
                .placeholder(R.drawable.vpn_place)
                .error(R.drawable.vpn_place)
                .into(flagImage);

        countryText.setText(AppPrefs.getStateNameVpn());
        connectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the status text shows a busy message, taps are ignored and a toast is
                // shown instead.
                if (isScreenConnecting(Connect_VN_Screen.this))
                    return;
                // Text switch_off means connected, so the tap disconnects. Text switch_on means
                // idle, so the tap starts the permission-and-connect path.
                if (statusText.getText().toString().equals(getResources().getString(R.string.switch_off))) {
                    disconnectVpn(false);
                } else if (statusText.getText().
                        toString().equals(getResources().getString(R.string.switch_on))) {
                    requestPermission(Connect_VN_Screen.this);
                }
            }
        });
    }

    /**
     * Any text other than the two idle labels counts as busy; for example, "Connecting...\nPlease
     * Wait!" returns true.
     */
    private boolean isServerConnecting() {
        boolean isConnect = false;
        String current = statusText.getText().toString();

        if (!current.equals(getResources().getString(R.string.switch_off)) &&
                !current.equals(getResources().getString(R.string.switch_on))) {
            isConnect = true;
            Toast.makeText(Connect_VN_Screen.this, "Server connecting...", Toast.LENGTH_SHORT).show();
        }

        return isConnect;
    }



    private void requestVpnPermission() {
        // Does nothing when AppState already reports a connection.
        if (!AppState.isConnected) {
            AppState.checkConsent(this, new AppState.ConsentCallback() {
                @Override
                public void onResult(boolean hasInternet) {
                    if (hasInternet) {
            // prepare returns null when the app already holds VPN permission, so connecting starts
            // at once. Otherwise the system dialog runs and its result arrives in
            // onActivityResult.
            Intent intent = VpnService.prepare(Connect_VN_Screen.this);
            if (intent != null) {
                startActivityForResult(intent, 1);
            } else {
                startConnecting();
            }
        } else {
            // Without internet, every activity in the task is closed.
            finishAffinity();
        }
    }
});
        }
    }

    /**
     * Sets the busy label first, so repeated taps are blocked by isServerConnecting while the SDK
     * works.
     */
    private void startConnecting() {
        showStatus("connecting");
        connectVpn();
    }

    public static boolean isScreenConnecting(Connect_VN_Screen screen) {
        return screen.isServerConnecting();
    }

    public static void requestPermission(Connect_VN_Screen screen) {
        screen.requestVpnPermission();
    }

    public static void startConnectingFor(Connect_VN_Screen screen) {
        screen.startConnecting();
    }
    /**
     * Asks the backend whether the user is logged in, and only starts a session when the answer is
     * true.
     */
    public void connectVpn() {
        registerSessionCallback(new com.anchorfree.vpnsdk.callbacks.Callback<Boolean>() {
            @Override
            public void success(@NonNull Boolean result) {
                if (result) {
                    // Hydra is the first transport, and the two OpenVPN variants are tried in this
                    // order if it fails.
                    final List<String> fallbackTransports = new ArrayList<>();
                    fallbackTransports.add("hydra");
                    fallbackTransports.add("openvpn_tcp");
                    fallbackTransports.add("openvpn_udp");
                    // Domains matching these wildcards bypass the tunnel through a DNS rule.
                    List<String> bypassDomains = new LinkedList<>();
                    bypassDomains.add("*facebook.com");
                    bypassDomains.add("*wtfismyip.com");
                    // The virtual location is the saved server code in lower case, so the server
                    // code must be set before a connect.
                    UnifiedSDK.getInstance().getVPN().start(

                            new SessionConfig.Builder()
                                    .withReason("m_ui")
                                    .withTransportFallback(fallbackTransports)
                                    .withVirtualLocation(AppPrefs.getServerShort().toLowerCase())
                                    .withTransport("hydra")
                                    .addDnsRule(
                                            TrafficRule.Builder.bypass()
                                                    .fromDomains(bypassDomains)
                                    ).build(), new CompletableCallback() {

                        @Override
                        public void error(@NonNull VpnException exception) {
                            Log.d("MainActivity12", "error = " + exception.getMessage());
                            updateStatus("DISCONNECTED");
                            // String.valueOf turns a null message into "null", so contains never
                            // throws here.
                            if (String.valueOf(exception.getMessage()).contains("TRAFFIC_EXCEED")) {
                                // An exceeded quota starts the delete-then-set-limit reset; the
                                // user must then connect again.
                                addFreeTrafficFor(Connect_VN_Screen.this);
                            }else if (String.valueOf(exception.getMessage()).contains("Wrong state to call start")){

                            // A start in the wrong state gets a stop, so the next tap can start
                            // cleanly.
                            Toast.makeText(Connect_VN_Screen.this, "try again!", Toast.LENGTH_SHORT).show();
                            disconnectVpn(true);
                            }
                        }

                        @Override
                        public void complete() {
                            Log.d("MainActivity12", "complete");
                            // Marking the session CONNECTED triggers the interstitial and
                            // navigation in showStatus, and polling starts alongside.
                            updateStatus("CONNECTED");
                            schedulePolling();
                        }
                    });
                } else {
                    // Not logged in: the screen goes back to idle.
                    updateStatus("DISCONNECTED");
                }
            }

            @Override
            public void failure(@NonNull VpnException error) {
                updateStatus("DISCONNECTED");
            }
        });
    }

    /**
     * Removing first keeps a repeat call from starting a second 10-second chain.
     */
    public void schedulePolling() {
        handler.removeCallbacks(pollRunnable);
        handler.post(pollRunnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the result code is checked. A granted permission passes the consent check again
        // before connecting.
        if (resultCode == RESULT_OK){
            AppState.checkConsent(this, new AppState.ConsentCallback() {
                @Override
                public void onResult(boolean hasInternet) {
                    if (hasInternet)
            startConnectingFor(Connect_VN_Screen.this);
        else
            finishAffinity();
}
            });
}else {
            // A denied permission leaves the status text untouched, so the screen stays idle.
            Toast.makeText(this, "Permission Deny !! ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        Log.d("MainActivity12", "onResume");
        Log.d("MainActivity12", "onResume = " + AppState.isConnected);
        Log.d("MainActivity12", "onResume = " + AppState.isSessionActive);
        getResources();
        final String fileName = "drawable/" + AppPrefs.getServerShort().toLowerCase();
        Glide.with(this)
                .load(ApiConfig.baseUrl + AppPrefs.getServerImage())
                .placeholder(R.drawable.vpn_place).error(R.drawable.vpn_place).into(flagImage);
        countryText.setText(AppPrefs.getStateNameVpn());

        // Refreshes traffic once on every resume, whether or not a session is active.
        fetchTrafficInfo();

        // For a session that is still live, polling restarts and the connected UI is restored
        // without going through showStatus, which avoids the interstitial and navigation.
        if (AppState.isSessionActive) {
            schedulePolling();
            AppState.isSessionActive = true;
            statusText.setText(getResources().getString(R.string.switch_off));
            loader.setVisibility(View.GONE);
            powerIcon.setImageResource(R.drawable.ic_connect);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The traffic polling ends with the screen; a new screen polls again for a live session.
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }

    public static void setTrafficLimitFor(Connect_VN_Screen screen, long bytes) {
        screen.setTrafficLimit(bytes);
    }

    /**
     * Maps SDK-style state names to codes, then acts on the codes. Null and unknown names become
     * -1 and do nothing.
     */
    public void updateStatus(String state) {
        int vpnState = -1;
        if (state != null) {
            switch (state) {
                case "CONNECTED":
                    vpnState = 1;
                    break;
                case "WAIT":
                    vpnState = 2;
                    break;
                case "AUTH":
                    vpnState = 3;
                    break;
                case "RECONNECTING":
                    vpnState = 4;
                    break;
                case "NONETWORK":
                    vpnState = 5;
                    break;

                case "DISCONNECTED":
                    vpnState = 0;
                    break;
            }
        }


        // NONETWORK maps to 5, but this switch has no case for it, so that state changes nothing.
        // WAIT and AUTH are ignored on purpose by the empty 2/3 case.
        switch (vpnState) {
            case 0:
                showStatus("connect");
                AppState.isConnected = false;
                break;
            case 1:
                AppState.isConnected = true;
                showStatus("connected");
                break;
            case 2:
            case 3:
                break;
            case 4:
                showStatus("connecting");
                break;
        }
    }


    /**
     * Sets the labels, loader, icon and session flags for each state. Only "connected" navigates
     * away.
     */
    public void showStatus(String status) {
        Log.d("MainActivity12", "status = " + status);
        // Idle: both shared flags are cleared and the text becomes switch_on, which the tap
        // handler reads as "connect on next tap".
        if (status.equals("connect")) {
            AppState.isConnected = false;
            AppState.isSessionActive = false;
            statusText.setText(getResources().getString(R.string.switch_on));
            loader.setVisibility(View.GONE);
            powerIcon.setImageResource(R.drawable.ic_disconnect);
        }
        //disconnected
        else if (status.equals("connecting")) {
            // The session flag is cleared while connecting, so back-press treats the screen as
            // idle during a connect.
            AppState.isSessionActive = false;
            statusText.setText("Connecting...\nPlease Wait!");
            loader.setVisibility(View.VISIBLE);
        }
        //connecting
        else if (status.equals("connected")) {
            AppState.isSessionActive = true;
            // When the ad finishes or is skipped, the screen opens Privacy_Policy_Screen and
            // finishes itself. Until then the lines below show the connected state.
            AdHelper.showInterstitial(this, new AdHelper.AdCallback() {
                @Override
                public void onComplete(boolean adShown) {
                    startActivity(new Intent(Connect_VN_Screen.this, Privacy_Policy_Screen.class));
                    finish();
                }
            });
            statusText.setText(getResources().getString(R.string.switch_off));
            loader.setVisibility(View.GONE);
            powerIcon.setImageResource(R.drawable.ic_connect);
        }
        //connected
        else if (status.equals("tryDifferentServer")) {
            statusText.setText("Try Different\nServer");
        }
        //tryDifferentServer
        else if (status.equals("loading")) {
            statusText.setText("Loading Server..");
        }
        //loadingServer
        else if (status.equals("invalidDevice")) {
            statusText.setText("Invalid Device");
        }
        //invalidDevice
        else if (status.equals("authenticationCheck")) {
            statusText.setText("Authentication \n Checking...");
        }
        //Authentication Checking
    }

    /**
     * The flag is not read. Both callers reset the UI only through the complete callback.
     */
    public void disconnectVpn(boolean isfrom_wt) {
        UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
            @Override
            public void complete() {
                showStatus("connect");
                AppState.isConnected = false;
                AppState.isSessionActive = false;

            }

            @Override
            public void error(@NonNull VpnException error) {
                // A failed stop keeps the current UI, so the user can tap again.
                Toast.makeText(Connect_VN_Screen.this, "try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Delivers the backend's login state to the given callback; connectVpn relies on success(true)
     * meaning logged in.
     */
    public void registerSessionCallback(final com.anchorfree.vpnsdk.callbacks.Callback<Boolean> callback) {
        UnifiedSDK.getInstance().getBackend().isLoggedIn(callback);

    }

    /**
     * The formatted values are only logged. The decision uses raw bytes.
     */
    public void onTrafficUpdated(RemainingTraffic trafficInfo) {
        Log.d("MainActivity12", "updateRemainingTraffic = " + trafficInfo);
        Log.d("MainActivity12", "updateRemainingTraffic one = " + trafficInfo.isUnlimited());
        String trafficUsed = formatMegabytes(trafficInfo.getTrafficUsed());
        String totalLimit = formatMegabytes(trafficInfo.getTrafficLimit()) + "Mb";
        Log.d("MainActivity12", "updateRemainingTraffic trafficUsed = " + trafficUsed);
        Log.d("MainActivity12", "updateRemainingTraffic trafficLimit = " + totalLimit);
        long usedBytes = trafficInfo.getTrafficUsed();
        long limitBytes = trafficInfo.getTrafficLimit();

        // When usage reaches or passes the limit, polling stops before the reset. For example,
        // used 1048576000 against a limit of 1048576000 triggers it.
        if (limitBytes <= usedBytes) {
            handler.removeCallbacks(pollRunnable);
            addFreeTraffic();
        }
    }

    /**
     * Divides by 1024 twice and rounds to a whole number, using the device locale for digits. For
     * example, 1572864 bytes gives "2", since 1.5 rounds up.
     */
    public static String formatMegabytes(long bytes) {
        double megabytes = bytes / 1024.0 / 1024.0;
        return String.format(Locale.getDefault(), "%.0f", megabytes);
    }


    /**
     * First step of the reset: it deletes the user's current traffic record, and only on a
     * successful response does it call setTrafficLimit with the same byte count.
     */
    private void prepareTrafficLimit(long bytes) {
        AppState.showProgress(Connect_VN_Screen.this);
        trafficApi = new Retrofit.Builder().baseUrl("https://developer.anchorfree.com/api/prod/partner/subscribers/").addConverterFactory(GsonConverterFactory.create()).build().create(TrafficApi.class);
        // The user id, path and access token are joined into one relative path that is resolved
        // against the subscriber base URL.
        Call<TokenResponse> call = trafficApi.deleteTraffic(AppPrefs.getAuraUserId() + "/traffic?access_token=" + AppPrefs.getAccessToken());
        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // The progress dialog shown at the start is hidden on every outcome, before the
                // result is checked.
                AppState.hideProgress();
                if (response.isSuccessful()) {
                    Log.d("ScratchActivity1", "Delete_ApiCall  =  OK");
                    setTrafficLimitFor(Connect_VN_Screen.this, bytes);
                } else {
                    Log.d("ScratchActivity1", "Delete_ApiCall = " + response.message());
                    Toast.makeText(Connect_VN_Screen.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                AppState.hideProgress();
                Toast.makeText(Connect_VN_Screen.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Second step of the reset. It sets the new limit and asks the user to reconnect, but does not
     * reconnect or restart polling itself.
     */
    private void setTrafficLimit(long bytes) {
        AppState.showProgress(Connect_VN_Screen.this);
        trafficApi = new Retrofit.Builder().baseUrl("https://developer.anchorfree.com/api/prod/partner/subscribers/").addConverterFactory(GsonConverterFactory.create()).build().create(TrafficApi.class);
        // The limit is sent as a query parameter in raw bytes, for example
        // traffic_limit=1048576000.
        Call<TokenResponse> call = trafficApi.addTrafficLimit(AppPrefs.getAuraUserId() + "/traffic?access_token=" + AppPrefs.getAccessToken() + "&traffic_limit=" + String.valueOf(bytes));
        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                AppState.hideProgress();
                if (response.isSuccessful()) {
                    Log.d("ScratchActivity1", "Add_Trafic_size  =  OK");
                    Toast.makeText(Connect_VN_Screen.this, "Please connect again vpn!", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("ScratchActivity1", "Add_Trafic_size = " + response.message());
                    Toast.makeText(Connect_VN_Screen.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                AppState.hideProgress();
                Toast.makeText(Connect_VN_Screen.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
