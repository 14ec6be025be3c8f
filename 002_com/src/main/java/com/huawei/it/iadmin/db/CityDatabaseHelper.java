/*
 * Keeps a SQLite file of city and country tables through OrmLite, behind one shared helper.
 * getInstance hands out the stored helper, building a new one on first use or whenever reInit is
 * true. onCreate makes both tables. onUpgrade drops and recreates them, so a version change
 * discards their rows. The two getters create each DAO on first call and keep it in that helper
 * instance.
 */
package com.huawei.it.iadmin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.bean.CountryItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 城市，国家相关的db
 */
public class CityDatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DB_NAME = "cities.db";
    private static final int DB_VERSION = 1;

    private Dao<CityItem, String> cityDao;
    private Dao<CountryItem, String> countryDao;

    //一个程序只允许有一个db
    private static CityDatabaseHelper cityDBHelper;


    /**
     * Synchronized so two threads can't each build a helper; with reInit true a fresh helper
     * replaces the stored one even if one exists, and callers still holding the earlier object
     * keep using it.
     */
    public static synchronized CityDatabaseHelper getInstance(Context context,
                                                              boolean reInit) {
        if (null == cityDBHelper || reInit) {
            cityDBHelper = new CityDatabaseHelper(context);
        }
        return cityDBHelper;
    }

    private CityDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase,
                         ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, CityItem.class);
            TableUtils.createTableIfNotExists(connectionSource, CountryItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
            // onCreate can't throw the checked SQLException, so it is wrapped; opening the
            // database then fails instead of going on without tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag makes a missing table no error; any version change discards all stored
            // cities and countries.
            TableUtils.dropTable(connectionSource, CityItem.class, true);
            TableUtils.dropTable(connectionSource, CountryItem.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
            // Because onCreate only creates absent tables, a table that was not dropped keeps its
            // rows on this path.
            onCreate(sqLiteDatabase, connectionSource);
        }
    }

    /**
     * Returns null when getDao throws, so callers must check; the DAO is cached per helper, so a
     * helper built with reInit fetches its own.
     */
    public Dao<CityItem, String> getCityItemDao() {
        if (null == cityDao) {
            try {
                cityDao = getDao(CityItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return cityDao;
    }

    public Dao<CountryItem, String> getCountryItemDao() {
        if (null == countryDao) {
            try {
                countryDao = getDao(CountryItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return countryDao;
    }
}
