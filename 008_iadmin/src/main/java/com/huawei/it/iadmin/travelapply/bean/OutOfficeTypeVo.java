package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 外出类别Vo
 * 适用于查询外出申请配置接口
 */

public class OutOfficeTypeVo  implements Serializable {
    /**
     * All three are plain strings with no checks; an unset field stays null.
     */
    public String type; //类别
    public String name; //类别名称
    public String typecode; //类别码
}
