/*
 * Maps a row of the ORMLite table install_plugin. alias is the primary key, so saving a bean whose
 * alias already exists targets that row. The constants double as column names for queries.
 */
package com.huawei.it.iadmin.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "install_plugin")
public class PluginBean {
	public static final String VERSION_NAME = "versionName";
	public static final String ALIAS = "alias";

	@DatabaseField(columnName = ALIAS, id = true)
	public String alias;
	@DatabaseField(columnName = VERSION_NAME)
	public String versionName;
}
