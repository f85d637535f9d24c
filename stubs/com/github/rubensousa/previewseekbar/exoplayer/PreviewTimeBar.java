/*
 * The frame is only shown and hidden by visibility, while the library's time bar animates the
 * preview in and out.
 */
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.github.rubensousa.previewseekbar.PreviewLoader;
import com.github.rubensousa.previewseekbar.PreviewView;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PreviewSeekBar's ExoPlayer time bar: while it is scrubbed it shows the frame view
 * named by app:previewFrameLayout above the scrub position, asks its PreviewLoader for the frame
 * and tells its preview listeners; the frame is hidden again when scrubbing stops.
 */
public class PreviewTimeBar extends DefaultTimeBar implements PreviewView, TimeBar.OnScrubListener {
    private final int frameId;
    private final List<OnPreviewChangeListener> previewListeners = new ArrayList<>();
    private PreviewLoader previewLoader;
    private View frame;
    private long duration;

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreviewTimeBar);
        frameId = a.getResourceId(R.styleable.PreviewTimeBar_previewFrameLayout, View.NO_ID);
        a.recycle();
        addListener(this);
    }

    /** Adds a preview-change listener. */
    public void addOnPreviewChangeListener(OnPreviewChangeListener listener) {
        previewListeners.add(listener);
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        this.previewLoader = previewLoader;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = duration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (frame() != null) {
            frame.setVisibility(INVISIBLE);
        }
    }

    private View frame() {
        if (frame == null && frameId != View.NO_ID && getParent() instanceof View) {
            frame = ((View) getParent()).getRootView().findViewById(frameId);
        }
        return frame;
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        if (frame() != null) {
            frame.setVisibility(VISIBLE);
            moveFrame(position);
        }
        for (OnPreviewChangeListener listener : new ArrayList<>(previewListeners)) {
            listener.onStartPreview(this, (int) position);
        }
        loadPreview(position);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        loadPreview(position);
        for (OnPreviewChangeListener listener : new ArrayList<>(previewListeners)) {
            listener.onPreview(this, (int) position, true);
        }
        if (frame() != null) {
            moveFrame(position);
        }
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        if (frame() != null) {
            frame.setVisibility(INVISIBLE);
        }
        for (OnPreviewChangeListener listener : new ArrayList<>(previewListeners)) {
            listener.onStopPreview(this, (int) position);
        }
    }

    private void loadPreview(long position) {
        if (previewLoader != null) {
            previewLoader.loadPreview(position, duration);
        }
    }

    /** Centres the frame over the scrub position, kept inside the frame's parent. */
    private void moveFrame(long position) {
        if (duration <= 0 || !(frame.getParent() instanceof View)) {
            return;
        }
        View parent = (View) frame.getParent();
        int[] bar = new int[2];
        int[] origin = new int[2];
        getLocationInWindow(bar);
        parent.getLocationInWindow(origin);
        float fraction = Math.max(0f, Math.min(1f, (float) position / duration));
        float span = getWidth() - getPaddingLeft() - getPaddingRight();
        float center = bar[0] + getPaddingLeft() + span * fraction - origin[0];
        float x = center - frame.getWidth() / 2f;
        x = Math.max(0f, Math.min(x, parent.getWidth() - frame.getWidth()));
        frame.setX(x);
    }
}
