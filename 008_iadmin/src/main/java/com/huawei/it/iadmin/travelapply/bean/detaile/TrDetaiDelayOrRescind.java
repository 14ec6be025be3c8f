package com.huawei.it.iadmin.travelapply.bean.detaile;

import java.io.Serializable;

/**
 * 
 * 此类描述的是：保存预订状态信息
 * 
 */
public class TrDetaiDelayOrRescind implements Serializable{
    /**
     * 序列化
     */
	private static final long serialVersionUID = 1L;
	/**
	 * 是否是已处理
	 */
	public String isSelect;
	/**
	 * 预定状态码
	 */
	public String messageCode;
	
}
