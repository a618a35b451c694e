package com.velnevik.icolleague2.imservice.bean;

/**
 * @title 消息类型枚举类
 */
public enum JQIMObserverType {
    /**
     * Constants are listed in ordinal() order. Appending new ones keeps existing ordinals
     * unchanged.
     */
    LOGIN,//登录
    SYN,//同步
    LOG,//日志监听
    USER_STATUS,//用户状态监听
    EMM_MESSAGE,//EMM消息
    EMM_PUSH_MESSAGE,//EMM处理透传消息
    IC_MESSAGE,//IC组件消息
    SOCKET_CONNETCT,//socket连接状态
}
