/*
 * Wraps the list of message types in its result field.
 */
package com.huawei.it.iadmin.vo;

import com.huawei.it.iadmin.bean.MessageTypeItem;

import java.util.List;

/**
 * 消息列表类型数据
 *
 */
public class MessageTypList extends CommonVo {
	public List<MessageTypeItem> result;
}
