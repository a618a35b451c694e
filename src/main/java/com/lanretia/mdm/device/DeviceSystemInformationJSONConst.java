/*
 * Field names of the device's runtime state report. Each name is the constant's own name.
 */
package com.lanretia.mdm.device;

/**
 * 设备运行信息的字段名（字段名即常量名）
 */
public enum DeviceSystemInformationJSONConst {
    DeviceID, Imei, CPUUseRate, CPUTotalUseRate, MemoryTotalSize, MemoryUsedSize, SDCardTotalSize, SDCardUsedSize, WifiConnectionState, WifiSignalLevel, WifiIPAddress, BatteryState, BatteryPower, IsGPSOpened, UpdateTime
}
