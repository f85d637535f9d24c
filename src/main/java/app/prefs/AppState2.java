package app.prefs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.util.List;

import app.model.ConfigResponse;

/**
 * State and helpers shared by the screens: the VPN state, the VPN servers from the config, a
 * progress dialog, messages and other apps.
 */
public class AppState2 {
    /** The VPN is connected. */
    public static boolean isConnected = false;
    /** The VPN screen shows a connected session. */
    public static boolean isSessionActive = false;
    public static boolean vpnStarted = false;
    /** The VPN servers from the remote config. */
    public static List<ConfigResponse.CountryInfo> serverList;

    private static ProgressDialog progressDialog;

    public interface ConsentCallback {
        void onResult(boolean hasInternet);
    }

    /** Answers whether the network is available. */
    public static void checkConsent(Activity activity, ConsentCallback callback) {
        callback.onResult(AdHelper.isNetworkAvailable(activity));
    }

    public static void showProgress(Activity activity) {
        hideProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** Makes sure the public Downloads directory, where downloads go, exists. */
    public static void init() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    /** Launches the app with this package, or else opens its store page. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
