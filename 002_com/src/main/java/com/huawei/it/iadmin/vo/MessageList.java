/*
 * Holds one page of messages, the total message count and the server's response time.
 */
package com.huawei.it.iadmin.vo;

import com.huawei.it.iadmin.bean.MessageItem;

import java.util.List;

/***
 * 消息列表
 * 
 * 
 */
public class MessageList extends CommonVo {

	public int total;

	public List<MessageItem> msgList;
	/**
	 * 服务器响应时间 
	 */
	public String respTimeMillis;
}
