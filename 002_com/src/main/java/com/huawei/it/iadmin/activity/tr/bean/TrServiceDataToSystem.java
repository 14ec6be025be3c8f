/*
 * Extends CommonVo to list dormitory requests per destination together with a source marker. The
 * dormitory list starts empty rather than null.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrServiceDataToSystem extends CommonVo implements Serializable{

	public List<TrDormServiceBean> dormService = new ArrayList<TrDormServiceBean>();
	
	/**
	 * 来源*/
	public String serviceFrom;
	
}
