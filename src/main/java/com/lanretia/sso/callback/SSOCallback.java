/*
 * Adds to the start and error hooks an onSuccess carrying a data string and an onFailure carrying
 * a code and message.
 */
package com.lanretia.sso.callback;

/**
 * SSO 请求结果：成功时为服务器返回的数据（token、账号映射等），失败时为状态码与说明
 */
public interface SSOCallback extends Callback {

    void onSuccess(String data);

    void onFailure(int code, String message);
}
