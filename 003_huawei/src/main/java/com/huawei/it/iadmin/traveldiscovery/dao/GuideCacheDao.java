/*
 * Caches GuideEntity records through a static ORMLite Dao, and keeps the DatabaseHelper as well;
 * both are set on the first getInstance call. addOrUpdateGuide checks for a row with the same
 * guideClassNameCn, then inserts or updates. getGuides lists all rows, and removal goes by id. SQL
 * errors are printed and swallowed.
 */
package com.huawei.it.iadmin.traveldiscovery.dao;

import android.content.Context;

import com.huawei.it.iadmin.traveldiscovery.db.DatabaseHelper;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GuideCacheDao {
    public static final String TAG = "DiscoveryDao";

    private static GuideCacheDao instance;
    private static Dao<GuideEntity, String> edmDao;
    private static DatabaseHelper dbHelper;

    public static GuideCacheDao getInstance(Context context) {
        if (null == instance) {
            instance = new GuideCacheDao();
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            edmDao = helper.getGuideDao();
            dbHelper = helper;
        }
        return instance;
    }

    public void addGuide(GuideEntity guideEntity) {

        try {
            GuideEntity entity = edmDao.createIfNotExists(guideEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void addOrUpdateGuide(GuideEntity vo) {
        // vo must be non-null. The existence check matches guideClassNameCn, while update(vo)
        // finds the row by the id field ORMLite maps for GuideEntity.
        GuideEntity entity = getGuideByName(vo.guideClassNameCn);
        if (null == entity) {
            addGuide(vo);
        } else {
            try {
                edmDao.update(vo);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    public GuideEntity getGuideByName(String docId) {
        GuideEntity entryVo = null;
        // The docId argument is matched against guideClassNameCn; a null argument, no match or a
        // SQL error all yield null.
        if (null == docId) {
            return entryVo;
        }
        QueryBuilder<GuideEntity, String> qb = edmDao.queryBuilder();
        try {
            qb.where().eq("guideClassNameCn", docId);
            List<GuideEntity> list = qb.query();
            if (list == null || list.isEmpty()) {
                return entryVo;
            }
            entryVo = list.get(0);
            return entryVo;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entryVo;
    }

    public void removeGuideByName(String className) {
        try {
            // deleteById treats className as the primary key value, so no row is removed when no
            // row has that key.
            edmDao.deleteById(className);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<GuideEntity> getGuides() {
        List<GuideEntity> list = new ArrayList<GuideEntity>();

        QueryBuilder<GuideEntity, String> qb = edmDao.queryBuilder();
        try {
            // On success the query result replaces the list created above; on a SQL error, that
            // empty list is returned instead of null.
            list = qb.query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        }
    }
}
