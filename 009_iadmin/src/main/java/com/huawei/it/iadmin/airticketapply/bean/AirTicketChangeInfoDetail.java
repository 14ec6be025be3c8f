/*
 * Serializable detail of one ticket change: flight and route, reason, supervisor and approver,
 * plus the list of AirTicketChangAndRefundSolutionInfo plans. That list stays null until it is
 * assigned.
 */
package com.huawei.it.iadmin.airticketapply.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AirTicketChangeInfoDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String airCode;
	public String departureDate;
	public String routeDesName;
	public String changeReason;
	public ArrayList<AirTicketChangAndRefundSolutionInfo> changeFlightList;//改签方案信息
	public String directSupervisorNo;
	public String directSupervisorName;
	public String approverName;
	public String approverNo;
	public String flightCode;

	public AirTicketChangeInfoDetail() {

	}
}
