/*
 * Holds the local copy of service items in the home_service table through an ORMLite Dao. It
 * supports single inserts, a batch insert in one transaction, lookups on the alias column, a full
 * listing and a full wipe. getInstance must be called before anything else, because it fills the
 * static helper and Dao that every method uses, and only the first Context is kept. Every method
 * prints and swallows SQLException, and the reading methods return null when that happens or when
 * the key is null.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;

import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * <br/>
 * <p>
 * 本地版本的服务表
 * </p>
 */
public class LocalServiceDao {
    public static final String TAG = "DiscoveryDao";

    private static LocalServiceDao instance;

    private static Dao<ServiceItem, String> edmDao;

    /**
     * Kept so that addServices can open a writable connection for its transaction.
     */
    private static DatabaseHelper databaseHelper = null;

    public static LocalServiceDao getInstance(Context context) {
        if (instance == null) {
            instance = new LocalServiceDao();
            databaseHelper = DatabaseHelper.getHelper(context);
            edmDao = databaseHelper.getLocalServiceDao();
        }
        return instance;
    }

    public void addService(ServiceItem vo) {
        try {
            // createIfNotExists leaves an existing row with the same id unchanged.
            edmDao.createIfNotExists(vo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * This method has no null or empty guard, so a null list throws before the loop. Null entries
     * are skipped. Inserts share one connection with auto-commit off. An exception rolls back the
     * rows created before it.
     */
    public void addServices(List<ServiceItem> serviceItems) {
        final AndroidDatabaseConnection connection = new AndroidDatabaseConnection(
                databaseHelper.getWritableDatabase(), true);
        boolean success = false;
        try {
            edmDao.setAutoCommit(connection, false);
            for (ServiceItem serviceItem : serviceItems) {
                if (serviceItem != null)
                    edmDao.createIfNotExists(serviceItem);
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
     * Returns every item with this alias, an empty list when none match, and null for a null alias
     * or a failed query.
     */
    public List<ServiceItem> getServiceByAlias(String alias) {
        if (alias == null) {
            return null;
        }
        List<ServiceItem> serviceItems = null;
        QueryBuilder<ServiceItem, String> qb = edmDao.queryBuilder();
        try {
            qb.where().eq("alias", alias);
            serviceItems = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return serviceItems;
    }

    public ServiceItem getServiceById(String docId) {
        if (docId == null) {
            return null;
        }
        ServiceItem item = null;
        QueryBuilder<ServiceItem, String> qb = edmDao.queryBuilder();
        try {
            // The id is matched against the alias column, the same column getServiceByAlias uses,
            // but only the first row is kept. For example, with two rows of alias "x",
            // getServiceById("x") gives one item and getServiceByAlias("x") gives both.
            qb.where().eq("alias", docId);
            List<ServiceItem> edms = qb.query();
            if (edms != null && !edms.isEmpty()) {
                item = edms.get(0);
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return item;
    }


    public List<ServiceItem> getAllServices() {
        List<ServiceItem> serviceItems;
        QueryBuilder<ServiceItem, String> qb = edmDao.queryBuilder();
        try {
            // With no where clause, this query returns every row in the table.
            serviceItems = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            serviceItems = null;
        }
        return serviceItems;
    }

    public void deleteServices() {
        try {
            // The condition 1 = 1 matches every row, so the table is emptied but not dropped.
            edmDao.executeRaw("delete from home_service where 1 = 1;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
