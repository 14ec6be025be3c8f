/*
 * Shows a page with a return button and a button that opens QAAMyActivity, and, for colleague
 * questions, a list of recommended people. onCreate reads the question id and the iColleagues flag
 * from the launching intent, builds the views, and only when the flag is set starts a GET request
 * for the recommendation list. The request's callback stores the returned accounts in
 * mRecommendList and then, on the UI thread, inflates one row per account into mRecommendLl.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.AccountList;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.MCloudHttpClientUtil;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QAAPublishActivity extends DiscoveryBaseActivity {
	private String mQuestionID;
	private boolean iColleagues;
	private static final int MESSAGE_LOAD_SUCCESS = 0x01;
	private static final int MESSAGE_LOAD_FAIL = 0x02;
	/**
	 * Written from the HTTP callback and read by initRecommendList, which is posted to the UI
	 * thread afterwards; stays null until a successful response.
	 */
	private List<AccountList.PushUserAccountList> mRecommendList;
	private LinearLayout mRecommendLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// With no intent both fields keep their defaults, so no recommendation request is made and
		// the heading is hidden.
		if(intent != null){
			mQuestionID = intent.getStringExtra("INTENT_QUESTION_ID");
			iColleagues = intent.getBooleanExtra("iColleagues", false);
		}
		// Must come after the extras are read, because initView chooses the recommendation
		// heading's visibility from iColleagues.
		initView();
		if(iColleagues){
			getRecommendListForNet();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.qaapublish_layout;
	}

	@Override
	protected void initView() {
		initTitle();
		if(iColleagues){
			findViewById(R.id.tv_recommend).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tv_recommend).setVisibility(View.GONE);
		}
		Button btn_return = (Button)findViewById(R.id.btn_return);
		Button btn_myQuestion = (Button)findViewById(R.id.btn_my_question);
		mRecommendLl = (LinearLayout)findViewById(R.id.ll_recommend_list);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_myQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QAAPublishActivity.this,QAAMyActivity.class);
				// Both buttons end this page: return just finishes, while this one starts the
				// question list first and then finishes, so this page does not stay in the back
				// stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				QAAPublishActivity.this.startActivity(intent);
				QAAPublishActivity.this.finish();
			}
		});
    }

	private void getRecommendListForNet(){
		// The country code comes from the discovery location saved as JSON in preferences; it and
		// the question id are the only two query parameters.
		AreaVo currentArea = AreaVo.createByJson(IPreferences.getDiscoveryLocation());
		RequestParams requestParams = new RequestParams();
		requestParams.add("countryCode",currentArea.countyCode);

		requestParams.add("id", mQuestionID);

		HttpUtils.create(PluginApp.getInstance())
				.setUrl(IUrlUtil.QAA_GET_RECOMMENDLIST)
				.setParams(requestParams)
				.setMethod(HttpRequest.Method.GET)
				.setCallback(new ObjectCallback<AccountList>() {

					@Override
					public void onResponse(int statueCode, String message, AccountList result) {
						// Only status 0 fills the list; any other code leaves mRecommendList null
						// and the list area stays empty.
						if(statueCode==0){
							mRecommendList = result.pushUserAccountList;

							// The callback may run off the main thread, so the row views are built
							// through runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initRecommendList();
								}
							});
						}
					}
				}).execute();
	}
	private void initRecommendList(){
		if(mRecommendList != null){
			for (int i = 0; i < mRecommendList.size(); i++) {
				// Inflated without attaching, so the row gets the container's layout params but is
				// added only once its employee number is known to be present.
				View view = getLayoutInflater().inflate(R.layout.employee_item, mRecommendLl,false);
				String employeeNumber = mRecommendList.get(i).empNo;
				CircleImageView civHead = (CircleImageView) view.findViewById(R.id.civ_head_image);
				TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
				// Entries with an empty employee number are skipped entirely; for example three
				// accounts with one empty number produce two rows.
				if (!TextUtils.isEmpty(employeeNumber)) {
					tvUserName.setTag(employeeNumber);
					MCloudHttpClientUtil.displayPublisherUsername(QAAPublishActivity.this, employeeNumber, tvUserName);
					 ImageLoader.getInstance().displayImage("internal://" +
								IUtility.getHeadUrlById(employeeNumber,120), civHead, PluginApp.getInstance().options);
					mRecommendLl.addView(view);
				}
			}
		}
	}

	/**
	 * Paints the title bar's parent with colour C0, hides the back area and both right-hand
	 * controls, and sets the white publish title.
	 */
	private void initTitle() {
		LinearLayout backll = (LinearLayout) findViewById(R.id.discovery_topar_back_ll);
		if (backll.getParent() != null) {
			View view = (View) backll.getParent();
			if (view != null) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.C0));
			}
		}
		backll.setVisibility(View.GONE);
		backll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView right_tv = (TextView) findViewById(R.id.discovery_topar_tv);
		right_tv.setVisibility(View.INVISIBLE);
		TextView title_tv = (TextView) findViewById(R.id.discovery_topar_title_tv);
		LinearLayout right_ll = (LinearLayout) findViewById(R.id.discovery_topar_right_ll);
		TextView v = (TextView) findViewById(R.id.discovery_topar_right_tv);
		right_ll.setVisibility(View.GONE);
		title_tv.setText(PluginApp.getInstance().getString(R.string.qaa_publish_title));
		title_tv.setTextColor(getResources().getColor(R.color.white));
	}
}
