/*
 * Stores the component's session values as strings in one private SharedPreferences file named by
 * Constant.SP_USER_INFO. Every getter returns an empty string when its key was never written, so
 * an unset value looks the same as an empty one. Every setter writes through apply. Two version
 * keys sit side by side so the loaded page version can be compared with the newest one.
 */
package cn.com.pelrara.mobileparklibs.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.pelrara.mobileparklibs.constance.Constant;

/**
 * 用户配置：初始化取得的令牌、页面地址和版本等，保存在 SharedPreferences 中
 */
public class UserConfig {

    /**
     * Looked up on each call; Android caches the instance per file name, so repeated calls return
     * the same object.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Constant.SP_USER_INFO, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // A missing key yields the empty-string default.
        return sp(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) {
        return get(context, Constant.KEY_TOKEN);
    }

    public static void setToken(Context context, String token) {
        set(context, Constant.KEY_TOKEN, token);
    }

    public static String getAppUserID(Context context) {
        return get(context, Constant.KEY_APP_USER_ID);
    }

    public static void setAppUserID(Context context, String appUserID) {
        set(context, Constant.KEY_APP_USER_ID, appUserID);
    }

    public static String getPageURL(Context context) {
        return get(context, Constant.KEY_PAGE_URL);
    }

    public static void setPageURL(Context context, String pageURL) {
        set(context, Constant.KEY_PAGE_URL, pageURL);
    }

    /**
     * 已加载过的页面版本
     */
    public static String getPageVersion(Context context) {
        return get(context, Constant.KEY_PAGE_VERSION);
    }

    public static void setPageVersion(Context context, String pageVersion) {
        set(context, Constant.KEY_PAGE_VERSION, pageVersion);
    }

    /**
     * 服务器最新的页面版本
     */
    public static String getPageVersionNew(Context context) {
        return get(context, Constant.KEY_PAGE_VERSION_NEW);
    }

    public static void setPageVersionNew(Context context, String pageVersion) {
        set(context, Constant.KEY_PAGE_VERSION_NEW, pageVersion);
    }

    public static String getSchemeHeader(Context context) {
        return get(context, Constant.KEY_SDK_SCHEME);
    }

    public static void setSchemeHeader(Context context, String schemeHeader) {
        set(context, Constant.KEY_SDK_SCHEME, schemeHeader);
    }

    public static String getAppID(Context context) {
        return get(context, Constant.KEY_APP_ID);
    }

    public static void setAppID(Context context, String appID) {
        set(context, Constant.KEY_APP_ID, appID);
    }
}
