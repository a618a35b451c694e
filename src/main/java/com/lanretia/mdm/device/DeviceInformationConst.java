/*
 * Keys of the collected device information map. Each key's name is the constant's name.
 */
package com.lanretia.mdm.device;

/**
 * 设备信息 Map 的键（键名即常量名）
 */
public enum DeviceInformationConst {
    DeviceID, DeviceName, DeviceModel, DeviceType, BrandName, OSName, MemoryInfo, SDCardInfo, CPUInfo, SystemInfo, WifiMacAddress, WifiIPAddress, BluetoothMacAddress, SystemElapsedRealtime, SystemIsRooted, ScreenDisplayMetrics
}
