/*
 * Runs an in-app browser limited to facebook.com hosts and turns tapped inline videos into
 * download requests. Injected JavaScript rewires each inline video element so a tap calls
 * processVideo through the "FBVDownloader" bridge. processVideo hands off to the UI thread for
 * showDownloadPrompt. A yes answer starts a worker thread in openDownloadLink, which probes the
 * size and opens GenDownloadLinkActivity. Page callbacks keep the URL bar, progress bar and nav
 * buttons in step, and open FBEventDialogActivity for event pages. Leaving goes through a
 * confirmation dialog and an interstitial, and onResume closes the screen once
 * AppState.downloadPending is set.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;
import app.util.AppPreferences;
import app.prefs.AdHelper;
import app.prefs.AppPrefs;
import app.prefs.AppState;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class BrowserActivity extends BaseActivity {
    public AdRequest adRequest;
    public AdView adView;
    public Typeface typeface;
    public AppPreferences adBlockChecker;
    /**
     * Reset to true in onPageStarted and cleared when the event dialog launches, so each page load
     * opens FBEventDialogActivity at most once even if onPageFinished fires several times.
     */
    public boolean eventPageAllowed = true;
    /**
     * Set in onStart and cleared in onStop, so an event page that finishes loading while the
     * screen is hidden opens no dialog.
     */
    public boolean foreground = true;
    /**
     * Written by the progress callback and by stopprocess; it decides whether the stop button
     * stops the page or reloads it.
     */
    public boolean loading = false;
    /**
     * Taken from the launching intent's "url" extra in onCreate, falling back to the mobile home
     * page when absent.
     */
    public String currentUrl;
    public ImageView backButton;
    public ImageView backwardIcon;
    public RelativeLayout backwardButton;
    public ImageView browserBackIcon;
    public Dialog browserDialog;
    public CheckBox dontAskCheckBox;
    public ImageView forwardIcon;
    public RelativeLayout forwardButton;
    public ImageView homeIcon;
    public RelativeLayout homeButton;
    public Button okButton;
    public ProgressBar progressBar;
    public ImageView stopIcon;
    public RelativeLayout stopButton;
    public SwipeRefreshLayout swipeRefresh;
    public EditText urlEditText;
    public WebView webView;
    public ImageView homeLinkIcon;

    /**
     * The dialog cannot be cancelled, so only the OK button closes it; ticking the checkbox first
     * stores false through AppPrefs.setHowToShow, which makes onCreate skip this dialog next time.
     */
    private void showBrowserDialog() {
        this.browserDialog = new Dialog(this);
        this.browserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.browserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.browserDialog.setContentView(R.layout.dialog_browser);
        this.browserDialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        this.browserDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.browserDialog.setCancelable(false);
        this.browserDialog.show();
        this.dontAskCheckBox = this.browserDialog.findViewById(R.id.cb_dont);
        this.okButton = this.browserDialog.findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BrowserActivity.this.dontAskCheckBox.isChecked()) {
                    AppPrefs.setHowToShow(false);
                }
                BrowserActivity.this.browserDialog.dismiss();
            }
        });
    }

    /**
     * Matches the exact domain or any subdomain, ignoring case: "M.Facebook.com" passes, while
     * "notfacebook.com" fails because it neither equals the domain nor ends with ".facebook.com".
     */
    private static boolean isFacebookHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("facebook.com") || h.endsWith(".facebook.com");
    }

    /**
     * Static accessors used by the anonymous WebView clients to reach this activity's views and
     * flags.
     */
    public static ProgressBar getProgressBar(BrowserActivity browserActivity) {
        return browserActivity.progressBar;
    }

    public static ImageView getStopIcon(BrowserActivity browserActivity) {
        return browserActivity.stopIcon;
    }

    public static EditText getUrlEditText(BrowserActivity browserActivity) {
        return browserActivity.urlEditText;
    }

    public static boolean isEventPageAllowed(BrowserActivity browserActivity) {
        return browserActivity.eventPageAllowed;
    }

    public static boolean isForeground(BrowserActivity browserActivity) {
        return browserActivity.foreground;
    }

    /**
     * Returns the value it stored, so a call can also be used as an expression.
     */
    public static boolean setLoading(BrowserActivity browserActivity, boolean value) {
        browserActivity.loading = value;
        return value;
    }

    public static boolean setEventPageAllowed(BrowserActivity browserActivity, boolean value) {
        browserActivity.eventPageAllowed = value;
        return value;
    }

    /**
     * Must run after setContentView and before setupWebView and updateNavButtons, which
     * dereference the fields assigned here.
     */
    public void findViews() {
        this.urlEditText = findViewById(R.id.edtUrl);
        this.webView = findViewById(R.id.webView);
        this.progressBar = findViewById(R.id.progressBar);
        this.backwardButton = findViewById(R.id.btnBackward);
        this.forwardButton = findViewById(R.id.btnForward);
        this.homeButton = findViewById(R.id.btnHome);
        this.stopButton = findViewById(R.id.btnStop);
        this.backwardIcon = findViewById(R.id.ivBackward);
        this.browserBackIcon = findViewById(R.id.iv_browser_back);
        this.forwardIcon = findViewById(R.id.ivForward);
        this.homeIcon = findViewById(R.id.ivHome);
        this.homeLinkIcon = findViewById(R.id.iv_home);
        this.stopIcon = findViewById(R.id.ivStop);
        this.backButton = findViewById(R.id.iv_back);
        this.backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BrowserActivity.this.backpressedClick(view);
            }
        });
        // Same action as the backward button; its visibility is switched by updateNavButtons and
        // only shows when history exists.
        this.browserBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backpressedClick(v);
            }
        });
        this.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BrowserActivity.this.forwardclick(view);
            }
        });
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BrowserActivity.this.homeclick(view);
            }
        });
        this.homeLinkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BrowserActivity.this.homeclick(view);
            }
        });
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BrowserActivity.this.stopprocess(view);
            }
        });
        // Enter in the URL bar is handled by handleUrlKey; other keys fall through to the
        // EditText.
        this.urlEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return BrowserActivity.this.handleUrlKey(view, keyCode, keyEvent);
            }
        });
        // Goes through onBackPressed, so this button asks to close the browser rather than
        // stepping back in page history.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called once from onCreate and again after every finished page, so the buttons reflect the
     * history as it stood at the last page finish.
     */
    public void updateNavButtons() {
        this.backwardButton.setEnabled(this.webView.canGoBack());
        this.forwardButton.setEnabled(this.webView.canGoForward());
        if (this.webView.canGoBack()) {
            this.backwardIcon.setImageResource(R.drawable.ic_back);
            browserBackIcon.setVisibility(View.VISIBLE);
        } else {
            this.backwardIcon.setImageResource(R.drawable.ic_back_disabled);
            browserBackIcon.setVisibility(View.GONE);
        }
        if (this.webView.canGoForward()) {
            this.forwardIcon.setImageResource(R.drawable.ic_forward);
        } else {
            this.forwardIcon.setImageResource(R.drawable.ic_forward_disabled);
        }
    }

    public void setupWebView() {
        this.urlEditText.setText(this.currentUrl);
        this.webView.loadUrl(this.currentUrl);
        // The bridge name must match the "FBVDownloader.processVideo" calls written into the page
        // by the injected scripts.
        this.webView.addJavascriptInterface(this, "FBVDownloader");
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSavePassword(true);
        this.webView.getSettings().setSaveFormData(true);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                BrowserActivity.getProgressBar(BrowserActivity.this).setVisibility(View.VISIBLE);
                BrowserActivity.getProgressBar(BrowserActivity.this).setProgress(newProgress);
                BrowserActivity.getStopIcon(BrowserActivity.this).setImageResource(R.drawable.ic_close);
                BrowserActivity.setLoading(BrowserActivity.this, true);
                if (newProgress >= 100) {
                    BrowserActivity.getProgressBar(BrowserActivity.this).setVisibility(View.GONE);
                    BrowserActivity.getStopIcon(BrowserActivity.this).setImageResource(R.drawable.ic_restart);
                    BrowserActivity.setLoading(BrowserActivity.this, false);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            // Runs after every resource load so that video elements added later are also rewired.
            // Deleting data-sigil stops an element from matching again, so it is wired only once.
            // The element's data-store JSON supplies the src and videoID that are passed to
            // processVideo.
            @Override
            public void onLoadResource(WebView webView, String url) {
                // Makes inline video elements hand their source to processVideo when tapped
                webView.loadUrl(
                        "javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBVDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
                webView.loadUrl("javascript:( window.onload=prepareVideo;)()");
            }

            // Repeats the rewiring on the finished document, then shows the final URL in the
            // address bar.
            @Override
            public void onPageFinished(WebView webView, String url) {
                BrowserActivity.setLoading(BrowserActivity.this, false);
                updateNavButtons();
                webView.loadUrl(
                        "javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBVDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
                Log.e("WEBVIEWFIN", url);
                BrowserActivity.getProgressBar(BrowserActivity.this).setVisibility(View.GONE);
                BrowserActivity.getUrlEditText(BrowserActivity.this).setText(url);
                if (url.contains("/events/")
                        && BrowserActivity.isEventPageAllowed(BrowserActivity.this)
                        && BrowserActivity.isForeground(BrowserActivity.this)) {
                    BrowserActivity.setEventPageAllowed(BrowserActivity.this, false);
                    Intent intent = new Intent(BrowserActivity.this.getApplicationContext(),
                            FBEventDialogActivity.class);
                    intent.putExtra("link", url);
                    BrowserActivity.this.startActivity(intent);
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                BrowserActivity.getUrlEditText(BrowserActivity.this).setText(url);
                BrowserActivity.setEventPageAllowed(BrowserActivity.this, true);
                super.onPageStarted(webView, url, bitmap);
            }

            // Returning false lets the WebView follow a facebook.com link itself; returning true
            // cancels the navigation after the toast. Only navigations that the page starts reach
            // this check, because calls to loadUrl do not pass through it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                String host = webResourceRequest.getUrl().getHost();
                if (isFacebookHost(host)) {
                    return false;
                }
                Toast.makeText(BrowserActivity.this, "Invalid Website", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Reuses the download prompt layout with its title replaced. No only dismisses, while Yes goes
     * to closeAndExit.
     */
    public void showCloseDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = getLayoutInflater().inflate(R.layout.dialog_ask_to_download, null);
        ((TextView) inflate.findViewById(R.id.tvDAskTitle)).setText(
                getResources().getString(R.string.areyousuretoclose));
        ((TextView) inflate.findViewById(R.id.tvNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BrowserActivity.dismissCloseDialog(dialog, view);
            }
        });
        ((TextView) inflate.findViewById(R.id.tvYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BrowserActivity.this.closeAndExit(dialog, view);
            }
        });
        dialog.setView(inflate);
        dialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shown only while the preference reports a first run; the flag is cleared right after
     * showing, so the warning appears once even if it is never acknowledged.
     */
    public void showAdBlockWarning() {
        if (this.adBlockChecker.isFirstTimeBrowser()) {
            AlertDialog build = new AlertDialog.Builder(this).create();
            build.setTitle(getResources().getString(R.string.notification));
            build.setMessage(getResources().getString(R.string.needtodisable));
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // hide() leaves the dialog object alive but invisible.
                    build.hide();
                }
            };
            build.setButton(DialogInterface.BUTTON_POSITIVE, "OK", okListener);
            build.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
            if (!build.isShowing()) {
                build.show();
            }
            this.adBlockChecker.setFirstTimeBrowser(false);
        }
    }

    /**
     * No-op when there is no history, which matches the disabled state set by updateNavButtons.
     */
    public void backpressedClick(View view) {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        }
    }

    public void forwardclick(View view) {
        if (this.webView.canGoForward()) {
            this.webView.goForward();
        }
    }

    /**
     * Loads directly, so this call does not pass through the host check in
     * shouldOverrideUrlLoading.
     */
    public void homeclick(View view) {
        this.webView.loadUrl("https://m.facebook.com");
    }

    /**
     * Never navigates back in history; the system back key always asks whether to close.
     */
    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_browser);
        // Must exist before showAdBlockWarning, which reads and writes its first-run flag.
        this.adBlockChecker = new AppPreferences(this);
        showAdBlockWarning();
        CookieManager instance = CookieManager.getInstance();
        // CookieSyncManager needs an instance before cookies are used on releases older than
        // Lollipop; newer releases skip it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        instance.setAcceptCookie(true);
        this.currentUrl = getIntent().getStringExtra("url");
        if (this.currentUrl == null) {
            this.currentUrl = "https://m.facebook.com";
        }
        findViews();
        setupWebView();
        updateNavButtons();

        LinearLayout llBanner = findViewById(R.id.lnr_ads_banner);
        LinearLayout llnativeadfullview = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout llads = findViewById(R.id.ll_ads_banner);
        // When banners are disabled, the container is hidden so it takes no space.
        if (AdHelper.bannerEnabled) {
            llads.setVisibility(View.VISIBLE);
            AdHelper.loadBanner(this, llnativeadfullview, llBanner, llads, 0, false);
        } else {
            llads.setVisibility(View.GONE);
        }

        // The how-to dialog appears until the user ticks "don't ask" and presses OK.
        if (AppPrefs.getHowToShow()) {
            showBrowserDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set once GenDownloadLinkActivity has queued a download: the browser closes so that
        // FacebookDownloadActivity, below it, opens the listing.
        if (AppState.downloadPending) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.foreground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.foreground = false;
    }

    /**
     * Called from the page script on a WebView thread rather than the UI thread, so the dialog is
     * posted with runOnUiThread; a null URL is only logged.
     */
    @JavascriptInterface
    public void processVideo(final String videoUrl, final String videoId) {
        if (videoUrl != null) {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    BrowserActivity.this.showDownloadPrompt(videoUrl, videoId);
                }
            });
            Log.e("WEBVIEWJS", videoUrl);
            return;
        }
        Log.e("null", "null return");
    }

    /**
     * With loading true, a tap stops the page and clears the flag; otherwise it reloads and sets
     * the flag, which the progress callback later clears at 100.
     */
    public void stopprocess(View view) {
        if (this.loading) {
            this.webView.stopLoading();
            this.loading = false;
            return;
        }
        this.webView.reload();
        this.loading = true;
    }

    public static void dismissDownloadDialog(AlertDialog dialog, View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean handleUrlKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER || TextUtils.isEmpty(this.urlEditText.getText())) {
            return false;
        }
        if (this.urlEditText.getText().toString().startsWith("http")) {
            this.webView.loadUrl(this.urlEditText.getText().toString());
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("https://");
            sb.append(this.urlEditText.getText().toString());
            this.webView.loadUrl(sb.toString());
        }
        return true;
    }

    /**
     * Builds a new dialog on each tap. No simply dismisses it, and Yes passes the URL and id on to
     * confirmDownload.
     */
    public void showDownloadPrompt(final String videoUrl, final String videoId) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = getLayoutInflater().inflate(R.layout.dialog_ask_to_download, null);
        ((TextView) inflate.findViewById(R.id.tvNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BrowserActivity.dismissDownloadDialog(dialog, view);
            }
        });
        ((TextView) inflate.findViewById(R.id.tvYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BrowserActivity.this.confirmDownload(videoUrl, videoId, dialog, view);
            }
        });
        dialog.setView(inflate);
        dialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Runs on the worker thread from confirmDownload, because opening the connection is network
     * I/O that Android forbids on the main thread. The filename is guessed from the URL and its
     * extension. The bundle is passed under "fdata", with "hdsize" fixed at -1 and "sdsize"
     * holding the probed length.
     */
    public void openDownloadLink(String videoUrl, String videoId) {
        String guessFileName = URLUtil.guessFileName(videoUrl, null, MimeTypeMap.getFileExtensionFromUrl(videoUrl));
        Bundle bundle = new Bundle();
        bundle.putString("sdlink", videoUrl);
        long contentLength;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(videoUrl).openConnection();
            // getContentLength gives -1 when the server sends no length; a failed connection also
            // yields -1, so the receiver must treat -1 as unknown.
            contentLength = conn.getContentLength();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            contentLength = -1;
        }
        Intent intent = new Intent(this, GenDownloadLinkActivity.class);
        bundle.putString("fname", guessFileName);
        bundle.putLong("hdsize", -1);
        bundle.putLong("sdsize", contentLength);
        intent.putExtra("fdata", bundle);
        startActivity(intent);
    }

    /**
     * The dialog is dismissed at once, without waiting for the size probe; the next screen opens
     * only when the worker thread reaches startActivity.
     */
    public void confirmDownload(final String videoUrl, final String videoId, final AlertDialog dialog, View view) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                BrowserActivity.this.openDownloadLink(videoUrl, videoId);
            }
        }).start();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The activity finishes only from the ad callback, and does so whether or not an ad was
     * actually shown.
     */
    public void closeAndExit(AlertDialog dialog, View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        AdHelper.showInterstitial(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                BrowserActivity.this.finish();
            }
        });
    }

    /**
     * The isShowing guard makes a repeated tap harmless once the dialog is already gone.
     */
    public static void dismissCloseDialog(AlertDialog dialog, View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
