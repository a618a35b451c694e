/*
 * Central table of string and int constants shared across the app: network and JSON field keys,
 * SharedPreferences file names, cache keys, Android broadcast action names, request-type and page
 * identifiers, relative server paths, and service init states. Everything here is a compile-time
 * constant except FILE_PATH, which calls Environment and is computed when the class is
 * initialized. The values are wire or storage identifiers, so a value must match exactly wherever
 * it is written or compared; changing one here affects every reader and writer at once.
 */
package cn.com.pelrara.mobileparklibs.constance;

import android.os.Environment;

public class Constant {

    /**
     * Built from the File returned by Environment.getExternalStorageDirectory, converted to its
     * path string, with /MobilePark appended. Only this field forces class initialization, because
     * the literal constants are inlined into callers at compile time.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/MobilePark";

    // Net Key
    public static final String KEY_SERVER_URL = "KEY_SERVER_URL";
    /**
     * The value equals the name, unlike KEY_DATA and the other lower-case JSON keys below.
     * KEY_SERVER_URL and SERVER_URL are also distinct strings, so they cannot be used
     * interchangeably as keys.
     */
    public static final String KEY_APP_KEY = "KEY_APP_KEY";
    public static final String KEY_DATA = "data";
    /**
     * Has the same value, "result", as RESULT further down, so both name one key: a map or JSON
     * object written with one is read by the other.
     */
    public static final String KEY_RESULT = "result";
    /**
     * Has the same value, "message", as PAGE_MESSAGE. The two are the same string even though one
     * is a key and the other a page name.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_WEATHER_INFO = "weatherinfo";
    public static final String KEY_COORDY = "KEY_COORDY";
    public static final String KEY_COORDX = "KEY_COORDX";
    public static final String KEY_CURWEARHER = "KEY_CURWEARHER";
    public static final String KEY_PARK_ID = "parkID";

    /**
     * Intent action strings. An IntentFilter or action comparison matches only the full exact
     * string, so sender and receiver must both use these constants.
     */
    public static final String BROADCAST_MAP_DOWNLOAD_SUCCESS = "cn.com.pelrara.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS";
    public static final String BROADCAST_MAP_DOWNLOAD_FAIL = "cn.com.pelrara.mobilepark.BROADCAST_MAP_DOWNLOAD_FAIL";
    public static final String BROADCAST_MAP_CHECK_FAIL = "cn.com.pelrara.mobilepark.BROADCAST_MAP_CHECK_FAIL";
    public static final String BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE = "cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE";
    public static final String BROADCAST_LOGOUT_FOR_ALL = "cn.com.pelrara.mobilepark.BROADCAST_LOGOUT_FOR_ALL";
    public static final String BROADCAST_CODE = "broadcastCode";
    /**
     * MD5 checksum keys used to tell whether a stored map or page download has changed.
     */
    public static final String KEY_MAP_MD5 = "map_md5";

    /**
     * 保存页面下载地址MD5码
     */
    public static final String KEY_PAGE_MD5 = "page_md5";
    public static final String KEY_MAP_URL = "map_url";
    public static final String KEY_APP_ID = "appID";

    // SharedPreferences
    public static final String SP_USER_INFO = "SP_USER_INFO";
    /**
     * SharedPreferences file names. Changing a value makes the app open a different, empty
     * preferences file, and data stored under the old name is no longer read.
     */
    public static final String SP_CACHE = "SP_CACHE";
    public static final String SP_APK = "SP_APK";
    public static final String SP_FINDCAR = "SP_FINDCAR";
    public static final String SP_SYSCONFIG = "SP_SYSCONFIG";

    // Cache
    public static final String KEY_LOGIN = "login";
    /**
     * Cache keys. Renaming a value orphans entries already saved under the old key.
     */
    public static final String KEY_APP_USER_ID = "appUserID";
    public static final String KEY_SHARE_USER_ID = "shareUserID";
    public static final String KEY_TO_APP_USER_ID = "toAppUserID";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_AUTH_TYPE_ID = "authTypeID";
    /**
     * The stored key is "userInfo", not a form of the constant's name, so search by value when
     * tracing where it is read.
     */
    public static final String KEY_AUTH_INFO = "userInfo";
    public static final String KEY_PLATE = "plate";


    public static final String KEY_USER_ID = "userID";
    public static final String KEY_APP_USER = "appUser";
    public static final String KEY_APP_FREE_PASSWORD = "appFreePassword";
    /**
     * The value is "appSignUrl", which differs from the constant name.
     */
    public static final String KEY_ZFB_APP_FREE_SIGN = "appSignUrl";
    public static final String KEY_PAGE_VERSION = "pageVersion";
    public static final String KEY_PAGE_VERSION_NEW = "pageVersionNew";
    public static final String KEY_IMAGE = "img";
    public static final String KEY_ACCURACY = "accuracy";
    public static final String KEY_SDK_SCHEME = "schemeHeader";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_PARK_GUIDANCE = "ParkGuidance";
    public static final String KEY_LAST_SEARCH_CITY = "lastCity";
    public static final String KEY_PARKINGSPACE_CODE = "parkingSpaceCode";

    /**
     * Location and parking-guidance field keys, all lower camel case, unlike the upper-case KEY_
     * constants that surround them.
     */
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_DISTRICT = "district";
    public static final String KEY_IS_REQUEST_LOCATION = "isRequestLocation";
    public static final String KEY_SCANSPAN = "scanSpan";
    public static final String KEY_DIRECTION = "direction";
    public static final String KEY_POINT_LIST = "pointList";
    public static final String KEY_LAST_DISTRICT = "lastDistrict";
    public static final String KEY_LONGRENT = "longRent";
    public static final String KEY_ISPRESENCE = "isPresence";
    public static final String KEY_PARK_ENTRANCE_POINT = "parkEntrancePoint";
    public static final String KEY_PARKING_SPACE_POINT = "parkingSpacePoint";
    public static final String KEY_CURRENT_POINT = "currentPoint";
    public static final String KEY_PARKSPACE_AUTH_LIST = "parkSpaceAuthList";
    public static final String KEY_RESERVED_PARKING_SPACE_LIST = "reservedParkingSpaceList";
    public static final String KEY_PROBE_LIST = "probelist";
    public static final String KEY_PARKSPACE_LIST = "parkspaceList";
    public static final String KEY_TRAFFICCONTROLSRULE = "KEY_TRAFFICCONTROLSRULE";

    public static final String KEY_QR_LAST = "qr_last";
    public static final String KEY_GUIDANCE_LAST = "guidance_last";
    public static final String KEY_FEATURE_LAST = "feature_last";
    public static final String KEY_MAPPOINT_LAST = "mapPoint_last";
    public static final String KEY_FINDCAR_INFO = "KEY_FINDCAR_INFO";

    /**
     * These values end in an underscore, unlike most keys here. Any key built by appending text to
     * them keeps that underscore as the separator.
     */
    public static final String KEY_GUIDANCE_LAST_ = "KEY_GUIDANCE_LAST_";
    public static final String KEY_GUIDANCE_LAST_VERSION_ = "KEY_GUIDANCE_LAST_VERSION_";
    public static final String KEY_FINDCAR_MAP_DOWN_OK_ = "KEY_FINDCAR_MAP_DOWN_OK_";

    public static final String KEY_FINDCAR_CURRENT_MAP_VERSION_ = "KEY_FINDCAR_CURRENT_MAP_VERSION_";
    public static final String KEY_FINDCAR_NEW_MAP_VERSION_ = "KEY_FINDCAR_NEW_MAP_VERSION_";

    /**
     * KEY_FIND_PAGE_URL ("page_url") and KEY_PAGE_URL ("pageURL") are different strings and
     * address different entries.
     */
    public static final String KEY_FIND_PAGE_URL = "page_url";
    public static final String KEY_FINDCAR_PARKID = "KEY_FINDCAR_PARKID";
    public static final String KEY_FINDCAR_PHOTO_PATH = "KEY_FINDCAR_PHOTO_PATH";


    /**
     * Plain lower camel case list keys, separate from the underscore-suffixed
     * KEY_FINDCAR_MAP_FEATURE_ and KEY_FINDCAR_MAP_POINT_ further down.
     */
    public static final String KEY_MAP_POINT_LIST = "mapPointList";
    public static final String KEY_FEATURE_LIST = "featureList";
    //正对泊位2DCodePoint数据
    public static final String KEY_FINDCAR_2DCODE_POINT_ = "KEY_FINDCAR_2DCODE_POINT_";
    //正对泊位BLEPoint数据
    public static final String KEY_FINDCAR_BLE_ = "KEY_FINDCAR_BLE_";
    //当前停车场地图2DCodePoint数据版本号
    public static final String KEY_FINDCAR_CURRENT_MAP_2DCODE_VERSION_ = "KEY_FINDCAR_CURRENT_MAP_2DCODE_VERSION_";
    //当前停车场地图biz数据版本号
    public static final String KEY_FINDCAR_CURRENT_MAP_DATA_VERSION_ = "KEY_FINDCAR_CURRENT_MAP_DATA_VERSION_";
    //当前停车场地图Ble数据版本号
    public static final String KEY_FINDCAR_CURRENT_BLE_VERSION_ = "KEY_FINDCAR_CURRENT_BLE_VERSION_";
    //当前停车场地图Feature数据版本号
    public static final String KEY_FINDCAR_CURRENT_MAP_FEATURE_VERSION_ = "KEY_FINDCAR_CURRENT_MAP_FEATURE_VERSION_";
    //当前停车场地图Point数据版本号
    public static final String KEY_FINDCAR_CURRENT_MAP_POINT_VERSION_ = "KEY_FINDCAR_CURRENT_MAP_POINT_VERSION_";
    //当前用户账户是否已经下载过Biz数据
    public static final String KEY_FINDCAR_MAP_DATA_DOWN_OK_ = "KEY_FINDCAR_MAP_DATA_DOWN_OK_";
    public static final String KEY_PAGE_URL = "pageURL";

    public static final String KEY_FINDCAR_MAP_FEATURE_ = "KEY_FINDCAR_MAP_FEATURE_";
    public static final String KEY_FINDCAR_MAP_POINT_ = "KEY_FINDCAR_MAP_POINT_";


    /**
     * Mixed case, "isFROMMAIN", must be matched exactly, since string keys are case sensitive.
     */
    public static final String KEY_ISFROM_MAIN = "isFROMMAIN";

    /**
     * Lower-case method names. A case-sensitive equals against "POST" or "GET" would not match
     * these values.
     */
    public static final String POST = "post";
    public static final String GET = "get";

    public static final String GET_FILE = "getFile";


    /**
     * Request-type identifiers under the cn.com.pelrara.mobilepark.server prefix. TYPE, METHOD and
     * URL below are the keys under which the type, method and url travel.
     */
    public static final String TYPE_SIMPLE_REQUEST = "cn.com.pelrara.mobilepark.server.TYPE_SIMPLE_REQUEST";
    public static final String TYPE_WEATHERCITY = "cn.com.pelrara.mobilepark.server.TYPE_WEATHERCITY";

    public static final String TYPE = "SERVICE_TYPE";
    public static final String METHOD = "method";
    public static final String URL = "url";

    // 服务
    public static final String RESULT = "result";
    /**
     * Init states ordered -1, 0, 1: failure, in progress, success.
     */
    public static final int INIT_FAILURE = -1;
    public static final int INITING = 0;
    public static final int INIT_SUCCESS = 1;

    /**
     * Its prefix differs from the cn.com.pelrara.mobilepark actions, so a prefix check on those
     * would not match it. Any filter or comparison must use this exact string.
     */
    public static final String TYPE_CANCEL_REQUEST = "cn.com.pelrara.sellmanager.client.TYPE_CANCEL_REQUEST";


    /**
     * Key name whose value equals the constant name, kept apart from the broadcast actions that
     * follow.
     */
    public static final String LAST_USED_VERCODE = "LAST_USED_VERCODE";
    // 发送通用getfile返回广播
    public static final String BROADCAST_GET_QRCODEBYURL = "cn.com.pelrara.mobilepark.BROADCAST_GET_QRCODEBYURL";
    //发送可用券getfile 的广播
    public static final String BROADCAST_GET_QRCODEBYURL_FOR_COUPON = "cn.com.pelrara.mobilepark.BROADCAST_GET_QRCODEBYURL_FOR_COUPON";
    // 发送获取map.xml的广播
    public static final String BROADCAST_GET_MAP_VERSION = "cn.com.pelrara.mobilepark.BROADCAST_GET_MAP_VERSION";
    // 获取停车场point广播
    public static final String BROADCAST_GET_MAP_POINT = "cn.com.pelrara.mobilepark.BROADCAST_GET_MAP_POINT";
    // 获取2DcodePoint广播
    public static final String BROADCAST_GET_2DCODE_POINT = "cn.com.pelrara.mobilepark.BROADCAST_GET_2DCODE_POINT";
    // 获取FeatureListPoint广播
    public static final String BROADCAST_GET_MAP_FEATURE = "cn.com.pelrara.mobilepark.BROADCAST_GET_MAP_FEATURE";
    // 获取BLEListPoint广播
    public static final String BROADCAST_GET_BLE = "cn.com.pelrara.mobilepark.BROADCAST_GET_BLE";
    //获取用户所在停车场的biz数据
    public static final String BROADCAST_FIND_CAR_DOWN_MAP = "cn.com.pelrara.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP";
    //获取用户所在停车场的biz数据并生成最短路径等
    public static final String BROADCAST_FIND_CAR_DOWN_MAP_DATA = "cn.com.pelrara.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP_DATA";


    /**
     * Page identifiers. PAGE_PARK_LIST ("parklist") and PAGE_PARK_LIST2 ("park_list") differ only
     * by the underscore and are distinct values.
     */
    public static final String PAGE_FEE = "fee";
    public static final String PAGE_VISIT = "visit";

    public static final String PAGE_INDEX = "index";
    public static final String PAGE_PROXY = "proxy";
    public static final String PAGE_MESSAGE = "message";
    public static final String PAGE_MY_CAR = "mycar";
    public static final String PAGE_FEE_QUERY_PLATE = "fee_query_plate";
    public static final String PAGE_HZ_FEE = "hz_fee";
    public static final String PAGE_HZ_SIGN = "hz_sign";
    public static final String PAGE_MYBILL = "mybill";
    public static final String PAGE_SPACE = "space";
    public static final String PAGE_PARK_LIST = "parklist";
    public static final String PAGE_PARK_LIST2 = "park_list";

    public static final String PAGE_HZ_HOME = "hz_sdk_homepage";

    public static final String PAGE_RENT_LIST = "rentlist";

    /**
     * The value of each of these keys equals its name, so they can be confused with the similarly
     * named KEY_SERVER_URL, whose value is also its own name.
     */
    public static final String PASSWORD_MIN_LENGTH = "PASSWORD_MIN_LENGTH";
    public static final String SERVER_URL = "SERVER_URL";
    public static final String USER_PASSWORD = "USER_PASSWORD";

    /**
     * "MD5" is also the standard algorithm name that java.security.MessageDigest.getInstance
     * accepts.
     */
    public static final String MD5 = "MD5";

    /**
     * This action lacks the BROADCAST_ segment that the other cn.com.pelrara.mobilepark action
     * values carry, so it must be matched by its exact string.
     */
    public static final String BROADCAST_UPDATE_CITYINFO = "cn.com.pelrara.mobilepark.UPDATE_CITYINFO";
    /**
     * Relative paths starting with "/". Appending them to a base URL that already ends in "/"
     * yields a double slash.
     */
    public static final String URL_SET_TOTAL = "/api/service/setTotal";
    public static final String URL_GET_LOGIN_FOR_THIRD = "/public/loginForThird";
    public static final String URL_GET_TOKEN = "/h5/gettoken";
    //微信支付结果广播消息动作
    public static final String BROADCAST_WX_PAY_FINISH = "cn.com.pelrara.mobilepark.BROADCAST_WX_PAY_FINISH";


    // 定位部分
    public static final String SP_LOCATE_CITY = "SP_LOCATE_CITY";

    /**
     * Plain lower-case key, "authorized".
     */
    public static final String KEY_AUTHORIZED = "authorized";
}
