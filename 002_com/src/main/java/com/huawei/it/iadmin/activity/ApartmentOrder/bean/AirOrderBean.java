/*
 * Plain holder for one flight request within an application. It keeps the departure date, the
 * origin and destination city and country, the cabin class, the document validity and any special
 * requirement. Every value is a public string, and nothing is checked or converted.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

public class AirOrderBean {

   public String applyNo;    //申请单号
   // 出发时间
   public String departureData;

   // 从哪个城市来
   public String fromCityId;
   public String formCityName;
   public String formCityCode;
   public String formCityOther;
    // 目的地城市
   public String toCityId;
   public String toCityName;
   public String toCityCode;
   
   // 从哪个国家来
   public String fromCountryId;
   public String formCountryName;
   public String formCountryCode;
    // 到哪个国家去
   public String toCountryId;
   public String toCountryName;
   public String toCountryCode;
    
    // 舱位等级里面
   public String classz;
    
    // 证件有效期
   public String vailidity;
    
    // 特殊要求
   public String specialRequirement;
}
