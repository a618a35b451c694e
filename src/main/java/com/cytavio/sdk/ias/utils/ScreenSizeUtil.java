/*
 * Returns the display's pixel width and height as a two-element array. It uses getRealMetrics from
 * the WindowManager's default display, and falls back to the resources' display metrics when no
 * WindowManager is returned.
 */
package com.cytavio.sdk.ias.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕的实际像素宽高
 */
public class ScreenSizeUtil {

    /**
     * @return {宽, 高}
     */
    public static int[] getScreenWidthHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
