/*
 * Stores Character fields as the char's integer code in an INTEGER column and casts the number
 * back on read, with null kept as null.
 */
package com.huawei.mjet.datastorage.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * @ClassName: CharColumnConverter
 * @Description: Character 类型的数据库转换配置器
 */
public class CharColumnConverter implements ColumnConverter<Character> {
    @Override
    public Character getFiledValue(Cursor cursor, int columnIndex) {
        return cursor.isNull(columnIndex) ? null : (char) cursor.getInt(columnIndex);
    }

    @Override
    public Character getFiledValue(String fieldStringValue) {
        // Only the first character of the text is kept, so "abc" gives 'a'; empty or null text
        // gives null.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.charAt(0);
    }

    @Override
    public Object fieldValue2ColumnValue(Character fieldValue) {
        return fieldValue == null ? null : (int) fieldValue;
    }

    @Override
    public String getColumnDbType() {
        return "INTEGER";
    }
}
