/*
 * Looks up benefit records for an approver, either directly by an 8-digit numeric ID or first
 * through a person search. Person hits fill personData and are shown in branchListView or
 * personListView, depending on the isBranch flag saved by startSearch. Tapping a person calls
 * menuSelected, which fetches that person's benefit records into data for listView. Tapping a
 * benefit row hands it to itemClick, which returns it to the calling activity. Every network
 * callback posts a message to approverFHandler, which closes the progress dialog and switches
 * which of the five views is visible.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.adapter.TravelBenefitingSearchAdapter;
import com.huawei.it.iadmin.travelapply.adapter.TravelBenefitingSearchAdapterBrance;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefitingList;
import com.huawei.it.iadmin.travelapply.bean.TravelDirectManager;
import com.huawei.it.iadmin.travelapply.bean.TravelDirectManagerList;
import com.huawei.it.iadmin.travelapply.utils.IMenuClick;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IMenuClick so that both person lists can route a chosen person through the same
 * menuSelected path.
 */
public class TravelApproverFragment extends TravelBaseFragment implements AdapterView.OnItemClickListener, IMenuClick{

	/**
	 * Backing list of adapter. It is cleared and refilled only when a benefit fetch returns a
	 * non-empty list, so failed fetches leave the old rows in place.
	 */
	private ArrayList<TravelBenefiting> data = new ArrayList<TravelBenefiting>();
	private TravelBenefitingSearchAdapter adapter;
	private TravelBenefitingSearchAdapterBrance adapterBrance;
	private ListView listView;
	private LinearLayout noDataView;
	private View contentLayout;
	private View hintLayout;
	private ListView branchListView;
	private ListView personListView;
	private PersonAdapter personAdapter;
	/**
	 * Shared by adapterBrance and PersonAdapter, so both person lists always show the same search
	 * results.
	 */
	private  List<TravelDirectManager> personData = new ArrayList<TravelDirectManager>();
	
	/**
	 * Set on every startSearch call; the PERSONS message reads it to pick branchListView or
	 * personListView.
	 */
	private boolean isBranch = false;
	public TravelApproverFragment() {
		super();
	}

	/**
	 * The activity passed here is replaced by getActivity() once onCreateView runs.
	 */
	public TravelApproverFragment(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater flater, ViewGroup container,
			Bundle b) {
		View view = flater.inflate(R.layout.travel_approver, container,false);
		activity = getActivity();
		hintLayout = view.findViewById(R.id.hint_container);
		contentLayout = view.findViewById(R.id.content_layout_container);
		listView = (ListView)view.findViewById(R.id.approverListView);
		// The empty header shifts adapter positions by one; listView clicks go through
		// getItemAtPosition, which accounts for it.
		listView.addHeaderView(new ViewStub(activity));
		branchListView = (ListView)view.findViewById(R.id.branchListView);
		branchListView.addHeaderView(new ViewStub(activity));
		noDataView = (LinearLayout)view.findViewById(R.id.noDataView);
		adapter = new TravelBenefitingSearchAdapter(activity, TRUtil.isBenefitDep(), data);
		adapterBrance = new TravelBenefitingSearchAdapterBrance(activity, personData);
		listView.setAdapter(adapter);
		branchListView.setAdapter(adapterBrance);
		listView.setOnItemClickListener(this);
		branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the header view added above
				int index = position - branchListView.getHeaderViewsCount();
				// A tap on the header gives index -1 and is ignored. For example, position 1 maps
				// to personData index 0.
				if (index < 0) {
					return;
				}
				// The approver list is shown before the fetch starts, so the handler's success or
				// no-data state replaces it later.
				onShowApprover();
				TravelDirectManager info = personData.get(index);
				menuSelected(view, info);
			}
		});
		
		
		personListView = (ListView) view.findViewById(R.id.person_list);
		personAdapter = new PersonAdapter();
		personListView.setAdapter(personAdapter);
		
		personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onShowApprover();
				// personListView has no header, so the click position indexes personData directly.
				TravelDirectManager info = personData.get(position);
				menuSelected(view, info);
			}
		});
		
		return view;
	}
	
	/**
	 * Shows only the no-data panel; the hint and content containers are hidden too.
	 */
	private void onShowNoData() {
		contentLayout.setVisibility(View.GONE);
		hintLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		branchListView.setVisibility(View.GONE);
		personListView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}
	
	private void onShowPerson() {
		contentLayout.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		hintLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		branchListView.setVisibility(View.GONE);
		personListView.setVisibility(View.VISIBLE);
	}
	
	private void onShowApprover() {
		contentLayout.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		hintLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		branchListView.setVisibility(View.GONE);
		personListView.setVisibility(View.GONE);
	}
	
	/**
	 * Input of exactly 8 characters that TRUtil.isNumeric accepts, such as "12345678", skips the
	 * person search and queries benefit records at once. "1234567" or a name goes to the person
	 * search instead.
	 */
	public void startSearch(String signPeople,boolean isBranch){
		this.isBranch = isBranch;
		boolean isNum = TRUtil.isNumeric(signPeople);
		if(isNum && signPeople.length() == 8){
			this.getBenefitInfo(signPeople);
		}else{
			getSearchPersonInfo(signPeople);
		}
	}
	
	/**
	 * Person search with a page size of 1000, requesting "zh" or "en" results depending on
	 * IUtility.isChinese().
	 */
	public void getSearchPersonInfo(String keyWord) {
		showPDialog();
		RequestParams params = new RequestParams();
		params.add("searchValue", keyWord);
		params.add("pageSize", "1000");
		params.add("searchType", "0");
		params.add("lang", IUtility.isChinese() ? "zh" : "en");
		HttpRequest  request = HttpUtils.create(activity);
		request.setUrl(IUrlUtil.GET_SEARCH_PERSON_INFO);
		request.setParams(params);
		request.setCallback(new ObjectCallback<TravelDirectManagerList>() {
			public void onResponse(int status, String msg, TravelDirectManagerList result) {
				// personData is replaced only on a non-empty result; an empty or failed search
				// goes to the no-data path.
				if (status == SUCCESS && result != null  && result.members != null && result.members.size() > 0) {
					personData.clear();
					personData.addAll(result.members);
					// View updates are left to approverFHandler rather than done inside the
					// callback.
					approverFHandler.obtainMessage(PERSONS).sendToTarget();
				} else {
					sendMessage();
				}
			}
		});
		request.execute();
	}
	
	/**
	 * In department mode TRUtil.isBenefitDep() is true, so keyWord is empty and benifitType is
	 * "1". In project mode the same ID is sent as keyWord and benifitType is "2". In both modes
	 * the ID is sent as beneficialApprover.
	 */
	public void getBenefitInfo(String signPeople) {
		showPDialog();
		RequestParams params = new RequestParams();
		//benifitType= "1" 为部门职能  2为项目
		if(TRUtil.isBenefitDep()){
			params.add("keyWord", "");
		}else{
			params.add("keyWord", signPeople);
		}
		params.add("beneficialApprover", signPeople);
		params.add("benifitType", TRUtil.isBenefitDep() ? "1" : "2");
		params.add("pageNo", "1");
		params.add("pageSize", "100000");
		HttpRequest task  = HttpUtils.create(activity);
		task.setUrl(IUrlUtil.GET_BENEFIT_INFO);
		task.setMethod(HttpRequest.Method.POST);
		task.setParams(params);
		task.setCallback(new ObjectCallback<TravelBenefitingList>() {
			@Override
			public void onResponse(int status, String msg, TravelBenefitingList result) {
				// Success needs a SUCCESS status and a returnCode of "100", compared without case;
				// an empty returnCode counts as failure.
				if(status == SUCCESS && result != null && TextUtils.isEmpty(result.returnCode) == false && "100".equalsIgnoreCase(result.returnCode)){
					if(result != null && result.benefitInfoList != null && result.benefitInfoList.size() > 0){
						data.clear();
						data.addAll(result.benefitInfoList);
						approverFHandler.obtainMessage(SHOW_APPROVER_SUCCESS_DATA).sendToTarget();
					}else{
						approverFHandler.obtainMessage(SHOW_APPROVER_ERROR_MSG).sendToTarget();
					}
				}else{
					approverFHandler.obtainMessage(SHOW_APPROVER_ERROR_MSG).sendToTarget();
				}
			}
		});
		task.execute();
	}
	
	/**
	 * A failed person search shows the same no-data view as a failed benefit fetch.
	 */
	private void sendMessage() {
		Message ms = approverFHandler.obtainMessage();
		ms.what = SHOW_APPROVER_ERROR_MSG;
		ms.arg1 = 3;
		approverFHandler.sendMessage(ms);
	}
	
	
	private static final int PERSONS = 103;
	private static final int SHOW_APPROVER_ERROR_MSG = 2;
	private static final int SHOW_APPROVER_SUCCESS_DATA = 1;
	/**
	 * Handles the three message codes below. Any exception from a view update is caught and
	 * printed rather than thrown.
	 */
	private Handler approverFHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so the progress dialog closes for every message, success or
			// error.
			dismissPDialog();
			try {
				switch (msg.what) {
				case SHOW_APPROVER_SUCCESS_DATA: {
					personListView.setVisibility(View.GONE);
					branchListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					break;
				}
				case SHOW_APPROVER_ERROR_MSG: {
					onShowNoData();
					break;
				}
				case PERSONS:
				{
					// Branch mode shows the person hits in branchListView, whose clicks skip the
					// header row.
					if(isBranch){
						contentLayout.setVisibility(View.VISIBLE);
						noDataView.setVisibility(View.GONE);
						hintLayout.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						personListView.setVisibility(View.GONE);
						branchListView.setVisibility(View.VISIBLE);
						adapterBrance.notifyDataSetChanged();
					}else{
						onShowPerson();
						personAdapter.notifyDataSetChanged();
					}
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};


	/**
	 * A person with no employee number is ignored; otherwise their benefit records are fetched.
	 */
	@Override
	public void menuSelected(View view, TravelDirectManager info) {
		if(info != null){
			String jobNumber = info.getEmployee_Number();
			if(!TextUtils.isEmpty(jobNumber)){
				getBenefitInfo(jobNumber);
			}
		}
	}
	
	
	/**
	 * Plain adapter over personData for personListView. Each row is labelled "English name /
	 * employee number", as in "Name / 12345678".
	 */
	private class PersonAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public PersonAdapter() {
			super();
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return personData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item, so the click handler reads personData by position instead of asking
			// the adapter.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled row views are reused; display rewrites the label each time.
				convertView = inflater.inflate(R.layout.travel_pop_item, null);
			}
			display(convertView, personData.get(position));
			return convertView;
		}

		protected void display(View v,TravelDirectManager info) {
			if (info != null) {
				TextView title = (TextView) v.findViewById(R.id.listName);
				String name = info.getEnglish_name();
				title.setText(name+" / "+info.getEmployee_Number());
			}
		}
	}

	/**
	 * Benefit rows go through the shared itemClick, which closes the host activity with the chosen
	 * record.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		itemClick(parent, position);
	}
}
