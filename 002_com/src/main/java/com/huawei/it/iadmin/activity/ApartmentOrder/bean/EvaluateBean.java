/*
 * Holds a total count, a tag list and a list of past comments behind getters and setters.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.util.List;

public class EvaluateBean {

    /**
     * The total is an int here and defaults to 0, while both lists stay null until their setters
     * run.
     */
    private int total;
	private List<LabelBean> tagList;
	private List<HistoryCommentBean> historyCommentList;

    public List<LabelBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<LabelBean> tagList) {
        this.tagList = tagList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

	public List<HistoryCommentBean> getHistoryCommentList() {
		return historyCommentList;
	}

	public void setHistoryCommentList(List<HistoryCommentBean> historyCommentList) {
		this.historyCommentList = historyCommentList;
	}
}
