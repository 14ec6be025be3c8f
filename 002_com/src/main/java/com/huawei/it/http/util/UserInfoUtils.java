/*
 * Stores and reads a user's account, employee number and Chinese and English names under fixed
 * preference keys through HttpPreferencesUtils. It also derives an employee number from an account
 * string.
 */
package com.huawei.it.http.util;

/**
 * 用户信息工具类
 * 
 */
   
public class UserInfoUtils {

	private static final String SP_KEY_W3_ACCOUNT = "sp_key_w3_account";
	private static final String SP_KEY_EMP_NO = "sp_key_emp_no";
	private static final String SP_KEY_CN_NAME = "sp_key_cn_name";
	private static final String SP_KEY_EN_NAME = "sp_key_en_name";

	/**
	 * 存储w3Account
	 */
	public static void saveW3Account(String w3Account) {
		// Each save overwrites the previous value under its key.
		HttpPreferencesUtils.putString(SP_KEY_W3_ACCOUNT, w3Account);
	}

	/**
	 * 获取w3Account
	 */
	public static String getW3Account() {
		return HttpPreferencesUtils.getString(SP_KEY_W3_ACCOUNT);
	}

	/**
	 * 存储empNo
	 */
	public static void saveEmpNo(String empNo) {
		HttpPreferencesUtils.putString(SP_KEY_EMP_NO, empNo);
	}

	/**
	 * 获取empNo
	 */
	public static String getEmpNo() {
		return HttpPreferencesUtils.getString(SP_KEY_EMP_NO);
	}

	/**
	 * 存储中文名字
	 */
	public static void saveCnName(String cnName) {
		HttpPreferencesUtils.putString(SP_KEY_CN_NAME, cnName);
	}

	/**
	 * 获取中文名字, 可能为空
	 */
	public static String getCnName() {
		return HttpPreferencesUtils.getString(SP_KEY_CN_NAME);
	}

	/**
	 * 存储英文名字
	 */
	public static void saveEnName(String enName) {
		HttpPreferencesUtils.putString(SP_KEY_EN_NAME, enName);
	}

	/**
	 * 获取英文名字
	 */
	public static String getEnName() {
		return HttpPreferencesUtils.getString(SP_KEY_EN_NAME);
	}

	/**
	 * 根据w3Account获取工号
	 */
	public static String getEmpNoByW3Account(String w3Account) {
		// Keeps the last eight characters, so "ab12345678" (10 chars) gives "12345678". An account
		// of eight or fewer characters is returned as is, and a null account throws
		// NullPointerException.
		return (w3Account.length() > 8) ? w3Account.substring(w3Account.length() - 8) : w3Account;
	}
}
