/*
 * Status codes for push connect, bind, unbind, support, session timeout and IM bind outcomes.
 */
package com.velnevik.icolleague2.push.bean;

/**
 * 推送状态码
 */
public enum JQPushStatusCode {
    PUSH_CONNECT_SUCCESS,
    PUSH_CONNECT_FAIL,
    PUSH_BIND_FAIL,
    PUSH_UNBIND_FAIL,
    PUSH_UNSUPPORT,
    PUSH_SESSION_TIME_OUT,
    IM_BIND_SUCCESS,
}
