package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * desc   :EMM处理透传消息
 */
public interface JQEmmPushMessageObserver {

    /**
     * EMM处理透传消息
     * @param online 用户是否在线
     * @param record 消息内容
     * @param dataStr 消息字符串
     */
    boolean processEmmPushMessage(boolean online,IcolleagueProtocol.MessageRecord record,String dataStr);

}
