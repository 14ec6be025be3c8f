/*
 * Records, for each city code, the time messages were last queried, as a row of msg_city keyed by
 * cityCode.
 */
package com.huawei.it.iadmin.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用来记录消息上次查询时间
 * 
 *
 */
@DatabaseTable(tableName = "msg_city")
public class MsgCity implements Serializable {

    /**
     * Column names shared by the annotations below and by any query that filters on this table.
     */
    public static final String COLUMN_CITY_CODE = "cityCode";
    public static final String COLUMN_LAST_UPDATE_TIME = "lastUpdateTime";

    /**
     * 城市code
     */
    @DatabaseField(columnName = COLUMN_CITY_CODE, id = true)
    public String cityCode;

    /**
     * 查询时间(用作查询条件)
     */
    @DatabaseField(columnName = COLUMN_LAST_UPDATE_TIME)
    public long lastUpdateTime;
}
