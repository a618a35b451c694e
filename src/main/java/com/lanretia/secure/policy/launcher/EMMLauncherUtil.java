/*
 * Applies a security-control policy that turns a launcher mode on or off, together with related
 * device restrictions. onOpenOrCloseLauncher first runs deviceControl. It then compares the stored
 * launcher flag with the requested state, stores the new state, and either starts the launcher,
 * broadcasts a reset or broadcasts a close. onOpenOrCloseDeviceLockLauncher makes the same
 * comparison on its own device-lock flag, and also clears the stored device-lock password when
 * closing. deviceControl creates or destroys a float ball by reflection for one product type, and
 * passes isOpen as disable settings to the device control module and, when the init settings ask
 * for it, to the assistant.
 */
package com.lanretia.secure.policy.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanretia.base.entity.EMMProductType;
import com.lanretia.base.interfaces.IEMMDeviceControl;
import com.lanretia.base.interfaces.IFloatBall;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMMdmAidlUtil;
import com.lanretia.base.util.EMMMdmAssistUtil;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;

public class EMMLauncherUtil {
    /**
     * The two launcher broadcasts below set this same action as a literal string, so changing this
     * value alone does not change what they send.
     */
    public static final String EMM_CLOSE_LAUNCHER = "com.velnevik.leagsoft.emm.EMM_CLOSE_LAUNCHER";
    /**
     * Carries isOpen, so receivers get true for the reset broadcast and false for the close
     * broadcast.
     */
    public static final String EMM_CLOSE_LAUNCHER_KEY = "close_launcher";
    
    /*锁管家操作的广播*/
    public static final String EMM_CLOSE_DEVICE_LOCK_LAUNCHER = "com.velnevik.leagsoft.emm.EMM_CLOSE_DEVICE_LOCK_LAUNCHER";
    /**
     * Carries isOpen, which is always false here because this class sends the broadcast only in
     * the closing branch.
     */
    public static final String EMM_CLOSE_DEVICE_LOCK_LAUNCHER_KEY = "close_device_lock_launcher";

    /**
     * 安全控制的开启和关闭双桌面
     *
     * @param context
     * @param isOpen
     */
    public static void onOpenOrCloseLauncher(Context context, boolean isOpen) {
        // Runs on every call, even when the stored state does not change, so the restrictions are
        // applied again on each sync.
        deviceControl(context, isOpen);
        // Read before setOpenLauncher overwrites it, so it holds the previous state. For example,
        // stored false and isOpen true sends no reset, stores true and starts the launcher.
        boolean isOpenLauncher = EMMPolicyDataUtil.isOpenLauncher(context);
        DebugLogger.log(EMMLogLevel.INFO,"EMMLauncherUtil","是否已经开启双桌面:" + isOpenLauncher + ",是否再次开启:" + isOpen);
        if (isOpenLauncher && isOpen) {
            //如果双桌面是开的，那么如果和安全控制再次同步一次时，还是开的，说明又重新开启过,
            // 此时发百播，把双屏界面重置
            Intent launcherIntent = new Intent();
            launcherIntent.setAction("com.velnevik.leagsoft.emm.EMM_CLOSE_LAUNCHER");
            launcherIntent.putExtra(EMM_CLOSE_LAUNCHER_KEY, isOpen);
            context.sendBroadcast(launcherIntent);
        }
        // Cases after this store: stored true with isOpen true only gets the reset broadcast, and
        // isOpen false always sends the close broadcast, even if the launcher was already closed.
        EMMPolicyDataUtil.setOpenLauncher(context, isOpen);
        if (!isOpenLauncher && isOpen) {
            //之前是关闭的，安全控制的配置要求开启
            PackageUtil.onStartLauncher(context);
        } else if (!isOpen) {
            //安全控制要求是关闭的
            Intent launcherIntent = new Intent();
            launcherIntent.setAction("com.velnevik.leagsoft.emm.EMM_CLOSE_LAUNCHER");
            launcherIntent.putExtra(EMM_CLOSE_LAUNCHER_KEY, isOpen);
            context.sendBroadcast(launcherIntent);
        }
    }

    /**
     * 安全控制中设备锁是否打开
     *
     * @param context
     * @param isOpen
     */
    public static void onOpenOrCloseDeviceLockLauncher(Context context, boolean isOpen) {
        // Read before it is overwritten. Stored true with isOpen true only rewrites the flag and
        // does nothing else.
        boolean isOpenLauncher = EMMPolicyDataUtil.isOpenDeviceLockLauncher(context);

        EMMPolicyDataUtil.setDeviceLockLauncher(context, isOpen);
        if (!isOpenLauncher && isOpen) {
            //之前是关闭的，安全控制的配置要求开启
            PackageUtil.onStartLauncher(context);
        } else if (!isOpen) {
            //安全控制要求是关闭的
            EMMPolicyDataUtil.setDeviceLockPassword(context, null);
            // The stored device-lock password is already cleared when this broadcast is sent.
            Intent launcherIntent = new Intent();
            launcherIntent.setAction(EMM_CLOSE_DEVICE_LOCK_LAUNCHER);
            launcherIntent.putExtra(EMM_CLOSE_DEVICE_LOCK_LAUNCHER_KEY, isOpen);
            context.sendBroadcast(launcherIntent);
        }
    }

    /**
     * 管控模式的一些设置
     */
    public static void deviceControl(Context context, boolean isOpen) {
        Log.i("emmlog", "deviceControl:" + isOpen);
        EMMInitSettingUtil initUtil = EMMInitSettingUtil.getInstance();
        // The float ball is handled only for the KLB product type. Other types go straight to the
        // device control settings.
        if (initUtil.getInitSettings().getEMMProductType() == EMMProductType.KLB.getValue()) {
            try {
                IFloatBall floatBall = EMMModuleControlManager.getInstance().getFloatBall();
                Class<?> clazz = null;
                // It is created only when none is registered and isOpen is true, and destroyed
                // only when one exists and isOpen is false. The other two cases leave it as it is,
                // so repeated calls never create a second instance.
                if (floatBall == null) {
                    if (isOpen) {
                        // Loaded by name, so this class has no compile-time dependency on the
                        // implementation. If the class is absent at runtime, the exception is
                        // caught below and only logged, and device control still runs.
                        clazz = Class.forName("com.lanretia.floatball.impl.EMMFloatBallControl");
                        floatBall = (IFloatBall) clazz.newInstance();
                        floatBall.init(context.getApplicationContext());
                        // Registered only after init returns, so if init throws, no instance is
                        // registered and the next opening call tries again.
                        EMMModuleControlManager.getInstance().setFloatBall(floatBall);
                    }
                } else {
                    if (!isOpen) {
                        floatBall.destroy();
                        EMMModuleControlManager.getInstance().setFloatBall(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.log(EMMLogLevel.ERROR,"EMMLauncherUtil","creatFloatBall :" + e.getMessage());
            }
        }

        // With isOpen true, all five features are disabled, and with false they are enabled again.
        IEMMDeviceControl deviceControl = EMMModuleControlManager.getInstance().getDeviceControl();
        if (deviceControl != null) {
            // The five setters share one try, so an exception from one skips the setters after it.
            try {
                deviceControl.setTaskButtonDisabled(isOpen);
                deviceControl.setHomeButtonDisabled(isOpen);
                deviceControl.setStatusBarExpandPanelDisabled(isOpen);
                //添加USB模式和系统升级的控制
                deviceControl.setUSBDataDisabled(isOpen);
                deviceControl.setSystemUpdateDisabled(isOpen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean isShowInstallMDMAssist = EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist();
        // The same settings go to the assistant both by broadcast and through the AIDL interface.
        // component_des is "package,class", e.g.
        // "<package>,com.lanretia.mdm.device.DeviceAdminPermission".
        if (isShowInstallMDMAssist) {
            String component_des = context.getPackageName() + "," + "com.lanretia.mdm.device.DeviceAdminPermission";
            EMMMdmAssistUtil.sendBroadcastReceiver(context.getApplicationContext(), "notify_device_admin", null, component_des);
            EMMMdmAssistUtil.sendBroadcastReceiver(context, "notify_init", null, "");
            EMMMdmAssistUtil.sendBroadcastReceiver(context.getApplicationContext(), "notify_task_button_disable", isOpen, null);
            EMMMdmAssistUtil.sendBroadcastReceiver(context.getApplicationContext(), "notify_home_button_disable", isOpen, null);
            EMMMdmAssistUtil.sendBroadcastReceiver(context.getApplicationContext(), "notify_status_bar_disable", isOpen, null);
            EMMMdmAssistUtil.sendBroadcastReceiver(context.getApplicationContext(), "notify_usb_data_disable", isOpen, null);
            EMMMdmAssistUtil.sendBroadcastReceiver(context.getApplicationContext(), "notify_system_update_disable", isOpen, null);

            EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context.getApplicationContext(), "notify_device_admin", null, component_des);
            EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "notify_init", null, "");
            // The AIDL keys for the task button, home button and status bar differ from the
            // broadcast keys above, while the USB and system update keys are the same.
            EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context.getApplicationContext(), "setTaskButtonDisabled", isOpen, null);
            EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context.getApplicationContext(), "setHomeButtonDisabled", isOpen, null);
            EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context.getApplicationContext(), "setStatusBarExpandPanelDisabled", isOpen, null);
            EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context.getApplicationContext(), "notify_usb_data_disable", isOpen, null);
            EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context.getApplicationContext(), "notify_system_update_disable", isOpen, null);
        }
    }
}
