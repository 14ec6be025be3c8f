/*
 * Shows one complaint passed in through the Intent, lets the user edit its text, and sends it back
 * to the server. onCreate reads the ComplaintVO first, because the title, the status rows and the
 * editor all read it. The submit button is looked up before the editor is filled, since filling
 * the editor fires the watcher that enables the button. submit serializes the edited object and
 * posts it asynchronously with this activity as the callback, and onSuccess reads the reply.
 */
package com.huawei.bocar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.ComplaintVO;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitComplainActivity extends MyActivity {
	private EditText mContentEt;
	private TextView mSubmitTv;
	private ComplaintVO mComplaintVO;
	
	/**
	 * The extra key must match the one read in getExtraIntent. ComplaintVO is passed as a
	 * Serializable.
	 */
	public static void startActivity(Activity activity, ComplaintVO complaintVO) {
		Intent intent = new Intent(activity, SubmitComplainActivity.class);
		intent.putExtra("complainVO", complaintVO);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain_submit);
		getExtraIntent();
		initTitleBar();
		initView();
		// initSubmit must run before initContentEt, because setText there triggers
		// afterTextChanged, which uses mSubmitTv.
		initSubmit();
		initContentEt();
	}
	
	private void getExtraIntent() {
		mComplaintVO = (ComplaintVO) getIntent().getSerializableExtra("complainVO");
	}

	private void initTitleBar() {
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView  titleTv = (TextView) findViewById(R.id.title_tv);
		// Status "0" selects the first title and, in initView, hides the status and opinion rows.
		// Any other value, including null, takes the else branch.
		if (TextUtils.equals(mComplaintVO.status, "0")) {
			titleTv.setText(R.string.complain_submit_title);
		}else {
			titleTv.setText(R.string.complain_submit_title1);
		}
	}
	
	private void initView() {
		LinearLayout statusLl = (LinearLayout) findViewById(R.id.status_ll);
		TextView statusTv = (TextView) findViewById(R.id.complain_status_tv);
		
		LinearLayout  opinionsL = (LinearLayout) findViewById(R.id.status_opinions);
		TextView  opinions_status_tv = (TextView) findViewById(R.id.opinions_status_tv);
		
		if (TextUtils.equals(mComplaintVO.status, "0")) {
			statusLl.setVisibility(View.GONE);
			opinionsL.setVisibility(View.GONE);
		}else {
			statusLl.setVisibility(View.VISIBLE);
			statusTv.setText(mComplaintVO.obtainStatus());
			opinionsL.setVisibility(View.VISIBLE);
			if (mComplaintVO.remark != null) {
				opinions_status_tv.setText(mComplaintVO.remark);
			}
			
		}
		
		TextView nameTv = (TextView) findViewById(R.id.complain_name_tv);
		TextView phoneTv = (TextView) findViewById(R.id.complain_phone_tv);
		
		TextView  nametablename = (TextView) findViewById(R.id.name_table_tv); 
		
		nametablename.setText(mComplaintVO.obtainRespondentName());
		nameTv.setText(mComplaintVO.respondentName);
		phoneTv.setText(mComplaintVO.respondentPhone);
	}

	private void initContentEt() {
		mContentEt = (EditText) findViewById(R.id.content_et);
		final TextView inputLimit = (TextView) findViewById(R.id.input_limit);
		mContentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			    // Shows the current character count; for example, 12 typed characters are
			    // formatted into the limit string as 12.
			    inputLimit.setText(getString(R.string.complain_submit_content_limit, s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only while the text is non-empty, so the empty-content
				// toast in submit acts as a second guard.
				if (s.length() > 0 ) {
					mSubmitTv.setBackgroundColor(getResources().getColor(R.color.color_1fd35a));
					mSubmitTv.setEnabled(true);
				}  else {
					mSubmitTv.setBackgroundColor(getResources().getColor(R.color.default_dark_color));
					mSubmitTv.setEnabled(false);
				}
			}
		});
		
		mContentEt.setText(mComplaintVO.cpContent);
		
		// EditText text is an Editable, which is Spannable, so the cast holds. Setting the
		// selection at the text length puts the cursor after any prefilled text.
		CharSequence text = mContentEt.getText();
		if (text != null) {
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText, text.length());
		}
		
		
	}
	
	private void initSubmit() {
		mSubmitTv = (TextView) findViewById(R.id.submit_tv);
		mSubmitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	private void submit() {
		String content = mContentEt.getText().toString();
		if (TextUtils.isEmpty(content)) {
			toast(R.string.complain_toast_content_not_null);
		} else {
			// The endpoint takes a list, so the single edited complaint is wrapped in one and
			// serialized under the key param. mComplaintVO itself is changed before sending.
			List<ComplaintVO> list = new ArrayList<ComplaintVO>();
			mComplaintVO.cpContent = content;
			list.add(mComplaintVO);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("param", Common.writeValueAsString(list));
			// The reply arrives in onSuccess below, because this activity is passed as the
			// callback.
			HttpUtils.getContentAsync(this,
					MyApplication.getInstance().getUrl("app/common/addComplaint.do"), param, this);
		}
	}
	
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject object = new JSONObject(content);
			String result = object.getString("result");// 判断成功或者失败
			// Only result "0" counts as success and closes the screen. Any other value, or a reply
			// without result or that is not valid JSON, shows the failure toast and keeps the
			// edit.
			if ("0".equals(result)) {
				toast(R.string.pingjia_complain_sucess);
				finish();

			} else {
				toast(R.string.pingjia_complain_failure);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			toast(R.string.pingjia_complain_failure);
		}
	}
}
