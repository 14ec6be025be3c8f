/*
 * Extends CommonVo. Its tripIds list holds TrSimCardServiceBean entries, not plain strings, and
 * starts empty.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TrSimCardExisList extends CommonVo implements Serializable {
	
	public ArrayList<TrSimCardServiceBean> tripIds = new ArrayList<TrSimCardServiceBean>();
}
