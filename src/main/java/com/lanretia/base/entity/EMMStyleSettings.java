package com.lanretia.base.entity;

/**
 * SDK 界面样式设置（EMMApplicationHelper.setEMMStyle 填入）
 */
public class EMMStyleSettings {
}
