/*
 * Wraps one SQLCipher-encrypted database, emm.db, behind a lazily created, process-wide helper. A
 * caller first sets the password with init. After that, every update, insert, delete and select
 * goes through getDatabase, which opens the writable connection once with that password and then
 * reuses it. Each write runs in its own transaction and returns -1 instead of throwing. select
 * turns the cursor into a list of row maps keyed by lowercase column name. close releases the
 * connection and drops the singleton, so the next getInstance builds a fresh helper.
 */
package com.lanretia.secure.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class EMMDBHelper extends SQLiteOpenHelper {
	/**
	 * 数据库版本号，默认为1
	 */
	public final static int DATABASE_VERSION = 1;
	/**
	 * 数据库名称
	 */
	public final static String DATABASE_NAME = "emm.db";	
	/**
	 * SQlite管理单例
	 */
	private static volatile EMMDBHelper helper;
	/**
	 * 数据上下文
	 */
	private Context context;
	/**
	 * 数据连接
	 */
	private SQLiteDatabase db;
	/**
	 * SQlite密码
	 */
	private String mPassword;
	
	private static final String TAG = "EMMDBHelper";
	/**
	 * SQLiteOpenHelper构造函数
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	protected EMMDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	/**
	 * 动态获取数据库密码，在登陆之前进行调用
	 * @param pwd
	 */
	protected void init(String pwd){
		this.mPassword = pwd;
	}
	
	/**
	 * Opens the connection only on the first call, using the password stored by init. If opening
	 * throws, the error is logged and null is returned; db stays null, so the next call tries
	 * again. Being synchronized keeps two threads from opening two connections on the same helper.
	 */
	protected synchronized SQLiteDatabase getDatabase(){
		try {
			if(db == null){
				db = getWritableDatabase(mPassword);
			}		
		} catch (Exception e) {
			DebugLogger.log(EMMLogLevel.ERROR,
                    EMMDBHelper.class.getSimpleName(), e);
		}		
		return db;
	}

	/**
	 * 获得Sqlite的管理实例
	 * @param cx
	 * @return
	 */
	protected static EMMDBHelper getInstance(Context cx) {
		// Double-checked locking on the volatile field creates the helper once. The Context passed
		// on that first call is kept, and later contexts are ignored until close clears the field.
		if (helper == null) {
			synchronized (EMMDBHelper.class) {
				if (helper == null) {
					helper = new EMMDBHelper(cx, DATABASE_NAME, null, DATABASE_VERSION);	
				}
			}
		}
		return helper;
	}

	/**
	 * 关闭数据源：回收资源
	 */
	@Override
	public void close() {
		try {
            if (db != null) {
                db.close();
			}
			db = null;
			// Clearing the singleton means the next getInstance creates a helper with no password
			// set, so init has to be called again before any read or write.
			helper = null;
		} catch (Exception e) {
		}
		super.close();
	}
	
	/**
	 * 创建数据库
	 * @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	
	/**
	 * 数据库升级方法
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 更新数据库表信息
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {	
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return -1;
		}
		int result = -1;
		// endTransaction commits only if setTransactionSuccessful ran first, so an exception from
		// the update rolls back any partial change.
		db.beginTransaction();
		try {
			result = db.update(table, values, whereClause, whereArgs);
			db.setTransactionSuccessful();	
		} catch (Exception e) {
			// -1 covers both "no database" and "update threw". A successful call returns the
			// number of rows changed, which may be 0.
			result = -1;
		} finally{
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * 插入数据库表信息
	 * @param table
	 * @param nullColumnHack
	 * @param values
	 */
	protected long insert(String table, String nullColumnHack, ContentValues values) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return -1;
		}
        long result = -1;
		db.beginTransaction();
		try {
			// db.insert already returns the new row id, or -1 when the row is not inserted; the
			// catch maps thrown errors to the same -1.
			result = db.insert(table, nullColumnHack, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			result = -1;
		} finally{
			db.endTransaction();	
		}
		return result;
	}
	
	/**
	 * 删除数据库表信息
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 */
	protected int delete(final String table, final String whereClause, final String[] whereArgs) {	
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return -1;
		}
        int result = -1;
		db.beginTransaction();
		try {
			// Returns the number of rows removed; a null whereClause removes every row in the
			// table.
			result = db.delete(table, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			result = -1;
		} finally{
			db.endTransaction();
		}		
		return result;	
	}

	/**
	 * 查询得到结果集
	 * @param sql
     * @param whereArgs
	 * @return
	 */
	protected List<Map<String, String>> select(String sql, String[] whereArgs) {
		List<Map<String, String>> result = null;
		try {
			SQLiteDatabase db = getDatabase();
			// If getDatabase returned null, rawQuery throws here and the catch returns an empty
			// list, the same result as a query with no rows.
			Cursor cursor = db.rawQuery(sql, whereArgs);			
			result = convertResultSetToList(cursor);
		} catch (Exception e) {
			result = new ArrayList<>();
		}
		return result;
	}	
	
	/**
	 * 将数据库查询的结果集转化为List对象
	 * @param cursor
	 * @return 转换后的List对象
	 */
	protected static List<Map<String, String>> convertResultSetToList(Cursor cursor) {
		List<Map<String, String>> list = new ArrayList<>();
		try {		
			int columnCount = cursor.getColumnCount();
			Map<String, String> map;
			while( cursor.moveToNext() ) {
				map = new HashMap<>();
				for (int i = 0; i < columnCount; i++) {
					// Columns whose value is SQL NULL get no entry, so a missing key in a row map
					// means NULL.
					if (cursor.getString(i) != null) {
						String key = cursor.getColumnName(i);
						String value =  cursor.getString(cursor.getColumnIndex(key));
						// Keys are lowercased, so a column UserId appears as userid, and two
						// columns that differ only in case overwrite each other.
						map.put(key.toLowerCase(),value);
					}
				}
				list.add(map);
			}
			cursor.close();
		} catch (Throwable ex) {
			// The error is logged and the rows read before it are still returned.
			Log.e("log.log", "convertResultSetToList error");
		}
		return list;
	}
}
