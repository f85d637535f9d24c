/*
 * Opens a post link in a WebView behind a progress dialog that cannot be cancelled, pulls SD and
 * HD video links out of the page HTML and hands them to GenDownloadLinkActivity. onCreate reads
 * the link and an optional name from the intent, loads the page and arms a 30-second timeout.
 * After each resource load, the WebViewClient pushes the whole document into EventHtmlBridge. Each
 * push is handled on its own thread, and the shared flags ready, processedCount and timedOut
 * decide, under the activity's lock, which single push is processed. The winning thread probes
 * each link's size over the network, starts the next screen and finishes. A page without an SD
 * link is ignored, so if no such page arrives the timeout closes the screen with a toast.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.util.StreamUrlParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FBEventDialogActivity extends AppCompatActivity {

    public WebView webView;
    public String link;
    public String fileName;
    /**
     * processedCount and ready together let one page push win per reset. Both are reset in
     * onCreate and in onResume.
     */
    public int processedCount = 0;
    public int extraCount = 0;
    public Typeface tf;
    /**
     * Set only by onTimedOut. Once it is true, every later bridge thread skips parsing and, if the
     * screen is started, closes the screen with a toast.
     */
    public boolean timedOut = false;
    public boolean ready = true;
    public ProgressDialog progressDialog;
    /**
     * True between onStart and onStop. The timeout and the timed-out bridge path act only while it
     * is true.
     */
    public boolean started;

    /**
     * The order matters. The dialog must exist before it is shown, and the bridge and client must
     * be attached before loadUrl so that the first page's pushes reach the bridge. With a null
     * link nothing loads, and the dialog stays up until the timeout.
     */
    public void loadWebPage() {

        initProgressDialog();

        webView = findViewById(R.id.webView);

        configureWebView();

        if ((!progressDialog.isShowing())){progressDialog.show();}

        if (link != null) {
            link = link.replace("m.facebook.com", "www.facebook.com");
            webView.loadUrl(link);
        }

    }
    public void onTimedOut() {
        // A timeout that fires while the activity is stopped is dropped, and processing stays
        // active. Otherwise the screen gives up at once, as a later bridge call would.
        if (FBEventDialogActivity.this.started) {
            FBEventDialogActivity.this.timedOut = true;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Failed to generate download link", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void initProgressDialog() {

        progressDialog = new ProgressDialog(FBEventDialogActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.generationgdownloadlink));
        // Because it is not cancelable, the back key cannot dismiss it. Only the bridge and
        // timeout paths close it.
        progressDialog.setCancelable(false);

    }

    public void configureWebView() {

        // JavaScript must be on, because the javascript: URL injected on each resource load is
        // what calls into the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0.15063.674; osmeta 10.3.2535) AppleWebKit/602.1.1 (KHTML, like Gecko) Version/9.0 Safari/602.1.1 osmeta/10.3.2535 Build/2535 [FBAN/FBW;FBAV/140.0.0.205.179;FBBV/74431143;FBDV/WindowsDevice;FBMD/UX360CAK;FBSN/Windows;FBSV/10.0.15063.674;FBSS/2;FBCR/;FBID/desktop;FBLC/pl_PL;FBOP/45;FBRV/0]");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // The bridge is exposed as window.HTMLOUT, the name on which the injected script calls
        // processHTML.
        webView.addJavascriptInterface(new EventHtmlBridge(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Log.i("Contains", "Auth URL");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("webview", "start");
            }

            // onLoadResource fires for every resource the page requests, so the full HTML reaches
            // the bridge many times for one page. The ready and processedCount checks in the
            // bridge let only one push be handled.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Hand the current page HTML to the JavaScript bridge
                webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        });

    }

    public class EventHtmlBridge {

        @JavascriptInterface
        public void processHTML(final String html) {
            Log.i("processed html", html);
            // Each push gets a new thread so the bridge call returns at once. Several of these
            // threads can be alive together.
            new Thread(new Runnable() {
                public void run() {
                    if (!timedOut) {
                        boolean claimed;
                        synchronized (FBEventDialogActivity.this) {
                            // A push is claimed only if it holds an SD link, is over 100
                            // characters, and no earlier push has been claimed since the last
                            // reset. Example: three pushes arrive, each with an SD link. The first
                            // to take the lock sets ready to false and processedCount to 1, and
                            // the other two fail the check and do nothing.
                            claimed = StreamUrlParser.extractSdUrl(html) != null && html.length() > 100 && ready && processedCount == 0;
                            if (claimed) {
                                // Cleared under the lock, before the slow network work below, so
                                // that bridge threads started meanwhile fail the ready check.
                                ready = false;
                                processedCount++;
                            }
                        }
                        if (claimed) {
                            Log.e("ddd", "HERe");
                            String hdUrl = StreamUrlParser.extractHdUrl(html);
                            String sdUrl = StreamUrlParser.extractSdUrl(html);
                            if (hdUrl != null || sdUrl != null) {

                                // The name is guessed from the SD link. It is used only when the
                                // intent gave no name.
                                String extension = MimeTypeMap.getFileExtensionFromUrl(sdUrl);
                                String fname = URLUtil.guessFileName(sdUrl, null, extension);
                                // -1 stays when no size is read. URLConnection.getContentLength
                                // also returns -1 when the server sends no length.
                                long hdsize = -1;
                                long sdsize = -1;
                                Bundle bundle = new Bundle();
                                if (sdUrl != null) {
                                    bundle.putString("sdlink", sdUrl);
                                    URL url = null;
                                    try {
                                        url = new URL(sdUrl);
                                        URLConnection conn = null;
                                        // The request is made only to read the length header; no
                                        // body is read here.
                                        conn = url.openConnection();
                                        sdsize = conn.getContentLength();
                                        ((HttpURLConnection) conn).disconnect();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A failed SD probe gives 0, while a failed HD probe below
                                        // keeps -1.
                                        sdsize = 0;
                                    }

                                    if (hdUrl != null) {
                                        {
                                            bundle.putString("hdlink", hdUrl);
                                            URL hdLink;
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


                                    }
                                    // Dialog work must run on the UI thread. The startActivity and
                                    // finish calls below run on this worker thread.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                    Intent intent = new Intent(FBEventDialogActivity.this, GenDownloadLinkActivity.class);
                                    // A name passed in the intent wins over the one guessed from
                                    // the link.
                                    if (fileName != null) {
                                        bundle.putString("fname", fileName);
                                    } else {
                                        bundle.putString("fname", fname);
                                    }
                                    bundle.putLong("hdsize", hdsize);
                                    bundle.putLong("sdsize", sdsize);
                                    intent.putExtra("fdata", bundle);
                                    // The screen finishes after handing off the bundle, so it
                                    // never handles a second link.
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                                // Reached when sdUrl is null. In that case sdsize is sent as -1.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                                Intent intent = new Intent(FBEventDialogActivity.this, GenDownloadLinkActivity.class);
                                bundle.putLong("hdsize", hdsize);
                                bundle.putLong("sdsize", -1);
                                intent.putExtra("fdata", bundle);
                                startActivity(intent);
                                finish();
                                return;
                            }
                            // Reached when neither link is found. The dialog is closed and the
                            // screen finishes without a toast.
                            FBEventDialogActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    FBEventDialogActivity.this.finish();
                                }
                            });
                        }
                    } else if (FBEventDialogActivity.this.started) {
                        FBEventDialogActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();

                                }
                                Toast.makeText(FBEventDialogActivity.this.getApplicationContext(), "Failed to generate download link", Toast.LENGTH_SHORT).show();
                                FBEventDialogActivity.this.finish();
                            }
                        });

                    }
                }
            }).start();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_b_event_dialog);

        // CookieManager is shared by every WebView in the process, so a stored session is sent
        // with this page. Before Lollipop, CookieSyncManager must also be created first.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        cookieManager.setAcceptCookie(true);
        tf = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

        // The counters and flags are reset before the page loads, so the first qualifying push can
        // be claimed.
        extraCount = 0;
        processedCount = 0;
        ready = true;

        // name may be missing, and a guessed name is then used. A missing link means loadWebPage
        // loads nothing.
        this.fileName = getIntent().getStringExtra("name");
        this.link = getIntent().getStringExtra("link");

        loadWebPage();

        // Give up on link generation after 30 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                FBEventDialogActivity.this.onTimedOut();
            }
        }, 30000);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting both here reopens the claim, so a push that arrives after the user returns to
        // the screen can be processed again.
        this.ready = true;
        this.processedCount = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // With started false, a timeout or timed-out bridge thread leaves the screen open.
        this.started = false;
    }
}
