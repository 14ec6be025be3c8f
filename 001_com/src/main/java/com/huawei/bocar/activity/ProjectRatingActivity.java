/*
 * Lets the passenger rate the driver of a project car order and leave a comment. onCreate reads
 * orderCode and dispatchCode from the intent and fetches the order summary from getAppraise. When
 * the summary arrives, the screen fills in the times, the driver name and three mileage figures. A
 * live counter under the comment box shows the typed length against MAX_WORD. The finish button
 * posts the grade and the text to appraise, and this activity receives the reply itself: success
 * shows a toast and closes the screen, failure shows a toast and keeps it open.
 */
package com.huawei.bocar.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.Eval;
import com.huawei.bocar.entity.EvalTagDetails;
import com.huawei.bocar.entity.ProjectPingjiaOrderEntity;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProjectRatingActivity extends MyTitleProgressActivity {

	private EditText message_edit;

	private Button finished_bt;

	private RatingBar gradeDriverView;

	private ProjectPingjiaOrderEntity orderEntity;

	private List<EvalTagDetails> detailList = new ArrayList<EvalTagDetails>();

	private List<Eval> list;

	private SimpleDateFormat sdf;

	private String work_no;

	/**
	 * Set by loadPingjiaInfo from the intent and reused unchanged by submitEval, so both requests
	 * name the same order.
	 */
	private String orderCode = null;
	private String dispatchCode = null;

	private TextView text_number_hint_tv;
	/**
	 * Passed as the argument to the et_max_length_hint string.
	 */
	private static final int MAX_WORD = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_rating);
		sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		work_no = MyApplication.getInstance().getLoginPassenger().getWorkNo();
		initViews();
		// loadItemView does nothing while orderEntity is null; the success handler of
		// loadPingjiaInfo calls it again once the order has been parsed.
		loadPingjiaInfo();
		loadItemView();

		// Starts the counter at zero before anything is typed; the listener then rewrites it with
		// the current length, so 42 characters gives "42" followed by the hint.
		text_number_hint_tv.setText("0" + getResources().getString(R.string.et_max_length_hint, MAX_WORD));
		message_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int number = s.length();
				text_number_hint_tv.setText(number + getResources().getString(R.string.et_max_length_hint, MAX_WORD));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initViews() {
		super.initViews();
		message_edit = (EditText) findViewById(R.id.message_edit);

		finished_bt = (Button) findViewById(R.id.finished_bt);
		finished_bt.setOnClickListener(this);

		gradeDriverView = (RatingBar) findViewById(R.id.grade_driver);
		// With a default of 3, a rating the user leaves untouched never needs a comment in
		// submitEval.
		gradeDriverView.setRating(3.0f);
		text_number_hint_tv = (TextView) findViewById(R.id.text_number_hint_tv);
		PluginThemeManager.setButtonStyleColor(PluginThemeManager.DARK_STYLE, finished_bt, 16);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "评价页面", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "评价页面", true);
	}

	private void loadItemView() {
		// Skipped until the order summary has been parsed; the finish button is made visible here,
		// after the data is filled in.
		if (null != orderEntity) {
			TextView driverNameView = (TextView) findViewById(R.id.driver);
			TextView obdTextView = (TextView) findViewById(R.id.tv_logbook_mileage);
			TextView editTextView = (TextView) findViewById(R.id.edit_mileage);
			TextView pingjia_mileage_content = (TextView) findViewById(R.id.gps_mileage);
			TextView startTime = (TextView) findViewById(R.id.pingjia_start_time);
			startTime.setText(getString(R.string.str_pingjia_start_time) + orderEntity.orderStartTime);
			TextView endTime = (TextView) findViewById(R.id.pingjia_end_time);
			endTime.setText(getString(R.string.str_pingjia_end_time) + orderEntity.orderEndTime);
			driverNameView.setText(getString(R.string.pingjia_driver) + orderEntity.driverName);
			pingjia_mileage_content.setText(getString(R.string.str_pingjia_gps_mileage) + orderEntity.sum_gpsMileage + getString(R.string.kilometer));
			editTextView.setText(getString(R.string.str_pingjia_edit_mileage) + orderEntity.sum_editMileage + getString(R.string.kilometer));
			obdTextView.setText(getString(R.string.str_pingjia_logbook_mileage) + orderEntity.sum_obdMileage + getString(R.string.kilometer));
			finished_bt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.finished_bt:
			submitEval();
			break;
		default:
			break;
		}
	}

	private void loadPingjiaInfo() {
		// Missing extras leave these fields null, and they are put into the parameter maps as
		// null.
		orderCode = getIntent().getStringExtra("orderCode");
		dispatchCode = getIntent().getStringExtra("dispatchCode");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("orderCode", orderCode);
		param.put("dispatchCode", dispatchCode);
		// The progress dialog opened in onPrepare is closed on both the error path and the success
		// path.
		HttpUtils.getProjectAsync(this, getProjectUrl("getAppraise"), param, new RequestListener(this) {
			@Override
			public void onPrepare() {
				super.onPrepare();
				showProgressDialog("");
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				closeProgressDialog();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				closeProgressDialog();
				JsonParser<ProjectPingjiaOrderEntity> parser = new JsonParser<ProjectPingjiaOrderEntity>();
				List<ProjectPingjiaOrderEntity> result = parser.parserListcontent(content, ProjectPingjiaOrderEntity[].class);
				// Only the first parsed entity is used; a null result, an empty list or a null
				// first entry counts as failure.
				if (result != null && result.size() > 0 && result.get(0) != null) {
					orderEntity = result.get(0);
					loadItemView();
				} else {
					toast(R.string.str_opt_failed);
				}
			}
		});
	}

	private void submitEval() {
		// The rating is truncated to an int for both the check and the grade sent, so 2.5 stars
		// becomes 2. Below 3 with an empty comment shows a hint and sends nothing; 3 or more needs
		// no comment.
		if ((int) gradeDriverView.getRating() < 3 && TextUtils.isEmpty(message_edit.getText().toString())) {
			toast(R.string.str_pingjis_submit_hint_content);
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("orderCode", orderCode);
			param.put("dispatchCode", dispatchCode);
			param.put("grade", String.valueOf((int) gradeDriverView.getRating()));
			param.put("content", message_edit.getText().toString());
			// Unlike loadPingjiaInfo, the body here is a JSON string, and the reply goes to this
			// activity's own onSuccess and onError.
			HttpUtils.getProjectAsync2(this, getProjectUrl("appraise"), Common.writeValueAsString(param), this);
		}
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		toast(R.string.pingjia_success);
		finish();
	}

	@Override
	public void onError(String error) {
		// Keeps the screen open so the user can submit again.
		toast(R.string.str_opt_failed);
	}

}
