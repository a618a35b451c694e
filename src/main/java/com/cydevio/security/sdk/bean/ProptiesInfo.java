/*
 * Holder for one string that names the activation mode.
 */
package com.cydevio.security.sdk.bean;

/**
 * 激活方式(api/apk/cims.html)
 */
public class ProptiesInfo {
    public String activemode;
}
