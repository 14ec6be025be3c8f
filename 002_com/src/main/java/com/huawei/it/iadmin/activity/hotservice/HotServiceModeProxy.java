/*
 * Chooses where hot-service data comes from and works out the current city. Without a network it
 * reads the rows cached for the city code from the local DAO; with one it delegates to
 * HotServiceRemoteMode, which also refreshes that cache. City name and code are both parsed from a
 * city JSON string looked up in a fixed order. That order is the selection saved by the activity,
 * then the app's current city, then the bundled defaultCity.json asset.
 */
package com.huawei.it.iadmin.activity.hotservice;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.utils.NetworkUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.dao.HotServiceDao;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotServiceModeProxy implements IHotServiceContacts.IMode {
    private static final String TAG = "HotServiceModeProxy";

    private final HotServiceRemoteMode remoteMode = new HotServiceRemoteMode();

    private static final String CITY_NAME = "cityName";
    private static final String CITY_CODE = "cityCode";

    private static final String CITY_NAME_EN = "cityNameEn";

    private static final String DEFAULT_CITY = "defaultCity.json";

    /**
     * Must equal the key that HotServiceActivity writes after a city is picked and clears on
     * destroy.
     */
    private static final String CITY_ENTITY = "cityEntity";

    @Override
    public void loadData(final Context context, final IHotServiceContacts.OnResponseListener listener) {
        // Resolved before the network check, so the offline lookup and the remote request both use
        // the same city.
        final String cityCode = getCityCode(context);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //无网络查询本地数据库
            List<HotServiceVO> items = HotServiceDao.getInstance(context).listByCityCode(cityCode);
            // A null or empty cache is reported as a network error, so the view shows its retry
            // layout instead of an empty list.
            if (items != null && !items.isEmpty()) {
                listener.OnSuccess(items);
            } else {
                listener.OnNetWorkError();
            }
        } else {
            //有网络联网查询
            remoteMode.loadData(context, cityCode, new IHotServiceContacts.OnResponseListener() {
                @Override
                public void OnSuccess(List<HotServiceVO> items) {
                    listener.OnSuccess(items);
                }

                @Override
                public void OnFailed() {
                    listener.OnFailed();
                }

                @Override
                public void OnNetWorkError() {
                    listener.OnNetWorkError();
                }
            });
        }
    }

    //获取cityName
    @Override
    public String getCityName(Context context) {
        // When nothing was picked on this screen, the app-wide current city is used, and after
        // that the default from assets.
        String currentCity = SharedPreferencesUtil.read(CITY_ENTITY, "");
        if (TextUtils.isEmpty(currentCity)) {
            currentCity = IPreferences.getCurrentCity();
        }
        String cityNameByKey;
        if (TextUtils.isEmpty(currentCity)) {
            String defaultCity = IUtility.getAssetsFile(context, DEFAULT_CITY);
            cityNameByKey = getCityNameByKey(defaultCity);
        } else {
            cityNameByKey = getCityNameByKey(currentCity);
        }
        return cityNameByKey;
    }

    //获取cityCode
    private String getCityCode(Context context) {
        String currentCity = SharedPreferencesUtil.read(CITY_ENTITY, "");
        if (TextUtils.isEmpty(currentCity)) {
            currentCity = IPreferences.getCurrentCity();
        }
        String cityCodeByKey;
        if (TextUtils.isEmpty(currentCity)) {
            String defaultCity = IUtility.getAssetsFile(context, DEFAULT_CITY);
            cityCodeByKey = getCityCodeByKey(defaultCity);
        } else {
            cityCodeByKey = getCityCodeByKey(currentCity);
        }
        return cityCodeByKey;
    }

    //获取cityName
    private String getCityNameByKey(String cityJson) {
        String cityName = null;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(cityJson);
            //默认中文
            if (IUtility.isChinese()) {
                cityName = jsonObject.getString(CITY_NAME);
            } else {
                cityName = jsonObject.getString(CITY_NAME_EN);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogTool.d(TAG, "HotServiceModeProxy cityName: " + cityName);

        return cityName;
    }

    //获取cityCode
    private String getCityCodeByKey(String cityJson) {
        String cityCode = null;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(cityJson);
            // Returns null when the JSON lacks cityCode or cannot be parsed.
            cityCode = jsonObject.getString(CITY_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogTool.d(TAG, "HotServiceModeProxy cityCode: " + cityCode);

        return cityCode;
    }
}
