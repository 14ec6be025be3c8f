/*
 * Persists StatisticsVo rows through one lazily created singleton that owns its own DatabaseHelper
 * and DAO. Records come in either as ready objects or as ContentValues copied field by field. They
 * are read back in limited batches that can be passed to deleteStatistics, and count reports how
 * many rows remain.
 */
package com.huawei.it.iadmin.dao;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.it.iadmin.db.DatabaseHelper;
import com.huawei.it.iadmin.vo.StatisticsVo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class StatisticsDao {

    private static StatisticsDao statisticsDao;

    private Dao<StatisticsVo, String> dao;

    private DatabaseHelper databaseHelper = null;

    /**
     * Private so that getInstance is the only way to build the helper and DAO.
     */
    private StatisticsDao(Context context) {
        this.databaseHelper = new DatabaseHelper(context);
        dao = databaseHelper.getStatisticsDao();
    }

    /**
     * The Context from the first call builds the helper; later Contexts are ignored.
     */
    public static StatisticsDao getInstance(Context context) {
        if (statisticsDao == null) {
            statisticsDao = new StatisticsDao(context);
        }
        return statisticsDao;
    }

    /**
     * Null records are ignored, and a plain create means an existing id ends in a printed
     * SQLException.
     */
    public void insert(StatisticsVo statisticsVo) {
        if (statisticsVo != null && dao != null) {
            try {
                dao.create(statisticsVo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each field is copied from the ContentValues key of the same name. A missing key gives null,
     * since getAsString returns null for absent keys.
     */
    public void insert(ContentValues cv) {
        StatisticsVo statisticsVo = new StatisticsVo();
        statisticsVo.userName = cv.getAsString("userName");
        statisticsVo.w3Account = cv.getAsString("w3Account");
        statisticsVo.mobilephoneDevNum = cv.getAsString("mobilephoneDevNum");
        statisticsVo.mobilephoneModel = cv.getAsString("mobilephoneModel");
        statisticsVo.presentCountryCn = cv.getAsString("presentCountryCn");
        statisticsVo.presentCountryCode = cv.getAsString("presentCountryCode");
        statisticsVo.presentCityCn = cv.getAsString("presentCityCn");
        statisticsVo.presentCityCode = cv.getAsString("presentCityCode");
        statisticsVo.appVersion = cv.getAsString("appVersion");
        statisticsVo.eventId = cv.getAsString("eventId");
        statisticsVo.eventName = cv.getAsString("eventName");
        statisticsVo.functionalModule = cv.getAsString("functionalModule");
        statisticsVo.eventExtend1 = cv.getAsString("eventExtend1");
        statisticsVo.eventExtend2 = cv.getAsString("eventExtend2");
        statisticsVo.eventExtend3 = cv.getAsString("eventExtend3");
        statisticsVo.recordDate = cv.getAsString("recordDate");
        insert(statisticsVo);
    }

    /**
     * Deletes the given rows by id. A null or empty list skips the database call.
     */
    public void deleteStatistics(List<StatisticsVo> statisticsVos) {
        if(statisticsVos != null && !statisticsVos.isEmpty()) {
            try {
                dao.delete(statisticsVos);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * size 0 returns null without querying. With no ORDER BY, which rows fill the limit is left to
     * the database.
     */
    public List<StatisticsVo> getStatisticses(int size) {
        List<StatisticsVo> statisticsVoList = null;
        if(size != 0 && dao != null) {
            QueryBuilder<StatisticsVo, String> qb = dao.queryBuilder();
            qb.limit((long) size);
            try {
                statisticsVoList = qb.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return statisticsVoList;
    }

    /**
     * Returns 0 when counting fails, the same value as an empty table.
     */
    public long count() {
        long count = 0;
        try {
            count = dao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

}
