/*
 * Extends CommonVo to group a trip's hotel, air, rescind and postpone option lists. Every list
 * holds TrDetaiDelayOrRescind entries.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrDetailDelay extends CommonVo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 酒店信息*/
	public List<TrDetaiDelayOrRescind> hotelService = new ArrayList<TrDetaiDelayOrRescind>();
	
	/**
	 * 航空信息*/	
	public List<TrDetaiDelayOrRescind> airService = new ArrayList<TrDetaiDelayOrRescind>();
	
	/**
	 * 退改信息*/	
	public List<TrDetaiDelayOrRescind> rescindService = new ArrayList<TrDetaiDelayOrRescind>();
	
	/**
	 * 改签 信息*/	
	public List<TrDetaiDelayOrRescind> postponeService = new ArrayList<TrDetaiDelayOrRescind>();	
}
