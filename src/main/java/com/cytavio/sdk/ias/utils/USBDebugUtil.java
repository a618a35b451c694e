/*
 * Reports whether the global ADB setting is on, treating a missing setting as off.
 */
package com.cytavio.sdk.ias.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * USB 调试开关
 */
public class USBDebugUtil {

    /**
     * @return 是否开启了 USB 调试
     */
    public static boolean isDebugModel(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }
}
