/*
 * Callback interface that the IM client queries for chat-message sync data. It has one method and
 * keeps no state.
 */
package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.List;

/**
 * 外部自定义的控制类：上线请求时提供需要同步的单聊消息
 */
public interface JQIMControl {

    List<IcolleagueProtocol.SynChatMessage> getSysChatMessageArr();
}
