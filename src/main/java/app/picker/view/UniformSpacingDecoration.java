package app.picker.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

/**
 * This custom ItemDecoration enables uniform spacing between items in the RecyclerView
 */
public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * The same inset goes on all four sides, so the gap between two neighbouring items is twice
     * this value.
     */
    public int spacing = 1;

    /**
     * Initializes the ItemDecoration.
     *
     * @param context the current context
     */
    public UniformSpacingDecoration(Context context) {
    }

    /**
     * Determines the proper {@code outRect} spaces to which the respective recyclerview
     * item should be offset to align the application of this ItemDecoration
     */
    @Override
    public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // Every item gets the same offset no matter its position or the layout manager.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
