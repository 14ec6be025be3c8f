/*
 * Stores Contacts records in the contacts table through DBAdapter, using the same open, act, log,
 * close pattern in every method, so each call is self-contained. A contact is inserted only if no
 * row with the same name and workNo exists, and a failed existence check counts as existing. Reads
 * build Contacts beans from each row through the Contacts mapper and return all rows or only one
 * workNo's rows, newest first.
 */
package com.huawei.bocar.db;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.entity.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper extends DBAdapter<Contacts> {
	public final static String TABLE_NAME = "contacts";
	/**
	 * Created by DatabaseHelper on create and rerun on upgrade; IF NOT EXISTS means later column
	 * changes here do not reach an existing table.
	 */
	public final static String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + //
			"id INTEGER PRIMARY KEY AUTOINCREMENT," + //
			"workNo TEXT," + //
			"name TEXT," + //
			"address TEXT," + //
			" phone TEXT," + //
			" sex TEXT," + //
			" photo TEXT," + //
			" remarks TEXT," + //
			" contactsNo TEXT," + //
			" insertd long,updated long);";

	public ContactsHelper(Context context) {
		super(context, TABLE_NAME);
	}

	public List<Contacts> getContacts(boolean hasLnglat) {
		List<Contacts> list = null;
		try {
			this.open();
			StringBuilder sql = new StringBuilder();
			sql.append("select * from ").append(this.getTableName());
			sql.append(hasLnglat ? " where lat>0" : " ");
			list = this.get(sql.toString(), new String[] {}, new Contacts());
		} catch (SQLException e) {
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
		} finally {
			this.close();
		}
		// The list is null here only if open threw; replacing it gives callers an empty list
		// instead.
		if (list == null) {
			list = new ArrayList<Contacts>();
		}
		return list;
	}

	public void saveContacts(Contacts contact) {
		// The existence check opens and closes the database itself before this insert opens it
		// again.
		if (!isExist(contact)) {
			try {
				this.open();
				this.insert(contact);
			} catch (SQLException e) {
				if (!TextUtils.isEmpty(e.getMessage())) {
					MyLog.i("Exception", e.getMessage());
				}
			} finally {
				this.close();
			}
		}
	}

	public boolean isExist(Contacts contact) {
		try {
			this.open();
			int count = this
					.getCount(
							"select count(*) from " + this.getTableName()
									+ " where name=? and workNo=? ",
							new String[] { contact.getName(),
									contact.getWorkNo() });
			return count == 0 ? false : true;
		} catch (SQLException e) {
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
			// Treating errors as existing means saveContacts skips the insert whenever the count
			// query fails.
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
	public List<Contacts> loadData(Contacts contact) {
		// Unlike getContacts, there is no empty-list fallback, so this returns null when open
		// throws.
		List<Contacts> list = null;
		try {
			this.open();
			list = this.get("select * from " + this.getTableName()
					+ " where workNo=? order by id desc", new String[] { contact
					.getWorkNo() }, new Contacts());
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
