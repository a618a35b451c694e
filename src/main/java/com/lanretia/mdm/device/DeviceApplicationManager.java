package com.lanretia.mdm.device;

/**
 * 设备上的应用管理（隐藏、截屏等），其管控由 DeviceManager 执行；日志以本类名为标签
 */
public class DeviceApplicationManager {
}
