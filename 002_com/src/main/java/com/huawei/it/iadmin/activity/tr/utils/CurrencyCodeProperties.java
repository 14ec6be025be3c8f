/*
 * Loads the country_code.properties asset once into a process-wide singleton and answers lookups
 * of a currency code by country id.
 */
package com.huawei.it.iadmin.activity.tr.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 加载国家货币代码配置文件util
 */
public class CurrencyCodeProperties {
	private static CurrencyCodeProperties countryCodeUtil;
	/**
	 * Created before the file is opened, so it is non-null after construction even if the asset is
	 * missing; lookups then return null.
	 */
	private Properties properties = null;

	private CurrencyCodeProperties(Context context) {
		loadProperties(context);
	}

	/**
	 * 加载配置文件
	 * @param context 上下文对象
	 */
	private void loadProperties(Context context) {
		InputStream is = null;
		try {
			properties = new Properties();
			is = context.getResources().getAssets().open("country_code.properties");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Falls back to the context's own AssetManager if the resources path gave no stream.
		if (is == null) {
			try {
				is = context.getAssets().open("country_code.properties");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (is != null) {
			try {
				// The stream is closed in finally whether loading succeeds or fails.
				properties.load(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Synchronized so only one instance is built. The first caller's context decides which assets
	 * are read.
	 */
	public static synchronized CurrencyCodeProperties getInstance(Context context) {
		if (countryCodeUtil == null) {
			countryCodeUtil = new CurrencyCodeProperties(context);
		}
		return countryCodeUtil;
	}

	/**
	 * Returns null for an unknown country id.
	 */
	public String getCurrency(String countryId) {
		if (properties != null) {
			return properties.getProperty(countryId);
		}
		return null;
	}
}
