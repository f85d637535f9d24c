/*
 * Serves as the entry screen: it loads a banner ad and a native ad, shows an optional VPN
 * shortcut, and offers start, rate, share and privacy actions. Tapping start requests storage and
 * camera runtime permissions through PermissionX. Only when every one is granted does
 * openMainScreen show an interstitial and then launch MainActivity. A separate path handles
 * all-files access: the dialog sends the user to system settings with MANAGE_STORAGE_REQUEST_CODE,
 * and onActivityResult then either opens the main screen or shows the dialog again. The VPN and
 * main-screen launches, and finishing on back, each wait for an AdHelper callback first.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.valmelin.hdvideoplayer.allvideodownloader.retrofit.Connect_VN_Screen;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import app.base.BaseActivity;

import app.prefs.AdHelper;
import app.prefs.AppPrefs;
import app.prefs.DurationFormatter;

import java.util.List;

public class StartActivity extends BaseActivity {

    /**
     * Request code that ties the settings launch in the Grant button to the matching branch in
     * onActivityResult, so both sides must use this constant.
     */
    public static final int MANAGE_STORAGE_REQUEST_CODE = 2123;
    /**
     * Requested together through PermissionX, and the result callback needs all three granted to
     * continue.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public Button startButton;
    public LinearLayout rateLayout;
    public LinearLayout shareLayout;
    public LinearLayout privacyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        setupViews();
        setupClickListeners();
    }

    private void setupViews() {
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(StartActivity.this);
            }
        });
        ImageView imgVpn = findViewById(R.id.img_vpn);

        // When the preference is off, the icon is set to GONE, so the click listener below cannot
        // fire.
        if (AppPrefs.isVpnShow()) {
            imgVpn.setVisibility(View.VISIBLE);
        } else {
            imgVpn.setVisibility(View.GONE);
        }

        imgVpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adShown is ignored, so the VPN screen opens once the ad step finishes, whether
                // or not an ad was shown.
                AdHelper.showInterstitial(StartActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(StartActivity.this, Connect_VN_Screen.class));
                    }
                });

            }
        });

        startButton = findViewById(R.id.iv_start);
        rateLayout = findViewById(R.id.lnr_rate);
        shareLayout = findViewById(R.id.lnr_share);
        privacyLayout = findViewById(R.id.lnr_privacy);

        LinearLayout adsBannerLayout = findViewById(R.id.lnr_ads_banner);
        LinearLayout bannerAdContainer = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout smallAdContainer = findViewById(R.id.ll_ads_banner);
        AdHelper.loadBanner(this, bannerAdContainer, adsBannerLayout, smallAdContainer, 0, false);

        LinearLayout adsLayout = findViewById(R.id.lnr_ads);
        LinearLayout nativeAdContainer = findViewById(R.id.ll_nativeadfullview);
        LinearLayout nativeGrowContainer = findViewById(R.id.ll_ads);
        // Unlike DownloadActivity, the native ad load here passes true as its last argument.
        AdHelper.loadNative(this, nativeAdContainer, adsLayout, nativeGrowContainer, 0, true);
    }

    private void setupClickListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks for permissions; the main screen opens later from the PermissionX
                // result callback, not from this click.
                StartActivity.startPermissionRequest(StartActivity.this);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty policy string makes the row do nothing, so no browser opens when no
                // address is set.
                if (!AppPrefs.getPrivacyPolicy().isEmpty()) {
                    openBrowser(AppPrefs.getPrivacyPolicy());
                }
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a view intent for the store details page of this app's package.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.valmelin.hdvideoplayer.allvideodownloader"
                ));
                startActivity(intent);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while building or starting the share chooser is caught and
                // ignored, so the tap then does nothing visible.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    // The subject is the app_name string resource, and the body wraps the store
                    // link in blank lines.
                    intent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            StartActivity.this
                                    .getResources()
                                    .getString(R.string.app_name)
                    );

                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "\nLet me recommend you this application\n\n"
                                    + "https://play.google.com/store/apps/details?id="
                                    + "com.valmelin.hdvideoplayer.allvideodownloader"
                                    + "\n\n"
                    );

                    // A chooser makes the user pick the target app each time instead of using a
                    // remembered default.
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
    }

    private void openBrowser(String url) {
        // First targets one fixed browser package. If that package is not installed, startActivity
        // throws ActivityNotFoundException, and the catch clears the package so the system picks
        // any handler.
        String chrome = "com.android.chrome";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK launches the browser in its own task rather than on top of this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(chrome);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Chrome not installed
            intent.setPackage(null);
            startActivity(intent);
        }
    }

    private void openMainScreen() {
        AdHelper.showInterstitial(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });
    }

    private void showManageStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Required");
        builder.setMessage("App won't run without Manage Stoarge Permission ");
        // Grant closes the dialog, then opens the system all-files-access settings page for this
        // package. The result comes back to onActivityResult tagged with
        // MANAGE_STORAGE_REQUEST_CODE.
        builder.setPositiveButton("Grant", (dialogInterface, i) -> {
            dialogInterface.cancel();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, MANAGE_STORAGE_REQUEST_CODE);
        });
        builder.setCancelable(true);
        // If show throws, the exception is only printed and the user sees no dialog.
        try {
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void requestRuntimePermissions() {
        PermissionX.init(this).permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope requestExecutor, @NonNull List<String> list) {
                        // Shows PermissionX's rationale dialog for the listed permissions, with OK
                        // and Cancel buttons.
                        requestExecutor.showRequestReasonDialog(list, "Core fundamental are based on these permissions", "OK", "Cancel");
                    }
                }).request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // Partial grants do nothing, and the user stays on this screen; for
                        // example, granting storage but denying camera leaves allGranted false
                        // until start is tapped again.
                        if (allGranted) {
                            proceedToMain(StartActivity.this);
                        }
                    }
                });
    }

    /**
     * Static forwarder used by the start click; it only calls the private instance method on the
     * given activity.
     */
    public static void startPermissionRequest(StartActivity activity) {
        activity.requestRuntimePermissions();
    }

    /**
     * Static forwarder used by the permission callback to reach the interstitial-then-main path.
     */
    public static void proceedToMain(StartActivity activity) {
        activity.openMainScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MANAGE_STORAGE_REQUEST_CODE) {
            // isExternalStorageManager exists only from API level R onward, so on older devices
            // this result is ignored.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                // If access is granted, it goes on to the interstitial and the main screen. If it
                // is still denied, the dialog is shown again, so the user loops until access is
                // given or the cancelable dialog is dismissed.
                if(Environment.isExternalStorageManager()){
                    // perform action when allow permission success
                    openMainScreen();
                } else {
                    showManageStoragePermissionDialog();
                }
            }
        } else {
            // Any other request code shows a short toast and then shows the all-files dialog.
            Toast.makeText(StartActivity.this, "Invalid Response Code", Toast.LENGTH_SHORT).show();
            showManageStoragePermissionDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from the exit-ad callback, and super.onBackPressed is not
        // called.
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                StartActivity.this.finish();
            }
        });
    }
}
