/*
 * Finds the deepest visible View under a touch point in a Window and packs its class, resource
 * entry name, screen bounds and the event time into a TouchedViewInfo, together with the name from
 * CurrentActivityUtil. getTouchedViewInfo starts a recursive hit test at the decor view using raw
 * screen coordinates. findTouchedView descends children from last to first, and contains compares
 * the point against each view's on-screen rectangle.
 */
package com.cytavio.sdk.ias.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cytavio.sdk.ias.model.TouchedViewInfo;

/**
 * 找出触摸点下方最上层的可见 View
 */
public class FindTouchedViewUtil {

    public static TouchedViewInfo getTouchedViewInfo(Window window, MotionEvent event) {
        // Raw coordinates are screen-absolute, which matches the getLocationOnScreen values used
        // in contains; the int cast drops any fraction.
        View view = findTouchedView(window.getDecorView(), (int) event.getRawX(), (int) event.getRawY());
        if (view == null) {
            return null;
        }
        String viewId = "";
        // A view with no id keeps an empty string. An id whose resource name lookup throws falls
        // back to its decimal number.
        if (view.getId() != View.NO_ID) {
            try {
                viewId = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                viewId = String.valueOf(view.getId());
            }
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new TouchedViewInfo(CurrentActivityUtil.getCurrentActivityName(), view.getClass().getName(), viewId,
                location[0], location[1], view.getWidth(), view.getHeight(), event.getEventTime());
    }

    private static View findTouchedView(View view, int rawX, int rawY) {
        // A view that is not VISIBLE excludes its whole subtree, even when one of its children
        // would contain the point.
        if (view.getVisibility() != View.VISIBLE || !contains(view, rawX, rawY)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // 后绘制的子 View 在上层，从后往前找
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View touched = findTouchedView(group.getChildAt(i), rawX, rawY);
                if (touched != null) {
                    return touched;
                }
            }
        }
        // Reached for a leaf, or for a group where none of the children contains the point, so
        // that group itself is the answer.
        return view;
    }

    private static boolean contains(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }
}
