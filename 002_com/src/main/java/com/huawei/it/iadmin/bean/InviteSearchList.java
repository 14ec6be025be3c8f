/*
 * Wraps the list of meeting members from a search, created empty rather than null.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**     
 * 会议 会议成员 列表
 *
 */
public class InviteSearchList implements Serializable {
	public List<InviteSearch> members = new ArrayList<InviteSearch>();
}
