/*
 * Declares login callbacks, onStart and onError with a message, which UpdateCallback extends.
 */
package com.lanretia.base.listener;

/**
 * 登录回调
 */
public interface Callback {

    void onStart();

    void onError(String message);

}
