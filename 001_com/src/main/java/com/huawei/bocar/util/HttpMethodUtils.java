package com.huawei.bocar.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.activity.ApproveActivity;
import com.huawei.bocar.activity.ContactsListActivity;
import com.huawei.bocar.activity.OfficeListActivity;
import com.huawei.bocar.activity.SubmitOrderInfoActivity;
import com.huawei.bocar.activity.SubmitPickInfoActivity;
import com.huawei.bocar.entity.Office;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.PurposeOfficeVo;
import com.huawei.bocar.parser.JsonParser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** The office step of a booking, shared by the pick-up/drop-off forms and the office list. */
public class HttpMethodUtils {

	/**
	 * Loads the offices of the city; one office is taken at once (selectOffice), several go to
	 * the office list with the order attached.
	 */
	public static void OfficeList(final Activity activity, String cityId, final OrderApply orderApply,
			boolean isNight, boolean isList) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("cityId", cityId);
		param.put("isNightFlag", isNight ? "1" : "0");
		HttpUtils.getContentAsync(activity, MyApplication.getInstance().getUrl("app/passenger/purposeCar_list.do"),
				param, new RequestListener(activity, true) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						PurposeOfficeVo vo = new JsonParser<PurposeOfficeVo>().parserEntity(content, PurposeOfficeVo.class);
						List<Office> offices = vo == null ? null : vo.getOfficeList();
						if (offices == null || offices.isEmpty()) {
							return;
						}
						if (offices.size() == 1) {
							selectOffice(activity, offices.get(0), orderApply);
						} else {
							Intent intent = new Intent(activity, OfficeListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("offices", (Serializable) offices);
							bundle.putSerializable("OrderApplyParam", orderApply);
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					}
				});
	}

	/**
	 * Sets the office on the order and opens the next step: the approver choice (contacts list)
	 * when the office names approvers, the approval form when it needs approval, else the form.
	 */
	public static void selectOffice(Activity activity, Office office, OrderApply orderApply) {
		orderApply.setOffice(office);
		orderApply.setOfficeId(office.getId());
		Intent intent;
		if (office.getApproveList() != null && office.getApproveList().size() > 0) {
			intent = new Intent(activity, ContactsListActivity.class);
			intent.putExtra("orderApply", orderApply);
			intent.putExtra("purpose", "Office");
			intent.putExtra("Office", office);
		} else if ("1".equals(office.getIsApprove())) {
			intent = new Intent(activity, ApproveActivity.class);
			intent.putExtra("OrderApplyParam", orderApply);
		} else {
			String type = orderApply.getType();
			if ("0".equals(type) || "5".equals(type) || "7".equals(type)) {
				intent = new Intent(activity, SubmitOrderInfoActivity.class);
			} else {
				intent = new Intent(activity, SubmitPickInfoActivity.class);
			}
			intent.putExtra("OrderApplyParam", orderApply);
		}
		activity.startActivity(intent);
	}
}
