/*
 * Scrolls single-line text from right to left forever by driving scrollTo from a ValueAnimator.
 * resumeScroll starts or resumes the animation; when the view has no width yet it sets pending,
 * and onSizeChanged starts it once a size is known. pauseScroll freezes it in place and stopScroll
 * discards the animator and resets the offset.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 横向滚动的单行通知文字: 从右侧进入, 滚出左侧后重新开始; 可暂停、继续与停止
 */
public class MarqueeTextView extends AppCompatTextView {

    /** 每秒滚动的像素 */
    private static final float SPEED = 80f;
    /**
     * Null until scrolling starts and again after stopScroll; its paused state tells resumeScroll
     * whether to resume or leave it running.
     */
    private ValueAnimator animator;
    /** 还没有宽度时要求了滚动, 量好尺寸后开始 */
    private boolean pending;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single line with horizontal scrolling keeps the text unwrapped, so it can run past the
        // view's width and scroll into sight.
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    private void start() {
        int width = getWidth();
        // Sizes are taken once per start; changed text or width takes effect only after stopScroll
        // then resumeScroll.
        int textWidth = (int) getPaint().measureText(getText().toString());
        int distance = width + textWidth;
        // A scroll x of -width puts the text just beyond the right edge, and textWidth moves it
        // fully past the left. E.g. width 400 and text 800 give 1200 px, so 1200*1000/80 = 15000
        // ms per pass.
        animator = ValueAnimator.ofInt(-width, textWidth);
        // At least 1 ms, so empty text on a zero-size distance still gets a valid duration.
        animator.setDuration(Math.max(1, (long) (distance * 1000 / SPEED)));
        animator.setInterpolator(new LinearInterpolator());
        // Each repeat restarts at -width, so the text re-enters from the right.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }

    /** 开始或继续滚动 */
    public void resumeScroll() {
        if (animator == null) {
            // Before layout the width is 0, which would make a zero-length scroll, so the start
            // waits for onSizeChanged.
            if (getWidth() == 0) {
                pending = true;
                return;
            }
            start();
        } else if (animator.isPaused()) {
            animator.resume();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Starts only if a start was requested; a resize while scrolling does not recompute the
        // distance.
        if (pending && w > 0) {
            pending = false;
            start();
        }
    }

    public void pauseScroll() {
        // Clears pending so a layout that comes after a pause does not start the scroll.
        pending = false;
        if (animator != null) animator.pause();
    }

    /** 停止滚动, 文字回到起始位置 */
    public void stopScroll() {
        pending = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        scrollTo(0, 0);
    }
}
