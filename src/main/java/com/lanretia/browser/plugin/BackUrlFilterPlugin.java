/*
 * Adds URLs sent by the page to the web view's back-navigation filter list, then reports success
 * or a parse error to the page.
 */
package com.lanretia.browser.plugin;

import android.util.Log;

import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加返回url 过滤
 * 
 */
public class BackUrlFilterPlugin extends EMMJSPlugin {
    private static String TAG = BackUrlFilterPlugin.class.getSimpleName();

    @Override
    public boolean execute(EMMJSMethod oncallback) {
        if (oncallback.getApiname().equals("addBackUrlFilter")) {
            try {
                JSONObject obj = new JSONObject(oncallback.getParam());
                // getJSONArray throws when "url" is absent or not an array, which lands in the
                // catch and reports "Parse json failed". URLs added before a failing element stay
                // in the filter list.
                JSONArray array = obj.getJSONArray("url");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        String url = array.getString(i);
                        Log.i("BackUrlFilterPlugin", "url:" + url);
                        mWebView.addUrlFilterList(url);
                    }
                }
                // Success is reported only after every element has been added.
                loadSuccess(oncallback, "{\"msg\":\"success\"}");
            } catch (Exception e) {
                loadError(oncallback, "Parse json failed");
                DebugLogger.log(EMMLogLevel.ERROR, TAG, "addBackUrlFilter", e);
            }
        }
        return true;
    }
}
