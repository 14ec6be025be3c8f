/*
 * Extends CommonVo to carry a trip's travel companions as TravelPeerPersonInfo entries. The list
 * starts empty.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.bean.TravelPeerPersonInfo;
import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TrPeerPersonList extends CommonVo implements Serializable{

	public ArrayList<TravelPeerPersonInfo> companionInfos = new ArrayList<>();
}
