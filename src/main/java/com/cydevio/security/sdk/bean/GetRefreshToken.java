/*
 * Holder for a single refresh_token string returned by the server.
 */
package com.cydevio.security.sdk.bean;

public class GetRefreshToken {
    public String refresh_token;
}
