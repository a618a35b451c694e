/*
 * Sets the status bar color and picks the icon tone to match, or makes the bar transparent with
 * content drawn beneath it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * 状态栏样式
 */
public class StatusBarUtil {

    /** 状态栏着色; 浅色背景时用深色图标 */
    public static void setStatusBar(int color, Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        // Luminance runs from 0 to 1, e.g. white is 1 and gets dark icons, and black is 0 and
        // keeps light icons.
        boolean light = Color.luminance(color) > 0.5f;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Reads the current flags and changes only the light status bar bit, so other flags, such
        // as the layout ones transparencyBar sets, are kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** 透明状态栏, 内容延伸到状态栏下 */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // Replaces all flags instead of adding to them, so a light status bar bit set earlier by
        // setStatusBar is cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
