package com.lanretia.base.listener;

import com.lanretia.base.entity.EMMInfo;

/**
 * 检测更新回调
 *
 * @Title: UpdateCallback
 */
public interface UpdateCallback extends Callback{

    /**
     * 成功
     *
     * @param isUpdate      true需要更新；false不需要更新
     * @param emmInfo       更新需要下载包的信息
     */
    void onSuccess(boolean isUpdate, EMMInfo emmInfo);

    /**
     * 失败
     *
     * @param code 代码
     * @param msg  描述
     */
    void onFailure(int code, String msg);

}
