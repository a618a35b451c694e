/*
 * Shared constants: server base addresses, cache key names, platform identifiers, activity request
 * codes and network error names. It also has helpers that build service addresses and paths under
 * the app's data directory.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;

import java.io.File;

public class Values {
    //服务器地址
    public static final String APP_BASE_URL = "https://portal.example/";

    public static final String WPS_BASE_URL = "https://portal.example/";

    public static final String WPS_TAG = "wpsTag";

    public static final String INNER_COUNT_IP = "https://portal.example";

    public static final String CACHE_CONFIG = "ConfigInfo";
    public static final String CACHE_COMMON = "commonConfig";
    public static final String CACHE_USER = "user";
    public static final String CACHE_USERINFO = "userInfo";

    public static final String PLATFORM_ID = "corp";
    public static final String PLATFORM_KEY = "org";

    /**
     * These are 1, 2 and 3 in hex. They must stay distinct so each result can be matched to its
     * request.
     */
    public static final int REQUEST_CODE = 0x00001;
    public static final int REQUEST_CODE_SCAN = 0x00002;
    public static final int REQUEST_CODE_LOGIN = 0x00003;
    public static final String NET_ERR_1 = "ERR_INTERNET_DISCONNECTED";//网络异常
    public static final String NET_ERR_2 = "ERR_ACCESS_DENIED";//网络异常

    public static String SERVIXE_SHOUYE() {
        // APP_BASE_URL already ends in a slash, so the path is appended without one.
        return APP_BASE_URL + "api/v1/h5";

    }

    public static String newsUrl(String tenantId, String userId, String roleType, String city) {
        // Appends four query parameters in a fixed order. Values are concatenated as given, so a
        // null argument appears as the text null.
        return "https://portal.example/" + "api/v1/h5/?t=" + tenantId + "&r=" + userId + "&roletype=" + roleType + "&officeArea=" + city;
    }


    //即时通讯服务
    public static String SERVICE_URL_IM() {
        return "https://portal.example";
    }

    /**
     * 应用数据目录下名为 dir 的目录路径, 以分隔符结尾; 例如 SDCARD_FILE("cache") 为应用的缓存目录,
     * 其中的 "user" 即 ACache.get(context, "user") 的缓存
     */
    public static String SDCARD_FILE(String dir) {
        return new File(MyApp.getContext().getApplicationInfo().dataDir, dir).getPath() + File.separator;
    }
}
