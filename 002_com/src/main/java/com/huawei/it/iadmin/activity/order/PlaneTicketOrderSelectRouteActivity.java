/*
 * Shows the route plans offered for one plane ticket order and lets the user accept or reject one
 * of them. onCreate reads the order from the intent and sends a GET request. Its callback posts a
 * message to the handler, which either shows the no-data view or builds one fragment and tab title
 * per plan and attaches them to the pager. The selected page index is kept in currentTabPage, and
 * agreeOrReject submits the plan at that index. The submit result comes back through the same
 * handler, which sends a refresh broadcast, shows a status toast and closes the screen.
 */
package com.huawei.it.iadmin.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseActivity;
import com.huawei.it.iadmin.activity.order.adapter.PlaneTicketOrderSelectRouteFragmentAdapter;
import com.huawei.it.iadmin.bean.PlaneTicketInfo;
import com.huawei.it.iadmin.bean.PlaneTicketSelectRouteBean;
import com.huawei.it.iadmin.bean.PlaneTicketSelectRoutePlanBean;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.Commons;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.widget.SlidingTabLayout;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 订机票-选路
 * 
 */
public class PlaneTicketOrderSelectRouteActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Message codes for the handler; the network callbacks pass their results to it with these
	 * codes.
	 */
	private static final int ERROR = 110;
	private static final int SUBMIT_STATUS_RESULT = 201;

	/**
	 * Index of the page last selected in the pager. It starts at 0, so submitting before any swipe
	 * uses the first plan; agreeOrReject reads it to pick the plan from allAirplan.
	 */
	private int currentTabPage;

	// 拒绝
	private static final int REJECT_ACTION = 120;

	private static final int NETWORK_DATA_SUCCESS = 200;

	// 刷新广播
	private static final String BROAD_CAST_REFRESH_PLANE_STATUS = "com.huawei.iadmin.BROAD_CAST_REFRESH_PLANE_STATUS";

	private PlaneTicketInfo ticketInfo;
	/**
	 * Both start as empty arrays, so they are not null before showFragment replaces them with one
	 * entry per plan.
	 */
	private PlaneTicketOrderSelectRouteFragment[] fragments = new PlaneTicketOrderSelectRouteFragment[0];
	private String[] titles = new String[0];
	/**
	 * Plans from the last successful load, set at the end of showFragment; while it is null or
	 * empty, agreeOrReject sends nothing.
	 */
	private ArrayList<PlaneTicketSelectRoutePlanBean> allAirplan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plane_ticket_order_select_route);
		setTitle(getString(R.string.planeTicket_selectRoute));
		setEText(this, "rightTitle", getString(R.string.planeTicket_reject));
		setVisibility("rightTitle", View.VISIBLE);

		// The order passed by the caller under "info"; without it, or without a stored job number,
		// no request is made and the handler gets no message.
		ticketInfo = (PlaneTicketInfo) getIntent().getSerializableExtra("info");
		getPlaneTicketSelectRoute();
	}

	/**
	 * 选择路线
	 */
	private void getPlaneTicketSelectRoute() {
		String empNo = IPreferences.getJobNumber();
		if (!TextUtils.isEmpty(empNo) && ticketInfo != null) {
			RequestParams params = new RequestParams();
			params.add("empNo", empNo);
			params.add("airNo", ticketInfo.airNo);

			HttpRequest task = HttpUtils.create(this);
			task.setUrl(IUrlUtil.GET_TICKET_SELECT_ROUTE_PLANE);
			task.setMethod(HttpRequest.Method.GET);
			task.setExpired(0L);
			task.setParams(params);
			task.setCallback(new ObjectCallback<PlaneTicketSelectRouteBean>() {

				@Override
				public void onResponse(int code, String msg, PlaneTicketSelectRouteBean info) {
					// Success needs transport code 0 and returnCode "100". A successful reply with
					// an empty plan list is handled like a failure and shows the no-data view.
					if (code == 0 && info != null && info.returnCode.equalsIgnoreCase("100")) {
						// 返回成功
						if (info != null && info.airplanList != null && info.airplanList.size() > 0) {
							// The bean goes to the handler as msg.obj, so showFragment runs in
							// handleMessage rather than in the callback.
							handler.obtainMessage(NETWORK_DATA_SUCCESS, info).sendToTarget();
						} else {
							handler.obtainMessage(ERROR).sendToTarget();
						}
					} else {
						handler.obtainMessage(ERROR).sendToTarget();
					}
				}
			});
			task.execute();
		}
	}

	private void showFragment(PlaneTicketSelectRouteBean info) {
		try {
			// With three plans, the titles are the plan label followed by 1, 2 and 3, or by the
			// simple Chinese numerals when the device language is Chinese.
			int palnListSize = info.airplanList.size();// 方案数量

			if (palnListSize > 0) {
				titles = new String[palnListSize];
				for (int i = 0; i < palnListSize; i++) {
					if (IUtility.isChinese()) {
						titles[i] = getString(R.string.planeTicket_plan)
								+ Commons.numberToSimpleChinese(String.valueOf(i + 1));
					} else {
						titles[i] = getString(R.string.planeTicket_plan) + (i + 1);
					}
				}
			}

			// Each plan gets its own fragment. trNo and airNo are copied from the outer reply into
			// each plan bean, so the fragment and the later submit can read them from the plan
			// alone.
			fragments = new PlaneTicketOrderSelectRouteFragment[palnListSize];
			for (int i = 0; i < palnListSize; ++i) {
				PlaneTicketOrderSelectRouteFragment fragment = new PlaneTicketOrderSelectRouteFragment();
				PlaneTicketSelectRoutePlanBean bean = info.airplanList.get(i);
				bean.trNo = info.trNo;
				bean.airNo = info.airNo;

				Bundle mBundle = new Bundle();
				mBundle.putSerializable("info", bean);
				fragment.setArguments(mBundle);
				fragment.onDetach();
				fragments[i] = fragment;
			}

			// The pager is only set up when there is at least one title and one fragment.
			if (titles != null && titles.length > 0 && fragments != null && fragments.length > 0) {
				initPagerView();
			}

			// Stored last, so if building the pages throws, allAirplan keeps its old value and the
			// exception is only logged.
			allAirplan = info.airplanList;
		} catch (Exception e) {
			LogTool.e(e);
		}
	}

	private void initPagerView() {
		FragmentStatePagerAdapter adapter = new PlaneTicketOrderSelectRouteFragmentAdapter(this, fragments, titles);
		ViewPager pager = (ViewPager) findViewById(R.id.planeTicketSelectRoutePager);
		SlidingTabLayout slidingTab = (SlidingTabLayout) findViewById(R.id.planeTicketSelectRouteSlidingTab);
		// Keeps up to five pages on each side of the current one alive, so switching tabs does not
		// rebuild them.
		pager.setOffscreenPageLimit(5);
		pager.setAdapter(adapter);
		slidingTab.setDistributeEvenly(true);
		slidingTab.setFontStyle(true);
		slidingTab.setTextSize(16);
		slidingTab.setBottomBorderColor(getResources().getColor(R.color.color_dedede));
		slidingTab.setSelectedIndicatorColors(getResources().getColor(R.color.ta_color_0));
		slidingTab.setTabViewTextColorId(R.color.lepus_wisdom_tab_color);
		slidingTab.setDividerColors(getResources().getColor(R.color.transparent));
		slidingTab.setViewPager(pager);
		// The tab layout forwards page changes to this activity, which is how currentTabPage
		// follows the selected tab.
		slidingTab.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int page) {
		currentTabPage = page;
	}

	/**
	 * The handler is created with the activity, so messages from the HTTP callbacks are handled on
	 * the main thread, where the views can be changed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case NETWORK_DATA_SUCCESS:
					PlaneTicketSelectRouteBean info = (PlaneTicketSelectRouteBean) msg.obj;
					if (info != null && info.airplanList.size() > 0) {
						setVisibility("ticketOrderSelectRouteNoData", View.GONE);
						showFragment(info);
					}
					break;
				case ERROR:
					setVisibility("ticketOrderSelectRouteNoData", View.VISIBLE);
					break;
				case SUBMIT_STATUS_RESULT:
					// Sends the refresh broadcast first, then closes the progress dialog opened in
					// agreeOrReject.
					refreshNewTrPlaneBtnStatus();
					dismissPDialog();
					String[] planeStatus = getResources().getStringArray(R.array.planeTicket_submitStatus);
					// msg.obj is the returnCode string from the submit reply. A non-numeric value
					// throws and is caught below: the dialog is already closed, but no toast shows
					// and the screen stays open.
					int status = Integer.parseInt((String) msg.obj);
					// Codes 0, 10, 50, 60 and 100 pick entries 0 to 4 of the status array, in that
					// order. For example, returnCode "50" shows the third entry. Any other number
					// shows no toast but still closes the screen.
					if (status == 0) {
						ToastUtil.showMessage(instance, planeStatus[0], Toast.LENGTH_SHORT);
					} else if (status == 10) {
						ToastUtil.showMessage(instance, planeStatus[1], Toast.LENGTH_SHORT);
					} else if (status == 50) {
						ToastUtil.showMessage(instance, planeStatus[2], Toast.LENGTH_SHORT);
					} else if (status == 60) {
						ToastUtil.showMessage(instance, planeStatus[3], Toast.LENGTH_SHORT);
					} else if (status == 100) {
						ToastUtil.showMessage(instance, planeStatus[4], Toast.LENGTH_SHORT);
					}
					finish();
					break;
				}
				// Runs after every handled message, so the progress bar is hidden once the first
				// load either succeeds or fails.
				setVisibility("progressBarView", View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 驳回
	public void reject(View v) {
		// Opens the reject dialog; processDialogOK handles the same REJECT_ACTION code.
		showRejectDialog(this, REJECT_ACTION);
	}

	@Override
	public void processDialogOK(int action, Object object) {
		switch (action) {
		case REJECT_ACTION:
			// object becomes the rejection remark through toString; a null object sends nothing.
			if (object != null) {
				agreeOrReject("N", object.toString());
			}
			break;
		}
	}

	/**
	 * 拒绝或同意
	 * 
	 * @param isAgree
	 *            Y：同意，N：拒绝
	 * @param rejectRemark
	 *            拒绝原因
	 */
	protected void agreeOrReject(final String isAgree, String rejectRemark) {
		// Nothing is sent and no dialog opens until the plans are loaded.
		if (allAirplan != null && allAirplan.size() > 0) {
			showPDialog();
			// Picks the plan on the selected tab. This matches the visible page because
			// showFragment builds the pages and allAirplan from the same list in the same order.
			PlaneTicketSelectRoutePlanBean planBean = allAirplan.get(currentTabPage);
			if (planBean != null) {
				RequestParams params = new RequestParams();
				params.add("isAgree", isAgree);
				// The remark is only sent for a rejection; an agreement always sends an empty
				// remark.
				if (!isAgree.equalsIgnoreCase("Y")) {
					params.add("remark", rejectRemark);
				} else {
					params.add("remark", "");
				}

				params.add("empNo", IPreferences.getJobNumber());
				params.add("trNo", planBean.trNo);
				params.add("airNo", planBean.airNo);
				params.add("appid", planBean.appid);
				params.add("routeid", planBean.routeid);

				HttpRequest task = HttpUtils.create(this);
				task.setUrl(IUrlUtil.SUBMIT_FLIGHT_PLAN);
				task.setMethod(HttpRequest.Method.POST);
				task.setParams(params);
				task.setCallback(new JSONCallback() {
					@Override
					public void onResponse(int code, String msg, JSONObject jsonObj) {
						if (code == 0 && jsonObj != null) {
							try {
								String returnCode = jsonObj.getString("returnCode");
								if (!TextUtils.isEmpty(returnCode)) {
									Message message = handler.obtainMessage();
									message.what = SUBMIT_STATUS_RESULT;
									message.obj = returnCode;
									// The result is handled a second later, while the progress
									// dialog is still shown.
									handler.sendMessageDelayed(message, 1000);
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// A failed request, or a response without a returnCode, closes the
						// progress dialog and says that the request failed; the screen stays open.
						dismissPDialog();
						ToastUtil.showMessage(instance, getString(R.string.iadmin_request_error), Toast.LENGTH_SHORT);
					}
				});
				task.execute();
			}
		}
	}

	// 发送刷新机票状态的广播
	private void refreshNewTrPlaneBtnStatus() {
		// Sent through LocalBroadcastManager, so only receivers registered inside this app get it.
		Intent mIntent = new Intent(BROAD_CAST_REFRESH_PLANE_STATUS);
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(instance);
		mLocalBroadcastManager.sendBroadcast(mIntent);
	}
}
