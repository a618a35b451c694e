/*
 * Click listener that passes a click on to onMultiClick only when at least one second has gone by
 * since the last click it passed on.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.view.View;

/**
 * 防止连续点击: 两次点击间隔不足 MIN_CLICK_DELAY_TIME 毫秒时忽略后一次
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first click always passes. It is kept per listener instance and moves
     * only when a click is passed on.
     */
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // E.g. after a passed click at t, a click at t+600 is dropped and one at t+1100 passes,
        // because the gap is measured from the last passed click, not from the dropped one.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
