/*
 * Response wrapper that adds a list of advertisement items to the shared CommonVo fields.
 */
package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.vo.AdvertisementVo;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

public class AdvertisementList extends CommonVo {

	/**
	 * 广告Vo的集合
	 */
	public List<AdvertisementVo> pictureList;
}
