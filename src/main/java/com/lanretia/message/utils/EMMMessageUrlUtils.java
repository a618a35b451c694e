package com.lanretia.message.utils;

/**
 * 消息接口地址
 */

public class EMMMessageUrlUtils {

    /**
     * 查询消息
     */
    public static String MSG_SEARCH = "/emm-api/msg/getmsgList.json";
    /**
     * 按时间排序获取消息
     */
    public static String MSG_SORT_BY_TIME = "/emm-api/msg/viewMsgListByTime.json";
    /**
     * 按app排序获取消息
     */
    public static String MSG_SORT_BY_APP = "/emm-api/msg/getallmsgcount.json";

    /**
     * 消息阅读(读)
     */
    public static String MSG_READ = "/emm-api/msg/readmsg.json";

    /**
     * 删除信息(删)
     */
    public static String MSG_DELETE = "/emm-api/msg/msgLogicDelete.json";


}
