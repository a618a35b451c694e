/*
 * Adds a switch over swiping: with scroll false, both touch methods return false without calling
 * the parent. Touches then go to the pages' children, and the page changes only through
 * setCurrentItem. When scrolling is on, the exception guard of ViewPagerFixed still applies.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页面的 ViewPager：可以禁止左右滑动切换页面（setScroll(false)），只能通过 setCurrentItem 切换。
 */
public class ViewPagerFixed_Ma extends ViewPagerFixed {
    private boolean scroll = true;

    public ViewPagerFixed_Ma(Context context) {
        super(context);
    }

    public ViewPagerFixed_Ma(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation skips super entirely while scrolling is off.
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
