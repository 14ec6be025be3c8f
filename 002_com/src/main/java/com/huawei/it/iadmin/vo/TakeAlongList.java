/*
 * Holds one page of take-along requests and their total count.
 */
package com.huawei.it.iadmin.vo;

import java.util.List;

/**
 * 顺带业务顶层
 *
 */
public class TakeAlongList  extends CommonVo {

	public List<TakeAlongVo> goodsTakeList;
	public int total;
}
