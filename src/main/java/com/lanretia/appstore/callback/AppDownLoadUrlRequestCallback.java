package com.lanretia.appstore.callback;

/**
 * app下载链接请求返回回调
 */
public interface AppDownLoadUrlRequestCallback {

    /**
     * 完成请求
     * @param url 包体下载路径
     */
    void onFinishRequest(String url);
    
    /**
     * 请求失败
     */
    void onRequestFail();
}
