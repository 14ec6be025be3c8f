/*
 * Extends CommonVo to carry trips as TrListBean entries. The list starts empty rather than null.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TrList extends CommonVo implements Serializable {

	/**
	 * 差旅列表 */
	public ArrayList<TrListBean> trList = new ArrayList<>();
}
