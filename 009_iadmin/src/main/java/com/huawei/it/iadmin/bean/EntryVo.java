/*
 * Maps one entry record to a row of the ORMLite table discovry_entry_info: its image URL and doc
 * id, download state, file path and date, country and city names in two languages, codes, and
 * sequence. Like ContactVo, it exposes the column names as string constants for building queries.
 * Unlike ContactVo, it has no constructor that fills the key, so entryId stays null until a caller
 * sets it.
 */
package com.huawei.it.iadmin.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 入口 bean
 *
 */
@DatabaseTable(tableName = "discovry_entry_info")
public class EntryVo implements Serializable {
    /**
     * Fixed so that Java serialization still reads objects written before any field change.
     */
    private static final long serialVersionUID = 1L;
    /* 入口唯一标识 */
    public static final String ENTRY_ID = "entryId";
    /* 业务类，表明是发现台等，从哪张表查询出来 表差数据字段 */
    public static final String CLASS_NAME = "className";
    /* 图片url */
    public static final String IMG_URL = "imgUrl";
    /* 图片id */
    public static final String EDOC_ID = "edocId";
    /* 图片下载状态 */
    public static final String DOWNLOAD_STATE = "downloadState";
    /* 国家名称 中文*/
    public static final String COUNTRY_NAME_CN = "countryNameCN";
    /* 国家名称 英文*/
    public static final String COUNTRY_NAME_EN = "countryNameEN";
    /* 城市名称 中文*/
    public static final String CITY_NAME_CN = "cityNameCN";
    /* 城市名称 英文*/
    public static final String CITY_NAME_EN = "cityNameEN";
    /* 入口名称 */
    public static final String ENTRY_NAME = "entryName";
    /* 排序 */
    public static final String ENTRY_SEQUENCE = "entrySequence";
    /* 文件存储路径 */
    public static final String FILE_PATH = "filePath";
    /* 下载时间 */
    public static final String DOWNLOAD_DATE = "downlaodDate";
    /* 特殊字段1 */
    public static final String OBLIGATE_ONE = "obligate_1";
    /* 特殊字段2 */
    public static final String OBLIGATE_TWO = "obligate_2";
    /* 特殊字段3 */
    public static final String OBLIGATE_THREE = "obligate_3";
    /* 特殊字段4 */
    public static final String OBLIGATE_FOUR = "obligate_4";
    /* 特殊字段5 */
    public static final String OBLIGATE_FIVE = "obligate_5";
    /* 更新时间,用于版本比对 */
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";

    /**
     * Unlike the constants around it, these two values are not used as the name of any column in
     * this class.
     */
    public static final String DOWNLOAD_DONE = "download_done";

    public static final String DOWNLOAD_UPDATE = "download_update";
    /* 国家代码 */
    public static final String COUNTRY_CODE = "countryCode";
    /* 城市代码 */
    public static final String CITY_CODE = "cityCode";

    /**
     * Primary key column; ORMLite updates and deletes match rows on this value.
     */
    @DatabaseField(id = true, columnName = "entryId")
    public String entryId;
    @DatabaseField(columnName = "className")
    public String className;
    @DatabaseField(columnName = "imgUrl")
    public String imgUrl;
    @DatabaseField(columnName = "edocId")
    public String edocId;
    @DatabaseField(columnName = "downloadState")
    public String downloadState;
    @DatabaseField(columnName = "countryNameCN")
    public String countryNameCN;
    @DatabaseField(columnName = "countryNameEN")
    public String countryNameEN;
    @DatabaseField(columnName = "cityNameCN")
    public String cityNameCN;
    @DatabaseField(columnName = "cityNameEN")
    public String cityNameEN;
    @DatabaseField(columnName = "entryName")
    public String entryName;
    /**
     * Held as text, so any ordering on this column compares strings: "10" sorts before "9".
     */
    @DatabaseField(columnName = "entrySequence")
    public String entrySequence;
    @DatabaseField(columnName = "filePath")
    public String filePath;
    /**
     * The column name keeps the spelling downlaodDate, which matches the DOWNLOAD_DATE constant;
     * changing only one of them breaks queries built from the constant against existing tables.
     */
    @DatabaseField(columnName = "downlaodDate")
    public String downlaodDate;
    @DatabaseField(columnName = "obligate_1")
    public String obligate_1;
    @DatabaseField(columnName = "obligate_2")
    public String obligate_2;
    @DatabaseField(columnName = "obligate_3")
    public String obligate_3;
    @DatabaseField(columnName = "obligate_4")
    public String obligate_4;
    @DatabaseField(columnName = "obligate_5")
    public String obligate_5;
    @DatabaseField(columnName = "countryCode")
    public String countryCode;
    @DatabaseField(columnName = "cityCode")
    public String cityCode;
    /**
     * The field is named lastupdatetime but the column is lastUpdateTime; queries must use the
     * column name, that is LAST_UPDATE_TIME, not the field name.
     */
    @DatabaseField(columnName = "lastUpdateTime")
    public String lastupdatetime;
}
