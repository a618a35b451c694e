/*
 * Keeps debug mode on for a limited time. A stored mode of "1" raises logging to INFO and tunnel
 * log type 1, and a countdown saves the remaining seconds every second, so a later setDebugMode
 * call resumes from where the countdown stopped. When the countdown ends, or when mode "1" is
 * found with no time left, the stored mode becomes "2" and logging drops back to ERROR. One lazily
 * created instance owns the single timer, and its public instance methods are synchronized on that
 * instance.
 */
package com.lanretia.sdktools.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lanretia.base.util.EMMProcessUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.log.EMMLogSetting;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;
import com.velnevik.apptunnel.AppTunnelUtil;

/**
 * Description :debug调试模式自动恢复
 * PackageName : com.lanretia.sdktools.util
 */
public class EMMDebugModeUtil {
    //最长打开时间15分钟
    public static final long DEFAULT_TOTAL_TIME = 15 * 60 * 1000;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile EMMDebugModeUtil debugModeAutoCloseUtil;
    private CountDownTimer countDownTimer;

    private EMMDebugModeUtil() {

    }


    public static EMMDebugModeUtil getInstance() {
        if (debugModeAutoCloseUtil == null) {
            synchronized (EMMDebugModeUtil.class) {
                if (debugModeAutoCloseUtil == null) {
                    debugModeAutoCloseUtil = new EMMDebugModeUtil();
                }
            }

        }
        return debugModeAutoCloseUtil;
    }


    public synchronized void startTimer(final Context context, long totalTime) {
        // Cancelling first discards any running countdown, so the null check below always passes
        // and each call starts a fresh timer of totalTime.
        cancelTime();
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(totalTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Stores whole seconds left, e.g. 90500 ms becomes 90, which setDebugMode
                    // later multiplies back by 1000.
                    if (context != null)
                        EMMPolicyDataUtil.saveDebugModeAutoCloseTime(context.getApplicationContext(), millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    if (context != null) {
                        EMMPolicyDataUtil.saveDebugModeAutoCloseTime(context.getApplicationContext(), 0);
                        EMMPolicyDataUtil.saveDebugMode(context.getApplicationContext(), "2");
                        EMMLogSetting.setLogLevel(EMMLogLevel.ERROR);
                        AppTunnelUtil.setLogType(0);
                    }
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMDebugModeAutoCloseUtil", "debug调试模式15分钟时间到停止 context is null：" + (context == null));
                }
            };
        }
        DebugLogger.log(EMMLogLevel.ERROR, "EMMDebugModeAutoCloseUtil", "开启debug调试模式定时 totalTime:" + totalTime);
        countDownTimer.start();
    }

    public synchronized void cancelTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Acts only in the main process. With mode "1" and a stored 300 seconds, it restarts the
     * countdown at 300000 ms. With mode "1" and 0 seconds, it writes mode "2". Any other mode just
     * keeps logging at ERROR.
     */
    public synchronized void setDebugMode(Context context) {
        if (EMMProcessUtil.isMainProcess(context)) {
            String debugMode = EMMPolicyDataUtil.getDebugMode(context);
            long debugModeAutoCloseTime = EMMPolicyDataUtil.getDebugModeAutoCloseTime(context);
            if (TextUtils.equals("1", debugMode)) {
                if (debugModeAutoCloseTime > 0) {
                    debugModeAutoCloseTime = debugModeAutoCloseTime * 1000; //毫秒
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMDebugModeAutoCloseUtil", "debugModeAutoCloseTime:" + debugModeAutoCloseTime + "毫秒");
                    EMMLogSetting.setLogLevel(EMMLogLevel.INFO);
                    AppTunnelUtil.setLogType(1);
                    startTimer(context, debugModeAutoCloseTime);
                } else {
                    EMMLogSetting.setLogLevel(EMMLogLevel.ERROR);
                    AppTunnelUtil.setLogType(0);
                    EMMPolicyDataUtil.saveDebugMode(context, "2");
                }
            } else {
                EMMLogSetting.setLogLevel(EMMLogLevel.ERROR);
                AppTunnelUtil.setLogType(0);
            }
        }
    }
}
