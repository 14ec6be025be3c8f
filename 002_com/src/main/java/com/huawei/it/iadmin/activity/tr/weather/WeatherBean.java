package com.huawei.it.iadmin.activity.tr.weather;

import java.util.List;

/**
 * A city's forecast: one entry a day, with the weather code and the temperatures.
 */
public class WeatherBean {
    public List<Forecast> forecast;

    public static class Forecast {
        public int code;
        public Temperature temperature;
    }

    public static class Temperature {
        public String high;
        public String low;
    }
}
