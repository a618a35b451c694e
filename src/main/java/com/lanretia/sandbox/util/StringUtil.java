/*
 * Adds blank checks to the inherited helpers. trim strips only characters up to U+0020, so other
 * Unicode spaces make a string non-blank.
 */
package com.lanretia.sandbox.util;

/**
 * 沙箱使用的字符串工具：在 secure.db.util.StringUtil（UID、MD5、字节拷贝）之上加上空白判断
 */
public class StringUtil extends com.lanretia.secure.db.util.StringUtil {

    /**
     * null、空串或只含空白字符时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
