/*
 * Lets the user choose an approver for the OrderApply passed in as "OrderApplyParam", then hands
 * the order on to a submit screen. With purpose "Office" the approver is copied from the
 * "contacts" extra. Otherwise findLeader prefills the department lead, and the user can search
 * people by name and pick a row, after which accurateSearch fills in name, work number and phone.
 * approverWorkNo is the shared result: lookups set it, any edit of the name field clears it, and
 * submit will not proceed without it. bLoading, totalNum and the scroll fields control paging of
 * the search list.
 */
package com.huawei.bocar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.EnployeesAdapter;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.entity.EmployeeDetail;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.w3.AccuratePersonDetail;
import com.huawei.bocar.entity.w3.ObscureQueryData;
import com.huawei.bocar.entity.w3.ObscureQueryDetail;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.bocar.util.UrlUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;

/**
 * 选择审批人界面
 * Approver
 */
public class ApproveActivity extends MyActivity implements TextWatcher {
	/**
	 * Message code queued on mHandler after an exact lookup, carrying the employee number that was
	 * found.
	 */
	private static final int GET_WORK_NO = 1000;
	/**
	 * True while a search request is in flight. It is set before searchW3 or doLoadMore and
	 * cleared by the request callbacks, so the scroll listener cannot start a second load at the
	 * same time.
	 */
	private boolean bLoading = false;
	/**
	 * Parsed from the reply's total page value and compared with the adapter's item count before
	 * loading more. A new search resets it to 0.
	 */
	private int  totalNum = 0;//总页数
	private EditText approverNameEt;
	private EditText approverPhoneEt;
	private TextView submitOrderTv;
	private Button searchBtn;
	private EnployeesAdapter enployeesAdapter;
	private ListView approverLv;
	private OrderApply orderApply;
	private String approverWorkNo;
	private int nPageSize = 20;
	//加载更多时存储布局值和数量值
	private int visibleLast;
	private int visibleCount;
	private boolean isEntry ;
	private InputMethodManager inputManager;//软键盘管理类
	private final Handler mHandler = new Handler();
	String personName;//精确查人返回的姓名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_approve_layout);
		isEntry = false;
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "选择审批人页面",true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "选择审批人页面",true);
	}

	@Override
	protected void initViews() {
		super.initViews();
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// May be null, in which case the submit button does nothing.
		orderApply = (OrderApply)getIntent().getSerializableExtra("OrderApplyParam");
		final Contacts contacts = (Contacts)getIntent().getSerializableExtra("contacts");
		String purpose = getIntent().getStringExtra("purpose");
		approverNameEt = (EditText) findViewById(R.id.approverNameEt);
		approverNameEt.addTextChangedListener(this);
		approverPhoneEt = (EditText) findViewById(R.id.approverPhoneEt);
		submitOrderTv = (TextView) findViewById(R.id.submitOrderTv);
		submitOrderTv.setOnClickListener(this);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		PluginThemeManager.setViewStyle(PluginThemeManager.TITLE_LIGHT_COLOR, searchBtn, 25);
		searchBtn.setOnClickListener(this);
		approverLv = (ListView) findViewById(R.id.approverLv);
		enployeesAdapter = new EnployeesAdapter(this);
		approverLv.setAdapter(enployeesAdapter);
		//加载更多监听器
		approverLv.setOnScrollListener(new AbsListView.OnScrollListener(){
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The last row is on screen when visibleLast equals the item count. For example,
				// 20 items with rows 12 to 19 visible gives 12 + 8 = 20. Stopping there loads more
				// if 20 < totalNum and no load is running.
				int itemsLastIndex = enployeesAdapter.getCount() - 1;//数据集最后一项的索引
			    int lastIndex = itemsLastIndex + 1;
			    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast == lastIndex && enployeesAdapter.getCount() < totalNum &&!bLoading){
			    	bLoading = true;
			      doLoadMore();
			    }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;   //当前窗口可见项总数  
			    visibleLast = firstVisibleItem + visibleItemCount;
			    
			}
		});
		// "Office" fixes the approver from the contacts extra: search is hidden, the name field
		// cannot take focus, and neither a row click nor the leader lookup is set up. The name is
		// set before approverWorkNo because setText fires onTextChanged, which clears the work
		// number.
		if("Office".equals(purpose)){
			searchBtn.setVisibility(View.GONE);
			approverNameEt.setFocusable(false);
			approverNameEt.setText(contacts.getName());
			approverWorkNo = contacts.getContactsNo();
			approverPhoneEt.setText(contacts.getPhone());
		}else{
			approverLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a row hides the search button and runs an exact lookup by that row's
					// employee number, in "zh" for region CN or ZH and in "en" otherwise.
					searchBtn.setVisibility(View.GONE);
					ObscureQueryDetail emp = enployeesAdapter.getData().get(position);
					String lang=null;
					if (getResources().getConfiguration().locale.getCountry().equals("CN") || getResources().getConfiguration().locale.getCountry().equals("ZH")) {
						lang = "zh";
					} else {
						lang = "en";
					}
					accurateSearch(emp.getEmployee_Number(),lang);
				}			
			});
			findLeader();
		}

	}
	
	/**
	 * 精确查询接口
	 * @param employeeNo   需要查找的人的工号
	 * @param lang
	 */
	private void accurateSearch(String employeeNo,String lang){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("empNo", employeeNo);
		params.put("lang", lang);
		HttpUtils.getContentAsync(ApproveActivity.this, UrlUtil.GET_ACCURATE_PERSON_INFO, params, new RequestListener(ApproveActivity.this,true){

			@Override
			public void onSuccess(String content) {
				Log.i("kiran精确查找", content);
				AccuratePersonDetail persondetail = new JsonParser<AccuratePersonDetail>().parser(content, AccuratePersonDetail.class);
				if (persondetail == null) {
					return;
				}
				// The message is queued with a 500 ms delay; the fields below are filled straight
				// away.
				Message msg = mHandler.obtainMessage(GET_WORK_NO);
				msg.obj = persondetail.getEmployee_Number();
				mHandler.sendMessageDelayed(msg, 500);
				// The name must be set before approverWorkNo, because setText triggers
				// onTextChanged, which empties approverWorkNo. Swapping these two lines would
				// leave the work number blank.
				approverNameEt.setText(persondetail.getPerson_Notes_Cn());
				approverWorkNo = persondetail.getEmployee_Number();
				isEntry = true;
				// The "" + concatenation turns a null name into the text "null".
				personName = "" + persondetail.getPerson_Notes_Cn();
				approverPhoneEt.setText("");
				String ph = persondetail.getPerson_Mobile_Code();
				if(!TextUtils.isEmpty(ph)){
					// Keeps the first "/"-separated number, strips spaces, turns "(0)" into "0",
					// and cuts at any later "(". Example: "+12 (0)345 678(x)/..." becomes
					// "+120345678(x)", and the "(" at index 10 gives "+120345678". A "(" at index
					// 0 is not cut, because the test is > 0.
					String phoneNo = ph.split("/")[0].replace(" ", "").replace("(0)", "0");
					int endIndex = phoneNo.indexOf("(") > 0 ? phoneNo.indexOf("("):phoneNo.length();
					approverPhoneEt.setText(phoneNo.substring(0,endIndex));
				}
				// Emptying the result list after a pick leaves only the filled-in approver on
				// screen.
				enployeesAdapter.clear();
				enployeesAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String error) {
				bLoading = false;
			}

			@Override
			public void onException(Exception e) {
				bLoading = false;
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.submitOrderTv:
				// Checks run in order: name, then phone, then work number. Each failure shows a
				// toast and stays on this screen. The work number and phone are written into
				// orderApply before the work-number check.
				if(null != orderApply){
					if(TextUtils.isEmpty(approverNameEt.getText().toString())){
						toast(R.string.str_approver_name);
						return;
					}
					if(TextUtils.isEmpty(approverPhoneEt.getText().toString())){
						toast(R.string.str_approver_phone);
						return;
					}
					orderApply.setApprovalWorkNo(approverWorkNo);
					orderApply.setApproverPhone(approverPhoneEt.getText().toString());
					String type = orderApply.getType();
					if(TextUtils.isEmpty(approverWorkNo)){
						toast(R.string.str_approver_no_null);
						return;
					}else{
						// Types "0" and "5" go to SubmitOrderInfoActivity; any other type goes to
						// SubmitPickInfoActivity.
						if(type.equals("0")){
							intent = new Intent(getApplicationContext(), SubmitOrderInfoActivity.class);
						}else if("5".equals(type)){
                            intent = new Intent(getApplicationContext(), SubmitOrderInfoActivity.class);
                        }else {
							intent = new Intent(getApplicationContext(), SubmitPickInfoActivity.class);
						}
						// The approver may not equal the order's customer work number or its own
						// work number. Otherwise the order is passed on and this screen finishes,
						// so Back does not return here.
						if(orderApply.getApprovalWorkNo().equals(orderApply.getCustWorkNo()) || orderApply.getApprovalWorkNo().equals(orderApply.getWorkNo())){
							toast(getString(R.string.srt_approver_msg));
							return;
						}else{
							intent.putExtra("OrderApplyParam", orderApply);
							startActivity(intent);
							finish();
						}
					}
					
				}
				break;
			case R.id.searchBtn:
				//给seachbutton加入隐藏软件盘的监听
				if (inputManager.isActive()) {
					inputManager.hideSoftInputFromWindow(searchBtn
							.getWindowToken(), 0);
				}
				
				// A new search resets paging: the list is emptied, totalNum goes back to 0, and
				// page "1" is requested with nPageSize rows.
				if(!Common.isNull(approverNameEt.getText().toString())){
					bLoading = true;
					enployeesAdapter.clear();
					totalNum = 0;
					searchW3(approverNameEt.getText().toString(), searchLang(),Integer.toString(nPageSize),"1");
				}
			default:
				break;
		}
	}
	
	/** The search's language: "zh" in the CN or ZH region, "en" elsewhere. */
	private String searchLang() {
		// Same region rule as the row-click lookup: country code CN or ZH selects Chinese.
		String country = getResources().getConfiguration().locale.getCountry();
		return (country.equals("CN") || country.equals("ZH")) ? "zh" : "en";
	}

	/**
	 * 加载更多方法
	 */
	protected void doLoadMore(){
		mHandler.postDelayed(new Runnable(){
			
			@Override
			public void run() {
				// Page number from rows already loaded. For example, 20 items with nPageSize 20
				// gives 20 / 20 + 1 = 2. Because of integer division, 25 items also give 2.
				int pagerNumber = enployeesAdapter.getCount() / nPageSize + 1;
				searchW3(approverNameEt.getText().toString(), searchLang(),Integer.toString(nPageSize),Integer.toString(pagerNumber));
				enployeesAdapter.notifyDataSetChanged();
				// Scrolls back near the previous position: one row past the row that was first
				// visible, worked out from the last scroll values.
				approverLv.setSelection(visibleLast - visibleCount + 1);    //设置选中项
			}
			
		}, 500);
	}
	
	/**
	 * Forwards value, language and page size to SeachW3.
	 */
	public void searchW3(String value, String lang,String size,
			String page) {
			SeachW3(value, lang,size);
	}
	
	/**
	 * W3查人
	 * 
	 * @param value
	 */
	private void SeachW3(String value, String lang, String size) {
		// searchType is always "0". The name text is sent as searchValue.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("searchValue", value);
		params.put("pageSize", size);
		params.put("searchType", "0");
		params.put("lang", lang);
		HttpUtils.getContentAsync(ApproveActivity.this,
				UrlUtil.GET_SEARCH_PERSON_INFO, params, new RequestListener(
						ApproveActivity.this, true) {
					@Override
					public void onSuccess(String content) {
						// Clearing bLoading first lets later scrolls load again. On a parsed reply
						// the list is replaced by the returned members, and totalNum is updated if
						// the reply has a total page value. An empty member list shows a no-data
						// toast. If parsing returns null, the list is left as it was.
						// Integer.parseInt throws on non-numeric text.
						bLoading = false;
						ObscureQueryData employeePage = new JsonParser<ObscureQueryData>()
								.parser(content, ObscureQueryData.class);
						if (employeePage != null) {
							enployeesAdapter.clear();
							if(!TextUtils.isEmpty(employeePage.getTotalPage())){
								totalNum = Integer.parseInt(employeePage.getTotalPage());
							}
							int size = 0;
							if (employeePage.getMembers() != null) {
								size = employeePage.getMembers().size();
							}
							if (size == 0) {
								toast(R.string.search_w3_nodata);
								
							}
															
							for (int i = 0; i < size; i++) {
								ObscureQueryDetail emp = employeePage.getMembers().get(i);
								enployeesAdapter.addItem(emp);
							}
							enployeesAdapter.notifyDataSetChanged();

						}
					}

					@Override
					public void onError(String error) {
						// An error reply shows a toast and clears bLoading; an exception only
						// clears bLoading.
						toast(getString(R.string.search_idata_no_data));
						bLoading = false;
					}
                    @Override
                    public void onException(Exception e) {
                        bLoading = false;
                    }
				});

	}
	
	/*
	 * 查询乘客的直接上级信息
	 */
	
	private void findLeader(){
		// Looks up the logged-in passenger's direct lead. Each field is filled only when the reply
		// has a value for it. The name is written before approverWorkNo so that onTextChanged does
		// not wipe the work number.
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("workNo", MyApplication.getInstance().getLoginPassenger().getWorkNo());
		HttpUtils.getContentAsync(this, getUrl("app/passenger/find_department_lead.do"), map, new RequestListener(this, false) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				EmployeeDetail employeeDetail = new JsonParser<EmployeeDetail>().parserEntity(content, EmployeeDetail.class);
				if(employeeDetail!=null){
					// The literal text "null" counts as no name.
					if(!TextUtils.isEmpty(employeeDetail.getPerson_Notes_Cn())&&!"null".equals(employeeDetail.getPerson_Notes_Cn())){
						approverNameEt.setText(employeeDetail.getPerson_Notes_Cn());
					}
					if(!TextUtils.isEmpty(employeeDetail.getPerson_Mobile_Code())&&!"null".equals(employeeDetail.getPerson_Notes_Cn())){
						approverPhoneEt.setText(StringUtil.formatTelNum(employeeDetail.getPerson_Mobile_Code()));
					}
					if(!TextUtils.isEmpty(employeeDetail.getEmployee_Number())&&!"null".equals(employeeDetail.getPerson_Notes_Cn())){
						approverWorkNo = employeeDetail.getEmployee_Number();
					}
				}
			}
		});
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit of the name, including setText from the lookups, clears approverWorkNo. A typed
		// name without a picked person therefore fails the submit check.
		approverWorkNo = "";
		
	}
}
