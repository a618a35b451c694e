/*
 * Declares device controls: toggles for hardware buttons, system update, USB debugging and USB
 * data, and the notification panel, plus admin activation, keep-alive, launcher set and clear, and
 * app install. Each toggle takes one boolean named disabled.
 */
package com.lanretia.base.interfaces;

import android.content.Context;

/**
 * Global设备管理相关interface
 */
public interface IEMMDeviceControl {


    /**
     * This is the only method here that receives a Context.
     */
    void init(Context context);

    //禁用任务键
    void setTaskButtonDisabled(boolean disabled);

    //禁用Home键
    void setHomeButtonDisabled(boolean disabled);

    //禁用返回键
    void setBackButtonDisabled(boolean disabled);

    //禁用系统更新
    void setSystemUpdateDisabled(boolean disabled);

    //禁用USB调试功能
    void setAllowUSBDebugDisabled(boolean disabled);

    //禁用usb数据传输功能
    void setUSBDataDisabled(boolean disabled);

    //是否禁用通知栏下来面板
    void setStatusBarExpandPanelDisabled(boolean disabled);

    //激活设备管理器
    void setDeviceAdmin();

    //保活
    void keepAlive();

    //设置桌面
    void setDefaultLauncher();

    //去除桌面
    void cleanDefaultLauncher();

    //静默安装
    void installApp(String paths);

    /**
     * The boolean here is named enable rather than disabled, so its sense is the reverse of the
     * toggles above.
     */
    void enableAccessibilityService(boolean enable);
}
