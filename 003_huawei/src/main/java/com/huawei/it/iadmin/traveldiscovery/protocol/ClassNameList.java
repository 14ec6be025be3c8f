package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.vo.ClassNameVo;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

/**
 * 指南分类列表的返回值
 */
public class ClassNameList extends CommonVo {

	/**
	 * 指南分类列表的集合
	 */
	public List<ClassNameVo> classNameList;
}
