/*
 * Entry points through which a host application starts this booking plugin's screens and
 * configures it. Each entry method copies intent or bundle extras into shared static state (city
 * id, network URL, style code, worker number and the logged-in passenger) and sets the app locale.
 * The launching methods then call BookServiceUitl.setActoin, which reads MyApplication.style to
 * pick the activity, so the style must be assigned before that call. The order-detail method opens
 * its activity directly, and startMyBookings returns a fragment instead of starting anything.
 */
package com.huawei.bocar.bundle;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.CountryWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.activity.ApplyDetailBaseActivity;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.fragment.OrderFragment;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.CharacterParser;
import com.huawei.bocar.util.UrlUtil;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;

import java.util.Locale;

public class BookServiceImpl extends BaseServiceProvider implements IBookingService {
    private static final String PLUGIN_STYLE = "pluginStyle";
    private static final String IADMIN = "iadmin";
    private static final String CITY_ID = "cityId";
    private static final String NETWORKURL = "networkUrl";
    private static final String LANGUAGE = "change";
    private static final String STYLE = "style";
    private static final String TAG = "BookServiceImpl";
    private static final String USERACCOUNT = "useraccount";
    private static final String ESALES = "esales";
    
    // 预定
    @Override
    public void startBookingBundle(Intent intent) {
        setInfo(intent);
        String useraccount = intent.getStringExtra(USERACCOUNT);
        // setInfo has just filled MyApplication.CityId from the intent, so this checks that both
        // the account and the city id were supplied. If either is missing, only a toast is shown
        // and nothing launches.
        if (null == useraccount || null == MyApplication.CityId) {
            CustomToast.show(MyApplication.getInstance(), "");
        } else {
            MyApplication.workNo = CharacterParser.getuppercase(useraccount);
            // In the eSales host the worker number is uppercased and its first character removed.
            // For example, account "ab123" becomes "AB123" and then "B123".
            if (BundleUtils.Isb_eSales()) {
                MyApplication.workNo = CharacterParser.getuppercase(
                        MyApplication.workNo).substring(1,
                        MyApplication.workNo.length());
            }
            // setInfo has already stored the style from the intent, and setActoin uses it to
            // choose the screen.
            BookServiceUitl.setActoin(MyApplication.getInstance(),
                    MyApplication.workNo);
        }
    }

    /**
     * 订单详情
     */
    @Override
    public void startBookingDetailBundle(Intent intent) {
        String orderApplyId = intent.getStringExtra("OrderApply_id2");
        String userAccount = intent.getStringExtra(USERACCOUNT);
        // This path does not call setInfo, so no passenger is parsed and the city wrappers are not
        // loaded. Only the city id, URL, language and plugin style are set before the check.
        MyApplication.CityId = intent.getStringExtra(CITY_ID);

        String change = intent.getStringExtra(LANGUAGE);
        String pluginStyle = intent.getStringExtra(PLUGIN_STYLE);
        UrlUtil.setNetworkUrl(intent.getStringExtra(NETWORKURL));
        Log.e(TAG, "url->" + UrlUtil.networkUrl + "language->" + change
                + "city_id->" + MyApplication.CityId);
        setPluginStyle(pluginStyle);
        setlanguage(change);
        if (null == userAccount || null == MyApplication.CityId) {
            CustomToast.show(MyApplication.getInstance(), "");
        } else {
            MyApplication.workNo = CharacterParser.getuppercase(userAccount);
            if (BundleUtils.Isb_eSales()) {
                MyApplication.workNo = CharacterParser.getuppercase(
                        MyApplication.workNo).substring(1,
                        MyApplication.workNo.length());
            }
            // The style is stored only after the account and city checks pass, just before the
            // detail screen opens.
            MyApplication.style = intent.getStringExtra(STYLE);
            Intent intentNew = new Intent(MyApplication.getInstance(), ApplyDetailBaseActivity.class);
            intentNew.putExtra("OrderApply_id2", orderApplyId);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intentNew);
        }
    }

    /**
     * 向插件进入传递数据
     */
    private void setInfo(Intent intent) {
        // A present CityId must hold an integer string, because parseInt throws
        // NumberFormatException otherwise.
        MyApplication.CityId = intent.getStringExtra(CITY_ID);
        City city = new City();
        if (null != MyApplication.CityId) {
            city.setId(Integer.parseInt(MyApplication.CityId));
        }
        city.setNameCn(intent.getStringExtra("cityNameCn"));
        city.setNameEn(intent.getStringExtra("cityNameEn"));
        CityWrapper.getInstance().loadCity(null);
        CountryWrapper.getInstance().loadCountry(null);
        String change = intent.getStringExtra(LANGUAGE);
        String pluginStyle = intent.getStringExtra(PLUGIN_STYLE);
        UrlUtil.setNetworkUrl(intent.getStringExtra(NETWORKURL));
        MyApplication.style = intent.getStringExtra(STYLE);
        String passengerJson = intent.getStringExtra("Passenger");
        Log.e(TAG, "url->" + UrlUtil.networkUrl + "language->" + change
                + "city_id->" + MyApplication.CityId + "style->"
                + MyApplication.style);
        MyLog.i(TAG, passengerJson + "");
        // The "Passenger" extra is parsed from JSON into a Passenger, which becomes the
        // application's logged-in passenger.
        JsonParser<Passenger> jsonParser = new JsonParser<Passenger>();
        Passenger passenger = jsonParser.parser(passengerJson,
                Passenger.class);
        MyApplication.getInstance().setLoginPassenger(passenger);
        // Plugin style and language are applied last, after every extra has been stored.
        setPluginStyle(pluginStyle);
        setlanguage(change);
    }

	@Override
	public Fragment startMyBookings(Bundle args) {
		Log.e("TAG", "我的订单");
		OrderFragment fragment = new OrderFragment();
		fragment.setArguments(args);
		final String change = args.getString(LANGUAGE);
		final String useraccount = args.getString(USERACCOUNT);
		UrlUtil.setNetworkUrl(args.getString(NETWORKURL));
		final String pluginStyle = args.getString(PLUGIN_STYLE);
		MyApplication.CityId = args.getString(CITY_ID);
		Log.e(TAG, "url->" + UrlUtil.networkUrl + "language->" + change
				+ "city_id->" + MyApplication.CityId);
		setlanguage(change);
		setPluginStyle(pluginStyle);

		// The account is only uppercased here, with no eSales trimming. A passenger holding just
		// this worker number becomes the logged-in passenger.
		final String workNoToSet = CharacterParser
				.getuppercase(useraccount);

		Passenger passenger = new Passenger();
		passenger.setWorkNo(workNoToSet);
		MyApplication.getInstance().setLoginPassenger(passenger);
		MyApplication.workNo = workNoToSet;
		return fragment;
	}

	@Override
	public String getCurVersion() {
		String versionName = "1.1.1";
		try {
			PackageManager manager = MyApplication.getInstance().getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					MyApplication.getInstance().getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return versionName;
		}
		return versionName;
	}

	/**
	 * 包车
	 */
	@Override
	public void startFullCar(Intent intent) {
		setInfo(intent);
		// setInfo stored the intent's style, but "5" overwrites it so setActoin opens
		// HireTimeActivity whatever the extra held.
		MyApplication.style = "5";
		String useraccount = intent.getStringExtra(USERACCOUNT);
		if (null == useraccount || null == MyApplication.CityId) {
			CustomToast.show(MyApplication.getInstance(), "");
		} else {
			// The worker number is uppercased without the eSales first-character trimming done in
			// the other launchers.
			MyApplication.workNo = CharacterParser
					.getuppercase(useraccount);
			BookServiceUitl.setActoin(MyApplication.getInstance(),
					MyApplication.workNo);
		}
	}

	/**
	 * 项目用车
	 */
	@Override
	public void startProject(Intent intent) {
		// The w3Account extra is saved in preferences before setInfo runs.
		PreferencesWrapper.getInstance().setPreferenceStringValue("prjectuserName",intent.getStringExtra("w3Account"));
		
		
		setInfo(intent);
		// Style "6" makes setActoin open ProjectActivity, overriding the style setInfo read from
		// the intent.
		MyApplication.style = "6";
		String useraccount = intent.getStringExtra(USERACCOUNT);
		if (null == useraccount || null == MyApplication.CityId) {
			CustomToast.show(MyApplication.getInstance(), "");
		} else {
			MyApplication.workNo = CharacterParser
					.getuppercase(useraccount);
			if (BundleUtils.Isb_eSales()) {
				MyApplication.workNo = CharacterParser.getuppercase(MyApplication.workNo).substring(1, MyApplication.workNo.length());
			}
			BookServiceUitl.setActoin(MyApplication.getInstance(),
					MyApplication.workNo);
		}
	}

	/*
	 * 是否是第一次安装主程序后进入插件页面
	 */
	@Override
	public boolean firstInstall() {
		return true;

	}

	/**
	 * Any value other than exactly "zh_CN", including null, switches the app to English. The
	 * choice updates the application's resources and is saved as the boolean preference "lang",
	 * which is true for Chinese.
	 */
	private void setlanguage(String str) {
		DisplayMetrics dm = MyApplication.getInstance().getResources()
				.getDisplayMetrics();

		Configuration configuage = MyApplication.getInstance().getResources()
				.getConfiguration();

		boolean languageCN = true;
		if (!"zh_CN".equals(str)) {
			configuage.locale = Locale.ENGLISH;
			languageCN = false;
		} else {
			configuage.locale = Locale.CHINA;
			languageCN = true;
		}

		MyApplication.getInstance().getResources()
				.updateConfiguration(configuage, dm);

		PreferencesWrapper.getInstance().setPreferenceBooleanValue("lang",
				languageCN);
	}

	private void setPluginStyle(String str) {
		if (IADMIN.equalsIgnoreCase(str)) {

		} else if (ESALES.equalsIgnoreCase(str)) {

		}
	}
}
