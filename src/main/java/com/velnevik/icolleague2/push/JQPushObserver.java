package com.velnevik.icolleague2.push;

/**
 * 厂商推送 token 监听
 */
public interface JQPushObserver {

    void onPushToken(String token);
}
