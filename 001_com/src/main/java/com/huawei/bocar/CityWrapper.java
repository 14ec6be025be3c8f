package com.huawei.bocar;

import android.content.Context;

import com.huawei.bocar.entity.City;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The served cities (city_list.do, kept in preferences) and the current one: MyApplication.CityId,
 * which the host sets on each call and a choice here sets too (kept for the next start). Listeners
 * hear of every change.
 */
public class CityWrapper {

	public interface CityListener {
		void onChange();
	}

	/** The city list as loaded. */
	public static class CityData {
		private final List<City> citys;

		CityData(List<City> citys) {
			this.citys = citys;
		}

		public List<City> getCitys() {
			return citys;
		}
	}

	private static final String CACHE_CITYS = "city_data";
	private static final String CACHE_CUR_CITY = "cur_city_id";
	private static CityWrapper instance;
	private final List<CityListener> listeners = new CopyOnWriteArrayList<CityListener>();
	private List<City> citys;

	public static synchronized CityWrapper getInstance() {
		if (instance == null) {
			instance = new CityWrapper();
		}
		return instance;
	}

	private List<City> citys() {
		if (citys == null) {
			String cached = PreferencesWrapper.getInstance().getPreferenceStringValue(CACHE_CITYS);
			List<City> list = cached == null ? null : new JsonParser<City>().parserListWithoutResult(cached, City[].class);
			citys = list == null ? new ArrayList<City>() : list;
		}
		return citys;
	}

	/** Loads the city list from the server; listeners hear when it arrives. */
	public void loadCity(Context context) {
		Context ctx = context != null ? context : MyApplication.getInstance();
		HttpUtils.getContentAsync(ctx, UrlUtil.HTTP_URL + "app/passenger/city_list.do", null,
				new RequestListener(ctx, false) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						List<City> list = new JsonParser<City>().parserList(content, City[].class);
						if (list != null) {
							citys = list;
							PreferencesWrapper.getInstance().setPreferenceStringValue(CACHE_CITYS,
									Common.writeValueAsString(list));
							notifyChange();
						}
					}
				});
	}

	public CityData getCityData() {
		return new CityData(citys());
	}

	public City getCityById(Integer id) {
		if (id == null) {
			return null;
		}
		for (City c : citys()) {
			if (id.equals(c.getId())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The current city. Before the list has it, a city holding only its id stands for it, so the
	 * screens always get one.
	 */
	public City getCurCity() {
		Integer id = null;
		if (MyApplication.CityId != null && MyApplication.CityId.matches("\\d+")) {
			id = Integer.valueOf(MyApplication.CityId);
		} else if (PreferencesWrapper.getInstance().getPreferenceIntegerValue(CACHE_CUR_CITY) > 0) {
			id = PreferencesWrapper.getInstance().getPreferenceIntegerValue(CACHE_CUR_CITY);
		}
		City city = getCityById(id);
		if (city == null) {
			city = new City();
			city.setId(id);
		}
		return city;
	}

	public void setCurCity(Integer id) {
		if (id != null) {
			MyApplication.CityId = String.valueOf(id);
			PreferencesWrapper.getInstance().setPreferenceIntegerValue(CACHE_CUR_CITY, id);
		}
		notifyChange();
	}

	public String getTimezoneByCityId(Integer id) {
		City city = getCityById(id);
		return city == null || Common.isNull(city.getTimezone()) ? MyApplication.TIMEZONE : city.getTimezone();
	}

	public String getTimezoneByCurCity() {
		return getTimezoneByCityId(getCurCity().getId());
	}

	public void addListener(CityListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(CityListener l) {
		listeners.remove(l);
	}

	private void notifyChange() {
		for (CityListener l : listeners) {
			l.onChange();
		}
	}
}
