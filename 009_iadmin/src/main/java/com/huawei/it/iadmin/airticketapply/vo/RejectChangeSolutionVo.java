/*
 * Adds one RejectedChangeInfo, null until assigned, to the fields inherited from CommonVo.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

public class RejectChangeSolutionVo extends CommonVo implements Serializable {

    public RejectedChangeInfo changeInfo;

}
