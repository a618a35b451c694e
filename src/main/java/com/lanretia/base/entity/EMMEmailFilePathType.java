/*
 * Enumerates three file-location kinds, each tied to a fixed integer, and maps an integer back to
 * its constant.
 */
package com.lanretia.base.entity;

/**
 * @Description: 邮箱文件跳转类型
 */
public enum  EMMEmailFilePathType {

    /**
     * 外部存储
     */
    EXTERNALSTORAGE(0),

    /**
     * 内部存储
     */
    SANDBOX(1),

    /**
     * 虚拟
     */
    VIRTUAL(2);


    private int mValue;

    EMMEmailFilePathType(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Any value other than 0, 1 or 2, such as -1 or 5, falls back to EXTERNALSTORAGE instead of
     * failing.
     */
    public static EMMEmailFilePathType getEmailFilePathType(int value) {
        switch (value) {
            case 0:
                return EXTERNALSTORAGE;
            case 1:
                return SANDBOX;
            case 2:
                return VIRTUAL;
            default:
                return EXTERNALSTORAGE;
        }
    }
}
