/*
 * Generic result callback: result receives a T, and error receives a code and a message.
 */
package com.cydevio.security.sdk.callback;

/**
 * SDK的结果回调, 在主线程调用
 */
public interface CydevioCallBack<T> {
    void result(T serverResult);

    void error(int code, String msg);
}
