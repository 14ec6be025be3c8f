/*
 * Builds launch intents for bundle screens, filling them with city, user and language extras read
 * from preferences. getIntent combines the city step and the common step. getMrCarIntent adds the
 * parking-car extras and then runs the city extraction a second time through setCityParams. When
 * no current city is stored, both city steps fall back to a JSON asset with city code "357", and
 * initCityData2Intent also saves that fallback. Extras written twice under one key keep the last
 * value.
 */
package com.huawei.it.iadmin.activity.home.prompt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IUrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开承载包的工具类
 * 
 */
public class OpenBundleUtils {

    /**
     * Asset read when no city is stored; the code expects it to hold "cityName" and "cityNameEn".
     */
    private static final String DEFAULT_CITY = "defaultCity.json";

    // 是否需要调服务器接口（本地处理结果 本地 ， 服务器）
    private static final String SP_KEY_IS_LOCAL_SERVER_RESULT = "sp_key_is_local_server_result";

    /**
     * The city and common steps write different keys, so their order does not change the result.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent();
        initCityData2Intent(context, intent);
        initCommonData2Intent(intent);
        return intent;
    }

    // 获取小车承载包的intent
    public static Intent getMrCarIntent(Context context, String style) {
        Intent intent = new Intent();
        // 设置城市相关参数
        initCityData2Intent(context, intent);
        // 设置公共参数
        initCommonData2Intent(intent);

        // 参数
        intent.putExtra("style", style);
        // Fixed plugin tag, network base URL and the stored passenger value, which defaults to an
        // empty string.
        intent.putExtra("pluginStyle", "iadmin");
        intent.putExtra("networkUrl", IUrlUtil.getNetworkUrl());
        intent.putExtra("Passenger", SharedPreferencesUtil.read("Passenger", ""));

        // These user fields repeat keys that initCommonData2Intent already put; putting a key
        // again replaces it with a freshly read value.
        intent.putExtra("usernameEN", IPreferences.getUserNameEN());
        intent.putExtra("usernameCH", IPreferences.getUserNameCN());
        intent.putExtra("persionInfo", IPreferences.getUserInfo());
        intent.putExtra("w3Account", IPreferences.getW3Account());

        // Runs after initCityData2Intent, so its city extras replace the earlier ones; when that
        // step has just saved the default city, this reads the saved JSON.
        setCityParams(intent, context);
        return intent;
    }

    /**
     * 设置城市相关参数
     */
    private static void setCityParams(Intent intent, Context context) {
        // Stored city JSON must carry "cityName" and "cityCode". If either is missing, getString
        // throws, the error is logged, and any extras put before the failure stay.
        String cityJson = IPreferences.getCurrentCity();
        if (!TextUtils.isEmpty(cityJson)) {
            try {
                JSONObject json = new JSONObject(cityJson);
                // 城市中文名称
                intent.putExtra("cityNameCn", json.getString("cityName"));
                // 有英文名称时传英文名称
                if (json.has("cityNameEn")) {
                    // The English name is optional in stored data but required in the asset
                    // fallback below.
                    intent.putExtra("cityNameEn", json.getString("cityNameEn"));
                }
                // 城市id
                intent.putExtra("cityId", json.getString("cityCode"));
            } catch (JSONException e) {
                LogTool.e(e);
            }
        } else // 取不到数据，使用默认值
        {
            // The fallback takes the names from the asset but always uses id "357"; unlike
            // initCityData2Intent, it saves nothing.
            String defaultCityCode = "357";
            // 读取assets目录的json文件获取城市信息
            String json = IUtility.getAssetsFile(context, DEFAULT_CITY);
            try {
                JSONObject jsonObj = new JSONObject(json);
                intent.putExtra("cityNameCn", jsonObj.getString("cityName"));
                intent.putExtra("cityNameEn", jsonObj.getString("cityNameEn"));
                intent.putExtra("cityId", defaultCityCode);
            } catch (JSONException e) {
                LogTool.e(e);
            }
        }

    }

    // 初始化城市相关数据
    private static void initCityData2Intent(Context context, Intent intent) {
        // 填充动态获取的城市数据，供承载包使用
        // 获取城市
        String cityObjJson = IPreferences.getCurrentCity();

        // 当数据不为空时
        if (!TextUtils.isEmpty(cityObjJson)) {
            try {
                JSONObject json = new JSONObject(cityObjJson);

                // 城市中文名称
                intent.putExtra("cityNameCn", json.getString("cityName"));
                // 有英文名称时传英文名称
                if (json.has("cityNameEn")) {
                    intent.putExtra("cityNameEn", json.getString("cityNameEn"));
                }

                // 城市id
                intent.putExtra("cityId", json.getString("cityCode"));

            } catch (JSONException e) {
                LogTool.e(e);
            }
        }
        // 未取到，读取asset下数据使用
        else {
            // The default is cached only after all three extras were put. A malformed asset
            // therefore leaves preferences unchanged, and the next call falls back again.
            String cityCode = "357";
            // 读取assets目录的json文件获取城市信息
            cityObjJson = IUtility.getAssetsFile(context, DEFAULT_CITY);
            try {
                JSONObject jsonObj = new JSONObject(cityObjJson);
                intent.putExtra("cityNameCn", jsonObj.getString("cityName"));
                intent.putExtra("cityNameEn", jsonObj.getString("cityNameEn"));
                intent.putExtra("cityId", cityCode);
                // 缓存默认城市数据到偏好设置
                IPreferences.saveCurrentCity(cityObjJson);
                IPreferences.saveCurrentCityCode(cityCode);

            } catch (JSONException e) {
                LogTool.e(e);
            }

        }

    }

    // 初始化公共数据
    private static void initCommonData2Intent(Intent intent) {
        // Stores true under the local/server-result key every time an intent is built.
        SharedPreferencesUtil.save(SP_KEY_IS_LOCAL_SERVER_RESULT, true);

        intent.putExtra("useraccount", IPreferences.getJobNumber());

        // 语言
        String change = IUtility.isChinese() ? "zh_CN" : "en_US";
        // "zh_CN" when IUtility.isChinese() is true, otherwise "en_US".
        intent.putExtra("change", change);

        intent.putExtra("usernameEN", IPreferences.getUserNameEN());
        intent.putExtra("usernameCH", IPreferences.getUserNameCN());
        // 个人信息
        intent.putExtra("persionInfo", IPreferences.getUserInfo());
        // NEW_TASK lets the intent start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    }
}
