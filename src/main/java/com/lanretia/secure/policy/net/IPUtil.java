/*
 * Null-guarded wrapper: a null string is rejected here, and anything else is judged by
 * EMMAppStoreUtil.isIP.
 */
package com.lanretia.secure.policy.net;

import com.lanretia.appstore.EMMAppStoreUtil;

/**
 * IP 地址判断
 */
public class IPUtil {

    /**
     * 是否为点分十进制的 IPv4 地址
     */
    public static boolean isIP(String ip) {
        return ip != null && EMMAppStoreUtil.isIP(ip);
    }
}
