package com.velnevik.icolleague2.push;

/**
 * 推送消息监听
 */
public interface JQPushThirtMsgObserver {

    /**
     * @param isRing  是否需要提醒
     * @param msgId   消息 id
     * @param content 消息内容
     * @return 是否已处理
     */
    boolean receive(boolean isRing, String msgId, String content);
}
