package com.lanretia.mdm.device;

import android.app.admin.DeviceAdminReceiver;

/**
 * 设备管理器组件（激活后 DeviceManager 可执行锁屏、密码规则、禁用相机等管控）
 */
public class DeviceAdminPermission extends DeviceAdminReceiver {
}
