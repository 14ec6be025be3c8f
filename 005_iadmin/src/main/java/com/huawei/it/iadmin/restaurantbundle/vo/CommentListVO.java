/*
 * Holds a history comment list and its total count as a string, exposed through getters only.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

import java.util.List;

public class CommentListVO {
	private String total;
	private List<CommentVO> historyCommentList;

	public String getTotal() {
		return total;
	}

	public List<CommentVO> getHistoryCommentList() {
		return historyCommentList;
	}
}
