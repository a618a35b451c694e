/*
 * Maps each data encryption mode to the int code that getValue returns.
 */
package com.lanretia.base.entity;

/**
 * 数据加密方式.
 *
 */
public enum EMMVAEncryptType {
    DEFAULT(0),
    CONTENT_ENCRYPTION(1),
    FILE_SYSTEM(2);
    private int mValue;

    EMMVAEncryptType(int value){
        this.mValue = value;
    }

    public int getValue(){
        return this.mValue;
    }
}
