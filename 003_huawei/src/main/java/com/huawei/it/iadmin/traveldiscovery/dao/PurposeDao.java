/*
 * Wraps the ORMLite Dao for PurposeVo rows from DatabaseHelper and offers add, update, delete,
 * lookup by cityCode and list-all. The Dao is stored in a static field that getInstance sets, so
 * getInstance must run before any other method. Every SQLException is printed and swallowed, so a
 * failure shows to callers only as no effect or a null result.
 */
package com.huawei.it.iadmin.traveldiscovery.dao;

import android.content.Context;

import com.huawei.it.iadmin.traveldiscovery.db.DatabaseHelper;
import com.huawei.it.iadmin.traveldiscovery.vo.PurposeVo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 旅行目的地
 *
 */
public class PurposeDao {
	private static Dao<PurposeVo, String> purposeDao = null;
	private static PurposeDao instance;

	/**
	 * Only the first call builds the instance and fetches the Dao, which also increments the
	 * helper's usage count once; later calls ignore their context.
	 */
	public static PurposeDao getInstance(Context context) {
		if (instance == null) {
			instance = new PurposeDao();
			purposeDao = DatabaseHelper.getHelper(context).getPurposeDao();
		}
		return instance;
	}

	public void addPurpose(PurposeVo purpose) {
		try {
			// ORMLite's createIfNotExists inserts only when no row with the same id exists, so
			// adding a duplicate id leaves the stored row unchanged.
			purposeDao.createIfNotExists(purpose);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(PurposeVo purpose) {
		try {
			purposeDao.update(purpose);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(PurposeVo purpose) {
		try {
			purposeDao.delete(purpose);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public PurposeVo getCityByCode(String code) {
		QueryBuilder<PurposeVo, String> qb = purposeDao.queryBuilder();
		try {
			// "cityCode" is a column name and must match the PurposeVo column; if several rows
			// match, only the first returned is used.
			qb.where().eq("cityCode", code);
			
			List<PurposeVo> list = qb.query();
			if (list != null && !list.isEmpty()) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<PurposeVo> getAll() {
		QueryBuilder<PurposeVo, String> qb = purposeDao.queryBuilder();
		try {
			List<PurposeVo> list = qb.query();
			// An empty table gives null, not an empty list, so callers must check for null.
			if (list != null && !list.isEmpty()) {
				return list;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
