/*
 * Runs a one-second countdown on the main looper. start resets count and shows the view,
 * countRunnable shows the count, decrements it and posts itself again 1000 ms later, and at zero
 * it hides the view and calls the listener once. stop cancels any pending tick and blanks the
 * view.
 */
package com.media.player.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down on a TextView: shows the start count, then one less each second, playing the
 * animation on every number; at 0 it hides the view and tells its listener.
 */
public class CountAnimator {

    public interface OnEndListener {
        void onCountEnd(CountAnimator animator);
    }

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int startCount;
    private int count;
    private Animation animation;
    private OnEndListener onEndListener;

    private final Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            // With startCount 3 the view shows 3, 2 and 1 a second apart, and the run a second
            // after 1 ends the count; a start count of 0 or less ends at once, inside start.
            if (count > 0) {
                textView.setText(String.valueOf(count));
                if (animation != null) {
                    textView.startAnimation(animation);
                }
                count--;
                handler.postDelayed(this, 1000);
            } else {
                textView.setVisibility(View.INVISIBLE);
                if (onEndListener != null) {
                    onEndListener.onCountEnd(CountAnimator.this);
                }
            }
        }
    };

    public CountAnimator(TextView textView, int startCount) {
        this.textView = textView;
        this.startCount = startCount;
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    /** Each number shows for one second: an animation without a duration gets 1000 ms. */
    public void setAnimation(Animation animation) {
        if (animation.getDuration() == 0) {
            animation.setDuration(1000);
        }
        this.animation = animation;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void start() {
        // Removing pending ticks first keeps a restart from running two chains of ticks at once.
        handler.removeCallbacks(countRunnable);
        count = startCount;
        textView.setVisibility(View.VISIBLE);
        countRunnable.run();
    }

    public void stop() {
        // Without this removal a posted tick would keep counting and still call the listener after
        // stop.
        handler.removeCallbacks(countRunnable);
        textView.clearAnimation();
        textView.setText("");
        textView.setVisibility(View.INVISIBLE);
    }
}
