/*
 * Wraps a list of accommodation order details; the list starts as an empty ArrayList rather than
 * null.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccomOrderDetailItem implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public List<AccomOrderDetail> dormOrderInfo = new ArrayList<AccomOrderDetail>();
	
}
