/*
 * Records, per app code, whether the page wants to intercept the back button and which JavaScript
 * callback to run for it, so that the public getCache and getCallBackJs can read them back later.
 * Only the onBackPressed call writes anything, and both values go into one data container whose
 * path is built from the app code. Because appCode is assigned only inside execute, reads through
 * getCache or getCallBackJs depend on execute having already run for the current web view's app.
 */
package com.lanretia.browser.plugin;

import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.DataContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回按钮监听
 * 
 */
public class BackListenerPlugin extends EMMJSPlugin {
    private static String TAG = BackListenerPlugin.class.getSimpleName();
    private String PLUGIN_APPCACHE_FLODER = "/plugin_app_cache";
    public final static String IS_LISTENR_BACK = "is_listener_back";
    public final static String LISTENER_CALL_BACK = "listener_call_back";

    /**
     * Set from the web view settings at the start of every execute call and used to pick the
     * per-app cache folder, for example "/plugin_app_cache/" followed by the app code.
     */
    private String appCode;

    /***
     * 缓存控制发生变化的值
     */
    private void saveCache(EMMJSMethod oncallback, String key, boolean flag) {
        DataContainer cache = EMMSandboxUtil.getDataContainer(mContext,
                PLUGIN_APPCACHE_FLODER + "/" + appCode);
        if (cache != null) {
            boolean ret = cache.put(key, flag);
            DebugLogger.log(EMMLogLevel.ERROR, TAG, "saveCache flag:" + ret + ",value:" + flag);
        }
    }

    /***
     * 缓存监听返回的 回调函数
     */
    private void setCallBackJs(String key, String js) {
        DataContainer cache = EMMSandboxUtil.getDataContainer(mContext,
                PLUGIN_APPCACHE_FLODER + "/" + appCode);
        if (cache != null) {
            boolean ret = cache.put(key, js);
            DebugLogger.log(EMMLogLevel.ERROR, TAG, "setCallBackJs flag:" + ret + ",callback:" + js);
        }
    }

    @Override
    public boolean execute(EMMJSMethod oncallback) {
        appCode = mWebView.getEMMSettings().getAppCode();

        // Any other API name is ignored, and execute still returns true.
        if (oncallback.getApiname().equals("onBackPressed")) {
            JSONObject obj;
            // Stays false when the param is not valid JSON or has no "key" entry, so a bad request
            // turns back-button interception off rather than leaving the earlier value.
            boolean ret = false;
            try {
                obj = new JSONObject(oncallback.getParam());
                if (obj.has("key")) {
                    ret = obj.getBoolean("key");
                }
            } catch (JSONException e) {
                DebugLogger.log(TAG, "BackListenerPlugin", e);
            }
            // The flag and the callback are saved even after a parse failure, so the stored
            // callback always reflects the latest onBackPressed call.
            saveCache(oncallback, IS_LISTENR_BACK, ret);
            setCallBackJs(LISTENER_CALL_BACK, oncallback.getOncallback());
        }
        return true;
    }

    /***
     * 获取缓存内容
     */
    public boolean getCache(String key) {
        DataContainer cache = EMMSandboxUtil.getDataContainer(mContext,
                PLUGIN_APPCACHE_FLODER + "/" + appCode);
        boolean ret = false;
        if (cache != null) {
            // Returns false when the key was never stored or the container could not be obtained.
            ret = cache.getBoolean(key, false);
        }
        DebugLogger.log(EMMLogLevel.ERROR, TAG, "getCache value:" + ret + ",key:" + key);
        return ret;
    }

    /***
     * 获取缓存的回调函数
     */
    public String getCallBackJs(String key) {
        DataContainer cache = EMMSandboxUtil.getDataContainer(mContext,
                PLUGIN_APPCACHE_FLODER + "/" + appCode);
        // An empty string means no callback is cached or the container is missing.
        String ret = "";
        if (cache != null) {
            ret = cache.getString(key, "");
            DebugLogger.log(EMMLogLevel.ERROR, TAG, "getCallBackJs callback:" + ret);
        }
        return ret;
    }

}
