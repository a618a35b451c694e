/*
 * Holds the IM module's process-wide state in static fields behind a lazily created singleton:
 * context, host and port, current user, login and connection status, network flag, the external
 * JQIMControl and the two service objects. Other classes read and update this state through the
 * instance accessors, and getService hands out the cached service implementations. A second group
 * of methods persists the token, push token, last sync time and notification settings in one
 * private SharedPreferences file. Each key is passed through JQMD5Util.MD5, and tokens go through
 * JQEncrypt before storage.
 */
package com.velnevik.icolleague2.imservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQIMControl;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.JQIMJobIntentService;
import com.velnevik.icolleague2.imservice.service.JQIMMessageServiceImpl;
import com.velnevik.icolleague2.imservice.service.JQIMUserServiceImpl;

public class JQIMCacheUtil {

    private final String JQIMSERVICE_CACHE="JQIMSERVICE_CACHE.jq";

    private static JQIMCacheUtil mJQIMCacheUtil;

    /**
     * statusCode tracks login state (values used here are INVALID, LOGINED, ONLINE and UNLOGIN).
     * connectStatus below tracks the socket separately.
     */
    private static StatusCode statusCode = StatusCode.INVALID; // 当前状态
    private static StatusCode connectStatus = StatusCode.INVALID;// 连接状态
    private static boolean isNetWorkAvailable = false;
    private static Context mContext;

    private static JQIMControl jqimControl; // 外部自定义的控制类
    private static JQIMUserInfo mJQIMUserInfo;
    private static String imHost;
    private static String imPort;

    private static boolean unStartForegroundService = false;

    private static JQIMUserServiceImpl jqimLoginService;
    private static JQIMMessageServiceImpl jqimMessageService;


    private JQIMCacheUtil() {
    }

    /**
     * Double-checked creation. The instance has no fields of its own, so all state lives in the
     * statics and every caller shares it.
     */
    public static JQIMCacheUtil getInstance() {
        if (null == mJQIMCacheUtil) {
            synchronized (JQIMCacheUtil.class) {
                if (null == mJQIMCacheUtil) {
                    mJQIMCacheUtil = new JQIMCacheUtil();
                }
            }
        }
        return mJQIMCacheUtil;
    }

    /**
     * setmJQIMUserInfo runs last and may raise statusCode to LOGINED when the given user has a
     * token.
     */
    public void init(Context context, String host, String port, JQIMUserInfo jqimUserInfo) {
        setmContext(context);
        setImHostPort(host, port);
        setmJQIMUserInfo(jqimUserInfo);
    }

    public void setmContext(Context context) {
        // Only the first non-null context is kept, so later calls, including later init calls,
        // cannot replace it.
        if (mContext == null) {
            mContext = context;
        }
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * A user with a non-empty token moves the status to LOGINED unless it is already ONLINE.
     * Passing null, or a user without a token, stores it but leaves the status as it was.
     */
    public void setmJQIMUserInfo(JQIMUserInfo jqimUserInfo) {
        mJQIMUserInfo = jqimUserInfo;
        if (null != jqimUserInfo && !TextUtils.isEmpty(jqimUserInfo.getToken())) {
            if (statusCode != StatusCode.ONLINE) {
                JQIMCacheUtil.getInstance().setStatusCode(StatusCode.LOGINED);
            }
        }
    }

    public JQIMUserInfo getmJQIMUserInfo() {
        // Never returns null: a missing user is replaced by a fresh empty JQIMUserInfo, which is
        // also cached, so callers can call getToken directly.
        if (null == mJQIMUserInfo) {
            mJQIMUserInfo = new JQIMUserInfo();
        }
        return mJQIMUserInfo;
    }

    public boolean isUnStartForegroundService() {
        return unStartForegroundService;
    }

    public void setUnStartForegroundService(boolean unStartForegroundService) {
        this.unStartForegroundService = unStartForegroundService;
    }

    public void setImHostPort(String host, String port) {
        this.imHost = host;
        this.imPort = port;
    }

    public String getIMHost() {
        return imHost;
    }

    public String getImPort() {
        return imPort;
    }


    public StatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCode status) {
        statusCode = status;
    }

    public StatusCode getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(StatusCode connectStatus) {
        this.connectStatus = connectStatus;
    }

    public boolean isNetWorkAvailable() {
        return isNetWorkAvailable;
    }

    public void setIsNetWorkAvailable(boolean isNetWorkAvailable) {
        this.isNetWorkAvailable = isNetWorkAvailable;
    }

    public JQIMControl getJqimControl() {
        return jqimControl;
    }

    public void setJqimControl(JQIMControl jqimControl) {
        JQIMCacheUtil.jqimControl = jqimControl;
    }

    /**
     * Ends the session in memory only. User, network flag and status are reset, while context,
     * host, port, control and the cached services remain, and stored preferences are untouched.
     */
    public void clearCacheData() {
        mJQIMUserInfo = null;
        isNetWorkAvailable = false;
        statusCode = StatusCode.UNLOGIN;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> cls) {
        //设置重新启动reconnectRunnable 判断标志
        JQIMJobIntentService.disConnect = false;
        // Matches on the simple class name, so callers must pass the interface types
        // JQIMUserService or JQIMMessageService; any other class, including the Impl classes,
        // returns null. Each service is created on first request and the same object is returned
        // afterwards. Every call, even one that returns null, has already cleared disConnect
        // above.
        switch (cls.getSimpleName()) {
            case "JQIMUserService":
                if (null == jqimLoginService) {
                    jqimLoginService = new JQIMUserServiceImpl();
                }
                return (T) jqimLoginService;
            case "JQIMMessageService":
                if (null == jqimMessageService) {
                    jqimMessageService = new JQIMMessageServiceImpl();
                }
                return (T) jqimMessageService;
            default:
                break;
        }
        return null;
    }

    /**
     * 清除本地缓存的所有配置数据
     */
    public void clearIMData() {
        // Without a context nothing can be read or written, so this and the other mContext-based
        // helpers do nothing or return a default.
        if (mContext == null) {
            return;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        // commit writes synchronously and removes every key in the file, including tokens, sync
        // time and notification settings.
        preferences.edit().clear().commit();
    }

    public void saveLastSynMsgTime(long time){
        if (mContext == null) {
            return;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        // The key is derived from a fixed label, so save and get match only while both use the
        // same literal.
        String key =JQMD5Util.MD5("jq_im_last_syn_message_time");
        preferences.edit().putLong(key,time).commit();
    }

    public long getLastSynMsgTime(){
        if (mContext == null) {
            // Returns 0 when no context is set or nothing has been stored yet.
            return 0;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_im_last_syn_message_time");
        return preferences.getLong(key,0);
    }



    public void saveToken(String token){
        if (mContext == null) {
            return;
        }
        // An empty token also drops the in-memory user. The value is still encrypted and written
        // below, replacing any stored token.
        if (TextUtils.isEmpty(token)){
            setmJQIMUserInfo(null);
        }
        String encode = JQEncrypt.encrypt(token);

        SharedPreferences preferences = mContext.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_im_token");
        preferences.edit().putString(key,encode).commit();
    }

    public String getToken(){
        if (mContext == null) {
            return "";
        }
        SharedPreferences preferences = mContext.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_im_token");
        // A missing entry yields an empty string, which is still passed to JQEncrypt.decrypt.
        String token = preferences.getString(key,"");
        return JQEncrypt.decrypt(token);

    }


    public void saveDevicePushToken(String pushToken){
        if (mContext == null) {
            return;
        }
        String encode = JQEncrypt.encrypt(pushToken);
        SharedPreferences preferences = mContext.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_im_device_push_token");
        preferences.edit().putString(key,encode).commit();
    }

    public String getDevicePushToken(){
        if (mContext == null) {
            return "";
        }
        SharedPreferences preferences = mContext.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_im_device_push_token");
        String pushToken = preferences.getString(key,"");

        return JQEncrypt.decrypt(pushToken);

    }

    /**
     * These settings take their own Context instead of mContext, so they can be used before init
     * is called.
     */
    public void setJQPushSurport(Context context,boolean support){
        SharedPreferences preferences = context.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_push_surport");
        preferences.edit().putBoolean(key,support).commit();
    }

    /**
     * Push support defaults to false when it was never set, while sound, notification and
     * vibration below default to true.
     */
    public boolean getJQPushSurport(Context context){
        SharedPreferences preferences = context.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_push_surport");
        return preferences.getBoolean(key,false);

    }

    public void setSound(Context context,boolean sound){
        SharedPreferences preferences = context.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_push_sound");
        preferences.edit().putBoolean(key,sound).commit();

    }

    public boolean getSound(Context context){
        SharedPreferences preferences = context.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_push_sound");
        return preferences.getBoolean(key,true);
    }

    public void setEnableReceiveNotifyMsg(Context context,boolean isReceiveNotifyMsg){
        SharedPreferences preferences = context.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_enable_receive_notify_msg");
        preferences.edit().putBoolean(key,isReceiveNotifyMsg).commit();
    }

    public boolean getEnableReceiveNotifyMsg(Context context){
        SharedPreferences preferences = context.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_enable_receive_notify_msg");
        return preferences.getBoolean(key,true);
    }

    public void setVibration(Context context,boolean vibration){
        SharedPreferences preferences = context.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_push_vibration");
        preferences.edit().putBoolean(key,vibration).commit();
    }

    public boolean getVibration(Context context){
        SharedPreferences preferences = context.getSharedPreferences(JQIMSERVICE_CACHE, Context.MODE_PRIVATE);
        String key =JQMD5Util.MD5("jq_push_vibration");
        return preferences.getBoolean(key,true);

    }
}
