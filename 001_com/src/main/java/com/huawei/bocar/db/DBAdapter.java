/*
 * Generic base for table helpers over one SQLite file named after the app package. Each instance
 * holds its table name and its own SQLiteOpenHelper; open stores a writable database in db, and
 * every query and write uses db, so open must come first and close releases it. Rows are read as
 * ContentValues and turned into beans through IBeanContentValuesMapper, either as a list or one at
 * a time through IQueryListener. The schema comes from the two built-in table statements plus
 * those registered with addTable. The version and that list are static, so they must be set before
 * the first helper opens the database.
 */
package com.huawei.bocar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 該类为操作DB数据库使用，主要使用其中的get通用方法，如果现有方法不够再继续开发
 */
public abstract class DBAdapter<E> {

	public interface IQueryListener {
		public void onCallBack(ContentValues cv);
	}

	private SQLiteDatabase db;
	private DatabaseHelper databaseHelper;
	private String tableName;

	/**
	 * Raising this through setDBVersion before the database is opened makes SQLiteOpenHelper call
	 * onUpgrade against the stored version.
	 */
	private static int DATABASE_VERSION = 13;
	/**
	 * Registered statements run after the built-in tables, both on create and on every upgrade.
	 */
	private static List<String> createTableSql = new ArrayList<String>();

	public static void addTable(String createSql) {
		createTableSql.add(createSql);
	}

	public static void setDBVersion(int version) {
		DATABASE_VERSION = version;
	}

	public DBAdapter(Context context, String tablename) {
		databaseHelper = new DatabaseHelper(context);
		this.tableName = tablename;
	}

	public abstract List<E> loadData(E e);

	public DBAdapter open() throws SQLException {
		db = databaseHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		databaseHelper.close();
	}

	/**
	 * The passed bean serves only as a mapper and must implement IBeanContentValuesMapper; any
	 * exception, a failed cast included, is logged and the rows mapped so far are returned.
	 */
	public List<E> get(String sql, String[] selectionArgs, E e) {
		List<E> beanList = new ArrayList<E>();
		try {
			Cursor c = db.rawQuery(sql, selectionArgs);
			try {
				if (c.moveToFirst()) {
					do {
						ContentValues cv = new ContentValues();
						DatabaseUtils.cursorRowToContentValues(c, cv);
						@SuppressWarnings("unchecked")
						E b = ((IBeanContentValuesMapper<E>) e).values2bean(cv);
						beanList.add(b);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		} catch (Exception e1) {
			Log.e("DBAdapter", e1.toString());
		}
		return beanList;
	}

	/**
	 * Unlike the list variant, exceptions from the query or the listener reach the caller.
	 */
	public void get(String sql, String[] selectionArgs, IQueryListener listener) {
		Cursor c = db.rawQuery(sql, selectionArgs);
		int numRows = c.getCount();
		c.moveToFirst();
		for (int i = 0; i < numRows; ++i) {
			ContentValues cv = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, cv);
			listener.onCallBack(cv);
			c.moveToNext();
		}
		c.close();
	}

	/**
	 * Returns the first column of the first row, so the SQL should be a count(*) style query; a
	 * result with no rows yields 0.
	 */
	public int getCount(String sql, String[] selectionArgs) {
		Cursor c = db.rawQuery(sql, selectionArgs);
		c.moveToFirst();
		int i = 0;
		if (c.moveToFirst()) {
			i = c.getInt(0);
		}
		c.close();
		return i;
	}

	public boolean isExist(Integer id) {
		return this.getCount("select count(*) from " + this.getTableName()
				+ " where id=?", new String[] { String.valueOf(id) }) != 0;
	}

	/**
	 * 插入数据
	 */
	public void insert(IBeanContentValuesMapper<E> bcv) {
		db.insert(tableName, null, bcv.bean2values());
	}

	/**
	 * 修改数据
	 */
	public void update(IBeanContentValuesMapper<E> bcv) {
		// The row is matched by the id entry of the bean's values, so the bean must carry its id;
		// bean2values is built once for the values and again for the id.
		db.update(tableName, bcv.bean2values(), "id=?",
				new String[] { String.valueOf(bcv.bean2values().getAsInteger(
						"id")) });
	}

	public void delete(long id) {
		db.delete(tableName, "id=?", new String[] { String.valueOf(id) });
	}

	public void deleteAll() {
		db.delete(tableName, null, null);
	}

	public void dropTable() {
		db.execSQL("drop table " + tableName);
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 完成DB数据库创建及升级的工作
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// The file name is the package name plus ".client.db", so every helper in the app
			// shares one database.
			super(context, context.getPackageName() + ".client.db", null,
					DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(AddrDateHelper.TABLE_CREATE);
			db.execSQL(ContactsHelper.TABLE_CREATE);
			for (String createStr : createTableSql) {
				db.execSQL(createStr);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading only reruns the create statements, so existing tables keep their rows and
			// are not altered.
			onCreate(db);
		}
	}
}
