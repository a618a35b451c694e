/*
 * Field names used when device information is uploaded. Each name is the constant's own name.
 */
package com.lanretia.mdm.device;

/**
 * 上传设备信息的字段名（字段名即常量名）
 */
public enum DeviceInformationJSONConst {
    CurrentUsername, DeviceID, Imei, DeviceName, DeviceModel, DeviceType, BrandName, OSName, OSVersion, CPUName, KernelVersion, ScreenDisplayMetrics, SystemIsRooted, DeviceStatus, WifiMacAddress, BluetoothMacAddress, MemoryTotalSize
}
