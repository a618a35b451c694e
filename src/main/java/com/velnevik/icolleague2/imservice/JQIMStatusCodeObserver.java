/*
 * Single-method callback that receives a StatusCode value from the IM client.
 */
package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.imservice.bean.StatusCode;

/**
 * 用户状态监听
 */
public interface JQIMStatusCodeObserver {

    void onEvent(StatusCode statusCode);
}
