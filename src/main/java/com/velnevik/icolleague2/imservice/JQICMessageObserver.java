package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * IC组件消息监听
 */
public interface JQICMessageObserver {

    /**
     * 处理消息（通知、系统同步应答）
     */
    boolean processMessage(IcolleagueProtocol.Message message);

    /**
     * 需要提醒（响铃/震动）的通知
     */
    void processRingIndication(IcolleagueProtocol.Message message);
}
