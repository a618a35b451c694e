/*
 * Resolves a host name to its textual IP address through InetAddress, and returns an empty string
 * when the lookup throws.
 */
package com.lanretia.sdktools.util;

import java.net.InetAddress;

/**
 * 域名解析
 */
public class EMMIpUtil {

    /**
     * 主机名对应的 IP 地址，解析失败时为 ""
     */
    public static String getInetAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
