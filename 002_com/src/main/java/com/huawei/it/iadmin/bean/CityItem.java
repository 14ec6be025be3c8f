/*
 * Describes one city as a row of the city_info table mapped by ORMLite, with column-name constants
 * that queries can reuse and several indexed name and country columns. cityCode is the primary
 * key, stored under the column city_code_id rather than under its own name. getCityShowName picks
 * the label from the language check in IUtility, while selectTime, filled by generateSelectTime,
 * lives only in memory.
 */
package com.huawei.it.iadmin.bean;

import android.text.TextUtils;

import com.huawei.it.iadmin.util.IUtility;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="city_info")
public class CityItem implements Serializable{
	public static final String COUNTRY_CODE_FIELD_NAME = "countryCode";
	public static final String COUNTRY_NAME_CN_FIELD_NAME = "countryNameCn";
	public static final String COUNTRY_NAME_EN_FIELD_NAME = "countryNameEn";

	public static final String CITY_NAME_FIELD_NAME = "cityName";
	public static final String CITY_NAME_EN_FIELD_NAME = "cityNameEn";
	public static final String ID_FIELD_NAME = "city_code_id";
	public static final String IS_CHECKED_FIELD_NAME = "isChecked";
	public static final String IS_HOT_FIELD_NAME = "isHot";
	public static final String ORDER_BY_FIELD_NAME = "cityPinYin";
	@DatabaseField
	public String cityShortName;
	@DatabaseField(columnName = CITY_NAME_EN_FIELD_NAME,index = true)
	public String cityNameEn;
	@DatabaseField(columnName = CITY_NAME_FIELD_NAME)
	public String cityName;

	@DatabaseField(columnName = ORDER_BY_FIELD_NAME,index = true)
	public String cityPinYin;

	@DatabaseField(columnName = IS_HOT_FIELD_NAME)
	public String isHot;
	@DatabaseField(columnName = COUNTRY_CODE_FIELD_NAME,index = true)
	public String countryCode;

	@DatabaseField(columnName = COUNTRY_NAME_CN_FIELD_NAME,index = true)
	public String countryNameCn;
	@DatabaseField
	public String countryShortName;

	@DatabaseField
	public String cityThreeCode;

	@DatabaseField(columnName = COUNTRY_NAME_EN_FIELD_NAME,index = true)
	public String countryNameEn;
	@DatabaseField(columnName = ID_FIELD_NAME,id=true)
	public String cityCode;

	/**
	 * The column is created with default 0, which matches the initial value of the int field.
	 */
	@DatabaseField(columnName = IS_CHECKED_FIELD_NAME,defaultValue = "0")
	public int isChecked;

	/**
	 * Without a DatabaseField annotation this timestamp is not stored, so an item read back from
	 * the table has 0 here.
	 */
	public long selectTime;

	/**
	 * Stamps the current wall-clock time in milliseconds each time it is called, overwriting any
	 * earlier value.
	 */
	public void generateSelectTime(){
		selectTime = System.currentTimeMillis();
	}

	/**
	 * 根据当前语言返回城市显示名称，英文名为空时依次退回拼音、中文名
	 */
	public String getCityShowName() {
		// In Chinese mode cityName is returned even when empty. TextUtils.isEmpty treats null and
		// "" alike, so with cityNameEn null and cityPinYin "beijing" the result is "beijing".
		return IUtility.isChinese() ? cityName : (TextUtils.isEmpty(cityNameEn)
				? (TextUtils.isEmpty(cityPinYin)?cityName : cityPinYin) : cityNameEn);
	}

	/**
	 * Prints most stored fields, with countryNameCn under the label countryName; countryNameEn and
	 * selectTime are not included.
	 */
	@Override
	public String toString() {
		return "CityItem{" +
				"cityCode='" + cityCode + '\'' +
				", cityName='" + cityName + '\'' +
				", cityNameEn='" + cityNameEn + '\'' +
				", cityShortName='" + cityShortName + '\'' +
				", cityPinYin='" + cityPinYin + '\'' +
				", cityThreeCode='" + cityThreeCode + '\'' +
				", isHot='" + isHot + '\'' +
				", countryCode='" + countryCode + '\'' +
				", countryName='" + countryNameCn + '\'' +
				", countryShortName='" + countryShortName + '\'' +
				", isChecked=" + isChecked +
				'}';
	}
}
