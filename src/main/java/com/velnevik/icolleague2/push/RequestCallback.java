/*
 * One no-argument callback; closePushService calls it after logout whatever the server answered.
 */
package com.velnevik.icolleague2.push;

/**
 * 推送服务请求完成回调
 */
public interface RequestCallback {

    void success();
}
