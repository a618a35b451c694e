package com.lanretia.appstore.entity;

/**
 * 应用商店：广告图
 */
public class Photo {
}
