/*
 * Wraps the AMap location client in a lazily created shared instance that requests one
 * high-accuracy location fix and keeps the last result. Callers run init with a context and then
 * startLocation. The listener stores the received location and then releases the client through
 * onDestroy, so init must run again before another startLocation. getMapLocation and
 * isAMapDataAvailable only read the stored result.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;

/**
 * 定位工具
 */
@Deprecated
public class LocaltionUtil {
    /**
     * Passed to setHttpTimeOut in milliseconds, so 10000 is ten seconds.
     */
    private static final int LOCATION_TIME_OUT = 10000;//定位超时
    private static LocaltionUtil instance;
    private AMapLocationClient locationClient = null;// AMapLocationClient
    private AMapLocationClientOption locationOption = null;// AMapLocationClientOption
    private AMapLocation mapLocation;// mapLocation
    private Context mContext;

    public AMapLocation getMapLocation() {
        return mapLocation;
    }

    public static LocaltionUtil getInstance() {
        if (instance == null) {
            instance = new LocaltionUtil();
        }
        return instance;
    }


    /**
     * Returns false until a location has arrived and init has stored a context. Otherwise it asks
     * CoordinateConverter whether AMap data covers the stored latitude and longitude.
     */
    public boolean isAMapDataAvailable() {
        boolean isData = false;
        if (mapLocation!=null &&mContext!=null){
            CoordinateConverter coordinateConverter = new CoordinateConverter(mContext);
            isData = coordinateConverter.isAMapDataAvailable(mapLocation.getLatitude(), mapLocation.getLongitude());
        }
        return isData;
    }
    //初始化
    public void init(Context context) {
        mContext = context;
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The result is kept before onDestroy releases the client and option, so
                // getMapLocation still returns it afterwards.
                mapLocation = aMapLocation;
                onDestroy();
            }
        });
    }

    /**
     * AMapLocationClientOption 对象用来设置发起定位的模式和相关参数
     */
    public void initOption() {
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        // Once-location mode makes the client report a single fix instead of repeating updates.
        locationOption.setOnceLocation(true);

        locationOption.setHttpTimeOut(LOCATION_TIME_OUT);
    }


    /**
     * 开始定位
     */

    public void startLocation() {
        // Writes into locationOption, which only init creates and onDestroy nulls, so init must
        // precede every start.
        initOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }
    /**
     * 停止定位
     */

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }


    /**
     * 销毁定位
     */
    public void onDestroy() {
        // The null check lets this run safely after the listener has already destroyed the client.
        // Clearing both fields forces a fresh init before the next start.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
