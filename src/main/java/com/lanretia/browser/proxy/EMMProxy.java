package com.lanretia.browser.proxy;

import android.content.Context;

import com.lanretia.browser.callback.EMMProxyInitCallback;

import java.util.Map;

/**
 * 浏览器代理：初始化后把页面地址改写为经本地代理或隧道访问的地址
 * （实现类由 EMMProxySettings 的类名给出）
 */
public abstract class EMMProxy {

    public abstract void initialize(Context context, String appCode, Map<String, Object> params, EMMProxyInitCallback callback);

    public abstract String formatUrl(String url);

    public abstract int getLocalPort();

    public abstract int getLocalPort(String appCode);

    public abstract boolean close();
}
