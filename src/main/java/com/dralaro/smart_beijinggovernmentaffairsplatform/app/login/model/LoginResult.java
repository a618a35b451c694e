/*
 * Read-only pair of chat user id and connection token, consumed by the login and home screens to
 * connect and to save the account.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.model;

/**
 * 即时通讯初始化结果：IM 用户 id 和连接令牌。
 */
public class LoginResult {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
