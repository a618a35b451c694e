package com.lanretia.secure.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Static front for EMMDBHelper. Every call goes through getInstance(ctx), so ctx matters only on
 * the first call.
 */
public class EMMDBHelperUtil {

	/**
	 * 初始化Sqlite管理类
	 * @param ctx
	 * @param pwd
	 */
	public static void init(Context ctx,String pwd){
		// Call this before any other method here, because the password is used when the database
		// first opens.
		EMMDBHelper.getInstance(ctx).init(pwd);
	}
    /**
     * 得到数据库查询的句柄
     * @param ctx
     * @return
     */
    public static SQLiteDatabase getDatabase(Context ctx){
		return EMMDBHelper.getInstance(ctx).getDatabase();
	}

    /**
     * 关闭Sqlite句柄
     * @param ctx
     */
	public static void close(Context ctx) {
		 EMMDBHelper.getInstance(ctx).close();
	}

    /**
     * 更新Sqlite
     * @param ctx
     * @param table
     * @param values
     * @param whereClause
     * @param whereArgs
     * @return
     */
	public static int update(Context ctx,String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		// Returns -1 if the update throws; the same applies to insert and delete.
		return EMMDBHelper.getInstance(ctx).update(table, values, whereClause, whereArgs);
	}

    /**
     * 数据插入Sqlite
     * @param ctx
     * @param table
     * @param nullColumnHack
     * @param values
     * @return
     */
	public static long insert(Context ctx, String table, String nullColumnHack,
			ContentValues values) {
		return EMMDBHelper.getInstance(ctx).insert(table, nullColumnHack, values);
	}
	
	
	/**
	 * 删除Sqlite
	 * @param ctx
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public static int delete(Context ctx,String table, String whereClause,
			final String[] whereArgs) {
		return EMMDBHelper.getInstance(ctx).delete(table, whereClause, whereArgs);
	}

    /**
     * 数据查询Sqlite
     * @param ctx
     * @param sql
     * @param whereArgs
     * @return
     */
	public static List<Map<String, String>> select(Context ctx,String sql,
			String[] whereArgs) {
		// Returns an empty list on failure. Keys are lower-case column names.
		return EMMDBHelper.getInstance(ctx).select(sql, whereArgs);
	}
}
