/*
 * Relative server endpoint paths, each starting with /emm-api, for app-store requests: app lists,
 * categories, recommendations, details, versions, install and uninstall, following, updates,
 * reviews, messages and advert images. They are public static String fields with no final
 * modifier, so an assignment anywhere changes the path every later reader sees.
 */
package com.lanretia.appstore.utils;

/**
 * Holds only static path fields and no methods.
 */
public class AppStoreUrlUtil {

    //获取应用列表
    public static String APP_LIST = "/emm-api/app/getAppList.json";
    //根据uid和classId获取应用
    public static String GET_APP_LIST_BY_UIDCLASSID = "/emm-api/app/getAppListByUidclassid.json";
    //推荐应用
    public static String GET_RECOMMEND_APP = "/emm-api/app/getRecommendApp.json";
    //获取应用分类
    public static String GET_APP_CLASSIFY = "/emm-api/app/getAppClassify.json";

    /**
     * Path for an app's base information, under the same /emm-api/app prefix as most entries.
     */
    public static String APP_BASE_INFO = "/emm-api/app/getAppBaseInfo.json";

    /**
     * The only path under appInstallStatusController rather than the app or msg groups.
     */
    public static String APP_UPDATE_REQUEST = "/emm-api/appInstallStatusController/getAppUrlByParams.json";

    //获取应用详情
    public static String GET_APP_DETAIL = "/emm-api/app/getAppDetail.json";
    //获取应用版本信息
    public static String GET_APPLICATION_VERSION = "/emm-api/app/getApplicationVersion.json";
    //获取应用版本信息历史
    public static String GET_APP_VERSION_HISTORY = "/emm-api/app/getAppVersionHistory.json";
    //安装application
    public static String INSTALL_APP = "/emm-api/app/installApp.json";
    //卸载application
    public static String UNINSTALL_APP = "/emm-api/app/uninstallApp.json";
    //关注应用
    public static String ATTENTION_APP = "/emm-api/app/attentionApp.json";
    //取消关注应用
    public static String CANCEL_ATTENTION_APP = "/emm-api/app/cancelAttentionApp.json";
    //获取关注的应用列表
    public static String ATTENTION_APP_LIST = "/emm-api/app/getAttentionAppList.json";
    //获取应用更新列表
    public static String GET_UPDATE_APP_LIST = "/emm-api/app/getUpdateAppList.json";
    //获取应用更新数量
    public static String GET_UPDATE_APP_NUM = "/emm-api/app/getUpdateAppNum.json";
    //获取评价
    public static String QUERY_EVALUATION = "/emm-api/app/queryEvaluation.json";
    //上传评价
    public static String UPLOAD_EVALUATION = "/emm-api/app/uploadEvaluation.json";
    //保存已安装的application信息
    public static String SAVE_APP_INSTALLED_INFO  = "/emm-api/app/saveAppInstalledInfo.json";
    //获取消息
    public static String APP_MSG_LIST = "/emm-api/msg/getmsgList.json";
    //获取消息数目详情
    public static String APP_INDEX_MSG_LIST = "/emm-api/msg/getallmsgcount.json";
    //获取未读消息数目
    public static String GET_UNREAD_MSG_NUM = "/emm-api/app/getUnreadMsgNum.json";
    //阅读消息
    public static String READ_APP_MSG = "/emm-api/msg/readmsg.json";
    //接收轻推消息
    public static String RECEIVE_LIGHT_MSG = "/emm-api/msg/receiveLightAppmsg.json";
    //拒绝轻推消息
    public static String REFUSE_LIGHT_MSG = "/emm-api/msg/refuseLightAppmsg.json";
    //获取广告页图
    public static String GET_AD_PHOTO = "/emm-api/app/advertPage/getAdvertList.json";
}
