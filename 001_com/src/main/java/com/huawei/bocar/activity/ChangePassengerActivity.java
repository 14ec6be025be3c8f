/*
 * Lets the user pick or add the passenger for a car order and returns the choice to the caller
 * with RESULT_OK, as the extras passenger_name, passenger_phone and custWorkNo. Common and history
 * contacts are shown from local cache first, then the common list is refreshed from the server. A
 * name search calls the people search service and swaps the common/history scroll view for a
 * result list. Saving a typed name and phone posts a new contact, puts it at the head of the
 * cached common list and returns it.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.huawei.bocar.Constants;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.ContactsAdapter;
import com.huawei.bocar.adapter.EnployeesAdapter;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.entity.w3.ObscureQueryData;
import com.huawei.bocar.entity.w3.ObscureQueryDetail;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.CacheDataUtil;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.UrlUtil;
import com.huawei.bocar.util.UtilTools;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;
import java.util.List;

/**
 * 更改用车人
 */
public class ChangePassengerActivity extends MyActivity implements AdapterView.OnItemClickListener {
	private EditText change_passenger_name;
	private EditText change_passenger_phone;
	private ListView commonListView;
	private ContactsAdapter commonAdapter;
	private ListView historyListView;
	private ContactsAdapter historyAdapter;
	private Button btnIncrease;
	private Button btnSearch;
	private Button save_bt;
	private EditText etSearch;
	private ListView searchResultList;
	private EnployeesAdapter SearchAdapter;
	private ScrollView svCommonHistory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_change_passenger_expandable);
		// Keeps the keyboard hidden when the screen opens, even though it has edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		loadData();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		change_passenger_name=(EditText)findViewById(R.id.change_passenger_name);
		change_passenger_phone = (EditText)findViewById(R.id.change_passenger_phone);
		commonListView=(ListView)findViewById(R.id.change_passenger_list_common);
		historyListView=(ListView)findViewById(R.id.change_passenger_list_history);
		searchResultList=(ListView)findViewById(R.id.search_result_list);
		save_bt = (Button)findViewById(R.id.save_button);
		btnIncrease = (Button)findViewById(R.id.btn_add);
		btnSearch = (Button)findViewById(R.id.search_button);
		etSearch=(EditText)findViewById(R.id.search_content);
		svCommonHistory=(ScrollView)findViewById(R.id.sv_common_history);
		commonAdapter = new ContactsAdapter(this);
		historyAdapter = new ContactsAdapter(this);
		SearchAdapter = new EnployeesAdapter(this);
		searchResultList.setAdapter(SearchAdapter);
		save_bt.setOnClickListener(this);
		commonListView.setAdapter(commonAdapter);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(this);
		commonListView.setOnItemClickListener(this);
		btnIncrease.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		// The pattern accepts a leading "+" or digit followed by up to 15 digits, so at most 16
		// characters. For example, "+12345" matches and "12-34" does not.
		UtilTools.setRegularForEditText(change_passenger_phone, "^[\\+0-9][0-9]{0,15}$");
	}

	private void loadData(){
		//加载常用
		List<Contacts> commonList=new CacheDataUtil<Contacts>().getList(Constants.getCommonContactsCacheName(), Contacts[].class);
		//加载历史
		List<Contacts> historyList=new CacheDataUtil<Contacts>().getList(Constants.getHistoryContactsCacheName(),Contacts[].class);
		// Cached lists appear at once. Only the common list is replaced by the server reply, and
		// that reply is not saved back to the cache here. The contact sent carries only the work
		// number.
		commonAdapter.notifyDataSetChanged(commonList);
		historyAdapter.notifyDataSetChanged(historyList);
		//从服务端重新加载常用
		Contacts contacts = new Contacts();
		contacts.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param", Common.writeValueAsString(contacts));
		HttpUtils.getContentAsync(this, UrlUtil.HTTP_URL + "app/passenger/contacts_list.do", param, new RequestListener(this, false) {
		    @Override
		    public void onSuccess(String content) {
		        Page<Contacts> page=new JsonParser<Contacts>().parserPage(content, Contacts[].class);
		        // A null page or null content keeps the cached common list on screen.
		        if(page != null && page.getContent()!=null){
		            commonAdapter.notifyDataSetChanged(page.getContent());
		        }
		    }
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "更改用车人页面",true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "更改用车人页面",true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.btn_add:
				Intent itIncrease = new Intent(this, IncreaseContactActivity.class);
				startActivity(itIncrease);
				break;
			case R.id.search_button:
				// Old results are cleared before the new query. Empty search text sends nothing.
				// Language is "zh" for region CN or ZH, otherwise "en", with a page size of 20.
				SearchAdapter.clear();
				if(!Common.isNull(etSearch.getText().toString())){
					if (MyApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN") || MyApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("ZH")) {
						searchW3(etSearch.getText().toString(), "zh",Integer.toString(20),"1");
					} else {
						searchW3(etSearch.getText().toString(), "en",Integer.toString(20),"1");
					}
				}
				break;
			case R.id.save_button:
				// Name and phone are both required before a contact is posted.
				if (Common.isNull(change_passenger_name.getText().toString()) || Common.isNull(change_passenger_phone.getText().toString())) {
				    toast(getString(R.string.name_phone_not_null));
				}else {
					addData();
				}
				break;
		}
	}
	/*
	 * 新增常用联系人
	 */
    private void addData() {
    	// The new contact carries the logged-in passenger's work number plus the typed name and
    	// phone. The action "I" is sent with it.
    	final Contacts contacts = new Contacts();
    	contacts.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
        contacts.setName(change_passenger_name.getText().toString());
        contacts.setPhone(change_passenger_phone.getText().toString());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("param", Common.writeValueAsString(contacts));
        param.put("action", "I");
        HttpUtils.getContentAsync(this, getUrl("app/passenger/contact.do"), param, new RequestListener(this, true) {
            @Override
            public void onSuccess(String content) {
                // On success the contact is inserted at index 0 of the common list and the whole
                // list is saved to cache, so the next loadData shows it first. It is then returned
                // the same way as a list pick.
                commonAdapter.getData().add(0, contacts);
				new CacheDataUtil<Contacts>().save(Constants.getCommonContactsCacheName(), commonAdapter.getData());
                Intent intent = new Intent(ChangePassengerActivity.this,WantOrderCarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("passenger_name", contacts.getName());
                bundle.putString("passenger_phone", contacts.getPhone());
                bundle.putString("custWorkNo", contacts.getContactsNo());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Shared by the common and history lists. The item is cast to Contacts, so both adapters
		// must hold Contacts.
		Contacts contacts = (Contacts) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, WantOrderCarActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("passenger_name", contacts.getName());
		bundle.putString("passenger_phone", contacts.getPhone());
		bundle.putString("custWorkNo", contacts.getContactsNo());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}



	public void searchW3(String value, String lang,String size,
			String page) {

			// Forwards value, language and page size to SeachW3.
			SeachW3(value, lang,size);

	}

	/**
	 * W3查人
	 *
	 * @param value
	 */
	private void SeachW3(String value, String lang, String size) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("searchValue", value);
		params.put("pageSize", size);
		params.put("searchType", "0");
		params.put("lang", lang);
		HttpUtils.getContentAsync(ChangePassengerActivity.this,
				UrlUtil.GET_SEARCH_PERSON_INFO, params, new RequestListener(
						ChangePassengerActivity.this, true) {
					@Override
					public void onSuccess(String content) {
						// Results are appended to SearchAdapter, which the search button empties
						// beforehand. The view switches from the common/history scroll to the
						// result list only when the reply parses.
						ObscureQueryData employeePage = new JsonParser<ObscureQueryData>()
								.parser(content, ObscureQueryData.class);
						if (employeePage != null) {

							svCommonHistory.setVisibility(View.GONE);
							searchResultList.setVisibility(View.VISIBLE);
							int size = employeePage.getMembers().size();

							for (int i = 0; i < size; i++) {
								ObscureQueryDetail emp = employeePage.getMembers().get(i);
								SearchAdapter.addItem(emp);

							}
							SearchAdapter.notifyDataSetChanged();
						}
					}
				});

	}
}
