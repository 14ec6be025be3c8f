/*
 * Lists benefit records for one department, identified by its HR code. The department comes from
 * TravelSelectDepartmentActivity, started by the select button with request code 1; the returned
 * "deptInfo" triggers a fetch, and the search button fetches again for the department already
 * held. Responses are posted to deptHandler, which switches between the list and the no-data view
 * and tells TravelChooseDeptActivity to show or hide its header. Tapping a row returns it through
 * the shared itemClick.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.adapter.TravelBenefitingSearchAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefitingList;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartment;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.util.ToastUtil;

import java.util.ArrayList;

public class TravelDepartmentFragment extends TravelBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Request code used both for starting the department picker and, in general, for matching its
	 * result; onActivityResult here checks only for the extra.
	 */
	private static final int SELECT_MAIN_DEPT_LIST = 1;
	private ArrayList<TravelBenefiting> data = new ArrayList<TravelBenefiting>();
	private TravelBenefitingSearchAdapter adapter;
	private ListView listView;
	private LinearLayout noDataView;
	/**
	 * Shadows the base field with the concrete host type so the handler can call
	 * showSelectDeptTitle. Set by the one-arg constructor, or from the host when the view is created.
	 */
	private TravelChooseDeptActivity activity;
	private static final int SHOW_DEPT_ERROR_MSG = 2;
	private static final int SHOW_DEPT_SUCCESS_DATA = 1;
	/**
	 * The department last returned by the picker; the search button uses its HR code.
	 */
	private TravelDepartment deptInfo;
	
	public TravelDepartmentFragment() {
		super();
	}
	
	public TravelDepartmentFragment(TravelChooseDeptActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater flater, ViewGroup container, Bundle b) {
		// When the framework creates the fragment with the no-argument constructor, the typed host
		// is taken from getActivity(), if it has that type.
		if (activity == null && getActivity() instanceof TravelChooseDeptActivity) {
			activity = (TravelChooseDeptActivity) getActivity();
		}
		View view = flater.inflate(R.layout.travel_department, container, false);
		view.findViewById(R.id.selectDept).setOnClickListener(this);
		view.findViewById(R.id.searchBtn).setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.deptListView);
		// The empty header shifts rows by one; itemClick uses getItemAtPosition, so this needs no
		// extra handling.
		listView.addHeaderView(new ViewStub(getActivity()));
		noDataView = (LinearLayout) view.findViewById(R.id.noDataView);
		adapter = new TravelBenefitingSearchAdapter(getActivity(), true, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons first clear the adapter, so the list is emptied before a new department or
		// search.
		if(adapter != null){
			adapter.clear();
		}
		if (id == R.id.selectDept) {
			Intent it = new Intent(getActivity(), TravelSelectDepartmentActivity.class);
			startActivityForResult(it, SELECT_MAIN_DEPT_LIST);
		} else if (id == R.id.searchBtn) {
			// Without a chosen department, a toast asks for one and no request is sent.
			if(deptInfo != null){
				getBenefitInfo(deptInfo.getHrCode());
			}else{
				ToastUtil.showMessage(getActivity(), getString(R.string.lbl_pleaseSelectDepartment), Toast.LENGTH_SHORT);
			}
		} 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry "deptInfo" are used; requestCode and resultCode are not checked.
		if (data != null && data.hasExtra("deptInfo")) {
			deptInfo = (TravelDepartment) data.getSerializableExtra("deptInfo");
			if (deptInfo != null) {
				getBenefitInfo(deptInfo.getHrCode());
			}
		}
	}
	
	/**
	 * Queries department-type benefits ("1"): the HR code goes in keyWord, beneficialApprover is
	 * empty, and page 1 holds up to 1000 records.
	 */
	public void getBenefitInfo(String signPeople) {
		showPDialog();
		RequestParams params = new RequestParams();
		params.add("keyWord", signPeople);
		params.add("beneficialApprover", "");
		params.add("benifitType", "1");
		params.add("pageNo", "1");
		params.add("pageSize", "1000");
		// Uses the typed host when set, otherwise the fragment's current activity.
		HttpRequest task  = HttpUtils.create(activity != null ? activity : getActivity());
		task.setUrl(IUrlUtil.GET_BENEFIT_INFO);
		task.setMethod(HttpRequest.Method.POST);
		task.setParams(params);
		task.setCallback(new ObjectCallback<TravelBenefitingList>() {
			@Override
			public void onResponse(int status, String msg, TravelBenefitingList result) {
				// Success needs a SUCCESS status and a returnCode of "100", compared without case;
				// anything else goes to the no-data view.
				if(status == SUCCESS && result != null && TextUtils.isEmpty(result.returnCode) == false && "100".equalsIgnoreCase(result.returnCode)){
					if(result != null && result.benefitInfoList != null && result.benefitInfoList.size() > 0){
						// New records are added to data, not replacing it; onClick clears the
						// adapter before each button-driven search.
						data.addAll(result.benefitInfoList);
						deptHandler.obtainMessage(SHOW_DEPT_SUCCESS_DATA).sendToTarget();
					}else{
						deptHandler.obtainMessage(SHOW_DEPT_ERROR_MSG).sendToTarget();
					}
				}else{
					deptHandler.obtainMessage(SHOW_DEPT_ERROR_MSG).sendToTarget();
				}
			}
		});
		task.execute();
	}
	
	/**
	 * Dismisses the progress dialog first, then updates the views. The host's header follows the
	 * outcome: shown on success, hidden on error. Exceptions are caught and printed.
	 */
	private Handler deptHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				dismissPDialog();
				switch (msg.what) {
				case SHOW_DEPT_SUCCESS_DATA: {
					listView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					activity.showSelectDeptTitle(true);
					break;
				}
				case SHOW_DEPT_ERROR_MSG: {
					listView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					activity.showSelectDeptTitle(false);
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Returns the tapped benefit record to the calling activity and closes it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemClick(parent, position);
	}
}
