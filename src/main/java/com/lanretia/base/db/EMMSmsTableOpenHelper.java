/*
 * Holds the table name list and the create statement; "emmSmsDetail" appears in both and in
 * EMMSmsDBUtil's queries, so they must change together.
 */
package com.lanretia.base.db;

/**
 * 数据库表管理类
 */
public class EMMSmsTableOpenHelper {

    /**
     * 获取所有的表名
     */
    public static String[] getTableNames() {
        return new String[]{
                "emmSmsDetail",
        };
    }

    /**
     * emm_sms_id is the autoincrement key; every other column, including the date and the read
     * flag, is text.
     */
    public static final String EMM_SMS_DETAIL_TABLE_SQL = "create table if not exists " + "emmSmsDetail" + " ("
            + "emm_sms_id integer primary key autoincrement ,"
            + "emm_sms_name text ,"
            + "emm_sms_address text ,"
            + "emm_sms_body text ,"
            + "emm_sms_date text ,"
            + "emm_sms_type text ,"
            + "emm_sms_thread_id text, "
            + "emm_sms_isread text "
            + " )";
}
