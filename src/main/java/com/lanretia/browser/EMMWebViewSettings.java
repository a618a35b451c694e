/*
 * Holds per-view options read by EMMWebView and EMMWebViewClient: the cache flag used by
 * initWebViewSettings, the proxy that rewrites http URLs, the index and SSO URLs that steer back
 * navigation, the app code for policy checks and clip labels, and the left-swipe callback. A plain
 * mutable holder with no validation; a null proxy, callback, app code or SSO URL makes the code
 * that reads it skip that step.
 */
package com.lanretia.browser;

import com.lanretia.browser.callback.EMMWebViewTouchEventCallback;
import com.lanretia.browser.proxy.EMMProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName EMMWebViewSettings
 * @Description EMMWebView的配置类
 */
public class EMMWebViewSettings {

    /**
     * Fired by EMMWebView.onTouchEvent on a swipe from the left edge.
     */
    private EMMWebViewTouchEventCallback callback;
    private String cookie;
    private boolean isDisableDownload;
    private boolean isDisableSanbox;
    private boolean isNocache;
    /**
     * Written by EMMWebViewClient from the page that followed a getSSOToken link, without its
     * query string.
     */
    private String ssoUrl;
    private Map<String,String> tempMap = new HashMap<String, String>();
    private EMMProxy proxy;
    /**
     * Compared with normalized history URLs in goBackOrFinish, so it should be stored in getEMMUrl
     * form, with its port.
     */
    private String indexUrl;
    private String appCode;

    public String getAppCode() {
        return appCode;
    }
    public String getCookie() {
        return cookie;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public EMMProxy getProxy() {
        return proxy;
    }

    public String getSSOUrl() {
        return ssoUrl;
    }

    public Map<String, String> getTempMap() {
        return tempMap;
    }

    public EMMWebViewTouchEventCallback getTouchEventCallback(){
        return callback;
    }

    public boolean isDisableDownload() {
        return isDisableDownload;
    }

    public boolean isDisableSanbox() {
        return isDisableSanbox;
    }

    public boolean isNocache() {
        return isNocache;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDisableDownload(boolean isDisableDownload) {
        this.isDisableDownload = isDisableDownload;
    }

    public void setDisableSanbox(boolean isDisableSanbox) {
        this.isDisableSanbox = isDisableSanbox;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    /**
     * Takes effect only if set before EMMWebView.initialize.
     */
    public void setNocache(boolean isNocache) {
        this.isNocache = isNocache;
    }

    public void setProxy(EMMProxy proxy) {
        this.proxy = proxy;
    }

    public void setSSOUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    public void setTempMap(Map<String, String> tempMap) {
        this.tempMap = tempMap;
    }

    public void setTouchEventCallback(EMMWebViewTouchEventCallback callback) {
        this.callback = callback;
    }
}
