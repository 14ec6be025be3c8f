/*
 * Static helpers that read the signed-in user's account, display name and the app's UI language
 * from preferences and the application instance. getLoginZHName calls getLanguage to choose
 * between two sources: the stored English name, or the full name parsed from the stored user-info
 * JSON.
 */
package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.util.IPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Commons {
        /**
         * 获取登录用户
         *
         * @return String string
         */
        public static String getUserName() {
            return   IPreferences.getW3Account();
        }

        /**
         * 登录用户的显示名（中文环境下为中文名，否则为英文名）
         *
         * @return String string
         */
        public static String getLoginZHName() {
            String userName = "";
                // Any language other than "zh" takes the English name directly, and only Chinese
                // parses the JSON.
                if (!"zh".equals(Commons.getLanguage())) {
                    userName =  IPreferences.getUserNameEN();
                } else {
                    String userinfo = IPreferences.getUserInfo();
                    // A parse failure is swallowed and the name stays "", as it also does when
                    // full_Name is absent.
                    try {
                        JSONObject jsonObject = new JSONObject(userinfo);
                        if (jsonObject.has("full_Name")) {
                            // org.json returns its NULL sentinel for a JSON null, and its text is
                            // "null". So both a JSON null and the string "null" become "-".
                            if (TextUtils.equals(jsonObject.get("full_Name").toString(), "null")) {
                                userName = "-";
                            } else {
                                userName = (String) jsonObject.get("full_Name");
                            }
                        }
                        // Commas are stripped, e.g. "Zhang,San" becomes "ZhangSan".
                        if (userName.contains(",")) {
                            userName = userName.replace(",", "");
                        }
                    } catch (JSONException e) {
                    }
                }
            return userName;
        }


        /**
         * Gets application context.
         *
         * @return the application context
         */
        public static Context getApplicationContext() {
            return ContainerApp.getInstance();
        }


        public static String getLanguage(){
           // Reads the locale from the application's current configuration, so the result follows
           // the language the app is running in, e.g. "zh" for Chinese.
           return  getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        }
}
