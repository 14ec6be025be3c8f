/*
 * Maps one row of the home_advertisement table through ORMLite, so a picture's document id, name,
 * local download path, type and target link can be saved and read back. The column-name constants
 * are used by the annotations and can be reused when building queries on those columns.
 */
package com.huawei.it.iadmin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * 推荐用户广告
 */
@DatabaseTable(tableName = "home_advertisement")
public class AdvertisementVo implements Serializable {

	public static final String ADVERTISEMENT_ID = "advertisementId";
	public static final String DOC_ID = "imageEdmId";
	public static final String DOC_NAME = "docName";
	public static final String LINK_URL = "linkUrl";
	public static final String SAVE_PATH = "savePath";
	public static final String TYPE = "type";
	
	/**
	 * Values stored in the type column; they are strings, so compare them with equals rather than
	 * ==.
	 */
	public final static  String TYPE_WELCOME_IMG = "3";//问候图片
	public final static  String TYPE_ADVERTISEMENT = "1";//广告图片

	/**
	 * Primary key, filled with a fresh random UUID at construction, so each new object gets its
	 * own id unless one is assigned afterwards.
	 */
	@DatabaseField(columnName = ADVERTISEMENT_ID, id = true)
	public String advertisementID =  UUID.randomUUID().toString();
	//图片edm ID
	@DatabaseField(columnName = DOC_ID)
	public String docId;
	//图片名称
	@DatabaseField(columnName = DOC_NAME)
	public String docName;
	//下载后本地路径
	@DatabaseField(columnName = SAVE_PATH)
	public String filePath;
	//问候图or链接图
	@DatabaseField(columnName = TYPE)
	public String type;
	//图片跳转地址
	@DatabaseField(columnName = LINK_URL)
	public String url;
}
