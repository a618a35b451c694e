/*
 * Adds a Huawei push support check to the inherited ROM detection.
 */
package com.velnevik.icolleague2.push.util;

import android.text.TextUtils;

/**
 * 厂商系统识别（见 com.lanretia.base.rom.RomUtils），另判断华为推送是否可用
 */
public class RomUtils extends com.lanretia.base.rom.RomUtils {

    /**
     * 华为推送（HMS）需要 EMUI API 10（EMUI 4.1）及以上
     */
    public static boolean isSupurHuaweiPush() {
        // A missing or non-numeric EMUI API level property yields false instead of an exception.
        String level = getProp("ro.build.hw_emui_api_level");
        try {
            return checkIsHuaweiRom() && !TextUtils.isEmpty(level) && Integer.parseInt(level) >= 10;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
