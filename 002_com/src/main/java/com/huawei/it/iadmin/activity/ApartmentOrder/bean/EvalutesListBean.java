/*
 * Response wrapper holding a string total, lists of past comments and tags, and a return code and
 * message; both lists start empty rather than null.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.util.ArrayList;
import java.util.List;

public class EvalutesListBean {

	public String total;
	
	public List<HistoryCommentBean> historyCommentList = new ArrayList<HistoryCommentBean>();
	
	public List<LabelBean> tagList=new ArrayList<LabelBean>();
	
	public String returnCode;
	public String returnMessage;
}
