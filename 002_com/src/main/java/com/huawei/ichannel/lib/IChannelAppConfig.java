/*
 * A singleton that builds per-bundle log and image directory paths under external storage at
 * ichannel/iChannelCrash. init(bundleName) must be called first; otherwise filePath is null and
 * the getters return strings such as "null/report2".
 */
package com.huawei.ichannel.lib;

import android.os.Environment;

public class IChannelAppConfig {

	private String FILEPATH = Environment.getExternalStorageDirectory()
			+ "/ichannel/iChannelCrash/";
	// 获取实例
	private static IChannelAppConfig instance = new IChannelAppConfig();
	// 文件路径
	private String filePath;

	public static IChannelAppConfig getInstance() {
		return instance;
	}

	public void init(String bundleName) {
		// FILEPATH already ends with "/", so init("demo") gives ".../ichannel/iChannelCrash/demo".
		filePath = FILEPATH + bundleName;
	}

	// 获取report日志路径
	public String getReportPath() {
		return filePath + "/report2";
	}

	// 获取catch日志路径
	public String getCatchPath() {
		return filePath + "/catch";
	}
	
	public String getItemIAmgePath(){
		return filePath + "/itemImage";
	}
}
