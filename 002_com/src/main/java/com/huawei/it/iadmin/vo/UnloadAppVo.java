/*
 * Describes one removable app by display name and package name, with a hint message in Chinese and
 * English.
 */
package com.huawei.it.iadmin.vo;

import java.io.Serializable;

/**
 * 可删除apps的内容
 * 
 */
public class UnloadAppVo implements Serializable {

	/*
	 * { "appPlusName":"应用加名", "appPackageName":"应用包名", "hintLanguageCN":"提示语中文",
	 * "hintLanguageEN":"提示语英文", }
	 */
	public String appPlusName;
	public String appPackageName;
	public String hintLanguageCN;
	public String hintLanguageEN;
}
