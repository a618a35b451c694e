package com.lanretia.tools.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanretia.base.entity.EMMProductType;
import com.lanretia.base.util.EMMInitSettingUtil;

/**
 * @Description 功能描述 : 文件上传数据库扩展类
 */
public class EMMFileUploadSqliteOpenHelper extends SQLiteOpenHelper {


    public EMMFileUploadSqliteOpenHelper(Context context) {
        // The schema version is 2 for the ABC product type and 1 otherwise. onUpgrade runs only
        // when this number is above the stored one.
        super(context, "emm_file_upload_db.db", null, EMMProductType.ABC.getValue() == EMMInitSettingUtil.getInstance().getInitSettings().getEMMProductType() ? 2 : 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EMMFileUploadORMOpenHelper.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EMMFileUploadORMOpenHelper.upgradeTables(db, EMMFileUploadTableOpenHelper.getTableNames());
    }
}
