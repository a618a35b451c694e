/*
 * Lazily created singleton that sends one App push to listeners stored by string key. addListener
 * registers, notifyAppPush calls each stored listener's onAppPush, and removeListener unregisters.
 * cleanAllListener drops the map and the singleton, so the next getInstance builds a fresh, empty
 * manager.
 */
package com.lanretia.appstore.utils;

import com.lanretia.appstore.listener.IAppPushListener;
import com.lanretia.base.entity.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用APP推送通知管理
 */
public class AppPushNotifyManager {
    private static AppPushNotifyManager mNotifyManager;
    private Map<String, IAppPushListener> mNotifyMap;

    /**
     * 获取AppStore通知的实例
     *
     * @return 返回AppStore通知的实例
     */
    public static AppPushNotifyManager getInstance() {
        // Double-checked creation: the inner null check stops two threads that both passed the
        // outer check from each building an instance.
        if (mNotifyManager == null) {
            synchronized (AppStoreNotifyManage.class) {
                if (mNotifyManager == null) {
                    mNotifyManager = new AppPushNotifyManager();
                }
            }
        }
        return mNotifyManager;
    }

    /**
     * 添加App推送监听
     *
     * @param key          Map的key值
     * @param pushListener 返回App推送消息
     */
    public void addListener(String key, IAppPushListener pushListener) {
        if (mNotifyMap == null) {
            mNotifyMap = new HashMap<>();
        }

        // An existing key keeps its first listener; a second add with the same key is ignored
        // rather than replacing it.
        if (!mNotifyMap.containsKey(key)) {
            mNotifyMap.put(key, pushListener);
        }
    }

    /**
     * 移除App推送通知监听
     *
     * @param key Map的key值
     */
    public void removeListener(String key) {
        if (mNotifyMap != null && mNotifyMap.containsKey(key)) {
            mNotifyMap.remove(key);
        }
    }

    /**
     * 清除所有的监听
     */
    public void cleanAllListener() {
        if (mNotifyMap != null && !mNotifyMap.isEmpty()) {
            mNotifyMap.clear();
            mNotifyMap = null;
        }

        mNotifyManager = null;
    }

    /**
     * 通知App推送
     */
    public void notifyAppPush(App app) {
        if (mNotifyMap == null || mNotifyMap.isEmpty()) {
            return;
        }

        // HashMap iteration, so listeners are called in no defined order; null listeners stored
        // through addListener are skipped.
        for (Map.Entry<String, IAppPushListener> item : mNotifyMap.entrySet()) {
            if (item.getValue() != null) {
                item.getValue().onAppPush(app);
            }
        }
    }
}
