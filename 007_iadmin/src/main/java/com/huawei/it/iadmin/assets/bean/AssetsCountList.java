/*
 * Sign-off response holding the assets plus an autoApproved string; data starts as an empty list,
 * not null.
 */
package com.huawei.it.iadmin.assets.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产盘点签发接口返回数据
 */
public class AssetsCountList extends CommonVo{
	public String autoApproved;
	public List<AssetsCount> data=new ArrayList<AssetsCount>();

}
