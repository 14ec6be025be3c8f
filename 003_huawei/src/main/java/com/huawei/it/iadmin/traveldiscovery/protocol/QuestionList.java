/*
 * Response wrapper that adds a list of QuestionVo items, named entityList, to CommonVo.
 */
package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

public class QuestionList extends CommonVo {

	/**
	 * 问答Vo的集合
	 */
	public List<QuestionVo> entityList;
}
