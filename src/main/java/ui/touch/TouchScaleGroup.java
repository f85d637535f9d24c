/*
 * Applies one configuration to several views by keeping a TouchScaleEffect per view and forwarding
 * every builder call to each of them in order. Listener setters skip null. As a result the group
 * cannot clear a click or long-click listener, or restore the default scaling listener, the way a
 * single effect can.
 */
package ui.touch;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class TouchScaleGroup implements TouchScaleBuilder {
    /**
     * Holds one effect per constructor argument, in argument order; a view passed twice gets two
     * separate effects.
     */
    public final List<TouchScaleEffect> targets = new ArrayList<>();


    public TouchScaleGroup( View... views) {

        TouchScaleEffect touchScaleEffect;

        // Each view is made clickable by the effect's constructor and ends up with the default
        // scaling touch listener.
        for ( View view : views) {
            touchScaleEffect = TouchScaleEffect.of(view);
            touchScaleEffect.setOnTouchListener(null);
            targets.add(touchScaleEffect);
        }

    }

    @Override
    public TouchScaleGroup setOnClickListener( View.OnClickListener l) {
        for (TouchScaleEffect target : targets) {
            if (l != null) {
                target.setOnClickListener(l);
            }
        }
        return this;
    }


    @Override
    public TouchScaleGroup setPressDuration(long duration) {
        for (TouchScaleEffect target : targets) {
            target.setPressDuration(duration);
        }
        return this;
    }

    @Override
    public TouchScaleGroup setScale(float scale) {
        for (TouchScaleEffect target : targets) {
            target.setScale(scale);
        }
        return this;
    }

    @Override
    public TouchScaleGroup setReleaseInterpolator(AccelerateDecelerateInterpolator interpolator) {
        for (TouchScaleEffect target : targets) {
            target.setReleaseInterpolator(interpolator);
        }
        return this;
    }

    /**
     * This method and setOnLongClickListener return the interface type, so a chain continues
     * through TouchScaleBuilder rather than TouchScaleGroup.
     */
    @Override
    public TouchScaleBuilder setMode( int mode, float scale) {
        {
            for (TouchScaleEffect target : targets) {
                target.setMode(mode, scale);
            }
            return this;
        }
    }

    @Override
    public TouchScaleGroup setReleaseDuration(long duration) {

        for (TouchScaleEffect target : targets) {
            target.setReleaseDuration(duration);
        }
        return this;
    }

    @Override
    public TouchScaleGroup setPressInterpolator(AccelerateDecelerateInterpolator interpolator) {
        for (TouchScaleEffect target : targets) {
            target.setPressInterpolator(interpolator);
        }
        return this;
    }

    @Override
    public TouchScaleBuilder setOnLongClickListener( View.OnLongClickListener l) {
        {
            for (TouchScaleEffect target : targets) {
                if (l != null) {
                    target.setOnLongClickListener(l);
                }
            }
            return this;
        }
    }

    @Override
    public TouchScaleGroup setOnTouchListener( View.OnTouchListener l) {
        {
            for (TouchScaleEffect target : targets) {
                // A non-null listener replaces each view's scaling listener, so the views stop
                // scaling on touch.
                if (l != null) {
                    target.setOnTouchListener(l);
                }
            }
            return this;
        }
    }
}
