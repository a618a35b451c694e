/*
 * Local ORMLite database holding the schedule table, reached through one lazily created shared
 * instance. getHelper creates that instance on first call and returns the same one after that.
 * onCreate builds the table for ScheduleBean the first time the database file is made.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.ScheduleBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库(ORMLite): 日程表; 全应用共用一个实例
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "dralaro.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Set once in getHelper and never cleared, so it lives as long as the process.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so two threads calling at once cannot both see null and build two helpers on
     * the same file.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // Application context, so the long-lived instance does not keep a passed-in Activity
            // alive.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // "IfNotExists" makes a repeat call harmless when the table is already there.
            TableUtils.createTableIfNotExists(connectionSource, ScheduleBean.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked and
            // table creation failure aborts opening the database.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
