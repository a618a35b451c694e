/*
 * Device platforms a policy can target, each with a fixed numeric code from 0 to 4 read through
 * getValue.
 */
package com.lanretia.secure.policy.entity;

/**
 * @Title: 策略系统类型枚举
 *
 */
public enum EMMSystemType {

    ANDROID_PHONE(0x00),
    ANDROID_PAD(0x01),
    IOS_PHONE(0x02),
    IOS_PAD(0x03),
    ALL(0x04),

    ;
    private int mValue;

    /**
     * 获取策略系统类型对应的数字标识
     *
     * @return int数字标识
     */
    public int getValue() {
        return mValue;
    }

    EMMSystemType(int value) {
        this.mValue = value;
    }

}
