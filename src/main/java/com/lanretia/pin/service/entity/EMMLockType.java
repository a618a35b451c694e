/*
 * App lock types with the numeric codes used for them.
 */
package com.lanretia.pin.service.entity;

/**
 * 应用锁类型
 */
public enum EMMLockType {
    PATTERN(1), NUMBER(2), COMPLEX(3), FINGERPRINT(4), FACE(5);

    private final int value;

    EMMLockType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
