/*
 * Stores and reads home-page advertisement records through an ORMLite Dao keyed by String.
 * getInstance must run first, because it builds the single instance and fills the static helper
 * and Dao that every other method uses. Only the Context from that first call is kept. A type
 * column separates the records: "1" is read as the home list and "3" as the welcome image. Writes
 * go through the Dao or through raw SQL on the home_advertisement table, and each method prints a
 * SQLException and returns null or nothing instead of throwing it.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;

import com.huawei.it.iadmin.db.DatabaseHelper;
import com.huawei.it.iadmin.vo.AdvertisementVo;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * <br/>
 * <p>
 * 主页广告表
 * </p>
 */
public class AdvertisementDao {

    public static final String TAG = "DiscoveryDao";

    private static AdvertisementDao instance;

    /**
     * Kept so that addAdvertisements can open its own writable connection for the batch
     * transaction.
     */
    private static DatabaseHelper dbHelper = null;

    private static Dao<AdvertisementVo, String> edmDao;

    /**
     * The null check lets only the first call build the helper and Dao, so later calls return the
     * same instance and ignore their context.
     */
    public static AdvertisementDao getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisementDao();
            dbHelper = DatabaseHelper.getHelper(context);
            edmDao = dbHelper.getAdvertisementDao();
        }
        return instance;
    }

    public void addAdvertisement(AdvertisementVo vo) {
        try {
            // createIfNotExists leaves a row that already has this id unchanged, so new field
            // values are not saved; updateAdvertisement is the path for changing a stored row.
            edmDao.createIfNotExists(vo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateAdvertisement(AdvertisementVo vo) {
        try {
            edmDao.update(vo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在一个事务中存储一个列表的广告
     *
     * @param vos 广告列表
     */
    public void addAdvertisements(final List<AdvertisementVo> vos) {
        // A null or empty list returns before any connection is opened, so neither commit nor
        // rollback is issued.
        if (vos == null || vos.size() == 0) {
            return;
        }
        // Auto-commit is turned off on this connection so the inserts are committed together. An
        // exception rolls back the rows created before it.
        final AndroidDatabaseConnection connection = new AndroidDatabaseConnection(
                dbHelper.getWritableDatabase(), true);
        // Set to true only after every insert has returned, and the finally block reads it to
        // choose between commit and rollback.
        boolean success = false;
        try {
            edmDao.setAutoCommit(connection, false);
            for (AdvertisementVo vo : vos) {
                edmDao.createIfNotExists(vo);
            }
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (success) {
                    edmDao.commit(connection);
                } else {
                    edmDao.rollBack(connection);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据docId获取广告
     *
     * @param docId 文档ID
     * @return 广告信息
     */
    public AdvertisementVo getAdvertisement(String docId) {
        // A null docId returns null without running a query.
        if (docId == null) {
            return null;
        }
        AdvertisementVo advertisementVo = null;
        QueryBuilder<AdvertisementVo, String> qb = edmDao.queryBuilder();
        try {
            qb.where().eq("docId", docId);
            List<AdvertisementVo> edms = qb.query();
            // When several rows share the docId, the first row returned is used, and no orderBy is
            // set.
            if (edms != null && !edms.isEmpty()) {
                advertisementVo = edms.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return advertisementVo;
    }

    public List<AdvertisementVo> getHomeAdvertisements() {
        List<AdvertisementVo> advertisements;
        try {
            QueryBuilder<AdvertisementVo, String> qb = edmDao.queryBuilder();
            // The type is compared as the string "1".
            qb.where().eq("type", "1");
            advertisements = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            // Callers get null on failure but an empty list when no rows match, so both cases need
            // checking.
            advertisements = null;
        }
        return advertisements;
    }

    public AdvertisementVo getWelcomeImage() {
        try {
            QueryBuilder<AdvertisementVo, String> qb = edmDao.queryBuilder();
            qb.where().eq("type", "3");
            List<AdvertisementVo> advertisements = qb.query();
            // Only the first type "3" row is returned, with null when there is none or the query
            // fails.
            if (advertisements != null && advertisements.size() > 0) {
                return advertisements.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void deleteAdvertisementByType(String type) {
        try {
            // The type is bound as a parameter, and every row of that type is removed in one
            // statement.
            edmDao.executeRaw("delete from home_advertisement where type=?;", type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateAdverPathByDocId(String docId, String path) {
        try {
            // docId is matched against the imageEdmId column, not the docId column that
            // getAdvertisement uses, and only savePath is changed.
            edmDao.executeRaw("update home_advertisement set savePath = ? where imageEdmId = ?;", path, docId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
