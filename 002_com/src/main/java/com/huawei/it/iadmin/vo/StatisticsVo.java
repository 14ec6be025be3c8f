/*
 * Maps one locally stored usage event to the statistics table through ORMLite. Each event records
 * the user name and w3Account, the device number and model, the current country and city, and the
 * app version. It also holds the event's id, name and module, three free extension values and the
 * record date. The annotations take their column names from the nested ColumnName constants. Every
 * text field defaults to an empty string, so values left unset are saved as blanks instead of
 * nulls.
 */
package com.huawei.it.iadmin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地统计信息存储实体类
 * 
 * 
 */
@DatabaseTable(tableName = "statistics")
public class StatisticsVo implements Serializable {

    /**
     * Row key generated by the database on insert; new objects leave it at its default of zero.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = ColumnName.USERNAME)
    public String userName = "";

    @DatabaseField(columnName = ColumnName.W3ACCOUNT)
    public String w3Account = "";

    @DatabaseField(columnName = ColumnName.PHONE_IMEI)
    public String mobilephoneDevNum = "";

    @DatabaseField(columnName = ColumnName.PHONE_MODEL)
    public String mobilephoneModel = "";

    @DatabaseField(columnName = ColumnName.COUNTRY_NAME)
    public String presentCountryCn = "";

    @DatabaseField(columnName = ColumnName.COUNTRY_CODE)
    public String presentCountryCode = "";

    @DatabaseField(columnName = ColumnName.CITY_NAME)
    public String presentCityCn = "";

    @DatabaseField(columnName = ColumnName.CITY_CODE)
    public String presentCityCode = "";

    @DatabaseField(columnName = ColumnName.APP_VERSION)
    public String appVersion = "";

    @DatabaseField(columnName = ColumnName.EVENT_ID)
    public String eventId = "";

    @DatabaseField(columnName = ColumnName.EVENT_NAME)
    public String eventName = "";

    @DatabaseField(columnName = ColumnName.FUNCTION_MODULE)
    public String functionalModule = "";

    @DatabaseField(columnName = ColumnName.EVENT_EXTEND_1)
    public String eventExtend1 = "";

    @DatabaseField(columnName = ColumnName.EVENT_EXTEND_2)
    public String eventExtend2 = "";

    @DatabaseField(columnName = ColumnName.EVENT_EXTEND_3)
    public String eventExtend3 = "";

    @DatabaseField(columnName = ColumnName.RECORD_DATE)
    public String recordDate = "";

    /**
     * Column names gathered in one place for the annotations and for queries. Constant names
     * differ from the stored names: PHONE_IMEI holds mobilephoneDevNum, and USERNAME holds
     * lowercase username while the field is userName.
     */
    public static class ColumnName {
        public static final String USERNAME = "username";
        public static final String W3ACCOUNT = "w3Account";
        public static final String PHONE_IMEI = "mobilephoneDevNum";
        public static final String PHONE_MODEL = "mobilephoneModel";
        public static final String COUNTRY_NAME = "presentCountryCn";
        public static final String COUNTRY_CODE = "presentCountryCode";
        public static final String CITY_NAME = "presentCityCn";
        public static final String CITY_CODE = "presentCityCode";
        public static final String APP_VERSION = "appVersion";
        public static final String EVENT_ID = "eventId";
        public static final String EVENT_NAME = "eventName";
        public static final String FUNCTION_MODULE = "functionalModule";
        public static final String EVENT_EXTEND_1 = "eventExtend1";
        public static final String EVENT_EXTEND_2 = "eventExtend2";
        public static final String EVENT_EXTEND_3 = "eventExtend3";
        public static final String RECORD_DATE = "recordDate";
    }
    
    @Override
    public String toString() {
    	// Joins five event fields with commas and leaves out the third extension and all user,
    	// device and location data. For eventId 12, eventName open, functionalModule home and
    	// empty extensions, it returns "12, open, home, , ".
    	return eventId + ", " + eventName + ", " + functionalModule + ", " + eventExtend1 + ", " + eventExtend2;
     }
}
