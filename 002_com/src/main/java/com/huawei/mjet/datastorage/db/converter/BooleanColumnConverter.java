/*
 * Maps Boolean fields to SQLite INTEGER columns as 1 or 0, with null kept as SQL NULL in both
 * directions.
 */
package com.huawei.mjet.datastorage.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * @ClassName: BooleanColumnConverter
 * @Description: Boolean 类型的数据库转换配置器
 */
public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public Boolean getFiledValue(Cursor cursor, int columnIndex) {
        // Only a stored 1 reads as true; 0, 2 or any other number reads as false.
        return cursor.isNull(columnIndex) ? null
                : cursor.getInt(columnIndex) == 1;
    }

    @Override
    public Boolean getFiledValue(String fieldStringValue) {
        // A one-character string is true only if it is "1", so "0" or "t" give false; longer
        // strings go through Boolean.valueOf, so "TRUE" is true and "yes" is false.
        return TextUtils.isEmpty(fieldStringValue) ? null
                : fieldStringValue.length() == 1 ? "1"
                .equals(fieldStringValue) : Boolean
                .valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null ? null : (fieldValue ? 1 : 0);
    }

    @Override
    public String getColumnDbType() {
        return "INTEGER";
    }

}
