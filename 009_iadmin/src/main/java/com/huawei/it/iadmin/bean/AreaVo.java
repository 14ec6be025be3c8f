/*
 * Holds a country and city pair, named in Chinese and English, with the time it was chosen;
 * createByJson builds it from JSON and getAreaNameByLanguage picks a short display name.
 */
package com.huawei.it.iadmin.bean;

import com.huawei.it.iadmin.util.IUtility;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 城市/国家VO
 */
public class AreaVo implements Serializable
{
    /**
     * 国家code
     */
    public String countyCode;
    /**
     * 国家中文名称
     */
    public String countyName;
    
    /**
     * 城市code
     */
    public String cityCode;
    
    /**
     * 城市中文名称
     */
    public String cityName;

    public String countryNameEn;

    public String cityNameEN;

    /**
     * 选择时间
     */
    public long selectTime;

    /**
     * 根据json生成VO对象
     * <br>
     * @param json
     * @return 解析失败时返回null
     */
    public static AreaVo createByJson(String json)
    {
        AreaVo vo = new AreaVo();
        try
        {
            // A malformed string makes the JSONObject constructor throw and the catch returns
            // null; missing keys instead give "" from optString and 0 from optLong.
            JSONObject paramObj = new JSONObject(json);
            vo.countyCode = paramObj.optString("countryCode");
            vo.countyName = paramObj.optString("countryNameCn");
            vo.cityCode = paramObj.optString("cityCode");
            vo.cityName = paramObj.optString("cityName");

            vo.countryNameEn = paramObj.optString("countryNameEn");
            vo.cityNameEN = paramObj.optString("cityNameEn");

            vo.selectTime = paramObj.optLong("selectTime");
        }
        catch (Exception e)
        {
            vo = null;
        }
        return vo;
    }

    public String getAreaNameByLanguage()
    {
        String className;
        // Country code "227" selects the city name and any other code selects the country name, in
        // Chinese or English as IUtility.isChinese decides.
        if (IUtility.isChinese())
        {
            if (isInChina())
            {
                className = cityName;
            }
            else
            {
                className = countyName;
            }
        }
        else
        {
            if (isInChina())
            {
                className = cityNameEN;
            }
            else
            {
                className = countryNameEn;
            }
        }

        // Names over 8 characters keep their first 5 plus "...", e.g. "Copenhagen" (10) becomes
        // "Copen..."; a name of exactly 8 stays whole.
        if (className.length() > 8)
        {
            className = className.substring(0, 5) + "...";
        }
        return className;
    }

    public boolean isInChina()
    {
        return countyCode.equals("227");
    }

}
