/*
 * Describes a ticket change whose solution was rejected: carrier, original trip code, departure
 * date and destination, change reason, the traveller or family member, the current handler and
 * status, and the proposed change solutions.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import com.huawei.it.iadmin.airticketapply.bean.AirTicketChangAndRefundSolutionInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All fields are public and have no initializer, so they are null until set; changeFlightList is
 * typed as ArrayList, so only an ArrayList can be assigned to it.
 */
public class RejectedChangeInfo implements Serializable{
    /**
     *承运方
     */
    public String airCode;
    /**
     *【原】行程编号
     */
    public String changeCode;
    /**
     *机票改签原因
     */
    public String changeReason;
    /**
     *【原】出发时间
     */
    public String departureDate;
    /**
     *【原】目的地
     */
    public String originalDeparture;
    /**
     *本人/跟随家属工号
     */
    public String approverNo;
    /**
     *当前办理人工号
     */
    public String currentHandlerNo;
    /**
     *当前状态
     */
    public String currentStatus;
    /**
     *本人/跟随家属姓名
     */
    public String approverName;
    /**
     *当前办理人名
     */
    public String currentHandlerName;
    /**
     *改签方案列表
     */
    public ArrayList<AirTicketChangAndRefundSolutionInfo> changeFlightList;
}
