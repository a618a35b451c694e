package com.velnevik.apptunnel.auth;

/**
 * 第三方 token 鉴权结果：第三方 token、沙箱密钥和单点登录 token
 */
public interface AuthTokenCallback {

    void onSuccess(String thirdToken, String sandboxKey, String ssoToken);

    void onError(int statusCode, String message);
}
