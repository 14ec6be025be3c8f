/*
 * Shows the evaluation screen for one car order, with one row of trip details per allot of the
 * order held in MyApplication.morderapply, plus one driver rating bar, one tag grid and one
 * message box that all rows share. When the order status is "E", the stored evaluation is shown
 * read-only. Otherwise the rating picks which tag group from the intent's tagList the grid shows,
 * and submit builds one Eval per row, each with the same grade, text and selected tags. Submission
 * is a chain of three requests: post all evals, then set the order status to "E", then fetch the
 * passenger's first "F" order, close related screens and finish.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bocar.CountryWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.AllotEval;
import com.huawei.bocar.entity.Eval;
import com.huawei.bocar.entity.EvalSubmit;
import com.huawei.bocar.entity.EvalTag;
import com.huawei.bocar.entity.EvalTagAnalysis;
import com.huawei.bocar.entity.EvalTagDetails;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.param.OrderApplySearchParam;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.view.NoscrollGridview;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PingJiaActivity extends MyTitleProgressActivity {

	private EditText message_edit;
	private TextView text_number_hint_tv;
	private Button finished_bt;
	private TextView afterSee_bt;
	private NoscrollGridview girdview;
	private LayoutInflater inflater;
	/**
	 * Formats allot timestamps as month-day hour:minute in the device locale; a null start or end
	 * date is formatted as epoch 0 rather than skipped.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
			Locale.getDefault());
	/**
	 * Rows in itemLayout are added in the order of apply.getAllots(), and onClick relies on child
	 * index i matching allot index i.
	 */
	private OrderApply apply;
	private String work_no;
	/**
	 * Each EvalTag is found by comparing its evaluate number with the rating passed as text.
	 */
	private List<EvalTag> tagList;
	/**
	 * Parsed with Integer.parseInt in initViews, so a missing or non-integer "score" extra throws
	 * there.
	 */
	private String score;
	private LinearLayout itemLayout;
	/**
	 * Only fills the counter hint; the text watcher shows the length but does not cut the input.
	 */
	private static final int MAX_WORD = 500;
	private RatingBar gradeDriverView;
	/**
	 * Set by getInTagDetail whenever a group matches; at submit, selected tags are read from here
	 * through their isSelect flags.
	 */
	private List<EvalTagDetails> detailList = new ArrayList<EvalTagDetails>();
	private Gridadapter madapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_pingjia);
		work_no = MyApplication.getInstance().getLoginPassenger().getWorkNo();
		
		tagList = (List<EvalTag>) this.getIntent().getSerializableExtra(
				"tagList");
		score = this.getIntent().getStringExtra("score");
		// With a null order, loadItemView adds no rows, and submitting then shows the
		// no_can_be_evaluated toast.
		apply = MyApplication.morderapply;
		inflater = LayoutInflater.from(this);
		// initViews must run first because loadItemView writes into the views it looks up.
		initViews();
		loadItemView();

	}

	@Override
	protected void initViews() {
		super.initViews();
		itemLayout = (LinearLayout) this.findViewById(R.id.item_layout);
		message_edit = (EditText) this.findViewById(R.id.message_edit);
		finished_bt = (Button) this.findViewById(R.id.finished_bt);
		afterSee_bt = (TextView) this.findViewById(R.id.after_see_bt);
		gradeDriverView = (RatingBar) this.findViewById(R.id.grade_driver);
		gradeDriverView.setRating(Integer.parseInt(score));
		text_number_hint_tv = (TextView) findViewById(R.id.text_number_hint_tv);
		girdview = (NoscrollGridview) this.findViewById(R.id.girdview);
		PluginThemeManager.setButtonStyleColor(PluginThemeManager.DARK_STYLE, finished_bt, 16);
		finished_bt.setOnClickListener(this);
		afterSee_bt.setOnClickListener(this);
		
		// The counter starts at "0" followed by the hint string formatted with MAX_WORD, which is
		// 500.
		text_number_hint_tv.setText("0"+getResources().getString(R.string.et_max_length_hint, MAX_WORD));
		message_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts UTF-16 chars of the whole current text, so a paste of 20 chars moves the
				// counter by 20 at once.
				int number = s.length();
				text_number_hint_tv.setText(number+getResources().getString(R.string.et_max_length_hint, MAX_WORD));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	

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

	/**
	 * Returns the tag list of the group whose evaluate number equals the key; the listener passes
	 * the integer part of the rating, e.g. 4.0f as "4". If no group matches, or tagList is null,
	 * it returns a new empty list and leaves detailList unchanged.
	 */
	private List<EvalTagDetails> getInTagDetail(String evaluateNumber) {
		if (tagList != null) {
			for (EvalTag evalTag : tagList) {
				if (evaluateNumber.equals(evalTag.getEvaluateNumber())) {
					detailList = evalTag.getTagList();
					return evalTag.getTagList();
				}
			}
		}
		return new ArrayList<EvalTagDetails>();
	}

	/** 加载订单条 **/
	private void loadItemView() {
		// One inflated row per allot; the row's views are looked up inside that row, so each allot
		// gets its own text fields.
		if (apply != null) {
			for (int i = 0; i < apply.getAllots().size(); i++) {
				OrderAllot allot = apply.getAllots().get(i);
				LinearLayout itemView = (LinearLayout) inflater.inflate(
						R.layout.bocar_pingjia_item, itemLayout, false);
				TextView pingjia_driver_tv = (TextView) itemView
						.findViewById(R.id.driver);

				TextView driver_grade = (TextView) itemView
						.findViewById(R.id.driver_grade);
				TextView pingjia_mileage_content = (TextView) itemView
						.findViewById(R.id.gps_mileage);

				TextView tvEstimateOdometer = (TextView) itemView
						.findViewById(R.id.edit_estimateOdometer);
				TextView pingjia_start_time_tv = (TextView) itemView
						.findViewById(R.id.pingjia_start_time);
				pingjia_start_time_tv.setText(getString(R.string.start_time,
						sdf.format(allot.getActualStartDate() == null?0:allot.getActualStartDate())));
				TextView pingjia_get_on_time_tv = (TextView) itemView
						.findViewById(R.id.pingjia_get_on_time);
				// A get-on time of 0 or less shows "--" instead of a formatted time.
				if (allot.getPasGetOnTime() > 0) {
					pingjia_get_on_time_tv.setText(getString(R.string.get_on_time,
							sdf.format(allot.getPasGetOnTime())));
				} else {
					pingjia_get_on_time_tv.setText(getString(R.string.get_on_time,
							"--"));
				}
				
				TextView pingjia_end_time_tv = (TextView) itemView
						.findViewById(R.id.pingjia_end_time);
				pingjia_end_time_tv.setText(getString(R.string.end_time,
						sdf.format(allot.getActualEndDate()==null?0:allot.getActualEndDate())));
				TextView str_road_fee_tv = (TextView) itemView
						.findViewById(R.id.str_road_fee_tv);
				// The fee fields are appended with +"", so a null fee prints "null" here, while
				// the sum below would throw on it.
				driver_grade
						.setText(getString(R.string.driver_grade) + allot.getAvgGrade());
				
				str_road_fee_tv.setText(allot.getTolls() + "");
				TextView str_park_fee_tv = (TextView) itemView
						.findViewById(R.id.str_park_fee_tv);
				str_park_fee_tv.setText(allot.getPackingFee() + "");
				TextView str_other_fee_tv = (TextView) itemView
						.findViewById(R.id.str_other_fee_tv);
				str_other_fee_tv.setText(allot.getOtherFee() + "");
				TextView sun_fee_ = (TextView) itemView
						.findViewById(R.id.sun_fee_);
				// The sum is done in float, e.g. tolls 10, parking 5, other 0 gives 15.0, shown as
				// "15.0".
				sun_fee_.setText(getString(R.string.str_sum_fee)
						+ (allot.getTolls().floatValue() + allot.getPackingFee().floatValue() + allot
								.getOtherFee().floatValue()) + "");
				pingjia_driver_tv.setText(getString(R.string.pingjia_driver)
						+ allot.getDriverName());
				
				// GPS mileage shows "--" for applyType "1" with the night-duty reason, or for type
				// "5"; otherwise the odometer is divided by 1000, e.g. 12345 becomes 12.345 before
				// Common.twoScale formats it.
				if (("1".equals(apply.getApplyType())
						&& "夜间值班车".equals(apply.getReason()))
						|| "5".equals(apply.getType())) {
					pingjia_mileage_content
							.setText(getString(R.string.str_pingjia_gps_mileage)
									+ "--" + getString(R.string.kilometer));
				} else {
					pingjia_mileage_content
							.setText(getString(R.string.str_pingjia_gps_mileage)
									+ Common.twoScale((float) (allot.getOdometer().doubleValue() / 1000.0))
									+ getString(R.string.kilometer));
				}

				double estimateOdometer = 0;
				// The estimate row appears only for applyType "0" with no air number; an empty or
				// unparsable estimate stays 0 and shows "--", and any other case hides the row.
				if ("0".equals(apply.getApplyType())
						&& TextUtils.isEmpty(apply.getAirNo())) {

					if (!TextUtils.isEmpty(apply.getEstimateOdometer())) {
						try {
							estimateOdometer = Double.parseDouble(apply
									.getEstimateOdometer());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (estimateOdometer != 0) {
						tvEstimateOdometer
								.setText(getString(R.string.str_estimate_mileage)
										+ Common.twoScale((float) (estimateOdometer / 1000.0))
										+ getString(R.string.kilometer));
					} else {
						tvEstimateOdometer
								.setText(getString(R.string.str_estimate_mileage)
										+ "--" + getString(R.string.kilometer));
					}
				} else {
					tvEstimateOdometer.setVisibility(View.GONE);
				}
				
                // Status "E" means already evaluated, so the shared rating bar, grid and message
                // show evals.get(i) read-only. With several allots, each row overwrites them and
                // the last one wins.
                if(apply.getStatus().equals("E")){
                    try{
	                    EvalSubmit evalSubmit = apply.getEvals().get(i);
	                    gradeDriverView.setRating((evalSubmit.getGradeDriver().intValue()));
	                    gradeDriverView.setEnabled(false);
	                    List<EvalTagAnalysis> evalData = evalSubmit.getEvaluateList();
	                    // With no label, the grid is hidden rather than shown. The type
	                    // "2" adapter only displays labels and takes no clicks.
	                    if(evalData.size() > 0){
	                    	madapter = new Gridadapter(evalData,"2");
		                    girdview.setAdapter(madapter);
		                    madapter.notifyDataSetChanged();
	                    }else{
	                    	girdview.setVisibility(View.GONE);
	                    }
	                    
	                    message_edit.setText(evalSubmit.getContent());
                    }catch (Exception e){
                    	if(!TextUtils.isEmpty(e.getMessage())){
							MyLog.i("Exception", e.getMessage());
                    	}
                    }
                    
                    // Hides the counter and both buttons and disables the message box, so nothing
                    // in the read-only mode can be submitted.
                    text_number_hint_tv.setVisibility(View.GONE);
                    message_edit.setEnabled(false);
                    finished_bt.setVisibility(View.GONE);
                    afterSee_bt.setVisibility(View.GONE);
                }else{
                    // Editable mode: the rating drives which tag group the grid shows. This block
                    // runs once per row, so a new adapter is set for each allot.
                    gradeDriverView.setOnRatingBarChangeListener(ratingBarListener);
                    madapter = new Gridadapter(getInTagDetail(gradeDriverView.getRating()+""));
                    girdview.setAdapter(madapter);
                    // Replaces the initial group with group "3", so the grid shows it, not the
                    // group of the intent score, until the user moves the rating.
                    madapter.setmData(getInTagDetail("3"));
                    finished_bt.setVisibility(View.VISIBLE);
                    afterSee_bt.setVisibility(View.VISIBLE);
                }
                
                itemLayout.addView(itemView);
			}
		}

	}

	/**
	 * Casts the rating to int before the lookup, e.g. 3.5f gives key "3". Tag flags on the
	 * previous group are not cleared, but submit reads only detailList.
	 */
	private final RatingBar.OnRatingBarChangeListener ratingBarListener = new RatingBar.OnRatingBarChangeListener() {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			int num = (int) rating;
			madapter.setmData(getInTagDetail(num + ""));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Passes the whole order to ShensuActivity and closes this screen.
		case R.id.after_see_bt:
			Intent intent = new Intent(PingJiaActivity.this,
					ShensuActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", apply);
			intent.putExtras(bundle);

			startActivity(intent);
			this.finish();
			break;

		case R.id.finished_bt:
			List<Eval> list = new ArrayList<Eval>();
			// The child count equals the number of allots added in loadItemView, so index i is
			// used directly into apply.getAllots().
			int count = itemLayout.getChildCount();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					OrderAllot allot = apply.getAllots().get(i);
					Eval eval = new Eval();
					eval.setDriverId(allot.getDriverId());
					eval.setWorkNo(work_no);
					eval.setOrderApplyId(apply.getId());
					eval.setOrderAllotId(allot.getId());
					eval.setContent(message_edit.getText().toString());

					eval.setObdOdometer(allot.getObdOdometer());

					// Both checks sit inside the loop and return from onClick, so one failing
					// check aborts the whole submit before any request. A grade below 3 also needs
					// text, e.g. 2 stars with an empty message is refused.
					if (gradeDriverView.getRating() == 0) {
						toast(R.string.pingjia_dirver_evaluate);
						return;
					}
					// Casts the rating to int, e.g. 4.5f is sent as 4.
					int grade = (int) gradeDriverView.getRating();

					if(grade<3 && TextUtils.isEmpty(message_edit.getText().toString())){
						toast(R.string.str_pingjis_submit_hint_content);
						return;
					}
					// Each selected tag becomes a map {"evaluateTagId": n}; Integer.parseInt
					// throws if a tag id is not numeric.
					List<Map<String, Integer>> tagId = new ArrayList<Map<String, Integer>>(); // 标签ID
					for (EvalTagDetails tagDetails : detailList) {
						if (tagDetails.isSelect()) {
							Map<String, Integer> tag = new HashMap<String, Integer>();
							tag.put("evaluateTagId", Integer.parseInt(tagDetails
									.getEvaluateTagId()));
							tagId.add((tag));
						}
					}

					eval.setStartTime(allot.getActualStartDate());
					eval.setEndTime(allot.getActualEndDate());
					eval.setType("1");
					eval.setGrade(grade); // 评价等级

					eval.setTolls(allot.getTolls() + "");
					eval.setPackingFee(allot.getPackingFee() + "");
					eval.setOtherFee(allot.getOtherFee() + "");

					eval.setEvaluateList(tagId);
					// The driver grade and the service grade both take the single rating.
					eval.setGradeDriver(grade);
					eval.setGradeService(grade);
					list.add(eval);
				}
				// All evals go out in one request, whose reply comes back to this activity's
				// onSuccess.
				submitEval(apply.getId(), list);
			} else {
				toast(R.string.no_can_be_evaluated);
			}
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	/**
	 * Wraps the evals with the apply id in an AllotEval, serialised as JSON under the "param" key.
	 * This activity is the listener, so success continues in onSuccess.
	 */
	private void submitEval(Integer applyId, List<Eval> list) {
		AllotEval allotEval = new AllotEval();
		allotEval.setApplyId(applyId);
		allotEval.setEvals(list);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param", Common.writeValueAsString(allotEval));

		HttpUtils.getContentAsync(PingJiaActivity.this, MyApplication
				.getInstance().getHost() + "app/passenger/add_allot_eval.do", param,
				PingJiaActivity.this);
	}

	/**
	 * Second step of the chain: marks the order as status "E". Only the success of that request
	 * goes on to toBoEvaluated; a serialisation error is logged and the chain stops.
	 */
	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		OrderApply orderApply = new OrderApply();
		orderApply.setId(apply.getId());
		orderApply.setStatus("E");// 已评价
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("param", objectMapper.writeValueAsString(orderApply));

			HttpUtils.getContentAsync(PingJiaActivity.this, MyApplication
					.getInstance().getHost() + "app/passenger/apply_status_edit.do",
					params, new RequestListener(PingJiaActivity.this, true) {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							MyLog.i("lolin",
									"app/passenger/apply_status_edit.do");
							toBoEvaluated();
						}
					});
		} catch (JsonProcessingException e) {
			if(!TextUtils.isEmpty(e.getMessage())){
				MyLog.i("Exception", e.getMessage());
			}
		}
	}

	/**
	 * Third step: asks for one order with status "F" for the logged-in passenger in CityId, then
	 * closes the screens of the finished flow.
	 */
	private void toBoEvaluated() {
		OrderApplySearchParam orderApplySearchParam = new OrderApplySearchParam();
		orderApplySearchParam.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
		orderApplySearchParam.setStatus("F");
		orderApplySearchParam.setCityId(CityId+"");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Common.writeValueAsString(orderApplySearchParam));
		params.put("size", "1");
		HttpUtils.getContentAsync(this, getUrl("app/passenger/apply_myList.do"), params,
				new RequestListener(this, false) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						JsonParser<OrderApply> parser = new JsonParser<OrderApply>();

						Page<OrderApply> page = parser.parserPage(result,
								OrderApply[].class);
						List<OrderApply> mlist = page.getContent();
						// Closes the new-apply screen and the map detail screen that matches the
						// order's country. Depending on MyApplication.getMode(), it then either
						// closes the base detail screen or opens MainActivity.
						MyApplication.getInstance().finishActivity(ApplyNewActivity.class);
						toast(getString(R.string.pingjia_success));
						if (CountryWrapper.getInstance().isChina(apply.getCountryId())) {
							MyApplication.getInstance().finishActivity(ApplyDetailTencentMapActivity.class);
						} else {
							MyApplication.getInstance().finishActivity(ApplyDetailGoogleMapActivity.class);
						}
						
						if(MyApplication.getMode()){
							MyApplication.getInstance().finishActivity(ApplyDetailBaseActivity.class);
						}else {
		                	Intent intent = new Intent(PingJiaActivity.this,
		    						MainActivity.class);
		    				startActivity(intent);
		    				
						}
						// Stores the first "F" order found in MyApplication.orderapply and raises
						// isbStatusFinish; with none found, the flag is cleared and orderapply is
						// left as it was.
						if (mlist.size() > 0) {
							MyApplication.orderapply = mlist.get(0);
							MyApplication.isbStatusFinish = true;
						} else {
							MyApplication.isbStatusFinish = false;
						}

						finish();
					}

				});

	}

	/**
	 * Works in two modes chosen by type. Type "1" shows EvalTagDetails that can be selected,
	 * coloured by their isSelect flag and toggled on click. Any other type shows EvalTagAnalysis
	 * labels that take no clicks. getCount and getItem read the list that belongs to the current
	 * type.
	 */
	private final class Gridadapter extends BaseAdapter {
		private List<EvalTagDetails> data = new ArrayList<EvalTagDetails>();
		private String type ="1";
		List<EvalTagAnalysis> evalData = new ArrayList<EvalTagAnalysis>();
		private String language;

		public Gridadapter(List<EvalTagDetails> data2) {
			this.data = data2;
			// The language is read once per adapter; "zh" or "CH" selects the Chinese labels, and
			// anything else the English ones.
			language = getResources().getConfiguration().locale.getLanguage();
		}
		public Gridadapter(List<EvalTagAnalysis> evalData , String type) {
			this.evalData =evalData;
			this.type = type;
			language = getResources().getConfiguration().locale.getLanguage();
		}

		public void setmData(List<EvalTagDetails> data) {
			this.data = data;
			this.notifyDataSetChanged();
		}
		public void setmData(List<EvalTagAnalysis> evalData,String type){
			this.evalData = evalData;
			this.type = type;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return type.equals("1")?data.size():evalData.size();
		}

		@Override
		public Object getItem(int position) {
			return type.equals("1")?data.get(position):evalData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates only when there is no view to reuse, so text, colour and listener are set
			// again on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pingjia_eval_item,
						parent, false); 
			}
			Button item = (Button) convertView.findViewById(R.id.eval_item);
			MyLog.i("lolin", Locale.CHINA+"");
			if ("zh".equals(language)||"CH".equals(language)) {   //中文
				if(type.equals("1")){
					item.setText(data.get(position).getEvaluateZh());
					// Selected tags take the setting_photo_bg colour, and others the grey 606060.
					if(data.get(position).isSelect()){
						item.setTextColor(getResources().getColor(R.color.setting_photo_bg));
					}
					else {
						item.setTextColor(getResources().getColor(R.color.color_606060));
					}
				}
				else {
					item.setText(evalData.get(position).getEvalLabel().getLabelCN());
					 item.setTextColor(getResources().getColor(R.color.color_606060));
				}

			} else {  //英文
				if(type.equals("1")){
					item.setText(data.get(position).getEvaluateEn());
					if(data.get(position).isSelect()){
						item.setTextColor(getResources().getColor(R.color.setting_photo_bg));
					}
					else {
						item.setTextColor(getResources().getColor(R.color.color_606060));
					}
				}
				else {
					item.setText(evalData.get(position).getEvalLabel().getLabelEN());
					item.setTextColor(getResources().getColor(R.color.color_606060));
				}
			} 
			if(type.equals("1")){
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flips the flag on the tag object itself and redraws; submit later reads
						// this flag through detailList.
						data.get(position).setSelect(!data.get(position).isSelect());
						Gridadapter.this.notifyDataSetChanged();
					}
				});
			}

			return convertView;
		}
	}
}
