/*
 * Singleton wrapper for the overlay permission: one call tests Settings.canDrawOverlays, the other
 * opens the system settings screen for it.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 悬浮窗权限：检查是否还需授予，并打开系统的授权页面
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * 悬浮窗权限还未授予时为 true（调用方据此提示用户去开启）
     */
    public boolean checkOrTipPermission(Context context) {
        return !Settings.canDrawOverlays(context);
    }

    public void applyPermission(Context context) {
        // The package: URI opens the overlay settings page for this app rather than the list of
        // all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
