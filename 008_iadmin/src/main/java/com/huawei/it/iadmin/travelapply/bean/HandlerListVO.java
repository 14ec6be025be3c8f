/*
 * Describes one office handler (number, name, phone) as public serializable fields; TRListVO keeps
 * a list of these.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 办事处信息VO
 * 适用于查询申请单列表数据接口
 */
public class HandlerListVO implements Serializable {

    private static final long serialVersionUID = 1L;

    public String handlerNo; //办事处经办编号
    public String handlerName; //办事处经办姓名
    public String handlerPhone; //办事处经办电话

}
