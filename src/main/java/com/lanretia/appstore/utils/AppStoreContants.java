/*
 * Shared constants for the app store: integer download state codes, string status and app type
 * codes, sort field names, page size, message flags and network type codes. Values from different
 * groups overlap; for example "4" is both the uninstalled status and the light app plugin type, so
 * compare a value only with its own group.
 */
package com.lanretia.appstore.utils;

/**
 * 应用商店常量
 */
public class AppStoreContants {

    /**
     * app key
     */
    public static final String APP_KEY = "app_key";

    /**
     * app包体下载完成
     */
    public static final int DOWNLOAD_FINISH = 1;

    /**
     * app包体下载开始
     */
    public static final int DOWNLOAD_START = 2;

    /**
     * app包体下载中...
     */
    public static final int DOWNLOAD_ING = 3;

    /**
     * app包体停止下载或下载暂停
     */
    public static final int DOWNLOAD_STOP = 4;

    /**
     * app状态未获取到
     */
    public static final int DOWNLOAD_ERROR = 5;

    /**
     * app包体未找到
     */
    public static final int DOWNLOAD_NOT_FOUND = 6;

    /**
     * 补丁包合并
     */
    public static final int PATCH_MERGING = 7;

    /**
     * A string, so it is not interchangeable with the integer download codes above even where the
     * digits match.
     */
    public static final String STATUS_GO_BACK = "5";

    /**
     * 应用商店分页加载每页数量
     */
    public static final int ROWS = 10;

    // 应用商店tab分类排序条件
    // 按应用名称
    public static final String ORDER_CONDITION_APPNAME = "appname";

    // 按下载量
    public static final String ORDER_CONDITION_DOWNLOAD_COUNTS = "downloadcount";

    // 最近发布
    public static final String ORDER_CONDITION_PUBLISHTIME = "publishtime";

    // 按评论评分
    public static final String ORDER_CONDITION_SCORE = "score";

    /**
     * App status strings: this one, the three below and STATUS_NOT_UPDATE further down together
     * cover the values 0 through 4.
     */
    public static final String STATUS_UN_INSTALL = "4";// 未安装

    public static final String STATUS_ATTENDTIONED = "1";// 已关注

    public static final String STATUS_UPDATE = "2";// 需升级

    public static final String STATUS_UN_ATTENDTION = "0";// 未关注

    public static final String ACTION_RECEIVE_MESSAGE = "com.velnevik.leagsoft.emm.RECEIVE_MESSAGE";

    // 应用记录状态 卸载
    public static final String APP_HISTORY_UNINSTALL = "0";

    // 安装
    public static final String APP_HISTORY_INSTALL = "1";

    // 升级
    public static final String APP_HISTORY_UPDATE = "2";

    public static final int MSG_SYSTEM = 0;

    /**
     * Read state is stored as the single letters t and f rather than as a boolean.
     */
    public static final String MSG_READ = "t";

    public static final String MSG_UNREAD = "f";

    public static final String MESSAGE_POSTFIX = "EMM_MESSAGE";

    public static final String STATUS_NOT_UPDATE = "3";// 关注,未更新
    // 应用类型
    public static final String APP_NATIVE = "1";//原生应用
    public static final String APP_LIGHT = "2";//轻应用
    public static final String APP_LIGHT_OFFLINE = "3";//轻应用离线包
    public static final String APP_LIGHT_PLUGIN = "4";//轻应用插件
    public static final String APP_EXTEND = "6";//扩展应用
    public static final String APP_INDEPENDENT = "7";//独立APP应用

    // 首页更新界面tab的位置
    public static final int UPDATE_TAB_INDEX = 2;

    // 网络类型(1:隧道,2:网关,3:VPN,4:公网)
    public static String NETWORK_TYPE_TUNNEL = "1";
    /**
     * Like NETWORK_TYPE_TUNNEL above, these are static but not final, so they can be reassigned at
     * run time, and other code reads whatever value is current.
     */
    public static String NETWORK_TYPE_GATEWAY = "2";
    public static String NETWORK_TYPE_VPN = "3";
    public static String NETWORK_TYPE_INTERNET = "4";

    // 虚拟加载模式
    public static final String LOAD_MODEL_VIRTUAL = "1";
}
