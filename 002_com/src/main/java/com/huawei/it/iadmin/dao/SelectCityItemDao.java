/*
 * Stores and queries city and country rows through two ORMLite DAOs held in static fields, so
 * every caller of the singleton shares one database helper and both DAOs. getInstance must run
 * before any other method, because it is the first place that fills those fields, and reInit swaps
 * them for DAOs from a helper obtained with the true flag. Bulk inserts lowercase a key text field
 * on each item before writing, in one transaction per call. Reads build QueryBuilder filters,
 * often split by a view_type of 0 against any other value or by the UI language. SQL errors are
 * printed and end as a null, an empty list or 0 rather than being thrown.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.bean.CountryItem;
import com.huawei.it.iadmin.db.CityDatabaseHelper;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IUtility;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SelectCityItemDao {

    public static final String TAG = "SelectCityItemDao";

    private static SelectCityItemDao instance;

    private static CityDatabaseHelper helper;

    private static Dao<CityItem, String> cityItemDao;

    private static Dao<CountryItem, String> countryItemDao;

    /**
     * Lazy singleton: the helper and both DAOs are fetched only on the first call, and later calls
     * ignore the Context passed in.
     */
    public static SelectCityItemDao getInstance(Context mContext) {
        if (instance == null) {
            instance = new SelectCityItemDao();

            helper = CityDatabaseHelper.getInstance(mContext, false);

            cityItemDao = helper.getCityItemDao();
            countryItemDao = helper.getCountryItemDao();

        }

        return instance;
    }

    /**
     * Replaces the shared static helper and DAOs without creating a new instance, so every later
     * call on the existing singleton uses the new DAOs.
     */
    public void reInit(Context mContext) {
        helper = CityDatabaseHelper.getInstance(mContext, true);
        cityItemDao = helper.getCityItemDao();
        countryItemDao = helper.getCountryItemDao();
    }

    /**
     * createIfNotExists looks the row up by id and inserts it only when that id is absent. A
     * duplicate is skipped quietly, and a null DAO makes the call do nothing.
     */
    public void addItem(CityItem material) {
        try {
            if (cityItemDao != null) {
                cityItemDao.createIfNotExists(material);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts all items as one unit on a connection over the writable database: any SQLException
     * rolls back the whole batch. A RuntimeException, such as a null item, also leaves success
     * false, so the finally block rolls back before the exception propagates.
     */
    public void addCities(ArrayList<CityItem> items, boolean isCheckExists) {
        // 方法里使用事务处理
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(helper.getWritableDatabase(),
            true);
        boolean success = false;
        try {
            // Autocommit is switched off so the inserts below stay pending until the commit or
            // rollback in the finally block.
            cityItemDao.setAutoCommit(connection, false);
            for (CityItem item : items) {
                if (!TextUtils.isEmpty(item.cityPinYin)) {
                    // The caller's object is changed in place, and the pinyin is stored lowercase,
                    // which is the form the pinyin ordering and LIKE queries below then see.
                    item.cityPinYin = item.cityPinYin.toLowerCase();
                }
                // With isCheckExists each item is looked up by id first. Without it, a plain
                // create on an existing id raises SQLException and rolls back the batch.
                if (isCheckExists) {
                    cityItemDao.createIfNotExists(item);
                } else {
                    cityItemDao.create(item);
                }
            }
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                // success is set only after the loop finishes, so one failed insert undoes the
                // earlier ones.
                if (success) {
                    cityItemDao.commit(connection);
                } else {
                    cityItemDao.rollBack(connection);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same transaction pattern as addCities, for countries, with the English country name
     * lowercased in place before each insert.
     */
    public void addCountries(ArrayList<CountryItem> items, boolean isCheckExists) {
        // 方法里使用事务处理
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(helper.getWritableDatabase(),
            true);
        boolean success = false;
        try {
            countryItemDao.setAutoCommit(connection, false);
            for (CountryItem item : items) {
                if (!TextUtils.isEmpty(item.countryNameEn)) {
                    item.countryNameEn = item.countryNameEn.toLowerCase();
                }
                if (isCheckExists) {
                    countryItemDao.createIfNotExists(item);
                } else {
                    countryItemDao.create(item);
                }
            }
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (success) {
                    countryItemDao.commit(connection);
                } else {
                    countryItemDao.rollBack(connection);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null on every path, so callers get no result or success flag. The first element
     * decides which DAO's connection source runs the transaction. An empty or null list does
     * nothing.
     */
    public <T> T addListItem(final ArrayList<T> list, final boolean isCheckExists) {

        if (list == null || list.size() == 0) {
            return null;
        }
        // 方法里使用事务处理

        T item = list.get(0);
        ConnectionSource connectionSource;
        if (item instanceof CityItem) {
            connectionSource = cityItemDao.getConnectionSource();
        } else {
            connectionSource = countryItemDao.getConnectionSource();
        }

        TransactionManager mManager = new TransactionManager(connectionSource);
        // Each element is dispatched by its own type. Anything that is not a CityItem is cast to
        // CountryItem, so an element of another type throws there and aborts the transaction.
        Callable<Boolean> callable = new Callable<Boolean>() {
            public Boolean call() throws java.lang.Exception {
                for (T item : list) {
                    if (item instanceof CityItem) {
                        CityItem cityitem = (CityItem) item;

                        if (!TextUtils.isEmpty(cityitem.cityPinYin)) {
                            cityitem.cityPinYin = cityitem.cityPinYin.toLowerCase();
                        }
                        if (isCheckExists) {
                            cityItemDao.createIfNotExists(cityitem);
                        } else {
                            cityItemDao.create(cityitem);
                        }
                    } else {
                        CountryItem countryItem = (CountryItem) item;

                        if (!TextUtils.isEmpty(countryItem.countryNameEn)) {
                            countryItem.countryNameEn = countryItem.countryNameEn.toLowerCase();
                        }

                        if (isCheckExists) {
                            countryItemDao.createIfNotExists(countryItem);
                        } else {
                            countryItemDao.create(countryItem);
                        }
                    }
                }
                return true;
            }
        };

        try {
            // callInTransaction commits when the callable returns and rolls back when it throws.
            // The failure is only logged.
            mManager.callInTransaction(callable);
        } catch (SQLException e) {
            LogTool.e(e);
        }
        return null;
    }

    /**
     * Defaults to the duplicate-tolerant createIfNotExists path.
     */
    public <T> T addListItem(final ArrayList<T> list) {
        return addListItem(list, true);
    }

    public void addItem(CountryItem material) {
        try {
            countryItemDao.createIfNotExists(material);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 更新
    public void update(CityItem material) {
        try {
            // ORMLite updates the row matching the object's id. The call changes nothing if no row
            // has that id.
            cityItemDao.update(material);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same city update as update(CityItem).
     */
    public void CountryUpdate(CityItem material) {
        try {
            cityItemDao.update(material);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 删除
    public void deleteItem(CityItem material) {
        try {
            cityItemDao.delete(material);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 查询所有城市
    public List<CityItem> getAllItemList() {
        List<CityItem> list = null;
        QueryBuilder<CityItem, String> qb = cityItemDao.queryBuilder();
        try {
            // 查询所有数据
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询所有城市
     * 
     * @return
     */
    public List<CityItem> getAllItemListByParentId() {
        List<CityItem> list = null;
        QueryBuilder<CityItem, String> qb = cityItemDao.queryBuilder();
        try {
            // 查询所有数据
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * view_type 0 keeps hot cities whose countryCode equals "227", and any other value keeps hot
     * cities with any other code. For example, view_type 1 returns every row with isHot "Y"
     * outside code "227", in ascending cityPinYin order.
     */
    public List<CityItem> getHotCityList(int view_type) {
        List<CityItem> list = null;
        QueryBuilder<CityItem, String> qb = cityItemDao.queryBuilder();
        try {

            if (view_type == 0) {
                qb.where().eq("countryCode", "227").and().eq("isHot", "Y");
            } else {
                qb.where().ne("countryCode", "227").and().eq("isHot", "Y");
            }

            qb.orderBy("cityPinYin", true);
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<CountryItem> getHotCountryListBy() {
        List<CountryItem> list = null;
        QueryBuilder<CountryItem, String> qb = countryItemDao.queryBuilder();
        try {
            // The prepare() result is discarded; the query() call on the next line runs the where
            // clause set here. No ordering is applied.
            qb.where().ne("countryCode", "227").and().eq("isHot", "Y").prepare();
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 查询所有国家列表
    public List<CountryItem> getCountryItem() {
        // Starts as an empty list and is replaced only when the query succeeds, so a failure
        // yields an empty list rather than null.
        List<CountryItem> list = new ArrayList<CountryItem>();
        QueryBuilder<CountryItem, String> qb = countryItemDao.queryBuilder();
        try {
            qb.where().ne("countryCode", "227");
            qb.orderBy("countryNameEn", true);
            String[] city = {"countryNameEn", "countryNameCn", "countryCode"};
            // DISTINCT over three columns collapses rows that share them. Fields outside these
            // columns are left at their defaults in the returned objects.
            qb.distinct().selectColumns(city);
            PreparedQuery<CountryItem> pre = qb.prepare();
            list = countryItemDao.query(pre);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 查询所有城市列表
    public List<CityItem> getCityItem(int view_type) {
        List<CityItem> list = new ArrayList<CityItem>();
        QueryBuilder<CityItem, String> qb = cityItemDao.queryBuilder();
        try {
            if (view_type == 0) {
                qb.where().eq("countryCode", "227").and().ne("cityPinYin", "");
                qb.orderBy("cityPinYin", true);
            } else {
                if (IUtility.isChinese()) {
                    qb.where().ne("countryCode", "227").and().ne("cityPinYin", "");
                    qb.orderBy("cityPinYin", true);
                } else {
                    qb.where().ne("countryCode", "227").and().ne("cityNameEn", "");
                    qb.orderBy("cityNameEn", true);
                }
            }

            // Logs the SQL with filter and ordering already set. The column array after it is not
            // passed to the builder, so every column is loaded.
            LogTool.d("qb-->>" + qb.prepareStatementString());
            String[] city = {"cityName", "cityPinYin", "city_code_id", "cityNameEn", "countryCode",
                "countryNameCn", "countryNameEn"};

            list = cityItemDao.query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 根据Key查询国家列表
    public List<CountryItem> getCountryItemByKey(String key) {
        List<CountryItem> list = null;

        QueryBuilder<CountryItem, String> qb = countryItemDao.queryBuilder();
        Where<CountryItem, String> where = qb.where();
        try {
            where.like("countryNameEn", "%" + key + "%").or()
                .like("countryNameCn", "%" + key + "%");
            LogTool.d("qb-->>" + qb.prepareStatementString());
            // ORDER BY is added after the SQL was logged, so the logged text lacks it, though the
            // query that runs has it.
            qb.orderBy("countryPinYin", true);
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    // 根据Key查询城市列表
    public List<CityItem> getCityItemByKey(String key, int view_type) {
        List<CityItem> list = null;

        QueryBuilder<CityItem, String> qb = cityItemDao.queryBuilder();

        if (IUtility.isChinese()) {
            qb.orderByRaw("LENGTH(cityName), LENGTH(countryNameCn)");
        } else {
            qb.orderByRaw("LENGTH(cityNameEn)");
        }

        Where<CityItem, String> where = qb.where();
        try {
            if (view_type == 0) {
                where.like("cityName", "%" + key + "%").or().like("cityPinYin", "%" + key + "%");
            } else {
                where.like("cityName", "%" + key + "%").or().like("cityPinYin", "%" + key + "%")
                    .or().like("countryNameEn", "%" + key + "%").or()
                    .like("countryNameCn", "%" + key + "%").or()
                    .like("cityNameEn", "%" + key + "%");
            }
            String sqlString = qb.prepareStatementString();
            LogTool.d("qb-->>" + sqlString);
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    // 根据Key查询城市列表
    public List<CityItem> getCityItemByKey(String key, String Pinyinkey) {
        List<CityItem> list = null;

        QueryBuilder<CityItem, String> qb = cityItemDao.queryBuilder()
            .orderByRaw("LENGTH(cityName)");
        Where<CityItem, String> where = qb.where();
        try {
            where.like("cityName", "%" + key + "%").or().like("cityPinYin", "%" + Pinyinkey + "%");
            String sqlString = qb.prepareStatementString();
            LogTool.d("qb-->>" + sqlString);
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * queryForId returns null when no row has this id. Null is also returned on SQLException.
     */
    public CityItem getCityItemById(String id) {
        CityItem material = null;

        try {
            material = cityItemDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return material;
    }

    public CountryItem getCountyItemById(String id) {
        CountryItem material = null;

        try {
            material = countryItemDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return material;
    }

    // 根据column查询city
    public CityItem getItemByColumnValue(String columnName, Object value) {
        CityItem material = null;

        QueryBuilder<CityItem, String> qb = cityItemDao.queryBuilder();
        try {
            qb.where().eq(columnName, value);
            List<CityItem> list = qb.query();
            if (list != null && !list.isEmpty()) {
                material = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return material;
    }



    /**
     * 根据城市代码查询城市列表
     * 
     * @param cityCode
     * @return
     */
    public List<CityItem> getListNeedUpload(String cityCode) {
        List<CityItem> list = null;
        QueryBuilder<CityItem, String> qb = cityItemDao.queryBuilder();
        Where<CityItem, String> where = qb.where();
        try {
            where.eq("city_code_id", cityCode);

            // 按城市拼音降序排序
            qb.orderBy("cityPinYin", false);
            qb.orderBy("cityPinYin", false);
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns 0 both when the DAO is not set up and when counting fails, so 0 does not prove the
     * table is empty.
     */
    public long getCityItemCount() {
        try {
            if (cityItemDao != null) {
                return cityItemDao.countOf();
            }
        } catch (SQLException e) {
        }
        return 0;
    }

    /**
     * Same rules as getCityItemCount, for the country table.
     */
    public long getCountryItemCount() {
        try {
            if (countryItemDao != null) {
                return countryItemDao.countOf();
            }
        } catch (SQLException e) {
        }
        return 0;
    }
}
