/*
 * Adds a frequent contact for the logged-in passenger from name, work number and phone fields,
 * which a "Contact" intent extra can prefill. The activity watches all three fields and enables
 * the save button only while each has trimmed text. Saving rejects a phone longer than 16
 * characters and a work number already in the cached contact list, then posts the contact with
 * action "I" to contact.do. On success it puts the new contact at the front of the cached list,
 * saves the list back, and returns RESULT_OK with a "success" extra to the caller.
 */
package com.huawei.bocar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.huawei.bocar.Constants;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.CacheDataUtil;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;
import java.util.List;

/**
 * Implements TextWatcher itself so one instance serves all three fields; only onTextChanged does
 * any work.
 */
public class IncreaseContactActivity extends MyActivity implements TextWatcher{

	private ImageButton btnBack;
	private EditText passengerName;
	private EditText passengerWorkno;
	private EditText passengerPhone;
	private Button btnSave;
	/**
	 * Contact passed by the caller; its values only prefill the fields, and saving still sends
	 * action "I".
	 */
	private Contacts mcontact;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_increase_contact);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "新增常用联系人页面", true);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "新增常用联系人页面", true);
    }
    

    @Override
    protected void initViews() {
        super.initViews();
        mcontact = (Contacts)getIntent().getSerializableExtra("Contact");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        passengerName = (EditText) findViewById(R.id.change_passenger_name);
        passengerWorkno = (EditText) findViewById(R.id.change_passenger_workno);
        passengerPhone = (EditText) findViewById(R.id.change_passenger_phone);
        btnSave = (Button) findViewById(R.id.btn_save);
        if(mcontact!=null){
            passengerName.setText(mcontact.getName());
            passengerWorkno.setText(mcontact.getContactsNo());
            passengerPhone.setText(mcontact.getPhone());
        }
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        passengerName.addTextChangedListener(this);
        passengerWorkno.addTextChangedListener(this);
        passengerPhone.addTextChangedListener(this);
        // Needed once here because the setText calls above run before the watchers are added, so
        // prefilled values would otherwise leave the button in its layout state.
        stringtWatch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveContact();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
    
    private void saveContact(){
    	// Length is measured on trimmed text, so the limit is 16 characters without leading or
    	// trailing spaces; for example " 1234567890123456 " trims to 16 and passes.
    	if (StringUtil.getTrimedLength(passengerPhone)>16) {
			toast(R.string.increase_phone_long);
		}else{
			// The duplicate check uses only the locally cached contacts; a null cache value skips
			// it.
			String cacheContent = PreferencesWrapper.getInstance().getPreferenceStringValue(
					Constants.getCommonContactsCacheName());

			if (cacheContent != null) {
				List<Contacts> cacheContacts =new JsonParser<Contacts>().parserListWithoutResult(cacheContent, Contacts[].class);
				if(cacheContacts!=null&&cacheContacts.size()>0){
					for(int i=0;i<cacheContacts.size();i++){
						// The trimmed work-number text is compared, the same as the value sent.
						if(!TextUtils.isEmpty( cacheContacts.get(i).getContactsNo())&&cacheContacts.get(i).getContactsNo().equals(StringUtil.getTrimedText(passengerWorkno))){
							toast(R.string.increase_contact_exist);
							return;
						}
					}
				}
			}
			// Declared final so the callback below can put this same object into the cache.
			final Contacts contacts = new Contacts();
			// The owner is the logged-in passenger's work number, while the typed work number goes
			// into contactsNo.
			contacts.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
			contacts.setContactsNo(StringUtil.getTrimedText(passengerWorkno));
			contacts.setName(StringUtil.getTrimedText(passengerName));
			contacts.setPhone(StringUtil.getTrimedText(passengerPhone));

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("param",Common.writeValueAsString(contacts));
			param.put("action","I");
			HttpUtils.getContentAsync(this, getUrl("app/passenger/contact.do"), param, new RequestListener(this, true) {
						@Override
						public void onSuccess(String content) {
							toast(IncreaseContactActivity.this.getString(R.string.add_contact_success));
							
							// The cached list is read again inside the callback rather than
							// reusing cacheContacts, and the new contact goes at index 0 so it is
							// listed first.
							CacheDataUtil<Contacts> longRouteCache = new CacheDataUtil<Contacts>();
							List<Contacts> commonRoute = longRouteCache.getList(Constants.getCommonContactsCacheName(), Contacts[].class);
							commonRoute.add(0, contacts);
							
							CacheDataUtil<Contacts> shortRouteCache = new CacheDataUtil<Contacts>();
							shortRouteCache.save(Constants.getCommonContactsCacheName(), commonRoute);
							
							Intent it = new Intent(IncreaseContactActivity.this,ContactsListActivity.class);
							it.putExtra("success", "success");
							// The Intent only carries the "success" extra back through setResult;
							// its target class is not started.
							setResult(Activity.RESULT_OK,it);
							finish();
						}
					});
		}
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
		stringtWatch();
	}
	
	private void stringtWatch(){
		// Each flag tests trimmed length, so a field of only spaces keeps the button off; for
		// example name "A", work number "  ", phone "123" gives workNoFlag false and a disabled
		// grey button.
		boolean nameFlag = StringUtil.getTrimedLength(passengerName) > 0;
		boolean workNoFlag = StringUtil.getTrimedLength(passengerWorkno) > 0;
		boolean phoneFlag = StringUtil.getTrimedLength(passengerPhone) > 0;

		if (nameFlag && workNoFlag && phoneFlag) {
			btnSave.setEnabled(true);
			btnSave.setBackgroundResource(R.drawable.selector_login_btn);
		} else {
			btnSave.setEnabled(false);
			btnSave.setBackgroundResource(R.drawable.selector_grey_btn);
		}
	}
}
