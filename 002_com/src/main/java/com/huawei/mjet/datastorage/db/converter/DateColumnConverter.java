/*
 * Stores java.util.Date fields as INTEGER milliseconds since the epoch, taken from getTime(), and
 * rebuilds them with new Date(long), keeping null as null.
 */
package com.huawei.mjet.datastorage.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Date;

/**
 * @ClassName: DateColumnConverter
 * @Description: Date 类型的数据库转换配置器
 */
public class DateColumnConverter implements ColumnConverter<Date> {
    @Override
    public Date getFiledValue(Cursor cursor, int columnIndex) {
        return cursor.isNull(columnIndex) ? null : new Date(cursor.getLong(columnIndex));
    }

    @Override
    public Date getFiledValue(String fieldStringValue) {
        // The text must be a decimal millisecond count, such as "0" for the epoch; any other
        // non-empty text makes Long.valueOf throw NumberFormatException.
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
