/*
 * Shows the front camera's live preview on a SurfaceView with the android.hardware.Camera API,
 * tying the camera's life to the surface's. surfaceCreated opens and starts the camera, and
 * surfaceDestroyed stops and releases it. The camera field is the state those two callbacks share.
 * Ending the call and pressing back both go through AdHelper ads before moving on.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.io.IOException;

import app.base.BaseActivity;
import app.prefs.AdHelper;

/**
 * The video call: the front camera's preview fills the screen, and the end button leads to
 * VideoCallEndScreen. Without a front camera, or without the camera permission, the screen stays
 * dark.
 */
public class VideoChatViewActivity extends BaseActivity implements SurfaceHolder.Callback {

    public SurfaceView previewView;
    public Camera camera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);

        previewView = findViewById(R.id.sv_preview);
        // The camera opens only once the surface exists, because setPreviewDisplay needs a live
        // holder.
        previewView.getHolder().addCallback(this);
        findViewById(R.id.iv_end_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showInterstitial(VideoChatViewActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(VideoChatViewActivity.this, VideoCallEndScreen.class));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // One CameraInfo is reused for every index, and getCameraInfo overwrites it each time.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(i);
                    // The rotation is fixed at 90 degrees for portrait. It does not follow the
                    // device's rotation or the camera's mounting.
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    // Camera.open throws a RuntimeException when the camera is busy or the
                    // permission is missing. The error is only logged and the preview stays dark.
                    // If open succeeded but a later step threw, camera stays set and is still
                    // released in surfaceDestroyed.
                    e.printStackTrace();
                }
                // Only the first front camera is used. With none, the loop ends and camera stays
                // null.
                return;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing frees the camera for other apps and for the next surfaceCreated. Setting the
        // field to null makes a second call do nothing.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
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
}
