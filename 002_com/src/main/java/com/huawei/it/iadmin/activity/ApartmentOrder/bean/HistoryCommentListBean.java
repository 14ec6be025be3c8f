/*
 * Same shape as EvalutesListBean: a string total, comment and tag lists that start empty, and a
 * return code and message.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.util.ArrayList;
import java.util.List;

public class HistoryCommentListBean {
	
	public String total;
	
	public List<HistoryCommentBean> historyCommentList = new ArrayList<HistoryCommentBean>();
	
	public List<LabelBean> tagList=new ArrayList<LabelBean>();
	
	public String returnCode;
	public String returnMessage;
}
