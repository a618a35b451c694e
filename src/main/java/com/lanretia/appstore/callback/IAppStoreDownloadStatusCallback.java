package com.lanretia.appstore.callback;

import com.lanretia.base.entity.App;

/**
 * 应用商店包体下载状态回调
 * 
 */
public interface IAppStoreDownloadStatusCallback {

    /**
     * 正常状态
     *
     * @param app 对应的App对象
     */
    void onNormal(App app);

    /**
     * 正在下载
     *
     * @param app 对应的App对象
     */
    void onDownloading(App app);

    /**
     * 下载完成
     *
     * @param app 对应的App对象
     */
    void onDownloadFinish(App app);

    /**
     * 打开应用
     *
     * @param app 对应的App对象
     */
    void onOpen(App app);

    /**
     * 有更新，需更新
     *
     * @param app     对应的App对象
     * @param version 版本号
     */
    void onUpdate(App app, String version);

    /**
     * 需要关注，状态不用改变
     *
     * @param app 对应的App对象
     */
    void onAttention(App app);

    /**
     * 停止下载
     *
     * @param app 对应的App对象
     */
    void onStop(App app);

    /**
     * 补丁包合并
     *
     * @param app 对应的App对象
     */
    void onPatchMerging(App app);

    /**
     * 下载出错
     *
     * @param app 对应的App对象
     */
    void onError(App app);
}
