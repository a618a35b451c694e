/*
 * Wraps two Wi-Fi actions. Connecting starts a task built from the application context. Reading
 * the current network hands the SSID, with quotes stripped, to a callback.
 */
package com.lanretia.secure.policy.net;

import android.content.Context;

import com.lanretia.base.listener.EMMWifiRequestCallback;

/**
 * 按下发的 Wi-Fi 配置连接，取当前连接的网络
 */
public class WifiUtil {

    /**
     * 后台连接 ssid；safeType 为加密方式（空时按扫描结果判断）
     */
    public static void connectWifi(Context context, String ssid, String safeType, String password, EMMWiFiConnectCallback callback) {
        // The task receives the application context rather than the caller's; safeType and
        // password travel as the execute arguments.
        new ConnectWifiTask(context.getApplicationContext(), ssid, callback).execute(safeType, password);
    }

    /**
     * 当前连接的 SSID（去掉引号）交给回调
     */
    public static void getCurrentWIFISSID(Context context, EMMWifiRequestCallback callback) {
        // Every double quote is removed, so a reported "Office" becomes Office; the callback runs
        // synchronously on the calling thread.
        callback.onRequest(EMMWifiManager.getInstance(context).getCurrentSSID().replaceAll("\"", ""));
    }
}
