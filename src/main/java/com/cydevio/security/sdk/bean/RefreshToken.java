/*
 * Holds an access token and a schema string, with nested watermark settings in data.
 */
package com.cydevio.security.sdk.bean;

public class RefreshToken {
    public String access_token;
    public WaterMark data;
    public String schema;
}
