/*
 * Holds the single JQPushOptionConfig that the push client and IM setup read and write, and
 * answers token questions from JQIMCacheUtil. showNotification posts a local notification; tapping
 * it fires the app's <package>.action.JQPUSH_ACTION with the payload as "content". It relies on
 * JQIMCacheUtil holding a context, which the client's init methods set.
 */
package com.velnevik.icolleague2.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.push.bean.JQPushOptionConfig;

public class JQPushSettingUtil {
   //-----BEGIN: 单例
    private static volatile  JQPushSettingUtil mInstance;
    /**
     * Serves as both the notification id and the PendingIntent request code. It is incremented
     * before use, so the first notification gets 2.
     */
    private int notifyFlag=1;
    public static JQPushSettingUtil getInstance() {
        if (mInstance == null) {
            synchronized (JQPushSettingUtil.class) {
                if (mInstance == null) {
                    mInstance = new JQPushSettingUtil();
                }
            }
        }
        return mInstance;
    }
    //-----END: 单例
    private JQPushOptionConfig jqPushOptionConfig;
    /**
     * The config is created once here, so every caller of getJqPushOptionConfig shares and changes
     * the same object.
     */
    private JQPushSettingUtil(){
        jqPushOptionConfig=new JQPushOptionConfig();
    }

    public JQPushOptionConfig getJqPushOptionConfig() {
        return jqPushOptionConfig;
    }
    public String getPushToken(){
        return JQIMCacheUtil.getInstance().getDevicePushToken();
    }
    /**
     * Prefers the token on the cached user info and falls back to the separately cached token when
     * the user info is missing or its token is empty.
     */
    public String getToken(){
        JQIMUserInfo mJQIMUserInfo= JQIMCacheUtil.getInstance().getmJQIMUserInfo();
        if (mJQIMUserInfo!=null&&!TextUtils.isEmpty(mJQIMUserInfo.getToken())){
            return mJQIMUserInfo.getToken();
        }else {
            return JQIMCacheUtil.getInstance().getToken();
        }
    }
    /**
     * Checks the same two sources as getToken and is true when either holds a non-empty token.
     */
    public boolean hasBindService(){
        JQIMUserInfo mJQIMUserInfo= JQIMCacheUtil.getInstance().getmJQIMUserInfo();
        if (mJQIMUserInfo!=null&&!TextUtils.isEmpty(mJQIMUserInfo.getToken())){
            return true;
        }else {
            return !TextUtils.isEmpty(JQIMCacheUtil.getInstance().getToken());
        }
    }
    public void showNotification(String title,String content,String jsonStr) {
        // A fresh id on each call keeps earlier notifications and their PendingIntents alive; with
        // FLAG_CANCEL_CURRENT, a shared request code would cancel the older intent.
        notifyFlag++;
        try {
            Intent intent = new Intent();
            intent.setAction(JQIMCacheUtil.getInstance().getmContext().getPackageName() + ".action.JQPUSH_ACTION");
            // A null payload becomes an empty string, so the receiving activity always finds a
            // string extra.
            if(jsonStr==null){
                jsonStr="";
            }
            intent.putExtra("content", jsonStr);
            TaskStackBuilder stackBuilder = TaskStackBuilder
                    .create(JQIMCacheUtil.getInstance().getmContext());
            stackBuilder.addNextIntent(intent);
            PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(
                    notifyFlag, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager mNotificationManager = (NotificationManager) JQIMCacheUtil.getInstance().getmContext().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = JQIMCacheUtil.getInstance().getmContext().getPackageName() + ".jqpush";
            // Channels exist only from Android O. Creating a channel whose id already exists
            // leaves it unchanged, so repeating this on every call alters nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(
                        channelId, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(JQIMCacheUtil.getInstance().getmContext(), channelId)
                            .setSmallIcon(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getNoticeIconId())
                            .setLargeIcon(AppUtils.getBitmap(JQIMCacheUtil.getInstance().getmContext()))
                            .setContentTitle(title)
                            .setTicker(title)
                            .setAutoCancel(true).setContentText(content).setContentIntent(notificationPendingIntent);
            Notification notification = mBuilder.build();
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            mNotificationManager.notify(notifyFlag, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
