/*
 * Extends CommonVo with a list of office entries that starts empty rather than null.
 */
package com.huawei.it.iadmin.caruse.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class OfficeBean extends CommonVo implements Serializable {

	public ArrayList<OfficeListVO> officeList = new ArrayList<OfficeListVO>();
}
