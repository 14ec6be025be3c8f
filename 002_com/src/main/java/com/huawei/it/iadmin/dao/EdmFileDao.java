/*
 * Keeps shared-document records keyed by docId in an ORMLite Dao and lets callers insert them,
 * look them up, or refresh their stored file path. getInstance must be called first, because it
 * fills the static Dao that the other methods read, and only the Context from that first call is
 * kept.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;

import com.huawei.it.iadmin.db.DatabaseHelper;
import com.huawei.it.iadmin.vo.EdmFileVo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * <br/>
 * <p>
 * 共享文档表
 * </p>
 */
public class EdmFileDao {

    public static final String TAG = "DiscoveryDao";

    private static EdmFileDao instance;

    private static Dao<EdmFileVo, String> edmDao;


    public static EdmFileDao getInstance(Context context) {
        if (instance == null) {
            instance = new EdmFileDao();
            edmDao = DatabaseHelper.getHelper(context).getEdmFileDao();
        }
        return instance;
    }

    public void addEmdFile(EdmFileVo vo) {
        try {
            edmDao.createIfNotExists(vo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two calls on this instance cannot interleave the lookup and the write.
     * For example, a stored "a.pdf" and a new "b.pdf" lead to an update. A new null path changes
     * nothing.
     */
    public synchronized void addOrUpdateEdmFile(EdmFileVo vo) {
        EdmFileVo localVo = getEdmFileVo(vo.docId);
        if (localVo == null) {
            addEmdFile(vo);
        } else {
            if (vo.filePath != null && !vo.filePath.equals(localVo.filePath)) {
                try {
                    edmDao.update(vo);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据docId获取共享文档信息
     *
     * @param docId 文档ID
     * @return 共享文档信息
     */
    public EdmFileVo getEdmFileVo(String docId) {
        if (docId == null) {
            return null;
        }
        EdmFileVo edmFileVo = null;
        QueryBuilder<EdmFileVo, String> qb = edmDao.queryBuilder();
        try {
            qb.where().eq("docId", docId);
            List<EdmFileVo> edms = qb.query();
            if (edms != null && !edms.isEmpty()) {
                edmFileVo = edms.get(0);
            }
            // Clears the where clause after the rows have been read.
            qb.reset();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return edmFileVo;
    }

}
