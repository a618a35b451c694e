/*
 * Observer that takes a push status code and its message and returns a boolean.
 */
package com.velnevik.icolleague2.push;

import com.velnevik.icolleague2.push.bean.JQPushStatusCode;

/**
 * 推送状态监听
 */
public interface JQPushStatusObserver {

    boolean onEvent(JQPushStatusCode statusCode, String msg);
}
