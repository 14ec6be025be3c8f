/*
 * Maps one row of the guide_icon table through ORMLite annotations, holding an image URL and
 * related identifiers.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

@DatabaseTable(tableName = "guide_icon")
public class ResourceVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The primary key gets a fresh random UUID when the object is built, so new instances never
	 * share a key unless resID is overwritten.
	 */
	@DatabaseField(columnName = RES_ID, id = true)
	public String resID = UUID.randomUUID().toString();
	
	@DatabaseField(columnName = EDM_ID)
	public String edmId;
	
	@DatabaseField(columnName = CLASS_NAME)
	public String className;
	
	@DatabaseField(columnName = IMG_URL)
	public String imgUrl;
	
	/**
	 * The column names are compile-time constants so the annotations above can use them.
	 */
	public static final String RES_ID = "resId";
	public static final String EDM_ID = "edmId";
	public static final String CLASS_NAME = "className";
	public static final String IMG_URL = "imgUrl";
	
	public int testDrawableId;
	
}
