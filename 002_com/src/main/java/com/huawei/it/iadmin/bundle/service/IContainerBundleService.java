/*
 * Declares the calls other modules use to open this container's screens, send update broadcasts
 * and look up city or country data, each taking its arguments as an Intent, Activity or Context.
 */
package com.huawei.it.iadmin.bundle.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 导航站点接口
 */
public interface IContainerBundleService {
    /**
     * As an interface field it is implicitly public static final and is shared by every
     * implementor and caller.
     */
    String SERVICES_ALISA = "iAdmin";

    /**
     * 跳转到工作联系模块
     */
    public void startContactAcitivity();

    /**
     * The chosen city comes back to the given activity's onActivityResult under requestCode, not
     * to the caller of this method.
     */
    public void startSelectCityActivity(Activity activity, Intent intent, int requestCode);

    /**
     * 更新行程单模块
     */
    void updateTrOrderAction();

    /**
     * 更新用车订单模块
     */
    void updateCarUseOrderAction();

    /**
     * 打开地图模块
     */
    void openMapActivity(Intent intent);

    /**
     * 打开附近列表模块
     */
    void openOfficeListActivity(Intent intent);

    /**
     * 跳转入住模板
     */
    void openBookingHotelActivity(Activity activity, Intent intent);

    /**
     * 查询城市国家
     */
    String searchCountryOrCityData(Intent intent);

    /**
     * 服务
     */
    void startActionWebViewActivity(Intent intent);

    /**
     * 图片放大
     *
     */
    public void startImageZoomActivity(Intent intent);

    /**
     * 停车缴费
     * @param context
     */
    public void startNewParkingActivity(Context context);


}
