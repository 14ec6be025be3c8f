/*
 * Attaches one change-info detail bean to the fields inherited from CommonVo; the public field is
 * null until a caller assigns it.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import com.huawei.it.iadmin.airticketapply.bean.AirTicketChangeInfoDetail;
import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

public class ChangeAndRefInfoVo extends CommonVo implements Serializable {
    public AirTicketChangeInfoDetail changeInfo;
}
