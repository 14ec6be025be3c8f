/*
 * Response wrapper that adds a list of GuideDetailVO items, held in entryContents, to CommonVo.
 */
package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

public class GuideDetailList extends CommonVo {

	/**
	 * 指南子父列表
	 */
	public List<GuideDetailVO> entryContents;
}
