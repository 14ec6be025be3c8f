/*
 * Response wrapper whose list of asset details starts empty instead of null.
 */
package com.huawei.it.iadmin.assets.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.util.ArrayList;
import java.util.List;

public class AssetsDetailInfoList extends CommonVo {
	public List<AssetsDetailInfo> data = new ArrayList<AssetsDetailInfo>();
}
