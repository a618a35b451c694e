/*
 * Computes per-item offsets for a grid RecyclerView so every column gets the same width and every
 * gap, inner or outer, is spacing pixels. Columns split the horizontal spacing between neighbours,
 * only the first row gets top spacing, and every row gets bottom spacing, so rows are separated by
 * exactly one spacing.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格条目间距：spanCount 列，条目之间和四周留 spacing 像素。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public SpaceItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Column assumes items fill the grid row by row with spanCount items per row.
        int column = position % spanCount;
        // Multiplication happens before integer division, e.g. spanCount 3 and spacing 30 give
        // left 30/20/10 and right 10/20/30 for columns 0/1/2, so each inner gap is 10+20 or 20+10
        // = 30 and both outer edges are 30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets top spacing, because each row's bottom spacing already separates
        // it from the next row.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
