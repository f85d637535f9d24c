/*
 * FloatingActionButton behaviour for a CoordinatorLayout that hides the button while content
 * scrolls toward its end and shows it again on scrolling back. It accepts every purely vertical
 * nested scroll, so onNestedScroll receives the vertical deltas it uses to decide.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingActionButtonScrollBehavior extends FloatingActionButton.Behavior {

    /**
     * The (Context, AttributeSet) constructor is the one CoordinatorLayout uses when it creates a
     * behaviour named in a layout's layout_behavior attribute.
     */
    public FloatingActionButtonScrollBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes) {

        // Only an exact vertical-axis value is claimed here. Horizontal scrolls, or a value with
        // both axis bits set, fall through to the superclass.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            return true;
        }
        else {
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A positive dyConsumed means the scrolling view moved toward its end, and a negative one
        // means back toward the start. Zero changes nothing.
        if (dyConsumed > 0) {

            if (child.getVisibility() == View.VISIBLE) {

                child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                    @Override
                    public void onHidden(FloatingActionButton fab) {
                        super.onHidden(fab);
                        // INVISIBLE rather than GONE, because CoordinatorLayout skips GONE
                        // children when dispatching nested scrolls. A GONE button would never
                        // receive the scroll-up that shows it again.
                        fab.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (dyConsumed < 0) {

            // The visibility check avoids calling show() on a button that is already visible.
            if (child.getVisibility() != View.VISIBLE) {
                child.show();
            }
        }
    }
}
