/*
 * ORMLite entity for table statistics_iadmin: each object is one row of event data, filled through
 * setters. Every field is a String, dates and durations included.
 */
package com.huawei.it.iadmin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * One timed event (UtilsStatistics.setStartTime/setEndEvent), kept in statictics.db by
 * StatisticsDaoIadmin until it is uploaded.
 */
@DatabaseTable(tableName = "statistics_iadmin")
public class StatisticsVoIadmin implements Serializable {

    /**
     * Fixed so a serialized event stays readable while the fields keep their types.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A random UUID is assigned at construction, so every new object is a new row. When ORMLite
     * loads a row, the stored id replaces this one.
     */
    @DatabaseField(id = true)
    private String id = UUID.randomUUID().toString();

    @DatabaseField
    private String countryCode;

    /**
     * The column name equals the field name, so it matches ORMLite's default naming.
     */
    @DatabaseField(columnName = "eventDate")
    private String eventDate;

    @DatabaseField
    private String eventName;

    /**
     * Stored as text; any numeric meaning comes from the code that fills it.
     */
    @DatabaseField
    private String eventTime;

    @DatabaseField
    private String eventType;

    @DatabaseField
    private String w3Account;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setW3Account(String w3Account) {
        this.w3Account = w3Account;
    }
}
