/*
 * Keeps a package-to-app-info list as one Gson JSON string under a fixed key in a private
 * SharedPreferences file, and looks entries up by package code. setAppNameByPkgName replaces the
 * whole stored list. Both getters re-read and re-parse that list on every call, scan it in order
 * and return the first entry whose appCode equals the given package.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanretia.base.entity.AppInfoList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AppNameUtil {

    /**
     * Name of the SharedPreferences file; the key below is the only entry written to it here.
     */
    static final String APPNAME_PKGNAME = "APPNAME_PKGNAME";
    static final String PKGNAME_KEY_NAME_VALUE = "pkgname_key_name_value";


    public static String getAppNameByPkgName(Context context, String pkgname) {
        SharedPreferences spLauncherData = context.getSharedPreferences(APPNAME_PKGNAME, context.MODE_PRIVATE);
        // An empty default makes Gson return null, so before any list has been saved the lookups
        // fall through to their not-found result.
        String pkgname_name_json = spLauncherData.getString(PKGNAME_KEY_NAME_VALUE, "");
        Gson gson = new Gson();
        AppInfoList appInfos = gson.fromJson(pkgname_name_json, new TypeToken<AppInfoList>() {
        }.getType());
        if (appInfos != null && appInfos.appInfos.size() > 0) {
            for (int i = 0; i < appInfos.appInfos.size(); i++) {
                // TextUtils.equals treats two nulls as equal, so a null pkgname matches an entry
                // with a null appCode.
                if (TextUtils.equals(appInfos.appInfos.get(i).appCode,pkgname)) {
                    return appInfos.appInfos.get(i).appName;
                }
            }
        }
        // The not-found result here is the empty string, never null.
        return "";
    }

    public static AppInfoList.AppInfo getAppInfoByPkgName(Context context, String pkgname) {
        SharedPreferences spLauncherData = context.getSharedPreferences(APPNAME_PKGNAME, context.MODE_PRIVATE);
        String pkgname_name_json = spLauncherData.getString(PKGNAME_KEY_NAME_VALUE, "");
        Gson gson = new Gson();
        AppInfoList appInfos = gson.fromJson(pkgname_name_json, new TypeToken<AppInfoList>() {
        }.getType());
        if (appInfos != null && appInfos.appInfos.size() > 0) {
            for (int i = 0; i < appInfos.appInfos.size(); i++) {
                if (TextUtils.equals(appInfos.appInfos.get(i).appCode,pkgname)) {
                    return appInfos.appInfos.get(i);
                }
            }
        }
        // Unlike the name lookup, a miss here yields null.
        return null;
    }

    public static void setAppNameByPkgName(Context context, AppInfoList appInfos) {
        Gson gson = new Gson();
        String pkgname_name_json = gson.toJson(appInfos);
        SharedPreferences spLauncherData = context.getSharedPreferences(APPNAME_PKGNAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spLauncherData.edit();
        editor.putString(PKGNAME_KEY_NAME_VALUE, pkgname_name_json);
        // apply writes to disk asynchronously but updates the in-memory map at once, so a
        // following get in the same process already sees the new list.
        editor.apply();
    }
}
