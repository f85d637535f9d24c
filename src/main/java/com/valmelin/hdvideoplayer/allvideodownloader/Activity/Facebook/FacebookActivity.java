/*
 * Lets the user paste or type a post link into a dialog, loads it in an on-screen WebView and,
 * when the page HTML holds video links, hands them to GenDownloadLinkActivity. The floating button
 * opens the input dialog. Its start button normalizes the link, resets ready and linkPending,
 * attaches FacebookHtmlBridge through setupWebView and loads the page. After each finished page
 * the WebViewClient pushes the full HTML to the bridge, which claims it once under the activity's
 * lock, then parses it and probes link sizes on a worker thread. If the claimed page has no link,
 * a failure dialog offers to open BrowserActivity for a login; a second dialog option opens
 * BrowserActivity directly. Unlike FBEventDialogActivity, this screen stays open after handing off
 * a result.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.prefs.AdHelper;
import app.util.StreamUrlParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FacebookActivity extends AppCompatActivity {
  /**
   * Set in onCreate and used by setupWebView, so a link can be loaded only after onCreate has run.
   */
  public CookieManager cookieManager;
    /**
     * Cleared when a page push is claimed. It is set again for each new link and in onResume.
     */
    public boolean ready = true;
    public EditText linkInput;
    public AlertDialog downloadDialog;
    public WebView webView;
    public FloatingActionButton downloadButton;
    /**
     * Makes the failure dialog show at most once per submitted link. It is set true when a link is
     * started and false on the first failure, and onResume does not touch it.
     */
    public boolean linkPending = true;
    /**
     * Holds the last submitted link after normalizing. The failure dialog passes it to
     * BrowserActivity.
     */
    public String url;

    private void initViews() {

        webView = findViewById(R.id.webViewDownloader);
        downloadButton = findViewById(R.id.fabDownload);
    }

    private void setupDownloadButton() {

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookActivity.this.showDownloadDialog();
            }
        });
    }

    /**
     * A new dialog is built on every tap, and downloadDialog always refers to the newest one.
     */
    private void showDownloadDialog() {

        downloadDialog = new AlertDialog.Builder(FacebookActivity.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_download, null);

        ImageView btnClose = dialogView.findViewById(R.id.btnClose);
        ImageView btnRemove = dialogView.findViewById(R.id.btnRemove);
        ImageView btnPaste = dialogView.findViewById(R.id.btnPaste);
        TextView btnStartDownload = dialogView.findViewById(R.id.btnStartDownload);
        TextView tvAnthrOption = dialogView.findViewById(R.id.tvAnotherOpt);
        linkInput = dialogView.findViewById(R.id.edtLink);

        // The clipboard is read once, when the dialog opens. The paste button later uses this
        // snapshot, not the clipboard as it is at tap time.
        ClipData pasteData = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();


        // When the clipboard has text, its first item is pasted straight away and the start button
        // is enabled.
        if (pasteData != null && pasteData.getItemAt(0).getText() != null) {
            linkInput.setText(pasteData.getItemAt(0).getText().toString());
            btnStartDownload.setEnabled(true);
            btnStartDownload.setTextColor(getResources().getColor(R.color.colorPrimary));
            btnRemove.setVisibility(View.VISIBLE);
        } else {
            btnStartDownload.setEnabled(false);
            btnStartDownload.setTextColor(getResources().getColor(R.color.dividercolor));
            btnRemove.setVisibility(View.INVISIBLE);
        }


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });

        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteFromClipboard(pasteData, v);
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which disables the start button and
                // hides this one.
                linkInput.setText("");
            }
        });

        linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The start button is enabled whenever there is any text. The link is checked only
                // when start is tapped.
                if (!TextUtils.isEmpty(s)) {
                    btnStartDownload.setEnabled(true);
                    btnStartDownload.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnRemove.setVisibility(View.VISIBLE);
                } else {
                    btnStartDownload.setEnabled(false);
                    btnStartDownload.setTextColor(getResources().getColor(R.color.dividercolor));
                    btnRemove.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnStartDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String validUrl = linkInput.getText().toString();
                if (!validUrl.startsWith("http")) {
                    validUrl = "https://" + validUrl;
                }
                boolean valid = URLUtil.isValidUrl(validUrl);
                if (!valid) {
                    Toast.makeText(FacebookActivity.this, "Invalid url link", Toast.LENGTH_SHORT).show();
                } else if (AdHelper.isNetworkAvailable(FacebookActivity.this)) {

                    FacebookActivity.this.url = validUrl.replace("m.facebook.com", "www.facebook.com");
                    try {
                        // The URL object is built only to trigger MalformedURLException.
                        URL url1 = new URL(FacebookActivity.this.url);
                        // Both flags are reset so the new page can be claimed and, if it fails,
                        // can show the failure dialog once.
                        FacebookActivity.this.linkPending = true;
                        FacebookActivity.this.ready = true;
                        // setupWebView also dismisses this dialog, so downloadDialog must be
                        // non-null. That holds when it is called from here.
                        FacebookActivity.this.setupWebView();
                        webView.loadUrl(FacebookActivity.this.url);
                    } catch (MalformedURLException e) {
                        Toast.makeText(FacebookActivity.this, "Invalid url link", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FacebookActivity.this, FacebookActivity.this.getResources().getString(R.string.needtoopeninternet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvAnthrOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty input, BrowserActivity opens with no url extra. Otherwise the link
                // gets the same https prefix and check as above and is passed as url.
                String urlWithHttps = FacebookActivity.this.linkInput.getText().toString();

                if (TextUtils.isEmpty(urlWithHttps)) {
                    if (AdHelper.isNetworkAvailable(FacebookActivity.this)) {

                        Intent mIntent = new Intent(FacebookActivity.this, BrowserActivity.class);

                        FacebookActivity.this.startActivity(mIntent);


                    } else {
                        Toast.makeText(FacebookActivity.this, FacebookActivity.this.getResources().getString(R.string.needtoopeninternet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!urlWithHttps.startsWith("http")) {
                        urlWithHttps = "https://" + urlWithHttps;
                    }

                    if (!URLUtil.isValidUrl(urlWithHttps)) {
                        Toast.makeText(FacebookActivity.this, "Invalid url link", Toast.LENGTH_SHORT).show();
                    } else if (AdHelper.isNetworkAvailable(FacebookActivity.this)) {

                        Intent mIntent = new Intent(FacebookActivity.this, BrowserActivity.class);
                        mIntent.putExtra("url", urlWithHttps);
                        FacebookActivity.this.startActivity(mIntent);

                    } else {
                        Toast.makeText(FacebookActivity.this, FacebookActivity.this.getResources().getString(R.string.needtoopeninternet), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        downloadDialog.setView(dialogView);
        downloadDialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCancelable(true);
        if (downloadDialog != null && !downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }


    /**
     * Runs for every submitted link, so the bridge and client are attached again each time. It
     * relies on cookieManager from onCreate and on a non-null downloadDialog.
     */
    public void setupWebView() {
        webView = null;
        this.webView = findViewById(R.id.webViewDownloader);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0.15063.674; osmeta 10.3.2535) AppleWebKit/602.1.1 (KHTML, like Gecko) Version/9.0 Safari/602.1.1 osmeta/10.3.2535 Build/2535 [FBAN/FBW;FBAV/140.0.0.205.179;FBBV/74431143;FBDV/WindowsDevice;FBMD/UX360CAK;FBSN/Windows;FBSV/10.0.15063.674;FBSS/2;FBCR/;FBID/desktop;FBLC/pl_PL;FBOP/45;FBRV/0]");
        this.downloadDialog.dismiss();

        // The bridge is registered as window.HTMLOUT, the name used by the script injected in
        // onPageFinished.
        this.webView.addJavascriptInterface(new FacebookHtmlBridge(), "HTMLOUT");
        this.webView.setWebViewClient(new WebViewClient() {
            // Unlike FBEventDialogActivity, the HTML is sent once per finished page rather than
            // per resource. onPageFinished can still fire more than once for one link, and the
            // ready flag handles that.
            public void onPageFinished(WebView view, String url) {
                Log.i("Contains", "Auth URL");
                // Hand the loaded page HTML to the JavaScript bridge
                view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("webview", "start");

            }
        });
        // Cookies are accepted, so a login made through the Login prompt in showFailedDialog
        // applies to the next load.
        this.cookieManager.setAcceptCookie(true);
    }

    /**
     * Receives the page HTML from JavaScript on a WebView background thread. Parsing and network
     * probes run on a new thread for each call.
     */
    public class FacebookHtmlBridge {

        @JavascriptInterface
        public void processHTML(final String html) {
            Log.i("processed html", html);

            new Thread(new Runnable() {

                @Override
                public void run() {
                    // ready is cleared, under the lock, once the first page is over 100
                    // characters, so a load is handled once. onResume and each new link set it back.
                    boolean claimed;
                    synchronized (FacebookActivity.this) {
                        claimed = html.length() > 100 && ready == true;
                        if (claimed) {
                            ready = false;
                        }
                    }
                    if (claimed) {

                        String hdUrl = StreamUrlParser.extractHdUrl(html);
                        String sdUrl = StreamUrlParser.extractSdUrl(html);

                        // The claimed page has no link. The failure dialog shows only if this link
                        // has not failed before, and either way the thread stops. Because ready is
                        // already false, later pages of the same load are not tried.
                        if ((hdUrl == null && sdUrl == null)) {
                            if (linkPending) {
                                linkPending = false;

                                FacebookActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        showFailed();
                                    }
                                });
                                return;
                            }
                            return;
                        }

                        // The name is guessed from the SD link and is always put in the bundle on
                        // this path.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(sdUrl);
                        String fname = URLUtil.guessFileName(sdUrl, null, extension);

                        // The sizes stay -1 when they are not read. A failed probe here also
                        // leaves -1, unlike the 0 that FBEventDialogActivity uses for a failed SD
                        // probe.
                        long hdsize = -1;
                        long sdsize = -1;
                        Bundle bundle = new Bundle();
                        bundle.putString("fname", fname);
                        if (sdUrl != null) {
                            bundle.putString("sdlink", sdUrl);
                            URL url = null;
                            try {
                                url = new URL(sdUrl);
                                URLConnection conn = null;
                                // Only the length header is needed; getContentLength returns -1
                                // when the server sends none.
                                conn = url.openConnection();
                                sdsize = conn.getContentLength();
                                ((HttpURLConnection) conn).disconnect();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (hdUrl != null) {
                                bundle.putString("hdlink", hdUrl);
                                URL hdLink = null;
                                try {
                                    hdLink = new URL(hdUrl);
                                    URLConnection conn = null;
                                    conn = hdLink.openConnection();
                                    hdsize = conn.getContentLength();
                                    ((HttpURLConnection) conn).disconnect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The links, the name and the sizes go on to GenDownloadLinkActivity,
                            // as BrowserActivity hands on a tapped video.
                            bundle.putLong("hdsize", hdsize);
                            bundle.putLong("sdsize", sdsize);
                            // openDownloadLink starts an activity, so it is posted to the UI
                            // thread. The bundle is complete before it is posted and is not
                            // changed afterwards.
                            FacebookActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    openDownloadLink(bundle);
                                }
                            });
                            return;
                        }

                        // Only an HD link was found: it goes on alone, its size unknown.
                        bundle.putString("hdlink", hdUrl);
                        bundle.putLong("hdsize", hdsize);
                        bundle.putLong("sdsize", sdsize);
                        FacebookActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openDownloadLink(bundle);
                            }
                        });


                    }
                }
            }).start();
        }

        /**
         * Builds a dialog, so it must run on the UI thread. processHTML posts it there.
         */
        public void showFailed() {
            showFailedDialog(FacebookActivity.this.url);
        }
    }

    /**
     * Starts the next screen without finishing this one. Returning brings back the WebView, and
     * onResume then sets ready so a later page can be claimed.
     */
    public void openDownloadLink(Bundle bundle) {
        Intent intent = new Intent(this, GenDownloadLinkActivity.class);
        intent.putExtra("fdata", bundle);
        startActivity(intent);
    }

    /**
     * Uses the snapshot taken when the dialog opened. An empty clip, or a first item with no text,
     * gives a toast instead.
     */
    public void pasteFromClipboard(ClipData pasteData, View v) {
        if (pasteData != null && pasteData.getItemAt(0).getText() != null) {
            linkInput.setText(pasteData.getItemAt(0).getText().toString());
        } else {
            Toast.makeText(FacebookActivity.this, "No data in ClipBoard", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook);

        // This manager is shared by all WebViews in the process, so a session stored by another
        // screen's WebView is sent with pages loaded here.
        this.cookieManager = CookieManager.getInstance();

        // initViews must run first, because setupDownloadButton sets a listener on the button it
        // finds.
        initViews();
        setupDownloadButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ready is reset on return, for example from GenDownloadLinkActivity or the login browser,
        // so the next push can be claimed. linkPending is left as it is, and any open input dialog
        // is closed.
        this.ready = true;
        if (this.downloadDialog != null && this.downloadDialog.isShowing()) {
            this.downloadDialog.dismiss();
        }
    }


    /**
     * The dialog cannot be cancelled, so it closes only through Cancel or Login. Login dismisses
     * it and opens BrowserActivity on the failing link.
     */
    public void showFailedDialog(final String url) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflator = getLayoutInflater();
        View dialogView = inflator.inflate(R.layout.dialog_ask_to_download, null);

        TextView tvNoti = dialogView.findViewById(R.id.tvNoti);
        TextView tvTitle = dialogView.findViewById(R.id.tvDAskTitle);
        TextView tvNo = dialogView.findViewById(R.id.tvNo);
        TextView tvYes = dialogView.findViewById(R.id.tvYes);
        tvNoti.setText("Failed!");
        tvTitle.setText("Failed to generate download link.\nYou may need to log in at Facebook.");

        tvYes.setText("Login");
        tvNo.setText("Cancel");

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                Intent mIntent = new Intent(FacebookActivity.this, BrowserActivity.class);

                // url is the normalized link that the start button stored.
                mIntent.putExtra("url", url);
                FacebookActivity.this.startActivity(mIntent);

            }
        });

        dialog.setView(dialogView);
        dialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
