/*
 * Reports whether one ping to the given address gets a reply, by running the system ping binary
 * and reading its exit status.
 */
package com.lanretia.sdktools.util;

import android.text.TextUtils;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

/**
 * @Description: 判断ip能否ping通
 */
public class EMMNetWorkPingUtil {
    /**
     * Static synchronized, so concurrent callers run one ping at a time; waitFor blocks the caller
     * until ping exits, at most at the 100-second deadline set by -w.
     */
    public static synchronized boolean pingIP(String ipAddress) {
        boolean pingResult = false;
        try {
            if (TextUtils.isEmpty(ipAddress)) {
                DebugLogger.log(EMMLogLevel.ERROR, "", "ping IP 为空");
                return false;
            }
            // 以参数数组传入，避免地址中夹带额外参数
            Process mProcess = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", "1", "-w", "100", ipAddress});
            int status = mProcess.waitFor();
            DebugLogger.log(EMMLogLevel.ERROR, "EMMNetWorkPingUtil", "ping ip " + "ipAddress:" + ipAddress + "，是否连通：" + (status == 0));
            Log.i("EMMNetWorkPingUtil", "ping :" + ipAddress + "，是否连通：" + (status == 0));
            // Exit status 0 means a reply arrived; any other status, or any exception from exec or
            // waitFor, yields false.
            if (status == 0) {
                pingResult = true;
            } else {
                pingResult = false;
            }
            mProcess.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.ERROR, "EMMNetWorkPingUtil", "ping ip 异常:" + e.getMessage());
            pingResult = false;
        }
        return pingResult;
    }
}
