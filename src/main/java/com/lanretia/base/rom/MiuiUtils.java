package com.lanretia.base.rom;

import com.lanretia.base.util.PackageUtil;

/**
 * 小米 MIUI 的版本号
 */
public class MiuiUtils extends RomUtils {

    /**
     * MIUI 版本，例如 "V10.3.2.0.PEACNXM"；非 MIUI 为 ""
     */
    public static String getMIUIVersion() {
        return getProp("ro.build.version.incremental");
    }

    /**
     * 按数字段比较，"V10.3.2.0.PEACNXM" 与 "10.3.0" 比较时忽略字母
     */
    public static int compareVersion(String version1, String version2) {
        return PackageUtil.compareVersion(version1, version2);
    }
}
