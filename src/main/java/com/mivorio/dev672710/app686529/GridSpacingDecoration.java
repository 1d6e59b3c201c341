/*
 * Insets every grid cell equally on all four sides, with the inset computed once from a dp value.
 */
package com.mivorio.dev672710.app686529;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces a grid's cells: each cell gets half the spacing on every side, so neighbours are the
 * whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Example: 8 dp at density 3 is 24 px, so 12 px per side; 5 dp at density 1.5 is 7.5 px,
        // halved to 3.75 and truncated to 3.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
