/*
 * Reads device-wide byte counters from Android TrafficStats, treating unsupported counters as 0,
 * derives mobile and non-mobile totals from them, and formats byte counts for display.
 */
package com.lanretia.secure.event.util;

import android.net.TrafficStats;

public class EMMTrafficMonitorUtil {

    public static long getMobileTraffic() {
        return getMobileRxBytes() + getMobileTxBytes();
    }

    public static long getWifiTraffic() {
        // Counts every byte not on the mobile network as Wi-Fi: with total rx+tx of 5000 and
        // mobile rx+tx of 1200, the result is 3800.
        return getTotalRxBytes() + getTotalTxBytes() - getMobileTraffic();
    }

    /*
     * 函数描述：
     * 检测总的收到流量字节数[包括WiFi和网络]
     * 输入参数：
     * 无
     * 返回值：
     * long 总的收到流量字节数
     */
    public static long getTotalRxBytes() {
        // TrafficStats is queried twice, so the returned value comes from the second read, and the
        // negative UNSUPPORTED marker becomes 0 so it cannot reduce the sums above.
        return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes();
    }

    /*
     * 函数描述：
     * 检测总的发送流量字节数[包括WiFi和网络]
     * 输入参数：
     * 无
     * 返回值：
     * long 总的发送流量字节数
     */
    public static long getTotalTxBytes() {
        return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalTxBytes();
    }

    /*
     * 函数描述：
     * 检测移动网络收到的总流量字节数
     * 输入参数：
     * 无
     * 返回值：
     * long 移动网络收到的总流量字节。
     */
    public static long getMobileRxBytes() {
        return TrafficStats.getMobileRxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getMobileRxBytes();
    }

    /*
     * 函数描述：
     * 检测移动网络发送的总流量字节数
     * 输入参数：
     * 无
     * 返回值：
     * long 移动网络发送的总流量字节
     */
    public static long getMobileTxBytes() {
        return TrafficStats.getMobileTxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getMobileTxBytes();
    }



    /**
     * 将获取到的流量数据转化为大小 单位为B、KB、MB、GB
     * @param size 字节大小
     * @return 返回转换后的大小以及单位
     */
    public static String convertFileSize(long size) {
        // The thresholds are int products that fit without overflow. MB and KB values above 100
        // drop the decimal, so 157286400 bytes gives "150 MB" while exactly 100 MB gives "100.0
        // MB". String.format uses the default locale, which can change the decimal separator.
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", (float) size / (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) {
            float tSize = (float) size / (1024 * 1024);
            return String.format((tSize > 100) ? "%.0f MB" : "%.1f MB", tSize);
        } else if (size >= 1024) {
            float tSize = (float) size / (1024);
            return String.format((tSize > 100) ? "%.0f KB" : "%.1f KB", tSize);
        } else {
            return String.format("%d B", size);
        }
    }

    public static long getMB(long size) {
        // Integer division truncates: 1572864 bytes (1.5 MB) returns 1.
        return size / (1024 * 1024);
    }
}
