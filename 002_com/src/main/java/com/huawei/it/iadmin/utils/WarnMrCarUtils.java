/*
 * Maps a bean's status and approvalStatus strings to a code from 0 to 5, where the first matching
 * test in order wins. A null bean gives 5.
 */
package com.huawei.it.iadmin.utils;

import android.text.TextUtils;

import com.huawei.it.iadmin.bean.WarnMrCar;

public class WarnMrCarUtils {
	public static int isStatusCode( WarnMrCar bean){
		int WARN_CAR_STATUS_CODE = 5;
		if( bean != null ){
			// Status "N" in any case with an empty or "1" approval gives 0. E.g. status "N" with
			// approval "0" fails every test above the fourth and gives 3.
			if( bean.status.equalsIgnoreCase("N") && ( (TextUtils.isEmpty(bean.approvalStatus)) || bean.approvalStatus.equals("1"))){
				WARN_CAR_STATUS_CODE = 0; //未登记
			}else if( bean.status.equals("A") ){
				WARN_CAR_STATUS_CODE = 1; //预警中
			}else if( bean.status.equals("F") ){
				WARN_CAR_STATUS_CODE = 2; //上车失败
			}else if( !TextUtils.isEmpty(bean.approvalStatus) && bean.approvalStatus.equals("0") ){
				WARN_CAR_STATUS_CODE = 3; //登记待审批
			}else if( (!TextUtils.isEmpty(bean.approvalStatus) && bean.approvalStatus.equals("2")) || (!TextUtils.isEmpty(bean.status) && bean.status.equals("B")) ){
				WARN_CAR_STATUS_CODE = 4; //登记审批不通过或者作废
			}else{
				WARN_CAR_STATUS_CODE = 5; //其他状态
			}
		}
		
		return WARN_CAR_STATUS_CODE;
	}
}
