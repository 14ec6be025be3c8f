/*
 * Builds every assets endpoint URL once, when the class is first initialized, from the proxy
 * address that IAppConfiguration reports at that moment. Two prefixes are derived from it: the
 * iadmin dispatch path and the idataws path. Each constant appends a service path to one of them.
 * Endpoints ending in "?" expect the caller to append a query string.
 */
package com.huawei.it.iadmin.assets.util;

import com.huawei.it.iadmin.util.IAppConfiguration;

public class IUrlUtil {
	/**
	 * This is read once during class initialization. It is public and not final, so it can be
	 * reassigned later, but the constants below keep the prefix they were built with.
	 */
	public static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();

	/**
	 * Static initializers run in textual order, so networkUrl must stay declared above these
	 * prefixes or they would concatenate a null value.
	 */
	private static final String PATH = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch";
	private static final String I_DATA_PATH = networkUrl + "/mcloud/mag/ProxyForText/idataws";

	/**
	 * 个人信息 查询
	 */
	public static final String GET_SEARCH_PERSON_INFO = I_DATA_PATH + "/HRPersonSearchServlet?";

	/**
	 * 个人详细信息
	 */
	public static final String GET_PERSONAL_INFO = networkUrl + "/mcloud/mag/ProxyForText/idataws/PersonServlet?";

	/**
	 * 获取同行人
	 */
	public static final String GET_COMPANIONS = PATH + "/travel/getCompanions/1?";

	/**
	 * 获取二维码唯一标识码
	 */
	public static final String GET_QRCODE_UUID = PATH + "/baseinfo/initNew2DCode/1";

	/**
	 * 获取有效的二维码
	 */
	public static final String GET_VALID_2D_CODE = PATH + "/baseinfo/getValid2DCode/1";

	/**
	 * 判断是否是管理员权限
	 */
	public static final String GET_IS_ADMIN = PATH + "/transferMobileService/isAdminRole/1";

	/**
	 * 获取我的资产列表
	 */
	public static final String GET_ASSET_LIST = PATH + "/transferMobileService/searchAssetList/1";

	/**
	 * 获取我的盘点列表
	 */
	public static final String GET_CHECK_LIST = PATH + "/countRestService/queryCountList/1";

	/**
	 * 获取我的转移列表
	 */
	public static final String GET_TRANSFER_RECORD_LIST = PATH + "/transferMobileService/searchAssetTransferList/1";

	/**
	 * 获取我的转移详细列表
	 */
	public static final String GET_TRANSFER_DETAIL_LIST = PATH
			+ "/transferMobileService/searchAssetTransferDetailList/1";

	/**
	 * 获取我的资产详细列表
	 */
	public static final String GET_ASSET_DETAIL = PATH + "/transferMobileService/searchAssetDetailList/1";

	/**
	 * 资产盘点单信息
	 */
	public static final String GET_ASSET_COUNT_INFO = PATH + "/countRestService/queryCountDetail/1";

	/**
	 * 盘点资产
	 */
	public static final String GET_ASSET_COUNT_QUERY = PATH + "/countRestService/confirmCount/1";

	/**
	 * 处理转移
	 */
	public static final String POST_TRANSFER_CONFIRM = PATH + "/transferMobileService/confirmAssetTransfer/1";

	/**
	 * 统计点击使用次数的
	 */
	public static final String POST_TRANSFER_CHECK_STASTICS = PATH + "/baseinfo/saveFunctionInfo/1";

	/**
	 * Returns the current value of networkUrl, which can differ from the prefix inside the URL
	 * constants if the field was reassigned after class initialization.
	 */
	public static String getNetworkUrl() {
		return networkUrl;
	}

}
