package com.lanretia.appstore.entity;

/**
 * 应用商店：应用分类
 */
public class AppType {
}
