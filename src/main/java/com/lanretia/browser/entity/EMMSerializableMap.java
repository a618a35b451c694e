package com.lanretia.browser.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 可放入 Intent 的 Map（附件下载的请求参数与请求头）
 */
public class EMMSerializableMap implements Serializable {
    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
