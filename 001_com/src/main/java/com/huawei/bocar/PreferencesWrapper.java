/*
 * Reads and writes string, boolean and int values in one private SharedPreferences file through a
 * lazily created single instance. Every write is committed straight away.
 */
package com.huawei.bocar;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings and caches, kept in one preferences file. */
public class PreferencesWrapper {

	private static final String PREFS_NAME = "bocar_preferences";
	private static PreferencesWrapper instance;
	private final SharedPreferences prefs;

	private PreferencesWrapper(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Created on first use from the application object, so the app must be running before any
	 * caller asks for it.
	 */
	public static synchronized PreferencesWrapper getInstance() {
		if (instance == null) {
			instance = new PreferencesWrapper(MyApplication.getInstance());
		}
		return instance;
	}

	public String getPreferenceStringValue(String key) {
		// Returns null when the key is absent, which CityWrapper treats as an empty cache.
		return prefs.getString(key, null);
	}

	public String getPreferenceStringValue(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void setPreferenceStringValue(String key, String value) {
		// commit() writes to disk on the calling thread before it returns, and its success result
		// is discarded.
		prefs.edit().putString(key, value).commit();
	}

	public boolean getPreferenceBooleanValue(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void setPreferenceBooleanValue(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public int getPreferenceIntegerValue(String key) {
		// Defaults to 0, so an absent key and a stored 0 look the same; CityWrapper accepts only
		// values above 0 for this reason.
		return prefs.getInt(key, 0);
	}

	public void setPreferenceIntegerValue(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
