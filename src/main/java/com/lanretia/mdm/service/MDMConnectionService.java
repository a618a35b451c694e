/*
 * Android service that keeps one MDM server connection running while a user is signed in. The
 * static starters require a non-empty username and either forceStart or shouldConnect;
 * onStartCommand clears shouldConnect and stop or destroy set it again, so unforced starts are
 * refused while the service is up. Each start closes the previous socket manager, takes a fresh
 * one and launches the connect task unless the init settings select ICMDM; onDestroy closes the
 * manager and resets the shared static state.
 */
package com.lanretia.mdm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.MDMConnectState;
import com.lanretia.mdm.MDMConnectStateUtil;
import com.lanretia.mdm.callback.IMDMStateCallback;
import com.lanretia.mdm.callback.impl.MDMStateAdaptCallback;
import com.lanretia.mdm.net.IMDMSocketManager;
import com.lanretia.mdm.net.impl.MDMSocketManager;
import com.lanretia.sandbox.EMMInternalUtil;

public class MDMConnectionService extends Service {
    private static boolean shouldConnect = true;
    private static IMDMSocketManager socketManager;
    private static IMDMStateCallback callback;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 启动连接MDM服务器
     */
    public static void startMDMConnectionService(Context context, IMDMStateCallback callback, boolean forceStart) {
        // forceStart bypasses the shouldConnect gate; only a call that passes the gate replaces
        // the stored callback.
        if (forceStart || shouldConnect) {
            MDMConnectionService.callback = callback;
            DebugLogger.log(Log.DEBUG, "MDMConnectionService", "startMDMConnectionService forceStart：" + forceStart + ",sShouldConnect: " + shouldConnect);
            startMDMConnectionService(context);
        } else {
            Log.i("MDMConnectionService", "启动服务失败,forceStart：" + forceStart + ",sShouldConnect: " + shouldConnect);
        }
    }

    public static void startMDMConnectionService(Context context) {
        // With no stored username the service is not started, so shouldConnect keeps its current
        // value.
        if (TextUtils.isEmpty(EMMInternalUtil.getUsername(context))) {
            DebugLogger.log(Log.DEBUG, "MDMConnectionService", "用户名为空,启动MDMService失败");
        } else {
            Intent intent = new Intent(context, MDMConnectionService.class);
            context.startService(intent);
        }

    }

    /**
     * 停止MDM服务器
     */
    public static void stopMDMConnectionService(Context context) {
        // Resetting shouldConnect here lets a later unforced start pass even before onDestroy
        // runs.
        shouldConnect = true;
        Intent intent = new Intent(context, MDMConnectionService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.log(Log.DEBUG, "MDMConnectionService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MDMConnectStateUtil.state = MDMConnectState.CONNECTING;
        callback = new MDMStateAdaptCallback(this, callback);
        // Closing the current singleton first stops earlier connect, upload and auth tasks and
        // clears it, so the next line gets a new manager and scheduler instead of the shut-down
        // one.
        MDMSocketManager.sharedMDMSocketService().close();
        socketManager = MDMSocketManager.sharedMDMSocketService();
        // When isUseICMDM is true no connection starts, yet the state was already set to
        // CONNECTING and shouldConnect is still cleared below.
        if (!EMMInitSettingUtil.getInstance().getInitSettings().isUseICMDM()) {
            socketManager.connectToMDMServer(this, callback);
        }
        shouldConnect = false;
        DebugLogger.log(Log.DEBUG, "MDMConnectionService", "onStartCommand");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    public static void uploadDevice(Context context) {
        // Does nothing until onStartCommand has created a manager; the upload reports to the
        // wrapped callback stored there.
        if(socketManager!=null)
        socketManager.uploadDeviceInfo(context, callback);
    }

    private static void releaseResources() {
        if(socketManager!=null)
        socketManager.close();
        // The state returns to CONNECTING, the same value each start sets, rather than FAIL.
        MDMConnectStateUtil.state = MDMConnectState.CONNECTING;
        socketManager = null;
        callback = null;
        shouldConnect = true;
        DebugLogger.log(Log.DEBUG, "MDMConnectionService onDestroy", "关闭mdm服务");
    }

}
