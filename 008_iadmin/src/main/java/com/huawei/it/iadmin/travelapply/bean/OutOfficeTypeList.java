/*
 * Wraps the out-of-office type response: CommonVo fields plus a data list of OutOfficeTypeVo
 * entries that starts empty.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 外出类别VO
 * 适用于外出申请配置接口
 */
public class OutOfficeTypeList extends CommonVo implements Serializable{
    public List<OutOfficeTypeVo> data = new ArrayList<OutOfficeTypeVo>();
}
