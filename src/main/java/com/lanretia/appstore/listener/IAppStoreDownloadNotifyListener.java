package com.lanretia.appstore.listener;

import com.lanretia.base.entity.App;
import com.lanretia.base.entity.AppDownloadStatus;

/**
 * 应用商店下载通知监听器
 */

public interface IAppStoreDownloadNotifyListener {

    /**
     * app下载/合并开始
     * 业务更新自己按钮UI状态
     *
     * @param app app应用信息
     */
    void downloadStart(App app);

    /**
     * app下载进度
     * 业务更新自己按钮UI状态
     *
     * @param app app应用信息
     * @param progress 下载/合并进度
     */
    void loading(App app, long progress);

    /**
     * app下载状态
     * 业务更新自己按钮UI状态
     *
     * @param appDownloadStatus app应用下载状态信息
     */
    void statusRefresh(AppDownloadStatus appDownloadStatus);
}
