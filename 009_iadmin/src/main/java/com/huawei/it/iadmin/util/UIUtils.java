/*
 * Finds views by resource name rather than by generated id. getControlsId resolves each name
 * through Resources.getIdentifier, and the other helpers then act on the activity's view: showing
 * or hiding it, setting or reading trimmed text, or toggling whether it can be clicked. Also maps
 * numeric order-state codes to entries of a string array and left-pads job numbers with zeros.
 */
package com.huawei.it.iadmin.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class UIUtils {

	/**
	 * 控制控件的显示
	 * 
	 * @param cxt
	 * @param resCode
	 * @param visibility
	 */
	public static void setControlsVisibility(Activity cxt, String resCode,
			int visibility) {
		// getIdentifier returns 0 for an unknown name; a view that is not found is skipped by the
		// null check.
		int id = getControlsId(cxt, resCode, "id");
		View view = cxt.findViewById(id);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * 输入框文字设置
	 * 
	 * @param activity
	 * @param resCode
	 * @param text
	 */
	public void setEText(Activity activity, String resCode, int text) {
		setEText(activity, resCode, activity.getString(text));
	}

	/**
	 * 输入框文字设置
	 * 
	 * @param activity
	 * @param resCode
	 * @param text
	 */
	public static void setEText(Activity activity, String resCode,
			CharSequence text) {
		int id = getControlsId(activity, resCode, "id");
		// Nothing changes when the name resolves to no id or the text is null; otherwise the text
		// is trimmed before display.
		if (id != 0) {
			if (text == null) {
				return;
			}
			View v = activity.findViewById(id);
			if (v instanceof TextView) {
				((TextView) v).setText(text.toString().trim());
			} else if (v instanceof EditText) {
				((EditText) v).setText(text.toString().trim());
			} else if (v != null) {
				((Button) v).setText(text.toString().trim());

			}
		}

	}

	/**
	 * 获取输入框文字
	 * 
	 * @param a
	 * @param resCode
	 */
	public static String getControlsEText(Activity a, String resCode) {
		int cid = getControlsId(a, resCode, "id");
		View view = a.findViewById(cid);
		// Starts as an empty string, so a missing or non-text view yields "" instead of failing on
		// toString.
		CharSequence cs = "";

		if (view instanceof TextView) {
			cs = ((TextView) view).getText();

		} else if (view instanceof EditText) {
			cs = ((EditText) view).getText();

		}
		return cs.toString().trim();

	}

	/**
	 * 设置点击事件
	 * 
	 * @param a
	 * @param resCode
	 *            id
	 * @param enabled
	 */
	public static void setClickable(Activity a, String resCode, boolean enabled) {
		int id = getControlsId(a, resCode, "id");
		if (id != 0) {
			View v = a.findViewById(id);
			if (v != null) {
				v.setClickable(enabled);
			}
		}

	}

	/**
	 * 根据控件描述符，获得控件的id
	 * 
	 * @param cxt
	 * @param resCode
	 * @param type
	 * @return
	 */
	public static int getControlsId(Context cxt, String resCode, String type) {
		// Resolves a name such as "title" of type "id" in the app's own package; returns 0 when no
		// such resource exists.
		int controlsResId = cxt.getResources().getIdentifier(resCode, type,
				cxt.getPackageName());
		return controlsResId;
	}

	/**
	 * 获取订单列表的订单状态
	 * 
	 * @param cxt
	 * @param code
	 * @return
	 */
	public static String getOrderListState(Context cxt, String code) {
		String[] states = cxt.getResources().getStringArray(
				R.array.ta_order_detaile_state);
		int in = 0;
		String s = "";
		// A non-numeric code is logged and yields an empty string.
		try {
			in = Integer.parseInt(code);
		} catch (Exception e) {
			e.printStackTrace();
			return s;
		}
		// Codes map to array positions in a fixed, non-sequential order, e.g. "8" returns
		// states[1] and "0" returns states[7]; codes not listed give an empty string.
		switch (in) {
		case 1:
			return states[0];
		case 8:
			return states[1];
		case 2:
			return states[2];
		case 3:
			return states[3];
		case 6:
			return states[4];
		case 11:
			return states[5];
		case 7:
			return states[6];
		case 0:
			return states[7];
		case 301:
			return states[8];
		case 300:
			return states[9];
		default:
			return s;
		}
	}

	/**
	 * 员工号前段补0
	 */
	public static String getNewJobNumber(String jobNumber) {
		int defaultJobNumberLength = 8;
		int jobNumberLength = jobNumber.length();
		// Pads with leading zeros up to eight characters, e.g. "12345" becomes "00012345"; values
		// of eight or more characters are returned unchanged.
		if (jobNumberLength < defaultJobNumberLength) {
			StringBuffer sb = new StringBuffer();
			int lackLength = defaultJobNumberLength - jobNumberLength;
			for (int i = 0; i < lackLength; i++) {
				sb.append("0");
			}
			jobNumber = sb.append(jobNumber).toString();
		}
		return jobNumber;
	}

}
