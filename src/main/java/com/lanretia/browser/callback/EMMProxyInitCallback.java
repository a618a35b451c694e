package com.lanretia.browser.callback;

/**
 * 浏览器代理初始化结果
 */
public interface EMMProxyInitCallback {

    void onSuccess();

    void onFailure(int errorCode, String msg);
}
