/*
 * Holds one address option as a public id and name pair.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 地址信息VO
 * 适用于查询地址列表接口
 */
public class OfficeAddressVo  implements Serializable {

    public String officeid; //蓝本id
    public String officename; //蓝本名称

}
