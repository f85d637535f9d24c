package com.github.rubensousa.previewseekbar;

/**
 * Stand-in for PreviewSeekBar's PreviewLoader: loads the preview frame for a position.
 */
public interface PreviewLoader {
    void loadPreview(long currentPosition, long max);
}
