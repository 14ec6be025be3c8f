/*
 * Saves and looks up MsgCity rows by cityCode through an ORMLite Dao kept in a static field.
 * getInstance builds an instance only while that Dao is null, and the constructor sets it, so
 * later calls return the first instance. addOrUpdate uses getMsgCityByCode to choose between
 * create and update.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.bean.MsgCity;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class MsgCityDao {
	private static MsgCityDao instance;
	private static Dao<MsgCity, String> dao;

	private MsgCityDao(Context context) {
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		dao = helper.getMsgCityDao();
	}

	/**
	 * 获得实例
	 * 
	 * @param context
	 * @return
	 */
	public static MsgCityDao getInstance(Context context) {
		// The check is on the Dao, not on the instance. Once the helper has handed back a non-null
		// Dao, no further instance is built.
		if (dao == null) {
			instance = new MsgCityDao(context);
		}
		return instance;
	}

	/**
	 * 增加或更新msgCity
	 * 
	 * @param msgCity
	 */
	public void addOrUpdate(MsgCity msgCity) {
		// A null bean or an empty cityCode is ignored. Otherwise a stored row with that code leads
		// to update, which writes the whole incoming bean.
		if (msgCity == null || TextUtils.isEmpty(msgCity.cityCode)) {
			return;
		}
		try {
			MsgCity existBean = getMsgCityByCode(msgCity.cityCode);
			if (existBean == null) {
				dao.create(msgCity);
			} else {
				dao.update(msgCity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据城市code获得城市msgCity实体
	 * 
	 * @param code
	 * @return
	 */
	public MsgCity getMsgCityByCode(String code) {
		// A null or empty code returns null without querying.
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		QueryBuilder<MsgCity, String> builder = dao.queryBuilder();
		List<MsgCity> list = null;
		try {
			builder.where().eq("cityCode", code);
			list = builder.query();
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
