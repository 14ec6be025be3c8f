/*
 * Lists the offices passed in by the caller with a radio mark on the selected one, and on a tap
 * sends the user to the next step of the order. An Approve value of "1" skips all checks and goes
 * straight to a submit screen, and type "list" opens the passenger screen for the office.
 * Otherwise the order's booking window, the office's approver list and its approval flag decide
 * between a server call, the approval screen and a submit screen.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.OfficeAdapter;
import com.huawei.bocar.entity.Office;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.util.HttpMethodUtils;
import com.huawei.bocar.util.OfficeIsTimeUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.Date;
import java.util.List;

/**
 * office选择班车点
 *
 */
public class OfficeListActivity extends MyActivity implements AdapterView.OnItemClickListener {

	private ListView office_list;
	private OfficeAdapter adapter;
	private List<Office> list;
	private OrderApply orderApply;
	private String type;
	private String Approve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_office_position);
		initViews();
		// Must follow initViews, since it attaches the adapter to the list view found there; the
		// extras OrderApplyParam, offices, type and Approve come from the caller.
		getIntentData();
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "选择office页面", true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().RemoveActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "选择office页面", true);
	}

	@Override
	protected void initViews() {
		super.initViews();
		office_list = (ListView) findViewById(R.id.office_list);
		office_list.setFooterDividersEnabled(true);
		office_list.setOnItemClickListener(this);
	}

	private void getIntentData() {
		Bundle data = getIntent().getExtras();
		orderApply = (OrderApply) data.getSerializable("OrderApplyParam");
		list = (List<Office>) data.getSerializable("offices");
		type = (String) data.get("type");
		Approve = (String) data.get("Approve");
		// The initial checked row is the first office in list mode, else the office already on the
		// order.
		if("list".equals(type)){
			adapter = new OfficeAdapter(this, list.get(0).getId());
		}else{
			adapter = new OfficeAdapter(this, orderApply.getOfficeId());
		}
		office_list.setAdapter(adapter);
		adapter.notifyDataSetChanged(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears earlier marks and records the tapped office, so only its row shows as checked,
		// also once rows are scrolled and redrawn.
		adapter.clearSelected();
		adapter.setSelectedOfficeId(list.get(position).getId());
		boolean isb = false;
		boolean isbPassenger = false;
		// Marks the tapped row's radio at once, before the adapter redraws it.
		ImageView iv = (ImageView) view.findViewById(R.id.radio);
		iv.setBackgroundResource(R.drawable.check2);
		Office mOffice = list.get(position);
		// With Approve "1" the office object is stored on the order as well as its id, and the
		// order's own type picks the submit screen.
		if ("1".equals(Approve)) {
			orderApply.setOfficeId(mOffice.getId());
			orderApply.setOffice(mOffice);
			String type = orderApply.getType();
			noApprove(type);
		} else {
			if("list".equals(type)){
				Intent iv1 = new Intent(this, WanOrderBocarPassenger.class);
				iv1.putExtra("officeId", mOffice.getId());
				startActivity(iv1);
			}else {					//非预览下一步
				boolean isbResoure = false;
				if ("list".equals(type)) {
					isb = true;
					isbPassenger = true;
				} else {
					// A useType of "0" books without a time check; otherwise the lead time is the
					// start date minus now in milliseconds, e.g. a start two hours away gives
					// 7,200,000, checked against the office's two ahead-time bounds.
					isbResoure = "0".equals(orderApply.getUseType());
					if (isbResoure) {
						isb = true;
					} else {
						Date startDate = orderApply.getStartDate();
						long aheadtime = startDate.getTime() - System.currentTimeMillis();
						isb = OfficeIsTimeUtil.IsAheadTimeBook(aheadtime, mOffice.getAheadTimeBookStart().floatValue(),
								mOffice.getAheadTimeBook().floatValue());
					}
				}
				if (isb) {
					if (isbPassenger) {
						Intent iv1 = new Intent(this, WanOrderBocarPassenger.class);
						iv1.putExtra("officeId", mOffice.getId());
						startActivity(iv1);
					} else {
						int officeId = list.get(position).getId();
						iv = (ImageView) view.findViewById(R.id.radio);
						iv.setBackgroundResource(R.drawable.check2);
						orderApply.setOfficeId(officeId);
						String type = orderApply.getType();
						// A non-empty approver list hands the office and order to
						// HttpMethodUtils.selectOffice; without one, an isApprove of "1" opens the
						// approval screen and any other value submits directly.
						if(mOffice.getApproveList() != null && mOffice.getApproveList().size() > 0){
							HttpMethodUtils.selectOffice(this,mOffice,orderApply);
						}else {
							if (mOffice.getIsApprove().equals("1")) {
								Intent intent = new Intent(this, ApproveActivity.class);
								intent.putExtra("OrderApplyParam", orderApply);
								startActivity(intent);
							} else {
								noApprove(type);
							}
						}
					}
				} else {
					// Outside the window, a toast built from the same two bounds and the order
					// type is shown and the user stays on this list.
					OfficeIsTimeUtil.AheadTimeToast(getApplicationContext(), mOffice.getAheadTimeBookStart().floatValue(),
							mOffice.getAheadTimeBook().floatValue(), orderApply.getType());
				}

			}
		}
	}

	private void noApprove(String type) {
		Intent intent;
		// Types "0", "5" and "7" go to SubmitOrderInfoActivity and any other to
		// SubmitPickInfoActivity; this list then closes, so back from the next screen skips it.
		if (type.equals("0") || type.equals("5") || type.equals("7")) {
			intent = new Intent(getApplicationContext(), SubmitOrderInfoActivity.class);
		} else {
			intent = new Intent(getApplicationContext(), SubmitPickInfoActivity.class);
		}
		intent.putExtra("OrderApplyParam", orderApply);
		startActivity(intent);
		finish();
	}
}
