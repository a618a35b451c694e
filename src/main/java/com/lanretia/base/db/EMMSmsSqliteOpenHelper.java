/*
 * Opens the emm_sms_db.db database at schema version 1 through SQLiteOpenHelper, which calls
 * onCreate when the file is new and onUpgrade when the stored version is lower; both pass the work
 * to EMMORMOpenHelper.
 */
package com.lanretia.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * EMM短信数据库管理类
 */
public class EMMSmsSqliteOpenHelper extends SQLiteOpenHelper {


    public EMMSmsSqliteOpenHelper(Context context) {
        super(context, "emm_sms_db.db", null, 1);
    }

    /**
     * @param context,上下文
     * @param name，数据库名称
     * @param factory
     * @param version，数据库版本，必须大于且等于1
     */
    public EMMSmsSqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                  int version) {
        super(context, name, factory, version);
    }

    /**
     * 初次获取数据库实例是执行该方法，并在次方法中创建需要用到的表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        EMMORMOpenHelper.createTables(db);
    }

    /**
     * 数据库版本发生变化时，执行该方法来更新数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int whichVersion, int currentVersion) {
        // The version numbers are not used; each upgrade runs the same rename, recreate and copy
        // on every name from getTableNames.
        EMMORMOpenHelper.upgradeTables(db, EMMSmsTableOpenHelper.getTableNames());
    }
}
