/*
 * Fluent configuration contract for a touch effect that scales a view. TouchScaleEffect implements
 * it for one view and TouchScaleGroup for several. Each setter returns a builder so calls can be
 * chained, and setScale targets the press or release scale according to the mode set earlier.
 */
package ui.touch;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public interface TouchScaleBuilder {
    TouchScaleBuilder setScale(float scale);


    TouchScaleBuilder setMode( int mode, float scale);

    TouchScaleBuilder setReleaseDuration(long duration);

    TouchScaleBuilder setOnLongClickListener( View.OnLongClickListener listener);

    TouchScaleBuilder setOnTouchListener( View.OnTouchListener listener);

    TouchScaleBuilder setPressInterpolator( AccelerateDecelerateInterpolator interpolator);

    TouchScaleBuilder setPressDuration(long duration);


    TouchScaleBuilder setReleaseInterpolator(AccelerateDecelerateInterpolator interpolator);

    TouchScaleBuilder setOnClickListener( View.OnClickListener listener);
}
