/*
 * Language picker with a Chinese row and an English row. On open it ticks the row matching the
 * stored language, and an empty value is shown as Chinese. Tapping a row stores that code and
 * applies the locale to the app resources and to HttpSysParamsUtils. It then finishes every
 * activity and starts the main screen again, so all screens redraw in the new language.
 */
package com.huawei.it.iadmin.activity.me;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.util.HttpSysParamsUtils;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;

import java.util.Locale;

/**
 * 語言設置界面
 */
public class LangueActivity extends BaseActivity{

	private static final String TAG = "LangueActivity";
	private LinearLayout backll;
	private LinearLayout rightll;
	private TextView rightTv;
	private TextView titleTv;
	private ImageView chinaIv;
	private ImageView enIv;
	private RelativeLayout chinaRl;
	private RelativeLayout enRl;
	/**
	 * Current language code, either read from storage or set to zh_CN or en_US by a row tap.
	 */
	private String lang = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting_lang_activity);
		initView();
	}

	private void initView() {
		setTitle();
		chinaIv = (ImageView) findViewById(R.id.lang_china_iv);
		enIv = (ImageView) findViewById(R.id.lang_en_iv);
		chinaRl = (RelativeLayout) findViewById(R.id.lang_china_rl);
		enRl = (RelativeLayout) findViewById(R.id.lang_en_rl);
		lang = IChanneLanguageUtils.getLanguage();
		if (TextUtils.isEmpty(lang)) {
			chinaIv.setImageResource(R.drawable.me_setting_lang_check);
			enIv.setImageResource(R.drawable.me_setting_lang_unckeck);
		} else {

			// The comparison ignores case, so zh_cn also ticks Chinese; any other non-empty value
			// ticks English.
			if ("zh_CN".toLowerCase().equalsIgnoreCase(lang)) {
				chinaIv.setImageResource(R.drawable.me_setting_lang_check);
				enIv.setImageResource(R.drawable.me_setting_lang_unckeck);
			} else {
				enIv.setImageResource(R.drawable.me_setting_lang_check);
				chinaIv.setImageResource(R.drawable.me_setting_lang_unckeck);
			}
		}
		chinaRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chinaIv.setImageResource(R.drawable.me_setting_lang_check);
				enIv.setImageResource(R.drawable.me_setting_lang_unckeck);
				lang = "zh_CN";
				ChangeLanguage();
			}
		});
		enRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				enIv.setImageResource(R.drawable.me_setting_lang_check);
				chinaIv.setImageResource(R.drawable.me_setting_lang_unckeck);
				lang = "en_US";
				ChangeLanguage();
			}
		});

	}

	private void ChangeLanguage() {
		// Stored first, so the getLanguage() call passed to setlanguage below reads back the new
		// code.
		IChanneLanguageUtils.saveLanguage(lang);
		IChanneLanguageUtils.setLanguage(this);
		
		// Stores a marker under isChangeLanguage; its value is the literal text lang, not the
		// chosen code.
		SharedPreferencesUtil.save("isChangeLanguage", "lang");
		
		setlanguage(IChanneLanguageUtils.getLanguage());
		// All activities are closed and the main screen is started fresh, so no open screen keeps
		// text in the old locale.
		ContainerApp.getInstance().finishAllActivity();
		Intent intent = new Intent (this, ContainerMainFragmentActivity.class);

		startActivity (intent);
		finish();
		
	}

	/**
	 * Returns the code to the calling activity as an OK result and closes this screen.
	 */
	private void setResult(String lang) {
		Intent intent = new Intent();
		intent.putExtra("lang", lang);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void setTitle() {
		backll = (LinearLayout) findViewById(R.id.me_topar_back_ll);
		rightll = (LinearLayout) findViewById(R.id.me_topar_right_ll);
		rightTv = (TextView) findViewById(R.id.me_topar_right_tv);
		titleTv = (TextView) findViewById(R.id.me_topar_title_tv);
		titleTv.setText(getResources().getString(R.string.me_lang_setting_hint));
		backll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setlanguage(String str){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Configuration configuage = getResources().getConfiguration();
		// Only en_US, in any letter case, selects English; any other value, null included, selects
		// Locale.CHINA.
		if("en_US".toLowerCase().equalsIgnoreCase(str)){
			configuage.locale = Locale.ENGLISH;
		} else {
			configuage.locale = Locale.CHINA;
    	}
		getResources().updateConfiguration(configuage, dm);
		HttpSysParamsUtils.setLocale(this, configuage.locale);// locale设值
	}
	
}
