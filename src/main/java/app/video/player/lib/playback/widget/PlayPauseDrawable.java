/*
 * Draws a white play or pause glyph centred in its bounds: showPlay and showPause set one flag and
 * ask for a redraw, and draw picks the shape from that flag.
 */
package app.video.player.lib.playback.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The play/pause button's icon: a play triangle or two pause bars, in white.
 */
public class PlayPauseDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pause = false;

    public PlayPauseDrawable() {
        paint.setColor(Color.WHITE);
    }

    /** Shows the play triangle; {@code animate} is accepted for the callers, the change is at once. */
    public void showPlay(boolean animate) {
        pause = false;
        invalidateSelf();
    }

    /** Shows the pause bars. */
    public void showPause(boolean animate) {
        pause = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The glyph fills a square half the shorter side; e.g. bounds of 100x60 give size 30, with
        // its top-left corner 15 left of and 15 above the centre.
        float size = Math.min(b.width(), b.height()) / 2f;
        float left = b.exactCenterX() - size / 2;
        float top = b.exactCenterY() - size / 2;
        if (pause) {
            // Each bar is a third of the square wide, and the middle third is the gap; with size
            // 30 the bars cover 0 to 10 and 20 to 30 from the left edge.
            canvas.drawRect(left, top, left + size / 3, top + size, paint);
            canvas.drawRect(left + size * 2 / 3, top, left + size, top + size, paint);
        } else {
            // The triangle points right: its left edge runs the full height and its tip sits
            // halfway down the right edge.
            Path triangle = new Path();
            triangle.moveTo(left, top);
            triangle.lineTo(left + size, top + size / 2);
            triangle.lineTo(left, top + size);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the anti-aliased edges and setAlpha can leave pixels partly
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
