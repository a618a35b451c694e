/*
 * Push options: the IM server's host and port, the push server's HTTP address, whether to connect
 * IM, whether to show notifications and with which icon, a callback that clears notifications, and
 * a push observer. By default IM is connected and notices are shown with the platform chat icon.
 * Sound and vibration are not stored here; they are read from the IM cache on each call. Only
 * host, port and the push observer have setters here, so the other fields keep their defaults
 * within this class.
 */
package com.velnevik.icolleague2.push.bean;

import android.content.Context;

import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.push.JQPushObserver;

/**
 * 推送选项：IM 服务器地址、推送服务器 http 地址、通知方式
 */
public class JQPushOptionConfig {

    /**
     * 自定义通知的清除
     */
    public interface JQNoticeMsgObserver {
        void clearNotification();
    }

    private String serverHost;
    private String serverPort;
    private String httpAddress;
    private boolean connectIM = true;
    private boolean showNoticeUsing = true;
    private int noticeIconId = android.R.drawable.stat_notify_chat;
    private JQNoticeMsgObserver jqNoticeMsgObserver;
    private JQPushObserver mJQPushObserver;

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getHttpAddress() {
        return httpAddress;
    }

    public boolean isConnectIM() {
        return connectIM;
    }

    public boolean isShowNoticeUsing() {
        return showNoticeUsing;
    }

    public int getNoticeIconId() {
        return noticeIconId;
    }

    /**
     * 通知服务监听的 IM 消息类型
     */
    public JQIMObserverType getMsgType() {
        // This is always IC_MESSAGE, and no field lets a caller change it.
        return JQIMObserverType.IC_MESSAGE;
    }

    /**
     * Reads through the IM cache on each call, so a changed setting shows up without touching this
     * object.
     */
    public boolean getSound(Context context) {
        return JQIMCacheUtil.getInstance().getSound(context);
    }

    public boolean getVibration(Context context) {
        return JQIMCacheUtil.getInstance().getVibration(context);
    }

    public JQNoticeMsgObserver getJqNoticeMsgObserver() {
        return jqNoticeMsgObserver;
    }

    public JQPushObserver getmJQPushObserver() {
        return mJQPushObserver;
    }

    public void setmJQPushObserver(JQPushObserver jqPushObserver) {
        this.mJQPushObserver = jqPushObserver;
    }
}
