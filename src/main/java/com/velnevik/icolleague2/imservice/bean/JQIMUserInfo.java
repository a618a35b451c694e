/*
 * Mutable holder for the IM token; InitResponseTool checks that it is non-empty before starting
 * message sync.
 */
package com.velnevik.icolleague2.imservice.bean;

/**
 * IM 用户信息
 */
public class JQIMUserInfo {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
