package com.huawei.it.iadmin.activity.tr.weather;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The weather service's location ids (woeid) by city code, from the asset weather_code.properties;
 * a city without an entry is asked for by its own code.
 */
public class WeatherCodeProperties {
    private static WeatherCodeProperties instance;
    private final Properties codes = new Properties();

    private WeatherCodeProperties(Context context) {
        try (InputStream in = context.getAssets().open("weather_code.properties")) {
            codes.load(in);
        } catch (Exception e) {
            // no table: city codes are used as they are
        }
    }

    public static synchronized WeatherCodeProperties getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherCodeProperties(context);
        }
        return instance;
    }

    public String getWoeid(String cityCode) {
        return cityCode == null ? null : codes.getProperty(cityCode, cityCode);
    }
}
