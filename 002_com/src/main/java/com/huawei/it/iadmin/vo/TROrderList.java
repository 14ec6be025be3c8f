/*
 * Serializable wrapper that holds a list of trip order items.
 */
package com.huawei.it.iadmin.vo;

import com.huawei.it.iadmin.bean.TROrderItem;

import java.io.Serializable;
import java.util.List;

/**
 * 行程单集合
 * 
 */
public class TROrderList extends CommonVo implements Serializable {

	public List<TROrderItem> trList;
}
