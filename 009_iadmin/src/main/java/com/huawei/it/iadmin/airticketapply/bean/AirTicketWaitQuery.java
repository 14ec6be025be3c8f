/*
 * Serializable pending-change query result holding ticket, amount and currency, reason and route,
 * plus a flight list that starts empty. No serialVersionUID is declared, so the runtime derives
 * one from the class shape.
 */
package com.huawei.it.iadmin.airticketapply.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirTicketWaitQuery implements Serializable {
	public String changeCode;
	public String remark;
	public String airCode;
	public String departureDate;
	public String ticketNumber;
	public List<AirTicketWaitQueryFlightList> changeFlightList=new ArrayList<>();
	public String changeReason;
	public String currency;
	public String amount;
	public String routeDesName;
	public AirTicketWaitQuery() {
	}
}
