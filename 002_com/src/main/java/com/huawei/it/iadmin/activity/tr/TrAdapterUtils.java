/*
 * Turns order status code strings into label text from one of two string arrays: international in
 * ifStatus and domestic in elseStatus. ifStatus runs three if-else chains in turn on the same
 * TextView. No code appears in more than one chain, so at most one label is set, and an unmatched
 * code leaves the existing text unchanged. Each label is fetched by a fixed index, so the order of
 * the resource arrays must match these chains. airStatus must not be null, since every comparison
 * calls equalsIgnoreCase on it.
 */
package com.huawei.it.iadmin.activity.tr;

import android.content.Context;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

public class TrAdapterUtils {
	/**
	 * For an international status, looks up the array once and passes it to both helpers.
	 */
	public void ifStatus(Context context, String airStatus, TextView statusBtn) {
		// 国际
		String[] ticketOrderStatusByInternational = context.getResources()
				.getStringArray(R.array.planeTicket_orderStatusInternational);
		// Codes 20, 30, 40, 50, 70, 71, 80, 81 and 82 map in order to indexes 0 to 8.
		if (airStatus.equalsIgnoreCase("20")) {
			statusBtn.setText(ticketOrderStatusByInternational[0]);
		} else if (airStatus.equalsIgnoreCase("30")) {
			statusBtn.setText(ticketOrderStatusByInternational[1]);
		} else if (airStatus.equalsIgnoreCase("40")) {
			statusBtn.setText(ticketOrderStatusByInternational[2]);
		} else if (airStatus.equalsIgnoreCase("50")) {
			statusBtn.setText(ticketOrderStatusByInternational[3]);
		} else if (airStatus.equalsIgnoreCase("70")) {
			statusBtn.setText(ticketOrderStatusByInternational[4]);
		} else if (airStatus.equalsIgnoreCase("71")) {
			statusBtn.setText(ticketOrderStatusByInternational[5]);
		} else if (airStatus.equalsIgnoreCase("80")) {
			statusBtn.setText(ticketOrderStatusByInternational[6]);
		} else if (airStatus.equalsIgnoreCase("81")) {
			statusBtn.setText(ticketOrderStatusByInternational[7]);
		} else if (airStatus.equalsIgnoreCase("82")) {
			statusBtn.setText(ticketOrderStatusByInternational[8]);
		} 
		// Both helpers always run, but the chains share no code, so the call order does not change
		// the result.
		setMiddleState(ticketOrderStatusByInternational, airStatus, statusBtn);
		setTerminalState(ticketOrderStatusByInternational, airStatus, statusBtn);
	}

	/**
	 * Codes 90, 100, 110, 115 and 120 share the label at index 9, and the remaining codes map to
	 * indexes 10 to 17.
	 */
	private void setMiddleState(String[] ticketOrderStatusByInternational, String airStatus, TextView statusBtn) {
		if (airStatus.equalsIgnoreCase("90")
				|| airStatus.equalsIgnoreCase("100")
				|| airStatus.equalsIgnoreCase("110")
				|| airStatus.equalsIgnoreCase("115")
				|| airStatus.equalsIgnoreCase("120")) {
			statusBtn.setText(ticketOrderStatusByInternational[9]);
		} else if (airStatus.equalsIgnoreCase("108")) {
			statusBtn.setText(ticketOrderStatusByInternational[10]);
		} else if (airStatus.equalsIgnoreCase("121")) {
			statusBtn.setText(ticketOrderStatusByInternational[11]);
		} else if (airStatus.equalsIgnoreCase("208")) {
			statusBtn.setText(ticketOrderStatusByInternational[12]);
		} else if (airStatus.equalsIgnoreCase("209")) {
			statusBtn.setText(ticketOrderStatusByInternational[13]);
		} else if (airStatus.equalsIgnoreCase("308")) {
			statusBtn.setText(ticketOrderStatusByInternational[14]);
		} else if (airStatus.equalsIgnoreCase("408")) {
			statusBtn.setText(ticketOrderStatusByInternational[15]);
		} else if (airStatus.equalsIgnoreCase("600")) {
			statusBtn.setText(ticketOrderStatusByInternational[16]);
		} else if (airStatus.equalsIgnoreCase("620")) {
			statusBtn.setText(ticketOrderStatusByInternational[17]);
		}
		
	}

	/**
	 * Covers indexes 18 to 28, so the international array needs at least 29 entries; codes 10000
	 * to 10002 share index 25, and the last codes are not ascending, e.g. "1" maps to 26 and "60"
	 * to 28.
	 */
	private void setTerminalState(String[] ticketOrderStatusByInternational, String airStatus, TextView statusBtn) {
		if (airStatus.equalsIgnoreCase("630")) {
			statusBtn.setText(ticketOrderStatusByInternational[18]);
		} else if (airStatus.equalsIgnoreCase("1010")) {
			statusBtn.setText(ticketOrderStatusByInternational[19]);
		} else if (airStatus.equalsIgnoreCase("1020")) {
			statusBtn.setText(ticketOrderStatusByInternational[20]);
		} else if (airStatus.equalsIgnoreCase("1030")) {
			statusBtn.setText(ticketOrderStatusByInternational[21]);
		} else if (airStatus.equalsIgnoreCase("1040")) {
			statusBtn.setText(ticketOrderStatusByInternational[22]);
		} else if (airStatus.equalsIgnoreCase("1050")) {
			statusBtn.setText(ticketOrderStatusByInternational[23]);
		} else if (airStatus.equalsIgnoreCase("9999")) {
			statusBtn.setText(ticketOrderStatusByInternational[24]);
		} else if (airStatus.equalsIgnoreCase("10000")
				|| airStatus.equalsIgnoreCase("10001")
				|| airStatus.equalsIgnoreCase("10002")) {
			statusBtn.setText(ticketOrderStatusByInternational[25]);
		} else if (airStatus.equalsIgnoreCase("1")) {
			statusBtn.setText(ticketOrderStatusByInternational[26]);
		} else if (airStatus.equalsIgnoreCase("640")) {
			statusBtn.setText(ticketOrderStatusByInternational[27]);
		} else if (airStatus.equalsIgnoreCase("60")) {
			statusBtn.setText(ticketOrderStatusByInternational[28]);
		}
	}
	
	/**
	 * For a domestic status, eleven codes map to indexes 0 to 10 of a separate array, so the same
	 * code can get a different label, e.g. "50" gives domestic[0] here but international[3] in
	 * ifStatus.
	 */
	public void elseStatus(Context context, String airStatus, TextView statusBtn) {
		// 国内
		String[] ticketOrderStatusByDomestic = context.getResources()
				.getStringArray(R.array.planeTicket_orderStatusDomestic);
		if (airStatus.equalsIgnoreCase("50")) {
			statusBtn.setText(ticketOrderStatusByDomestic[0]);
		} else if (airStatus.equalsIgnoreCase("60")) {
			statusBtn.setText(ticketOrderStatusByDomestic[1]);
		} else if (airStatus.equalsIgnoreCase("65")) {
			statusBtn.setText(ticketOrderStatusByDomestic[2]);
		} else if (airStatus.equalsIgnoreCase("70")) {
			statusBtn.setText(ticketOrderStatusByDomestic[3]);
		} else if (airStatus.equalsIgnoreCase("73")) {
			statusBtn.setText(ticketOrderStatusByDomestic[4]);
		} else if (airStatus.equalsIgnoreCase("80")) {
			statusBtn.setText(ticketOrderStatusByDomestic[5]);
		} else if (airStatus.equalsIgnoreCase("88")) {
			statusBtn.setText(ticketOrderStatusByDomestic[6]);
		} else if (airStatus.equalsIgnoreCase("90")) {
			statusBtn.setText(ticketOrderStatusByDomestic[7]);
		} else if (airStatus.equalsIgnoreCase("100")) {
			statusBtn.setText(ticketOrderStatusByDomestic[8]);
		} else if (airStatus.equalsIgnoreCase("8888")) {
			statusBtn.setText(ticketOrderStatusByDomestic[9]);
		} else if (airStatus.equalsIgnoreCase("9999")) {
			statusBtn.setText(ticketOrderStatusByDomestic[10]);
		}
	}
}
