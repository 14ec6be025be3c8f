/*
 * The request runs off the main thread in doInBackground, and onPostExecute writes the formatted
 * line to the given view. Any failure yields null and leaves the view's text as it was.
 */
package com.huawei.it.iadmin.activity.tr.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.it.iadmin.util.IAppConfiguration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Gets the exchange rate of the country's currency against the yuan from the rate service
 * (the "/exchange/rate" path of the configured server) and shows it, e.g. "1 USD = 7.10 CNY".
 */
public class ExchangeRateTask extends AsyncTask<Void, Void, String> {
    private final Activity activity;
    private final String countryCode;
    private final TextView infoView;

    public ExchangeRateTask(Activity activity, String countryCode, TextView infoView) {
        this.activity = activity;
        this.countryCode = countryCode;
        this.infoView = infoView;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // A null country code is sent as an empty parameter; the code is URL-encoded.
            URL url = new URL(IAppConfiguration.getInstance().getProxyUrl() + "/exchange/rate?country="
                    + URLEncoder.encode(countryCode == null ? "" : countryCode, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            // Only a 200 answer is read. Other codes, like any exception below (bad JSON, a
            // missing "currency" or "rate"), end in null.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The \\A delimiter makes Scanner return the whole body as one token. For
                // {"currency":"GBP","rate":"9.05"}, the line is "1 GBP = 9.05 CNY".
                JsonObject o = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
                return "1 " + o.get("currency").getAsString() + " = " + o.get("rate").getAsString() + " CNY";
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String text) {
        // This runs on the main thread; the view is left alone once the activity is finishing.
        if (text != null && infoView != null && activity != null && !activity.isFinishing()) {
            infoView.setText(text);
        }
    }
}
