/*
 * Holds static notification state shared between pages, plus setLaunchNum, which sends the
 * launcher icon badge count as a broadcast.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app;

import android.content.Context;
import android.content.Intent;

/**
 * 通知相关的全局状态：用户头像、H5 通知设置入口标记、未读总数，以及桌面图标角标。
 */
public class NotificationBean {

    // 当前用户头像地址，退出登录时清空
    public static String UserPortrait = "";
    // 1: 从消息页打开的通知设置，2: 从 H5 打开的通知设置
    public static int flag_h5_notifiySetting = 0;
    // 推送累计的未读数
    public static int UMCount = 0;

    /**
     * 设置桌面图标角标数，0 为清除。通过启动器通用的角标广播告知桌面。
     */
    public static void setLaunchNum(Context context, int num) {
        if (context == null) {
            return;
        }
        // The broadcast needs the class name of the launch Activity. If the package has no launch
        // intent, or that intent has no component, nothing is sent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are raised to 0, which clears the badge; e.g. -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(num, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
