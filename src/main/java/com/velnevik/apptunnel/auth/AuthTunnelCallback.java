/*
 * Reports tunnel authentication as either a bare success or a status code with a message.
 */
package com.velnevik.apptunnel.auth;

/**
 * 隧道鉴权结果回调
 */
public interface AuthTunnelCallback {

    void onSuccess();

    void onError(int statusCode, String message);
}
