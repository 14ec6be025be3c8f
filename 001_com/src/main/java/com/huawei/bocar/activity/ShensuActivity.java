/*
 * Files a complaint about an order, then refreshes the app's record of the order awaiting
 * evaluation. The order comes from the "order" intent extra, the reason text comes from the
 * checked radio button, and the submit button sends both to add_complaint. Whether the complaint
 * succeeds or fails, toBoEvaluated then queries for one order with status "F" and closes the
 * apply, history, evaluation and detail screens. It may reopen ApplyNewActivity and updates
 * MyApplication.orderapply and isbStatusFinish before closing this screen.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.huawei.bocar.CountryWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.Complaint;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.param.OrderApplySearchParam;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;
import java.util.List;

public class ShensuActivity extends MyActivity {
	private RadioGroup raGroup;
	private Button submit_button;
	private ImageButton back_button;

	OrderApply pingjia_order;

	/**
	 * Localized reason text for the checked radio button, sent as the complaint body; it is null
	 * until a button is checked.
	 */
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_complaints);
		initViews();
		getOrderFromIntent();
	}

	private void getOrderFromIntent() {
		// Stays null if the extra is missing; addComplaint and toBoEvaluated both read it.
		pingjia_order = (OrderApply) getIntent().getSerializableExtra("order");
	}

	@Override
	protected void initViews() {
		super.initViews();
		back_button = (ImageButton) findViewById(R.id.btn_back);
		raGroup = (RadioGroup) findViewById(R.id.raGroup);
		submit_button = (Button) findViewById(R.id.submit_button);
		back_button.setOnClickListener(this);
		submit_button.setOnClickListener(this);
		PluginThemeManager.setButtonStyleColor(PluginThemeManager.DARK_STYLE, submit_button, 16);

		raGroup.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only these two radio ids set a reason; any other id leaves the previous value in
				// place.
				if (checkedId == R.id.radio) {
					content = getString(R.string.not_set_this_train);
				} else if (checkedId == R.id.radio_item) {
					content = getString(R.string.mileage_incorrect);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "申诉页面", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "申诉页面", true);
	}

	private void addComplaint(OrderApply orderApply) {
		Complaint complaint = new Complaint();
		// Uses the id of the first allot in the order, so the order must carry at least one allot.
		complaint.setOrderAllotId(orderApply.getAllots().get(0).getId());
		complaint.setAllotNumber(orderApply.getApplyNumber());
		complaint.setUserName(MyApplication.getInstance().getLoginPassenger().getName());
		complaint.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
		complaint.setOrderApplyId(orderApply.getId());
		complaint.setContent(content);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param", Common.writeValueAsString(complaint));
		// Both outcomes continue to toBoEvaluated, so the screen moves on even if the complaint
		// was not saved; the success path only adds a toast.
		HttpUtils.getContentAsync(this, getUrl("app/passenger/add_complaint.do"), param, new RequestListener(this, true) {
			@Override
			public void onSuccess(String content) {
				toast(R.string.tousu_success);
				toBoEvaluated();
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				toBoEvaluated();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.submit_button:
			// content starts null and is set only by the radio listener; when Common.isNull
			// reports it empty, a hint is shown and nothing is sent.
			if (Common.isNull(content)) {
				toast(R.string.select_shensu_reason);
				return;
			} else {
				addComplaint(pingjia_order);
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void toBoEvaluated() {
		OrderApplySearchParam orderApplySearchParam = new OrderApplySearchParam();
		orderApplySearchParam.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
		orderApplySearchParam.setStatus("F");
		orderApplySearchParam.setCityId(CityId + "");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param", Common.writeValueAsString(orderApplySearchParam));
		// A size of 1 is enough because only whether a result exists, and its first entry, are
		// used.
		param.put("size", "1");
		HttpUtils.getContentAsync(this, getUrl("app/passenger/apply_myList.do"), param, new RequestListener(this, false) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JsonParser<OrderApply> parser = new JsonParser<OrderApply>();
				Page<OrderApply> page = parser.parserPage(content, OrderApply[].class);
				List<OrderApply> mlist = page.getContent();
				MyApplication.getInstance().finishActivity(ApplyNewActivity.class);
				MyApplication.getInstance().finishActivity(ApplyHistoryActivity.class);
				MyApplication.getInstance().finishActivity(PingJiaActivity.class);
				MyApplication.getInstance().finishActivity(ApplyDetailBaseActivity.class);
				// The country of the complained-about order decides which detail map screen is
				// closed.
				if(CountryWrapper.getInstance().isChina(pingjia_order.getCountryId())) {
					MyApplication.getInstance().finishActivity(ApplyDetailTencentMapActivity.class);
				}  else {
					MyApplication.getInstance().finishActivity(ApplyDetailGoogleMapActivity.class);
				}
				boolean isMode= MyApplication.getMode();
				// ApplyNewActivity, finished just above, is started again only when
				// MyApplication.getMode() is false.
				if(!isMode){
					Intent intent = new Intent(ShensuActivity.this,ApplyNewActivity.class);
					startActivity(intent);
				}
				// RoutesActivity checks isbStatusFinish before letting a route be picked; an empty
				// result clears it.
				if (mlist.size() > 0) {
					MyApplication.orderapply = mlist.get(0);
					MyApplication.isbStatusFinish = true;
				} else {
					MyApplication.isbStatusFinish = false;
				}
				finish();
			}
		});
	}
}
