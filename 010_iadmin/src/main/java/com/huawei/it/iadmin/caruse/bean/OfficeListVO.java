/*
 * A serializable record of one office location, holding its code, bilingual names, city code,
 * address and remarks. isPrivate holds one of the digit strings "0" to "3" from its comment, not a
 * boolean.
 */
package com.huawei.it.iadmin.caruse.bean;

import java.io.Serializable;

public class OfficeListVO implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 办公地编码-office_cd_s */
	public String officeCode;
	/** 中文办公地名称-off_name_cn_s */
	public String officeName;
	/** 英文办公地名称-off_name_en_s */
	public String officeNameEn;
	/** 城市编码-gw_city_code */
	public String cityCode;
	/** 所属类型 0：公共地址，1：公司地址，2：客户地址,3：用户自定义 */
	public String isPrivate;
	/** 地址-off_addr_cn_s */
	public String addr;
	/** 备注-off_remark_cn_s */
	public String remarks;

}
