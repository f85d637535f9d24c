package app.prefs;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import app.model.ConfigResponse;

/**
 * State and helpers shared by the screens for the life of the process: the VPN state, the VPN
 * servers from the config, a pending download, a progress dialog, messages, downloads and other
 * apps.
 */
public class AppState {
    /**
     * Each site's downloads go to a folder of its own under the public Downloads directory, named
     * as the listing's "Name" extra: TikTok's here, Facebook's in {@link #downloadFolder}.
     */
    public static String downloadDirectory = "TIKTOK";
    public static String downloadFolder = "FACEBOOK";
    /** The VPN is connected. */
    public static boolean isConnected = false;
    /** The VPN screen shows a connected session. */
    public static boolean isSessionActive = false;
    public static boolean vpnStarted = false;
    /** The VPN servers from the remote config. */
    public static List<ConfigResponse.CountryInfo> serverList;
    /** The age row centred on the video call's age wheel (0: none highlighted). */
    public static int selectedAgePosition = 0;
    /** Set when a download has been queued, so the screen below knows to open the listing. */
    public static boolean downloadPending = false;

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

    /** A site's download folder, by the listing's "Name" extra: Download/name on the external storage. */
    public static File siteFolder(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), name);
    }

    /** Hands the file to Android's DownloadManager, to land in the site's folder. */
    public static void downloadFile(String url, String folder, Context context, String fileName, String title) {
        siteFolder(folder).mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(new File(siteFolder(folder), fileName)));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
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
