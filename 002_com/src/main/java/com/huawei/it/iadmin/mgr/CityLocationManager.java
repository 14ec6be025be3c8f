/*
 * Turns a location fix into a list of city entries from the local city database and reports it to
 * one listener. startCityLocation reuses LocationHelper's last successful fix if there is one;
 * otherwise it asks for a new fix, which needs LocationHelper.initLocation to have run. A fix is
 * matched by city name in SelectCityItemDao. If nothing matches, or AMap has no data for the
 * coordinates, the backend GLocationRequest is asked instead, and its cities are kept only if they
 * exist in the database. A matched list is saved as JSON in IPreferences before the listener is
 * called. Failures deliver null and save nothing.
 */
package com.huawei.it.iadmin.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.it.iadmin.activity.mapservice.glocation.GLocationRequest;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.location.LocationHelper;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位城市获取
 * 
 */
public class CityLocationManager implements GLocationRequest.OnGLocationCallbackListener,
        LocationHelper.OnLocationResultListener
{
    /**
     * 定位城市回调结果。 定位成功，传递回的是数据库中匹配到的城市。
     * 
     */
    public interface OnCityLocationListener
    {
        /**
         * 返回定位结果。 定位失败时返回null。
         */
        void onCityLocationResult(List<CityItem> citys);
    }

    private Context context;
    private OnCityLocationListener listener;
    
    private static final String TAG = CityLocationManager.class.getSimpleName();

    /**
     * 获取最近一次定位的城市信息
     */
    public static List<CityItem> getLatestLocationCities()
    {
        List<CityItem> latestLocationCities;
        // Returns null when nothing is stored. A JSON array is read as a list. If that parse
        // throws, the text is read as one CityItem object and wrapped in a one-element list. If
        // that parse also fails, the exception is passed on to the caller.
        String latestLocationCityItems = IPreferences.getLocationCity();
        // 存储格式为城市列表，旧版本存储的是单个城市，这里需要做一次兼容处理
        if (TextUtils.isEmpty(latestLocationCityItems))
        {
            latestLocationCities = null;
        }
        else
        {
            try
            {
                latestLocationCities = new Gson() .fromJson(latestLocationCityItems, new TypeToken<List<CityItem>>()
                {}.getType());
            }
            catch (Exception e)
            {
                LogTool.e(TAG, "Is Old Version data, ignored it, old data is:" + latestLocationCityItems, e);
                CityItem data = new Gson().fromJson(latestLocationCityItems, CityItem.class);
                latestLocationCities = new ArrayList<CityItem>();
                latestLocationCities.add(data);
            }
        }
        return latestLocationCities;
    }

    public CityLocationManager(Context context)
    {
        super();
        this.context = context;
    }
    
    public CityLocationManager(Context context, OnCityLocationListener listener)
    {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * 开始获取定位城市。
     */
    public void startCityLocation()
    {
        // 优先使用最后一次的高德定位结果匹配城市。
        if(LocationHelper.getInst().getLatestLocation() != null){
            // A cached fix is used as it is, so this path never asks for newer coordinates.
            AMapLocation loc = LocationHelper.getInst().getLatestLocation();

            LogTool.d("Location", "最后一次定位到的城市：" + loc.getCity() + ", 坐标为：Lat("+ loc.getLatitude() + "),Lng(" + loc.getLongitude() + ")");
            
            // With a null or empty city name there is no match, and the backend path is taken.
            List<CityItem> cityItems = getCityItemByCityName(context, loc.getCity());
            
            if(cityItems == null || cityItems.isEmpty() || !LocationHelper.isAMapAvailable(context, loc)){
                /** 如果本地没找到城市 或者 坐标未被高德收录， 申请后台定位*/
                startGLocation(context, loc);
            }else{
                LogTool.d(TAG, "cityName:" + cityItems.get(0).getCityShowName());
                LogTool.d("从数据库匹配到的定位城市名：" + cityItems.get(0).getCityShowName());
                // Saving happens before the callback, so getLatestLocationCities already returns
                // the new list when the listener runs.
                saveLocationCity(cityItems);
                {
                    if(listener != null){
                        listener.onCityLocationResult(cityItems);
                    }
                }
            }
        }else{
            // 重新获取下坐标， 主要用来更新 城市信息
            LocationHelper.getInst().startLocation(this);
        }
    }
    
    /**
     * 根据城市名称得到对应的城市Item对象.
     */
    private List<CityItem> getCityItemByCityName(Context context, String cityName){
        // Looks up both the full name and the name with every "市" removed. For example, "深圳市"
        // gives the keys "深圳市" and "深圳".
        return TextUtils.isEmpty(cityName) ? null : 
            SelectCityItemDao.getInstance(context).getCityItemByKey(cityName, cityName.replace("市", ""));
    }
    
    /**
     * 开始调用后台定位功能，获取对应的城市Code.
     */
    private void startGLocation(Context context, AMapLocation location){
        // 调用后台定位接口，根据坐标获取城市。
        GLocationRequest request = new GLocationRequest(context, location.getLatitude(), location.getLongitude());
        request.setOnGLocationCallbackListener(this);
        // The result arrives later through onGLocationCallback or onError.
        request.executeAsync();                
    }
    
    /**
     * 存储定位城市信息
     */
    private void saveLocationCity(List<CityItem> cityItems){
        Gson gson = new Gson();
        //保存定位的城市信息，格式为城市列表的JSON
        String data = gson.toJson(cityItems);
        LogTool.d(TAG, "saveLocationCity is: "+data);
        IPreferences.saveLocationCity(data);        
    }

    @Override
    public void onGLocationCallback(String status, List<CityItem> cityItems)
    {
        if ("OK".equals(status) && cityItems != null && !cityItems.isEmpty())
        {
            // Backend entries are looked up again by cityCode, and entries not in the database are
            // dropped. If none survive, an empty list, not null, is saved and delivered.
            List<CityItem> response = new ArrayList<>();
            for (CityItem item : cityItems)
            {
                // 只返回数据库里存在的城市信息
                CityItem temp = SelectCityItemDao.getInstance(context).getCityItemById(item.cityCode);
                if (temp != null)
                {
                    response.add(temp);
                }
            }
            
            // 保存定位城市信息
            saveLocationCity(response);
            // 定位完成回调
            if(listener != null){
                listener.onCityLocationResult(response);
            }
        }
        else if(listener != null)
        {
            // 把定位结果返回。
            listener.onCityLocationResult(null);
        }
    }
    
    /**
     * 后台定位接口的失败.
     */
    @Override
    public void onError(String statusCode, String errorMsg){
        // 有任何异常就认为是定位城市失败了，不做提示
        LogTool.e(TAG, "Location from iAdmin's server is ERROR!");
        
        LogTool.d("Location", "从后台定位失败");

        // 把定位结果返回。
        if(listener != null){
        // Any backend error is reported only as a null result, and the stored city is left
        // unchanged.
        listener.onCityLocationResult(null);
        }
    }

    @Override
    public void onLocationResult(AMapLocation location)
    {
        // LocationHelper passes null or a failed location after its third failed attempt, and that
        // ends up as a null result here.
        if (location != null && location.getErrorCode() == 0)
        {
            LogTool.d("Location", "最新定位到的城市：" + location.getCity() + ", 坐标为：Lat("+ location.getLatitude() + "),Lng(" + location.getLongitude() + ")");
            
            List<CityItem> cityItem = getCityItemByCityName(context, location.getCity());
            
            if(cityItem == null || cityItem.isEmpty() || !LocationHelper.isAMapAvailable(context, location)){
                /** 如果本地没找到城市 或者 坐标未被高德收录， 申请后台定位*/
                startGLocation(context, location);
            }else{
                LogTool.d(TAG, "onLocationResult.cityName:" + cityItem.get(0).getCityShowName());
                LogTool.d("Location", "从数据库匹配到的定位城市名：" + cityItem.get(0).getCityShowName());
                saveLocationCity(cityItem);

                {
                    if(listener != null){
                        listener.onCityLocationResult(cityItem);
                    }
                }
            }
        }
        else if(listener != null)
        {
            // 把定位结果返回。
            listener.onCityLocationResult(null);
        }
    }
    
    /**
     * 撤销监听器
     */
    public void remvomeListener(){
        // Requests already running still save their cities when they finish, but nobody is told.
        listener = null;
    }
    
}
