/*
 * Stores and reads SMS records in the emmSmsDetail table of a local SQLite database, held by a
 * single process-wide instance. getInstance creates that instance and its open helper on the first
 * call, and every later call returns it whatever context is passed. Each public method is
 * synchronized on the instance, opens the writable database, runs one kind of statement and closes
 * the database in finally, so calls never share an open handle. Failures are caught and logged,
 * and callers get a sentinel instead of an exception: -1, an empty list or an empty string.
 */
package com.lanretia.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanretia.base.entity.MmsEntity;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EMMSmsDBUtil {

    private static EMMSmsDBUtil smsDBUtil;

    /**
     * Created once in init and reused for every database call, keeping the context given at first
     * creation.
     */
    private EMMSmsSqliteOpenHelper sqliteOpenHelper;

    private EMMSmsDBUtil() {
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build an instance.
     */
    public static synchronized EMMSmsDBUtil getInstance(Context context) {
        if (smsDBUtil == null) {
            smsDBUtil = new EMMSmsDBUtil();
            smsDBUtil.init(context);
        }
        return smsDBUtil;
    }

    private void init(Context context) {
        sqliteOpenHelper = new EMMSmsSqliteOpenHelper(context);
    }

    /**
     * 添加短信到emm数据库
     */
    public synchronized long addSms(List<MmsEntity> smsEntities) {

        // Null or empty input returns -1 without opening the database.
        if (smsEntities == null || smsEntities.isEmpty())
            return -1;

        // EMMSmsFactory maps the entities to column values, and an empty result also returns -1.
        List<ContentValues> _contentValues = EMMSmsFactory.getInstance().setContentValues(smsEntities);
        if (_contentValues == null || _contentValues.isEmpty())
            return -1;

        long id = -1;
        SQLiteDatabase _db = null;
        try {
            _db = sqliteOpenHelper.getWritableDatabase();
            for (ContentValues contentValue : _contentValues) {
                // Only the row id of the last insert is kept, and SQLiteDatabase.insert gives -1
                // for a failed row, so a return of 5 says the final row landed but tells nothing
                // about the earlier ones.
                id = _db.insert("emmSmsDetail", null, contentValue);
            }
            DebugLogger.log(EMMLogLevel.INFO, "EMMSmsDBUtil", "addSMS 添加短信到EMM数据库");
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.INFO, "EMMSmsDBUtil", "插入EMM短信数据库数据异常 addSms:" + e.getMessage() + ",db is null :" + (_db == null));
        } finally {
            if (_db != null) {
                // Closing after every call means the next method reopens the database through the
                // helper.
                _db.close();
            }
        }
        return id;
    }

    /**
     * 删除指定短信
     */
    public synchronized int deleteSms(List<MmsEntity> smsEntities) {

        if (smsEntities == null || smsEntities.isEmpty())
            return -1;

        SQLiteDatabase _db = null;
        // If opening the database or the first delete throws, -1 is returned; a later failure
        // returns the previous delete's count.
        int result = -1;
        try {
            _db = sqliteOpenHelper.getWritableDatabase();
            for (MmsEntity smsEntity : smsEntities) {
                // Rows are matched by emm_sms_id against each entity's id, and result holds only
                // the count from the last delete, so entities removing 1 and then 0 rows return 0.
                result = _db.delete("emmSmsDetail", "emm_sms_id" + " = ?", new String[]{smsEntity.id});
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.INFO, "EMMSmsDBUtil", "删除EMM短信数据库数据异常 addSms:" + e.getMessage() + ",db is null :" + (_db == null));
        } finally {
            if (_db != null) {
                _db.close();
            }
        }
        return result;
    }

    /**
     * 获取所有emm数据库短信
     */
    public synchronized List<MmsEntity> queryAllSms() {
        Cursor cursor = null;
        SQLiteDatabase _db = null;
        List<MmsEntity> smsEntities = new ArrayList<>();
        try {
            _db = sqliteOpenHelper.getWritableDatabase();
            // An empty selection and empty group, having and limit strings leave those clauses
            // out, so every row is returned, newest date first.
            cursor = _db.query(false, "emmSmsDetail", new String[]{"emm_sms_id", "emm_sms_name", "emm_sms_address",
                    "emm_sms_body", "emm_sms_date", "emm_sms_type", "emm_sms_thread_id", "emm_sms_isread"}, "", null, "", "", "emm_sms_date desc", "");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MmsEntity smsEntity = new MmsEntity();
                    // The id column is read as an int and turned into text, so a stored id of 42
                    // becomes "42".
                    smsEntity.id = cursor.getInt(cursor.getColumnIndex("emm_sms_id")) + "";
                    smsEntity.person = cursor.getString(cursor.getColumnIndex("emm_sms_name"));
                    smsEntity.address = cursor.getString(cursor.getColumnIndex("emm_sms_address"));
                    smsEntity.body = cursor.getString(cursor.getColumnIndex("emm_sms_body"));
                    // Date, type, thread id and read flag are all read back as strings, whatever
                    // numeric form they were stored in.
                    smsEntity.date = cursor.getString(cursor.getColumnIndex("emm_sms_date"));
                    smsEntity.type = cursor.getString(cursor.getColumnIndex("emm_sms_type"));
                    smsEntity.threadId = cursor.getString(cursor.getColumnIndex("emm_sms_thread_id"));
                    smsEntity.read = cursor.getString(cursor.getColumnIndex("emm_sms_isread"));
                    smsEntities.add(smsEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.INFO, "EMMSmsDBUtil", "查询EMM短信数据库数据异常 addSms:" + e.getMessage() + ",db is null :" + (_db == null));
        } finally {
            // The cursor is closed before the database it came from.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (_db != null) {
                _db.close();
            }
        }
        return smsEntities;
    }

    /**
     * 根据会话id获取短信
     */
    public synchronized List<MmsEntity> getSmsByThreadId(String thread_id) {
        Cursor cursor = null;
        SQLiteDatabase _db = null;
        // A fresh list is returned on every call, empty when no row matches or the query throws.
        List<MmsEntity> smsEntities = new ArrayList<>();
        try {
            _db = sqliteOpenHelper.getWritableDatabase();
            // Same read as queryAllSms, but restricted to one thread through a bound parameter.
            cursor = _db.query(false, "emmSmsDetail", new String[]{"emm_sms_id", "emm_sms_name", "emm_sms_address",
                    "emm_sms_body", "emm_sms_date", "emm_sms_type", "emm_sms_thread_id", "emm_sms_isread"}, "emm_sms_thread_id" + " = ?", new String[]{thread_id}, "", "", "emm_sms_date desc", "");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MmsEntity smsEntity = new MmsEntity();
                    smsEntity.id = cursor.getInt(cursor.getColumnIndex("emm_sms_id")) + "";
                    smsEntity.person = cursor.getString(cursor.getColumnIndex("emm_sms_name"));
                    smsEntity.address = cursor.getString(cursor.getColumnIndex("emm_sms_address"));
                    smsEntity.body = cursor.getString(cursor.getColumnIndex("emm_sms_body"));
                    smsEntity.date = cursor.getString(cursor.getColumnIndex("emm_sms_date"));
                    smsEntity.type = cursor.getString(cursor.getColumnIndex("emm_sms_type"));
                    smsEntity.threadId = cursor.getString(cursor.getColumnIndex("emm_sms_thread_id"));
                    smsEntity.read = cursor.getString(cursor.getColumnIndex("emm_sms_isread"));
                    smsEntities.add(smsEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.INFO, "EMMSmsDBUtil", "根据threadId查询EMM短信数据库数据异常 addSms:" + e.getMessage() + ",db is null :" + (_db == null) + ",threadId：" + thread_id);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (_db != null) {
                _db.close();
            }
        }
        return smsEntities;
    }

    /**
     * 设置短信已读
     */
    public synchronized int setReadSms(String thread_id, String user_id) {
        SQLiteDatabase _db = null;
        int result = -1;
        try {
            _db = sqliteOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("emm_sms_isread", "1");
            // Marks every message in the thread as read by storing the text "1", and returns the
            // number of rows changed, or -1 if the update threw.
            result = _db.update("emmSmsDetail", values, "emm_sms_thread_id" + " = ?", new String[]{thread_id});
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.INFO, "EMMSmsDBUtil", "EMM短信数据库标记短信已读异常 addSms:" + e.getMessage() + ",db is null :" + (_db == null) + ",threadId：" + thread_id);
        } finally {
            if (_db != null) {
                _db.close();
            }
        }
        return result;
    }

    /**
     * 根据电话号码获取 短信
     */
    public synchronized List<MmsEntity> getSmsByPhone(String phone) {
        Cursor cursor = null;
        SQLiteDatabase _db = null;
        List<MmsEntity> smsEntities = new ArrayList<>();
        try {
            _db = sqliteOpenHelper.getWritableDatabase();
            // With one placeholder, "in ( ? )" matches only an address equal to phone. Grouping by
            // thread id yields one row per thread, and SQLite takes that row's other columns from
            // some message of the thread, not necessarily the newest one; the grouped rows are
            // then ordered by date descending.
            cursor = _db.query(false, "emmSmsDetail", new String[]{"emm_sms_id", "emm_sms_name", "emm_sms_address",
                    "emm_sms_body", "emm_sms_date", "emm_sms_type", "emm_sms_thread_id", "emm_sms_isread"},
                    "emm_sms_address in ( ? )", new String[]{phone}, "emm_sms_thread_id", "", "emm_sms_date desc", "");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MmsEntity smsEntity = new MmsEntity();
                    smsEntity.id = cursor.getInt(cursor.getColumnIndex("emm_sms_id")) + "";
                    smsEntity.person = cursor.getString(cursor.getColumnIndex("emm_sms_name"));
                    smsEntity.address = cursor.getString(cursor.getColumnIndex("emm_sms_address"));
                    smsEntity.body = cursor.getString(cursor.getColumnIndex("emm_sms_body"));
                    smsEntity.date = cursor.getString(cursor.getColumnIndex("emm_sms_date"));
                    smsEntity.type = cursor.getString(cursor.getColumnIndex("emm_sms_type"));
                    smsEntity.threadId = cursor.getString(cursor.getColumnIndex("emm_sms_thread_id"));
                    smsEntity.read = cursor.getString(cursor.getColumnIndex("emm_sms_isread"));
                    smsEntities.add(smsEntity);
                }
            }
        } catch (Exception e) {
            // Unlike the other methods, a failure here is printed but not logged through
            // DebugLogger.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (_db != null) {
                _db.close();
            }
        }
        return smsEntities;
    }

    /**
     * 根据电话号码获取 threadId
     */
    public synchronized String getThreadIdByPhone(Set<String> phoneSet) {
        Cursor cursor = null;
        SQLiteDatabase _db = null;
        // The empty string is the result for no phones, no match or any failure.
        String _threadId = "";
        String[] _phoneNumber = null;
        // Builds one placeholder per phone while copying the phones into the bind array in the
        // same iteration order, which keeps each ? paired with its value.
        StringBuffer stringBuffer = new StringBuffer();
        if (phoneSet != null && !phoneSet.isEmpty()) {
            _phoneNumber = new String[phoneSet.size()];
            int i = 0;
            for (String phone : phoneSet) {
                stringBuffer.append("?");
                stringBuffer.append(",");
                _phoneNumber[i] = phone;
                i++;
            }
        }
        // 去掉末尾的逗号
        if (stringBuffer.toString().length() > 0) {
            // Drops the trailing comma, so two phones turn "?,?," into "?,?" and the selection
            // becomes emm_sms_address in (?,?).
            stringBuffer = new StringBuffer(stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
        }
        try {
            // A null or empty set matches no thread, so "" is returned.
            if (TextUtils.isEmpty(stringBuffer.toString())) {
                return _threadId;
            }
            _db = sqliteOpenHelper.getWritableDatabase();
            // Grouping by thread id collapses the many messages of one thread into a single row.
            cursor = _db.query(false, "emmSmsDetail", new String[]{
                            "emm_sms_thread_id"},
                    TextUtils.isEmpty(stringBuffer.toString()) == true ? "" : "emm_sms_address in (" + stringBuffer.toString() + ")"
                    , TextUtils.isEmpty(stringBuffer.toString()) == true ? null : _phoneNumber,
                    "emm_sms_thread_id", "", "", "");
            // Only the first grouped row is read and the query has no ordering, so when the phones
            // belong to several threads, which thread id comes back is not fixed; with no match
            // the result stays empty.
            if (cursor != null && cursor.moveToNext()) {
                _threadId = cursor.getString(cursor.getColumnIndex("emm_sms_thread_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.INFO, "EMMSmsDBUtil", "根据电话号码获取threadId异常 addSms:" + e.getMessage() + ",db is null :" + (_db == null) + ",phoneSet：" + (phoneSet != null ? phoneSet.toString() : ""));
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (_db != null) {
                _db.close();
            }
        }
        return _threadId;
    }
}
