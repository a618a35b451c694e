/*
 * Reads the app name and manifest meta-data through the utilcode library's global Application.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.AppUtils;

/**
 * 应用名称与清单 meta-data 的读取
 */
public class AppChannelUtil {

    /** 应用名称(清单中 application 的 label) */
    public static String getAppName() {
        return AppUtils.getAppName();
    }

    /** 清单 application 节点下名为 key 的 meta-data, 没有时为 null */
    public static String getMetaDataStr(String key) {
        Application app = com.blankj.utilcode.util.Utils.getApp();
        try {
            // GET_META_DATA is required; without it metaData is not filled in.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) return null;
            // Non-string values are converted to text, e.g. an integer 123 becomes "123".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the result is null, the same as for a missing key.
            return null;
        }
    }
}
