/*
 * Stores ResourceVo icon records by className through a static ORMLite Dao set on the first
 * getInstance call. addOrUpdateIcon finds the rows for the icon's className and updates the one
 * with the same edmId, or inserts the icon when none matches. Removal deletes every icon of a
 * className.
 */
package com.huawei.it.iadmin.traveldiscovery.dao;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.bean.ResourceVo;
import com.huawei.it.iadmin.traveldiscovery.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图标接口
 **/
public class GuideIcomDao {
    public static final String TAG = "DiscoveryDao";

    private static GuideIcomDao instance;
    private static Dao<ResourceVo, String> edmDao;

    public static GuideIcomDao getInstance(Context context) {
        if (null == instance) {
            instance = new GuideIcomDao();
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            edmDao = helper.getIconDao();
        }
        return instance;
    }

    public void addIcon(ResourceVo bean) {
        try {
            edmDao.createIfNotExists(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void addOrUpdateIcon(ResourceVo vo) {
        // Icons without an edmId are ignored, since edmId is what picks out an icon within its
        // className.
        if (null == vo || TextUtils.isEmpty(vo.edmId)) {
            return;
        }
        List<ResourceVo> list = getIconByName(vo.className);
        // No rows for the class and no row with a matching edmId both fall through to addIcon.
        // Example: with edmIds x and y stored, an incoming y updates and returns, while an
        // incoming z is inserted.
        if (null == list || list.isEmpty()) {

        } else {
            for (ResourceVo resourceVo : list) {
                if (!vo.edmId.equals(resourceVo.edmId)) {
                    continue;
                }
                try {
                    edmDao.update(vo);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return;
            }

        }
        addIcon(vo);
    }


    public List<ResourceVo> getIconByName(String docId) {
        List<ResourceVo> entryVo = null;
        // A null docId returns null, while a SQL error returns an empty list, so callers must
        // handle both.
        if (null == docId) {
            return entryVo;
        }
        QueryBuilder<ResourceVo, String> qb = edmDao.queryBuilder();
        try {
            qb.where().eq("className", docId);
            entryVo = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            entryVo = new ArrayList<ResourceVo>();
            return entryVo;
        }
        return entryVo;
    }

    public void removeIconByName(String className) {
        try {
            // Deletes all icons of the className in one statement, with the name bound as a
            // parameter.
            String sql = "delete from guide_icon where className = ?";

            edmDao.executeRaw(sql, className);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
