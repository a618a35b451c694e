/*
 * Holds shared string keys for message and app data fields, plus integer codes telling an app
 * install from an uninstall.
 */
package com.lanretia.base.entity;

public class EMMCommonManager {

    public static final String EMM_DATA_TITLE = "title";

    public static final String EMM_DATA_CONTENT = "content";

    public static final String EMM_DATA_TYPE = "type";

    public static final String EMM_MSG_TYPE = "msgtype";


    public static final String EMM_APP_CODE = "appcode";

    public static final String EMM_BACKUP_APP_CODE = "backupAppCode";

    public static final String EMM_APP_NAME = "appname";

    public static final String EMM_APP_PARAM = "param";


    /**
     * Only the codes 1 and 2 are defined here.
     */
    public static final int TYPE_INSTALL_APP = 1;

    public static final int TYPE_UNINSTALL_APP = 2;


}
