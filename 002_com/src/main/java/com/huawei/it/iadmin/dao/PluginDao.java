/*
 * Records installed plugins and answers whether a plugin alias is installed, through an ORMLite
 * Dao for PluginBean. The Dao belongs to one instance, which the synchronized getInstance creates
 * on its first call.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;

import com.huawei.it.iadmin.bean.PluginBean;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;

/**
 * 插件数据库访问层类
 * 
 */
public class PluginDao {
	private static PluginDao instance = null;
	private Dao<PluginBean, String> pluginDao = null;

	private PluginDao(Context context) {
		DatabaseHelper databaseHelper = DatabaseHelper.getHelper(context);
		pluginDao = databaseHelper.getPluginDao();

	}

	public static synchronized PluginDao getInstance(Context context) {
		if (instance == null) {
			instance = new PluginDao(context);
		}
		return instance;
	}

	public void addPlugin(PluginBean plugin) {
		try {
			// The delete runs first so that create does not meet a row with the same id. A
			// re-added plugin therefore replaces its stored row.
			pluginDao.delete(plugin);
			pluginDao.create(plugin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when install_plugin has at least one row with this alias. It returns false when
	 * there is none or when the query throws.
	 */
	public boolean isPluginInstalled(String alias) {
		boolean flag = true;
		try {
			GenericRawResults<String[]> rawResults = pluginDao.queryRaw("select * from install_plugin where alias = ?", alias);
			// getFirstResult closes the results and their cursor.
			if (rawResults.getFirstResult() != null) {
				return flag;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return !flag;
	}

}
