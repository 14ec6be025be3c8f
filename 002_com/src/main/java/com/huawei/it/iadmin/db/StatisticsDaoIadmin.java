/*
 * Buffers statistics records in the separate statistics database and reads and deletes them.
 * getInstance builds the single instance on first call and fetches the DAO from
 * StatisticsDatabaseHelper with the plugin container's application context. Every other method
 * checks that DAO for null and logs SQL errors instead of throwing, so without a DAO writes do
 * nothing and reads return empty lists. queryByPage returns the oldest records first, and
 * deleteByVos removes a given list of records.
 */
package com.huawei.it.iadmin.db;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.vo.StatisticsVoIadmin;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据的dao层代码，将必要信息暂存在数据库中<br/>
 */
public class StatisticsDaoIadmin {

    private static StatisticsDaoIadmin instance = null;

    /**
     * Set only inside getInstance; stays null if that lookup failed.
     */
    private static Dao<StatisticsVoIadmin, String> statisticsDao;

    private StatisticsDaoIadmin() {
    }

    /**
     * 获得本类的实例
     *
     * @return instance
     */
    public static StatisticsDaoIadmin getInstance() {
        // The instance is stored before the DAO lookup, so if the lookup fails later calls skip
        // this block and the DAO stays null.
        if (instance == null) {
            instance = new StatisticsDaoIadmin();
            try {
                StatisticsDatabaseHelper databaseHelper = StatisticsDatabaseHelper.getInstance(Plugin.getContainerApplication());
                // Calls the library's getDao(Class), not the helper's cached no-argument getDao,
                // so the helper's close does not clear this field.
                statisticsDao = databaseHelper.getDao(StatisticsVoIadmin.class);
            } catch (SQLException e) {
                LogTool.e(e);
            }
        }
        return instance;
    }


    /**
     * 缓存一条统计信息
     *
     * @param statisticsVoIadmin 统计信息
     */
    public void addInform(StatisticsVoIadmin statisticsVoIadmin) {
        try {
            if (statisticsDao != null && statisticsVoIadmin != null) {
                // createOrUpdate replaces an existing row whose id matches, so re-adding a record
                // with the same id keeps one row.
                statisticsDao.createOrUpdate(statisticsVoIadmin);
            }
        } catch (SQLException e) {
            LogTool.e(e);
        }
    }

    /**
     * 查询DB中所有的统计信息
     * @return 所有的统计信息
     */
    public List<StatisticsVoIadmin> queryAll() {
        // Stays empty when there is no DAO or the query fails.
        List<StatisticsVoIadmin> statisticsVoIadmins = new ArrayList<>();
        if (statisticsDao != null) {
            try {
                statisticsVoIadmins = statisticsDao.queryForAll();
            } catch (SQLException e) {
                LogTool.e(e);
            }
        }

        return statisticsVoIadmins;
    }
    /**
     * 查询DB中的前几条统计信息，按照事件顺序
     *
     * @param index 用户定义的前几条
     * @return 前几条统计信息
     */
    public List<StatisticsVoIadmin> queryByPage(long index) {
        List<StatisticsVoIadmin> statisticsVoIadmins = new ArrayList<>();
        if (statisticsDao != null) {
            try {
                // Ascending eventDate puts the oldest first; with index 50 the query returns at
                // most the 50 oldest records.
                QueryBuilder<StatisticsVoIadmin, String> queryBuilder = statisticsDao.queryBuilder();

                //先时间排序
                queryBuilder.orderBy("eventDate", true);
                //在取前几条
                queryBuilder.limit(index);
                statisticsVoIadmins = queryBuilder.query();
            } catch (SQLException e) {
                LogTool.e(e);
            }
        }
        return statisticsVoIadmins;
    }

    /**
     * 删除所有传入的统计信息
     * @return 删除的条数
     */
    public int deleteByVos(List<StatisticsVoIadmin> statisticsVoIadmins){
        if(statisticsDao !=null){
            try {
                // Returns the number of rows removed, and 0 when there is no DAO or the delete
                // fails.
                return statisticsDao.delete(statisticsVoIadmins);
            } catch (SQLException e) {
                LogTool.e(e);
            }
        }
        return 0;
    }


}
