/*
 * Reports whether every permission in the app's manifest that has the dangerous protection level
 * is currently granted. It reads the requested list from PackageManager and checks each entry at
 * runtime.
 */
package com.lanretia.sdktools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

/**
 * 检查清单中申请的危险权限是否都已授予
 */
public class EMMPermissionCheckUtil {

    public static boolean isAllAllowPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app that requests no permissions has nothing left to grant, so it counts as fully
            // allowed.
            if (info.requestedPermissions == null) {
                return true;
            }
            for (String permission : info.requestedPermissions) {
                PermissionInfo permissionInfo;
                try {
                    permissionInfo = pm.getPermissionInfo(permission, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // A requested name that the system does not define is skipped rather than
                    // treated as denied.
                    continue;
                }
                // Masking with PROTECTION_MASK_BASE drops the flag bits, so only the base level is
                // compared.
                boolean dangerous = (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                        == PermissionInfo.PROTECTION_DANGEROUS;
                if (dangerous && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
