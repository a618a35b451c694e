/*
 * Helper for checking whether the GPS provider is switched on.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.gpscolliton;

import android.location.LocationManager;

/**
 * GPS 工具
 */
public class GPsUtilTool {

    /** 系统的 GPS 定位是否开启 */
    public static boolean isGpsEnabled(LocationManager manager) {
        // A null manager reports false instead of throwing.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
