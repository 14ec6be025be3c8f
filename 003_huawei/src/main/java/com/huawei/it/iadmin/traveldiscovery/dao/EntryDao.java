/*
 * Stores EntryVo rows through a static ORMLite Dao set on the first getInstance call, and answers
 * lookups by entryId, edocId, className, countryCode or cityCode. addOrUpdate merges an incoming
 * entry with the stored one by entryId, and the lastupdatetime checks compare a stored time with a
 * given one. List queries differ when nothing matches: some return an empty list, others null. SQL
 * errors are printed and never thrown.
 */
package com.huawei.it.iadmin.traveldiscovery.dao;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EntryDao {
    public static final String TAG = "DiscoveryDao";

    private static EntryDao instance;
    private static Dao<EntryVo, String> dao;

    public static EntryDao getInstance(Context context) {
        if (null == instance) {
            instance = new EntryDao();
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            dao = helper.getEntryDao();
        }
        return instance;
    }

    /**
     * className must be non-null. The quote replacement is applied here on insert, and also on the
     * addOrUpdate update path.
     */
    public void addEntry(EntryVo entryVo) {
        entryVo.className = entryVo.className.replaceAll("'", "\"");
        try {
            dao.createIfNotExists(entryVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addOrUpdate(EntryVo vo) {
        // vo must be non-null.
        EntryVo entity = getEntryVo(vo.entryId);

        if (null == entity) {
            addEntry(vo);
        } else {
            // An incoming entry without lastupdatetime keeps the stored value. Example: with "t1"
            // stored, an incoming null leaves "t1" in place, while an incoming "t2" replaces it.
            if (null == vo.lastupdatetime) {
                vo.lastupdatetime = entity.lastupdatetime;
            }
            entity.lastupdatetime = vo.lastupdatetime;
            // Unlike addEntry, a null className is allowed here and is written as is.
            if (null != vo.className) {
                vo.className = vo.className.replaceAll("'", "\"");
            }
            // update writes the whole vo, so every other column of the stored row takes the
            // incoming values, nulls included.
            update(vo);
        }
    }

    public void update(EntryVo entryVo) {
        try {
            dao.update(entryVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(EntryVo entryVo) {
        try {
            dao.delete(entryVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public EntryVo getEntryVo(String entryId) {
        EntryVo entryVo = null;
        QueryBuilder<EntryVo, String> qb = dao.queryBuilder();
        try {
            qb.where().eq("entryId", entryId);
            List<EntryVo> list = qb.query();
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

    /**
     * True only when a row exists and its stored lastupdatetime is non-empty and equal to
     * dateString; a missing row, an empty time or a SQL error all give false.
     */
    public boolean isLastUpdate(String entryId, String dateString) {
        EntryVo vo = null;
        QueryBuilder<EntryVo, String> qb = dao.queryBuilder();
        try {
            qb.where().eq("entryId", entryId);
            List<EntryVo> list = qb.query();
            if (list == null || list.isEmpty()) {
                return false;
            } else {
                vo = list.get(0);
                return TextUtils.isEmpty(vo.lastupdatetime) ? false : vo.lastupdatetime.equals(dateString);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for an existing row whose lastupdatetime is empty; a missing row also gives false,
     * so false alone does not mean a time is stored.
     */
    public boolean isNoLastUpdateTime(String entryId) {
        EntryVo vo = null;
        QueryBuilder<EntryVo, String> qb = dao.queryBuilder();
        try {
            qb.where().eq("entryId", entryId);
            List<EntryVo> list = qb.query();
            if (list == null || list.isEmpty()) {
                return false;
            } else {
                vo = list.get(0);
                return TextUtils.isEmpty(vo.lastupdatetime);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getImgUrl(String edocId) {
        EntryVo vo = null;
        QueryBuilder<EntryVo, String> qb = dao.queryBuilder();
        try {
            qb.where().eq("edocId", edocId);
            List<EntryVo> list = qb.query();
            if (list == null || list.isEmpty()) {
                return null;
            } else {
                vo = list.get(0);
            }

            // The first row's edocId is checked again before imgUrl is returned; null covers no
            // row, an empty stored edocId and a SQL error.
            if (!TextUtils.isEmpty(vo.edocId) && vo.edocId.equals(edocId)) {
                return vo.imgUrl;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<EntryVo> getClassNameEntryList(String countryCode, String cityCode) {
        QueryBuilder<EntryVo, String> queryBuilder = dao.queryBuilder();
        List<EntryVo> list = null;
        try {
            // countryCode must be non-null. Only the value "227" switches the filter to cityCode;
            // any other code filters by countryCode and ignores cityCode. The result is an empty
            // list, never null.
            if (countryCode.equals("227")) {//国家代码为227时用cityCode查询
                queryBuilder.where().eq("cityCode", cityCode);
            } else {
                queryBuilder.where().eq("countryCode", countryCode);
            }
            list = queryBuilder.query();
            if (list == null || list.isEmpty()) {
                return new ArrayList<EntryVo>();
            }
            return list;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<EntryVo>();
    }

    public List<EntryVo> getEntryListGroupByCityName() {
        QueryBuilder<EntryVo, String> qb = dao.queryBuilder();
        try {
            // Groups on className, giving one row for each distinct className; returns null when
            // nothing is stored.
            qb.groupBy("className");
            List<EntryVo> list = qb.query();
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<EntryVo> getClassNameEntryList(String className) {
        // Converts quotes as addEntry does, so the query matches stored names; returns null rather
        // than an empty list when nothing matches.
        className = className.replaceAll("'", "\"");
        QueryBuilder<EntryVo, String> qb = dao.queryBuilder();
        try {
            qb.where().eq("className", className);
            List<EntryVo> list = qb.query();
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public EntryVo getCountryNameAndCode(String className) {
        QueryBuilder<EntryVo, String> qb = dao.queryBuilder();
        try {
            // className is matched exactly as given, without the quote replacement applied on
            // insert, and only the first matching row is returned.
            qb.where().eq("className", className);
            List<EntryVo> list = qb.query();
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     *@desc 该方法用来获取下载的元素
     *@param 空
     */
    public List<EntryVo> getDownload() {
        // Returns every stored entry, or null when there are none or the query fails.
        QueryBuilder<EntryVo, String> qb = dao.queryBuilder();
        try {
            List<EntryVo> list = qb.query();
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateDownloadState(String className, boolean isExist) {
        QueryBuilder<EntryVo, String> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where().eq("className", className);
            List<EntryVo> list = queryBuilder.query();
            if (list == null || list.isEmpty()) {
                return;
            }
            for (EntryVo entity : list) {
                // Only isExist false changes anything: each row with this className gets
                // downloadState "0" and is updated one by one. With true, the rows are read and
                // left unchanged.
                if (!isExist) {
                    entity.downloadState = "0";
                    update(entity);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
