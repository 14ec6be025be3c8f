/*
 * SIM and pickup service flags for one country and city, all kept as strings, on top of CommonVo.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

public class TrSimCardServiceBean extends CommonVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String simService;
	public String countryCode;
	public String cityCode;
	public String pickService;
}
