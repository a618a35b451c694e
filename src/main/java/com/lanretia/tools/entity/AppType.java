package com.lanretia.tools.entity;

/**
 * 应用消息的类型
 */
public class AppType {
}
