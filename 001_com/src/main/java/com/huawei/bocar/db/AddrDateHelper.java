/*
 * Stores Addr records in the addr table through DBAdapter. Each method opens the database, runs
 * one query or write, logs any SQLException and closes in finally, so callers never open or close
 * it themselves. Saving is skipped when a row with the same name and workNo already exists, and
 * reads return rows as Addr beans built by the Addr mapper.
 */
package com.huawei.bocar.db;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.entity.Addr;

import java.util.ArrayList;
import java.util.List;

public class AddrDateHelper extends DBAdapter<Addr> {
	public final static String TABLE_NAME = "addr";
	/**
	 * DatabaseHelper runs this on create and again on every upgrade; IF NOT EXISTS keeps the rerun
	 * from failing and leaves an existing table and its rows as they are.
	 */
	public final static String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + //
			"id INTEGER PRIMARY KEY AUTOINCREMENT," + //
			"posLon double," + //
			"posLat double," + //
			"city int," + //
			"workNo TEXT," + //
			"name TEXT," + //
			"addr TEXT," + //
			" insertd long,updated long);";

	public AddrDateHelper(Context context) {
		super(context, TABLE_NAME);
	}

	public List<Addr> getAddr(boolean hasLnglat) {
		List<Addr> list = null;
		try {
			this.open();
			StringBuilder sql = new StringBuilder();
			sql.append("select * from ").append(this.getTableName());
			// With hasLnglat, only rows whose Addr.LAT column is above zero are kept; otherwise a
			// bare space leaves the query unfiltered.
			sql.append(hasLnglat ? " where " + Addr.LAT + ">0" : " ");
			list = this.get(sql.toString(), new String[] {}, new Addr());
		} catch (SQLException e) {
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
		} finally {
			this.close();
		}
		// The list is still null only when open throws, so callers always receive a list, possibly
		// empty.
		if (list == null) {
			list = new ArrayList<Addr>();
		}
		return list;
	}

	public void saveAddr(Addr addr) {
		if (!isExist(addr)) {
			try {
				this.open();
				this.insert(addr);
			} catch (SQLException e) {
				if (!TextUtils.isEmpty(e.getMessage())) {
					MyLog.i("Exception", e.getMessage());
				}
			} finally {
				this.close();
			}
		}
	}

	public boolean isExist(Addr addr) {
		try {
			this.open();
			int count = this
					.getCount(
							"select count(*) from " + this.getTableName()
									+ " where name=? and workNo=? ",
							new String[] { addr.getName(), addr.getWorkNo() });
			return count == 0 ? false : true;
		} catch (SQLException e) {
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
			// A failed count reports the record as existing, so saveAddr then inserts nothing
			// rather than risking a duplicate.
			return true;
		} finally {
			this.close();
		}
	}
	
	public void clear(){
		try {
			this.open();
			this.deleteAll();
		} catch (SQLException e) {
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
		} finally {
			this.close();
		}
	}

	@Override
	public List<Addr> loadData(Addr collectPosition) {
		List<Addr> list = new ArrayList<Addr>();
		try {
			this.open();
			// Ids autoincrement, so descending id order returns this workNo's newest rows first.
			list = this.get("select * from " + this.getTableName()
					+ " where workNo=? order by id desc",
					new String[] { collectPosition.getWorkNo() }, new Addr());
		} catch (SQLException e) {
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
		} finally {
			this.close();
		}
		return list;
	}
}
