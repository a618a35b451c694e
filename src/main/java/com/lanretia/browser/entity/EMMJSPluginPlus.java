/*
 * Serializable wrapper around one map from String-array keys to arbitrary values.
 */
package com.lanretia.browser.entity;

import java.io.Serializable;
import java.util.Map;

public class EMMJSPluginPlus implements Serializable {

    /**
     * js方法加载
     */
    private Map<String[], Object> jsPluginMap;

    /**
     * Arrays compare by identity, so get works only with the exact array instance used as the key.
     */
    public Map<String[], Object> getJsPluginMap() {
        return jsPluginMap;
    }

    public void setJsPluginMap(Map<String[], Object> jsPluginMap) {
        this.jsPluginMap = jsPluginMap;
    }

    @Override
    public String toString() {
        return "EMMJSPluginPlus{" + "jsPluginMap=" + jsPluginMap + '}';
    }
}
