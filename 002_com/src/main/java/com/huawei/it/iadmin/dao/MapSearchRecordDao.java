/*
 * Keeps map search history rows keyed by an integer id through an ORMLite Dao. It supports lookups
 * by id or search text, a listing with the newest first, and deletes of one record or the whole
 * table. getInstance has to run first because it sets the static Dao, and only the first Context
 * given is kept. add, addOrUpdate and modify skip their work when the Dao is null, while the query
 * and delete methods use it directly.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;

import com.huawei.it.iadmin.bean.MapSearchRecord;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class MapSearchRecordDao {

    private static final String TAG = "MapSearchRecordDao";
    private static MapSearchRecordDao instance;
    private static Dao<MapSearchRecord, Integer> dao;

    public static MapSearchRecordDao getInstance(Context context){
        if(instance == null){
            instance = new MapSearchRecordDao();
            DatabaseHelper helper =  DatabaseHelper.getHelper(context);
            dao = helper.getMapSearchRecordDao();
        }
        return instance;
    }

    public void add(MapSearchRecord entity){
        if(dao != null){
            try {
                dao.createIfNotExists(entity);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * createOrUpdate inserts when the id is not stored and updates the existing row otherwise.
     */
    public void addOrUpdate(MapSearchRecord entity){
        if(dao != null){
            try {
                dao.createOrUpdate(entity);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the number of rows the update changed, or 0 when the Dao is null or the update
     * fails.
     */
    public int modify(MapSearchRecord entity){
        if(dao != null){
            try {
                return dao.update(entity);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public List<MapSearchRecord> query(){
        List<MapSearchRecord> records = null;
        QueryBuilder<MapSearchRecord, Integer> qb = dao.queryBuilder();
        try {
            // The false argument sorts _create_date_time in descending order, so the newest record
            // comes first.
            qb.orderBy("_create_date_time", false);
            records = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return records;
    }

    public MapSearchRecord queryById(int id){
        MapSearchRecord record = null;
        QueryBuilder<MapSearchRecord, Integer> qb = dao.queryBuilder();
        try {
            qb.where().eq("_id", id);
            // queryForFirst returns the first match, or null when no row has this id.
            record = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return record;
    }

    public MapSearchRecord queryBySearchText(String searchText){
        MapSearchRecord record = null;
        QueryBuilder<MapSearchRecord, Integer> qb = dao.queryBuilder();
        try {
            // Only the first record with this text is returned, and null when none matches.
            qb.where().eq("search_text", searchText);
            record = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return record;
    }

    public void delete(MapSearchRecord entity){
        try {
            dao.delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteBySearchText(String searchText){
        // Only the first record with this text is deleted, so other rows with the same text
        // remain.
        MapSearchRecord record = queryBySearchText(searchText);
        delete(record);
    }

    public void deleteAll(){
        try {
            // clearTable removes every row of the MapSearchRecord table while keeping the table
            // itself.
            TableUtils.clearTable(dao.getConnectionSource(), MapSearchRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
