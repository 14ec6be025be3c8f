/*
 * Loads the current user's company invoice records with one GET request and shows them in a list,
 * or a no-data panel when nothing usable comes back. onCreateView builds the views and binds the
 * adapter, then starts the request. The response callback refills the same list object that was
 * handed to the adapter and posts a message code to the handler. The handler switches which view
 * is visible, refreshes the adapter and hides the progress indicators.
 */
package com.huawei.it.iadmin.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.CompanyInvoiceBean;
import com.huawei.it.iadmin.bean.CompanyInvoiceList;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.utils.Commons;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.util.ArrayList;

public class CommonBillingInfoFragment extends CommonInfoBaseFragment {
	private BaseActivity baseActivity;
	private RelativeLayout progressBarView, noDataView;
	private ListView listView;
	/**
	 * The list given to the adapter in onCreateView; it is refilled in place and never reassigned,
	 * so notifyDataSetChanged is enough to show new rows.
	 */
	private ArrayList<CompanyInvoiceList> companyInvoiceData = new ArrayList<CompanyInvoiceList>();
	private BillingInfoAdapter adapter;
	/**
	 * Message codes for the handler: SHOW_DATA_MSG means rows are present, SHOW_ERROR_MSG covers
	 * any failed, rejected or empty response.
	 */
	private final static int SHOW_DATA_MSG = 1000 ;
	private final static int SHOW_ERROR_MSG = 1001 ;
	/**
	 * The response callback posts messages here instead of touching views itself, so every
	 * visibility change happens in handleMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case SHOW_DATA_MSG:
					// The handler ignores msg.obj and reads the shared list through the adapter.
					noDataView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					break;
				case SHOW_ERROR_MSG:
					noDataView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				// Runs for both codes and for unknown ones too, so the spinner and dialog are
				// cleared whatever the outcome.
				progressBarView.setVisibility(View.GONE);
				baseActivity.dismissPDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater flater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = flater.inflate(R.layout.me_billing_info_activity, container,
				false);
		baseActivity = (BaseActivity) getActivity();
		progressBarView = (RelativeLayout) view
				.findViewById(R.id.billingInfoProgressBarView);
		noDataView = (RelativeLayout) view.findViewById(R.id.billingInfoNoData);
		listView = (ListView) view.findViewById(R.id.billingInfoListView);

		adapter = new BillingInfoAdapter(baseActivity, companyInvoiceData);
		listView.setAdapter(adapter);

		getBillingInfo();
		return view;
	}

	private void getBillingInfo() {
		// The dialog opened here is closed only by the handler once a message arrives.
		baseActivity.showPDialog();
		RequestParams params = new RequestParams();
		params.add("uu_code", IPreferences.getJobNumber());
		params.add("edition", "iAdmin.Android.V1");
		params.add("mobile_model", "SM-N9008");
		params.add("version_number",
				Commons.getVersionName(getActivity()));
		HttpRequest task = HttpUtils.create(baseActivity);
		task.setUrl(IUrlUtil.GET_BILLING_INFO);
		task.setMethod(HttpRequest.Method.GET);
		// The expiry passed is 14 days in milliseconds: 1000*60*60*24*14 = 1,209,600,000. The
		// leading 1000L makes the arithmetic long.
		task.setExpired(1000L*60*60*24*14);
		task.setParams(params);
		task.setCallback(new ObjectCallback<CompanyInvoiceBean>() {
			@Override
			public void onResponse(int i, String s, CompanyInvoiceBean vo) {
				try {
					// Status 0 and a non-null body, then a returnCode of "100" (case ignored) and
					// a non-empty list, are all required; every other combination posts
					// SHOW_ERROR_MSG.
					if (i == 0 && vo != null) {
						if (vo.returnCode.equalsIgnoreCase("100")) {
							if (vo.companyInvoiceList != null && vo.companyInvoiceList.size()>0) {
								companyInvoiceData.clear();
								companyInvoiceData.addAll(vo.companyInvoiceList);
								if (companyInvoiceData.size() > 0) {
									handler.obtainMessage(SHOW_DATA_MSG, vo.companyInvoiceList).sendToTarget();
								} else {
									handler.obtainMessage(SHOW_ERROR_MSG)
										.sendToTarget();
								}
							}else{
								handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
							}
						} else {
							handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
						}
					} else {
						handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		task.execute();
	}
}
