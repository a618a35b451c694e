/*
 * Draws a 3 by 3 grid of nodes and records the order the finger passes over them as a string of
 * node indexes. In setup mode, when no password is stored, the first drawing is kept in firstInput
 * and a second identical one is saved to SharedPreferences; in check mode each drawing is compared
 * with the stored string. onTouchEvent builds the shared path and calls complete on finger up, and
 * onDraw paints nodes, links and a line to the finger from path, touch position and wrong.
 * Listeners report setup steps, each check result, and repeated failures past a limit.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener.GestureEventListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener.GesturePasswordSettingListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener.GestureUnmatchedExceedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码。未设置密码时绘制两次一致即保存; 已设置时每次绘制与密码比对,
 * 连续错误达到上限时通知。密码为所连各点的序号(0-8), 存在 SharedPreferences 中。
 */
public class GestureLockViewGroup extends View {

    /**
     * Every instance shares this one preferences file, so all of them see the same stored
     * password.
     */
    private static final String PREFS = "com.oden.gesturelock.filename";
    private static final String KEY = "password";
    private static final int COUNT = 3;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Node indexes in the order they were reached; a node appears at most once.
     */
    private final List<Integer> path = new ArrayList<>();
    private final SharedPreferences prefs;
    /**
     * -1 means no finger is down, so onDraw skips the trailing line.
     */
    private float touchX = -1, touchY = -1;
    /**
     * Turns nodes and lines red until the next resetView, usually at the next finger down.
     */
    private boolean wrong;

    /**
     * The first setup drawing, kept until a matching second one or removePassword.
     */
    private String firstInput;
    private int unmatchedCount;
    /**
     * With the default MAX_VALUE limit the exceed listener can never fire until a limit is set.
     */
    private int unmatchedLimit = Integer.MAX_VALUE;

    private GestureEventListener gestureEventListener;
    private GesturePasswordSettingListener settingListener;
    private GestureUnmatchedExceedListener exceedListener;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Password storage is read on every check, not cached, so removal or a save takes effect
        // at once.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        circlePaint.setStrokeWidth(4);
        linePaint.setStrokeWidth(8);
    }

    public void setGestureEventListener(GestureEventListener listener) {
        this.gestureEventListener = listener;
    }

    public void setGesturePasswordSettingListener(GesturePasswordSettingListener listener) {
        this.settingListener = listener;
    }

    public void setGestureUnmatchedExceedListener(int limit, GestureUnmatchedExceedListener listener) {
        this.unmatchedLimit = limit;
        this.exceedListener = listener;
    }

    public boolean isSetPassword() {
        // A missing or empty stored value both mean no password, which puts complete in setup
        // mode.
        return !TextUtils.isEmpty(prefs.getString(KEY, null));
    }

    /**
     * Also clears any half-done setup and the failure count, so the next drawing starts a fresh
     * setup.
     */
    public void removePassword() {
        prefs.edit().remove(KEY).apply();
        firstInput = null;
        unmatchedCount = 0;
    }

    /** 清除已绘制的轨迹 */
    public void resetView() {
        path.clear();
        wrong = false;
        touchX = touchY = -1;
        invalidate();
    }

    private float cell() {
        // One cell is a third of the shorter side, so the grid stays square in any view shape.
        return Math.min(getWidth(), getHeight()) / (float) COUNT;
    }

    private float centerX(int i) {
        // Offsets center the grid. E.g. in a 300 by 450 view the cell is 100, the x offset 0 and
        // the y offset 75, so node 4, the middle one, sits at (150, 225).
        return (getWidth() - cell() * COUNT) / 2 + cell() * (i % COUNT + 0.5f);
    }

    private float centerY(int i) {
        return (getHeight() - cell() * COUNT) / 2 + cell() * (i / COUNT + 0.5f);
    }

    private int hit(float x, float y) {
        // The hit radius is a third of a cell, e.g. 33 px for 100 px cells. Circles don't overlap,
        // so at most one node matches.
        float r = cell() / 3;
        for (int i = 0; i < COUNT * COUNT; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Finger down clears the old path and wrong state, then falls through so the touch
                // point can already select a node.
                resetView();
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int i = hit(touchX, touchY);
                // A node already in the path is not added again, and nodes crossed between two
                // samples are not filled in.
                if (i >= 0 && !path.contains(i)) path.add(i);
                invalidate();
                // Returning true keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                touchX = touchY = -1;
                // A touch that never reached a node ends with nothing checked; other actions such
                // as cancel leave the path as drawn.
                if (!path.isEmpty()) complete();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private String pathString() {
        StringBuilder sb = new StringBuilder();
        // Indexes are single digits, so the string is unambiguous, e.g. nodes 0, 4, 8 give "048".
        for (int i : path) sb.append(i);
        return sb.toString();
    }

    private void complete() {
        String input = pathString();
        if (!isSetPassword()) {
            if (firstInput == null) {
                // Without a listener any first drawing is accepted; the listener can refuse one by
                // its node count, which marks it wrong and keeps setup at step one.
                if (settingListener == null || settingListener.onFirstInputComplete(path.size())) {
                    firstInput = input;
                    // Clears the grid so the user can draw the confirmation.
                    resetView();
                } else {
                    wrong = true;
                }
            } else if (firstInput.equals(input)) {
                // Two identical drawings store the password and end setup mode.
                prefs.edit().putString(KEY, input).apply();
                firstInput = null;
                unmatchedCount = 0;
                resetView();
                if (settingListener != null) settingListener.onSuccess();
            } else {
                // A mismatch keeps firstInput, so the next try is compared with the same first
                // drawing, not a new one.
                wrong = true;
                if (settingListener != null) settingListener.onFail();
            }
            return;
        }
        // Check mode compares the whole string, so the order of nodes matters as well as which
        // ones.
        boolean matched = input.equals(prefs.getString(KEY, null));
        if (matched) {
            unmatchedCount = 0;
        } else {
            wrong = true;
            // The failure path stays drawn in red until the next finger down.
            unmatchedCount++;
        }
        // Reports every check, match or not, before any exceed notice.
        if (gestureEventListener != null) gestureEventListener.onGestureEvent(matched);
        // The count resets only on a match or removePassword, so once the limit is reached every
        // further failure fires again, e.g. with limit 3 the third, fourth and later failures each
        // notify.
        if (!matched && unmatchedCount >= unmatchedLimit && exceedListener != null) {
            exceedListener.onUnmatchedExceedBoundary();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = wrong ? Color.RED : Color.parseColor("#2E7BE6");
        float r = cell() / 3;
        for (int i = 0; i < COUNT * COUNT; i++) {
            boolean on = path.contains(i);
            circlePaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            circlePaint.setColor(on ? color : Color.GRAY);
            // Selected nodes are filled dots of half the radius in the path color; the others are
            // gray outlines.
            canvas.drawCircle(centerX(i), centerY(i), on ? r / 2 : r, circlePaint);
        }
        linePaint.setColor(color);
        for (int k = 1; k < path.size(); k++) {
            // Links each node to the next one in the order it was reached.
            canvas.drawLine(centerX(path.get(k - 1)), centerY(path.get(k - 1)), centerX(path.get(k)), centerY(path.get(k)), linePaint);
        }
        // While the finger is down, a line runs from the last node to it.
        if (!path.isEmpty() && touchX >= 0) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
