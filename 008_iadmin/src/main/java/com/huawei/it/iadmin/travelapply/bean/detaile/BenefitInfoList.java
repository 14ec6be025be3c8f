package com.huawei.it.iadmin.travelapply.bean.detaile;

import java.io.Serializable;

/**
 * 
 * 此类描述的是：保存权益信息
 * 
 */
public class BenefitInfoList implements Serializable{
    /**
     * 序列化
     */
	private static final long serialVersionUID = 1L;
	/**
	 * Visa
	 */
	public String benifitNameEn;
	
	/**
	 * 签证
	 */
	public String benifitNameCn;
	/**
	 * 01
	 */
	public String benifitCode;
	/**
	 * 01
	 */
	public String benifitType;
	/**
	 * 审批人姓名
	 */
	public String approverName;
	/**
	 * 审批人工号
	 */
	public String approverNo;
	/**
	 * 审批人
	 */
	public String approver;
	/**
	 * 1.0
	 */
	public String percentage;
	
}
