package com.lanretia.mdm;

import android.content.Context;

import com.lanretia.mdm.callback.IMDMStateCallback;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.mdm.service.MDMConnectionService;

/**
 * MDM 对外入口：设备标识、设备管理器、设备状态与 MDM 长连接
 */
public class MDMUtils {

    /**
     * 启动 MDM 长连接服务，连接与上传结果交给 callback
     */
    public static void initMDM(Context context, IMDMStateCallback callback, boolean forceStart) {
        MDMConnectionService.startMDMConnectionService(context, callback, forceStart);
    }

    /**
     * 重新上传设备信息（长连接已建立时）
     */
    public static void updateDeviceInfo(Context context) {
        MDMConnectionService.uploadDevice(context);
    }

    public static String getDeviceID(Context context) {
        return DeviceManager.getDeviceID(context);
    }

    public static String getRealDeviceID(Context context) {
        return DeviceManager.getRealDeviceID(context);
    }

    public static String getDeviceName() {
        return DeviceManager.getDeviceName();
    }

    public static DeviceState getDeviceState(Context context) {
        return DeviceManager.getDeviceState(context);
    }

    public static boolean isDeviceManagerActivated(Context context) {
        return DeviceManager.isDeviceManagerActivated(context);
    }

    public static void activateDeviceManager(Context context) {
        DeviceManager.activateDeviceManager(context);
    }

    public static boolean clearDeviceInformation(Context context) {
        return DeviceManager.clearDeviceInformation(context);
    }

    public static void enableCamera(Context context) {
        DeviceManager.enableCamera(context);
    }

    public static void disableCamera(Context context) {
        DeviceManager.disableCamera(context);
    }
}
