/*
 * Wraps the single message returned when one message's details are fetched.
 */
package com.huawei.it.iadmin.vo;

import com.huawei.it.iadmin.bean.MessageItem;

/**
 * 获取消息详情
 *
 */
public class MessageDetail extends CommonVo {

	public MessageItem msgInfo;

	
}
