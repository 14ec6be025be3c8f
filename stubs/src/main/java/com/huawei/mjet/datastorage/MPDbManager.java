// Stand-in for the maker's mjet framework (com.huawei.mjet): a small object database over SQLite. A class is a table of
// its simple name; each non-static field is a column named in snake case (errorType -> error_type); a field
// "id" is the key (a number is generated when it is 0). Values always travel as parameters.
package com.huawei.mjet.datastorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.mjet.datastorage.db.converter.BooleanColumnConverter;
import com.huawei.mjet.datastorage.db.converter.CharColumnConverter;
import com.huawei.mjet.datastorage.db.converter.ColumnConverter;
import com.huawei.mjet.datastorage.db.converter.DateColumnConverter;
import com.huawei.mjet.datastorage.db.converter.SqlDateColumnConverter;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MPDbManager {
    private static final Map<Class<?>, ColumnConverter<?>> CONVERTERS = new HashMap<Class<?>, ColumnConverter<?>>();

    static {
        CONVERTERS.put(Boolean.class, new BooleanColumnConverter());
        CONVERTERS.put(boolean.class, new BooleanColumnConverter());
        CONVERTERS.put(Character.class, new CharColumnConverter());
        CONVERTERS.put(char.class, new CharColumnConverter());
        CONVERTERS.put(java.util.Date.class, new DateColumnConverter());
        CONVERTERS.put(java.sql.Date.class, new SqlDateColumnConverter());
    }

    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();
    private boolean debug;

    private MPDbManager(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or makes) the database file name in dir, or in the app's database folder when dir is empty. */
    public static MPDbManager create(Context context, String dir, String name) {
        File file = TextUtils.isEmpty(dir) ? context.getDatabasePath(name) : new File(dir, name);
        file.getParentFile().mkdirs();
        return new MPDbManager(SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public MPDbManager configAllowTransaction(boolean allow) {
        return this;
    }

    public MPDbManager configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    private static String column(String field) {
        return field.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(java.util.Locale.US);
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static boolean isNumber(Class<?> t) {
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (CONVERTERS.containsKey(t)) {
            return CONVERTERS.get(t).getColumnDbType();
        }
        if (isNumber(t) || t == short.class || t == Short.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private String table(Class<?> c) {
        String name = c.getSimpleName();
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
            boolean first = true;
            for (Field f : fields(c)) {
                sql.append(first ? "" : ", ").append('"').append(column(f.getName())).append("\" ");
                if ("id".equals(f.getName())) {
                    sql.append(isNumber(f.getType()) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
                } else {
                    sql.append(sqlType(f.getType()));
                }
                first = false;
            }
            db.execSQL(sql.append(')').toString());
        }
        return '"' + name + '"';
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ContentValues values(Object entity, boolean withNumberId) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            Object v = f.get(entity);
            if ("id".equals(f.getName()) && isNumber(f.getType()) && !withNumberId) {
                continue;
            }
            ColumnConverter conv = CONVERTERS.get(f.getType());
            if (conv != null) {
                v = v == null ? null : conv.fieldValue2ColumnValue(v);
            }
            String col = column(f.getName());
            if (v == null) {
                cv.putNull(col);
            } else if (v instanceof Integer || v instanceof Short) {
                cv.put(col, ((Number) v).intValue());
            } else if (v instanceof Long) {
                cv.put(col, (Long) v);
            } else if (v instanceof Float || v instanceof Double) {
                cv.put(col, ((Number) v).doubleValue());
            } else {
                cv.put(col, String.valueOf(v));
            }
        }
        return cv;
    }

    private static Field idField(Class<?> c) {
        for (Field f : fields(c)) {
            if ("id".equals(f.getName())) {
                return f;
            }
        }
        return null;
    }

    private static boolean hasId(Object entity) throws IllegalAccessException {
        Field f = idField(entity.getClass());
        Object v = f != null ? f.get(entity) : null;
        return v != null && !(v instanceof Number && ((Number) v).longValue() == 0);
    }

    public void save(Object entity) throws DbException {
        try {
            String t = table(entity.getClass());
            long rowId = db.insertOrThrow(t, null, values(entity, hasId(entity)));
            Field f = idField(entity.getClass());
            if (f != null && isNumber(f.getType()) && !hasId(entity)) {
                if (f.getType() == long.class || f.getType() == Long.class) {
                    f.set(entity, rowId);
                } else {
                    f.set(entity, (int) rowId);
                }
            }
            if (debug) {
                LogTools.d("MPDbManager", "save " + t + " " + rowId);
            }
        } catch (Exception e) {
            throw new DbException("save failed", e);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            if (hasId(entity)) {
                String t = table(entity.getClass());
                Object id = idField(entity.getClass()).get(entity);
                if (db.update(t, values(entity, true), "id = ?", new String[] {String.valueOf(id)}) > 0) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new DbException("update failed", e);
        }
        save(entity);
    }

    public <T> List<T> findAll(Class<T> c) throws DbException {
        return query(c, null, null);
    }

    public <T> List<T> findAll(Class<T> c, WhereBuilder where) throws DbException {
        return query(c, where.getClause(), where.getArgs());
    }

    public <T> T findFirst(Class<T> c, WhereBuilder where) throws DbException {
        List<T> list = query(c, where.getClause(), where.getArgs());
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> List<T> query(Class<T> c, String clause, String[] args) throws DbException {
        List<T> list = new ArrayList<T>();
        try {
            Cursor cursor = db.query(table(c), null, clause, args, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    T entity = c.newInstance();
                    for (Field f : fields(c)) {
                        int i = cursor.getColumnIndex(column(f.getName()));
                        if (i < 0 || cursor.isNull(i)) {
                            continue;
                        }
                        Class<?> t = f.getType();
                        ColumnConverter conv = CONVERTERS.get(t);
                        if (conv != null) {
                            f.set(entity, conv.getFiledValue(cursor, i));
                        } else if (t == int.class || t == Integer.class) {
                            f.set(entity, cursor.getInt(i));
                        } else if (t == long.class || t == Long.class) {
                            f.set(entity, cursor.getLong(i));
                        } else if (t == short.class || t == Short.class) {
                            f.set(entity, cursor.getShort(i));
                        } else if (t == float.class || t == Float.class) {
                            f.set(entity, cursor.getFloat(i));
                        } else if (t == double.class || t == Double.class) {
                            f.set(entity, cursor.getDouble(i));
                        } else if (t == String.class) {
                            f.set(entity, cursor.getString(i));
                        }
                    }
                    list.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException("query failed", e);
        }
        return list;
    }

    public void delete(Class<?> c, WhereBuilder where) throws DbException {
        try {
            db.delete(table(c), where.getClause(), where.getArgs());
        } catch (Exception e) {
            throw new DbException("delete failed", e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            Object id = idField(entity.getClass()).get(entity);
            db.delete(table(entity.getClass()), "id = ?", new String[] {String.valueOf(id)});
        } catch (Exception e) {
            throw new DbException("delete failed", e);
        }
    }

    public void deleteAll(Class<?> c) throws DbException {
        try {
            db.delete(table(c), null, null);
        } catch (Exception e) {
            throw new DbException("delete failed", e);
        }
    }

    public long count(Class<?> c) throws DbException {
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table(c), null);
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException("count failed", e);
        }
    }
}
