/*
 * Holds a process-wide list of activity class names exempt from the lock screen, stored in one
 * static list. Callers add names with setLockWhiteList or the fixed set in
 * setEMMLockExemptWhiteList, check them with isContainList, and drop them with
 * removeLockWhiteList. Adding never checks for duplicates, so a name can appear more than once;
 * lookups are unaffected and removal deletes every copy.
 */
package com.lanretia.base.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 白名单工具类
 */

public class EMMLockExemptUtil {
    private static HashSet<String> strings = new HashSet<>();
    /**
     * Shared by all static methods; matching is exact string equality on the full class name.
     */
    private static ArrayList<String> lockWhiteList = new ArrayList<>();

    /**
     * Appends the names to the list and returns that list itself rather than a copy, so callers
     * that change the returned list change the whitelist.
     */
    public static List<String> setLockWhiteList(String... activityNames) {
        if (null == lockWhiteList) {
            lockWhiteList = new ArrayList<>();
        }
        // With no names given, the list is returned unchanged.
        if (null == activityNames || activityNames.length == 0) {
            return lockWhiteList;
        }
        for (int i = 0; i < activityNames.length; i++) {
            lockWhiteList.add(activityNames[i]);
        }
        return lockWhiteList;
    }

    public static void removeLockWhiteList(String activityName) {
        if (null == lockWhiteList) {
            return;
        }
        if (null == activityName) {
            return;
        }
        // remove() deletes only the first matching entry, so it is repeated until no copy of the
        // name is left.
        while (lockWhiteList.remove(activityName)) {
        }
    }

    /**
     * A name added several times stays listed until removeLockWhiteList clears all of its copies.
     */
    public static boolean isContainList(String activityName) {
        if (null != lockWhiteList) {
            return lockWhiteList.contains(activityName);
        }
        return false;
    }

    /**
     * 设置锁定界面白名单
     */
    public static void setEMMLockExemptWhiteList() {

        // Some names appear twice in this array, and each call appends the whole array again, so
        // repeated calls add more copies.
        String[] LockExemptWhiteList = {
                "com.velnevik.emmseconduserlogin.EMMSecondLockVerifyBaseActivity",
                "com.velnevik.emmseconduserlogin.EMMSecondLoginActivity",
                "com.velnevik.emm.sdk.pattern.EMMLockVerifyBaseActivity",
                "com.lanretia.setting.EMMHelpActivity",
                "com.lanretia.login.EMMInitializeActivity",
                "com.lanretia.login.EMMPermissionsAccessibilityActivity",
                "com.lanretia.launcher.EMMDeviceLockScreenActivity",
                "com.lanretia.base.ui.permissions.EMMFloatWindowTipActivity",
                "com.velnevik.emm.sdk.pattern.EMMResetPasswordActivity",
                "com.lanretia.base.ui.EMMHookTipsActivity",
                "com.lody.virtual.client.stub.ChooserActivity",
                "com.lody.virtual.client.stub.ShareFileActivity",
                "com.lody.virtual.client.stub.SDKShareActivity",
                "com.lody.virtual.client.stub.RequestPermissionsActivity",
                "com.lanretia.browser.ui.TBSOpenFileActivity",
                "com.lody.virtual.client.stub.TBSOpenFileActivity",
                "com.lody.virtual.client.stub.ForbidAlertActivity",
                "com.lanretia.login.InjectActivity",
                "com.lanretia.base.ui.permissions.dexter.DexterActivity",
                "com.velnevik.leagsoft.emm.activity.EMMVWebActivity",
                "com.lanretia.launcher.EmptyActivity",
                "com.velnevik.emm.sdk.pattern.EMMLockVerifyBaseActivity",
                "com.lanretia.login.EMMPermissionsAccessibilityActivity",
                "com.velnevik.emm.sdk.pattern.EMMHelpInfoActivity",
                "com.lanretia.appstore.ui.EMMLoadingAppActivity",
                "com.lanretia.nativeapps.camera.EMMCameraActivity",
                "com.lanretia.nativeapps.album.EMMAlbumActivity"
        };

        // Entries are appended after any names added earlier through setLockWhiteList.
        for (int i = 0; i < LockExemptWhiteList.length; i++) {
            lockWhiteList.add(LockExemptWhiteList[i]);
        }
    }
}
