/*
 * The dp spacing is converted to pixels once, in the constructor. Every side of every cell gets
 * half of it, so two neighbours add up to the full gap and the grid's outer edges get half.
 */
package com.WelteLix.apps;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a thin space around each cell of a grid.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    /**
     * @param spacingDp the space between two cells, in dp.
     */
    public SpacingDecoration(Context context, float spacingDp) {
        // For example, 4 dp at density 2.0 is 8 px, so 4 px a side; 3 dp at 1.5 is 4.5 px, and its
        // half, 2.25, rounds to 2.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
