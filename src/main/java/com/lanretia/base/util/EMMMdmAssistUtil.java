/*
 * Sends commands to the companion assist app and launches it, with each action first checking
 * MDMVersion_1. slientSet applies device admin, default launcher, accessibility and keep-alive
 * through the device-control module when one is registered. If the init settings ask for the
 * assist app, it then repeats those steps as broadcasts built by sendBroadcastReceiver. Each
 * broadcast carries one of the NOTIFY_ type strings and a package/class payload. startMDMAssistApp
 * opens the assist app's MainActivity, but only while Android reports that app as stopped.
 */
package com.lanretia.base.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.interfaces.IEMMDeviceControl;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

public class EMMMdmAssistUtil {
    /**
     * mdmAssist应用包名
     */
    public static final String MDM_ASSIST_PKG = "com.lanretia.appiron.mdmassist";
    static String TAG = "EMMMdmAssisUtil";
    /**
     * Builds a broadcast whose "type" extra is one of the NOTIFY_ constants. "dataBoolean" is
     * added only when b is non-null, and "dataString" only when it is non-empty, so passing null
     * and "" sends the type alone. Only receivers holding the named permission get it.
     */
    public static void sendBroadcastReceiver(Context mContext, String type, Boolean b, String dataString) {
        if (!MDMVersion_1(mContext)) return;
        Intent intent = new Intent("com.lanretia.appiron.mdmassist.action");
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        if (b != null) {
            bundle.putBoolean("dataBoolean", b);
        }
        if (!TextUtils.isEmpty(dataString)) {
            bundle.putString("dataString", dataString);
        }
        intent.putExtras(bundle);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the assist app even while it is
        // in the stopped state, when Android would otherwise skip it.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        mContext.sendBroadcast(intent, "com.appiron.permission.mdmassist.BROADCASTRECEIVER");
    }
    /**
     * Does nothing unless MDMVersion_1 passes, the init settings enable the assist app, and the
     * package is installed.
     */
    public static void startMDMAssistApp(Context context){
        if (!MDMVersion_1(context)) return;
        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist()) {
            if (PackageUtil.isInstalled(context,MDM_ASSIST_PKG)){
                try {
                    PackageInfo packageInfo=context.getPackageManager().getPackageInfo(
                            MDM_ASSIST_PKG, 0);
                    // only launch the assist app while it is in the stopped state
                    if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED)==ApplicationInfo.FLAG_STOPPED){
                        Log.i("EMMMdmAssistUtil","startMDMAssistApp-----");
                        Intent intent=new Intent();
                        // The activity is addressed by explicit component, the package name plus
                        // ".MainActivity", so it opens even without an intent filter match.
                        intent.setComponent(new ComponentName(MDM_ASSIST_PKG,MDM_ASSIST_PKG+".MainActivity"));
                        // NEW_TASK is required because the caller may pass a non-Activity context,
                        // such as an application or service context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // A missing package or a failed activity start is only logged, so callers
                    // never see an exception.
                    DebugLogger.log(EMMLogLevel.ERROR, "startMDMAssistApp", e);
                }

            }
        }

    }
    // MDMAssis 静默激活的Action
    /**
     * 初始化自助安装
     */
    public static final String NOTIFY_INIT = "notify_init";
    /**
     * 系统静默激活
     */
    public static final String NOTIFY_DEVICE_ADMIN = "notify_device_admin";
    /**
     * 默认launcher
     */
    public static final String NOTIFY_DEFAULT_LAUNCHER = "notify_default_launcher";
    /**
     * 辅助服务激活
     */
    public static final String NOTIFY_ENABLE_ACCESSIBILITY_SERVICE = "notify_enable_accessibility_service";
    /**
     * 防止mdmassis被系统管理程序杀死
     */
    public static final String NOTIFY_KEEP_ALIVE = "notify_keep_alive";
    /**
     * 静默安装
     */
    public static final String NOTIFY_INSTALL_APP = "notify_install_app";
    /**
     * 静默卸载
     */
    public static final String NOTIFY_UNINSTALL_APP = "notify_uninstall_app";
    /**
     * 禁用状态栏
     */
    public static final String NOTIFY_STATUS_BAR_DISABLE = "notify_status_bar_disable";
    /**
     * 禁用HOME键
     */
    public static final String NOTIFY_HOME_BUTTON_DISABLE = "notify_home_button_disable";
    /**
     * 禁用任务键
     */
    public static final String NOTIFY_TASK_BUTTON_DISABLE = "notify_task_button_disable";
    /**
     * 禁用USB数据传输
     */
    public static final String NOTIFY_USB_DATA_DISABLE = "notify_usb_data_disable";
    /**
     * 禁用USB调试模式
     */
    public static final String NOTIFY_USB_DEBUG_DISABLE = "notify_usb_debug_disable";
    /**
     * 是否禁用系统更新
     */
    public static final String NOTIFY_SYSTEM_UPDATE_DISABLE ="notify_system_update_disable";
    /**
     * 清理默认的launcher
     */
    public static final String NOTIFY_CLEAN_DEFAULT_LAUNCHER=  "notify_clean_default_launcher";

    public static final String NOTIFY_SCREEN=  "NOTIFY_SCREEN";
    /**
     * Runs in two stages. First, direct calls go to the device-control module, if registered, and
     * any exception there is printed and does not stop stage two. Second, the same settings are
     * sent as broadcasts to the assist app.
     */
    public static void slientSet(Context mContext) {
        if (!MDMVersion_1(mContext)) return;
        Log.i("EMMMdmAssistUtil","slientSet-----");
        IEMMDeviceControl iDeviceControl= EMMModuleControlManager.getInstance().getDeviceControl();
        if(iDeviceControl != null){
            try {
                iDeviceControl.setDeviceAdmin();
                iDeviceControl.setDefaultLauncher();
                iDeviceControl.enableAccessibilityService(true);
                iDeviceControl.keepAlive();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist()) {
            // 1.自助安装初始化
            sendBroadcastReceiver(mContext, EMMMdmAssistUtil.NOTIFY_INIT, null, "");
            // 2.系统静默激活
            String adminName = "";
            if (EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist()) {
                // The payload is "<this package>,<admin receiver class>", with a comma separator.
                adminName = mContext.getPackageName() + "," + "com.lanretia.mdm.device.DeviceAdminPermission";
            }
            Log.e(TAG, "slientSet: 90要激活的设别管理器是 "+adminName );
            sendBroadcastReceiver(mContext.getApplicationContext(), EMMMdmAssistUtil.NOTIFY_DEVICE_ADMIN, null, adminName);
            // 3.默认launcher
            String launcherName = mContext.getPackageName() + ";" + "com.lanretia.launcher.EmptyActivity";
            sendBroadcastReceiver(mContext.getApplicationContext(), EMMMdmAssistUtil.NOTIFY_DEFAULT_LAUNCHER, null, launcherName);
            // 4.辅助服务激活
            String accName = mContext.getPackageName() + "," + "com.lanretia.appstore.service.MyAccessibilityService";
            // This is the only broadcast here that sets dataBoolean, to true, meaning enable.
            sendBroadcastReceiver(mContext.getApplicationContext(), EMMMdmAssistUtil.NOTIFY_ENABLE_ACCESSIBILITY_SERVICE, true, accName);
            // 5.防止mdmassis被系统管理程序杀死
            String keepName = mContext.getPackageName();
            sendBroadcastReceiver(mContext.getApplicationContext(), EMMMdmAssistUtil.NOTIFY_KEEP_ALIVE, null, keepName);
        }
    }

    /**
     * Returns true when the assist package has versionCode 1, and also when it is not installed at
     * all. Any other installed version returns false, which turns every other method in this class
     * into a no-op.
     */
    public static boolean MDMVersion_1(Context context){
        try {
            PackageInfo packageInfo=context.getPackageManager().getPackageInfo(
                    MDM_ASSIST_PKG, 0);
            if(packageInfo.versionCode==1){
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }
}
