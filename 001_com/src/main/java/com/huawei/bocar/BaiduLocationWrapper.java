/*
 * Drives the Baidu location SDK for the app through one shared instance. startLocation registers
 * this object with a static LocationClient and requests high-accuracy bd09ll fixes with address
 * and direction every 5000 ms. Each fix goes to an optional outside listener, is stored on
 * MyApplication and in bdLocation, and is uploaded to the track server when its coordinates differ
 * from the last uploaded ones. getInstance must run before startLocation, because it is the only
 * place the client is created.
 */
package com.huawei.bocar;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.huawei.bocar.util.HttpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLocationWrapper implements BDLocationListener{
    /**
     * 定位SDK的核心类
     */
    public static LocationClient mLocClient;
    public BDLocationListener locationListener;
    public BDLocation bdLocation;
    private static final BaiduLocationWrapper instance=new BaiduLocationWrapper();
    /**
     * Coordinates of the last upload, starting at 0.0, so a first fix at exactly 0,0 is not
     * uploaded.
     */
    private double preLat;
    private double preLon;

    private BaiduLocationWrapper(){
        
    }
    
    /**
     * Double-checked creation of the client, locked on LocationClient.class; the wrapper instance
     * itself already exists.
     */
    public static BaiduLocationWrapper getInstance(){
        if(mLocClient==null){
            
            synchronized(LocationClient.class){
                if(mLocClient==null){
                    mLocClient = new LocationClient(MyApplication.getInstance().getApplicationContext());
                }
            }
            
        }
        
        return instance;
    }
    
    
    /**
     * Only one outside listener is held; setting a new one replaces the previous one.
     */
    public void setLocationListener(BDLocationListener locationListener){
        this.locationListener=locationListener;
    }
    
    public void removeLocationListener(){
        this.locationListener=null;
    }
    
    public  void startLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);

        // Registers this wrapper, not the outside listener, which is reached only through
        // onReceiveLocation.
        mLocClient.registerLocationListener(this);
        mLocClient.setLocOption(option);
        mLocClient.start();
        
    }
    
    public void stopLocation(){
        
        if(mLocClient!=null){
          // Exceptions from unregistering or stopping are caught and ignored; nothing happens if
          // the client was never created.
          try {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
            
        } catch (Exception e) {
        }
        }
        
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The outside listener runs first, so during its callback MyApplication and getBdLocation
        // still hold the previous fix.
        if(locationListener!=null){
            this.locationListener.onReceiveLocation(location);
        }
        Log.d("lumen", "接收位置");
        MyApplication.setLocation(location);
        uploadPostionToNet(location);
        setBdLocation(location);
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }
    
    private void uploadPostionToNet(BDLocation location){
        // A null location skips only the upload; it is still forwarded, stored on MyApplication
        // and kept in bdLocation.
        if(location!=null){
            Log.d("lumen", location.getLongitude()+"%%"+location.getLatitude());
            
            // Exact double comparison: the same fix repeated every 5 s is uploaded once, while any
            // change in either coordinate triggers a new upload.
            if(preLon!=location.getLongitude()||preLat!=location.getLatitude()){
                Log.d("lumen", "上传位置");
                JSONObject jsonObject = new JSONObject();
                try {
                    // The saved coordinates are updated before the JSON is built, so they change
                    // even if a later put throws.
                    preLat=location.getLatitude();
                    preLon=location.getLongitude();
                    jsonObject.put("posLat", location.getLatitude());
                    jsonObject.put("posLon", location.getLongitude());
                    jsonObject.put("workNo", MyApplication.getInstance().getLoginPassenger().getWorkNo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            
                HashMap<String,String> param=new HashMap<String,String>();
                param.put("param", jsonObject.toString());
                param.put("meapLoginCheck", "false");
                // No listener is passed, so the server's response to the upload is not handled.
                HttpUtils.getContentAsync(MyApplication.getInstance(), MyApplication.getInstance().getTrackUrl("app/common/uploadPosition"), param, null);
            }
        }
    }

}
