package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.bean.TakeAlongItem;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

/**
 * 携带物品列表返回值
 */
public class TakeAlongList extends CommonVo {

	/**
	 * 总数量
	 */
	public int total;
	/**
	 * 携带物品的集合
	 */
	public List<TakeAlongItem> goodsTakeList;
}
