/*
 * Saves, deletes and lists hot-service entries grouped by a cityCode column through an ORMLite
 * Dao. getInstance must run first, because it fills the static helper and Dao, and the Context
 * from that first call is kept for later ones. addItems inserts a whole list in one transaction,
 * while deleteItems commits on its own, so a delete followed by an add is not atomic. Failures are
 * logged and swallowed.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;

import com.huawei.it.iadmin.activity.hotservice.HotServiceVO;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.huawei.it.iadmin.log.LogTool;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <br/>
 * <p>
 * 热门服务DAO
 * </p>
 */
public class HotServiceDao {
    private static final String TAG = "HotServiceDao";
    private static HotServiceDao instance;
    private static final String CITY_CODE ="cityCode";
    private static Dao<HotServiceVO, String> hotServiceDao;
    /**
     * Kept so that addItems can open a writable connection for its transaction.
     */
    private static DatabaseHelper helper;


    public static HotServiceDao getInstance(Context context){
        if(instance == null) {
            instance = new HotServiceDao();
            helper =  DatabaseHelper.getHelper(context);
            hotServiceDao = helper.getHotServiceDao();
        }
        return instance;
    }

    /**
     * 添加列表
     * @param items 热门服务列表
     */
    public void addItems(final List<HotServiceVO> items){
        // items must not be null, because its size is read first. All inserts run on one
        // connection with auto-commit off. A failing insert rolls back the rows created before it.
        LogTool.d(TAG,"HotServiceDao 开始存储,Size："+items.size());
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
        boolean success = false;
        try {
            hotServiceDao.setAutoCommit(connection, false);
            for (HotServiceVO item : items) {
                // This uses create rather than createIfNotExists, so an item whose id is already
                // stored makes the insert throw, and the whole batch is rolled back.
                hotServiceDao.create(item);
            }
            LogTool.d(TAG,"HotServiceDao 存储完毕");
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
            LogTool.d(TAG,"HotServiceDao 存储失败");
        } finally {
            try {
                if (success) {
                    hotServiceDao.commit(connection);
                } else {
                    hotServiceDao.rollBack(connection);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除对应城市的所有服务
     * @param cityCode 城市代码
     */
    public void deleteItems(String cityCode){
        LogTool.d(TAG,"HotServiceDao 开始删除,删除的CityCode："+cityCode);
        try {
            DeleteBuilder<HotServiceVO,String> db = hotServiceDao.deleteBuilder();
            // Limits the delete to rows whose cityCode equals the argument.
            db.setWhere(db.where().eq(CITY_CODE,cityCode));
            // The count of deleted rows is only logged.
            int size =  db.delete();
            LogTool.d(TAG,"HotServiceDao 删除完毕,Size： "+size);
        } catch (SQLException e) {
            e.printStackTrace();
            LogTool.d(TAG,"HotServiceDao 删除失败");
        }
    }

    /**
     * 查询对应城市的热门服务
     * @param cityCode 城市代码
     */
    public List<HotServiceVO> listByCityCode(String cityCode){
        QueryBuilder<HotServiceVO,String> qb = hotServiceDao.queryBuilder();
        List<HotServiceVO> result;
        try {
           result = qb.where().eq(CITY_CODE,cityCode).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure an empty list is returned instead of null, so callers can iterate without
            // a null check.
            result = new ArrayList<HotServiceVO>(1);
        }
        return result;
    }
}
