/*
 * Single-method callback that is handed the raw login response Message to inspect itself.
 */
package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 登录响应监听，成功与失败都会收到整条消息
 */
public interface JQIMLoginObserver {

    void onEvent(IcolleagueProtocol.Message message);
}
