/*
 * Extends CommonVo to carry the air and hotel service options that can be added. Both lists start
 * empty rather than null.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrCanAddServiceList extends CommonVo implements Serializable{

	public List<TRAddServiceVo.AirService> airService = new ArrayList<>();
	public List<TRAddServiceVo.HotelService> hotelService = new ArrayList<>();
}
