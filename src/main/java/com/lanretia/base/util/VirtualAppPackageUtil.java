/*
 * Answers package queries about apps installed in the virtual engine by going through the
 * IEMMAppVitrualControl held by EMMModuleControlManager, not through the host's own Context. Each
 * method re-fetches that control and falls back when it is null: false, an empty string or null.
 * Version formatting and update checks are handed on to PackageUtil.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanretia.base.entity.EMMInstalledAppInfo;
import com.lanretia.base.modulecontrol.IEMMAppVitrualControl;

public class VirtualAppPackageUtil {

    /**
     * The Context is ignored; both overloads give the same answer.
     */
    public static boolean isInstalled(Context context, String pkgName) {
        return isInstalled(pkgName);
    }

    public static boolean isInstalled(String pkgName) {
        if (EMMModuleControlManager.getInstance().getAppVirtualControl() == null) {
            return false;
        }
        return EMMModuleControlManager.getInstance().getAppVirtualControl().isAppInstalled(pkgName);
    }

    // 判断一个应用是否是系统应用程序（不包括谷歌应用或服务）
    private static boolean isSystemApplication(PackageInfo packageInfo) {
        // True only if a system or updated-system flag is set, the control exists, and it does not
        // report the package as a Google app or service; with no control it is always false.
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                && EMMModuleControlManager.getInstance().getAppVirtualControl() != null
                && !EMMModuleControlManager.getInstance().getAppVirtualControl().isGoogleAppOrService(packageInfo.packageName);
    }

    public static String getApplicationNameByPackageName(Context context, String packageName) {

        IEMMAppVitrualControl appVirtualControl = EMMModuleControlManager.getInstance().getAppVirtualControl();
        if (appVirtualControl == null) {
            return "";
        }

        // Labels come from the control's PackageManager; an unknown package is swallowed and
        // leaves the result as the empty string.
        PackageManager pm = EMMModuleControlManager.getInstance().getAppVirtualControl().getPM();
        String result = "";

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            result = pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo pInfo = null;
        try {
            if (EMMModuleControlManager.getInstance().getAppVirtualControl() != null) {
                // Looks the package up with flag 0 and takes its PackageInfo with flag 0; any
                // exception is logged and null is returned.
                EMMInstalledAppInfo appInfo = EMMModuleControlManager.getInstance().getAppVirtualControl().getInstalledAppInfo(packageName, 0);
                if (appInfo != null) {
                    pInfo = appInfo.getPackageInfo(0);
                }
                Log.i("EMMappStore", "package:" + packageName + "  " + pInfo.packageName);

                return pInfo;
            }
        } catch (Exception ex) {
            Log.i("EMMappStore", "getPackageInfo Exception:" + ex.getMessage());
        }
        return pInfo;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo pInfo = null;
        String versionName = "";
        pInfo = getPackageInfo(context, packageName);
        if (pInfo != null) {
            versionName = pInfo.versionName;
        }
        // formatVersion receives the empty string when no package info is found.
        versionName = PackageUtil.formatVersion(versionName);
        return versionName;
    }

    /**
     * The flag goes to getInstalledAppInfo only; getPackageInfo is still called with 0, and any
     * exception yields null without a log.
     */
    public static PackageInfo getPackageInfo(Context context, String getAppPackageName, int flag) {
        PackageInfo pInfo = null;
        try {
            if (EMMModuleControlManager.getInstance().getAppVirtualControl() != null) {
                EMMInstalledAppInfo appInfo = EMMModuleControlManager.getInstance().getAppVirtualControl().getInstalledAppInfo(getAppPackageName, flag);
                if (appInfo != null) {
                    pInfo = appInfo.getPackageInfo(0);
                }
            }
        } catch (Exception ex) {

        }
        return pInfo;
    }

    public static boolean checkUpdate(Context context, String packageName,
                                      String versionName) {
        return PackageUtil.checkUpdate(context, packageName, versionName);
    }

}
