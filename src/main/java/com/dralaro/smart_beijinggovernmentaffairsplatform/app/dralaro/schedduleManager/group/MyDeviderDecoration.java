/*
 * Gives every RecyclerView item a bottom gap and paints that gap as a light solid band between the
 * parent's left and right padding. getItemOffsets reserves the space and onDraw fills it, and both
 * use the single pixel height read in the constructor.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 自定义RecyclerView的item的间隔
 */

public class MyDeviderDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();
    /**
     * Divider height in pixels, read once from R.dimen.divider_bottom. It is used both as the
     * reserved offset and as the painted band's height.
     */
    private int mydevider;

    // 构造方法中，指定Divider的颜色
    public MyDeviderDecoration(Context context) {
        dividerPaint.setColor(0xFFF8F8F8);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
        mydevider = context.getResources().getDimensionPixelSize(R.dimen.divider_bottom);
    }

    // 通过这个方法给间隔指定大小
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The superclass call zeroes the rect, so each item, including the last one, ends up with
        // only this bottom gap.
        outRect.bottom = mydevider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // The loop stops one short, so the last attached child keeps its gap but gets no band. For
        // example, with 3 children, bands are drawn under indices 0 and 1.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + mydevider, dividerPaint);
        }
    }

}
