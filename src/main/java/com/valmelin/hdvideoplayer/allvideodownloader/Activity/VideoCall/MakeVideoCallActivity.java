/*
 * Runs a five-second countdown before opening the video chat screen. The start button starts both
 * a CountDownTimer and a CountAnimator that plays a shrink-and-fade animation on the count text.
 * When the timer finishes, the animator is stopped, "0" is shown, VideoChatViewActivity opens and
 * this screen finishes. Back cancels the timer before the exit ad, so the chat screen does not
 * open after leaving.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.base.BaseActivity;
import app.prefs.AdHelper;
import com.media.player.app.utils.CountAnimator;
import app.prefs.DurationFormatter;

/**
 * Receives the animator's end callback through onCountEnd, which initAnimator registers.
 */
public class MakeVideoCallActivity extends BaseActivity implements CountAnimator.OnEndListener {

    public Button startButton;
    public TextView countText;
    /**
     * Null until the first start; each start replaces it.
     */
    public CountDownTimer countDownTimer;
    public CountAnimator countAnimator;
    public ImageView backButton;

    private void bindViews() {
        startButton = findViewById(R.id.iv_start);
        countText = findViewById(R.id.tv_count);
        backButton = findViewById(R.id.iv_back);
        // Hidden at first; the code here makes it visible only in onFinish and onCountEnd.
        countText.setVisibility(View.INVISIBLE);
        LinearLayout lnr_ads = findViewById(R.id.lnr_ads);
        LinearLayout ll_nativeadfullview = findViewById(R.id.ll_nativeadfullview);
        LinearLayout ll_ads = findViewById(R.id.ll_ads);

        if (AdHelper.nativeEnabled) {
            ll_ads.setVisibility(View.VISIBLE);
            AdHelper.loadNative(MakeVideoCallActivity.this, ll_nativeadfullview, lnr_ads, ll_ads, 0, false);
        } else {
            // GONE collapses the native ad area when native ads are off.
            ll_ads.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setListeners() {
        // The animator is created before the start button is wired, so countAnimator is set before
        // any countdown uses it.
        initAnimator();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginCountdown(MakeVideoCallActivity.this, 5);
            }
        });
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(MakeVideoCallActivity.this);
            }
        });
    }

    /**
     * Static entry that stops the count animator.
     */
    public static void resetCountDown(MakeVideoCallActivity activity) {
        activity.stopAnimator();
    }

    private void stopAnimator() {
        countAnimator.stop();
    }

    private void initAnimator() {
        countAnimator = new CountAnimator(countText, 5);
        countAnimator.setOnEndListener(this);
    }

    /**
     * Each step shrinks the text from full size to zero around its centre (pivot 0.5 of its own
     * width and height) and fades it from opaque to clear at the same time. AnimationSet(false)
     * keeps each animation's own interpolator. The count then restarts from 5.
     */
    private void playCountAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(false);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        countAnimator.setAnimation(animationSet);
        countAnimator.setStartCount(5);
        countAnimator.start();
    }

    public static void beginCountdown(MakeVideoCallActivity activity, int seconds) {
        activity.startCountdown(seconds);
    }

    private void startCountdown(int seconds) {
        playCountAnimation();
        // A countdown still running is replaced, so only the newest one opens the chat screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 5000 ms in total, with ticks every 1000 ms; onTick is empty, so only the animator
        // changes the text while the timer runs.
        countDownTimer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The animator is stopped before "0" is shown and the next screen opens.
                resetCountDown(MakeVideoCallActivity.this);
                countText.setText("0");
                countText.setVisibility(View.VISIBLE);
                startActivity(new Intent(MakeVideoCallActivity.this, VideoChatViewActivity.class));
                finish();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Cancelling first keeps a running timer from opening the chat screen after the user has
        // gone back.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        AdHelper.showExitAd(MakeVideoCallActivity.this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                MakeVideoCallActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_video_call);

        bindViews();
        setListeners();
    }

    /**
     * Shows "0" when the animator reports its end, without leaving the screen; only the timer's
     * onFinish moves on.
     */
    @Override
    public void onCountEnd(CountAnimator animator) {
        countText.setText("0");
        countText.setVisibility(View.VISIBLE);
    }
}
