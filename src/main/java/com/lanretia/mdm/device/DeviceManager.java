/*
 * Static facade over Android's DevicePolicyManager and related system services that lets the app
 * act as a device admin. It requests and removes admin rights, applies password, lock, camera,
 * encryption, wipe and device-owner restrictions, toggles radios, captures a screenshot, erases
 * package data and stores a bind state. Two static fields, the policy manager and the admin
 * component built from DeviceAdminPermission, are filled by isDeviceManagerActivated and read by
 * most policy methods. That check must therefore run first; until it does, the password and lock
 * methods do nothing or return fallback values. Device information queries are passed straight to
 * DeviceInformation, and handleDeviceState turns a server bind code into a stored DeviceState plus
 * a local broadcast.
 */
package com.lanretia.mdm.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.admin.SystemUpdatePolicy;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMResourcesUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.mdm.DeviceState;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DeviceManager class is able to interact with the device management system.
 * All public properties and methods of this class can only be used where the
 * application must register itself as a device policy controller. You need to meet the following requirements before you invoke any public methods of this class.
 * 1. Add the permission element android.permission.BIND_DEVICE_ADMIN in manifest.xml
 * 2. Setup the device admin broadcast receiver by declaring a BroadcastReceiver element in manifest.xml. You can declare your custom device admin receiver with a ManagerAdminReceiver like this.
 * <receiver android:name=".MyEmmDeviceAdminReceiver"
 * android:label="@string/sample_device_admin"
 * android:description="@string/sample_device_admin_description"
 * android:permission="android.permission.BIND_DEVICE_ADMIN">
 * <meta-data android:name="android.app.device_admin"
 * android:resource="@xml/device_admin_sample" />
 * <intent-filter>
 * <action android:name="android.app.action.DEVICE_ADMIN_ENABLED" />
 * </intent-filter>
 * </receiver>
 * 3. In the res\xml\ folder, add an XML file to the application package. In this file, you must specify all of the types of policies your application can use, by including the appropriate tags within the <uses-policies> tag. For example:
 * <device-admin xmlns:android="http://schemas.android.com/apk/res/android">
 * <uses-policies>
 * <limit-password />
 * <watch-login />
 * <reset-password />
 * <force-lock />
 * <wipe-data />
 * </uses-policies>
 * </device-admin>
 * 4. Activate the administrative capabilities of the application on the device. Take advantage of the action android.app.action.ADD_DEVICE_ADMIN in an intent that you start and provide another intent parameter android.app.extra.DEVICE_ADMIN to specify the component that holds the priority of device administration. Or you can invoke the activateDeviceManager() method to activate it.
 * Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
 * intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
 * intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Your boss told you to do this");
 * startActivityForResult(intent, REQUEST_CODE_ENABLE_ADMIN);
 * 5. Whether a specific instance of DeviceManager is forbidden to be used depends on whether or not the application that uses it is using the admin receiver. To verify if the app is an active admin on the device, you can invoke the isDeviceManagerActivated() method to check
 */
public final class DeviceManager {

    /**
     * Log tag shared by the device-owner helpers and the screenshot, failed-password and
     * activation logging; it is static but not final, so it can be reassigned.
     */
    static String TAG = "DeviceManager";
    /**
     * Device state key
     */
    public static final String DEVICE_STATE_KEY = "DeviceManagerDeviceStateKey";

    /**
     * Device information name key
     */
    public static final String DEVICE_INFORMATION_NAME_KEY = "DeviceManagerDeviceNameKey";

    /**
     * Device information root key
     */
    public static final String DEVICE_INFORMATION_ROOT_KEY = "DeviceManagerDeviceRootKey";

    /**
     * Device information first key
     */
    public static final String DEVICE_INFORMATION_FIRST_UPLOAD_KEY = "DeviceManagerDeviceFirstUploadKey";

    /**
     * ComponentName
     */
    private static ComponentName adminComponent;
    /**
     * Together with adminComponent this is a process-wide cache. Both are assigned on each
     * isDeviceManagerActivated call, and inactivateDeviceManager also rebuilds adminComponent.
     * Methods that go through getActivePolicyManager or read the cache directly see null until one
     * of those has run.
     */
    private static DevicePolicyManager policyManager;

    /**
     * The device information accessors below do no work of their own. Each forwards to the
     * matching DeviceInformation method, so any caching, hashing or persistence lives there.
     */
    public static Map<String, Object> getDeviceInfo(Context context) {
        return DeviceInformation.getDeviceInfo(context);
    }

    public static Map<String, String> getDeviceInfoMap(Context context) {
        return DeviceInformation.getDeviceInfoMap(context);
    }

    public static Map<String, String> getUpdateDeviceInfoMap(Context context) {
        return DeviceInformation.getUpdateDeviceInfoMap(context);
    }

    public static String getDeviceInformationJSONString(Context context) {
        // The JSON is built for the user name returned by EMMInternalUtil.getUsername, together
        // with the fixed argument 2 that DeviceInformation expects.
        return DeviceInformation.getDeviceInfoJSONString(context, EMMInternalUtil.getUsername(context),
                2);
    }

    public static String getDeviceSystemInfoJSONString(Context context) {
        return DeviceInformation.getDeviceSystemInfoJSONString(context);
    }

    public static String getDeviceType() {
        return DeviceInformation.getDeviceModel();
    }

    public static String getWifiMacArr(Context context) {
        return DeviceInformation.getWifiMacAddress(context);
    }

    public static String getBlueToothMacArr(Context context) {
        return DeviceInformation.getBluetoothMacAddress(context);
    }

    public static String getOsVersion() {
        return DeviceInformation.getOSVersion();
    }

    /**
     * 获取设备序列号
     */
    @SuppressLint({"PrivateApi", "HardwareIds", "MissingPermission"})
    public static String getSerialNumber() {
        // Fallback for when no serial could be read. Both this and the failure path produce the
        // same value, so callers cannot tell a read error from a blank serial.
        final String UNKNOWN = "";
        String serial = "";
        try {
            // Picks the source by API level. Above N, API 26 and later use Build.getSerial(),
            // which needs READ_PHONE_STATE and is reached only past the O check, while API 25
            // reads the deprecated Build.SERIAL field. Older releases read the ro.serialno system
            // property through reflection on the hidden SystemProperties class.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            } else {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                // The reflective get is static, so the receiver passed to invoke is ignored; the
                // call returns the property string or an empty string if it is unset.
                serial = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception e) {
            // Any failure, such as a SecurityException from getSerial or a missing reflective
            // method, is logged and swallowed, so this method never throws.
            e.printStackTrace();
            Log.e("e", "读取设备序列号异常：" + e.toString());
            serial = "";
        }
        return !TextUtils.isEmpty(serial) ? serial : UNKNOWN;
    }

    public static String getDeviceID(Context context) {
        return DeviceInformation.getMd5DeviceId(context);
    }

    public static String getRealDeviceID(Context context) {
        return DeviceInformation.getRealDeviceId(context);
    }

    public static String getDeviceName() {
        return DeviceInformation.getDeviceName();
    }

    /**
     * Activate Device Administrator
     */
    public static void activateDeviceManager(Context context) {
        Log.e(TAG, "activateDeviceManager: 122 ");
        // A null context makes the request silently a no-op instead of crashing.
        if (context == null)
            return;
        // Hands the context to DeviceInformation before anything else, so later device information
        // calls have a context even if admin is already active.
        DeviceInformation.setContext(context);

        // request use device administrator
        if (!DeviceManager.isDeviceManagerActivated(context)) {
            // The isDeviceManagerActivated check just above also assigns adminComponent, which is
            // why the component put into the intent below is never stale or null here.
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, EMMResourcesUtil.getString(context, "emm_mdm_start_device_manager"));

            // Starting an activity from a non-Activity context, such as a service or application
            // context, throws unless FLAG_ACTIVITY_NEW_TASK is set.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Opens the system consent screen; whether admin is granted is only known later,
            // through the admin receiver or another isDeviceManagerActivated call.
            context.startActivity(intent);
        }
    }

    /**
     * Inactivate Device Administrator
     */
    public static void inactivateDeviceManager(Context context) {
        // Rebuilds the component for this context; the following activation check also refreshes
        // policyManager, so removeActiveAdmin runs on a current manager.
        adminComponent = new ComponentName(context, DeviceAdminPermission.class);
        if (isDeviceManagerActivated(context)) {
            // Removal takes effect asynchronously in the system, so an isAdminActive call made
            // immediately afterwards may still report true.
            policyManager.removeActiveAdmin(adminComponent);
        }
    }

    public static boolean clearDeviceInformation(Context context) {
        return DeviceInformation.clearDeviceInformation(context);
    }

    public static boolean isDeviceManagerActivated(Context context) {
        // Re-reads both cached fields on every call. This is the main place they are set, so
        // calling it is the precondition for every method that uses getActivePolicyManager.
        policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, DeviceAdminPermission.class);
        // The null checks let this return false rather than throw when the policy service is
        // unavailable.
        return policyManager != null && adminComponent != null && policyManager.isAdminActive(adminComponent);
    }

    /**
     * turn on wifi
     */
    public static void openWIFI(Context context) {
        // Wi-Fi, Bluetooth, mobile data and camera switches share private toggle helpers, and each
        // public pair differs only in the boolean passed.
        toggleWifi(context, true);
    }

    /**
     * turn off wifi
     */
    public static void closeWIFI(Context context) {
        toggleWifi(context, false);
    }

    /**
     * turn on bluetooth
     */
    public static void openBluetooth(Context context) {
        toggleBluetooth(context, true);
    }

    /**
     * turn off bluetooth
     */
    public static void closeBluetooth(Context context) {
        toggleBluetooth(context, false);
    }

    /**
     * turn on mobile data
     */
    public static void enableConnectivity(Context context) {
        toggleMobileData(context, true);
    }

    /**
     * turn off mobile data
     */
    public static void disableConnectivity(Context context) {
        toggleMobileData(context, false);
    }

    /**
     * turn on camera
     */
    public static void enableCamera(Context context) {
        toggleCamera(context, true);
    }

    /**
     * turn off camera
     */
    public static void disableCamera(Context context) {
        toggleCamera(context, false);
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static void isMuteEnable(Context context, boolean enable) {
        // The runtime guard backs up the annotation, because the annotation only produces lint
        // warnings and does not stop calls on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Uses the cached fields without refreshing them, so this is a no-op unless
        // isDeviceManagerActivated ran earlier and the app is device owner. The enable flag is
        // passed straight through, so true mutes the master volume.
        if (policyManager != null && adminComponent != null && policyManager.isDeviceOwnerApp(context.getPackageName())) {
            policyManager.setMasterVolumeMuted(adminComponent, enable);
        }
    }

    /**
     * 取消Device Onwer
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void cleanDeviceOwner(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Like the mute method, this relies on the cached fields. Once device owner is cleared,
        // every device-owner-only method in this class returns early.
        if (policyManager != null && adminComponent != null && policyManager.isDeviceOwnerApp(context.getPackageName())) {
            policyManager.clearDeviceOwnerApp(context.getPackageName());
        }
    }

    /**
     * disable USB
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setUsbOnlyCharge(Context context, boolean only_charge) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Silently returns unless the cached fields are set and this app is device owner, because
        // addUserRestriction throws a SecurityException for other callers.
        if (policyManager == null || adminComponent == null || !policyManager.isDeviceOwnerApp(context.getPackageName())) {
            return;
        }
        // Passing true adds DISALLOW_USB_FILE_TRANSFER so USB only charges, and false clears that
        // restriction.
        if (only_charge) {
            policyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_USB_FILE_TRANSFER);
        } else {
            policyManager.clearUserRestriction(adminComponent, UserManager.DISALLOW_USB_FILE_TRANSFER);
        }
    }

    /**
     * disable Accessbility
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setDisableAccessbility(Context context, boolean disableTools, List<String> aAccessbilitys) {
        // A null list defaults to allowing only this app's own accessibility services. The default
        // is built before the version and owner checks, but it is only used if both pass.
        if (aAccessbilitys == null) {
            aAccessbilitys = new ArrayList<String>();
            aAccessbilitys.add(context.getPackageName());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (policyManager == null || adminComponent == null || !policyManager.isDeviceOwnerApp(context.getPackageName())) {
            return;
        }
        // When disableTools is true, only the listed services stay permitted. When it is false,
        // null is passed, which the platform treats as allowing all accessibility services. The
        // boolean result is only logged.
        boolean result = policyManager.setPermittedAccessibilityServices(adminComponent, disableTools ? aAccessbilitys : null);
        DebugLogger.log(Log.DEBUG, DeviceManager.class.getSimpleName(), "禁用辅助功能操作：" + result);
    }

    /**
     * encryption equipment
     */
    public static void setDeviceEncryption(Context context, boolean encrypt) {

        // Storage encryption policy requires API 18 or later. Unlike the device-owner helpers
        // above, this method refreshes the cached fields itself through isDeviceManagerActivated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        if (!isDeviceManagerActivated(context)) {
            return;
        }
        // The returned int is the platform's encryption status code and is only logged, not
        // returned to the caller.
        int result = policyManager.setStorageEncryption(adminComponent, encrypt);
        DebugLogger.log(Log.DEBUG, DeviceManager.class.getSimpleName(), "设备加密操作：" + result);
    }

    /**
     * lock system update
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void setDisableSystemUpdate(Context context, boolean disable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Refreshes the cached fields, then also requires device owner, because
        // setSystemUpdatePolicy is restricted to the device owner.
        if (!isDeviceManagerActivated(context)) {
            return;
        }
        //controls policy
        if (!policyManager.isDeviceOwnerApp(context.getPackageName())) {
            return;
        }
        // Disabling installs the postpone policy, while enabling passes null, which removes any
        // system update policy this admin had set.
        if (disable) {
            policyManager.setSystemUpdatePolicy(adminComponent, SystemUpdatePolicy.createPostponeInstallPolicy());
        } else {
            policyManager.setSystemUpdatePolicy(adminComponent, null);
        }
    }


    /**
     * 设置App隐藏与否功能 Device Onwer专属功能
     *
     * @param packageNames 需要隐藏的包名的列表
     * @param isHide       是否要隐藏
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

    public static void setHideApp(Context context, List<String> packageNames, boolean isHide) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Same gate as the other device-owner methods: activation refresh, then device owner, then
        // the input check, so a null or empty list returns without effect.
        if (!isDeviceManagerActivated(context)) {
            return;
        }
        //controls policy
        if (!policyManager.isDeviceOwnerApp(context.getPackageName())) {
            return;
        }
        if (packageNames == null || packageNames.isEmpty()) {
            return;
        }

        // Blank package names are skipped. Each remaining app is only changed when its current
        // hidden state differs from the requested one. For example, hiding an app that is already
        // hidden makes no call, while unhiding it calls setApplicationHidden with false and logs
        // the outcome.
        for (String packageName : packageNames) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            if (policyManager.isApplicationHidden(adminComponent, packageName)) {
                if (!isHide) {
                    boolean success = policyManager.setApplicationHidden(adminComponent, packageName, isHide);
                    DebugLogger.log(EMMLogLevel.ERROR, TAG, "setHideApp packageName:" + packageName + ", isCancelHideSuccess:" + success);
                }
            } else if (isHide) {
                boolean success = policyManager.setApplicationHidden(adminComponent, packageName, isHide);
                DebugLogger.log(EMMLogLevel.ERROR, TAG, "setHideApp packageName:" + packageName + ", isHideSuccess:" + success);
            }
        }
    }

    /**
     * 禁用屏幕截屏功能 Device Onwer专属功能
     *
     * @param isEnable 为 true 时禁止截屏
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setAllowDeviceCreenShot(Context context, boolean isEnable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (!isDeviceManagerActivated(context)) {
            return;
        }
        //controls policy
        if (!policyManager.isDeviceOwnerApp(context.getPackageName())) {
            return;
        }
        // Despite the name, true disables screen capture and false allows it again.
        policyManager.setScreenCaptureDisabled(adminComponent, isEnable);
    }

    public static void lockScreen() {
        // The helper returns null when no admin component is cached or the admin is not active.
        // This method and the other password and lock wrappers below then do nothing, or return a
        // fallback.
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            activePolicyManager.lockNow();
        }
    }

    public static void setPasswordQuality(int aPasswordQuality) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            // The quality value is passed unchanged and must be one of the DevicePolicyManager
            // PASSWORD_QUALITY constants.
            activePolicyManager.setPasswordQuality(adminComponent, aPasswordQuality);
        }
    }

    public static int getPasswordMinimumLength() {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            return activePolicyManager.getPasswordMinimumLength(adminComponent);
        }
        // -1 signals that no active admin was available, as opposed to a real minimum length of 0.
        return -1;
    }

    public static boolean isChangeDeviceInformation(Context context) {
        // The change tracking and first-upload flags are kept entirely in DeviceInformation, and
        // these wrappers only forward to it.
        return DeviceInformation.isDeviceInformationChanged(context);
    }

    public static boolean isFirstUploadDeviceInformation(Context context) {
        return DeviceInformation.isFirstUploadDeviceInformation(context);
    }

    public static boolean setFirstUploadDeviceInformation(Context context, boolean firstUpload) {
        return DeviceInformation.setFirstUploadDeviceInformation(context, firstUpload);
    }

    public static boolean saveDeviceInformation(Context context) {
        return DeviceInformation.saveDeviceInformation(context);
    }

    public static void setPasswordMinimumLength(int aMinLength) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            activePolicyManager.setPasswordMinimumLength(adminComponent, aMinLength);
        }
    }

    public static void setPasswordMinimumNumeric(int aMinNumbers) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            activePolicyManager.setPasswordMinimumNumeric(adminComponent, aMinNumbers);
        }
    }

    public static void setPasswordMinimumLetters(int aMinLetters) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            activePolicyManager.setPasswordMinimumLetters(adminComponent, aMinLetters);
        }
    }

    public static void setPasswordExpirationTimeout(long aExpTimeout) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            activePolicyManager.setPasswordExpirationTimeout(adminComponent, aExpTimeout);
        }
    }

    public static void allowOldAndNewPasswordToBeSame(boolean aAllowOldAndNewPasswordToBeSame) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            // A history length of 0 keeps no old passwords, so reuse is allowed. Passing false
            // sets a history of 2, so the two most recent passwords cannot be reused.
            activePolicyManager.setPasswordHistoryLength(adminComponent,
                    aAllowOldAndNewPasswordToBeSame ? 0 : 2);
        }
    }

    public static boolean isActivePasswordSufficient() {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            // Without an active admin this method returns false, the same value as an insufficient
            // password, so callers cannot tell the two apart.
            return activePolicyManager.isActivePasswordSufficient();
        }
        return false;
    }

    public static long getMaximumTimeToLock() {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            return activePolicyManager.getMaximumTimeToLock(adminComponent);
        }
        // 0 is also the platform's value for no lock timeout, so a missing admin looks the same as
        // an unrestricted timeout.
        return 0;
    }

    public static int getMaximumFailedPasswordsForWipe() {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        // Falls back to 10 when no admin is active. With an active admin, the platform value
        // replaces it, and that value may be 0, meaning no limit.
        int num = 10;
        if (activePolicyManager != null) {
            Log.e(TAG, "getMaximumFailedPasswordsForWipe: 537 获取锁屏最大值" + activePolicyManager.getMaximumFailedPasswordsForWipe(adminComponent));
            num = activePolicyManager.getMaximumFailedPasswordsForWipe(adminComponent);
        }
        Log.e(TAG, "getMaximumFailedPasswordsForWipe:锁屏最大值 540 " + num);
        return num;
    }

    public static void setMaximumFailedPasswordsForWipe(int aMax) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            activePolicyManager.setMaximumFailedPasswordsForWipe(adminComponent, aMax);
        }
    }

    public static void setMaximumTimeToLock(long aLockTimeout) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            // The timeout is in milliseconds and is passed through unchanged.
            activePolicyManager.setMaximumTimeToLock(adminComponent, aLockTimeout);
        }
    }

    public static int getCurrentFailedPasswordAttempts() {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            return activePolicyManager.getCurrentFailedPasswordAttempts();
        }
        // -1 distinguishes a missing active admin from a real count of zero failed attempts.
        return -1;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static byte[] getScreenshot(Context context) {
        // Only an Activity has a window to capture. Any other context, including null, yields an
        // empty array rather than null.
        if (context == null || !(context instanceof Activity)) {
            return new byte[]{};
        }
        Activity act = (Activity) context;
        // The bitmap created from the display size below is never assigned; the capture actually
        // comes from the decor view's drawing cache.
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Bitmap.createBitmap(size.x, size.y,
                Bitmap.Config.ARGB_8888);

        // 获取屏幕
        View decorView = act.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        Bitmap bm = decorView.getDrawingCache();
        // The image is written to a fixed subfolder of the external storage root.
        // getExternalStorageDirPath returns an empty string when storage is not mounted.
        String fileImagePath = getExternalStorageDirPath()
                + "/AndyDemo/ScreenImage";
        FileOutputStream fos = null;
        FileInputStream fileInputStream = null;
        byte[] data = null;
        try {
            File dir = new File(fileImagePath);
            File file = new File(fileImagePath + "/" + "Screen_1" + ".png");
            // The previous capture is deleted first, so the file always holds only the newest
            // screenshot.
            file.delete();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 90 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            fileInputStream = new FileInputStream(file);
            // Sizes the buffer from available(), which for a local file stream is the remaining
            // file length, so a single read fills it with the whole PNG.
            data = new byte[fileInputStream.available()];
            fileInputStream.read(data);
            bm.recycle();
        } catch (Exception e) {
            // On any failure, data is still null and null is returned, unlike the empty array
            // returned for a non-Activity context.
            DebugLogger.log(Log.DEBUG,
                    DeviceApplicationManager.class.getSimpleName(), "getScreenshot has error", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    DebugLogger.log(Log.DEBUG, DeviceApplicationManager.class
                            .getSimpleName(), "getScreenshot fileInputStream.close() has error", e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    DebugLogger.log(Log.DEBUG, DeviceApplicationManager.class
                            .getSimpleName(), "getScreenshot fos.close() has error", e);
                }
            }
        }
        // The drawing cache stays enabled while the PNG is written and is released only after the
        // streams are closed.
        decorView.destroyDrawingCache();
        return data;
    }

    public static boolean cleanLockScreenPassword() {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            // Sets an empty password, and RESET_PASSWORD_REQUIRE_ENTRY keeps other admins from
            // changing it again until the user enters it.
            return activePolicyManager.resetPassword("",
                    DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
        }
        return false;
    }

    public static boolean resetScreenPassword(String aPassword) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            return activePolicyManager.resetPassword(aPassword,
                    DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
        }
        return false;
    }

    public static boolean encryptDevice() {
        boolean tIsSuccess = false;
        // Encryption is requested only while the status is ENCRYPTION_STATUS_INACTIVE. The
        // returned flag records that the request was made, not the status code
        // setStorageEncryption returns.
        if (showPromptToEnableDeviceEncryption()) {
            DevicePolicyManager activePolicyManager = getActivePolicyManager();
            if (activePolicyManager != null) {
                activePolicyManager.setStorageEncryption(adminComponent, true);
                tIsSuccess = true;
            }
        }
        return tIsSuccess;
    }

    public static boolean showPromptToEnableDeviceEncryption() {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        return activePolicyManager != null && activePolicyManager.getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE;
    }

    public static void eraseData(Context context, String aPackageNames) {
        eraseDataByPackages(context, aPackageNames);
    }

    public static void resetDevice() {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            // Flags value 0 requests a plain factory reset without the extra wipe options.
            activePolicyManager.wipeData(0);
        }
    }

    private static void toggleWifi(Context context, boolean enable) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The XOR is true only when the current state differs from the requested one. For example,
        // Wi-Fi that is on with enable set to false gives true, so setWifiEnabled(false) runs; if
        // it is already off, nothing is called.
        if (wifiManager.isWifiEnabled() ^ enable) {
            wifiManager.setWifiEnabled(enable);
        }
    }

    private static void toggleBluetooth(Context context, boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The same XOR test as in toggleWifi avoids redundant enable or disable calls on the
        // default Bluetooth adapter.
        if (adapter.isEnabled() ^ enable) {
            if (enable) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    private static void toggleMobileData(Context context, boolean enabled) {
        ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // setMobileDataEnabled is a hidden ConnectivityManager method and is reached by
            // reflection. Any reflection or permission error is logged and swallowed, so the call
            // can silently have no effect.
            Class.forName("android.net.ConnectivityManager").getDeclaredMethod("setMobileDataEnabled", boolean.class)
                    .invoke(conman, enabled);
        } catch (Exception aE) {
            DebugLogger.log(Log.DEBUG, DeviceManager.class.getName(), "toggleConnectivity", aE);
        }
    }

    private static void toggleCamera(Context context, boolean enabled) {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            // The platform call takes a disabled flag, so the enabled argument is inverted here.
            activePolicyManager.setCameraDisabled(adminComponent, !enabled);
        }
    }

    /**
     * Get camera status.
     */
    public static boolean getCameraDisabled() {
        DevicePolicyManager activePolicyManager = getActivePolicyManager();
        if (activePolicyManager != null) {
            return activePolicyManager.getCameraDisabled(adminComponent);
        }
        return false;
    }


    private static String getExternalStorageDirPath() {
        String sdState = Environment.getExternalStorageState();

        File aFile = null;
        // Returns the external storage root only when the state is MEDIA_MOUNTED; otherwise it
        // returns an empty string.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            aFile = Environment.getExternalStorageDirectory();
        }
        return aFile != null ? aFile.toString() : "";
    }

    private static void eraseDataByPackages(Context context, String aPackageNames) {
        // Package names are separated by semicolons. For "a;b;own", packages a and b are erased
        // through EMMInternalUtil, this app's own entry is skipped, and this app's files are then
        // deleted by the separate call after the loop.
        String[] tPackageNameList = aPackageNames.split(";");
        for (String a_PackageNameList : tPackageNameList) {
            if (!a_PackageNameList.equals(context.getPackageName())) {
                //调用sdk代码，删除所有文件
                EMMInternalUtil.eraseData(context, a_PackageNameList, EMMInitSettingUtil.getInstance().getInitSettings().getEMMProductType());
            }
        }
        // This runs unconditionally after the loop, so this app's own files are removed on every
        // call, even if its package was not listed.
        EMMInternalUtil.deleteAllFileByPackage(context, context.getPackageName(), EMMInitSettingUtil.getInstance().getInitSettings().getEMMProductType());
    }

    public static DeviceState getDeviceState(Context context) {
        SharedPreFile sharedPreferenceFile = EMMInternalUtil
                .getShareFileContainer(context, "mdm_device_state");
        if (sharedPreferenceFile != null) {
            // Reads the stored integer from the "mdm_device_state" container, defaulting to
            // Unknown's value when no state has been saved, then maps it back to the enum.
            int value = sharedPreferenceFile.getInt(
                    DeviceManager.DEVICE_STATE_KEY, DeviceState.Unknown.getValue());
            return DeviceState.getDeviceState(value);
        }
        return DeviceState.Unknown;
    }

    public static void saveDeviceState(Context context, int deviceState) {
        Log.i("MainActivity", "saveDeviceState value:" + deviceState);
        SharedPreFile sharedPreferenceFile = EMMInternalUtil
                .getShareFileContainer(context, "mdm_device_state");
        if (sharedPreferenceFile != null) {
            // Writes into the same container and key that getDeviceState reads. Nothing is stored
            // when the container cannot be obtained.
            sharedPreferenceFile.edit().putInt(DeviceManager.DEVICE_STATE_KEY, deviceState);
        }
    }

    public static void clearDeviceState(Context context) {
        // Stores the raw value 0 instead of a named DeviceState, so getDeviceState later maps
        // whatever state DeviceState assigns to 0.
        saveDeviceState(context, 0);
    }


    private static DevicePolicyManager getActivePolicyManager() {
        // The policy manager is returned only if adminComponent is cached and the admin is still
        // active. Because adminComponent is set only next to policyManager, a non-null component
        // means isDeviceManagerActivated or inactivateDeviceManager has run.
        if (adminComponent != null && policyManager.isAdminActive(adminComponent)) {
            return policyManager;
        }
        return null;
    }

    public static void handleDeviceState(Context context, String bindState) {
        // Unrecognised or null codes keep these Normal defaults. The branches below map server
        // codes to a state label and enum value; for example, "2" gives PENDING with Pending's
        // value, and "1001" gives PENDING_FOR_ROOT.
        String tDeviceState = "NORMAL";
        int value = DeviceState.Normal.getValue();
        if ("1".equals(bindState)) {
            tDeviceState = "NORMAL";
            value = DeviceState.Normal.getValue();

        } else if ("2".equals(bindState)) {
            tDeviceState = "PENDING";
            value = DeviceState.Pending.getValue();

        } else if ("3".equals(bindState)) {
            tDeviceState = "REFUSED";
            value = DeviceState.Refused.getValue();

        } else if ("-1".equals(bindState)) { // logout
            tDeviceState = "LOGOUT";
            value = DeviceState.Logout.getValue();

        } else if ("-2".equals(bindState)) {
            tDeviceState = "BLACKLIST";
            value = DeviceState.Blacklist.getValue();
        } else if ("1001".equals(bindState)) {
            tDeviceState = "PENDING_FOR_ROOT";
            value = DeviceState.PendingForRoot.getValue();
        }

        // The state is persisted before the broadcast, so a receiver that calls getDeviceState
        // sees the new value.
        DeviceManager.saveDeviceState(context, value);
        Intent intent = new Intent("com.velnevik.leagsoft.emm.mdm.MDM_COMMANDS");
        // Receivers get the text label under RESULT_TYPE and a constant true under RESULT_PARAM.
        // The broadcast is local, so it reaches only receivers registered with
        // LocalBroadcastManager in this process.
        intent.putExtra("RESULT_TYPE", tDeviceState);
        intent.putExtra("RESULT_PARAM", true);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

}
