/*
 * Base listener with a start hook and an error hook carrying a code and message, extended by
 * SSOCallback.
 */
package com.lanretia.sso.callback;

/**
 * SSO 请求的开始与网络错误
 */
public interface Callback {

    void onStart();

    void onError(int code, String message);
}
