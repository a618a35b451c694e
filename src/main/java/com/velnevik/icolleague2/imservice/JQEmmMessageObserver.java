package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * EMM管控消息（type 为 EmmMsgControl 的 399 消息）监听
 */
public interface JQEmmMessageObserver {

    /**
     * @param record  消息记录
     * @param dataStr 消息内容（JSON 字符串）
     */
    void processThirdPartyMessage(IcolleagueProtocol.MessageRecord record, String dataStr);
}
