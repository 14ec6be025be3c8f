/*
 * Reads the current user's location fields from a JSON string stored in preferences, and shows a
 * toast for a server error code. getCodeJson parses the stored string fresh on every call, and
 * each getter asks it for one key. When the string is empty or malformed, every getter returns "".
 * The class also holds a single TrListBean in a static field that any caller can set and read.
 */
package com.huawei.it.iadmin.activity.tr.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.tr.bean.TrListBean;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;

import org.json.JSONObject;

public class TrUtils {
    public static final String COUNTRY_CODE_CHINA = "227";
    public static final String CITY_CODE_SHENZHEN = "357";
    public static final String CITY_NAME_SHENZHEN = "深圳";
    /**
     * Shared across the process and null until setTrListBeanList is called. Nothing here clears
     * it.
     */
    private static TrListBean trListBeanList;


    public static TrListBean getTrListBeanList() {
        return trListBeanList;
    }

    /**
     * 设置记录表数据
     * @param trGlobalBeanList 记录列表实体
     */
    public static void setTrListBeanList(TrListBean trGlobalBeanList) {
        TrUtils.trListBeanList = trGlobalBeanList;
    }

    /**
     * 当前用户国家代码
     * @return String countryCode
     */
    public static String getCountyCode() {
        JSONObject paramObj = getCodeJson();
        if (paramObj != null) {
            // optString returns "" when the key is absent, so a parsed object without countryCode
            // gives the same result as no location at all.
            return paramObj.optString("countryCode");
        } else {
            return "";
        }
    }

    /**
     * 当前用户城市代码
     * @return String cityCode
     */
    public static String getCityCode() {
        JSONObject paramObj = getCodeJson();
        if (paramObj != null) {
            return paramObj.optString("cityCode");
        } else {
            return "";
        }
    }

    /**
     * 当前用户国家名称的中文名称
     * @return String countryNameCn
     */
    public static String getCountryNameCn() {
        JSONObject paramObj = getCodeJson();
        if (paramObj != null) {
            return paramObj.optString("countryNameCn");
        } else {
            return "";
        }
    }


    /**
     * 当前用户国家名称的英文名称
     * @return String countryNameEn
     */
    public static String getCountryNameEn() {
        JSONObject paramObj = getCodeJson();
        if (paramObj != null) {
            return paramObj.optString("countryNameEn");
        } else {
            return "";
        }
    }

    /**
     * 当前用户城市名称的中文名称
     * @return String cityName
     */
    public static String getCityName() {
        JSONObject paramObj = getCodeJson();
        if (paramObj != null) {
            return paramObj.optString("cityName");
        } else {
            return "";
        }

    }
    /**
     * 当前用户城市名称的英文名称
     * @return String cityNameEn
     */
    public static String getCityNameEn() {
        JSONObject paramObj = getCodeJson();
        if (paramObj != null) {
            return paramObj.optString("cityNameEn");
        } else {
            return "";
        }

    }

    /**
     * 当前用户城市名称
     */
    public static String getCityNameCurrent() {
        JSONObject paramObj = getCodeJson();
        if (paramObj != null) {
            // Picks the key by UI language: "cityName" in Chinese, otherwise "cityNameEn".
            if (IUtility.isChinese()) {
                return paramObj.optString("cityName");
            } else {
                return paramObj.optString("cityNameEn");
            }
        } else {
            return "";
        }
    }

    /**
     * 当前用户定位信息
     * @return JSONObject
     */
    private static JSONObject getCodeJson() {
        // Reparsed on every call, so a change to the stored location shows up on the next call.
        String codeJsonStr = IPreferences.getDiscoveryLocation();
        JSONObject object = null;
        if (!TextUtils.isEmpty(codeJsonStr)) {
            try {
                // A malformed string is printed and leaves object null, which callers treat as no
                // location.
                object = new JSONObject(codeJsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 显示错误信息
     * @param ctx 上下文对象
     * @param errCode 错误信息
     */
    public static void showErrorCode(Context ctx, String errCode) {
        // Each known code maps to its own string resource. For example "1010" shows
        // add_server_code_1010.
        if ("1000".equals(errCode)) {
            ToastUtil.show(ctx, R.string.add_server_code_1000);
        } else if ("1010".equals(errCode)) {
            ToastUtil.show(ctx, R.string.add_server_code_1010);
        } else if ("1011".equals(errCode)) {
            ToastUtil.show(ctx, R.string.add_server_code_1011);
        } else if ("1012".equals(errCode)) {
            ToastUtil.show(ctx, R.string.add_server_code_1012);
        } else if ("1013".equals(errCode)) {
            ToastUtil.show(ctx, R.string.add_server_code_1013);
        } else if ("1014".equals(errCode)) {
            ToastUtil.show(ctx, R.string.add_server_code_1014);
        } else if ("1201".equals(errCode)) {
            ToastUtil.show(ctx, R.string.add_server_code_1201);
        } else {
            // A null or empty code shows a generic message.
            if (TextUtils.isEmpty(errCode)) {
                ToastUtil.show(ctx,
                        ctx.getResources().getString(R.string.tr_disable_add_dorm));
            } else {
                // Any other code is shown as raw text, for example "9999" appears as "9999".
                ToastUtil.show(ctx, errCode);
            }
        }
    }

}
