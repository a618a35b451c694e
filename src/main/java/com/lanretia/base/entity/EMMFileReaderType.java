/*
 * Names four file reader kinds, each with a fixed integer; 2 is skipped.
 */
package com.lanretia.base.entity;

public enum EMMFileReaderType {

    WPS(0),
    TX_X5(1),

    //第三方阅读器
    THIRD(3),

    LIBEROFFICE(4),


    ;


    private int mValue;

    EMMFileReaderType(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }
}
