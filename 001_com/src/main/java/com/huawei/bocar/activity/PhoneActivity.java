/*
 * Edits the logged-in passenger's phone number. On save the trimmed input is checked for emptiness
 * and then set on the shared login passenger. When the "username" extra contains the passenger's
 * name, the updated passenger is posted to the server, and on success the activity finishes with
 * RESULT_OK. The result carries the number as change_no only when the "ContactsListActivity" extra
 * is "1". In every other case no request is sent, and the number is returned directly under
 * change_no.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;

/**
 * 修改电话号码
 */
public class PhoneActivity extends MyActivity {
    /**
     * Holds the "ContactsListActivity" intent extra; only the value "1" selects the result that
     * carries change_no after a server update.
     */
    private String stringExtra;
    private EditText phone_edit;
	private String username;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bocar_phone);
        stringExtra = getIntent().getStringExtra("ContactsListActivity");
        username = getIntent().getStringExtra("username");
        initViews();

    }

    protected void initViews() {
        super.initViews();
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        findViewById(R.id.save_button).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "修改手机号页面", true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(PhoneActivity.this, "修改手机号页面", true);
    }

    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.save_button:
            final String result = StringUtil.getTrimedText(phone_edit);
            if (Common.isNull(result)) {
                toast(getString(R.string.enter_phone_num));
            } else {

                final Passenger passenger = MyApplication.getInstance()
                        .getLoginPassenger();
                // The shared login passenger is changed here, before any request, including when
                // no request is sent.
                passenger.setPhone(result);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("param", Common.writeValueAsString(passenger));
                // A null username skips the server update. The match is by substring, so "Li Wang
                // (IT)" matches the name "Li Wang".
                if (username != null && username.contains(passenger.getName())) {

					if (username.contains(passenger.getName())) {
						HttpUtils.getContentAsync(this,
								getUrl("app/passenger/update_passenger.do"), param,
								new RequestListener(this, true) {
									@Override
									public void onSuccess(String content) {
										MyApplication.getInstance()
												.setLoginPassenger(passenger);
										// Comparing with "1".equals keeps this safe when the extra
										// is null.
										if ("1".equals(stringExtra)) {
                                           // The caller reads change_no from this result intent.
                                           Intent intent=new Intent(PhoneActivity.this,ContactsListActivity.class);
                                           intent.putExtra("change_no", result);
                                           setResult(RESULT_OK,intent);
                                            finish();
                                        }
										
                                        else {
                                            setResult(RESULT_OK,new Intent(PhoneActivity.this,MainActivity.class));
                                            finish();
                                        }

                                    }
                                });
                    }
                } else {
                    // No server call is made on this path; the number is only handed back to the
                    // caller.
                    Intent intent=new Intent(PhoneActivity.this,ContactsListActivity.class);
                    intent.putExtra("change_no", result);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

            break;

        default:
            // Clicks on other views go to the MyActivity handler.
            super.onClick(v);
            break;
        }
    }

}
