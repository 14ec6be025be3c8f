/*
 * Holds fixed values shared by the assets code: the photo query success (200) and failure (0)
 * codes, string keys for a receiver account, transfer, admin and asset numbers and a photo path,
 * the value 100, and the picture-type codes 1 and 2.
 */
package com.huawei.it.iadmin.assets.util;

public class Constant {

	/**
	 * 查询成功的结果码
	 */
	public static final int GET_PHOTO_RESULT_CODE_SUCCESS = 200;
	/**
	 * 查询失败的结果码
	 */
	public static final int GET_PHOTO_RESULT_CODE_FAILED = 0;

	public static final String INTENT_RECEIVER_ACCOUNT = "intent_receiver_account";

	public static final String INTENT_TRANSFER_NUMBER = "intent_transfer_number";

	public static final String INTENT_ADMIN_NUMBER = "intent_admin_number";

	public static final String INTENT_ASSETS_NUMBERS = "intent_assets_numbers";

	public static final int INTENT_CHECK_RESULT = 100;

	public static final String INTENT_PHOTO_PATH_KEY = "intent_photo_path_key";

	public static final String ASSETS_PIC_TYPE = "ASSETS_PIC_TYPE";
	
	/**
	 * 资产二维码
	 */
	public static final int ASSETS_QR_CODE = 2;

	/**
	 * 资产图片
	 */
	public static final int ASSETS_PIC = 1;

}
