package com.huawei.bocar;

import android.content.Context;

import com.huawei.bocar.entity.Country;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

/** The served countries (country_list.do); tells whether a country is China (map and search choice). */
public class CountryWrapper {

	/** Id of China among the served countries (cities of 227 are the home cities). */
	private static final int CHINA_ID = 227;
	private static CountryWrapper instance;
	private List<Country> countrys = new ArrayList<Country>();

	public static synchronized CountryWrapper getInstance() {
		if (instance == null) {
			instance = new CountryWrapper();
		}
		return instance;
	}

	public void loadCountry(Context context) {
		Context ctx = context != null ? context : MyApplication.getInstance();
		HttpUtils.getContentAsync(ctx, UrlUtil.HTTP_URL + "app/passenger/country_list.do", null,
				new RequestListener(ctx, false) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						List<Country> list = new JsonParser<Country>().parserList(content, Country[].class);
						if (list != null) {
							countrys = list;
						}
					}
				});
	}

	/** True for China: the loaded country with this id dials +86, or, before loading, id 227. */
	public boolean isChina(Integer countryId) {
		if (countryId == null) {
			return false;
		}
		for (Country c : countrys) {
			if (countryId.equals(c.getId())) {
				return "86".equals(c.getTelPrefix()) || "+86".equals(c.getTelPrefix());
			}
		}
		return countryId == CHINA_ID;
	}
}
