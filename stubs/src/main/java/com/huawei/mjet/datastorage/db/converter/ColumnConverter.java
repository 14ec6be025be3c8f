// Stand-in for the maker's mjet framework (com.huawei.mjet): converts one field type to and from a database column.
package com.huawei.mjet.datastorage.db.converter;

import android.database.Cursor;

public interface ColumnConverter<T> {
    T getFiledValue(Cursor cursor, int columnIndex);

    T getFiledValue(String fieldStringValue);

    Object fieldValue2ColumnValue(T fieldValue);

    String getColumnDbType();
}
