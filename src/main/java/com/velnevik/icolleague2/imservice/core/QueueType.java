package com.velnevik.icolleague2.imservice.core;

/**
 * 请求队列类型：FIRST 优先发送，NORMAL 普通队列
 */
public enum QueueType {
    FIRST,
    NORMAL,
}
