/*
 * Device type codes sent with device information.
 */
package com.lanretia.mdm.device;

/**
 * 设备类型：0 未知，1 手机，2 平板
 */
public enum DeviceType {
    DeviceTypeNone(0), DeviceTypePhone(1), DeviceTypePad(2);

    /**
     * Stored boxed, so getValue returns an Integer rather than an int.
     */
    private final Integer value;

    DeviceType(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
