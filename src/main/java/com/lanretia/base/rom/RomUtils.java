/*
 * Decides which vendor system the device runs, by matching Build.MANUFACTURER or Build.DISPLAY
 * against vendor words and by reading system properties through getProp. Each check is a separate
 * static call with no cached state, so every call reads the properties again. getProp turns any
 * lookup failure into an empty string, so a property-based check reports false when the property
 * cannot be read.
 */
package com.lanretia.base.rom;

import android.os.Build;
import android.text.TextUtils;

import com.lanretia.base.util.PackageUtil;

import java.lang.reflect.Method;

/**
 * 识别厂商系统（华为 EMUI、小米 MIUI、魅族 Flyme、OPPO、360）
 */
public class RomUtils {

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER.toLowerCase().contains("huawei") || !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    public static boolean checkIsMiuiRom() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    /**
     * && binds tighter than ||, so the property is consulted only when DISPLAY lacks "flyme", and
     * it is read a second time for the contains test.
     */
    public static boolean checkIsMeizuRom() {
        return Build.DISPLAY.toLowerCase().contains("flyme") || !TextUtils.isEmpty(getProp("ro.build.display.id"))
                && getProp("ro.build.display.id").toLowerCase().contains("flyme");
    }

    public static boolean checkIsOppoRom() {
        return Build.MANUFACTURER.toLowerCase().contains("oppo") || Build.MANUFACTURER.toLowerCase().contains("realme");
    }

    public static boolean checkIs360Rom() {
        return Build.MANUFACTURER.toLowerCase().contains("qiku") || Build.MANUFACTURER.contains("360");
    }

    /**
     * 厂商系统版本，例如 EMUI 的 "EmotionUI_9.1.0"
     */
    public static String getCustomeSystemInfo() {
        return getProp("ro.build.version.emui");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统版本是否为 Android 9 及以上
     */
    public static boolean isAndroidP(String systemVersion) {
        // The release string goes through PackageUtil.formatVersion, so "10" becomes 10.0.0 and
        // compares above 9.0.0 (true), while "8.1.0" gives -1 (false); an empty string formats to
        // "", counts as 0, and gives false.
        return PackageUtil.compareVersion(systemVersion, "9") >= 0;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection; any reflective
     * failure or a null result yields "", so callers only need an emptiness test.
     */
    protected static String getProp(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
