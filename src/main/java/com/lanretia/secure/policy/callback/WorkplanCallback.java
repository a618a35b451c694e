/*
 * Outcome of a work-plan request: success, server rejection, or transport error.
 */
package com.lanretia.secure.policy.callback;

/**
 * 工作计划请求结果
 */
public interface WorkplanCallback {

    void onSuccess();

    void onFailure(int code, String msg);

    void onError(int code, String msg);
}
