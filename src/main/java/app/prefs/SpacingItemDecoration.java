/*
 * Gives every RecyclerView item the same inset on all four sides, taken either as raw pixels or
 * from a dimension resource.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(@NonNull Context context, @DimenRes int spacingId) {
        this(context.getResources().getDimensionPixelSize(spacingId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items each add their own inset, so the gap between two items is twice the
        // spacing; with a spacing of 8 the gap is 16 px.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
