/*
 * Wraps a single AMap location client to get one location fix per request. initLocation must run
 * first: it creates the client, registers this object as its listener and builds the default
 * options (high accuracy, 5 s interval, 10 s HTTP timeout, continuous mode). startLocation stores
 * one result listener and starts the client if it is not already running. onLocationChanged keeps
 * the first successful fix, stops the client and calls the listener once. After three failed
 * callbacks it stops the client and reports the failure instead. destroyLocation releases the
 * client, so initLocation is needed again.
 */
package com.huawei.it.iadmin.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;

/**
 * 定位帮助类
 * 
 */

public class LocationHelper implements AMapLocationListener
{
    /*** 只定位一次,默认为false  **/
    private static final boolean ONCE_LOCATION = false;

    /*** 单次定位时是否取最新的定位结果   **/
    private static final boolean ONCE_LOCATION_LATEST = false;

    /***
     * 设置定位模式，可选的模式有高精度、仅设备、仅网络。 Battery_Saving为低功耗模式； Device_Sensors是仅设备模式；
     * Hight_Accuracy为高精度模式
     **/
    private static final AMapLocationClientOption.AMapLocationMode LOCATION_MODE = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;

    /*** 设置是否需要显示地址信息  **/
    private static final boolean NEED_ADDRESS = true;
    
    /** 设置是否优先返回GPS定位结果 **/
    private static final boolean GPS_FIRST = false;
    /***
     * 设置发送定位请求的时间间隔, 当前设置为5秒钟
     **/
    private static final long INTERVAL = 5 * 1000;
    
    /** 定位超时时间，10秒 **/
    private static final long TIME_OUT = 10 * 1000;
    
    /** 尝试定位次数 **/
    private static final int LOCATION_TRY_COUNT = 3;

    /*** 当前尝试定位次数 **/
    private int curTryLocationNumber = 0;

    /*** 高德定位服务 **/
    private AMapLocationClient locationClient = null;

    /*** 高德定位参数 **/
    private AMapLocationClientOption clientOption = null;
    
    /** 定位结果监听器 **/
    private OnLocationResultListener listener;
    /* 最后一次定位信息 */
    private AMapLocation latestLocation;

    private static LocationHelper helper = null;
    
    private static final String TAG = LocationHelper.class.getSimpleName();

    /*** 获取  类的实例 **/
    public static LocationHelper getInst()
    {
        // Lazily creates one shared instance, checking again under the class lock. The constructor
        // is public, so other instances can still be made.
        if (helper == null)
        {
            synchronized (LocationHelper.class)
            {
                if (helper == null)
                {
                    helper = new LocationHelper();
                }
            }
        }

        return helper;
    }

    public LocationHelper()
    {
        Log.w(TAG, "LocationHelper");
    }

    /*** 初始化定位数据 **/
    public void initLocation(Context context)
    {
        Log.w(TAG, "initLocation");

        // 先finish掉之前的定位
        listener = null;
        
        // 初始化定位
        if (locationClient == null)
        {
            // The client is built once with the first context given, and later calls keep it. Only
            // destroyLocation clears it.
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(this);
        }
        // 设置定位参数
        if (clientOption == null)
        {
            // The options object is built once and applied each time the client is started.
            clientOption = getDefaultOptions();
        }

    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOptions()
    {
        AMapLocationClientOption options = new AMapLocationClientOption();
        options.setLocationMode(LOCATION_MODE);
        options.setGpsFirst(GPS_FIRST);
        options.setHttpTimeOut(TIME_OUT);
        options.setInterval(INTERVAL);
        options.setNeedAddress(NEED_ADDRESS);
        options.setOnceLocation(ONCE_LOCATION);
        options.setOnceLocationLatest(ONCE_LOCATION_LATEST);
        return options;
    }
    
    /**
     * 获取最后一次定位结果
     */
    public AMapLocation getLatestLocation()
    {
        return latestLocation;
    }
    
    /*** 开始定位 **/
    public void startLocation()
    {
        startLocation(null);
    }
    
    /*** 开始定位 **/
    public void startLocation(OnLocationResultListener listener)
    {
        Log.w(TAG, "startLocation");
        // Any listener still waiting is replaced here and never gets a result.
        this.listener = listener;
        
        // Without a client (initLocation not called, or destroyLocation already run), the listener
        // gets null at once and is cleared.
        if (locationClient == null)
        {
           if(this.listener != null){
               this.listener.onLocationResult(null);
               this.listener = null;
           }
            return;
        }
        // If the client is already running, only the listener changes and the failure counter
        // keeps its value.
        if(!locationClient.isStarted())
        {
            // 设置定位参数
            curTryLocationNumber = 0;
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }

    }

    /*** 停止定位 **/
    public void stopLocation()
    {
        Log.w(TAG, "stopLocation");
        // Must only be called while a client exists, because locationClient is used directly.
        locationClient.stopLocation();
    }

    /*** 销毁定位 **/
    public void destroyLocation()
    {
        Log.w(TAG, "destroyLocation");
        if (locationClient != null)
        {
            locationClient.onDestroy();
            // Clearing both fields makes isDestroyed return true, and the next initLocation
            // rebuilds both.
            locationClient = null;
            clientOption = null;
        }
    }

    /*** 是否已经销毁了 **/
    public boolean isDestroyed()
    {
        return (locationClient == null);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
        Log.w(TAG, "onLocationChanged");
        // Error code 0 is AMap's success value. Anything else, or a null location, counts as a
        // failed attempt.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0)
        {
            Log.w(TAG, "location success, current time is:" + System.currentTimeMillis());
            // 可在其中解析amapLocation获取相应内容。
            latestLocation = aMapLocation;
            // Stopping after the first good fix turns the continuous 5 s mode into a single fix.
            // Clearing the listener makes sure it is called only once.
            stopLocation();
            // 定位完成回调
            if (listener != null)
            {
                listener.onLocationResult(aMapLocation);
                listener = null;
            }
        }
        else
        {
            // 尝试定位次数+1
            curTryLocationNumber += 1;
            // 是否达到最多定位次数，如果达到，给个失败
            if (curTryLocationNumber == LOCATION_TRY_COUNT)
            {
                // Failures are counted from the last start. The first two are ignored while the
                // client keeps retrying at its interval. The third stops the client and passes the
                // failed location, which may be null, to the listener.
                stopLocation(); // 停止定位
                // 定位完成回调
                if (listener != null)
                {
                    listener.onLocationResult(aMapLocation);
                    listener = null;
                }
            }
        }
    }
    
    /**
     * 区分收录 -> 来自高德，取 高德城市 未收录 -> 来自后台，取 后台城市
     */
    public static boolean isAMapAvailable(Context context, AMapLocation location)
    {
        CoordinateConverter converter = new  CoordinateConverter(context);
        // location must not be null, because its coordinates are read directly.
        return converter.isAMapDataAvailable(location.getLatitude(), location.getLongitude());
    }
    
    /** 定位结果监听接口 **/
    public interface OnLocationResultListener
    {
        void onLocationResult(AMapLocation location);
    }
}
