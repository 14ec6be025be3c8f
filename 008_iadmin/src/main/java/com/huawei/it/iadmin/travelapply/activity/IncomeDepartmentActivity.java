/*
 * Lets the user pick a benefiting department. It loads the top-level department list into a
 * ListView, and a tap on a department asks the server whether that department has children,
 * opening a child-department screen only when it does. Network callbacks pass their outcome to
 * uiHander, which either refreshes the adapter or opens the child screen. The child screen and the
 * search screen started from the keyword field both use request code WHAT_HAS_CHILD_DEPARTMENT. A
 * RESULT_OK from either is passed straight back to this activity's caller, and this activity then
 * closes.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.adapter.TravelDepartmentFragmentAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartment;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartmentList;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;

import java.util.ArrayList;

/**
 * 受益部门选择页面
 */
public class IncomeDepartmentActivity extends BaseActivity implements
	AdapterView.OnItemClickListener {
	/**
	 * 获取部门信息成功
	 */
	private final int WHAT_GET_DEPARTMENT_SUCCESS = 1;
	/**
	 * 查询下级部门结果
	 */
	private final int WHAT_HAS_CHILD_DEPARTMENT = 3;

	/**
	 * Shared by reference with the adapter, so items appended here appear once the handler calls
	 * notifyDataSetChanged.
	 */
	protected ArrayList<TravelDepartment> departmentData = new ArrayList<TravelDepartment>();
	private TravelDepartmentFragmentAdapter adapter;
	private ListView departmentListView = null;
	private TravelDepartment myDeptInfo = new TravelDepartment();
	/**
	 * 搜索条件
	 */
	private EditText approverText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_income_department);
		initView();
		setTitle(getString(R.string.title_add_income_department));
		// Marks the flow as department selection; IncomeProjectActivity sets the same flag to
		// false.
		TRUtil.setIsBenefitDep(true);
		getDeptInfo();
	}

	private void initView() {
		departmentListView = (ListView) findViewById(R.id.listView);
		// 添加列表头部
		departmentListView.addHeaderView(new ViewStub(this));

		// 设置数据和适配器
		adapter = new TravelDepartmentFragmentAdapter(this, departmentData);
		departmentListView.setAdapter(adapter);
		departmentListView.setOnItemClickListener(this);

		approverText = (EditText) findViewById(R.id.id_header_search_et_keyword);
		// Nothing is typed into this field here: gaining focus only launches the search screen.
		// Focus is cleared first, so the clearFocus call fires this listener again with hasFocus
		// false, which only hides the keyboard.
		approverText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				approverText.clearFocus();
				hideKeyboard(null);
				if (hasFocus) {
					Intent intent = new Intent(getApplicationContext(), SearchApproverActivity.class);
					intent.putExtra("isSearchDept", true);
					startActivityForResult(intent, WHAT_HAS_CHILD_DEPARTMENT);
				}
			}
		});

		// The search button is hidden because searching happens in the separate screen.
		findViewById(R.id.start_search).setVisibility(View.GONE);
	}

	/**
	 * Loads the top-level list, with no upperCode parameter. Only a success with at least one item
	 * changes the list; errors and empty results are dropped silently, leaving the list empty.
	 */
	public void getDeptInfo() {
		RequestParams ps = new RequestParams();
		ps.add("lang", IUtility.isChinese() ? "zh" : "en");

		HttpRequest task = HttpUtils.create(this);
		task.setUrl(IUrlUtil.GET_SEARCH_DEPARTMENT);
		task.setParams(ps);
		task.setCallback(new ObjectCallback<TravelDepartmentList>() {
			@Override
			public void onResponse(int errorCode, String message, TravelDepartmentList result) {
				if (errorCode == 0 && result != null && result.list != null && result.list.size() > 0) {
					departmentData.addAll(result.list);
					uiHander.sendEmptyMessage(WHAT_GET_DEPARTMENT_SUCCESS);
				}
			}
		});
		task.execute();
	}

	/**
	 * 点击事件
	 * 
	 * @param parent
	 *            父布局
	 * @param view
	 *            当前选中view
	 * @param position
	 *            位置
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// 获取当前点击的component信息
			TravelDepartment dept = (TravelDepartment) parent.getItemAtPosition(position);
			if (dept != null) {
				// App-wide state is cleared before saveActivityStatus registers this activity and
				// counts activityPos; onDestroy later calls finishDeptActivity on the same app
				// object.
				TravelPluginApp.getInstance().clear(true);
				// 保存当前点击的component信息
				saveActivityStatus(dept);
				getDeptInfo(dept);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 covers both the search screen and the child-department screen, so a
		// confirmed choice from either ends this screen and returns that data.
		if (resultCode == RESULT_OK && WHAT_HAS_CHILD_DEPARTMENT == requestCode) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void openChildDept(TravelDepartment dept) {
		Intent it = new Intent(this, TravelSelectChildDepartmentActivity.class);
		it.putExtra("deptInfo", dept);
		it.putExtra("hrCode", dept.getHrCode());
		it.putExtra("isShowSure", false);
		startActivityForResult(it, WHAT_HAS_CHILD_DEPARTMENT);
	}

	private void saveActivityStatus(TravelDepartment dept) {
		myDeptInfo = dept;
		TravelPluginApp.getInstance().addActivity(this, true);
		// 记住当前选中view所在位置
		TravelPluginApp.getInstance().activityPos++;
	}

	/**
	 * Looks up children with upperCode set to the tapped department's hrCode. The progress dialog
	 * shown here is closed only when the handler receives WHAT_HAS_CHILD_DEPARTMENT.
	 */
	private void getDeptInfo(final TravelDepartment dept) {
		showTrPDialog();
		RequestParams ps = new RequestParams();
		ps.add("lang", IUtility.isChinese() ? "zh" : "en");
		ps.add("upperCode", dept.getHrCode());

		HttpRequest task = HttpUtils.create(this);
		task.setUrl(IUrlUtil.GET_SEARCH_DEPARTMENT);
		task.setMethod(HttpRequest.Method.GET);
		task.setParams(ps);
		task.setCallback(new ObjectCallback<TravelDepartmentList>() {
			@Override
			public void onResponse(int errorCode, String message, TravelDepartmentList result) {
				try {
					Message msg = uiHander.obtainMessage();
					msg.what = WHAT_HAS_CHILD_DEPARTMENT;
					// Only whether children exist is checked; the returned list is not passed on.
					// Success with an empty list leaves obj null, so the dialog closes, nothing
					// opens and the no-child-data toast is shown, as for a failed request.
					if (errorCode == 0 && result != null) {
						msg.arg1 = 0; // 请求成功

						if (result.list != null && result.list.size() > 0) {
							msg.obj = dept; // 数据解析成功传递对象
						}
					} else {
						// arg1 of 1 marks a failed request; obj stays null, so the handler treats
						// it the same as having no children.
						msg.arg1 = 1;
					}
					uiHander.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		task.execute();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views and dismiss the dialog.
	 */
	private Handler uiHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GET_DEPARTMENT_SUCCESS:
				adapter.notifyDataSetChanged();
				break;
			case WHAT_HAS_CHILD_DEPARTMENT:
				dismissTrPDialog();
				if (msg.arg1 == 0 && msg.obj != null) {
					openChildDept((TravelDepartment) msg.obj);
				} else {
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.lbl_noChildDeptData),
						Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TravelPluginApp.getInstance().finishDeptActivity(this);
	}

}
