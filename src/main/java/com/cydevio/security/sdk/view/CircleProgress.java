/*
 * Countdown ring for a fixed-length period. startAnimator runs a linear ValueAnimator over whole
 * seconds, from elapsed to total, lasting the number of seconds left. Each new integer value
 * reports the seconds remaining, and the animated fraction sets how much of the coloured arc
 * onDraw still shows. stopAnimator removes the listeners before cancelling, so a cancelled run
 * never calls onEndListener.
 */
package com.cydevio.security.sdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 动态口令的倒计时圆环: 从已过去的秒数走到周期结束, 每秒回调剩余秒数, 结束时回调
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /**
     * Fraction of the current run that is complete, from 0 to 1. onDraw shows the remaining 1 -
     * progress.
     */
    private float progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param total   周期秒数
     * @param elapsed 当前周期已过去的秒数
     */
    public void startAnimator(final int total, int elapsed, final OnprogressCallBack callBack) {
        // Replaces any countdown already running, without firing that countdown's end callback.
        stopAnimator();
        animator = ValueAnimator.ofInt(elapsed, total);
        // For example, total 30 and elapsed 12 run for 18000 ms. If elapsed exceeds total, the
        // duration is zero.
        animator.setDuration(Math.max(0, total - elapsed) * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Tracked per run so the callback fires once per distinct second rather than on every
            // frame. For example, values 12, 12, 13 report 18 and then 17.
            private int last = -1;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // This is the fraction of this run, not of the whole period. Starting at 12 of 30,
                // the arc begins full and empties over 18 s.
                progress = animation.getAnimatedFraction();
                invalidate();
                if (value != last) {
                    last = value;
                    callBack.onUpdateListener(total - value);
                }
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                callBack.onEndListener();
            }
        });
        animator.start();
    }

    public void stopAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the ring is not clipped at the view edges.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise over the remaining
        // fraction.
        canvas.drawArc(oval, -90, 360 * (1 - progress), false, paint);
    }

    public interface OnprogressCallBack {
        void onEndListener();

        void onUpdateListener(int leftTime);
    }
}
