package com.velnevik.icolleague2.imservice.bean;

/**
 * 连接与用户状态
 */
public enum StatusCode {
    INVALID,//未初始化
    CONNECTTING,//连接中
    CONNECT_SUCCESS,//连接（init）成功
    CONNECT_CLOSE,//连接已关闭
    UNLOGIN,//未登录
    LOGINED,//已登录
    ONLINE,//在线
    OFFLINE,//离线
}
