package com.lanretia.appstore.entity;

/**
 * 应用商店：一个应用的消息概况
 */
public class IndexAppMsg {
}
