/*
 * Wraps the address-list response: CommonVo fields plus a data list of OfficeAddressVo entries
 * that starts empty rather than null.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址VO
 * 适用于查询地址列表接口
 */
public class OfficeAddressList extends CommonVo implements Serializable{
    public List<OfficeAddressVo> data = new ArrayList<OfficeAddressVo>();
}
