/*
 * Holds the fixed server base address, plus a helper that rewrites a URL to use the IP address its
 * host resolves to.
 */
package cn.com.pelrara.mobileparklibs.config;

import java.net.InetAddress;
import java.net.URL;

/**
 * 系统配置：服务器地址
 */
public class SysConfig {

    /**
     * 服务器地址，不以 / 结尾（接口路径以 / 开头）
     */
    private static final String SERVER_URL = "https://service-host.example/mobilepark";

    public static String getServerURL() {
        return SERVER_URL;
    }

    /**
     * 域名访问被拒绝时改用 IP：把地址中的主机名换成它解析到的 IP 地址，解析不了时原样返回
     */
    public static String change2Ip(String url) {
        try {
            String host = new URL(url).getHost();
            // getByName performs a blocking name lookup, so this belongs on a worker thread.
            String ip = InetAddress.getByName(host).getHostAddress();
            int start = url.indexOf(host);
            // Replaces the first occurrence of the host in the string and keeps the scheme, port,
            // path and query. A malformed URL or a failed lookup returns the input unchanged.
            return url.substring(0, start) + ip + url.substring(start + host.length());
        } catch (Exception e) {
            return url;
        }
    }
}
