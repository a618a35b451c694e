/*
 * Turns the two NetWorkUtils checks into one code; a connected Wi-Fi network gives 1, any other
 * connected network 2.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型：0 无网络，1 Wi-Fi，2 移动或其它网络
 */
public class EMMNetWorkUtil {

    public static int getNetworkState(Context context) {
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            return 0;
        }
        return NetWorkUtils.isWifiConnected(context) ? 1 : 2;
    }
}
