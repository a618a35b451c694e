/*
 * Connects the app to vendor push services and the IM connection. Entry points store the
 * application context in JQIMCacheUtil, then registJQPush reads the JQPUSH_OPEN manifest flag; on
 * a Huawei ROM it initialises HMSAgent and keeps a token handler, and on a MIUI ROM it registers
 * with MiPush using the XIAO_MI_APP_ID and XIAO_MI_APP_KEY meta-data. getJQPushToken reuses that
 * handler, so it has to run after registJQPush. Teardown either posts a logout request through
 * JQPushHttpsUtil or, when no HTTP address is configured, unregisters and disconnects locally.
 * Status and failures reach the app as PUSH_STATUS events through JQPushObserverManager.
 */
package com.velnevik.icolleague2.push.util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.push.RequestCallback;
import com.velnevik.icolleague2.push.bean.JQOptionConfig;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;
import com.velnevik.icolleague2.push.http.JQPushHttpsUtil;
import com.velnevik.icolleague2.push.service.ThirtMsgNoticeService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

public class JQPushClient {

    /**
     * Set by either registJQPush overload on a Huawei ROM and handed to HMSAgent.Push.getToken by
     * getJQPushToken; it stays null until a Huawei registration has run in this process, and each
     * registration replaces it.
     */
    private static GetTokenHandler mGetTokenHandler;

    /**
     * A null config skips everything, including storing the context and registering; a config
     * without an observer keeps whatever status observer is already stored in the shared option
     * config.
     */
    public static void initJQPushClient(Application application, JQOptionConfig jqOptionConfig){
        if(jqOptionConfig!=null){
            JQIMCacheUtil.getInstance().setmContext(application);
            if(jqOptionConfig.jqPushObserver !=null){
                JQPushSettingUtil.getInstance().getJqPushOptionConfig().setmJQPushObserver(jqOptionConfig.jqPushObserver);
            }
            registJQPush(application);
        }
    }

    /**
     * Disconnects before reconnecting, and writes host and port into the shared config first, so
     * later calls such as initPushClient read the new endpoint rather than the old one.
     */
    public static void restartIMService(Context context, String imHost, String imPort, JQIMUserInfo jqimUserInfo){
        JQIMClient.disConnect();
        JQPushSettingUtil.getInstance().getJqPushOptionConfig().setServerPort(imPort);
        JQPushSettingUtil.getInstance().getJqPushOptionConfig().setServerHost(imHost);
        JQIMClient.initJQIMClient(context,imHost,imPort,true,jqimUserInfo);
    }
    /**
     * Connects IM with the host, port and connect flag already held in the shared option config
     * and no user info, so those values must have been set before this call.
     */
    public static void initPushClient(Application application){
        JQIMCacheUtil.getInstance().setmContext(application);
        JQIMClient.initJQIMClient(application,JQPushSettingUtil.getInstance().getJqPushOptionConfig().getServerHost(),
                JQPushSettingUtil.getInstance().getJqPushOptionConfig().getServerPort(),JQPushSettingUtil.getInstance().getJqPushOptionConfig().isConnectIM(),null);
        registJQPush(application);

    }
    /**
     * Registers vendor push, asks for a vendor token only when a login token exists
     * (hasBindService), then starts ThirtMsgNoticeService. The token request comes after
     * registration because it needs the handler that registration creates. Any exception,
     * including one thrown while starting the service, is printed and swallowed.
     */
    public static void initJQPushClient(Application application){
        try {
            JQIMCacheUtil.getInstance().setmContext(application);
            registJQPush(application);
            if(JQPushSettingUtil.getInstance().hasBindService()){
                getJQPushToken(application);
            }
            // The cache flag lets callers force a plain startService even on Android O and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !JQIMCacheUtil.getInstance().isUnStartForegroundService()) {
                // android O 以上 使用 startForegroundService 启动服务
                application.startForegroundService(new Intent(application, ThirtMsgNoticeService.class));
            } else {
                application.startService(new Intent(application, ThirtMsgNoticeService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the JQPUSH_OPEN manifest meta-data, and registers nothing when it is false or missing.
     * A null metaData bundle or any vendor SDK exception ends the method with an error log and no event.
     */
    public static void registJQPush(Application application){
        try {
            ApplicationInfo appInfo= application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            boolean isOpenPush=appInfo.metaData.getBoolean("JQPUSH_OPEN");
            if (isOpenPush){
                if (RomUtils.checkIsHuaweiRom()){
                    if (RomUtils.isSupurHuaweiPush()){
                        HMSAgent.init(application);
                    }else {
                        JQIMLogUtil.getInstance().errorLog("JQPushClient","华为 push 不支持些机型或当前系统版本");
                        JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNSUPPORT);
                    }
                    // The handler is built even when Huawei push is reported unsupported, so a
                    // later getJQPushToken still has a handler to pass.
                    mGetTokenHandler = new GetTokenHandler() {

                        @Override
                        public void onResult(int rst) {
                            JQIMLogUtil.getInstance().debugLog("PushUtil","华为推送 getPushToken get token: end" + rst);
                            // Only a result of -1000 becomes a PUSH_BIND_FAIL event; every other
                            // result is only logged.
                            if (rst==-1000){
                                JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_BIND_FAIL,"push key or app sign is error");
                            }
                        }
                    };
                }else if (RomUtils.checkIsMiuiRom()){
                    String xiaoMiPushAppId=appInfo.metaData.getString("XIAO_MI_APP_ID");
                    String xiaoMiPushAppKey=appInfo.metaData.getString("XIAO_MI_APP_KEY");
                    if (!TextUtils.isEmpty(xiaoMiPushAppId)&&!TextUtils.isEmpty(xiaoMiPushAppKey)){
                        // Bundle.getString returns null for meta-data that was not stored as a
                        // string, so the values carry a text prefix that is stripped here:
                        // "XIAO_MI_APP_ID_12345" becomes "12345". If either value is missing or
                        // empty, MiPush registration is skipped without any log or event.
                        xiaoMiPushAppId=xiaoMiPushAppId.replace("XIAO_MI_APP_ID_","");
                        xiaoMiPushAppKey=xiaoMiPushAppKey.replace("XIAO_MI_APP_KEY_","");
                        MiPushClient.registerPush(application, xiaoMiPushAppId, xiaoMiPushAppKey);
                    }
                }
            }
        } catch (Exception e) {
            JQIMLogUtil.getInstance().errorLog("JQPushClient","regist push fail: " + e);
        }
    }
    /**
     * Same steps as the Application overload, except that an unsupported Huawei device is only
     * logged and no PUSH_UNSUPPORT event is sent.
     */
    public static void registJQPush(Activity context){
        try {
            ApplicationInfo appInfo= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            boolean isOpenPush=appInfo.metaData.getBoolean("JQPUSH_OPEN");
            if (isOpenPush){
                if (RomUtils.checkIsHuaweiRom()){
                    if (RomUtils.isSupurHuaweiPush()){
                        HMSAgent.init(context);
                    }else {
                        JQIMLogUtil.getInstance().errorLog("JQPushClient","华为 push 不支持些机型或当前系统版本");
                    }
                    mGetTokenHandler = new GetTokenHandler() {

                        @Override
                        public void onResult(int rst) {
                            JQIMLogUtil.getInstance().debugLog("PushUtil","华为推送 getPushToken get token: end" + rst);
                            if (rst==-1000){
                                JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_BIND_FAIL,"push key or app sign is error");
                            }
                        }
                    };
                }else if (RomUtils.checkIsMiuiRom()){
                    String xiaoMiPushAppId=appInfo.metaData.getString("XIAO_MI_APP_ID");
                    String xiaoMiPushAppKey=appInfo.metaData.getString("XIAO_MI_APP_KEY");
                    if (!TextUtils.isEmpty(xiaoMiPushAppId)&&!TextUtils.isEmpty(xiaoMiPushAppKey)){
                        xiaoMiPushAppId=xiaoMiPushAppId.replace("XIAO_MI_APP_ID_","");
                        xiaoMiPushAppKey=xiaoMiPushAppKey.replace("XIAO_MI_APP_KEY_","");
                        MiPushClient.registerPush(context, xiaoMiPushAppId, xiaoMiPushAppKey);
                    }
                }
            }
        } catch (Exception e) {
            JQIMLogUtil.getInstance().errorLog("JQPushClient","regist push fail: " + e);
        }
    }


    /**
     * 注册第三方厂商推送
     */
    public static void getJQPushToken(final Context context){
        try {
            ApplicationInfo appInfo= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            boolean isOpenPush=appInfo.metaData.getBoolean("JQPUSH_OPEN");
            if (isOpenPush){
                if (RomUtils.checkIsHuaweiRom()){
                    // Relies on registJQPush having run first in this process to create the
                    // handler.
                    HMSAgent.Push.getToken(mGetTokenHandler);
                }else if (RomUtils.checkIsMiuiRom()){
                    // On MIUI, requesting a token means repeating MiPush registration with the
                    // same prefix-stripped id and key.
                    String xiaoMiPushAppId=appInfo.metaData.getString("XIAO_MI_APP_ID");
                    String xiaoMiPushAppKey=appInfo.metaData.getString("XIAO_MI_APP_KEY");
                    if (!TextUtils.isEmpty(xiaoMiPushAppId)&&!TextUtils.isEmpty(xiaoMiPushAppKey)){
                        xiaoMiPushAppId=xiaoMiPushAppId.replace("XIAO_MI_APP_ID_","");
                        xiaoMiPushAppKey=xiaoMiPushAppKey.replace("XIAO_MI_APP_KEY_","");
                        MiPushClient.registerPush(context, xiaoMiPushAppId, xiaoMiPushAppKey);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Undoes vendor push. On Huawei it stops notification messages and deletes the token cached in
     * JQIMCacheUtil; on MIUI it unregisters MiPush. Nothing happens when JQPUSH_OPEN is off or the
     * ROM is neither.
     */
    public static void ungistPushDevice(Context context){
        try {
            ApplicationInfo appInfo= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            boolean isOpenPush=appInfo.metaData.getBoolean("JQPUSH_OPEN");
            if (isOpenPush){
                if (RomUtils.checkIsHuaweiRom()){
                    HMSAgent.Push.enableReceiveNotifyMsg(false, null);
                    HMSAgent.Push.deleteToken(JQIMCacheUtil.getInstance().getDevicePushToken(), null);
                }else if (RomUtils.checkIsMiuiRom()){
                    // The inner catch keeps a MiPush failure local; errors from either branch are
                    // only printed.
                    try {
                        MiPushClient.unregisterPush(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * With no HTTP address it tears down locally (vendor push, IM token, IM connection) and
     * reports PUSH_UNBIND_FAIL. Otherwise it leaves the logout request, with no callback, to
     * JQPushHttpsUtil.
     */
    public static void closePushService(Context context){
        String httpServerAddress=JQPushSettingUtil.getInstance().getJqPushOptionConfig().getHttpAddress();
        if (TextUtils.isEmpty(httpServerAddress)){
            ungistPushDevice(context);
            JQIMClient.clearToken();
            JQIMClient.disConnect();
            JQIMLogUtil.getInstance().errorLog("JQPUSH"," logout url is null");
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNBIND_FAIL, "logout url is null");
        }else {
            // The path is appended as is, so the stored address should not end in a slash; a base
            // ending in "/" would produce "//icolleague-web".
            httpServerAddress=httpServerAddress+"/icolleague-web/sso/logout";
            JQPushHttpsUtil.closePushService(context, httpServerAddress, null);
        }
    }
    /**
     * Like closePushService, but it keeps the IM token and reports to the given callback. With no
     * HTTP address, the callback gets success after the local teardown, and observers still
     * receive PUSH_UNBIND_FAIL.
     */
    public static void closeIMService(Context context,RequestCallback requestCallback){
        String httpServerAddress=JQPushSettingUtil.getInstance().getJqPushOptionConfig().getHttpAddress();
        if (TextUtils.isEmpty(httpServerAddress)){
            ungistPushDevice(context);
            JQIMClient.disConnect();
            if (requestCallback!=null){
                requestCallback.success();
            }
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNBIND_FAIL, "logout url is null");
        }else {
            httpServerAddress=httpServerAddress+"/icolleague-web/sso/logout";
            JQPushHttpsUtil.closePushService(context, httpServerAddress, requestCallback);
        }
    }
    public static void bindPushService(Context context,String url, Map<String,String> params){
        JQPushHttpsUtil.bindPushService(context, url,params);
    }
    public static void bindPushService(Context context,String url){
        Log.i("info","bindPushService");
        JQPushHttpsUtil.bindPushService(context, url);
    }
    public static void updateDevice(Context context,String url){
        JQPushHttpsUtil.updateDevice(context, url);
    }
    /**
     * Clears notifications in three places: every notification of the cached context, the app's
     * notice observer, and MiPush notifications on MIUI when push is on. A null cached context
     * only skips the first step.
     */
    public static void clearNotification(Context context){
        try {
            NotificationManager mNotificationManager;
            if (JQIMCacheUtil.getInstance().getmContext()!=null){
                mNotificationManager = (NotificationManager) JQIMCacheUtil.getInstance().getmContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
            }
            if (JQPushSettingUtil.getInstance().getJqPushOptionConfig().getJqNoticeMsgObserver()!=null){
                JQPushSettingUtil.getInstance().getJqPushOptionConfig().getJqNoticeMsgObserver().clearNotification();
            }
            // The manifest here is read through the caller's context, not the cached one.
            ApplicationInfo appInfo= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            boolean isOpenPush=appInfo.metaData.getBoolean("JQPUSH_OPEN");
            if (isOpenPush && RomUtils.checkIsMiuiRom()){
                MiPushClient.clearNotification(context);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only when JQPUSH_OPEN is set and the ROM is Huawei or MIUI. A null cached context or
     * null metaData throws inside the try and yields false.
     */
    public static boolean hasOpenThirtPush(){
        try {
            ApplicationInfo   appInfo=JQIMCacheUtil.getInstance().getmContext().getPackageManager().getApplicationInfo(JQIMCacheUtil.getInstance().getmContext().getPackageName(), PackageManager.GET_META_DATA);
            boolean isOpenPush=appInfo.metaData.getBoolean("JQPUSH_OPEN");
            if (isOpenPush){
                return   RomUtils.checkIsHuaweiRom()||RomUtils.checkIsMiuiRom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Handles an activity launched from a MiPush notification. The message arrives in the
     * "key_message" extra, and its "param" extra is forwarded as "content" to the app's
     * <package>.action.JQPUSH_ACTION activity, the same action showNotification targets. Returns
     * true only when that activity was started; a non-MIUI ROM, a missing message or a missing
     * param gives false.
     */
    public static boolean hasStartPushActivity(Intent intent,Context context){
        try {
            if (RomUtils.checkIsMiuiRom()){
                MiPushMessage message=(MiPushMessage) intent.getSerializableExtra("key_message");
                if (message!=null){
                    MiPushClient.clearNotification(context);
                    // Any MiPush message in the intent marks vendor push as supported in the
                    // cache, even when no param follows.
                    JQIMCacheUtil.getInstance().setJQPushSurport(context,true);
                    if(message.getExtra()!=null&&message.getExtra().containsKey("param")){
                        String content=message.getExtra().get("param");
                        try {
                            Intent tartIntent = new Intent();
                            tartIntent.setAction(context.getPackageName()
                                    + ".action.JQPUSH_ACTION");
                            tartIntent.putExtra("content", content);
                            context.startActivity(tartIntent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
