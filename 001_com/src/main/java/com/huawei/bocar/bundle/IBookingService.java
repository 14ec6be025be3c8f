/*
 * Contract the host application calls to start this plugin's booking, order-detail, charter and
 * project screens, or to get its order-list fragment. BookServiceImpl implements it by filling
 * shared state from the passed extras.
 */
package com.huawei.bocar.bundle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 定义和c端主程序的交互,即主程序提供给c端的接口(暴露给其他bundle引用)
 *
 */
public interface IBookingService {

    String SERVICES_ALISA = "bookcarbundle";

    /**
     * 预定
     */
    void startBookingBundle(Intent intent);

    /**
     * 订单详情
     */
    void startBookingDetailBundle(Intent intent);

    /**
     * 我的订单
     */
    Fragment startMyBookings(Bundle args);

    /**
     * 获取当前版本号
     */
    String getCurVersion();

    /**
     * 是否是第一次安装
     */
    boolean firstInstall();

    /**
     * 包车
     */
    void startFullCar(Intent intent);

    /**
     * 项目用车
     */
    void startProject(Intent intent);

}
