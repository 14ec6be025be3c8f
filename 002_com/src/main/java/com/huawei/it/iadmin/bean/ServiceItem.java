/*
 * Maps a home-service entry to the ORMLite table home_service, one row per item. Column names come
 * from the static constants, which queries can reuse. Several of them differ from the field they
 * map, so queries must use the constant, not the field name.
 */
package com.huawei.it.iadmin.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * 热门服务
 *
 */
@DatabaseTable(tableName = "home_service")
public class ServiceItem implements Serializable {

	public static final String ALIAS = "alias";
	public static final String DIRECTION = "direction";
	public static final String ICON_ID = "iconId";
	public static final String ITEM_ID = "itemId";
	public static final String SERVICE_NAME = "serviceName";
	public static final String CITY_CODE = "cityCode";
	/**
	 * The constant's name says service status, but it maps the cityStatus field and column.
	 */
	public static final String SERVICE_STATUS = "cityStatus";
	public static final String SERVICE_TYPE = "serviceType";
	public static final String PARAMETER = "parameter";
	public static final String URL = "url";
	public static final String PACKAGE_NAME = "packageName";
	/**
	 * The column is col_method, not method, so queries on this field must use METHOD.
	 */
	public static final String METHOD = "col_method";
	public static final String SERVICE_ID = "serviceId";
	public static final String PILOT_ID="pilotId";
	
	@DatabaseField(columnName = METHOD)
	public String method;
	
	/**
	 * Each new instance gets a fresh random UUID as its primary key in column itemId. Saving two
	 * beans built separately therefore creates two rows, unless one is loaded from the table,
	 * which overwrites this default with the stored key.
	 */
	@DatabaseField(columnName = ITEM_ID, id = true)
	public String advertisementID = UUID.randomUUID().toString();

	@DatabaseField(columnName = DIRECTION)
	public String direction;

	@DatabaseField(columnName = ICON_ID)
	public String iconId;

	@DatabaseField(columnName = ALIAS)
	public String alias;

	@DatabaseField(columnName = SERVICE_NAME)
	public String serviceName;

	@DatabaseField(columnName = CITY_CODE)
	public String cityCode;

	@DatabaseField(columnName = SERVICE_STATUS)
	public String cityStatus;

	@DatabaseField(columnName = SERVICE_TYPE)
	public String serviceType;

	@DatabaseField(columnName = PARAMETER)
	public String parameter;

	@DatabaseField(columnName = URL)
	public String url;

	@DatabaseField(columnName = PACKAGE_NAME)
	public String packageName;

	@DatabaseField(columnName = SERVICE_ID)
	public String serviceId;
	
	@DatabaseField(columnName = PILOT_ID)
    public String pilotId;

	/**
	 * isShowUpgrade has no DatabaseField annotation, so it is never stored and comes back false
	 * after a reload.
	 */
	public boolean isShowUpgrade;

	/**
	 * ORMLite uses this no-argument constructor to create beans when it reads rows.
	 */
	public ServiceItem() {
	}

	/**
	 * Sets only alias and serviceName. The key is still a random UUID, so the result is a new row,
	 * not a lookup of an existing one.
	 */
	public ServiceItem(String alias, String serviceName) {
		super();
		this.alias = alias;
		this.serviceName = serviceName;
	}

}
