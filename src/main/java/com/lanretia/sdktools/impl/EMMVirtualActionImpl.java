package com.lanretia.sdktools.impl;

import android.content.Context;

import com.lanretia.base.action.IEMMVirtaulAction;
import com.lanretia.base.entity.EMMInstallOptions;
import com.lanretia.base.modulecontrol.IEMMAppVitrualControl;
import com.lanretia.base.util.EMMModuleControlManager;

/**
 * 虚拟沙箱：由接入方注册的虚拟应用模块初始化并安装插件包；未注册模块时不做任何事
 */
public class EMMVirtualActionImpl implements IEMMVirtaulAction {
    private static final EMMVirtualActionImpl INSTANCE = new EMMVirtualActionImpl();

    public static EMMVirtualActionImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void initVirtual(Context context, String apkPath) {
        IEMMAppVitrualControl control = EMMModuleControlManager.getInstance().getAppVirtualControl();
        if (control != null) {
            control.initialize(context.getApplicationContext());
            control.installPackageSync(apkPath, new EMMInstallOptions());
        }
    }
}
