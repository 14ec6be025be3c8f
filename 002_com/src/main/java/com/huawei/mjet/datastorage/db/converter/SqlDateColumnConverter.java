/*
 * Uses the same epoch-millisecond INTEGER mapping as the java.util.Date converter but builds
 * java.sql.Date values, so a column written through either type holds the same number.
 */
package com.huawei.mjet.datastorage.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import java.sql.Date;

/**
 * @ClassName: SqlDateColumnConverter
 * @Description: Date 类型的数据库转换配置器
 */
public class SqlDateColumnConverter implements ColumnConverter<Date> {
    @Override
    public Date getFiledValue(Cursor cursor, int columnIndex) {
        return cursor.isNull(columnIndex) ? null : new Date(cursor.getLong(columnIndex));
    }

    @Override
    public Date getFiledValue(String fieldStringValue) {
        // Non-numeric, non-empty text makes Long.valueOf throw NumberFormatException; the result
        // is unboxed into the java.sql.Date constructor.
        return TextUtils.isEmpty(fieldStringValue) ? null : new Date(Long.valueOf(fieldStringValue));
    }

    @Override
    public Object fieldValue2ColumnValue(Date fieldValue) {
        return fieldValue == null ? null : fieldValue.getTime();
    }

    @Override
    public String getColumnDbType() {
        return "INTEGER";
    }
}
