/*
 * Pairs a group name with the cities listed under it; childItems stays null until assigned.
 */
package com.huawei.it.iadmin.bean;

import java.util.List;

public class CityGroupItem {  
    /** 
     * 组名称 
     */  
    public String name;  
      
    /** 
     * 该组下包含的子项目列表 
     */  
    public List<CityItem> childItems;  
      
}
