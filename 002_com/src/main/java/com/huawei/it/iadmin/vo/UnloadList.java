/*
 * Wraps the list of removable apps, extending CommonVo.
 */
package com.huawei.it.iadmin.vo;

import java.util.List;

/**
 * 删除apps的集合
 * 
 */
public class UnloadList extends CommonVo {

	public List<UnloadAppVo> data;

}
