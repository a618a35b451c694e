/*
 * Holder for one login authentication request, including its ttl, a token and extra display rows.
 */
package com.cydevio.security.sdk.bean;

import java.util.List;

/**
 * 登录认证请求(push/fetch): 应用名、账号、IP、位置、时间, ttl为剩余秒数, token用于确认或取消
 */
public class CydevioAuthInfo {
    public String appname;
    public String username;
    public String ip;
    public String location;
    public String dateTime;
    public int ttl;
    public String token;
    public List<PushFetchDisplayFeild> displayFields;
}
