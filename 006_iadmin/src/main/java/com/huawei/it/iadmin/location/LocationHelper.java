/*
 * Wraps an AMap location client in a process-wide singleton that runs continuous high-accuracy
 * location and stops as soon as it has a usable fix. Callers first call initLocation with a
 * context to create the client and options, then startLocation with an optional listener.
 * onLocationChanged either stores a successful fix, stops the client and notifies the listener, or
 * counts failures and gives up after the third. The listener is cleared after each delivery. After
 * destroyLocation, initLocation must run again before locations can be requested.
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
 * 定位
 * 
 */
public class LocationHelper implements AMapLocationListener
{
    /**
     * Continuous mode with a 5000 ms interval keeps the client reporting every five seconds until
     * stopLocation; the helper stops it after the first success or the third failure.
     */
    private static final boolean ONCE_LOCATION = false;
    
    private static final boolean GPS_FIRST = false; //是否强制使用gps定位
    
    private static final boolean NEED_ADDRESS = true; //是否需要返回解析的地址
    
    private static final boolean ONCE_LOCATION_LATEST = false; //gps是否使用最近的定位
    
    private static final long INTERVAL = 5000; //定位间隔，单位毫秒
    
    private static final long TIME_OUT = 10000; //网络请求超时时间，单位毫秒
    
    private static final int LOCATION_TRY_COUNT = 3; //定位尝试次数，最多3次定位
    
    private static final AMapLocationClientOption.AMapLocationMode LOCATION_MODE = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;//定位的模式
    
    private static final String TAG = LocationHelper.class.getSimpleName();
    
    private static LocationHelper helper;
    
    private AMapLocationClient locationClient;
    
    private AMapLocationClientOption clientOption;
    
    /**
     * Last successful fix. It survives start/stop cycles and is replaced only by another success.
     */
    private AMapLocation latestLocation; //最新定位
    
    /**
     * Reset to 0 only when startLocation actually starts a stopped client.
     */
    private int curTryLocationNumber = 0;//当前已尝试定位次数
    
    private OnLocationResultListener listener;
    
    public LocationHelper()
    {
        Log.w(TAG, "LocationHelper");
    }
    
    public static LocationHelper getInst()
    {
        // Creates the shared instance lazily, checking again under the class lock so that two
        // threads cannot both create one.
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
    
    /**
     * 初始化参数
     * 
     * @param context
     */
    public void initLocation(Context context)
    {
        Log.w(TAG, "initLocation");
        // Drops any listener left from an earlier run, so a stale callback cannot fire after
        // reinitialising.
        listener = null;
        //初始化client
        if (locationClient == null)
        {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(this);
        }
        //初始化参数
        if (clientOption == null)
        {
            clientOption = getDefaultOptions();
        }
    }
    
    /**
     * 需要设置的定位参数
     * 
     * @return
     */
    private AMapLocationClientOption getDefaultOptions()
    {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(LOCATION_MODE); //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(GPS_FIRST); //可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(TIME_OUT); //可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(INTERVAL); //可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(NEED_ADDRESS); //可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(ONCE_LOCATION); //可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(ONCE_LOCATION_LATEST); //可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用

        return mOption;
    }
    
    /**
     * 获取最新的定位结果
     * 
     * @return
     */
    public AMapLocation getLatestLocation()
    {
        return latestLocation;
    }
    
    public void startLocation()
    {
        startLocation(null);
    }
    
    /**
     * 开始定位
     * 
     * @param listener
     */
    public void startLocation(OnLocationResultListener listener)
    {
        Log.w(TAG, "startLocation");
        this.listener = listener;
        // Without initLocation, or after destroyLocation, there is no client; the listener is
        // answered at once with null and then dropped.
        if (locationClient == null)
        {
            if (this.listener != null)
            {
                this.listener.onLocationResult(null);
                this.listener = null;
            }
            return;
        }
        // If the client is already running, only the listener is replaced and the try counter is
        // left alone, so the new listener gets the result of the run already in progress.
        if (!locationClient.isStarted())
        {
            curTryLocationNumber = 0;
            locationClient.setLocationOption(clientOption); //设置参数
            locationClient.startLocation(); //启动定位
        }
    }
    
    /**
     * 关闭定位
     */
    public void stopLocation()
    {
        Log.w(TAG, "stopLocation");
        locationClient.stopLocation();
    }
    
    /**
     * 销毁定位，释放资源
     */
    public void destroyLocation()
    {
        Log.w(TAG, "destroyLocation");
        if (locationClient != null)
        {
            // Nulling both fields makes isDestroyed return true and forces initLocation to rebuild
            // the client and options.
            locationClient.onDestroy();
            locationClient = null;
            clientOption = null;
        }
    }
    
    /**
     * 客户端是否已销毁
     * 
     * @return
     */
    public boolean isDestroyed()
    {
        return null == locationClient;
    }
    
    @Override
    public void onLocationChanged(AMapLocation location)
    {
        Log.w(TAG, "onLocationChanged");
        // An error code of 0 is the SDK's success value; a null location counts as a failure.
        if (location != null && location.getErrorCode() == 0)
        {
            //定位成功,返回定位结果
            Log.w(TAG, "location success, current time is:" + System.currentTimeMillis());
            latestLocation = location;
            // Stopping after the first good fix means that each start in continuous mode delivers
            // one location.
            stopLocation(); //停止定位
            if (listener != null)
            {
                listener.onLocationResult(location);
                listener = null;
            }
        }
        else
        {
            //定位失败，达到尝试次数后停止定位并返回结果
            curTryLocationNumber++;
            // Equality fires exactly on the third failure. Counts 1 and 2 pass silently; at 3 the
            // client stops and the failed result, which may be null, goes to the listener.
            if (curTryLocationNumber == LOCATION_TRY_COUNT)
            {
                stopLocation();
                if (listener != null)
                {
                    listener.onLocationResult(location);
                    listener = null;
                }
            }
        }
    }
    
    /**
     * 判断坐标是否有高德地图数据
     * 
     * @param ctx 画面上下文
     * @param location 需要判断的坐标
     * @return true可用 false不可用
     */
    public static boolean isAMapAvailable(Context ctx, AMapLocation location)
    {
        // Asks the SDK converter whether map data exists at the location's latitude and longitude.
        CoordinateConverter converter = new CoordinateConverter(ctx);
        return converter.isAMapDataAvailable(location.getLatitude(), location.getLongitude());
    }
    
    public interface OnLocationResultListener
    {
        /**
         * location is null when no client exists. Otherwise it is a successful fix or the third
         * failed result, so receivers check its error code.
         */
        void onLocationResult(AMapLocation location);
    }
}
