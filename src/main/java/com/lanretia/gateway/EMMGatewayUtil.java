/*
 * Starts gateway initialization. Each entry point reads the server address and port from config
 * values and takes the user name, token and device ID from EMMInternalUtil. It checks those
 * values, packs them into an InitParam and runs an InitGatewayTask on one shared pool. The
 * initGateway variants differ in where appid, appcode and the token come from, and the
 * initGatewayForSocket variants also set authtype to "1". When the check fails, the listener gets
 * error -3 at once on the calling thread and the method returns null; otherwise it returns the
 * started task.
 */
package com.lanretia.gateway;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.util.ConfigInfoUtils;
import com.lanretia.gateway.callback.InitGatewayCallback;
import com.lanretia.gateway.entity.InitParam;
import com.lanretia.gateway.task.InitGatewayTask;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Descrip: gateway 启动入口
 */
public class EMMGatewayUtil {

    /**
     * Pool sizing for every gateway task started here: 5 threads are kept, up to 20 may exist, and
     * threads above the core 5 end after 1 second idle, since KEEP_ALIVE is read in seconds below.
     */
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 20;
    private static final int KEEP_ALIVE = 1;

    /**
     * Holds at most 10 waiting tasks. The executor fills the core threads first, then this queue,
     * and only then adds threads. With many tasks in flight, numbers 1-5 run, 6-15 wait here,
     * 16-30 get extra threads, and the 31st is refused with RejectedExecutionException under the
     * executor's default policy.
     */
    private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(
            10);

    /**
     * Static and shared by all six entry points, so concurrent initializations compete for the
     * same 20 threads and 10 queue slots.
     */
    private static final ThreadPoolExecutor threadPoolExecutorsExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            sWorkQueue);

    /**
     * 初始化网关
     *
     * @param context  上下文
     * @param listener 回调
     */
    public static InitGatewayTask initGateway(Context context, InitGatewayCallback listener) {
        // In this overload the package name serves as both appid and appcode.
        String appid = context.getPackageName();
        String server = ConfigInfoUtils.getConfigValue(context, "serverip");
        String port = ConfigInfoUtils.getConfigValue(context, "gateway_server_port");
        String uname = EMMInternalUtil.getUsername(context);
        String tokenid = EMMInternalUtil.getToken(context);
        String devid = EMMInternalUtil.getDeviceID(context);

        // Only the three values from EMMInternalUtil are checked here; TextUtils.isEmpty treats
        // both null and "" as empty. Server and port are used as read.
        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(tokenid)
                || TextUtils.isEmpty(devid)) {
            DebugLogger.log(EMMLogLevel.ERROR, EMMGatewayUtil.class.getSimpleName(), "initGateway 参数为空");
            // Reported synchronously before any task exists, so the listener sees onError on the
            // caller's thread and the caller must expect a null return.
            listener.onError(-3, ErrorCode.getMsg(-3));
            return null;
        }

        Log.i("EMMGatewayUtil", "ip:" + server + ",port:" + port);

        InitParam initParam = new InitParam();
        initParam.server = server;
        // Integer.valueOf turns "8080" into 8080 but throws NumberFormatException for a missing,
        // empty or non-numeric port; that exception propagates to the caller rather than reaching
        // the listener.
        initParam.port = Integer.valueOf(port);
        initParam.appid = appid;
        initParam.tokenid = tokenid;
        initParam.uname = uname;
        initParam.devid = devid;
        initParam.appcode = appid;
        InitGatewayTask taks = new InitGatewayTask(context, initParam, listener);
        // API level 11 and above runs the task on the shared pool; below that the task's own
        // execute is used and the pool is bypassed. The empty string is the single argument handed
        // to the task.
        if (Build.VERSION.SDK_INT >= 11) {
            taks.executeOnExecutor(threadPoolExecutorsExecutor, "");
        } else {
            taks.execute("");
        }

        return taks;
    }

    /**
     * 初始化网关
     *
     * @param context  上下文
     * @param appid    应用标识
     * @param listener 回调
     */
    public static InitGatewayTask initGateway(Context context, String appid, InitGatewayCallback listener) {
        String server = ConfigInfoUtils.getConfigValue(context, "serverip");
        String port = ConfigInfoUtils.getConfigValue(context, "gateway_server_port");
        String uname = EMMInternalUtil.getUsername(context);
        String tokenid = EMMInternalUtil.getToken(context);
        String devid = EMMInternalUtil.getDeviceID(context);

        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(devid)) {
            DebugLogger.log(EMMLogLevel.ERROR, EMMGatewayUtil.class.getSimpleName(), "initGateway 参数为空");
            listener.onError(-3, ErrorCode.getMsg(-3));
            return null;
        }

        Log.i("EMMGatewayUtil", "ip:" + server + ",port:" + port);

        InitParam initParam = new InitParam();
        initParam.server = server;
        initParam.port = Integer.valueOf(port);
        // Unlike the first overload, appid comes from the caller and is also copied into appcode.
        initParam.appid = appid;
        initParam.tokenid = tokenid;
        initParam.uname = uname;
        initParam.devid = devid;
        initParam.appcode = appid;
        InitGatewayTask taks = new InitGatewayTask(context, initParam, listener);
        if (Build.VERSION.SDK_INT >= 11) {
            taks.executeOnExecutor(threadPoolExecutorsExecutor, "");
        } else {
            taks.execute("");
        }

        return taks;
    }

    /**
     * 初始化网关
     *
     * @param context  上下文
     * @param appid    应用标识
     * @param pwd      以 "@" 拼接在 token 之后的值
     * @param listener 回调
     */
    public static InitGatewayTask initGateway(Context context, String appid, String pwd, InitGatewayCallback listener) {
        String server = ConfigInfoUtils.getConfigValue(context, "serverip");
        String port = ConfigInfoUtils.getConfigValue(context, "gateway_server_port");
        String uname = EMMInternalUtil.getUsername(context);
        // The joined value is never empty, so the check below tests the stored token itself. A
        // null pwd is appended as the text "null".
        String token = EMMInternalUtil.getToken(context);
        String tokenid = token + "@" + pwd;
        String devid = EMMInternalUtil.getDeviceID(context);

        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(devid)) {
            DebugLogger.log(EMMLogLevel.ERROR, EMMGatewayUtil.class.getSimpleName(), "initGateway 参数为空");
            listener.onError(-3, ErrorCode.getMsg(-3));
            return null;
        }

        Log.i("EMMGatewayUtil", "ip:" + server + ",port:" + port);

        InitParam initParam = new InitParam();
        initParam.server = server;
        initParam.port = Integer.valueOf(port);
        initParam.appid = appid;
        // Carries the joined value; for example, token "t1" and pwd "p1" give "t1@p1", whereas the
        // other overloads pass the stored token unchanged.
        initParam.tokenid = tokenid;
        initParam.uname = uname;
        initParam.devid = devid;
        initParam.appcode = appid;
        InitGatewayTask taks = new InitGatewayTask(context, initParam, listener);
        if (Build.VERSION.SDK_INT >= 11) {
            taks.executeOnExecutor(threadPoolExecutorsExecutor, "");
        } else {
            taks.execute("");
        }

        return taks;
    }

    /**
     * Socket variant: same check and pool as initGateway, but it skips the ip/port log line and
     * sets authtype to "1". It takes appid from the caller while appcode stays the package name.
     */
    public static InitGatewayTask initGatewayForSocket(Context context, String appid, InitGatewayCallback listener) {
        String server = ConfigInfoUtils.getConfigValue(context, "serverip");
        String port = ConfigInfoUtils.getConfigValue(context, "gateway_server_port");
        String uname = EMMInternalUtil.getUsername(context);
        String tokenid = EMMInternalUtil.getToken(context);
        String devid = EMMInternalUtil.getDeviceID(context);

        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(tokenid)
                || TextUtils.isEmpty(devid)) {
            DebugLogger.log(EMMLogLevel.ERROR, EMMGatewayUtil.class.getSimpleName(), "initGateway 参数为空");
            listener.onError(-3, ErrorCode.getMsg(-3));
            return null;
        }

        InitParam initParam = new InitParam();
        initParam.server = server;
        initParam.port = Integer.valueOf(port);
        initParam.appid = appid;
        initParam.tokenid = tokenid;
        initParam.uname = uname;
        initParam.devid = devid;
        initParam.authtype = "1";
        initParam.appcode = context.getPackageName();
        InitGatewayTask taks = new InitGatewayTask(context, initParam, listener);
        if (Build.VERSION.SDK_INT >= 11) {
            taks.executeOnExecutor(threadPoolExecutorsExecutor, "");
        } else {
            taks.execute("");
        }

        return taks;
    }

    /**
     * Like the overload above, but the caller also supplies appcode, so appid and appcode can
     * differ.
     */
    public static InitGatewayTask initGatewayForSocket(Context context, String appcode, String appid, InitGatewayCallback listener) {
        String server = ConfigInfoUtils.getConfigValue(context, "serverip");
        String port = ConfigInfoUtils.getConfigValue(context, "gateway_server_port");
        String uname = EMMInternalUtil.getUsername(context);
        String tokenid = EMMInternalUtil.getToken(context);
        String devid = EMMInternalUtil.getDeviceID(context);

        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(tokenid)
                || TextUtils.isEmpty(devid)) {
            DebugLogger.log(EMMLogLevel.ERROR, EMMGatewayUtil.class.getSimpleName(), "initGateway 参数为空");
            listener.onError(-3, ErrorCode.getMsg(-3));
            return null;
        }

        InitParam initParam = new InitParam();
        initParam.server = server;
        initParam.port = Integer.valueOf(port);
        initParam.appid = appid;
        initParam.tokenid = tokenid;
        initParam.uname = uname;
        initParam.devid = devid;
        initParam.authtype = "1";
        initParam.appcode = appcode;
        InitGatewayTask taks = new InitGatewayTask(context, initParam, listener);
        if (Build.VERSION.SDK_INT >= 11) {
            taks.executeOnExecutor(threadPoolExecutorsExecutor, "");
        } else {
            taks.execute("");
        }

        return taks;
    }

    /**
     * Takes the token from the caller instead of EMMInternalUtil, and the emptiness check applies
     * to that argument. User name and device ID are still read from storage.
     */
    public static InitGatewayTask initGatewayForSocket(Context context, String appcode, String appid, String tokenid, InitGatewayCallback listener) {
        String server = ConfigInfoUtils.getConfigValue(context, "serverip");
        String port = ConfigInfoUtils.getConfigValue(context, "gateway_server_port");
        String uname = EMMInternalUtil.getUsername(context);
        String devid = EMMInternalUtil.getDeviceID(context);

        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(tokenid)
                || TextUtils.isEmpty(devid)) {
            DebugLogger.log(EMMLogLevel.ERROR, EMMGatewayUtil.class.getSimpleName(), "initGateway 参数为空");
            listener.onError(-3, ErrorCode.getMsg(-3));
            return null;
        }

        InitParam initParam = new InitParam();
        initParam.server = server;
        initParam.port = Integer.valueOf(port);
        initParam.appid = appid;
        initParam.tokenid = tokenid;
        initParam.uname = uname;
        initParam.devid = devid;
        initParam.authtype = "1";
        initParam.appcode = appcode;
        InitGatewayTask taks = new InitGatewayTask(context, initParam, listener);
        if (Build.VERSION.SDK_INT >= 11) {
            taks.executeOnExecutor(threadPoolExecutorsExecutor, "");
        } else {
            taks.execute("");
        }

        return taks;
    }
}
