/*
 * Describes a search hit by its display texts. getSelectedItem prefers cityItem and falls back to
 * countryItem, which may also be null.
 */
package com.huawei.it.iadmin.bean;

public class SearchCityItem {

	public String name;

	public String subName;

	public CityItem cityItem;

	public CountryItem countryItem;

	public Object getSelectedItem() {
		return cityItem == null ? countryItem : cityItem;
	}
}
