/*
 * Keeps the app's main local database, fourteen OrmLite tables of cities, countries, messages, map
 * searches, services, ads, files, statistics, plugins, contacts and entries. getHelper hands out
 * one shared helper and counts each call; each caller pairs it with close, which only shuts the
 * connection when the count falls back to zero. The getters create each DAO on first call and keep
 * it in a static field, so all callers share it. On a version increase onUpgrade drops only the
 * advertisement and statistics tables and lets onCreate recreate what is missing, so the other
 * tables keep their rows.
 */
package com.huawei.it.iadmin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.iadmin.activity.hotservice.HotServiceVO;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.CountryItem;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.bean.MapSearchRecord;
import com.huawei.it.iadmin.bean.MessageItem;
import com.huawei.it.iadmin.bean.MessageTypeItem;
import com.huawei.it.iadmin.bean.MsgCity;
import com.huawei.it.iadmin.bean.PluginBean;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.vo.AdvertisementVo;
import com.huawei.it.iadmin.vo.EdmFileVo;
import com.huawei.it.iadmin.vo.StatisticsVo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 原iadmin的db
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "iadmin1111.db";

    /**
     * Raising this number runs onUpgrade on existing installs, e.g. going from 15 to 16 empties
     * the advertisement and statistics tables.
     */
    private static final int DATABASE_VERSION = 15;

    private static DatabaseHelper mDatabaseHelper = null;

    /**
     * Static, so shared by every helper object; close resets only the city, country, contact and
     * entry DAOs to null.
     */
    private static Dao<CityItem, String> cityItemDao = null;
    private static Dao<CountryItem, String> countryItemDao = null;
    private static Dao<MessageItem, String> messageItemDao = null;
    private static Dao<MessageTypeItem, String> messageTypeDao = null;
    private static Dao<MapSearchRecord, Integer> mapSearchRecordDao = null;
    private static Dao<EdmFileVo, String> edmFileDao = null;
    private static Dao<AdvertisementVo, String> advertisementDao = null;
    private static Dao<ServiceItem, String> serviceDao = null;
    private static Dao<MsgCity, String> msgCityDao;
    private static Dao<StatisticsVo, String> statisticsDao;


    private static Dao<ContactVo, String> contactDao = null;
    private static Dao<EntryVo, String> entryDao = null;
    private static Dao<PluginBean, String> pluginDao = null;
    private static Dao<HotServiceVO, String> hotServiceDao = null;


    /**
     * Counts getHelper calls not yet matched by close, e.g. two callers take the helper (count 2),
     * the first close leaves 1 and keeps the connection open, the second drops it to 0 and closes
     * it.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    /**
     * Only this method raises the counter, and it does so on every call, including when the cached
     * helper is returned.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DatabaseHelper(context);
        }

        usageCounter.incrementAndGet();
        return mDatabaseHelper;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {

        try {
            // createTableIfNotExists leaves existing tables and their rows untouched, so onUpgrade
            // can call this to restore only the tables it dropped.
            TableUtils.createTableIfNotExists(cs, CityItem.class);
            TableUtils.createTableIfNotExists(cs, CountryItem.class);
            TableUtils.createTableIfNotExists(cs, MessageItem.class);
            TableUtils.createTableIfNotExists(cs, MessageTypeItem.class);
            TableUtils.createTableIfNotExists(cs, MapSearchRecord.class);
            TableUtils.createTableIfNotExists(cs, HotServiceVO.class);
            TableUtils.createTableIfNotExists(cs, AdvertisementVo.class);
            TableUtils.createTableIfNotExists(cs, ServiceItem.class);
            TableUtils.createTableIfNotExists(cs, EdmFileVo.class);
            TableUtils.createTableIfNotExists(cs, MsgCity.class);
            TableUtils.createTableIfNotExists(cs, StatisticsVo.class);
            TableUtils.createTableIfNotExists(cs, PluginBean.class);
            TableUtils.createTableIfNotExists(cs, ContactVo.class);
            TableUtils.createTableIfNotExists(cs, EntryVo.class);

        } catch (SQLException e) {
            e.printStackTrace();
            // Wrapped because onCreate can't throw the checked exception; a failed table creation
            // stops the database from opening.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, ConnectionSource cs,
                          int oldVer, int newVer) {

        LogTool.w("DatabaseHelper", "oldVersion:" + oldVer);
        LogTool.w("DatabaseHelper", "newVersion:" + newVer);

        // With an equal or lower version nothing is dropped or recreated here.
        if (newVer > oldVer) {
            LogTool.w("DatabaseHelper", "updateTables");
            try {
                // The true flag skips a table that does not exist; both OrmLite's checked
                // SQLException and Android's unchecked one are caught below, so either failure is
                // only logged and onCreate still runs afterwards.
                TableUtils.dropTable(cs, AdvertisementVo.class, true);
                TableUtils.dropTable(cs, StatisticsVo.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (android.database.SQLException sqliteException) {
                sqliteException.printStackTrace();
            }
            //再使用数据库之前，在onCreate方法里创建表＋
            onCreate(arg0, cs);
        }
    }

    /**
     * Locks on the class, the same lock the static synchronized getHelper takes, so a close can't
     * interleave with a getHelper that is raising the count.
     */
    public void close() {
        synchronized (DatabaseHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                // Cleared so the next getter call asks the reopened helper for a new DAO.
                cityItemDao = null;
                countryItemDao = null;
                contactDao = null;
                entryDao = null;
            }
        }
    }

    /**
     * Like every getter below, returns null when getDao throws, so callers must check the result.
     */
    public Dao<CityItem, String> getCityItemDao() {
        if (null == cityItemDao) {
            try {
                cityItemDao = getDao(CityItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return cityItemDao;
    }

    public Dao<CountryItem, String> getCountryItemDao() {
        if (null == countryItemDao) {
            try {
                countryItemDao = getDao(CountryItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return countryItemDao;
    }

    /**
     * The cached DAO serves the message table created in onCreate.
     */
    public Dao<MessageItem, String> getMesssageItemDao() {
        if (null == messageItemDao) {
            try {
                messageItemDao = getDao(MessageItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return messageItemDao;
    }

    public Dao<MessageTypeItem, String> getMessageTypeDao() {
        if (null == messageTypeDao) {
            try {
                messageTypeDao = getDao(MessageTypeItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return messageTypeDao;
    }

    /**
     * Keyed by Integer, unlike the other DAOs here, which are keyed by String.
     */
    public Dao<MapSearchRecord, Integer> getMapSearchRecordDao() {
        if (null == mapSearchRecordDao) {
            try {
                mapSearchRecordDao = getDao(MapSearchRecord.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return mapSearchRecordDao;
    }

    public Dao<EdmFileVo, String> getEdmFileDao() {
        if (null == edmFileDao) {
            try {
                edmFileDao = getDao(EdmFileVo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return edmFileDao;
    }

    /**
     * This table is dropped by every version increase, so any rows it returns were written after
     * the last upgrade.
     */
    public Dao<AdvertisementVo, String> getAdvertisementDao() {
        if (advertisementDao == null) {

            try {
                advertisementDao = getDao(AdvertisementVo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return advertisementDao;
    }

    public Dao<HotServiceVO, String> getHotServiceDao() {
        if (hotServiceDao == null) {

            try {
                hotServiceDao = getDao(HotServiceVO.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return hotServiceDao;
    }

    /**
     * Serves the ServiceItem table.
     */
    public Dao<ServiceItem, String> getLocalServiceDao() {
        if (null == serviceDao) {
            try {
                serviceDao = getDao(ServiceItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return serviceDao;
    }

    public Dao<MsgCity, String> getMsgCityDao() {
        if (msgCityDao == null) {
            try {
                msgCityDao = getDao(MsgCity.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return msgCityDao;
    }

    /**
     * Like the advertisement table, this one is emptied on every version increase.
     */
    public Dao<StatisticsVo, String> getStatisticsDao() {
        if (statisticsDao == null) {
            try {
                statisticsDao = getDao(StatisticsVo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return statisticsDao;
    }

    //==================================(配置插件用的)============================================
    public Dao<PluginBean, String> getPluginDao() {
        // Created on first call and then shared by all helper objects through the static field.
        if (pluginDao == null) {
            try {
                pluginDao = getDao(PluginBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return pluginDao;
    }

    /**
     * This DAO and the entry DAO are among the four that close resets after the last release.
     */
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

    public Dao<EntryVo, String> getEntryDao() {
        if (entryDao == null) {
            try {
                entryDao = getDao(EntryVo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return entryDao;
    }
}
