/*
 * Sets spacing for each item of a RecyclerView. Every item gets the same left and right inset,
 * derived from the horizontal space and the grid's column count. Every item also gets the vertical
 * space below it, and items in the first row get it above as well.
 */
package com.sylenia.android.gui.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calculates margins per item for gridLayout
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public MarginItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Non-grid layouts count as one column, which also keeps the modulo and division below
        // from dividing by zero.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = parent.getChildAdapterPosition(view) % spanCount;
        int row = parent.getChildAdapterPosition(view) / spanCount;

        // Integer arithmetic truncates the result: with horizontalSpace 16 and 3 columns, 16*4/6
        // gives 10 on each side; with 1 column, 16*2/2 gives 16.
        outRect.left = outRect.right = horizontalSpace * (spanCount + 1) / (spanCount * 2);

        // Only the first row gets a top inset. Later rows are separated by the bottom inset of the
        // row above, so the gap between rows stays verticalSpace instead of doubling.
        if (row == 0) {
            outRect.top = verticalSpace;
        }

        outRect.bottom = verticalSpace;
    }
}
