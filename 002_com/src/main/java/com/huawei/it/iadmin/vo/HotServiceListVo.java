/*
 * Serializable wrapper that holds a list of hot service entries.
 */
package com.huawei.it.iadmin.vo;

import com.huawei.it.iadmin.activity.hotservice.HotServiceVO;

import java.io.Serializable;
import java.util.List;

public class HotServiceListVo extends CommonVo implements Serializable {

	public List<HotServiceVO> entityList;

}
