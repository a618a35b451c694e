/*
 * Builds an Android Toast from the application context.
 */
package cn.com.pelrara.util;

import android.content.Context;

/**
 * 组件的提示：用 Application 的 Context 显示，页面关闭后仍可显示
 */
public class Toast {

    public static android.widget.Toast makeText(Context context, String text, int duration) {
        // Returns the toast without showing it, so the caller must call show().
        return android.widget.Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
