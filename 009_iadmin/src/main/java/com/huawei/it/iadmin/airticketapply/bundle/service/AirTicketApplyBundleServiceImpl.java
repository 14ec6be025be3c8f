/*
 * Serves the bundle-service entry points that open this plugin's ticket screens. Each navigation
 * method builds an Intent for one activity, sets the locale of the context's Resources from a
 * language value passed in, and starts the activity through Plugin.startActivity with the stored
 * context. The one shared state is that context: each call to setLanguage rewrites its resource
 * configuration, and this happens before each start. getCurVersion reads the package's
 * versionName, firstInstall always returns false, and three handlers are empty.
 */
package com.huawei.it.iadmin.airticketapply.bundle.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketAddActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketAlterationActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketChangeActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketReturnActivity;

import java.util.Locale;

public class AirTicketApplyBundleServiceImpl extends BaseServiceProvider implements
		IAirTicketApplyBundleService {

	/**
	 * The only state; it supplies the package name and the resources, and it starts every
	 * activity.
	 */
	public Context context;

	public AirTicketApplyBundleServiceImpl(Context c) {

		context = c;
	}

	@Override
	public String getCurVersion() {
		// Returned when the package lookup throws NameNotFoundException.
		String version = "1.0.0";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	@Override
	public boolean firstInstall() {
		return false;
	}

	@Override
	public void toEvaluateAirByOrderNo(Bundle bundle) {

	}

	@Override
	public void cancelOrder(Bundle bundle) {

	}

	@Override
	public void toAirOrderDetailByTrNo(Bundle bundle) {
	}

	/**
	 * The bundle must be non-null because getString is called on it; a missing trNo is passed on
	 * as null.
	 */
	@Override
	public void toAirTicketApplyByTrNo(Bundle bundle) {

		Intent intent = new Intent();

		String trNo = bundle.getString("trNo");
		intent.setClassName(context.getPackageName(),
				AirTicketAddActivity.class.getName());
		intent.putExtra("trNo", trNo);

		String language = bundle.getString("lang");
		// Only the exact value "en_US" selects English; "en", a missing lang or any other value
		// selects Chinese, the reverse default of the three Intent-based methods.
		if ("en_US".equals(language)) {
			setLanguage(Locale.ENGLISH);
		} else {
			setLanguage(Locale.CHINA);
		}
		// FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Plugin.startActivity(context, intent);
	}

	@Override
	public void toAirTicketAlteration(Intent extras, String airNo) {

		// The airNo goes into the target intent through the activity's own factory.
		Intent intent = AirTicketAlterationActivity.newIntent(context, airNo);

		// With null extras, the locale, the extras and the flags are all left unchanged.
		if (extras != null) {

			// Only "zh_CN", in any letter case, selects Chinese; for example "ZH_cn" gives
			// Chinese, while "en_US" or a missing lang gives English.
			if (extras.hasExtra("lang")
					&& "zh_CN".equalsIgnoreCase(extras
							.getStringExtra("lang"))) {
				setLanguage(Locale.CHINA);
			} else {
				setLanguage(Locale.ENGLISH);
			}
			// Every caller extra is copied, including lang, and the caller's flags are merged in;
			// this is the only way a flag such as NEW_TASK reaches these intents.
			intent.putExtras(extras);
			intent.addFlags(extras.getFlags());
		}
		Plugin.startActivity(context, intent);
	}

	@Override
	public void toAirTicketReturn(Intent extras, String airNo) {

		// Same flow as toAirTicketAlteration, aimed at the return screen.
		Intent intent = AirTicketReturnActivity.newIntent(context, airNo);

		if (extras != null) {

			if (extras.hasExtra("lang")
					&& "zh_CN".equalsIgnoreCase(extras
							.getStringExtra("lang"))) {
				setLanguage(Locale.CHINA);
			} else {
				setLanguage(Locale.ENGLISH);
			}
			intent.putExtras(extras);
			intent.addFlags(extras.getFlags());
		}
		Plugin.startActivity(context, intent);
	}

	@Override
	public void toAirTicketChangeRecord(Intent extras, String airNo) {

		// Same flow, aimed at the change-record screen.
		Intent intent = AirTicketChangeActivity.newIntent(context, airNo);

		if (extras != null) {

			if (extras.hasExtra("lang")
					&& "zh_CN".equalsIgnoreCase(extras
							.getStringExtra("lang"))) {
				setLanguage(Locale.CHINA);
			} else {
				setLanguage(Locale.ENGLISH);
			}
			intent.putExtras(extras);
			intent.addFlags(extras.getFlags());
		}
		Plugin.startActivity(context, intent);
	}

	/**
	 * Ignores null; otherwise it writes the locale into the live Configuration and pushes it with
	 * updateConfiguration and the current display metrics, so later lookups through these
	 * Resources use it.
	 */
	private void setLanguage(Locale locale) {
		if (locale != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			Configuration cfg = context.getResources().getConfiguration();
			cfg.locale = locale;
			context.getResources().updateConfiguration(cfg, dm);
		}

	}

}
