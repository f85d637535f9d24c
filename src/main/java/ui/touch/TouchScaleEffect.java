/*
 * Animates a view's scale while it is touched. On press it scales the view to a target; on
 * release, cancel, or the finger leaving the view's bounds, it returns to the scale the view had
 * when the effect was created. The effect holds the view through a WeakReference and keeps one
 * AnimatorSet, which each new touch step cancels before starting another. Durations, interpolators
 * and scales come from public fields that the fluent setters change. In release mode the pressed
 * target is derived from a dp inset via calculateScale. Call setMode before any setScale meant for
 * the release scale, since setScale writes whichever field the current mode selects.
 */
package ui.touch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class TouchScaleEffect implements TouchScaleBuilder {

    public static final long DEFAULT_PRESS_DURATION = 50L;//按下动画持续时间
    public static final float DEFAULT_PRESS_SCALE = 0.97f;//按下大小
    public static final long DEFAULT_RELEASE_DURATION = 125L;//释放动画持续时间
    /**
     * This is a dp inset passed through calculateScale, not a scale factor. For example, 2 dp on a
     * 200 px wide, 100 px high view at density 2 gives (200 - 8) / 200 = 0.96.
     */
    public static final float DEFAULT_RELEASE_SCALE = 2f;//释放大小

    /**
     * MODE_PRESS uses pressScale directly as the pressed target; MODE_RELEASE computes the target
     * from releaseScale in dp.
     */
    public static final int MODE_PRESS = 0;
    public static final int MODE_RELEASE = 1;


    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleMode {
    }

    public long pressDuration = DEFAULT_PRESS_DURATION;
    public long releaseDuration = DEFAULT_RELEASE_DURATION;
    /**
     * One shared static instance is the default for both the press and release interpolators of
     * every effect.
     */
    public static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Weak, so the effect does not keep the view alive. dpToPx, getViewWidth and getViewHeight
     * dereference it without a null check, so they require the view to still be reachable.
     */
    public WeakReference<View> viewRef;
    /**
     * Selects which field setScale writes and how the default listener picks its pressed target.
     */
    public int mode = MODE_PRESS;
    public float pressScale = DEFAULT_PRESS_SCALE;

    public float releaseScale = DEFAULT_RELEASE_SCALE;

    public AccelerateDecelerateInterpolator pressInterpolator = DEFAULT_INTERPOLATOR;
    public AccelerateDecelerateInterpolator releaseInterpolator = DEFAULT_INTERPOLATOR;
    /**
     * Last started animation, kept so the next touch step can cancel it and start from the current
     * scale.
     */
    public AnimatorSet animatorSet;
    /**
     * Scale X of the view at construction. Release, cancel and move-out animations return here,
     * and calculateScale returns it for a non-positive inset.
     */
    public final float initialScale;

    /**
     * view must be non-null because it is dereferenced at once. Making it clickable lets the
     * default touch listener, which ignores non-clickable views, react.
     */
    public TouchScaleEffect( View view) {
        this.viewRef = new WeakReference<>(view);

        viewRef.get().setClickable(true);
        initialScale = view.getScaleX();
    }

    /**
     * Passing null to setOnTouchListener selects the built-in scaling listener, so the returned
     * effect is already active.
     */
    public static TouchScaleEffect of( View targetView) {
        TouchScaleEffect touchScaleEffect=new TouchScaleEffect(targetView);
        touchScaleEffect.setOnTouchListener(null);
        return touchScaleEffect;
    }


    @Override
    public TouchScaleBuilder setPressDuration(long duration) {
        this.pressDuration = duration;
        return this;
    }



    @Override
    public TouchScaleBuilder setOnClickListener( View.OnClickListener l) {
        // Skipped silently once the view has been collected. A null listener is passed through and
        // clears the view's click listener.
        if(viewRef.get()!=null){
            viewRef.get().setOnClickListener(l);
        }
        return this;
    }

    @Override
    public TouchScaleBuilder setReleaseInterpolator(AccelerateDecelerateInterpolator interpolator) {
        this.releaseInterpolator = interpolator;
        return this;
    }



    /**
     * Wraps several views in a group that forwards each setter to one effect per view.
     */
    public static TouchScaleGroup ofAll( View... views) {
        return new TouchScaleGroup(views);
    }



    /**
     * Measured width, which is 0 before the view has been measured.
     */
    private int getViewWidth() {
        return viewRef.get().getMeasuredWidth();
    }

    // 把 dp 内缩量换算成相对于视图较长边的缩放比例
    private float calculateScale(float dp) {
        // A zero or negative inset means no shrink, so the starting scale is kept.
        if(dp<=0){
            return initialScale;
        }
        // The inset applies to both sides, hence px * 2. For example, a 300 x 120 px view at
        // density 3 with 2 dp gives px = 6 and a scale of (300 - 12) / 300 = 0.96.
        float px = dpToPx(dp);
        float scale = initialScale;
        // Equal sides take the height branch, with the same result. An inset larger than the side
        // sets exactly 1, not initialScale, so a 0 x 0 unmeasured view also yields 1.
        if (getViewWidth() > getViewHeight()) {
            if (px * 2 > getViewWidth()) {
                scale = 1;
            } else {
                scale = (getViewWidth() - px * 2) / getViewWidth();
            }
        } else {
            if (px * 2 > getViewHeight()) {
                scale = 1;
            } else {
                scale = (getViewHeight() - px * 2) / getViewHeight();
            }
        }
        return scale;
    }


    /**
     * Uses the view's current display density; 2 dp becomes 6 px at density 3.
     */
    private float dpToPx( float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, viewRef.get().getResources().getDisplayMetrics());
    }

    @Override
    public TouchScaleBuilder setScale(float scale) {
        // A mode value other than the two constants leaves both scales unchanged.
        if (mode == MODE_PRESS) {
            this.pressScale = scale;
        } else if (mode == MODE_RELEASE) {
            this.releaseScale = scale;
        }
        return this;
    }

    @Override
    public TouchScaleBuilder setMode( int mode, float scale) {
        // The mode is stored first so the following setScale lands on the matching field.
        this.mode = mode;
        setScale(scale);
        return this;
    }

    @Override
    public TouchScaleBuilder setReleaseDuration(long duration) {
        this.releaseDuration = duration;
        return this;
    }

    @Override
    public TouchScaleBuilder setPressInterpolator(AccelerateDecelerateInterpolator interpolator) {
        this.pressInterpolator = interpolator;
        return this;
    }

    @Override
    public TouchScaleBuilder setOnLongClickListener( View.OnLongClickListener l) {
        if(viewRef.get()!=null){
            viewRef.get().setOnLongClickListener(l);
        }
        return this;
    }


    @Override
    public TouchScaleBuilder setOnTouchListener( final View.OnTouchListener l) {
        // Returns without change once the view has been collected.
        if(viewRef.get()==null){
            return this;
        }
        // null installs the built-in scaling listener. Any other listener replaces it completely,
        // so the view then stops scaling on touch.
        if(l==null){
            viewRef.get().setOnTouchListener(new View.OnTouchListener() {
                // The view's bounds in its parent's coordinates, captured on each press.
                Rect rect;
                // Set once the finger leaves the bounds, so the return animation runs only once
                // per gesture.
                boolean moved;

                @Override
                public boolean onTouch( View view, MotionEvent event) {
                    // Non-clickable views get no animation, and the event still passes through.
                    if (view.isClickable()){
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            moved = false;
                            rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            // The pressed target is pressScale in press mode, or
                            // calculateScale(releaseScale) in release mode.
                            dispatchAnimation(view, mode, pressScale, releaseScale, pressDuration, pressInterpolator, action);
                        } else if (action == MotionEvent.ACTION_MOVE) {
                            // event.getX() and getY() are relative to the view, so adding left and
                            // top converts them into rect's parent coordinates before the
                            // containment test.
                            if (rect != null && !moved && !rect.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                                moved = true;
                                // Passing initialScale and 0 makes both modes aim at the starting
                                // scale. Press mode uses initialScale directly, and release mode
                                // gets it from calculateScale(0).
                                dispatchAnimation(view, mode, initialScale, 0, releaseDuration, releaseInterpolator, action);
                            }
                        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                            dispatchAnimation(view, mode, initialScale, 0, releaseDuration, releaseInterpolator, action);

                        }
                    }

                    // Returning false leaves the event unconsumed, so the view's own click and
                    // long-click handling still runs.
                    return false;
                }
            });
        }else {
            viewRef.get().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch( View v,  MotionEvent event) {
                    // Forwards every event to the caller's listener along with the view held by
                    // viewRef.
                    return l.onTouch(viewRef.get(), event);
                }
            });
        }

        return this;
    }


    /**
     * In release mode, releaseScale is turned from dp into a factor; in press mode, pressScale is
     * used as given. The result is handed to animateScale.
     */
    public void dispatchAnimation(View v, int mode, float pressScale, float releaseScale, long duration, TimeInterpolator interpolator, int action) {
        float scale = mode == MODE_RELEASE ? calculateScale(releaseScale) : pressScale;
        animateScale(v, scale, duration, interpolator);
    }

    private void animateScale( final View v, float scale, long duration, TimeInterpolator interpolator) {

        // Both the view's property animator and the previous set are cancelled, so no older
        // animation competes with the new one. The new ObjectAnimators are given only an end
        // value, so they start from whatever scale the view has reached.
        v.animate().cancel();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", scale);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", scale);
        animatorX.setInterpolator(interpolator);
        animatorX.setDuration(duration);
        animatorY.setInterpolator(interpolator);
        animatorY.setDuration(duration);
        animatorSet = new AnimatorSet();
        // X and Y run together with the same duration and interpolator, keeping the scale uniform.
        animatorSet.play(animatorX).with(animatorY);



        animatorX.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }


            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        // Invalidating the parent on each frame of the X animation makes it redraw the area the
        // scaled view covers as it changes.
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                View parent=(View) v.getParent();
                if (parent!=null) {
                    parent.invalidate();
                }
            }
        });
        animatorSet.start();
    }


    /**
     * Measured height, which is 0 before the view has been measured.
     */
    private  int getViewHeight() {
        return viewRef.get().getMeasuredHeight();
    }
}
