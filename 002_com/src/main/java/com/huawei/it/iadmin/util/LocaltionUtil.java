/*
 * Takes a single location fix through the AMap client and keeps the latest result on a lazily
 * created singleton. init must run before startLocation, since startLocation uses the client and
 * option made there. When a fix arrives it is stored and the client is destroyed, so each new fix
 * needs init again. isAMapDataAvailable then checks the stored coordinates with the context from
 * init.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;

@Deprecated
public class LocaltionUtil {
    private static LocaltionUtil instance;
    private AMapLocation mapLocation;
    private static final int LOCATION_TIME_OUT = 10 * 1000;
    private AMapLocationClient locationClient = null;                //注册声明LocationClient类
    private AMapLocationClientOption locationOption = null;
    private Context mContext;

    public AMapLocation getMapLocation(){
        return mapLocation;
    }

    /**
     * Created on first call; every later call returns the same object.
     */
    public static LocaltionUtil getInstance() {
        if (instance == null) {
            instance = new LocaltionUtil();
        }
        return instance;
    }

    /**
     * 根据经纬度判断该定位信息是否是定位到国内<br>
     */
    public boolean isAMapDataAvailable(){
        // False until init has set a context and a fix has arrived. Otherwise CoordinateConverter
        // decides from the stored latitude and longitude.
        if(mapLocation == null || mContext == null)
            return false;
        CoordinateConverter converter  = new CoordinateConverter(mContext);
        return converter.isAMapDataAvailable( mapLocation.getLatitude(), mapLocation.getLongitude() );
    }

    /**
     * 初始化地图定位工具类<br>
     */
    public void init(Context context) {
        this.mContext = context;
        locationClient = new AMapLocationClient(context);              //声明LocationClient
        locationOption = new AMapLocationClientOption();               //声明AMapLocationClientOption对象
        locationOption.setLocationMode( AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Stores whatever location object arrives and destroys the client, so the listener
                // delivers one fix per init.
                mapLocation = aMapLocation;
                onDestroy();
            }
        });
    }

    /**
     * Sets one-shot, GPS-first mode with address lookup and a 10000 ms HTTP timeout. It needs an
     * option from init since the last onDestroy.
     */
    public void initOption(){
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        locationOption.setOnceLocation(true);
        locationOption.setHttpTimeOut(10000);
    }

    /**
     * 开始定位<br>
     */
    public void startLocation(){
        initOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 停止定位<br>
     */
    public void stopLocation(){
        // Nothing to stop before init or after onDestroy.
        if(locationClient == null)
            return;
        initOption();
        locationClient.setLocationOption(locationOption);
        locationClient.stopLocation();
    }

    /**
     * 销毁定位客户端<br>
     */
    public void onDestroy(){
        // Nulls both client and option, so stopLocation returns early afterwards. getMapLocation
        // still returns the last fix.
        if(locationClient != null){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }

    }
}
