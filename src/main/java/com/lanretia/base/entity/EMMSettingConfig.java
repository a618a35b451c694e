package com.lanretia.base.entity;

/**
 * 设置页配置
 */
public class EMMSettingConfig {

    /**
     * 某个应用使用的库配置
     */
    public static class AppLibConfig {
    }
}
