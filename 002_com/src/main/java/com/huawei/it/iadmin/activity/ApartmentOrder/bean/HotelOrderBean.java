/*
 * Describes one accommodation request: destination country and city, accommodation type and
 * rating, start and end dates, and special requirements. getAllOptionByLevel builds the rating
 * choices allowed for a given level. setCityData fills the destination from a JSON city record,
 * but only when the record's city code appears in a supplied list.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import com.huawei.it.iadmin.widget.common.OptionDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelOrderBean {

	public String applyNo;
	
	// 目的地国家全称
	public String destinationCountryName;
	// 目的地国家的缩写
    public String destinationCountryId;
    // 目的地国家的代号
    public String destinationCountryCode;
	// 目的地城市
	public String destinationCityName;
	// 目的地城市的缩写代号
	public String destinationCityId;
	// 目的地的城市代号
	public String destinationCityCode;

	// 自定义城市名
	public String destinationOtherCity = "";
	// 住宿类别
	public String accommodationType;
	// 住宿类别名
	public transient String accommodationTypeName;
	// 住宿标准
	public String rating;
	// 住宿标准名
	public transient String ratingName;
	// 开始时间
	public String beginDate;
	// 结束时间
	public String endDate;
	// 特殊要求
	public String specialRequierment = "";

	/**
	 * Higher levels include every lower one: "A" yields A, B and C, "B" yields B and C, and "C"
	 * yields only C. Any other value, including null, yields an empty list because equals is
	 * called on the literal. Each item pairs a letter with a digit string.
	 */
	static public List<OptionDialog.DataItem> getAllOptionByLevel(String levle) {

		List<OptionDialog.DataItem> items = new ArrayList<OptionDialog.DataItem>();

		if ("C".equals(levle)) {
			items.add(new OptionDialog.DataItem("C", "3"));
		}
		if ("B".equals(levle)) {
			items.add(new OptionDialog.DataItem("B", "2"));
			items.add(new OptionDialog.DataItem("C", "3"));
		}
		if ("A".equals(levle)) {
			items.add(new OptionDialog.DataItem("A", "1"));
			items.add(new OptionDialog.DataItem("B", "2"));
			items.add(new OptionDialog.DataItem("C", "3"));
		}

		return items;
	}

	// 预定酒店的时候检查城市，是否能预定，不本配置数据则return
	public boolean setCityData(String cityStr, final List<String> dataArr) {

		// Lookups run against a copy of the allowed codes.
		ArrayList<String> arr = new ArrayList<String>();
		arr.addAll(dataArr);

		String countryNameEn;
		String countryCode;
		String cityNameEn;
		String cityCode;

		try {
			JSONObject jsonItem = new JSONObject(cityStr);

			String tempCityCode = "";
			// Returns true only when cityCode is present but not in the list, and then the bean is
			// left untouched. A record without cityCode, a matching code, and unparsable JSON all
			// return false.
			if (jsonItem.has("cityCode")) {
				tempCityCode = jsonItem.getString("cityCode");
				if (!(arr.contains(tempCityCode))) {
					return true;
				}

				this.destinationCityId = tempCityCode;

				// Each remaining key is optional, and a missing key leaves its field as it was;
				// countryCode is stored in destinationCountryId, not in destinationCountryCode.
				if (jsonItem.has("countryNameEn")) {
					countryNameEn = jsonItem.getString("countryNameEn");
					this.destinationCountryName = countryNameEn;
				}
				if (jsonItem.has("countryCode")) {
					countryCode = jsonItem.getString("countryCode");
					this.destinationCountryId = countryCode;
				}
				if (jsonItem.has("cityNameEn")) {
					cityNameEn = jsonItem.getString("cityNameEn");
					this.destinationCityName = cityNameEn;
				}
			}
		} catch (JSONException e) {
			// The JSON error is printed and swallowed, so any fields assigned before the failure
			// keep their new values.
			e.printStackTrace();
		}
		return false;
	}

}
