/*
 * Manages an AIDL link to a separate MDM assist package: it binds that package's service, forwards
 * named device-management operations through IMDMManager.operation, and keeps one boolean per
 * NOTIFY_ operation. A single shared instance holds the binder, the context captured at bind time
 * and those flags. When the service connects, the connection stores the binder, runs slientSet,
 * registers the listener and, if uninstall is banned, calls keepHWLive. sendBroadcastReceiver sets
 * a notify key's flag to the value it sent, and a later listener callback for that key can only
 * clear it. Every sending path first does nothing if the assist package is missing or has version
 * code 1.
 */
package com.lanretia.base.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.appiron.mdmassist.aidl.IMDMListener;
import com.lanretia.appiron.mdmassist.aidl.IMDMManager;
import com.lanretia.base.interfaces.IEMMDeviceControl;
import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.crypto.AESUtil;

//MDM消息广播对象封装类
public class EMMMdmAidlUtil {


    /*******************MDM消息广播*****************/
    public static final String SET_TIME_AND_DATESET_DISABLED = "setTimeAndDateSetDisabled"; //时间设置互斥反馈
    /**
     * Keys named SET_, SHUTDOWN_, REBOOT_ and the add/remove keys are forwarded by
     * sendBroadcastReceiver without any local state; only the fifteen NOTIFY_ keys below have a
     * matching flag field.
     */
    public static final String SET_SYSTEM_UPDATE_DISABLED = "setSystemUpdateDisabled"; //系统升级互斥反馈
    public static final String SET_USBDATA_DISABLED = "setUSBDataDisabled"; //usb数据传输互斥
    public static final String SET_WIFIAP_DISABLED = "setWifiApDisabled"; //WiFi热点互斥
    public static final String SET_DEVELOPMENT_OPTION_DISABLED = "setDevelopmentOptionDisabled";//开发者选项互斥
    public static final String SET_MICROPHONE_DISABLED = "setMicrophoneDisabled";//麦克风互斥
    public static final String SET_RESTORE_FACTORY_DISABLED = "setRestoreFactoryDisabled";// 恢复出厂设置互斥
    public static final String SET_DATA_CONNECTIVITY_DISABLED = "setDataConnectivityDisabled";//流量使用互斥
    public static final String SET_UNLOCK_BY_FINGERPRINT_DISABLED = "setUnlockByFingerprintDisabled";//指纹解锁互斥
    public static final String SET_EXTERNAL_STORAGE_DISABLED = "setExternalStorageDisabled";
    public static final String SET_GPS_DISABLED = "setGPSDisabled";
    public static final String SHUTDOWN_DEVICE = "shutdownDevice";//设备关机
    public static final String REBOOT_DEVICE = "rebootDevice";//设备重启
    public static final String SET_CUSTOM_SETTINGS_MENU = "setCustomSettingsMenu";//自定义设置菜单

    /**
     * Takes effect only through sendBroadcastReceiver. Its switch ignores this key, so no flag
     * records it.
     */
    public static final String ADD_DISALLOWED_RUNNING_APP = "addDisallowedRunningApp";//增加不允许运行的application(Activity)
    public static final String REMOVE_DISALLOWED_UNINSTALL_PACKAGES = "removeDisallowedUninstallPackages"; //删除禁止卸载的包名

    public static final String REMOVE_DISABLED_DEACTIVATE_MDMPACKAGES = "removeDisabledDeactivateMdmPackages"; //删除禁止卸载admin的包名

    public static final String NOTIFY_USB_DATA_DISABLE = "notify_usb_data_disable";//隐藏人为开启的usb传输
    public static final String NOTIFY_USB_DEBUG_DISABLE = "notify_usb_debug_disable";//隐藏人为开启的usb调试
    public static final String NOTIFY_STATUS_BAR_DISABLE = "setStatusBarExpandPanelDisabled";//隐藏消息通知栏
    public static final String NOTIFY_SYSTEM_UPDATE_DISABLE = "notify_system_update_disable";//隐藏系统升级
    public static final String NOTIFY_TASK_BUTTON_DISABLE = "setTaskButtonDisabled";//禁止全局多任务
    public static final String NOTIFY_HOME_BUTTON_DISABLE = "setHomeButtonDisabled";//禁止全局HOME键
    public static final String NOTIFY_CLEAN_DEFAULT_LAUNCHER = "notify_clean_default_launcher";//清除默认launcher
    public static final String NOTIFY_DEFAULT_LAUNCHER = "notify_default_launcher"; //设置默认的launcher packageName + ";" + classname
    public static final String NOTIFY_ENABLE_ACCESSIBILITY_SERVICE = "notify_enable_accessibility_service";// + packageName + "," + classname)
    public static final String NOTIFY_DEVICE_ADMIN = "notify_device_admin";//激活设备管理器
    public static final String NOTIFY_KEEP_ALIVE = "notify_keep_alive";// 设置保活 + packageName
    public static final String NOTIFY_INSTALL_APP = "notify_install_app";// 安装app
    public static final String NOTIFY_UNINSTALL_APP = "notify_uninstall_app";// 卸载app
    public static final String NOTIFY_INIT = "notify_init";
    /**
     * Unlike the other notify keys, this value is upper-case. The switch cases in
     * sendBroadcastReceiver and in the listener compare against this constant, so the assist app
     * must report the same upper-case string for its flag to change.
     */
    public static final String NOTIFY_SCREEN = "NOTIFY_SCREEN";

    //MDM加解密KEY
    static final String MDM_KEY = "<mdm-aes-key>";
    /**
     * Created eagerly and reachable only through getAsInterface, because the constructor is
     * private. All callers therefore share the same binder, context and flags.
     */
    private static EMMMdmAidlUtil asInterface = new EMMMdmAidlUtil();

    /**
     * Each flag starts false. sendBroadcastReceiver sets it to the value sent for its key, and the
     * listener ANDs in the assist app's reported result.
     */
    private boolean notify_usb_data_disable, notify_usb_debug_disable, notify_system_update_disable, notify_device_admin, notify_enable_accessibility_service,
            notify_clean_default_launcher, notify_default_launcher, notify_status_bar_disable,
            notify_task_button_disable, notify_home_button_disable, notify_install_app,
            notify_uninstall_app, notify_keep_alive, notify_screen, notify_init;


    private EMMMdmAidlUtil() {
    }

    public static EMMMdmAidlUtil getAsInterface() {
        return asInterface;
    }


    /**
     * 绑定MDM Manage
     */
    public void bindService(Context context) {
        // For a missing or version-1 assist package, this returns before mContext is stored. The
        // connection therefore never fires, and iMdmManager stays null.
        if (MDMVersion_1(context)) {
            return;
        }
        // The connection callback uses this stored context for slientSet and keepHWLive, so it
        // must be set before bindService is called below. A later bind overwrites it.
        mContext = context;
        DebugLogger.log(Log.DEBUG, TAG, "bindService: 89 开始绑定mdm");
        Log.e(TAG, "bindService: 89 开始绑定mdm");

        Intent intent = new Intent();
        intent.setClassName(MDM_PKG, MDM_SERVICE_NAME);
        // The service is both started and bound. A started service keeps running after the binding
        // is dropped, until it is stopped.
        context.startService(intent);
        // BIND_AUTO_CREATE creates the service if it is not running. The result arrives later
        // through serviceConnection, not from this call.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    static final String TAG = "EMMMDMAIDLUtil";
    static final String AIDL_ACTION = "com.lanretia.appiron.mdmassist.MDMAidl";
    public static final String MDM_ASSIST_PKG = "com.lanretia.appiron.mdmassist";
    static final String MDM_PKG = "com.lanretia.appiron.mdmassist";

    static final String MDM_SERVICE_NAME = MDM_PKG + ".service.MDMService";

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The binder must be assigned before slientSet runs. Each sendBroadcastReceiver
                // call checks iMdmManager, and with it still null every setup operation would be
                // dropped and would trigger another startMDMAssistApp.
                iMdmManager = IMDMManager.Stub.asInterface(service);

                // Registration happens only after these setup sends.
                getAsInterface().slientSet(mContext);

                DebugLogger.log(Log.DEBUG, TAG, "onServiceConnected: 148 mdmmanager初始化完毕");
                Log.e(TAG, "onServiceConnected: 68 mdmmanager初始化完毕");

                iMdmManager.registerListener(stub);

                // The assist package and this package are locked against uninstall and admin
                // deactivation only when the init settings ban uninstall. Nothing here calls
                // removeHWLive.
                if (EMMInitSettingUtil.getInstance().getInitSettings().isBanUninstall()) {
                    keepHWLive(mContext);
                }

            } catch (Exception e) {
                // Any exception in the steps above skips the remaining ones. For example, if
                // slientSet throws, the binder is already set but the listener is never
                // registered.
                e.printStackTrace();
                DebugLogger.log(Log.DEBUG, TAG, "onServiceConnected: 154 mdmmanager初始化完毕" + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                DebugLogger.log(Log.DEBUG, TAG, "onServiceConnected: 160 mdm解除绑定 ");
                Log.e(TAG, "onServiceConnected: 79 mdm解除绑定 ");
                // Only RemoteException is caught here.
                iMdmManager.unregisterListener(stub);

            } catch (RemoteException e) {
                e.printStackTrace();
                DebugLogger.log(Log.DEBUG, TAG, "onServiceConnected: 165 mdm解除绑定 " + e);
            }
            // Cleared whether or not unregistering worked. The next sendBroadcastReceiver then
            // goes through startMDMAssistApp to rebind, instead of calling a dead binder.
            iMdmManager = null;
        }
    };
    private IMDMManager iMdmManager;

    private Context mContext;

    /**
     * 启动MDM辅助应用并绑定其服务
     */
    public static void startMDMAssistApp(Context context, boolean isSupportAssist) {
        // The method is static, so it uses the shared instance through getAsInterface for binding.
        if (MDMVersion_1(context)) {
            return;
        }
        // If the assist package is not installed, nothing happens and no error is logged.
        if (PackageUtil.isInstalled(context, MDM_ASSIST_PKG)) {
            try {
                //辅助应用未处于停止状态时直接绑定服务
                if (isSupportAssist && (context.getPackageManager().getPackageInfo(MDM_ASSIST_PKG, 0).applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != ApplicationInfo.FLAG_STOPPED) {

                    DebugLogger.log(Log.DEBUG, TAG, "bindService: 209 getAsInterface().bindService(context)");
                    getAsInterface().bindService(context);
                    return;
                } else {

                    Log.e("EMMMdmAssistUtil", "bindService: 214 getAsInterface().bindService(context)");
                    DebugLogger.log(Log.DEBUG, TAG, "bindService: 209 getAsInterface().bindService(context)");


                    Intent mainIntent = new Intent();
                    mainIntent.setComponent(new ComponentName(MDM_PKG, MDM_PKG + ".MainActivity"));
                    // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an
                    // Activity.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);

                    // Binding follows the activity launch without waiting for it to appear.
                    getAsInterface().bindService(context);
                }
            } catch (Exception e) {
                // A failed package lookup or a failed activity launch lands here, and binding is
                // then skipped for this call.
                e.printStackTrace();
                DebugLogger.log(Log.DEBUG, "startMDMAssistApp", e);
            }

        }
    }


    public void slientSet(Context context) {
        if (MDMVersion_1(context)) {
            return;
        }

        DebugLogger.log(Log.DEBUG, TAG, "slientSet: 243 slientSet()  ");

        Log.i("EMMMdmAssistUtil", "slientSet-----");

        // The four device-control calls share one try block. The first one that throws skips the
        // rest, but the broadcasts below still run.
        IEMMDeviceControl deviceControl = EMMModuleControlManager.getInstance().getDeviceControl();
        if (deviceControl != null) {
            try {
                deviceControl.setDeviceAdmin();
                deviceControl.setDefaultLauncher();
                deviceControl.enableAccessibilityService(true);
                deviceControl.keepAlive();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // NOTIFY_INIT is sent first, before the setup operations. The condition below re-checks
        // the same setting, so params here is always "<own
        // package>,com.lanretia.mdm.device.DeviceAdminPermission".
        if (EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist()) {
            // A null value is sent as false. NOTIFY_INIT goes first so that the assist app
            // receives it before the admin, launcher, accessibility and keep-alive requests.
            sendBroadcastReceiver(context.getApplicationContext(), NOTIFY_INIT, null, "");
            String params = EMMInitSettingUtil.getInstance().getInitSettings().isShowInstallMDMAssist() ? (context.getPackageName() + ",com.lanretia.mdm.device.DeviceAdminPermission") :
                    "";
            //设备管理器激活
            Log.i("EMMMdmAidlUtil", "slientSet: 设备管理器激活");
            sendBroadcastReceiver(context.getApplicationContext(), NOTIFY_DEVICE_ADMIN, null, params);

            /**设置默认的launcher*/
            params = context.getPackageName() + ";" + "com.lanretia.launcher.EmptyActivity";
            // The launcher params use ";" as the separator, for example "<own
            // package>;com.lanretia.launcher.EmptyActivity". The accessibility params use ",".
            sendBroadcastReceiver(context.getApplicationContext(), NOTIFY_DEFAULT_LAUNCHER, null, params);

            /**激活无障碍服务*/
            params = context.getPackageName() + "," + "com.lanretia.appstore.service.MyAccessibilityService";
            // This is the only setup operation sent with true, so among these notify flags only
            // notify_enable_accessibility_service can end up true after slientSet.
            sendBroadcastReceiver(context.getApplicationContext(), NOTIFY_ENABLE_ACCESSIBILITY_SERVICE, true, params);
            // Keep-alive needs just this app's package name as params, for example "<own package>"
            // with no class part.
            params = context.getPackageName();
            sendBroadcastReceiver(context.getApplicationContext(), NOTIFY_KEEP_ALIVE, null, params);
        }
    }


    public void keepHWLive(Context context) {
        // These key strings have no constant in this class and no NOTIFY_ flag. The two calls add
        // both the assist package and this app's package to the blocked-uninstall list.
        sendBroadcastReceiver(context, "addDisallowedUninstallPackages", false, MDM_PKG);
        sendBroadcastReceiver(context, "addDisallowedUninstallPackages", false, context.getPackageName());

        // The same two packages are added to the list that blocks deactivating their device admin.
        // All four calls pass false as the value.
        sendBroadcastReceiver(context, "addDisabledDeactivateMdmPackages", false, MDM_PKG);
        sendBroadcastReceiver(context, "addDisabledDeactivateMdmPackages", false, context.getPackageName());
    }

    /**
     * This method mirrors keepHWLive with the REMOVE_ keys, taking both packages back off both
     * lists. Each call goes through sendBroadcastReceiver, so with no binder each of the four
     * triggers startMDMAssistApp.
     */
    public void removeHWLive(Context context) {
        sendBroadcastReceiver(context, REMOVE_DISALLOWED_UNINSTALL_PACKAGES, false, MDM_PKG);
        sendBroadcastReceiver(context, REMOVE_DISALLOWED_UNINSTALL_PACKAGES, false, context.getPackageName());

        sendBroadcastReceiver(context, REMOVE_DISABLED_DEACTIVATE_MDMPACKAGES, false, MDM_PKG);
        sendBroadcastReceiver(context, REMOVE_DISABLED_DEACTIVATE_MDMPACKAGES, false, context.getPackageName());
    }


    public void sendBroadcastReceiver(Context context, String key, Boolean values, String params) {
        //如为旧版本MDM 则返回
        if (MDMVersion_1(context)) {
            return;
        }
        // A null values is treated as false, both for the remote call and for the flag recorded
        // below.
        if (values == null) values = false;

        try {
            if (iMdmManager != null) {

                String operationKey = key;
                // The installed version code is read on every send. Above 8, the key is
                // AES-encrypted with MDM_KEY; at 8 or below it is sent as plain text. For example,
                // version code 9 gets the encrypted key and version code 8 gets the plain key.
                if (getCurrentMDMVersion(context) > 8) {
                    operationKey = AESUtil.encrypt(MDM_KEY, key);

                }

                // Params pass through unchanged and may be empty or null.
                iMdmManager.operation(operationKey, params, values);

                // The switch compares the unencrypted key, so flags are tracked the same way for
                // both key formats. Keys that do not match a case, such as the SET_ keys, change
                // no state.
                switch (key) {

                    case NOTIFY_USB_DATA_DISABLE:
                        this.notify_usb_data_disable = values;
                        break;

                    case NOTIFY_USB_DEBUG_DISABLE:
                        this.notify_usb_debug_disable = values;
                        break;

                    case NOTIFY_STATUS_BAR_DISABLE:
                        this.notify_status_bar_disable = values;
                        break;

                    case NOTIFY_SYSTEM_UPDATE_DISABLE:
                        this.notify_system_update_disable = values;
                        break;

                    case NOTIFY_DEFAULT_LAUNCHER:
                        this.notify_default_launcher = values;
                        break;

                    case NOTIFY_CLEAN_DEFAULT_LAUNCHER:
                        this.notify_clean_default_launcher = values;
                        break;

                    case NOTIFY_TASK_BUTTON_DISABLE:
                        this.notify_task_button_disable = values;
                        break;

                    case NOTIFY_HOME_BUTTON_DISABLE:
                        this.notify_home_button_disable = values;
                        break;

                    case NOTIFY_ENABLE_ACCESSIBILITY_SERVICE:
                        this.notify_enable_accessibility_service = values;
                        break;

                    case NOTIFY_DEVICE_ADMIN:
                        this.notify_device_admin = values;
                        break;

                    case NOTIFY_KEEP_ALIVE:
                        this.notify_keep_alive = values;
                        break;

                    case NOTIFY_INSTALL_APP:
                        this.notify_install_app = values;
                        break;

                    case NOTIFY_UNINSTALL_APP:
                        this.notify_uninstall_app = values;
                        break;

                    case NOTIFY_SCREEN:
                        this.notify_screen = values;
                        break;

                    case NOTIFY_INIT:
                        this.notify_init = values;
                        break;
                }
            } else {
                // Without a binder, the operation is dropped, not queued. The only effect is
                // launching the assist app and binding, and callers must resend once the
                // connection exists.
                startMDMAssistApp(context, false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A remote failure is logged only. There is no retry, and the flag for this key keeps
            // its previous value because the switch was not reached.
            DebugLogger.log(Log.DEBUG, TAG, "sendBroadcastReceiver: 349 再次bindservice" + e);
        } catch (Exception e) {
            Log.e(TAG, "sendBroadcastReceiver: 395 ");
            e.printStackTrace();
        }

    }

    //判断是否为旧版本MDM（未安装时也视为旧版本）
    public static boolean MDMVersion_1(Context context) {
        // Returns true for both an installed version code of 1 and a package that is not
        // installed, which makes every sending path a no-op. Any other version code returns false.
        int mdmPKGCode;
        try {
            mdmPKGCode = context.getPackageManager().getPackageInfo(MDM_PKG, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        return mdmPKGCode == 1;

    }

    /**
     * Returns the installed version code widened to long, or 0 when the package is missing. The
     * callers shown only reach it after MDMVersion_1 has returned false, so 0 does not occur
     * there.
     */
    public static long getCurrentMDMVersion(Context context) {
        int mdmPKGCode;
        try {
            mdmPKGCode = context.getPackageManager().getPackageInfo(MDM_PKG, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return mdmPKGCode;

    }


    IMDMListener stub = new IMDMListener.Stub() {
        @Override
        public void basicTypes(String key, String params) throws RemoteException {
            // Parses params: "true" gives true, while "false", null or any other string gives
            // false. TextUtils.equals accepts null.
            boolean values = false, paramsb = TextUtils.equals(params, "false");
            if (!paramsb) {
                paramsb = TextUtils.equals(params, "true");
                if (paramsb) {
                    values = true;
                }

            }


            // A report can only clear a flag, never set one. For example, sending
            // NOTIFY_DEVICE_ADMIN with true sets the flag to true; a "false" report then clears
            // it, and a later "true" leaves it false until the operation is sent again. Unknown
            // keys are ignored.
            switch (key) {
                case NOTIFY_DEFAULT_LAUNCHER:
                    notify_default_launcher = notify_default_launcher && values;
                    break;

                case NOTIFY_DEVICE_ADMIN:
                    notify_device_admin = notify_device_admin && values;
                    break;

                case NOTIFY_HOME_BUTTON_DISABLE:
                    notify_home_button_disable = notify_home_button_disable && values;
                    break;

                case NOTIFY_CLEAN_DEFAULT_LAUNCHER:
                    notify_clean_default_launcher = notify_clean_default_launcher && values;
                    break;

                case NOTIFY_ENABLE_ACCESSIBILITY_SERVICE:
                    notify_enable_accessibility_service = notify_enable_accessibility_service && values;
                    break;

                case NOTIFY_KEEP_ALIVE:
                    notify_keep_alive = notify_keep_alive && values;
                    break;

                case NOTIFY_SYSTEM_UPDATE_DISABLE:
                    notify_system_update_disable = notify_system_update_disable && values;
                    break;

                case NOTIFY_STATUS_BAR_DISABLE:
                    notify_status_bar_disable = notify_status_bar_disable && values;
                    break;

                case NOTIFY_TASK_BUTTON_DISABLE:
                    notify_task_button_disable = notify_task_button_disable && values;
                    break;

                case NOTIFY_INSTALL_APP:
                    notify_install_app = notify_install_app && values;
                    break;

                case NOTIFY_UNINSTALL_APP:
                    notify_uninstall_app = notify_uninstall_app && values;
                    break;

                case NOTIFY_USB_DATA_DISABLE:
                    notify_usb_data_disable = notify_usb_data_disable && values;
                    break;

                case NOTIFY_USB_DEBUG_DISABLE:
                    notify_usb_debug_disable = notify_usb_debug_disable && values;
                    break;

                case NOTIFY_SCREEN:
                    notify_screen = notify_screen && values;
                    break;

                case NOTIFY_INIT:
                    notify_init = notify_init && values;
                    break;

            }

        }
    };

    /*MDM底层 返回操作 start*/
    public boolean isNotify_init() {
        // The getters return the last value sent for each notify key, narrowed by any reports from
        // the assist app. Before any send, or after a dropped send, they return false.
        return notify_init;
    }

    public boolean isNotify_usb_data_disable() {
        return notify_usb_data_disable;
    }

    public boolean isNotify_usb_debug_disable() {
        return notify_usb_debug_disable;
    }

    public boolean isNotify_status_bar_disable() {
        return notify_status_bar_disable;
    }

    public boolean isNotify_default_launcher() {
        return notify_default_launcher;
    }

    public boolean isNotify_system_update_disable() {
        return notify_system_update_disable;
    }

    public boolean isNotify_clean_default_launcher() {
        return notify_clean_default_launcher;
    }

    public boolean isNotify_task_button_disable() {
        return notify_task_button_disable;
    }

    public boolean isNotify_home_button_disable() {
        return notify_home_button_disable;
    }

    public boolean isNotify_enable_accessibility_service() {
        return notify_enable_accessibility_service;
    }

    public boolean isNotify_device_admin() {
        return notify_device_admin;
    }

    public boolean isNotify_keep_alive() {
        return notify_keep_alive;
    }

    public boolean isNotify_install_app() {
        return notify_install_app;
    }

    public boolean isNotify_uninstall_app() {
        return notify_uninstall_app;
    }

    public boolean isNotify_screen() {
        // This flag changes only through sendBroadcastReceiver and the listener. Nothing in
        // slientSet sends NOTIFY_SCREEN, so it stays false until a caller sends that key.
        return notify_screen;
    }
    /*MDM底层 返回操作 end*/
}
