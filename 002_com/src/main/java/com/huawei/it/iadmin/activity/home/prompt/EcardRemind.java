package com.huawei.it.iadmin.activity.home.prompt;

/**
 * ecard余额提醒返回数据
 * 
 */
public class EcardRemind {

	/**
	 * 返回码
	 */
	public String returnCode;
	/**
	 * 返回结果
	 */
	public String returnMessage;
	/**
	 * 提醒配置
	 */
	public String remindCfg;
	
}
