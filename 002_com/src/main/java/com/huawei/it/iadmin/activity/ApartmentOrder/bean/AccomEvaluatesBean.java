/*
 * Holds a list of past comments and a list of tags as public fields.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.util.ArrayList;

public class AccomEvaluatesBean {

	public ArrayList<HistoryCommentBean> historyCommentList;
	public ArrayList<LabelBean> tagList;
}
