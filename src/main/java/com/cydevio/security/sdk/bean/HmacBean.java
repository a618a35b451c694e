/*
 * Holder for one hmac string returned by the server.
 */
package com.cydevio.security.sdk.bean;

/**
 * totp/sync的返回: 服务器时间(毫秒)后接44位的HMAC
 */
public class HmacBean {
    public String hmac;
}
