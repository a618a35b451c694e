package com.lanretia.appstore.listener;

import com.lanretia.base.entity.App;

/**
 * App推送监听器
 */
public interface IAppPushListener {

    /**
     * App推送通知
     *
     * @param app APP应用实体对象
     */
    void onAppPush(App app);
}
