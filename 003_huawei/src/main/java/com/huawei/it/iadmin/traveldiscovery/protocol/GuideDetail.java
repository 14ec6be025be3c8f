package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;
import com.huawei.it.iadmin.vo.CommonVo;

/**
 * 指南的子类，每个游玩地点的详情
 */
public class GuideDetail extends CommonVo {

	/**
	 * 每个子地点的详情
	 */
	public GuideDetailVO gideDetailVO;
}
