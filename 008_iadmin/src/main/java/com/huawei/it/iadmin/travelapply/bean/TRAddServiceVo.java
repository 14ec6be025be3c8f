/*
 * Groups four nested service records: air, hotel, cancellation and rebooking. Each record holds a
 * selection flag and a message code as strings. The outer class has no fields and only serves as a
 * namespace. The nested classes implement Serializable on their own, without the outer class doing
 * so.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 机票住宿增值服务
 * 适用于出差申请模块更改接口
 */
public class TRAddServiceVo {

    /**航空**/
    public static class AirService implements Serializable{
        public String isSelect; //是否选择
        public String messageCode; //报文码
    }

    /**酒店**/
    public static class HotelService implements Serializable{
        public String isSelect; //是否选择
        public String messageCode; //报文码
    }

    /**取消**/
    public static class RescindService implements Serializable{
        public String isSelect; //是否选择
        public String messageCode; //报文码
    }

    /**改签**/
    public static class PostponeService implements Serializable{
        public String isSelect; //是否选择
        public String messageCode; //报文码
    }

}
