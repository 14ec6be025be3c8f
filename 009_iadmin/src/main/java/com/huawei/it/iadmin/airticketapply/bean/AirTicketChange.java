/*
 * Response wrapper with a return code and message and a list of AirTicketChangeList entries, which
 * starts empty rather than null.
 */
package com.huawei.it.iadmin.airticketapply.bean;

import java.util.ArrayList;
import java.util.List;

public class AirTicketChange {
    public String returnMessage;
    public String returnCode;
    public List<AirTicketChangeList> changeAndRefundList=new ArrayList<>();

}
