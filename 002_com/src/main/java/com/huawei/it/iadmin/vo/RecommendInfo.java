/*
 * Serializable holder for the prize list, which starts as an empty list instead of null.
 */
package com.huawei.it.iadmin.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 奖品列表的实体类
 *
 */
public class RecommendInfo extends CommonVo implements  Serializable{
	public List<RecomenInfo> prizeList = new ArrayList<RecomenInfo>();
}
