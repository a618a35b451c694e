package com.velnevik.icolleague2.push.bean;

/**
 * 推送监听类型
 */
public enum JQPushObserverType {
    PUSH_MSG,//推送消息
    PUSH_STATUS,//推送状态
}
