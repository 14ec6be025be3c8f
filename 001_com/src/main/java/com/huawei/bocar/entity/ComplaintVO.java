/*
 * Complaint data held in public fields, plus three helpers that turn raw values into string
 * resources or formatted text.
 */
package com.huawei.bocar.entity;

import android.text.TextUtils;

import com.huawei.bocar.R;
import com.huawei.mjet.utility.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class ComplaintVO implements Serializable {
	private static final long serialVersionUID = 8239728979205920137L;
	public String complaintNo;
	public String cpContent;
	public String respondentName;
	public String respondentRole;
	public String respondentPhone;
	public String applyNumber;
	public Integer cityId;
	public Integer countryId;
	public String remark;
	public Date updated;
	public Date insertd;
	public String status;
	public Integer officeId;

	/**
	 * Returns complain_wait_deal for "10", complain_dealed for "20" and complain_close for "30".
	 * Any other value, null included, gives complain_no_complain, since TextUtils.equals accepts
	 * null.
	 */
	public int obtainStatus() {
		return (TextUtils.equals(status, "10")) ? R.string.complain_wait_deal
				: ((TextUtils.equals(status, "20")) ? R.string.complain_dealed
						: ((TextUtils.equals(status, "30")) ? R.string.complain_close
								: R.string.complain_no_complain));
	}
/**
 * A respondentRole of "1" picks complain_submit_driver. Every other value, null included, picks
 * complain_submit_dispatch, because the literal is the receiver of equals.
 */
public int obtainRespondentName(){
	 return "1".equals(respondentRole)?R.string.complain_submit_driver:R.string.complain_submit_dispatch;
			
}
/**
 * Formats updated with the pattern yyyy/MM/dd through the DateUtils helper.
 */
public String obtainUpdatedDate(){
	return DateUtils.date2String(updated, "yyyy/MM/dd");
	
}
}
