/*
 * Keeps the statistics SQLite file, holding one table of statistics records, behind a single
 * shared helper. getInstance checks for the helper without a lock, then again under the class lock
 * before building it. onCreate creates the table, and onUpgrade drops and recreates it, discarding
 * buffered records on any version change. The no-argument getDao keeps its DAO in a static field
 * that close resets.
 */
package com.huawei.it.iadmin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.vo.StatisticsVoIadmin;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 统计信息 <br/>
 */

public class StatisticsDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "statictics.db"; //数据库名称
    private static final int DB_VERSION = 1;  //数据库版本

    //StatisticsVoIadmin对照的dao
    private static Dao<StatisticsVoIadmin, String> statisticsDao;
    private static StatisticsDatabaseHelper databaseHelper = null;


    /**
     * The second check inside the lock stops two threads that both saw null from building two
     * helpers.
     */
    public static StatisticsDatabaseHelper getInstance(Context context) {
        if (null == databaseHelper) {
            synchronized (StatisticsDatabaseHelper.class) {
                if (null == databaseHelper) {
                    databaseHelper = new StatisticsDatabaseHelper(context);
                }
            }
        }
        return databaseHelper;
    }

    private StatisticsDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, StatisticsVoIadmin
                    .class);
        } catch (SQLException e) {
            LogTool.e(e);
            // onCreate can't throw the checked exception, so a failed table creation stops the
            // database from opening.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            // The true flag skips a missing table; if the drop still fails, the catch below runs
            // onCreate without logging, and the existing table keeps its rows.
            TableUtils.dropTable(connectionSource, StatisticsVoIadmin.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            onCreate(sqLiteDatabase, connectionSource);
        }
    }

    /**
     * Unlike the getDao(Class) of the superclass, this throws on failure instead of returning
     * null, and caches the result until close.
     */
    public Dao<StatisticsVoIadmin, String> getDao() throws SQLException {
        if (null == statisticsDao) {
            statisticsDao = this.getDao(StatisticsVoIadmin.class);
        }
        return statisticsDao;
    }

    /**
     * 释放数据库
     */
    public void close() {
        super.close();
        // Cleared so the next getDao call fetches a DAO from the reopened connection.
        statisticsDao = null;
    }

}
