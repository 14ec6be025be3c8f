/*
 * Describes one message as a row of message_info mapped by ORMLite, keyed by msgId, with indexed
 * type and type-name columns. Because docId and title are mapped to each other's column names, a
 * query on MESSAGE_DOC_ID matches the title field and one on MESSAGE_MSG_TITLE matches docId.
 * datetime and formatTime carry no annotation and exist only in memory. getmMessageType returns
 * the Chinese or English type name based on the language check in IUtility.
 */
package com.huawei.it.iadmin.bean;

import com.huawei.it.iadmin.util.IUtility;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 消息 实体类   该类有本地数据库操作使用到 注意防止混淆操作
 * 
 *
 */
@DatabaseTable(tableName="message_info")
public class MessageItem implements Serializable {

	// 消息显示的类型    1：差旅信息     2：车辆信息   3：充值信息   4：用品申领消息  5：问答  6：报销信息  7：公告信息    8：通告信息 10：住宿 
	public static final String MESSAGE_TYPE = "type";

	public static final String MESSAGE_TYPE_NAME_CN = "typeNameCn";

	public static final String MESSAGE_TYPE_NAME_EN = "typeNameEn";

	//待处理消息id
	public static final String MESSAGE_TYPE_EDM_ID = "typeEdmId";

	public static final String MESSAGE_DOC_ID = "docId";

	public static final String MESSAGE_MSG_TITLE = "title";

	public static final String MESSAGE_DATE_TIME = "publishTime";

	public static final String MESSAGE_URL = "url";

	public static final String ID_MSG = "msgId";

	/**
	 * These are instance fields, yet they can appear in the annotations below because they are
	 * final Strings with constant initializers, which makes them compile-time constants.
	 */
	private final String MESSAGE_IS_READ = "is_read";

	private final String MESSAGE_CONTENT = "content";

	@DatabaseField(columnName = ID_MSG,id=true)
	public String msgId;

	public String datetime;

	/**
	 * rowguid，存于 title 列
	 */
	@DatabaseField(columnName = MESSAGE_MSG_TITLE)
	public String docId;

	// 存于 docId 列
	@DatabaseField(columnName = MESSAGE_DOC_ID)
	public  String title;

	@DatabaseField(columnName = MESSAGE_TYPE_NAME_CN, index = true)
	public  String typeNameCn;

	@DatabaseField(columnName = MESSAGE_TYPE_NAME_EN, index = true)
	public  String typeNameEn;

	public String formatTime;

	@DatabaseField(columnName = MESSAGE_TYPE,index = true)
	public String type;

	@DatabaseField(columnName = MESSAGE_TYPE_EDM_ID)
	public String typeEdmId;

	/**
	 * Stored as a long, unlike the string datetime field, which is not persisted.
	 */
	@DatabaseField(columnName = MESSAGE_DATE_TIME)
	public  long publishTime;

	@DatabaseField(columnName = MESSAGE_URL)
	public String url;

	@DatabaseField(columnName = MESSAGE_IS_READ)
	public String is_read;

	@DatabaseField(columnName = MESSAGE_CONTENT)
	public String content;

	/**
	 * 获取消息的类型
	 * 
	 * @return
	 */
	public String getmMessageType() {
		// No fallback: outside Chinese mode typeNameEn is returned even when it is null.
		return IUtility.isChinese()?typeNameCn:typeNameEn;
	}
}
