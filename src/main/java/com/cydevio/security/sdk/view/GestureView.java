/*
 * Nine-dot pattern view with dots numbered 0 to 8, row by row. Each touch event records the touch
 * point and appends any dot whose hit circle contains it and that is not yet in path. On up or
 * cancel, a non-empty path is passed to the listener and then reset. onDraw fills the chosen dots
 * and joins them in order, with a final line to the finger.
 */
package com.cydevio.security.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 九宫格手势: 手指划过的点按顺序记为"0"到"8"的串, 抬起时回调
 */
public class GestureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder path = new StringBuilder();
    private OnGestureListener listener;
    private float touchX, touchY;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Dot centres sit at 1/6, 3/6 and 5/6 of the width and height. For example, dot 5 is column 2,
     * row 1, at (5w/6, h/2).
     */
    private float cx(int i) {
        return getWidth() / 6f * (2 * (i % 3) + 1);
    }

    private float cy(int i) {
        return getHeight() / 6f * (2 * (i / 3) + 1);
    }

    /**
     * The hit radius is a tenth of the shorter side; the dots are drawn at half that radius.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        for (int i = 0; i < 9; i++) {
            // Indices are single digits, so the indexOf check on their text stops any dot from
            // being added twice.
            if (Math.hypot(touchX - cx(i), touchY - cy(i)) < radius() && path.indexOf(String.valueOf(i)) < 0) {
                path.append(i);
            }
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            String gesture = path.toString();
            // The path is cleared before the callback, so the invalidate below redraws an empty
            // grid.
            path.setLength(0);
            if (listener != null && !gesture.isEmpty()) {
                listener.onGesture(gesture);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 9; i++) {
            boolean on = path.indexOf(String.valueOf(i)) >= 0;
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? Color.rgb(0x19, 0x76, 0xD2) : Color.GRAY);
            canvas.drawCircle(cx(i), cy(i), radius() / 2, paint);
        }
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        for (int k = 1; k <= path.length(); k++) {
            int a = path.charAt(k - 1) - '0';
            // For the last dot, the line ends at the finger; once the path is cleared, no loose
            // line is drawn.
            float x = k < path.length() ? cx(path.charAt(k) - '0') : touchX;
            float y = k < path.length() ? cy(path.charAt(k) - '0') : touchY;
            canvas.drawLine(cx(a), cy(a), x, y, paint);
        }
    }

    public interface OnGestureListener {
        void onGesture(String gesture);
    }
}
