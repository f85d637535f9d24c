/*
 * Screen that takes the "fdata" bundle (file name, HD and SD links and sizes), lets the user edit
 * the name and choose a quality. readBundle strips the extension and turns sizes into text, with
 * -1 shown as "unknown". A missing link disables its button. Each quality button checks storage
 * permission and a non-empty name, then opens a detail dialog. The dialog's download control picks
 * mode 2 when the boost radio is checked, otherwise 1, and calls startDownload. startDownload
 * passes the URL to AppState.downloadFile, sets AppState.downloadPending and finishes.
 * tickCountdown and scheduleCountdown form a one-second loop over countdownSeconds, which onResume
 * resets.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.InterstitialAd;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.util.AppPreferences;
import app.util.SizeFormatter;
import app.prefs.AdHelper;
import app.prefs.AppState;
import app.prefs.DurationFormatter;

public class GenDownloadLinkActivity extends AppCompatActivity {
   /**
    * tickCountdown dismisses countdownDialog once the countdown ends. downloadDialog is rebuilt on
    * each showDownloadDialog call and dismissed by startDownloadFromDialog.
    */
   public AlertDialog countdownDialog,downloadDialog;
    /**
     * 15 is the starting value. Both tickCountdown, when it ends, and onResume restore it.
     */
    public int countdownSeconds = 15;
    public boolean countingDown=true;
    public ImageView downloadButton,backButton;
    public TextView countdownText,sdDownloadButton,hdDownloadButton;
    /**
     * hdLink and sdLink stay null when the bundle lacks them, and a null link disables the
     * matching button in onCreate.
     */
    public String fileName,hdLink,sdLink,hdSizeText,sdSizeText;
    public long sdSize,hdSize;
    public TextView fileNameText;
    public EditText nameEditText;
    public AppPreferences linkHelper;
    public Toolbar toolbar;
    public InterstitialAd interstitialAd;
    public Typeface typeface;

    @Override
    public void onBackPressed() {
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gen_download_link);
        // linkHelper is created before any listener that reads or writes the boost caution setting
        // can run.
        linkHelper = new AppPreferences(this);

        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(GenDownloadLinkActivity.this);
            }
        });

        // Asking for permission at start lets the system prompt appear before any button is
        // tapped. The return value is not used here, because each download button checks again.
        checkStoragePermission();
        LinearLayout lnrAds, llNativeAdFullView,llAds;
        lnrAds = findViewById(R.id.lnr_ads_banner);
        llNativeAdFullView = findViewById(R.id.ll_nativeadfullview_banner);
        llAds = findViewById(R.id.ll_ads_banner);
        if(AdHelper.bannerEnabled) {
            llAds.setVisibility(View.VISIBLE);
            AdHelper.loadBanner(GenDownloadLinkActivity.this, llNativeAdFullView, lnrAds, llAds, 0, false);
        }else
            llAds.setVisibility(View.GONE);

        LinearLayout lnrNativeAds, llNative,llNativeAds;
        lnrNativeAds = findViewById(R.id.lnr_ads);
        llNative = findViewById(R.id.ll_nativeadfullview);
        llNativeAds = findViewById(R.id.ll_ads);
        if (AdHelper.nativeEnabled) {
            llNativeAds.setVisibility(View.VISIBLE);
            AdHelper.loadNative(GenDownloadLinkActivity.this, llNative, lnrNativeAds, llNativeAds, 0, false);
        } else
            llNativeAds.setVisibility(View.GONE);

        // readBundle dereferences the bundle, so the starting intent must carry an "fdata" bundle
        // extra.
        Bundle bundle =  getIntent().getBundleExtra("fdata");
        readBundle(bundle);

        fileNameText =  findViewById(R.id.tvName);
        nameEditText =  findViewById(R.id.edtName);
        hdDownloadButton = findViewById(R.id.btnHDDown);
        sdDownloadButton =  findViewById(R.id.btnSDDown);
        downloadButton =  findViewById(R.id.iv_download);
        backButton =  findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenDownloadLinkActivity.this.onBackPressed();
            }
        });
        // This depends on readBundle having already run, because it is what sets fileName.
        nameEditText.setText(fileName);

        // A missing link is shown greyed with the divider colour and is made unclickable and
        // disabled.
        if (hdLink==null){
            hdDownloadButton.setTextColor(getResources().getColor(R.color.dividercolor));
            hdDownloadButton.setClickable(false);
            hdDownloadButton.setEnabled(false);
        }

        if (sdLink==null){
            sdDownloadButton.setTextColor(getResources().getColor(R.color.dividercolor));
            sdDownloadButton.setClickable(false);
            sdDownloadButton.setEnabled(false);
        }

        sdDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GenDownloadLinkActivity.this.Sdlink_Download(view);
            }
        });

        hdDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GenDownloadLinkActivity.this.Hdlink_Download(view);
            }
        });

        // The top download icon uses the SD link, or the HD link when only HD is available.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sdLink == null)
                    GenDownloadLinkActivity.this.Hdlink_Download(v);
                else
                    GenDownloadLinkActivity.this.Sdlink_Download(v);
            }
        });
    }



    private void readBundle(Bundle bndl) {
        // A missing or empty name becomes the fixed "Unknow_Video".
        fileName=bndl.getString("fname");
        if (TextUtils.isEmpty(fileName)) {
            fileName="Unknow_Video";
        } else if (fileName.lastIndexOf(".") != -1) {
        // Drops the last extension, e.g. "clip.video.mp4" becomes "clip.video"; a name without a
        // dot stays whole.
        fileName=fileName.substring(0, fileName.lastIndexOf("."));
        }

        // Each link is assigned only when the key is present, otherwise the field keeps its null
        // default.
        if (bndl.getString("hdlink")!=null)
        hdLink=bndl.getString("hdlink");
        if (bndl.getString("sdlink")!=null)
        sdLink=bndl.getString("sdlink");
        // Bundle.getLong returns 0 for an absent key. A missing size is therefore formatted as 0,
        // not treated as unknown.
        sdSize=bndl.getLong("sdsize");
        hdSize=bndl.getLong("hdsize");

        // -1 in "hdsize" means the size is unknown, as for "sdsize" below.
        if (hdSize==-1)
            hdSizeText = "unknown";
        else
            hdSizeText = SizeFormatter.formatSize(hdSize);

        if (sdSize==-1)
            sdSizeText = "unknown";
        else
            sdSizeText = SizeFormatter.formatSize(sdSize);

    }

    // Counts down once per second; resets when finished or stopped
    public void tickCountdown() {
        // Ends when the count reaches zero or countingDown is cleared, then restores 15 and true
        // so the next run starts fresh. Trace: the count goes 15→14 on the first tick and 1→0
        // after about 15 seconds; the following tick sees 0 and dismisses the dialog.
        if (countdownSeconds <= 0 || !countingDown) {
            if (countdownDialog.isShowing()) {
                countdownDialog.dismiss();
            }
            countdownSeconds = 15;
            countingDown = true;
            return;
        }

        countdownSeconds--;
        countdownText.setText("" + countdownSeconds);
        scheduleCountdown();
    }

    public void Hdlink_Download(View view) {
        // When this is false, checkStoragePermission has already fired the permission request, and
        // the toast below is shown straight away without waiting for the answer.
        if (checkStoragePermission()) {
            String name = nameEditText.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                // The size text is upper-cased for display, e.g. "unknown" becomes "UNKNOWN".
                showDownloadDialog((name), hdSizeText.toUpperCase(), hdSize, hdLink);
            } else {
                Toast.makeText(getApplicationContext(), "Can't empty name", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Toast.makeText(this, "You need to allow storage permission", Toast.LENGTH_SHORT).show();

    }

    public boolean checkStoragePermission() {
        // Below API 23 storage permission is granted at install time, so no runtime check is made.
        // checkSelfPermission is reached only on API 23 and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v("FBV", "Permission is granted");
            return true;
        } else if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            Log.v("FBV", "Permission is granted");
            return true;
        } else {
            Log.v("FBV", "Permission is revoked");
            // Request code 1. The user's answer arrives later in onRequestPermissionsResult, and
            // this call returns false at once.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"} ,1);
            return false;
        }
    }

    public void scheduleCountdown() {
        // Each tick posts a new runnable one second later on the calling thread's looper.
        // tickCountdown then calls back here, which is what keeps the loop running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                GenDownloadLinkActivity.this.tickCountdown();
            }
        }, 1000);
    }

    /**
     * Mirrors Hdlink_Download but uses the SD link and size.
     */
    public void Sdlink_Download(View view) {
        if (checkStoragePermission()) {
            String name = nameEditText.getText().toString();
             if (!TextUtils.isEmpty(name)) {
                showDownloadDialog((name), sdSizeText.toUpperCase(), sdSize, sdLink);
            } else {
                Toast.makeText(getApplicationContext(), "Can't empty name", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Toast.makeText(this, "You need to allow storage permission", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty array, as when the request is cancelled,
        // falls through to the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("GChord", "Permission: " + permissions[0] + "was " + grantResults[0]);
            return;
        }
        Toast.makeText(this, "You need to allow storage permission", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume restores the countdown to a fresh 15-second, running state.
        countdownSeconds =15;
        countingDown = true;
    }

    public void showDownloadDialog(String name, String size, final long fileSize, final String downloadUrl) {
        downloadDialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_download_detail, null);
        final TextView fileNameText =  dialogView.findViewById(R.id.tvFname);
        TextView fileSizeText =  dialogView.findViewById(R.id.tvFsize);
        TextView downloadButton =  dialogView.findViewById(R.id.btnDownload);
        ImageView downloadIcon =  dialogView.findViewById(R.id.iv_download);
        RadioButton radioBoost =  dialogView.findViewById(R.id.rdBoost);
        // ".mp4" is appended to the edited name, and the same suffixed name is what both download
        // controls pass on.
        fileNameText.setText(name + ".mp4");
        fileSizeText.setText(size);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The RadioGroup is looked up at click time, so the selection made just before the
                // tap decides the mode. The icon below does exactly the same.
                GenDownloadLinkActivity.this.startDownloadFromDialog((RadioGroup) dialogView.findViewById(R.id.rdgp), name + ".mp4", fileSize, downloadUrl,view);
            }
        });

        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GenDownloadLinkActivity.this.startDownloadFromDialog((RadioGroup) dialogView.findViewById(R.id.rdgp), name + ".mp4", fileSize, downloadUrl,view);
            }
        });

        radioBoost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                GenDownloadLinkActivity.this.onBoostChecked(compoundButton, isChecked);
            }
        });

        downloadDialog.setView(dialogView);
        // The custom animation style is applied through the dialog's window.
        downloadDialog.getWindow().setWindowAnimations(R.style.sweet_dialog_animation);
        // A fully transparent colour, so only the inflated layout's own background shows.
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    public void startDownloadFromDialog(RadioGroup radioGroup, String name, long fileSize, String downloadUrl, View view) {
            // Mode 2 only when the boost radio is the checked one. Any other choice, including no
            // selection, gives mode 1. The dialog is dismissed after startDownload returns, by
            // which time finish() has already been called.
            if(radioGroup.getCheckedRadioButtonId() == R.id.rdBoost) {
                startDownload(2, name, fileSize, downloadUrl);

            } else {
                startDownload(1, name, fileSize, downloadUrl);

            }
        downloadDialog.dismiss();
    }



    public void onBoostChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            linkHelper.getBoostCaution();
        }
    }

    public  void onUltraCheckboxClicked(AppCompatCheckBox dontShowCheckBox, AlertDialog errorDialog, View l) {
        // The stored flag is the inverse of the checkbox: checking it stores false and clearing it
        // stores true. The error dialog is then closed if it is open.
        if (dontShowCheckBox.isChecked()) {
            linkHelper.setBoostCaution(false);
        } else {
            linkHelper.setBoostCaution(true);
        }
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    public void startDownload(int downloadMode, String fileName, long fileSize, String downloadUrl) {
        // Hands the URL to AppState.downloadFile with AppState.downloadFolder, this activity, the
        // file name and "Download". The pending flag set next is what
        // FacebookDownloadActivity.onResume consumes to open the listing screen.
        AppState.downloadFile(downloadUrl, AppState.downloadFolder, this, fileName, "Download");
        AppState.downloadPending = true;
        finish();
    }
}
