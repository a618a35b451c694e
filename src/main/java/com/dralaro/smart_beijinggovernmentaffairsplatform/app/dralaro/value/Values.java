package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value;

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
     * Request codes must stay distinct (1, 2, 3) so results can be told apart.
     */
    public static final int REQUEST_CODE = 0x00001;
    public static final int REQUEST_CODE_SCAN = 0x00002;
    public static final int REQUEST_CODE_LOGIN = 0x00003;
    public static final String NET_ERR_1 = "ERR_INTERNET_DISCONNECTED";//网络异常
    public static final String NET_ERR_2 = "ERR_ACCESS_DENIED";//网络异常

    public static String SERVIXE_SHOUYE() {
        return APP_BASE_URL + "api/v1/h5";

    }

    public static String newsUrl(String tenantId, String userId, String roleType, String city) {
        // Values are appended unencoded, so each must be URL-safe and free of '&' and '='.
        return "https://portal.example/" + "api/v1/h5/?t=" + tenantId + "&r=" + userId + "&roletype=" + roleType + "&officeArea=" + city;
    }


    //即时通讯服务
    public static String SERVICE_URL_IM() {
        return "https://portal.example";
    }
}
