package com.huawei.it.iadmin.activity.tr.weather;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.it.iadmin.util.IAppConfiguration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Asks the weather service for a city's forecast (by woeid) on a worker thread and hands the
 * WeatherBean, or nothing on failure, to the CIMSMessage. The service is reached at the
 * "/weather/forecast" path of the configured server.
 */
public class YahooWeather {

    public YahooWeather(Context context) {
    }

    public void update(final String cityName, final String woeid, final CIMSMessage message) {
        new Thread() {
            @Override
            public void run() {
                WeatherBean bean = null;
                try {
                    URL url = new URL(IAppConfiguration.getInstance().getProxyUrl() + "/weather/forecast?w="
                            + URLEncoder.encode(woeid == null ? "" : woeid, "UTF-8")
                            + "&city=" + URLEncoder.encode(cityName == null ? "" : cityName, "UTF-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    if (conn.getResponseCode() == 200) {
                        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                            bean = new Gson().fromJson(s.useDelimiter("\\A").next(), WeatherBean.class);
                        }
                    }
                } catch (Exception e) {
                    bean = null;
                }
                message.send(bean != null && bean.forecast != null && !bean.forecast.isEmpty() ? bean : null);
            }
        }.start();
    }
}
