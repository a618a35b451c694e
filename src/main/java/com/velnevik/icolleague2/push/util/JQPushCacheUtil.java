/*
 * Eager singleton that stores nothing itself: it reads the push observer each time from the option
 * config held by JQPushSettingUtil.
 */
package com.velnevik.icolleague2.push.util;

import com.velnevik.icolleague2.push.JQPushObserver;

/**
 * 推送缓存：厂商推送 token 的监听（由 JQPushClient.initJQPushClient 的 JQOptionConfig 设入推送选项）
 */
public class JQPushCacheUtil {

    private static final JQPushCacheUtil mInstance = new JQPushCacheUtil();

    public static JQPushCacheUtil getInstance() {
        return mInstance;
    }

    public JQPushObserver getmJQPushObserver() {
        return JQPushSettingUtil.getInstance().getJqPushOptionConfig().getmJQPushObserver();
    }
}
