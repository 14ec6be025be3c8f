package com.huawei.it.iadmin.vo;

/**
 * 此类为t_a服务返回消息实体，用于判断该服务返回信息是否出现异常情况
 */
public class CommonVo {

	/**
	 * 服务返回码
	 */
	public String returnCode;
	/**
	 * 服务返回信息
	 */
	public String returnMessage;
}
