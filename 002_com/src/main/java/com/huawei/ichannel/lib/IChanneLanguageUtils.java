/*
 * Stores a chosen language code in a private preferences file and applies it to a Context's
 * resources. init must run first, because sp stays null until then and getLanguage, saveLanguage
 * and setLanguage all dereference it.
 */
package com.huawei.ichannel.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class IChanneLanguageUtils {

	private static final String LANGUAGETYPE = "channel_lang";
	private static SharedPreferences sp = null;
	
	public synchronized static void init(Context ctx) {
		if (sp == null) {
			sp = ctx.getSharedPreferences("ichannel_lang", Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 设置语言
	 * @param mContext
	 */
    public static void setLanguage(Context mContext) {
    	String language = getLanguage();
    	// An empty string means nothing has been saved, so the resource configuration is left
    	// unchanged.
    	if (!"".equals(language)) {
    		Resources resources = mContext.getResources();
    		Configuration config = resources.getConfiguration();
    		DisplayMetrics dm = resources.getDisplayMetrics();
    		// "zh_CN" or "zh" selects Locale.CHINA. Any other non-empty value, for example "en" or
    		// "fr", selects Locale.ENGLISH.
    		if ("zh_CN".equals(language) || "zh".equals(language)) { // 中文
    			config.locale = Locale.CHINA;
    		} else { // 英文
    			config.locale = Locale.ENGLISH;
    		}
    		resources.updateConfiguration(config, dm);
    	}
    }

    /**
     * 获取语言
     */
    public static String getLanguage() {
    	return sp.getString(LANGUAGETYPE, "");
    }
    
    /**
     * 保存语言
     * @param language
     */
    public static void saveLanguage(String language) {
    	// commit writes synchronously, so the value is on disk before this method returns.
    	sp.edit().putString(LANGUAGETYPE, language).commit();
    }
}
