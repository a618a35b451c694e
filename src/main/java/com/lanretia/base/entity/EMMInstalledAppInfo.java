/*
 * Wraps one PackageInfo for an app installed in the virtual sandbox; getPackageInfo returns that
 * same object whatever userId is passed.
 */
package com.lanretia.base.entity;

import android.content.pm.PackageInfo;

/**
 * 虚拟沙箱中已安装的应用，由虚拟应用模块(IEMMAppVitrualControl)提供
 */
public class EMMInstalledAppInfo {
    private final PackageInfo packageInfo;

    public EMMInstalledAppInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public PackageInfo getPackageInfo(int userId) {
        return packageInfo;
    }
}
