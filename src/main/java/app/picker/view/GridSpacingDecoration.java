/*
 * Sets per-item offsets so a grid of spanCount columns has gaps of spacing pixels between columns
 * and rows, and optionally along the outer edges. An item's column is its adapter position modulo
 * spanCount. Left and right offsets are split across columns with integer division so that
 * neighbouring offsets add up to spacing.
 */
package app.picker.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public
class GridSpacingDecoration
        extends RecyclerView.ItemDecoration
{

    public boolean includeEdge;
    public int     spacing;

    public int spanCount;



    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }



    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent,
                       RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // With spanCount 3 and spacing 30, the left/right offsets per column are 30/10, 20/20 and
        // 10/30. Without edges they are 0/20, 10/10 and 20/0. In both cases every inner gap is 30.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
