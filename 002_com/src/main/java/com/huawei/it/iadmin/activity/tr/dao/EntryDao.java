/*
 * Reads and writes EntryVo rows through one static ORMLite Dao that getInstance fills on first
 * use. addOrUpdate looks up an existing row by entryId and either inserts the record or updates
 * it, keeping the stored lastupdatetime when the new record has none. Database errors are
 * swallowed silently, so failed writes leave no trace and failed reads look like "not found".
 */
package com.huawei.it.iadmin.activity.tr.dao;

import android.content.Context;

import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class EntryDao {
    private static EntryDao entryInstance;
    private static Dao<EntryVo, String> entryContainerDao;

    /**
     * The context passed in the first call fixes the Dao. Later contexts are ignored.
     */
    public static EntryDao getInstance(Context context) {
        if (entryInstance == null) {
            entryInstance = new EntryDao();
            entryContainerDao = DatabaseHelper.getHelper(context).getEntryDao();
        }
        return entryInstance;
    }

    public void addEntry(EntryVo entryVo) {
        try {
            entryContainerDao.createIfNotExists(entryVo);
        } catch (SQLException e) {
        }
    }

    public void update(EntryVo entryVo) {
        try {
            entryContainerDao.update(entryVo);
        } catch (SQLException e) {
        }
    }

    public void addOrUpdate(EntryVo entryVo) {
        // A null entryVo throws here, because nothing catches it.
        EntryVo tempVo = getEntryVo(entryVo.entryId);
        if (tempVo == null) {
            addEntry(entryVo);
        } else {
            // Preserves the stored timestamp when the incoming record lacks one.
            if (entryVo.lastupdatetime == null) {
                entryVo.lastupdatetime = tempVo.lastupdatetime;
            }
            // This changes only the loaded copy in memory; the row written below is entryVo.
            tempVo.lastupdatetime = entryVo.lastupdatetime;
            // ORMLite update matches on the record's id field, not on this entryId lookup.
            update(entryVo);
        }
    }

    public EntryVo getEntryVo(String entryId) {
        EntryVo detailVO = null;
        QueryBuilder<EntryVo, String> qb = entryContainerDao
                .queryBuilder();
        List<EntryVo> list = null;
        try {
            qb.where().eq("entryId", entryId);
            list = qb.query();
            if (list != null && !list.isEmpty()) {
                // If several rows share an entryId, only the first one returned is used.
                detailVO = list.get(0);
            }
        } catch (SQLException e) {
        }
        return detailVO;
    }

    public List<EntryVo> getClassNameEntryList(String className) {
        QueryBuilder<EntryVo, String> queryBuilder = entryContainerDao
                .queryBuilder();
        List<EntryVo> tempList;
        try {
            queryBuilder.where().eq("className", className);
            tempList = queryBuilder.query();
            if (tempList != null && !tempList.isEmpty()) {
                return tempList;
            }
        } catch (SQLException e) {
        }
        // Null both when nothing matches and when the query fails, never an empty list.
        return null;
    }

}
