/*
 * Carries the add-on service response: CommonVo fields plus an air-service list and a
 * hotel-service list, each starting empty. Of TRAddServiceVo's nested types, only AirService and
 * HotelService are used here.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店/机票增值服务
 * 适用于出差使用接口
 */
public class TrAddServiceList extends CommonVo implements Serializable{
    public List<TRAddServiceVo.AirService> airService = new ArrayList<TRAddServiceVo.AirService>(); //航空
    public List<TRAddServiceVo.HotelService> hotelService = new ArrayList<TRAddServiceVo.HotelService>(); //酒店
}
