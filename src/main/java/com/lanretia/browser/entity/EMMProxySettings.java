/*
 * Serializable pair: a handler class's full name and the parameter map for its method.
 */
package com.lanretia.browser.entity;

import java.io.Serializable;
import java.util.Map;

public class EMMProxySettings implements Serializable {

    /**
     * A fixed id keeps serialized instances readable across compatible changes to the class.
     */
    private static final long serialVersionUID = 3370819844012849509L;

    /**
     * 处理类全名
     */
    private String className;

    /**
     * 处理类方法参数
     */
    private Map<String, Object> proxyParamsMap;

    public String getClassName() {
        return className;
    }

    /**
     * Serializing this object also serializes the map's values, so each value must be Serializable
     * at that time or writing fails.
     */
    public Map<String, Object> getProxyParamsMap() {
        return proxyParamsMap;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setProxyParamsMap(Map<String, Object> proxyParamsMap) {
        this.proxyParamsMap = proxyParamsMap;
    }

    @Override
    public String toString() {
        return "EMMProxySettings{" + "className='" + className + '\'' + ", proxyParamsMap=" + proxyParamsMap + '}';
    }
}
