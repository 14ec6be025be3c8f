/*
 * Describes one message type as a row of message_type mapped by ORMLite, keyed by typeId, with a
 * type code, Chinese and English names, creation date, file path and five spare columns obligate_1
 * to obligate_5. The nested MsgType class holds the type codes as two-digit strings.
 * lastReceiveTime and unreadNum have no DatabaseField annotation, so they stay in memory and come
 * back as 0 when a row is read again.
 */
package com.huawei.it.iadmin.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 消息类型实体类 该类有本地数据库操作使用到 注意防止混淆操作
 * 
 *
 */
@DatabaseTable(tableName = "message_type")
public class MessageTypeItem implements Serializable {
	public static final String TYPEID = "typeId";
	public static final String TYPECODE = "typeCode";
	public static final String TYPENAMECN  = "typeNameCn";
	public static final String TYPENAMEEN    = "typeNameEn";
	public static final String CREATIONDATE = "creationDate";
	public static final String FILE_PATH    = "filePath";
	public static final String OBLIGATE_ONE = "obligate_1";
	public static final String OBLIGATE_TWO = "obligate_2";
	public static final String OBLIGATE_THREE= "obligate_3";
	public static final String OBLIGATE_FOUR= "obligate_4";
	public static final String OBLIGATE_FIVE = "obligate_5";


	private static final long serialVersionUID = 1L;

	/**
	 * The codes are strings with leading zeros, so they must be compared as text: "1" does not
	 * equal MSG_TYPE_TRAVEL ("01"). There is no "09" entry, and stay uses "10".
	 */
	public static class MsgType{

		public static final String MSG_TYPE_TRAVEL = "01";
		public static final String MSG_TYPE_CAR = "02";
		public static final String MSG_TYPE_RECHARGE = "03";
		public static final String MSG_TYPE_CARRY = "04";
		public static final String MSG_TYPE_QUESTION = "05";
		public static final String MSG_TYPE_EXPENSE = "06";
		public static final String MSG_TYPE_ANNOUNCEMENT = "07";
		public static final String MSG_TYPE_NOTIFICATION = "08";
		public static final String MSG_TYPE_STAY = "10";
	}

	/**
	 * 类型编码 如 差旅   车辆...
	 */
	@DatabaseField(columnName = TYPECODE)
	public String typeCode;
	
	/**
	 * typeId 为消息主键        
	 */
	@DatabaseField(columnName = TYPEID,id=true)
	public String typeId;
	
	@DatabaseField(columnName = TYPENAMECN)
	public String typeNameCn;
	
	@DatabaseField(columnName = TYPENAMEEN)
	public String typeNameEn;
	
	@DatabaseField(columnName = CREATIONDATE)
	public String creationDate;
	
	@DatabaseField(columnName = FILE_PATH)
	public String filePath;
	
	@DatabaseField(columnName = OBLIGATE_ONE)
	public String obligate_1;
	
	@DatabaseField(columnName = OBLIGATE_TWO)
	public String obligate_2;
	
	@DatabaseField(columnName = OBLIGATE_THREE)
	public String obligate_3;
	
	@DatabaseField(columnName = OBLIGATE_FOUR)
	public String obligate_4;
	
	@DatabaseField(columnName = OBLIGATE_FIVE)
	public String obligate_5;


	/**
	 * Starts at 0L, which stands for no message received yet until a caller sets it.
	 */
	public long lastReceiveTime = 0L;//接收到最后一条消息的时间


	/**
	 * 用于消息中心显示
	 */
	public int unreadNum;

}
