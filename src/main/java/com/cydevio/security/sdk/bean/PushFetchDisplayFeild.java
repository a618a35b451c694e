/*
 * One name/value display row, shown by AuthAdapter and carried in CydevioAuthInfo.
 */
package com.cydevio.security.sdk.bean;

/**
 * 认证请求里展示的一行: 名称和值
 */
public class PushFetchDisplayFeild {
    public String name;
    public String value;

    public PushFetchDisplayFeild(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
