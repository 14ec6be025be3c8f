/*
 * Opens the SQLite database file through OrmLiteSqliteOpenHelper, creates tables for seven entity
 * classes and caches one Dao per entity in static fields. getHelper hands out one shared instance
 * and counts each call; close decrements that count and closes the connection only when it reaches
 * zero. On a version change, onUpgrade adds columns to guide_download and then reruns onCreate, so
 * tables for entities the old schema lacked get created.
 */
package com.huawei.it.iadmin.traveldiscovery.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.android.common.log.LogUtils;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.bean.ResourceVo;
import com.huawei.it.iadmin.traveldiscovery.vo.EdmFileVo;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.huawei.it.iadmin.traveldiscovery.vo.PurposeVo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库操作类
 * 
 * 
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    // name of the database file
    private static final String DATABASE_NAME = "iadminDiscovery.db";
    // any time u make changes to your database object, you may have to
    // increase the database version
    private static final int DATABASE_VERSION = 26;

    /**
     * Shared by all callers until the last matching close sets it back to null.
     */
    private static DatabaseHelper helper;
    private static Dao<GuideDetailVO, String> guideDetailDao = null;
    private static Dao<EntryVo, String> entryDao = null;
    private static Dao<ContactVo, String> contactDao = null;
    private static Dao<PurposeVo, String> purposeDao = null;
    private static Dao<EdmFileVo, String> edmFileDao = null;
    private static Dao<GuideEntity, String> guideDao = null;
    private static Dao<ResourceVo, String> iconDao = null;
    /**
     * Each getHelper call adds one and each close removes one, so calls must be balanced for the
     * database to close.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    /**
     * The count rises on every call, including the one that creates the helper: two getHelper
     * calls followed by one close leave it at 1, and the database stays open.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The if-not-exists form lets onUpgrade rerun this method on a database whose tables
            // already exist.
            TableUtils.createTableIfNotExists(connectionSource, GuideDetailVO.class);
            TableUtils.createTableIfNotExists(connectionSource, EntryVo.class);
            TableUtils.createTableIfNotExists(connectionSource, ContactVo.class);
            TableUtils.createTableIfNotExists(connectionSource, PurposeVo.class);
            TableUtils.createTableIfNotExists(connectionSource, EdmFileVo.class);
            TableUtils.createTableIfNotExists(connectionSource, GuideEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, ResourceVo.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            e.printStackTrace();
            // Rethrows unchecked so that a schema that cannot be created makes opening the
            // database fail, not carry on without tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * The true flag asks ORMLite to ignore errors such as a missing table; any SQLException that
     * still arises is printed and swallowed.
     */
    private void draopTable(ConnectionSource connectionSource, Class clazz) {
        try {
            TableUtils.dropTable(connectionSource, clazz, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The four ALTERs share one try, so the first that fails, for example because the column
        // already exists, ends the block, and the ALTERs after it are not run.
        try {
            database.execSQL("alter table guide_download add COLUMN displayNameCn varchar(200);");
            database.execSQL("alter table guide_download add COLUMN displayNameEn varchar(200);");
            database.execSQL("alter table guide_download add COLUMN cityCode varchar(200);");
            database.execSQL("alter table guide_download add COLUMN countryCode varchar(200);");
        } catch (android.database.SQLException e) {
            LogUtils.e("DDDDDD", "update guide table exception: " + e.getMessage());
        } catch (Exception e) {
            LogUtils.e("DDDDDD", "update guide table exception: " + e.getMessage());
        }
        // Runs whether or not the ALTERs succeeded, adding any table that is missing at the new
        // version.
        onCreate(database, connectionSource);
    }

    @Override
    public void close() {
        synchronized (DatabaseHelper.class) {
            // Only the close that brings the count to zero releases the connection; it clears
            // helper so the next getHelper builds a new one, and it clears the guide-detail, entry
            // and contact Dao caches.
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                guideDetailDao = null;
                entryDao = null;
                contactDao = null;
                helper = null;
            }
        }
    }

     /**
      * Each Dao getter follows this pattern: the first call asks ORMLite for the Dao and caches it
      * statically; if that throws, it prints the error, caches nothing and returns null, so the
      * next call tries again.
      */
     public Dao<GuideDetailVO, String> getGuideDetailDao() {
     if(guideDetailDao==null){
     try {
     guideDetailDao = getDao(GuideDetailVO.class);
     } catch (SQLException e) {
     e.printStackTrace();
     }
     }
     return guideDetailDao;
     }
    
    
    public Dao<EntryVo, String> getEntryDao() {
    	if(entryDao==null){
    		try {
    			entryDao = getDao(EntryVo.class);
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    	}
    	return entryDao;
    }
    
    public Dao<PurposeVo, String> getPurposeDao() {
    	if(purposeDao==null){
    		try {
    			purposeDao = getDao(PurposeVo.class);
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    	}
    	return purposeDao;
    }
    
    public Dao<EdmFileVo, String> getEdmFileDao() {
    	if(edmFileDao==null){
    		try {
    		    edmFileDao = getDao(EdmFileVo.class);
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    	}
    	return edmFileDao;
    }
    
    public Dao<GuideEntity, String> getGuideDao() {
        if (guideDao == null) {
            try {
                guideDao = getDao(GuideEntity.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return guideDao;
    }
    
    public Dao<ResourceVo, String> getIconDao() {
        if (iconDao == null) {
            try {
                iconDao = getDao(ResourceVo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return iconDao;
    }

    public Dao<ContactVo, String> getContactDao() {
        if (contactDao == null) {
            try {
                contactDao = getDao(ContactVo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return contactDao;
    }
    
}
