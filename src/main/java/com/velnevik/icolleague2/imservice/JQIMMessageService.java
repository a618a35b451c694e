package com.velnevik.icolleague2.imservice;

/**
 * 消息服务：系统消息同步与上线请求
 */
public interface JQIMMessageService {

    /**
     * 同步上次同步时间之后的系统消息
     */
    boolean synSysMessage();

    /**
     * 上线请求
     */
    boolean onlineRequest();
}
