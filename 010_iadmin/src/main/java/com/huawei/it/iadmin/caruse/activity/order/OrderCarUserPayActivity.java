/*
 * Payment-confirmation screen for one vehicle application received as the "VehicleApplyVO" extra.
 * setData fills the fee rows from the first allot. It then disables closing the order when 24
 * hours (86400000 ms) have passed since that allot's updated time. Three toggle rows cover a
 * mileage objection, an other-fee objection and no objection, and setImage keeps them mutually
 * exclusive. setImage also drives two buttons: finished_bt runs payconfirm, and after_see_bt runs
 * addcomplaint. payconfirm handles its reply inside the callback, while addcomplaint routes its
 * reply through uiHandler to handleMessage; on success both set RESULT_OK and finish.
 */
package com.huawei.it.iadmin.caruse.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.activity.BaseActivity;
import com.huawei.it.iadmin.caruse.bean.AllotsVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;
import com.huawei.it.iadmin.caruse.utils.mToast;
import com.huawei.it.iadmin.util.IPreferences;

import org.json.JSONObject;

/**
 * 支付确认页面
 */
public class OrderCarUserPayActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {

	private TextView apply_pay_cost_reality, apply_pay_starting_money,
			apply_pay_mileage_money, apply_pay_slow_money,
			apply_pay_far_money, apply_mileage_inequality,
			apply_other_inequality, apply_pay_high_money,
			apply_pay_other_money;
	/**
	 * These rows act as the three toggles, and their click handlers flip the matching boolean
	 * flag.
	 */
	private LinearLayout linear_other_inequelity, linear_mileage_inequality,linear_not_inequality;
	private ImageButton linear_other_image, linear_mileage_image,linear_not_image;
	private Button finished_bt, after_see_bt;

	/**
	 * Selection flags; after any setImage call at most one of the three is true.
	 */
	private boolean isbmileage = false;// 里程费
	private boolean isbother = false;// 其他费用
	private boolean isnot=false;//没有异议
	private Handler uiHandler;
	private final static int NETWORKDATA = 100;
	private final static int ERRORDATA = 110;
	/**
	 * Millisecond timestamp taken from the allot's updated field; the 24-hour window is measured
	 * from it.
	 */
	private long endTime;// 支付截止时间
	private VehicleApplyVO mVehicleApplyVO;
	/**
	 * Time of the last accepted finished_bt click, used for a 2-second debounce.
	 */
	private long time;
	private final long OutTime=86400000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_user_order_pay);
		setTitle(getString(R.string.apply_pay_title));
		initViews();
		uiHandler = new Handler(this);
		mVehicleApplyVO = (VehicleApplyVO) getIntent().getSerializableExtra(
				"VehicleApplyVO");
		if (mVehicleApplyVO != null) {
			// Only the first allot is displayed, and the activity is registered with
			// ActivityManageUtil only when the extra is present.
			setData(mVehicleApplyVO.allots.get(0));
			ActivityManageUtil.putActivity(this);
		}
	}

	private void setData(AllotsVO mAllotsVO) {
		String unit=getResources().getString(R.string.str_money_value_yuan);
		apply_pay_cost_reality.setText("￥"
				+ Isbnull(mAllotsVO.totalPrice) + unit);// 实际支付费用
		apply_pay_starting_money.setText(Isbnull(mAllotsVO.startPrice) + unit);// 起步费
		apply_pay_mileage_money.setText(Isbnull(mAllotsVO.normalFee) + unit);// 里程费
		apply_pay_slow_money.setText(Isbnull(mAllotsVO.lowSpeedFee) + unit);// 怠载费
		apply_pay_far_money.setText(Isbnull(mAllotsVO.emptyFee) + unit);// 空驶费
		apply_pay_high_money.setText(Isbnull(mAllotsVO.highwayFee) + unit);// 高速费
		apply_pay_other_money.setText(Isbnull(mAllotsVO.otherfeeSpare) + unit);// 其他费用
		endTime = mAllotsVO.updated;// 获取支付时间结束
		long nowTime = System.currentTimeMillis();
		// Example: if updated is 25 hours ago, the difference is at least OutTime, so the close
		// button is greyed out and "no objection" cannot be toggled. Otherwise "no objection"
		// starts selected and the close button keeps its layout state.
		if(nowTime-endTime>=OutTime){
			finished_bt.setEnabled(false);
			finished_bt.setText(R.string.pingjia_complain_unable_pay);
			finished_bt.setBackgroundResource(R.drawable.gray_btn_bg);
			linear_not_image.setImageResource(R.drawable.apply_no);
			linear_not_inequality.setEnabled(false);
			isnot=false;
		}else{
			isnot=true;
			linear_not_image.setImageResource(R.drawable.apply_yes);
		}
	}

	/**
	 * Returns "0.0" for null or empty fee strings so every fee row shows a number.
	 */
	private String Isbnull(String text) {
		if (TextUtils.isEmpty(text)) {
			return "0.0";
		} else {
			return text;
		}
	}

	private void initViews() {
		linear_other_image = (ImageButton) findViewById(R.id.linear_other_image);
		linear_mileage_image = (ImageButton) findViewById(R.id.linear_mileage_image);
		linear_not_image=(ImageButton) findViewById(R.id.linear_not_image);
		
		apply_pay_cost_reality = (TextView) findViewById(R.id.apply_pay_cost_reality);
		apply_pay_starting_money = (TextView) findViewById(R.id.apply_pay_starting_money);
		apply_pay_mileage_money = (TextView) findViewById(R.id.apply_pay_mileage_money);
		apply_pay_slow_money = (TextView) findViewById(R.id.apply_pay_slow_money);
		apply_pay_far_money = (TextView) findViewById(R.id.apply_pay_far_money);
		apply_mileage_inequality = (TextView) findViewById(R.id.apply_mileage_inequality);
		apply_other_inequality = (TextView) findViewById(R.id.apply_other_inequality);
		apply_pay_high_money = (TextView) findViewById(R.id.apply_pay_high_money);
		apply_pay_other_money = (TextView) findViewById(R.id.apply_pay_other_money);
		linear_other_inequelity = (LinearLayout) findViewById(R.id.linear_other_inequelity);
		linear_mileage_inequality = (LinearLayout) findViewById(R.id.linear_mileage_inequality);
		linear_not_inequality = (LinearLayout) findViewById(R.id.linear_not_inequality);
		finished_bt = (Button) findViewById(R.id.finished_bt);
		after_see_bt = (Button) findViewById(R.id.after_see_bt);
		finished_bt.setOnClickListener(this);
		after_see_bt.setOnClickListener(this);
		linear_other_inequelity.setOnClickListener(this);
		linear_mileage_inequality.setOnClickListener(this);
		linear_not_inequality.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int nid = v.getId();
		if(nid == R.id.linear_not_inequality){// 没有异议
			isnot=!isnot;
			setImage(3);
		}
		else if (nid == R.id.finished_bt) {// 结单按钮
			// Clicks within 2000 ms of the last accepted one are ignored; time is updated before
			// the deadline check, so the check uses this click's time.
			if(System.currentTimeMillis() - time>=2000) {
				time = System.currentTimeMillis();
	      		// The deadline is checked again at click time because the screen may have stayed
	      		// open past the 24-hour window that setData checked.
	      		if(time-endTime>=OutTime){
		   			mToast.make(OrderCarUserPayActivity.this, R.string.pingjia_complain_time_out);
	      		} else {
	      			payconfirm();
	      		}
			}
		} else if (nid == R.id.after_see_bt) {// 稍后查看
			// An objection is sent only when one of the two objection flags is set; otherwise a
			// toast asks the user to choose one.
			if(isbother || isbmileage) {
				addcomplaint();
			} else {
				mToast.make(OrderCarUserPayActivity.this, R.string.pingjia_complain_not);
			}
		} else if (nid == R.id.linear_other_inequelity) {// 其他费用有异议
			isbother = !isbother;
			setImage(2);
		} else if (nid == R.id.linear_mileage_inequality) {// 里程有异议
			isbmileage = !isbmileage;
			setImage(1);
		}
	}

	/**
	 * Argument 1 means the mileage row, 2 the other-fee row and 3 the no-objection row. Options 1
	 * and 2 always disable finished_bt and enable after_see_bt, which is orange when the flag is
	 * on and grey when it is off. Option 3 enables finished_bt only when isnot is true and greys
	 * after_see_bt without disabling it; a click on after_see_bt then just shows the no-objection
	 * toast.
	 */
	private void setImage(int isbimage) {
		if (isbimage == 1) {
			if (isbmileage) {
				linear_mileage_image.setImageResource(R.drawable.apply_yes);
				after_see_bt.setBackgroundResource(R.drawable.orange_btn_bg);
			} else {
				linear_mileage_image.setImageResource(R.drawable.apply_no);
				after_see_bt.setBackgroundResource(R.drawable.gray_btn_bg);
			}
			finished_bt.setEnabled(false);
			after_see_bt.setEnabled(true);
			linear_other_image.setImageResource(R.drawable.apply_no);
			linear_not_image.setImageResource(R.drawable.apply_no);
			isbother = false;
			isnot=false;
			finished_bt.setBackgroundResource(R.drawable.gray_btn_bg);
		} else if (isbimage == 2) {
			if (isbother) {
				linear_other_image.setImageResource(R.drawable.apply_yes);
				after_see_bt.setBackgroundResource(R.drawable.orange_btn_bg);
			}
			else{
				after_see_bt.setBackgroundResource(R.drawable.gray_btn_bg);
				linear_other_image.setImageResource(R.drawable.apply_no);
			}
			after_see_bt.setEnabled(true);
			isbmileage = false;
			isnot=false;
			linear_mileage_image.setImageResource(R.drawable.apply_no);
			linear_not_image.setImageResource(R.drawable.apply_no);
			finished_bt.setEnabled(false);
			finished_bt.setBackgroundResource(R.drawable.gray_btn_bg);
		}
		else if (isbimage == 3){
			if (isnot) {
				linear_not_image.setImageResource(R.drawable.apply_yes);
				finished_bt.setBackgroundResource(R.drawable.orange_btn_bg);
				finished_bt.setEnabled(true);
			}
			else{
				finished_bt.setEnabled(false);
				linear_not_image.setImageResource(R.drawable.apply_no);
				finished_bt.setBackgroundResource(R.drawable.gray_btn_bg);
			}
			isbother = false;
			isbmileage = false;
			after_see_bt.setBackgroundResource(R.drawable.gray_btn_bg);
			linear_mileage_image.setImageResource(R.drawable.apply_no);
			linear_other_image.setImageResource(R.drawable.apply_no);
		}
	}

	/**
	 * 结单接口
	 */
	private void payconfirm() {
		showLoadDialog();
		RequestParams params = new RequestParams();
		// The server's applyNo field is filled from orderApplyId, not from the entry's applyNo.
		params.add("applyNo", mVehicleApplyVO.orderApplyId);

		HttpRequest task = HttpUtils.create(this);
		task.setUrl(IUrlUtil.PAY_CONFIRM);
		task.setMethod(HttpRequest.Method.POST);
		task.setParams(params);

		task.setCallback(new JSONCallback() {
			@Override
			public void onResponse(int status, String msg, JSONObject jsonObject) {
				try {
					// The dialog is dismissed first so it closes on every path, including when
					// getString throws because "result" is missing.
					dismissLoadDialog();
					if (status == SUCCESS && jsonObject != null) {
						// A "result" of "0" in any letter case means the order was closed.
						if (jsonObject.getString("result").equalsIgnoreCase("0")) {
							// The result is set before finish so the calling screen receives
							// RESULT_OK.
							setresult();
							mToast.make(
									OrderCarUserPayActivity.this,
									R.string.order_pay_successful);
							OrderCarUserPayActivity.this.finish();
						} else {
							mToast.make(OrderCarUserPayActivity.this,
									R.string.order_pay_failed);
						}
					} else {
						mToast.make(OrderCarUserPayActivity.this,
								R.string.order_pay_failed);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mToast.make(OrderCarUserPayActivity.this, R.string.order_pay_failed);
				}
			}
		});
		task.execute();
	}

	private void setresult() {
		// The result intent only names the detail activity and carries no extras.
		Intent mintent = new Intent(instance, OrderCarUserDetaileActivity.class);
		setResult(Activity.RESULT_OK, mintent);
	}

	/**
	 * 提交异议接口
	 */
	private void addcomplaint() {
		// If both flags were set, the other-fee text would win because it is assigned last;
		// setImage keeps only one set.
		String content = "";
		if (isbmileage) {
			content = apply_mileage_inequality.getText().toString();
		}
		if (isbother) {
			content = apply_other_inequality.getText().toString();
		}

		showLoadDialog();
		RequestParams params = new RequestParams();
		params.add("orderApplyId", mVehicleApplyVO.orderApplyId);
		params.add("orderAllotId", mVehicleApplyVO.orderAllotId);
		params.add("empNo", IPreferences.getJobNumber());
		params.add("content", content);
		params.add("userName", IPreferences.getUserNameCN());
		// allotNumber is filled from the entry's applyNo, while orderApplyId and orderAllotId are
		// sent separately.
		params.add("allotNumber", mVehicleApplyVO.applyNo);

		HttpRequest task = HttpUtils.create(this);
		task.setUrl(IUrlUtil.ADDCOMPLAINT);
		task.setMethod(HttpRequest.Method.POST);
		task.setParams(params);
		task.setCallback(new JSONCallback() {
			@Override
			public void onResponse(int status, String msg, JSONObject jsonObject) {
				try {
					dismissLoadDialog();
					if (status == SUCCESS && jsonObject != null) {
						// The result is passed through uiHandler so the toast, setResult and
						// finish run in handleMessage.
						if (jsonObject.getString("result").equalsIgnoreCase("0")) {
							uiHandler.obtainMessage(NETWORKDATA,
									jsonObject.getString("returnMessage"))
									.sendToTarget();
						} else {
							uiHandler.obtainMessage(ERRORDATA).sendToTarget();
						}
					} else {
						uiHandler.obtainMessage(ERRORDATA).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.obtainMessage(ERRORDATA).sendToTarget();
				}
			}
		});
		task.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		int msgId = msg.what;
		// On success the screen shows a toast, sets RESULT_OK for the caller and closes; on
		// failure it stays open so the user can retry.
		if (msgId == NETWORKDATA) {
			Toast.makeText(OrderCarUserPayActivity.this,
					R.string.lbl_submitSuccess, Toast.LENGTH_SHORT).show();
			setresult();
			finish();
		} else if (msgId == ERRORDATA) {
			Toast.makeText(OrderCarUserPayActivity.this,
					R.string.lbl_submitFailing, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
