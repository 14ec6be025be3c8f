/*
 * Groups stock-check entries under one check number and source system; the entry list starts empty
 * rather than null.
 */
package com.huawei.it.iadmin.assets.bean;

import java.util.ArrayList;
import java.util.List;

public class AssetsCountQueryList {
	public String sourceSystem;
	public String assetCountNo;//盘点单号
	public List<AssetsCountQuery> assetCountInfo=new ArrayList<AssetsCountQuery>();

}
