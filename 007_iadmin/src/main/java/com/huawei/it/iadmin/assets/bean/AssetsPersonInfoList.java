/*
 * Serializable response carrying the person search results; members starts as an empty ArrayList,
 * the type both owner adapters take.
 */
package com.huawei.it.iadmin.assets.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 固定资产所有人列表
 */
public class AssetsPersonInfoList extends CommonVo implements Serializable { 
	public ArrayList<AssetsPersonInfo> members = new ArrayList<AssetsPersonInfo>();

}
