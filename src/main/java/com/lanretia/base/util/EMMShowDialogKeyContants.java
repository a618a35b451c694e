package com.lanretia.base.util;

/**
 * 判断是否显示dialog 的key相关字段
 */
public class EMMShowDialogKeyContants {
    /**
     * 当前不在wifi覆盖范围
     */
    public static final String WIFI_NOT_WITHIN_KEY = "wifi_not_within_key";
}
