package com.lanretia.base.util;

import android.app.Application;

import com.lanretia.sandbox.jni.EMMSEProtectNative;

/**
 * Root 检测，由设备安全模块(libsecure)完成
 */
public class RootDetectorTool {

    public static void init(Application application) {
        EMMSEProtectNative.init(application);
    }

    public static boolean isRooted() {
        return EMMSEProtectNative.isRoot();
    }
}
