/*
 * Converts a bean to and from ContentValues so DBAdapter can insert, update and read any table
 * generically.
 */
package com.huawei.bocar.db;

import android.content.ContentValues;

public interface IBeanContentValuesMapper<E> {
    ContentValues bean2values ();//将Bean转换为ContentValues
    E values2bean (ContentValues values);//从ContentValues中生成Bean对象
}
