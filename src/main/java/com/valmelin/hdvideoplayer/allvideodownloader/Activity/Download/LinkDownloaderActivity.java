/*
 * Holds the flow shared by the link downloader screens, and subclasses supply the layout, the link
 * check and the request. onCreate sets the layout, calls AppState.init, finds the views, loads a
 * banner and a native ad, then wires the buttons; 100 ms later the clipboard is pasted if it holds
 * a valid link. When a request gets its answer, subclasses call clearRequest, then openListing or
 * showFailure.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.AppState;
import app.prefs.DurationFormatter;

/**
 * A downloader screen for one site's links, built like TikTokActivity (layout ids of
 * activity_tik_tok): the link is pasted, or taken from the clipboard on open when it is the
 * site's, checked, and handed to {@link #requestDownload}; a started download says so and opens
 * the site's listing after the interstitial.
 */
public abstract class LinkDownloaderActivity extends BaseActivity {
    public ImageView backButton;
    public ImageView downloadButton;
    public ImageView pasteButton;
    public EditText urlEditText;

    /**
     * Called from onCreate before any view lookup, so the layout must carry every id that
     * initViews and setListeners look up.
     */
    protected abstract int getLayoutId();

    /** Whether the text is a link this screen downloads. */
    protected abstract boolean isValidLink(String text);

    /** Asks for the media of a checked, trimmed link. */
    protected abstract void requestDownload(String link);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        AppState.init();
        initViews();
        setListeners();
    }

    private void initViews() {
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationFormatter.openQureka(LinkDownloaderActivity.this);
            }
        });
        backButton = findViewById(R.id.iv_back);
        downloadButton = findViewById(R.id.iv_download);
        pasteButton = findViewById(R.id.iv_paste);
        urlEditText = findViewById(R.id.et_text);
        AdHelper.loadBanner(this, findViewById(R.id.ll_nativeadfullview_banner), findViewById(R.id.lnr_ads_banner), findViewById(R.id.ll_ads_banner), 0, false);
        AdHelper.loadNative(this, findViewById(R.id.ll_nativeadfullview), findViewById(R.id.lnr_ads), findViewById(R.id.ll_ads), 0, true);
    }

    @Override
    public void onBackPressed() {
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                finish();
            }
        });
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The clipboard is read 100 ms after setup rather than inside onCreate; this first read
        // keeps only text the subclass accepts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pasteClipboard(true);
            }
        }, 100);
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on paste fills in whatever text the clipboard holds, valid or not; the
                // check waits for the download button.
                pasteClipboard(false);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stringURL = urlEditText.getText().toString();
                // Only the exact empty string takes this branch; text of spaces alone goes on to
                // isValidLink.
                if (stringURL.equals("")) {
                    AppState.showMessage(LinkDownloaderActivity.this, getResources().getString(R.string.enter_url));
                } else if (isValidLink(stringURL)) {
                    // isValidLink gets the raw text and requestDownload the trimmed text; e.g. a
                    // link pasted with a trailing newline is checked as typed and sent without the
                    // newline.
                    requestDownload(stringURL.trim());
                } else {
                    AppState.showMessage(LinkDownloaderActivity.this, getResources().getString(R.string.enter_valid_url));
                }
            }
        });
    }

    // The clipboard's text into the field; on open, only when it is this site's link
    private void pasteClipboard(boolean onlyValid) {
        try {
            // The field is emptied first, so on open a clipboard without an acceptable link leaves
            // it blank rather than keeping old text.
            urlEditText.setText("");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // A missing or empty clip leaves the field blank; only the first item is read.
            if (clipboard != null && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                if (!onlyValid || isValidLink(text)) {
                    urlEditText.setText(text);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the clipboard is logged and leaves the field blank, as set
            // above.
            e.printStackTrace();
        }
    }

    /** Says "Download start", then opens the listing of the site's folder after the interstitial. */
    protected void openListing(final String name) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Download start", Snackbar.LENGTH_LONG);
        TextView snackBarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        snackBarTextView.setTextColor(getResources().getColor(R.color.white));
        // From API 23 the snackbar text is centred by text alignment, and below that by horizontal
        // gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackBarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            snackBarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
        // The snackbar shows before the interstitial, and the listing opens only in the callback,
        // with name as the Name extra that ImageAndVideoListingActivity uses for its title and
        // folder.
        AdHelper.showInterstitial(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                Intent intent = new Intent(LinkDownloaderActivity.this, ImageAndVideoListingActivity.class);
                intent.putExtra("Name", name);
                startActivity(intent);
            }
        });
    }

    /** Clears the progress and the field after an answer, as TikTokActivity does. */
    protected void clearRequest() {
        // Both are cleared after success and failure alike, so the next link starts from an empty
        // field with no progress shown.
        AppState.hideProgress();
        urlEditText.setText("");
    }

    protected void showFailure() {
        Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
    }
}
