/*
 * Public entry point the host app uses to start, reconnect, stop and query the IM connection. Each
 * method combines JQIMCacheUtil for shared state, IColleagueClient and JQIMNetWork for the socket,
 * and the static JQIMJobIntentService.disConnect flag. That flag is set by disConnect, by init
 * without autoConnect and by a token change, and it makes login and connectAgain do nothing.
 * initJQIMClient, connect and connectAgain all end by enqueueing JQIMJobIntentService work, so the
 * job is scheduled even when no connect is started.
 */
package com.velnevik.icolleague2.imservice.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.core.JQIMJobIntentService;
import com.velnevik.icolleague2.imservice.core.JQIMNetWork;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;

public class JQIMClient {

    /**
     * Same as the five-argument version with autoConnect set to true.
     */
    public static void initJQIMClient(Context context, String host, String port, JQIMUserInfo userInfo) {
        initJQIMClient(context, host, port, true, userInfo);
    }

    /**
     * Cached state is set first so the connect logic below sees the new host, port and token.
     */
    public static void initJQIMClient(Context context, String host, String port, boolean autoConnect, JQIMUserInfo userInfo) {
        JQIMCacheUtil.getInstance().init(context, host, port, userInfo);
        JQIMLogUtil.getInstance().debugLog("initClient host = " + host + ":" + port + " 设置用户信息 token is " + (userInfo != null && !TextUtils.isEmpty(userInfo.getToken()) ? " not null" : "null"));
        if (autoConnect) {
            JQIMJobIntentService.disConnect = false;
            // Cancels any scheduled reconnect and resets the interval to zero before a fresh
            // attempt.
            JQIMNetWork.getInstance().setConnectInterval(0);
            JQIMNetWork.getInstance().cancelConnectTimer();
            IColleagueClient.getInstance().init("initJQIMClient ").start();
            //初始化的时候判断是否已经经连接成功
            if (JQIMNetWork.getInstance().isConnected()) {//当前已经连接成功
                // Three cases when the socket is up. If already connected, a user with a token
                // starts a system-message sync, and without a token SOCKET_CONNETCT observers are
                // told the connect succeeded. A connection in progress is left alone, and any
                // other status starts a new channel connect.
                if (StatusCode.CONNECT_SUCCESS.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                        getService(JQIMMessageService.class).synSysMessage();
                    } else {
                        if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", true);
                        }
                    }
                } else if (!StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                    IColleagueClient.getInstance().connectChannel("initJQIMClient ");
                }
            } else {
                IColleagueClient.getInstance().connectChannel("initJQIMClient ");
            }
        } else {
            // With autoConnect false the flag is set, so later login and connectAgain calls do
            // nothing until connect, initJQIMClient or getService clears it.
            JQIMJobIntentService.disConnect = true;
        }
        JQIMJobIntentService.enqueueWork();
    }

    public static void updateUserInfo(JQIMUserInfo info) {
        // A null user or empty token changes nothing but the log.
        if (null != info && !TextUtils.isEmpty(info.getToken())) {

            //token 变化时关闭当前连接
            if (!TextUtils.equals(JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken(), info.getToken())) {
                JQIMJobIntentService.disConnect = true;
                JQIMNetWork.getInstance().setConnectInterval(0);
                IColleagueClient.getInstance().clearQueueMessage();
                IColleagueClient.getInstance().close("外部关闭 soket  ");
            }
            JQIMCacheUtil.getInstance().setmJQIMUserInfo(info);
            JQIMLogUtil.getInstance().debugLog("更新用户信息 token is not null");
        } else {
            JQIMLogUtil.getInstance().debugLog("更新用户信息 token is null ");
        }
    }

    /**
     * 清空token
     */
    public static void clearToken() {
        // Passing null leaves statusCode unchanged and only drops the user object, which
        // getmJQIMUserInfo later replaces with an empty one.
        JQIMCacheUtil.getInstance().setmJQIMUserInfo(null);
        JQIMLogUtil.getInstance().debugLog("清空im token ");
    }

    /**
     * 外部可以调用connect 进行重新连接
     */
    public static void connect() {

        JQIMNetWork.getInstance().cancelConnectTimer();
        JQIMNetWork.getInstance().setConnectInterval(0);

        JQIMJobIntentService.disConnect = false;
        IColleagueClient.getInstance().init("外部调 JQIMClient. connect() ").start();
        if (!JQIMNetWork.getInstance().isConnected()) {
            IColleagueClient.getInstance().connectChannel("外部调 JQIMClient. connect() 当前未连接");
        } else {
            if (StatusCode.CONNECT_SUCCESS.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                // connect takes no user argument, so the cached user decides between syncing and
                // only notifying observers, mirroring initJQIMClient.
                JQIMUserInfo userInfo = JQIMCacheUtil.getInstance().getmJQIMUserInfo();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                    getService(JQIMMessageService.class).synSysMessage();
                } else {
                    if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                        JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", true);
                    }
                }
            } else if (!StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                IColleagueClient.getInstance().connectChannel("initJQIMClient ");
            }
        }
        JQIMJobIntentService.enqueueWork();
    }

    /**
     * 网络重连接
     */
    public static void connectAgain() {
        if (!JQIMJobIntentService.disConnect) {//手动断开就不再 启动链接了
            if (JQIMNetWork.getInstance().isConnected()) {//当前已经连接成功
                // A live socket is only reconnected when its status is neither connected nor
                // connecting, so no second attempt starts while one is in progress.
                if (!StatusCode.CONNECT_SUCCESS.equals(JQIMCacheUtil.getInstance().getConnectStatus()) && !StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                    IColleagueClient.getInstance().connectChannel("网络变化重连 ");
                }
            } else {
                IColleagueClient.getInstance().connectChannel("网络变化重连 ");
            }
            // Here init().start() runs after the connect request, the reverse of connect(), and
            // only when not manually disconnected.
            IColleagueClient.getInstance().init("网络变化重连 ").start();
        }

        JQIMJobIntentService.enqueueWork();
    }

    /**
     * 外部可以调用disConnect 关闭当前socket 连接, 之后可再调用 connect
     */
    public static void disConnect() {
        // The flag is set before closing so that connectAgain and login, which both check it, stay
        // idle until the app reconnects.
        JQIMJobIntentService.disConnect = true;
        //停止重连计时
        JQIMNetWork.getInstance().cancelConnectTimer();
        JQIMNetWork.getInstance().setConnectInterval(0);
        IColleagueClient.getInstance().clearQueueMessage();
        IColleagueClient.getInstance().close("外部关闭 soket  ");
    }

    public static boolean isConnected() {
        return JQIMNetWork.getInstance().isConnected();
    }


    /**
     * Calling this also clears disConnect, as JQIMCacheUtil.getService does on every call.
     */
    public static <T> T getService(Class<T> cls) {
        return JQIMCacheUtil.getInstance().getService(cls);
    }


    public static void clearData() {
        JQIMCacheUtil.getInstance().clearIMData();
    }

    /**
     * From API 26 a service started by startForegroundService must call startForeground, unless the
     * cache flag turns the foreground start off.
     */
    public static void createForegroundService(Service service) {
        // The channel uses minimum importance with the app's icon, and the notification id reuses
        // the job id.
        if (Build.VERSION.SDK_INT >= 26 && !JQIMCacheUtil.getInstance().isUnStartForegroundService()) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("jqim", "JQIM", NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(service, "jqim")
                    .setSmallIcon(service.getApplicationInfo().icon).build();
            service.startForeground(JQIMJobIntentService.JOB_ID, notification);
        }
    }

}
