/*
 * Rebuilds SQLite tables during an upgrade while keeping their rows. upgradeTables renames each
 * listed table to a temp_ copy, calls createTables to create the current schema, copies rows
 * across using the column list that getColumnNames reads from each copy, then drops the copies.
 * All of it runs inside one transaction on the caller's database. The caller must therefore pass
 * only names of tables that exist and that createTables recreates.
 */
package com.lanretia.base.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class EMMORMOpenHelper {

    /**
     *  创建sqlist表
     */
    public static void createTables(SQLiteDatabase db) {
        // Only the SMS detail table is created here, so upgradeTables can restore rows only for
        // tables this statement creates.
        db.execSQL(EMMSmsTableOpenHelper.EMM_SMS_DETAIL_TABLE_SQL);
    }

    /**
     * 数据库升级
     */
    public static void upgradeTables(SQLiteDatabase db, String[] tableNames) {
        //修改表名
        String command = "ALTER TABLE ";
        //修改表名语句后面回接的语句
        String subString = " RENAME TO ";
        // Any exception skips setTransactionSuccessful, so endTransaction rolls back every rename,
        // copy and drop. The error is printed and rethrown, and the old tables stay as they were.
        try {
            //开启事务
            db.beginTransaction();
            //所有表名前加temp_
            for (String table : tableNames) {
                // For example, emmSmsDetail is moved aside as temp_emmSmsDetail, which frees its
                // name for the new schema.
                String temTableName = "temp_" + table;
                //执行将所有的表名修改
                db.execSQL(command + table + subString + temTableName);
            }

            // 创建新的数据表
            createTables(db);
            //迭代修改好的表，并将数据传输到新表
            for (String table : tableNames) {
                // The column list comes from the old copy, so every old column must still exist in
                // the new table, or the INSERT fails and the whole upgrade rolls back.
                String temTableName = "temp_" + table;
                //获取临时表的所有字段名称
                final String columns = getColumnNames(db, temTableName);
                //执行字段名称的信息迁移到新表
                db.execSQL("INSERT INTO " + table + " (" + columns + ")  SELECT "
                        + columns + " FROM " + temTableName);
            }

            //删除所有临时表
            for (String table : tableNames) {
                final String tableName = "temp_" + table;
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
            }

            //设置事务处理成功，不设置会自动回滚不提交
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            //处理错误
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            //处理异常
            e.printStackTrace();
            throw e;
        } finally {
            //结束事务
            db.endTransaction();
        }
    }


    /**
     * 获取所有列标题
     */
    public static String getColumnNames(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        StringBuffer nameBuffer = null;
        try {
            nameBuffer = new StringBuffer();
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (null != cursor) {
                int nameColumnIndex = cursor.getColumnIndex("name");
                if (-1 == nameColumnIndex) {
                    return null;
                }
                String item = null;
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Each name is followed by a comma, so columns id and body build "id,body,"
                    // before the last comma is removed below.
                    item = cursor.getString(nameColumnIndex) + ",";
                    nameBuffer.append(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }
        // 去掉末尾的逗号
        nameBuffer.deleteCharAt(nameBuffer.length() - 1);
        return nameBuffer.toString();
    }
}
