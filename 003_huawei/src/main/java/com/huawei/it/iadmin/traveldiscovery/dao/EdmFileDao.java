/*
 * Caches EdmFileVo records keyed by docId through a static ORMLite Dao set on the first
 * getInstance call. addOrUpdateEdmFile inserts an unknown docId and rewrites a known one only when
 * its file path changed. Lookups return the first matching row or null.
 */
package com.huawei.it.iadmin.traveldiscovery.dao;

import android.content.Context;

import com.huawei.it.iadmin.traveldiscovery.db.DatabaseHelper;
import com.huawei.it.iadmin.traveldiscovery.vo.EdmFileVo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class EdmFileDao {
    public static final String TAG = "DiscoveryDao";

    private static EdmFileDao instance;
    private static Dao<EdmFileVo, String> edmDao;

    public static EdmFileDao getInstance(Context context) {
        if (null == instance) {
            instance = new EdmFileDao();
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            edmDao = helper.getEdmFileDao();
        }
        return instance;
    }

    public void addEmdFile(EdmFileVo entryVo) {
        try {
            edmDao.createIfNotExists(entryVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void addOrUpdateEdmFile(EdmFileVo vo) {
        // vo must be non-null. The update runs only for a non-null path that differs from the
        // stored one. Example: with /a stored, an incoming /b updates the row, while an incoming
        // /a or null leaves it as is.
        EdmFileVo entity = getEdmFileVo(vo.docId);
        if (null == entity) {
            addEmdFile(vo);
        } else {
            if (null != vo.filePath && !vo.filePath.equals(entity.filePath)) {
                try {
                    edmDao.update(vo);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public EdmFileVo getEdmFileVo(String docId) {
        EdmFileVo entryVo = null;
        // A null docId returns null without a query; no match or a SQL error also yields null.
        if (null == docId) {
            return entryVo;
        }
        QueryBuilder<EdmFileVo, String> qb = edmDao.queryBuilder();
        try {
            qb.where().eq("docId", docId);
            List<EdmFileVo> list = qb.query();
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
}
