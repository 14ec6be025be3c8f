package com.huawei.it.iadmin.travelapply.bean.detaile;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 此类描述的是：保存TrDetailDelay信息
 * 
 */
public class TrDetailDelay extends CommonVo implements Serializable{
    /**
     * 序列化
     */
	private static final long serialVersionUID = 1L;
	/**
	 * 酒店服务
	 */
	public List<TrDetaiDelayOrRescind> hotelService = new ArrayList<TrDetaiDelayOrRescind>();

	/**
	 * 机票服务
	 */
	public List<TrDetaiDelayOrRescind> airService = new ArrayList<TrDetaiDelayOrRescind>();
	
	/**
	 * 解除服务
	 */
	public List<TrDetaiDelayOrRescind> rescindService = new ArrayList<TrDetaiDelayOrRescind>();
	/**
	 * 出差延期服务
	 */
	public List<TrDetaiDelayOrRescind> postponeService = new ArrayList<TrDetaiDelayOrRescind>();

	
}
