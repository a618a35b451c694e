/*
 * Holds an SSO token reply: status code, message, SSO flag and raw text are public fields, while
 * the token sits behind its getter and setter.
 */
package com.lanretia.sso.response;

/**
 * SSO token 报文
 */
public class SSOTokenResponse {
    public int statusCode;
    public String message;
    public boolean ssostatus;
    public String rawContent;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSsostatus() {
        return ssostatus;
    }

    public void setSsostatus(boolean ssostatus) {
        this.ssostatus = ssostatus;
    }
}
