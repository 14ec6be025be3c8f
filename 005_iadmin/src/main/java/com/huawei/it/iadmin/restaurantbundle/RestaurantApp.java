/*
 * Application object for the bundle: it keeps a static reference to itself, builds one set of
 * image display options with disk and memory caching, and registers the bundle's service provider
 * on the bus at startup.
 */
package com.huawei.it.iadmin.restaurantbundle;

import android.app.Application;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.it.iadmin.restaurantbundle.bundle.service.IRestaurantBundlerServiceImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 主程序
 */
public class RestaurantApp extends Application {

    private static RestaurantApp instance;
    private DisplayImageOptions displayImageOptions;

    /**
     * 获得主程序引用的静态方法
     */
    public static RestaurantApp getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        displayImageOptions = new DisplayImageOptions.Builder() {
        }.cacheOnDisk(true).cacheInMemory(true).build();

        initMBus();
    }

    /**
     * 初始化MBus对象
     */
    private void initMBus() {
        MBusAccess.getInstance().init(this);

        // Registered under the name restaurantbundle, after the bus access has been given this
        // application.
        MBusAccessProviderService.setServiceProvider("restaurantbundle", new IRestaurantBundlerServiceImpl(this));
    }
    
    /**
     * 默认的图片选项
     */
    public DisplayImageOptions difautDisplayImageOptions() {
        return displayImageOptions;
    }

}
