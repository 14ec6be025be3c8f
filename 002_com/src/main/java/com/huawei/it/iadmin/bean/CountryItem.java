/*
 * Describes one country as a row of the country_info table mapped by ORMLite, keyed by countryCode
 * and with indexed Chinese and English name columns. getCountryShowName picks one of the two names
 * from the language check in IUtility.
 */
package com.huawei.it.iadmin.bean;

import com.huawei.it.iadmin.util.IUtility;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="country_info")
public class CountryItem implements Serializable {
	public static final String COUNTRY_NAME_CN_FIELD_NAME = "countryNameCn";
	public static final String COUNTRY_NAME_EN_FIELD_NAME = "countryNameEn";

	public static final String ID_FIELD_NAME = "countryCode";
	public static final String IS_HOT_FIELD_NAME = "isHot";
    public static final String ORDER_BY_FIELD_NAME = "countryPinYin";

	@DatabaseField
	public String countryShortName;

	@DatabaseField(columnName = COUNTRY_NAME_CN_FIELD_NAME,index = true)
	public String countryNameCn;
	@DatabaseField(columnName = COUNTRY_NAME_EN_FIELD_NAME,index = true)
	public String countryNameEn;

	@DatabaseField(columnName = IS_HOT_FIELD_NAME)
	public String isHot;

    @DatabaseField(columnName = ORDER_BY_FIELD_NAME)
    public String countryPinYin;

	@DatabaseField(columnName = ID_FIELD_NAME,id=true)
	public String countryCode;


	public String getCountryShowName(){

		// Unlike CityItem, there is no fallback: outside Chinese mode a null or empty
		// countryNameEn is returned as is.
		return IUtility.isChinese() ? countryNameCn : countryNameEn;
	}

}
