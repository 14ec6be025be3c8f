/*
 * Attaches one RefundInfo to the fields inherited from CommonVo; the field stays null until
 * assigned.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

/**
 *
 *  机票退票数据流中，根结点需要继承自CommonVo
 * 机票退票Vo
 */

public class RefundInfoVo extends CommonVo implements Serializable {
    public RefundInfo refundInfo;
}
