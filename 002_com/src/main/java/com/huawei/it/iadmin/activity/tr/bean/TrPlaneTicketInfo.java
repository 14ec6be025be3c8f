/*
 * Flight booking details of a trip on top of CommonVo: trip number, application, traveller and
 * trip types, submit date and flight entries.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * 描述：机票预订差旅详情
 * </p>
 */
public class TrPlaneTicketInfo extends CommonVo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String trNo;
	public String applicationType;
	public String travelerType;
	public String trSubmitDate;
	public String tripType;
	
	
	
	/**
	 * No initializer, so this stays null until assigned.
	 */
	public ArrayList<TrPlaneTicketTripBean> flightInfoList;
}
