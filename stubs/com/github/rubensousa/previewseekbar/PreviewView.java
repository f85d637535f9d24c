package com.github.rubensousa.previewseekbar;

/**
 * Stand-in for PreviewSeekBar's PreviewView: a view that previews a position while it is scrubbed.
 */
public interface PreviewView {

    /** The preview-change listener. */
    interface OnPreviewChangeListener {
        /** The preview moved to progress. */
        void onPreview(PreviewView previewView, int progress, boolean fromUser);

        /** The preview started at progress. */
        void onStartPreview(PreviewView previewView, int progress);

        /** The preview stopped at progress. */
        void onStopPreview(PreviewView previewView, int progress);
    }
}
