/*
 * Attaches one wait-query bean, held in a field named changeInfo that is null until assigned, to
 * the fields inherited from CommonVo.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import com.huawei.it.iadmin.airticketapply.bean.AirTicketWaitQuery;
import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

/**
 * 机票等待队列数据流中，根结点需要继承自CommonVo
 */
public class WaitQueryVo extends CommonVo implements Serializable {
    public AirTicketWaitQuery changeInfo;
}
