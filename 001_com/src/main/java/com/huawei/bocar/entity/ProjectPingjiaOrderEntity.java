/*
 * Groups per-driver mileage totals (edited, GPS and OBD) with a start and end date in public
 * fields that have no accessors.
 */
package com.huawei.bocar.entity;

public class ProjectPingjiaOrderEntity {

    public String driverId; //    技师id:
    public String driverName; //    技师姓名:
    public String orderStartTime; //     获取起始日期:
    public String orderEndTime; //     获取结束日期:
    public double sum_editMileage ;
    public double sum_gpsMileage  ;
    public double sum_obdMileage ;

}
