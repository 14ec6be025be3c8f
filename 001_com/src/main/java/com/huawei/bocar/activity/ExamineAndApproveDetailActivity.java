/*
 * Shows one approval order's passenger, purpose, time and places, and lets the approver accept or
 * reject it. The order comes from a serialized "OrderApply" extra or, when that is absent, is
 * fetched by an int "id" extra from approve_list, after which the views are filled. Accept sends
 * status "1" with the opinion text as typed. Reject sends status "2" and needs a non-empty trimmed
 * opinion. Both post to do_approve and, on success, open the approval list screen and close this
 * one.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.ApprovalParam;
import com.huawei.bocar.entity.ExamineParam;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.bocar.util.TimeUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;
import java.util.List;

/**
 * 审批订单详细页
 */
public class ExamineAndApproveDetailActivity extends MyActivity {

	/** 乘客姓名 */
	private TextView passengerNameTv;
	/** 乘车人数 */
	private TextView passengerCountTv;
    /** 用车目的提示语句 */
    private TextView userCarPurposeTv;
    /** 审批意见 */
    private EditText opinionTv;
	
	/** 用车时间 */
	private TextView tvStartDate;
	/** 用车时间 */
	private TextView tvEndDate;
	/** 用车地点 */
	private EditText tvFromPlace;
	/** 用车地点 */
	private EditText tvToPlace;
	/** 同意 */
	private Button btnSubmit;
	/** 驳回 */
	private Button btnReject;		
	/** 审批订单 */
	private OrderApply orderApply;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, as Android needs window features
		// set before content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 设置显示页面xml布局
		setContentView(R.layout.dispatch_activity_dispatch_car);
		initViews();
		// When the order came with the intent this fills the views at once; when it is being
		// fetched, orderApply is still null here and nothing is drawn until the callback calls
		// initData again.
		initData();
        
	}
    
	@Override
	protected void initViews() {
		super.initViews();
		// The serialized extra wins; only when it is missing is the "id" extra read, and an id of
		// 0 (also the default when the extra is absent) returns before any view is looked up.
		orderApply = (OrderApply) getIntent().getSerializableExtra("OrderApply");
		if(orderApply==null){
			int id = getIntent().getIntExtra("id", 0);
			if(id==0){
				return;
			}
			// The request is asynchronous, so execution goes on to the view lookups below and the
			// callback fills the views later.
			loadData(id);
		}

        tvStartDate = (TextView) findViewById(R.id.dispatch_car_start_time);
        tvEndDate = (TextView) findViewById(R.id.dispatch_car_end_time);
        tvFromPlace = (EditText) findViewById(R.id.dispatch_car_start_position);
        tvToPlace = (EditText) findViewById(R.id.dispatch_car_end_position);
        btnSubmit = (Button) findViewById(R.id.dispatch_car_submit_button);
        btnReject = (Button) findViewById(R.id.dispatch_car_btn_reject);
        
        initView();
	}
	
	/**
	 * Binds the text fields and makes this activity the click handler for both buttons, so it must
	 * run after btnSubmit and btnReject are found in initViews.
	 */
	private void initView(){
		passengerNameTv =(TextView) findViewById(R.id.passengerNameTv);
		passengerCountTv =(TextView) findViewById(R.id.passengerCountTv);
	    userCarPurposeTv =(TextView) findViewById(R.id.userCarPurposeTv);
	    opinionTv =(EditText) findViewById(R.id.opinionTv);
	    
        btnSubmit.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        
	}
	
	private void loadData(int id){
		// The request carries the logged-in username as approver work number plus the order id,
		// JSON-encoded under the single form key "param".
		ExamineParam mParam = new ExamineParam();
		mParam.setApprovalWorkNo(MyApplication.getInstance().getLoginParam().getUsername());
		mParam.setId(id);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param",Common.writeValueAsString(mParam));
		HttpUtils.getContentAsync(this, getUrl("app/passenger/approve_list.do"), param, new RequestListener(this, true) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JsonParser<OrderApply> parser = new JsonParser<OrderApply>();
				// The reply is parsed as a page of orders; only the first entry is used, and a
				// null or empty list leaves the screen unfilled.
				Page<OrderApply> page = parser.parserPage(content, OrderApply[].class);
				List<OrderApply> mlist = page.getContent();
				if (mlist != null && !mlist.isEmpty()) {
					orderApply = mlist.get(0);
					initData();
				}
			}
		});
	}
	
	
	@Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "乘客端审批订单详情页面", true);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "乘客端审批订单详情页面", true);
    }
	
	/**
	 * With no order nothing is shown; the purpose line always uses the purpose-hint template,
	 * substituting the "no purpose" text when the reason is empty.
	 */
	private void initData(){
		if(orderApply!=null){
			passengerNameTv.setText(ExamineAndApproveDetailActivity.this.getString(R.string.dispatch_passenger,orderApply.getCustName()));
			passengerCountTv.setText(ExamineAndApproveDetailActivity.this.getString(R.string.dispatch_passengers,orderApply.getCustCount()));
			String reason;
			if (!TextUtils.isEmpty(orderApply.getReason())) {
				reason = ExamineAndApproveDetailActivity.this
						.getString(
								R.string.str_dispatch_purpose_hint,
								orderApply.getReason());
			} else {
				reason = ExamineAndApproveDetailActivity.this.getString(
						R.string.str_dispatch_purpose_hint,
						ExamineAndApproveDetailActivity.this
								.getString(R.string.dispatch_no_purpose));
			}
			userCarPurposeTv.setText(reason);
			// Dates are shown only when the order's city id resolves in CityWrapper, since that
			// city supplies the time zone used to format them; otherwise the date views keep their
			// layout text.
			if(CityWrapper.getInstance().getCityById(orderApply.getCityId())!=null ){
				String timeZone = CityWrapper.getInstance().getCityById(orderApply.getCityId()).getTimezone();
				tvStartDate.setText(TimeUtil.flightDateDisplay(orderApply.getStartDate(), timeZone));
				tvEndDate.setText(TimeUtil.flightDateDisplay(orderApply.getEndDate(), timeZone));
			}
			tvFromPlace.setText(orderApply.getFromPlace());
			tvToPlace.setText(orderApply.getToPlace());
			
			// "1" is the same status value the accept button sends, so an order already in that
			// state shows neither buttons nor the opinion box.
			if("1".equalsIgnoreCase(orderApply.getApprovalStatus())){
				btnSubmit.setVisibility(View.GONE);
				btnReject.setVisibility(View.GONE);
				opinionTv.setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 提交
		case R.id.dispatch_car_submit_button:
			examineAndApprove(orderApply, "1",opinionTv.getText().toString(), new RequestListener(this, true) {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					toast(R.string.dispatch_over);
					Intent it = new Intent(ExamineAndApproveDetailActivity.this, ExamineAndApproveActivity.class); 
					startActivity(it);
					finish();
				}
			});
			break;
		case R.id.dispatch_car_btn_reject:
			// Rejecting needs a reason: an empty trimmed opinion only shows a toast and sends
			// nothing.
			String desc  = StringUtil.getTrimedText(opinionTv);
			if(TextUtils.isEmpty(desc)){
				toast(R.string.dispatch_action_empty);
			}else{
				examineAndApprove(orderApply, "2",desc , new RequestListener(this, true) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						toast(R.string.dispatch_over);
						Intent it = new Intent(ExamineAndApproveDetailActivity.this, ExamineAndApproveActivity.class); 
						startActivity(it);
						finish();
					}
				});
			}
			break;
		}
	}

	/**
	 * 审批
	 * @param orderApply
	 * @param approvalStatus
	 * @param approvalRemark
	 * @param listener
	 */
	private void examineAndApprove(OrderApply orderApply,String approvalStatus ,String approvalRemark,RequestListener listener){
		// Does nothing when orderApply is null, so a click before the fetch fills it sends no
		// request; otherwise the order id, status and remark go as JSON under "param" to
		// do_approve, and the caller's listener handles the reply.
		if (orderApply != null) {
			ApprovalParam mApprovalParam = new ApprovalParam();
			mApprovalParam.setId(orderApply.getId());
			mApprovalParam.setApprovalRemark(approvalRemark);
			mApprovalParam.setApprovalStatus(approvalStatus);

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("param", Common.writeValueAsString(mApprovalParam));
			HttpUtils.getContentAsync(this,getUrl("app/passenger/do_approve.do"),param,listener);
		}
	}
}
