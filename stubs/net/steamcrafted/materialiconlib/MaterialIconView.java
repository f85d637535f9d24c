/*
 * Draws text where MaterialIconLib draws the icon's image: the icon name in lower case with
 * underscores as spaces, or else the content description, centred in the padded area and shrunk to
 * fit its width.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Stand-in for MaterialIconLib's icon view. No icon art exists here, so it draws a word for its icon
 * (the icon's name, e.g. "repeat once"), or its content description while no icon is set, centred
 * in its colour (white unless set).
 */
public class MaterialIconView extends ImageView {
    private static final float TEXT_SIZE_SP = 11f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaterialDrawableBuilder.IconValue icon;

    public MaterialIconView(Context context) {
        this(context, null);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        setContentDescription(word());
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private String word() {
        return icon.name().toLowerCase(Locale.ROOT).replace('_', ' ');
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence description = getContentDescription();
        String text = icon != null ? word() : description != null ? description.toString() : "";
        if (text.isEmpty()) {
            return;
        }
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        int room = getWidth() - getPaddingLeft() - getPaddingRight();
        float width = paint.measureText(text);
        if (room > 0 && width > room) {
            paint.setTextSize(textSize * room / width);
        }
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, x, y, paint);
    }
}
