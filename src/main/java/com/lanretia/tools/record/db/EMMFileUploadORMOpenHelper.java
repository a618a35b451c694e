package com.lanretia.tools.record.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * @Description 功能描述 : 文件上传数据库管理者
 */
public class EMMFileUploadORMOpenHelper {


    /**
     * 创建表
     */
    public static void createTables(SQLiteDatabase db) {
        db.execSQL(EMMFileUploadTableOpenHelper.EMM_FILE_UPLOAD_TABLE_SQL);
        db.execSQL(EMMFileUploadTableOpenHelper.EMM_GPS_TABLE_SQL);
    }


    /**
     * All steps share one transaction. setTransactionSuccessful is reached only if every step
     * succeeds, so any failure rolls all changes back and the exception is printed, not thrown.
     */
    public static void upgradeTables(SQLiteDatabase db, String[] tableNames) {
        try {
            //开启事务
            db.beginTransaction();
            //1.把表名改为中间表
            for (String tableName : tableNames) {
                String tempName = "temp_" + tableName;
                // Every listed table is renamed before createTables runs, so its "if not exists"
                // statements rebuild them while unlisted tables are left as they are.
                db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempName);
            }

            //2.创建新表： 用以前的表名创建
            createTables(db);

            //3. 把老表中的数据转移到新表
            for (String tableName : tableNames) {
                //a temp_老表中所有字段

                String tempName = "temp_" + tableName;
                String columnNames = getColumnNames(db, tempName);
                // Copies only the columns the old table had. Each must still exist in the new
                // schema, and columns added since stay null.
                db.execSQL("INSERT INTO " + tableName + " (" + columnNames + ")  SELECT " + columnNames + " FROM " + tempName);
            }
            //4. 删除掉临时表
            for (String tableName : tableNames) {
                String tempName = "temp_" + tableName;
                db.execSQL("DROP TABLE IF EXISTS " + tempName);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 5. 提交事务,结束事务
            db.endTransaction();
        }

    }
    /**
     * 从db表中取得拼接好的字符串，以便从临时表到新表的复制
     */
    public static String getColumnNames(SQLiteDatabase db, String tempTableName) {
        Cursor cursor = null;
        StringBuffer buffer = null;
        try {
            buffer = new StringBuffer();
            cursor = db.rawQuery("PRAGMA table_info(" + tempTableName + ")", null);
            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex("name");
                if (-1 == columnIndex) {
                    return null;
                }
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                        .moveToNext()) {

                    String name = cursor.getString(columnIndex) + ",";
                    buffer.append(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Drops the trailing comma, e.g. "emm_file_id,emm_file_size," becomes
        // "emm_file_id,emm_file_size".
        return buffer.deleteCharAt(buffer.length() - 1).toString();
    }
}
