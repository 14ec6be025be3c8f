/*
 * Holds one project car order as public string fields, with its trip legs in addrList. It also
 * provides two static helpers that turn an order status code into its display text and text colour
 * for the UI. Both helpers parse the code as an integer and fall back to 0 on bad input. They
 * treat unknown numbers differently: the same fallback case gives the cancel text but a distinct
 * colour.
 */
package com.huawei.bocar.entity;

import android.content.Context;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;

import java.io.Serializable;
import java.util.List;

/**
 * 项目车列表订单
 */
public class ProjectOrderEntity implements Serializable {

	private static final long serialVersionUID = 511187869653332586L;
	public String vehicleId; // 车辆Id
	public String vehicleCode; //车牌号
	public String driverName; //司机姓名
	public String driverPhone; //司机电话
	public String userName; //预定人姓名
	public String userPhone; //预定人电话
	public String employeeNumber; // 预定人工号
	public String driverId; //司机id
	public String orderCode; //订单号
	public String ProjectNameEN; //项目名称(EN)
	public String projectNameCN; //项目名称(CN)
	public String startDate; //开始时间
	public String endDate; //结束时间
	public String dispatchCode; //调度单号
	/**
	 * Text, not a number; the static helpers below parse it, and any value that does not parse is
	 * treated as 0.
	 */
	public String orderStatus; //订单状态（取消:0/预约:1/开始:2/暂停:3/待评价:4/结束:5）
	public String sum_obdMileage; //obd里程数
	public String sum_gpsMileage; //gps里程数
	public String sum_editMileage; //edit里程数
	/**
	 * Public and possibly null; nothing in this class initialises it.
	 */
	public List<ProjectCarAddr> addrList; //出车细节

	/**
	 * @param stateCode	0:取消 1:预约 2:开始 3:暂停 4:待评价 5：结束
	 */
	public static String getStateDisplayText(String stateCode) {
		// Default used when parsing fails: Integer.parseInt throws NumberFormatException for null,
		// empty or non-numeric input such as "abc", so these all map to 0 and show the cancel
		// text.
		int stateCodeInt = 0;
		try {
			stateCodeInt = Integer.parseInt(stateCode);
		} catch (NumberFormatException e) {
			// do nothing
		}

		int displayTextId;
		switch (stateCodeInt) {
		case 1:
			displayTextId = R.string.project_state_reserve;
			break;
		case 2:
			displayTextId = R.string.project_state_start;
			break;
		case 3:
			displayTextId = R.string.project_state_pause;
			break;
		case 4:
			displayTextId = R.string.project_state_pingjia;
			break;
		case 5:
			displayTextId = R.string.project_state_complete;
			break;
		case 0:
			displayTextId = R.string.project_state_cancel;
			break;
		// Numbers outside 0 to 5, such as "7", also get the cancel text, so they cannot be told
		// apart from code 0 by text alone.
		default:
			displayTextId = R.string.project_state_cancel;
			break;
		}

		// Resolves the string through the application singleton rather than a passed Context, so
		// it needs MyApplication to be initialised first.
		return MyApplication.getInstance().getString(displayTextId);
	}

	public static int getStateDisplayTextColor(Context context, String stateCode){
		// Same parsing as getStateDisplayText: "abc" or null becomes 0 and gets car_free_text,
		// while an unknown number like "7" reaches the default case and gets sky_blue.
		int stateCodeInt = 0;
		try {
			stateCodeInt = Integer.parseInt(stateCode);
		} catch (NumberFormatException e) {
			// do nothing
		}
		int color;
		switch (stateCodeInt) {
		case 1:
			color = context.getResources().getColor(R.color.color_666666);
			break;
		case 2:
			color = context.getResources().getColor(R.color.login_background);
			break;
		case 3:
			color = context.getResources().getColor(R.color.color_666666);
			break;
		case 4:
			color = context.getResources().getColor(R.color.color_666666);
			break;
		case 5:
			color = context.getResources().getColor(R.color.car_free_text);
			break;
		case 0:
			color = context.getResources().getColor(R.color.car_free_text);
			break;
		// This branch is reached only by parseable numbers outside 0 to 5, because unparseable
		// input has already become 0.
		default:
			color = context.getResources().getColor(R.color.sky_blue);
			break;
		}
		return color;
	}
}
