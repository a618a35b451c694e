/*
 * Extends the library's colour-transition tab title so that it also scales as the pager moves
 * between tabs. The selected title reaches scale 1 and titles drift linearly toward mMinScale as
 * they leave.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.views.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 颜色渐变的标签标题，选中时放大到原大小，未选中时缩小到 minScale。
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Lower scale limit. A new value takes effect only on the next onEnter or onLeave call.
     */
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        super.onEnter(index, totalCount, enterPercent);
        // Interpolates from mMinScale up to 1, e.g. minScale 0.75 and enterPercent 0.5 give 0.875.
        scale(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        super.onLeave(index, totalCount, leavePercent);
        // Mirror of onEnter, from 1 down to mMinScale, e.g. leavePercent 0.5 with minScale 0.75
        // gives 0.875.
        scale(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    /**
     * Applies the same factor to both axes so the text keeps its proportions.
     */
    private void scale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
