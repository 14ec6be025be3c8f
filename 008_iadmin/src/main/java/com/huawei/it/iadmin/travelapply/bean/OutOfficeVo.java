/*
 * Pairs a chosen out-of-office type with a chosen address; both start null.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 外出Vo
 */
public class OutOfficeVo implements Serializable {
    public OutOfficeTypeVo officeTypeVo;
    public OfficeAddressVo addressVo;
}
