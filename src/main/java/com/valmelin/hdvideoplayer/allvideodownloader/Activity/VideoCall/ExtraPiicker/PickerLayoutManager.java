/*
 * Lays out a RecyclerView list in a line and, after each layout pass and each horizontal scroll,
 * resizes every visible child by how far its center is from the middle of the view, optionally
 * fading it too. When scrolling settles, the child drawn largest is taken as the selected one: its
 * Integer tag becomes selectedPosition and the center-item listener, if set, receives that view.
 * Callers tune the effect through the shrink factor, distance ratio and alpha flag, and new values
 * show on the next layout or scroll.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall.ExtraPiicker;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {
    public Context hostContext;
    /**
     * Scale lost between the center and the threshold distance: with 0.66 a centered child is
     * drawn at 1.80 and one at or past the threshold at 1.14.
     */
    public float shrinkFactor = 0.66f;
    /**
     * Fraction of half the width beyond which children stop shrinking any further.
     */
    public float maxDistanceRatio = 0.9f;
    public boolean alphaEnabled = true;
    public OnCenterItemSelectedListener centerItemListener;
    /**
     * Stays NO_POSITION until scrolling first goes idle with a readable Integer tag;
     * resetSelectedPosition puts it back.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public OnItemClickListener itemClickListener;

    public PickerLayoutManager linkedManager;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        hostContext = context;
    }

    // Scales (and optionally fades) each child by its distance from the horizontal center
    private void applyScaleEffect() {
        float elementCenter;
        // visibleCenter is half of getWidth(); threshold is the distance at which shrinking stops, e.g.
        // visibleCenter 500 gives threshold 450 with the default ratio 0.9.
        float visibleCenter = getWidth() * 0.5f;
        float threshold = maxDistanceRatio * visibleCenter;

        for (int i = 0; i < getChildCount(); i++) {
            View element = getChildAt(i);
            elementCenter = (getDecoratedLeft(element) + getDecoratedRight(element)) / 2f;
            // Distance is capped at threshold, so the scale runs from 1.80 down to 1.80 minus
            // shrinkFactor; e.g. visibleCenter 500, threshold 450 and child center 275 give
            // distance 225, ratio 0.5, scale 1.80 - 0.33 = 1.47.
            float scaleFactor = ((-1f) * shrinkFactor * Math.min(threshold, Math.abs(visibleCenter - elementCenter)) / threshold) + 1.80F;
            element.setScaleX(scaleFactor);
            element.setScaleY(scaleFactor);
            // Alpha is half the scale, so 0.9 at the center and 0.57 at or past the threshold with
            // the defaults.
            if (alphaEnabled) element.setAlpha(scaleFactor / 2);
        }
    }

    public float getShrinkFactor() {
        return shrinkFactor;
    }

    public void setShrinkFactor(float shrinkFactor) {
        this.shrinkFactor = shrinkFactor;
    }

    public void setLinkedManager(PickerLayoutManager layoutManager) {
        this.linkedManager = layoutManager;
    }

    public float getMaxDistanceRatio() {
        return maxDistanceRatio;
    }

    public void setMaxDistanceRatio(float maxDistanceRatio) {
        this.maxDistanceRatio = maxDistanceRatio;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isAlphaEnabled() {
        return alphaEnabled;
    }

    public void resetSelectedPosition() {
        selectedPosition = RecyclerView.NO_POSITION;
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Rescaling here gives freshly laid-out children their size before any scroll happens.
        applyScaleEffect();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Strict comparison keeps the first child on ties; if no child has a positive scale,
            // child 0 is picked.
            float maxScale = 0;
            int pickedChild = 0;
            try {
                // The child with the largest scale is the one closest to the center
                for (int listIndex = 0 ; listIndex < getChildCount(); listIndex++){
                    if ( maxScale < getChildAt(listIndex).getScaleY()){
                        maxScale = getChildAt(listIndex).getScaleY();
                        pickedChild = listIndex;
                    }
                }
                // The adapter must set each item view's tag to an Integer position; a null tag
                // throws NullPointerException and a non-Integer tag ClassCastException, and both
                // are caught, leaving selectedPosition and the listener untouched.
                selectedPosition= (Integer) getChildAt(pickedChild).getTag();
                if (centerItemListener != null) {
                    centerItemListener.onCenterItemSelected(getChildAt(pickedChild));
                }
            } catch (NullPointerException error) {
                error.printStackTrace();
            } catch (Exception error) {
                error.printStackTrace();
            }

        }
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // For any other getOrientation() value, super is not called and 0 is returned, and scales are not
        // refreshed.
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            // Resizing after every scroll step keeps the effect in step as children move across
            // the center.
            applyScaleEffect();
            return scrolled;
        } else {
            return 0;
        }
    }

    public void setCenterItemListener(OnCenterItemSelectedListener centerItemListener) {
        this.centerItemListener = centerItemListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the child judged nearest the center once scrolling stops.
     */
    public interface OnCenterItemSelectedListener {
        void onCenterItemSelected(View v);
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

}
