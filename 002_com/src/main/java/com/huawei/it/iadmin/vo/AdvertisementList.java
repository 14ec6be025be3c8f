/*
 * Carries one page of advertisement pictures plus that page's picture ids.
 */
package com.huawei.it.iadmin.vo;

import java.util.List;

public class AdvertisementList extends CommonVo {

	//当前页广告图片ID
	public String docIds;
	public List<AdvertisementVo> pictureList;
}
