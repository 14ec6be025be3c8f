/*
 * Extends CommonVo to carry SIM card records as TrSimCardBean entries in simInfo. The list starts
 * empty.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TrSimCardList extends CommonVo implements Serializable {
	
	public ArrayList<TrSimCardBean> simInfo = new ArrayList<TrSimCardBean>();
}
