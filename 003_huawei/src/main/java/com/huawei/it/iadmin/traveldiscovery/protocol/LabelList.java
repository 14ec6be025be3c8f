/*
 * Response wrapper that adds a list of LabelVo items to CommonVo.
 */
package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.vo.LabelVo;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

public class LabelList extends CommonVo {

	/**
	 * 标签集合
	 */
	public List<LabelVo> labelList;
}
