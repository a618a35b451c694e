package com.lanretia.pin.service.entity;

/**
 * 发给 PIN 监听者的 EMM 更新信息
 */
public class AppUpdateInfo {
}
