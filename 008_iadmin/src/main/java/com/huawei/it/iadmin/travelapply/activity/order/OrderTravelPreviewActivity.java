/*
 * Shows a read-only preview of an extended travel request and submits the extension to the server.
 * onCreate binds the views and reads the Intent extras in initView, then fills the screen in
 * initData, which needs those extras already read. The submit button posts message 3 to the local
 * handler after a network check. onDelaySubmit then validates and asks for confirmation, and
 * delayApply posts the request. The response becomes a message for uiHandler, whose handleMessage
 * opens the success screen or shows an error. Four header taps collapse or expand the page
 * sections.
 */
package com.huawei.it.iadmin.travelapply.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.activity.BaseBizActivity;
import com.huawei.it.iadmin.travelapply.bean.TravelBudgetType;
import com.huawei.it.iadmin.travelapply.bean.TravelIsBenefitLimitVO;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBudgetInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelSavePersonalInfo;
import com.huawei.it.iadmin.travelapply.bean.detaile.BenefitInfoList;
import com.huawei.it.iadmin.travelapply.bean.detaile.TrDetailInfoVO;
import com.huawei.it.iadmin.travelapply.bean.detaile.TripInfoList;
import com.huawei.it.iadmin.travelapply.utils.DateUtil;
import com.huawei.it.iadmin.travelapply.utils.DialogUtil;
import com.huawei.it.iadmin.travelapply.utils.IHandlerDialogClick;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.TAUtility;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;
import com.huawei.it.iadmin.util.UtilsStatistics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 延期预览
 */
public class OrderTravelPreviewActivity extends BaseBizActivity implements
		Handler.Callback, View.OnClickListener {

	private View travelApplyDefer;

	/**
	 * Receives submission outcomes through this activity's handleMessage. It is created before the
	 * views, so later callbacks find it set.
	 */
	private Handler uiHandler;

	// 申请信息
	/** 出差开始城市 **/
	private TextView travelFromCity;
	/** 出差目的地 **/
	private TextView travelToCity;
	/** 出差开始时间 **/
	private TextView travelStartDate;
	/** 出差结束时间 **/
	private TextView travelEndDate;
	/** 出差类型 **/
	private TextView travelType;
	/** 延期原因 **/
	private TextView travelPurpose;

	// 费用预算
	/** CNY的金额 **/
	private TextView tvDetailCny;
	/** 总金额 **/
	private TextView tvDetailTotalMoney;
	/** 机票金额 **/
	private TextView tvDetailTicketMoney;
	/** 住宿补贴金额 **/
	private TextView tvDetailAccommodationMoney;
	/** 交通补贴金额 **/
	private TextView tvDetailSubsidyMoney;
	/** 出差补贴金额 **/
	private TextView tvDetailFriendsMoney;
	/** 其他费用金额 **/
	private TextView tvDetailOtherMoney;

	// 申请人信息
	/** 证件类型 **/
	private TextView tvDetailCardType;
	/** 证件号码 **/
	private TextView tvDetailCardNum;
	/** 姓名 **/
	private TextView tvDetailName;
	/** 国籍 **/
	private TextView tvDetailNationality;
	/** 性别 **/
	private TextView tvDetailSex;
	/** 生日 **/
	private TextView tvDetailBirthday;
	/** 手机号码 **/
	private TextView tvDetailPhone;
	/** Email地址 **/
	private TextView tvDetailEmail;

	// 业务模块
	/** 行程信息展开布局 **/
	private LinearLayout taoDetailContentTravelLl;
	/** 行程信息标题栏 **/
	private View taoDetailContentTravelLay;

	/** 项目信息标题栏 **/
	private View detailContentProductNumLay;
	/** 费用详情标题栏 **/
	private View taoDetailContentBudgetMsgLay;

	/** 申请人信息标题栏 **/
	private View taoDetailContentProposerMsgLay;
	/** 申请人信息 **/
	private RelativeLayout taoDetailContentProposerMsgLl;

	/** 项目信息 **/
	private View previewTaoDetailContentProductNumRl;
	/** 费用详情 **/
	private LinearLayout taoDetailContentBudgetMsgLl;

	/** 申请单状态 **/
	private TextView travelOrderStatus;
	private Button closeTravelEmp;

	/**
	 * Request number from the delay submission response, passed to the success screen and to
	 * statistics. It stays empty if the response carries no trNo.
	 */
	private String trNoNew = "";

	/**
	 * The request being extended, read from the TrDetailInfoVO Intent extra. initData displays it,
	 * and delayApply both reads it and rewrites its trip and benefit entries before sending.
	 */
	private TrDetailInfoVO trDetailInfoVO;
	/**
	 * Per-category budget amounts shown by SetBudgetMsg; when this extra is absent the budget
	 * section is left unfilled.
	 */
	private TravelBudgetType travelBudgetType;
	/**
	 * Budget used by the benefit-limit check and by message 2's total. The initial object is
	 * replaced by the budgetInfo Intent extra, which getSerializableExtra returns as null when
	 * absent.
	 */
	private TravelSaveBudgetInfo budgetInfo = new TravelSaveBudgetInfo();

	/** 展开控制 **/
	private boolean spreadTravelLay = false;// 控行程信息早展开或收起
	/**
	 * Like spreadTravelLay, each flag is true while its section is hidden; all start false, so the
	 * first header tap sets the flag and hides the section.
	 */
	private boolean isPreviewSpreadProductNumLay = false;// 控项目信息早展开或收起
	private boolean isSpreadBudgetMsgLay = false;// 控费用详情展开或收起
	private boolean isSpreadProposerMsgLay = false;// 控申请人信息展开或收起

	/**
	 * Delay dates, reason and trip type label from the Intent; the two dates fill the header dates
	 * and every trip sent by delayApply.
	 */
	private String delayEndDate;
	private String delayStartDate;
	private String causeDelay;
	private String purposeType;
	private LayoutInflater inflater;

	/**
	 * Budget serialized as the budgetInfo parameter of the delay submission, separate from the
	 * budgetInfo field above.
	 */
	private TravelSaveBudgetInfo budget = new TravelSaveBudgetInfo();

	/**
	 * Purpose type code sent as purposeType in the submission, while the purposeType field holds
	 * only the label shown on screen.
	 */
	private String typeID = "";

	/**
	 * Handler first, then layout, plugin registration, title and inflater. initView must run
	 * before initData because it reads the Intent extras that initData displays.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHandler = new Handler(this);
		setContentView(R.layout.travel_apply_preview);
		TravelPluginApp.getInstance().addActivity(this, false);
		setTitle(getString(R.string.tr_preview_title));
		inflater = LayoutInflater.from(this);
		initView();
		initData();
	}

	private void initView() {
		travelFromCity = (TextView) findViewById(R.id.travel_from_city);
		travelToCity = (TextView) findViewById(R.id.travel_to_city);
		travelStartDate = (TextView) findViewById(R.id.travel_start_date);
		travelEndDate = (TextView) findViewById(R.id.travel_end_date);
		travelType = (TextView) findViewById(R.id.travel_type);
		travelPurpose = (TextView) findViewById(R.id.travel_purpose);
		travelApplyDefer = findViewById(R.id.travel_detail_delay_layout);
		closeTravelEmp = (Button) findViewById(R.id.close_travel_emp);
		travelOrderStatus = (TextView) findViewById(R.id.travel_order_status);

		// 项目信息详情布局
		previewTaoDetailContentProductNumRl = findViewById(R.id.preview_project_info);

		// 费用详情折叠布局
		taoDetailContentBudgetMsgLl = (LinearLayout) findViewById(R.id.tao_detail_content_budget_msg_ll);

		// CNY的金额
		tvDetailCny = (TextView) findViewById(R.id.tv_detail_cny);
		// 总金额
		tvDetailTotalMoney = (TextView) findViewById(R.id.tv_detail_total_money);

		// 机票金额
		tvDetailTicketMoney = (TextView) findViewById(R.id.tv_detail_ticket_money);
		// 住宿补贴金额 ;
		tvDetailAccommodationMoney = (TextView) findViewById(R.id.tv_detail_accommodation_money);
		// .交通补贴金额
		tvDetailSubsidyMoney = (TextView) findViewById(R.id.tv_detail_subsidy_money);
		// 出差补贴金额
		tvDetailFriendsMoney = (TextView) findViewById(R.id.tv_detail_friends_money);
		// 其他费用金额
		tvDetailOtherMoney = (TextView) findViewById(R.id.tv_detail_other_money);

		// 申请人信息折叠布局
		taoDetailContentProposerMsgLl = (RelativeLayout) findViewById(R.id.tao_detail_content_person_rl);
		// 证件类型
		tvDetailCardType = (TextView) findViewById(R.id.tv_detail_card_type);
		// 证件号
		tvDetailCardNum = (TextView) findViewById(R.id.tv_detail_card_num);
		// 姓名
		tvDetailName = (TextView) findViewById(R.id.tv_detail_name);
		// 国籍
		tvDetailNationality = (TextView) findViewById(R.id.tv_detail_nationality);
		// 性别
		tvDetailSex = (TextView) findViewById(R.id.tv_detail_sex);
		// 生日
		tvDetailBirthday = (TextView) findViewById(R.id.tv_detail_birthday);
		// 电话
		tvDetailPhone = (TextView) findViewById(R.id.tv_detail_phone);
		// 邮件地址
		tvDetailEmail = (TextView) findViewById(R.id.tv_detail_email);

		/***************************** 行程信息详情布局 ***************************/
		// 行程详情
		taoDetailContentTravelLl = (LinearLayout) findViewById(R.id.tao_detail_content_travel_ll);

		// 行程信息折叠标题布局
		taoDetailContentTravelLay = findViewById(R.id.tao_detail_content_travel_lay);
		// 项目信息折叠标题布局
		detailContentProductNumLay = findViewById(R.id.tao_detail_content_product_num_lay);
		// 费用详情折叠标题布局
		taoDetailContentBudgetMsgLay = findViewById(R.id.tao_detail_content_budget_msg_lay);
		// 申请人信息折叠标题布局
		taoDetailContentProposerMsgLay = findViewById(R.id.tao_detail_content_proposer_msg_lay);

		// All four section headers route to onClick, which picks the toggle by view id.
		taoDetailContentTravelLay.setOnClickListener(this);
		detailContentProductNumLay.setOnClickListener(this);
		taoDetailContentBudgetMsgLay.setOnClickListener(this);
		taoDetailContentProposerMsgLay.setOnClickListener(this);

		// Each extra is null when absent; initData checks only trDetailInfoVO, and SetBudgetMsg
		// only travelBudgetType.
		trDetailInfoVO = (TrDetailInfoVO) getIntent().getSerializableExtra(
				"TrDetailInfoVO");
		travelBudgetType = (TravelBudgetType) getIntent().getSerializableExtra(
				"travelBudgetType");
		budgetInfo = (TravelSaveBudgetInfo) getIntent().getSerializableExtra(
				"budgetInfo");
		budget = (TravelSaveBudgetInfo) getIntent().getSerializableExtra(
				"budget");

		delayEndDate = getIntent().getStringExtra("delayEndDate");
		delayStartDate = getIntent().getStringExtra("delayStartDate");
		causeDelay = getIntent().getStringExtra("causeDelay");
		purposeType = getIntent().getStringExtra("purposeType");
		typeID = getIntent().getStringExtra("typeID");

		// Submission starts only through message 3 on handler, so a direct tap and a zero isLimit
		// answer from judgeBenefitLimit share the same path.
		closeTravelEmp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断当前网络
				if (!IUtility.isNetworkAvailable(OrderTravelPreviewActivity.this)) {
					ToastUtil
							.showMessage(
									OrderTravelPreviewActivity.this,
									OrderTravelPreviewActivity.this
											.getString(R.string.lbl_netWorkError),
									0);
					return;
				}
				handler.obtainMessage(3).sendToTarget();
			}
		});
	}

	/**
	 * Main-thread handler for the steps before submission: 4 shows the over-limit toast, 3 starts
	 * onDelaySubmit, and 2 shows msg.obj as text or, when obj is null, recomputes the total.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int msgID = msg.what;
			if (msgID == 4) {
				ToastUtil.showMessage(instance,
						getString(R.string.lbl_ftasumOverLimit), 0);
			} else if (msgID == 3) {
				onDelaySubmit();
			} else if (msgID == 2) {
				if (msg.obj != null) {
					ToastUtil.showMessage(instance, msg
							.obj.toString(), 0);
				} else {

					// Message 2 without text reads the otherllowance control and stores it as the
					// total through Double parsing, so "150" becomes "150.0". It then shows the
					// currency code, a space and 150.0 in budgetTotal; empty text leaves ftaSum
					// unchanged.
					String otherllowances = UIUtils.getControlsEText(
							instance, "otherllowance");
					if (!TextUtils.isEmpty(otherllowances))
						budgetInfo.setFtaSum(""
								+ Double.parseDouble(otherllowances));
					UIUtils.setEText(instance,
							"budgetTotal", budgetInfo.getExpenseCurrency() + " "
									+ budgetInfo.getFtaSum());
				}
			}

			// Runs for every message code, so the progress dialog opened by judgeBenefitLimit
			// closes whichever branch ran.
			dismissTrPDialog();
		}
	};

	/**
	 * Builds one TravelIsBenefitLimitVO per benefit entry, in order, copying type, names, code,
	 * approver name and percentage, and adding the request's projectCode as parent code. An empty
	 * list yields an empty array.
	 */
	private ArrayList<TravelIsBenefitLimitVO> setBenefitLimit() {
		ArrayList<TravelIsBenefitLimitVO> limitList = new ArrayList<TravelIsBenefitLimitVO>();
		TravelIsBenefitLimitVO travelIsBenefitLimitVO;

		for (int i = 0; i < trDetailInfoVO.benefitInfoList.size(); i++) {
			travelIsBenefitLimitVO = new TravelIsBenefitLimitVO();
			travelIsBenefitLimitVO
					.setBenifitType(trDetailInfoVO.benefitInfoList.get(i).benifitType);
			travelIsBenefitLimitVO
					.setBenifitDPCnName(trDetailInfoVO.benefitInfoList.get(i).benifitNameCn);
			travelIsBenefitLimitVO
					.setBenifitDPEnName(trDetailInfoVO.benefitInfoList.get(i).benifitNameEn);
			travelIsBenefitLimitVO
					.setBenifitDPCode(trDetailInfoVO.benefitInfoList.get(i).benifitCode);
			travelIsBenefitLimitVO
					.setBeneficialApprover(trDetailInfoVO.benefitInfoList.get(i).approverName);
			travelIsBenefitLimitVO
					.setPercentage(trDetailInfoVO.benefitInfoList.get(i).percentage);
			travelIsBenefitLimitVO
					.setParentProjectCode(trDetailInfoVO.projectCode);
			limitList.add(travelIsBenefitLimitVO);
		}

		return limitList;
	}

	/**
	 * Asks the server whether the total budget breaks the benefit units' limits, showing the
	 * progress dialog first. isLimit 1 posts message 4, 0 posts message 3 and so submits, and
	 * empty posts 110 to uiHandler. A missing field posts 2 without text, and a bad status or a
	 * returnCode other than 100 posts 2 with the no-data string.
	 */
	private void judgeBenefitLimit() {

		try {
			showTrPDialog();
			// 申请信息参数
			RequestParams params = new RequestParams();

			// optType comes from the shared TRUtil.trAllData, not from this activity's extras.
			params.add("optType", TRUtil.trAllData.getOptType());
			params.add("ftaSum", budgetInfo.getFtaSum());// 总费用
			params.add("expenseCurrency", budgetInfo.getExpenseCurrency());
			params.add("expenseCurrencyName", budgetInfo
					.getExpenseCurrencyName());
			// 创建Gson对象
			Gson gson = new Gson();
			// 集合数组对象
			JSONArray benefitInfo = new JSONArray(gson
					.toJson(setBenefitLimit()));

			// The Gson output is reparsed so that the list goes into the params as a JSONArray,
			// not as a string.
			params.add("benefitInfoList", benefitInfo);

			// 获取请求类
			HttpRequest client = HttpUtils.create(this);

			client.setUrl(IUrlUtil.JUDGE_BENEFIT_LIMIT);

			client.setMethod(HttpRequest.Method.POST);
			client.setParams(params);
			// 设置回调
			client.setCallback(new JSONCallback() {

				@Override
				public void onResponse(int status, String msg, JSONObject jsonObj) {

					try {
						// A missing returnCode makes getString throw; the catch below prints it
						// and posts no message.
						if (status == SUCCESS
								&& jsonObj != null
								&& jsonObj.getString("returnCode")
										.equalsIgnoreCase("100")) {

							if (jsonObj != null && jsonObj.has("isLimit")) {
                                String limit=jsonObj.getString("isLimit");
								// Only the exact values 1 and 0, case ignored, are acted on here.
								// An empty value goes to uiHandler as 110, and any other value
								// posts nothing.
								if(!TextUtils.isEmpty(limit)&&limit.equalsIgnoreCase("1"))
								    handler.obtainMessage(4).sendToTarget();
								 else if(!TextUtils.isEmpty(limit)&&limit.equalsIgnoreCase("0"))
									 handler.obtainMessage(3).sendToTarget();
								else if(TextUtils.isEmpty(limit))
								    sendToUIHandler(110, msg);
							} else {
								handler.obtainMessage(2).sendToTarget();
							}
						} else {
							handler.obtainMessage(2,
									getString(R.string.lbl_noData))
									.sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			client.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills every section from trDetailInfoVO. When it is null the whole screen stays as laid out,
	 * including the budget section, because SetBudgetMsg is called only here.
	 */
	private void initData() {
		if (trDetailInfoVO != null) {
			// 申请信息

			travelFromCity.setText(trDetailInfoVO.sourCity);
			List<TripInfoList> lst = trDetailInfoVO.tripInfoList;
			if (lst != null && !lst.isEmpty()) {

				// Only the first trip's destination appears in the header, and the dates are the
				// requested delay dates, not the trip's stored ones.
				travelToCity.setText(lst.get(0).destCity);

				travelStartDate.setText(delayStartDate);

				travelEndDate.setText(delayEndDate);

			}
			travelType.setText(purposeType);
			travelOrderStatus.setText(UIUtils.getOrderListState(this,
					trDetailInfoVO.statusCode));
			setContentTravelItem();
			travelPurpose.setText(causeDelay);

			// ////项目信息模块
			// productNo
			TextView porjectInfoText = (TextView) findViewById(R.id.preview_product_no);
			// Code and name are joined by a space; a null field prints as "null" through string
			// concatenation.
			porjectInfoText.setText(trDetailInfoVO.productCode + " "
					+ trDetailInfoVO.productName);
			// higherManager
			TextView porjectInfoText1 = (TextView) findViewById(R.id.preview_higher_manager);
			porjectInfoText1.setText(trDetailInfoVO.directSupervisorName + " "
					+ trDetailInfoVO.directSupervisorNo);

			// 利益项目模块
			List<BenefitInfoList> dubgetListData = trDetailInfoVO.benefitInfoList;
			// 获取项目名称属性设置
			if (dubgetListData != null && dubgetListData.size() > 0) {
				// One row per benefit entry is appended to preview_income_list; the container is
				// not cleared first.
				ViewGroup budgetGroupItem = (ViewGroup) (findViewById(R.id.preview_income_list));
				// 循环添加利益项目子项
				for (int i = 0; i < dubgetListData.size(); i++) {

					BenefitInfoList debgetInfo = dubgetListData.get(i);
					// 添加子项组件
					View budgetBaseView = inflater.inflate(
							R.layout.preview_income_item, null);

					/******* 设置利益项目数据值 ********/
					// 1.获取利益项目类型
					TextView porjectInfoText2 = (TextView) budgetBaseView
							.findViewById(R.id.preview_income_type_title);
					// Only benefit type 2 changes the row title; other types keep the layout's
					// default title.
					if ("2".equals(debgetInfo.benifitType)) {
						porjectInfoText2.setText(R.string.lbl_benefitingProject);
					}

					// 2.利益部门
					TextView porjectInfoText3 = (TextView) budgetBaseView
							.findViewById(R.id.preview_income_department);
					// The department label uses the Chinese or the English name depending on the
					// UI language, followed by the code.
					if (IUtility.isChinese()) {
						porjectInfoText3.setText(debgetInfo.benifitNameCn + " "
								+ debgetInfo.benifitCode);
					} else {
						porjectInfoText3.setText(debgetInfo.benifitNameEn + " "
								+ debgetInfo.benifitCode);
					}
					// 3.利益部门份额
					TextView porjectInfoText4 = (TextView) budgetBaseView
							.findViewById(R.id.preview_income_scale);
					porjectInfoText4.setText(debgetInfo.percentage + "%");
					// 4.审批人
					porjectInfoText3 = (TextView) budgetBaseView
							.findViewById(R.id.preview_sign_person);
					// An approver name with exactly one space is swapped, so "A B" shows as "B A";
					// a name with any other number of parts is shown unchanged.
					String approverNameStr = debgetInfo.approverName;
					String[] approverNamesArr = approverNameStr.split(" ");
					if (approverNamesArr != null && approverNamesArr.length == 2) {
						approverNameStr = approverNamesArr[1] + " "
								+ approverNamesArr[0];
					}
					porjectInfoText3.setText(approverNameStr);

					budgetGroupItem.addView(budgetBaseView);
				}
			}

			/************ 设置费用预算模块 ***************/
			SetBudgetMsg();

			/******** 申请人信息模块 *****************/
			// 证件类型
			tvDetailCardType.setText(TAUtility.getCertificate(this,
					trDetailInfoVO.certificateType));
			// 证件号
			tvDetailCardNum.setText(trDetailInfoVO.certificateNo);
			// 姓名
			if ("1".equals(trDetailInfoVO.certificateType)) {
				// Certificate type 1 shows the Chinese surname and given name, any other type the
				// English ones, joined with no space.
				tvDetailName.setText(trDetailInfoVO.surnameCn
						+ trDetailInfoVO.givenNameCn);
			} else {
				tvDetailName.setText(trDetailInfoVO.surnameEn
						+ trDetailInfoVO.givenNameEn);
			}
			// 性别
			if (IUtility.isChinese()) {
				// Gender 1 is male and 0 is female in either language; any other value shows empty
				// text.
				String sex = "";
				if ("1".equals(trDetailInfoVO.gender)) {
					sex = "男";
				} else if ("0".equals(trDetailInfoVO.gender)) {
					sex = "女";
				}
				tvDetailSex.setText(sex);
			} else {
				String sex = "";
				if ("1".equals(trDetailInfoVO.gender)) {
					sex = "Male";
				} else if ("0".equals(trDetailInfoVO.gender)) {
					sex = "Female";
				}
				tvDetailSex.setText(sex);
			}

			// 国籍
			tvDetailNationality.setText(trDetailInfoVO.nationality);
			// 生日
			tvDetailBirthday.setText(trDetailInfoVO.birthday);
			// 电话
			tvDetailPhone.setText(trDetailInfoVO.tel);
			// 电子邮箱
			tvDetailEmail.setText(trDetailInfoVO.email);
		}
	}

	/**
	 * 设置布局信息
	 */
	private void setContentTravelItem() {

		// Adds one inflated row per trip to the travel section, showing each trip's own stored
		// dates rather than the delay dates in the header. Rows accumulate if this runs again.
		List<TripInfoList> lst = trDetailInfoVO.tripInfoList;
		if (lst != null && !lst.isEmpty()) {
			for (int i = 0; i < lst.size(); i++) {
				TripInfoList vo = lst.get(i);
				View v = inflater
						.inflate(R.layout.ta_od_ct_triplist_item, null);
				TextView tvCountryAndCity = (TextView) v
						.findViewById(R.id.tv_detaile_ct_CountryAndCity);
				TextView tvStartDate = (TextView) v
						.findViewById(R.id.tv_detaile_ct_StartDate);
				TextView tvEndDate = (TextView) v
						.findViewById(R.id.tv_detaile_ct_EndDate);

				tvCountryAndCity.setText(vo.destCity);
				tvStartDate.setText(vo.tripStartDate);
				tvEndDate.setText(vo.tripEndDate);
				taoDetailContentTravelLl.addView(v);
			}
		}
	}

	/**
	 * 金额转数字,三位一个逗号
	 * 
	 * @param str
	 *            金额
	 * @return 转换好的金额
	 */
	private static String budgetShow(double str) {

		// Non-positive input, including 0 and negatives, gives "0". Otherwise the double's string
		// form, decimal part included, is reversed, cut into three-character chunks joined by
		// commas, stripped of a trailing comma and reversed back.
		if (str > 0) {

			String strStr = str + "";

			String reveeseStr = new StringBuilder(strStr + "").reverse()
					.toString();
			String strTmp = "";
			for (int i = 0; i < reveeseStr.length(); i++) {
				// A chunk that would run past the end takes the rest and ends the loop. When the
				// length is a multiple of three this rest is empty, and the comma added before it
				// is removed below.
				if (i * 3 + 3 > reveeseStr.length()) {
					strTmp += reveeseStr.substring(i * 3, reveeseStr.length());
					break;
				}
				strTmp += reveeseStr.substring(i * 3, i * 3 + 3) + ",";
			}
			if (strTmp.endsWith(",")) {
				strTmp = strTmp.substring(0, strTmp.length() - 1);
			}
			return new StringBuilder(strTmp).reverse().toString();

		} else {
			return "0";
		}
	}

	/*************** 费用预算模块信息赋值方法 **************************/
	private void SetBudgetMsg() {
        // Each amount goes through BigDecimal.valueOf and stripTrailingZeros, so 1200.0 shows as
        // "1200" and 300.50 as "300.5".
        if(travelBudgetType!=null){
            BigDecimal bigDecimal=BigDecimal.valueOf(travelBudgetType.getTicketBudget());
		// 机票金额
		tvDetailTicketMoney.setText(bigDecimal.stripTrailingZeros().toPlainString());
            BigDecimal bigDecimal1=BigDecimal.valueOf(travelBudgetType.getAccommodationBudget());
		// 住宿补贴金额
		tvDetailAccommodationMoney.setText(bigDecimal1.stripTrailingZeros().toPlainString());
            BigDecimal bigDecimal2=BigDecimal.valueOf(travelBudgetType.getTransactionFee());
		// 交通补贴金额
		tvDetailSubsidyMoney.setText(bigDecimal2.stripTrailingZeros().toPlainString());
            BigDecimal bigDecimal3=BigDecimal.valueOf(travelBudgetType.getTravelAllowance());
		// 出差补贴金额
		tvDetailFriendsMoney.setText(bigDecimal3.stripTrailingZeros().toPlainString());
            BigDecimal bigDecimal4=BigDecimal.valueOf(travelBudgetType.getOtherllowance());
		// 其他费用金额
		tvDetailOtherMoney.setText(bigDecimal4.stripTrailingZeros().toPlainString());
		// The total adds the five exact decimals and rounds half up to two places, so 1200 + 300.5
		// + 0 + 0 + 0 gives "1500.50". The CNY line is taken as given from travelBudgetType.
		String totalSum = bigDecimal.add(bigDecimal1).add(bigDecimal2)
				.add(bigDecimal3).add(bigDecimal4).setScale(2,
				BigDecimal.ROUND_HALF_UP).toPlainString();
		tvDetailTotalMoney.setText("" + totalSum);
		tvDetailCny.setText(travelBudgetType.getTvDetailCny());
        }
	}

	/**
	 * 行程信息模块的折叠与展开
	 * 
	 * @param v
	 */
	public void onContentTravel(View v) {
		// The arrow image is looked up inside the tapped header. A true flag means hidden: showing
		// the section sets the up arrow and clears the flag, and hiding it sets the down arrow and
		// sets the flag.
		ImageView imgViews = (ImageView) v
				.findViewById(R.id.travel_tao_dct_right_down);
		if (spreadTravelLay) {
			spreadTravelLay = false;
			taoDetailContentTravelLl.setVisibility(View.VISIBLE);
			imgViews
					.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
		} else {
			spreadTravelLay = true;
			taoDetailContentTravelLl.setVisibility(View.GONE);
			imgViews
					.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
		}
	}

	/****************** 提交数据方法 **********************************/

	/**
	 * 提交延期申请
	 */
	private void delayApply() {
		// Builds and posts the delay request. Timing starts under travel_delay_preview and ends in
		// the callback, the progress dialog is shown before building, and any exception while
		// building posts 123 so the failure toast appears.
		try {
			UtilsStatistics.getInstance().setStartTime("travel_delay_preview");
			showTrPDialog();

			// 申请信息参数
			RequestParams params = new RequestParams();

			// 创建Gson对象
			Gson gson = new Gson();
			params.add("trNo", trDetailInfoVO.trNo);
            // optType 3, appObj 10 and appType 10 are fixed for every delay request; traveler and
            // travelerName come from IPreferences, not from the request.
            params.add("optType","3");
			params.add("traveler", IPreferences.getJobNumber());
			params.add("travelerName", IPreferences.getUserNameEN());
			params.add("appObj", "10");
			params.add("appType", "10");
			if (trDetailInfoVO != null) {
				// tripScope and travelCNDomstic are 0 only when both the source country check and
				// the first trip's destination check return 1; otherwise both are 1.
				if (isChinaBySourCountry(trDetailInfoVO.sourCountryCode) == 1
						&& strokeJudgment(trDetailInfoVO.tripInfoList.get(0).destCountryCode) == 1) {
					// 0：国内旅程 1：国际旅程
					params.add("tripScope", "0");
					params.add("travelCNDomstic", "0");
				} else {
					// 0：国内旅程 1：国际旅程
					params.add("tripScope", "1");
					params.add("travelCNDomstic", "1");
				}
			}
			// Both start fields use the delay start date passed through DateUtil.getDateFomat.
			params.add("startDate", DateUtil.getDateFomat(delayStartDate));
			params.add("minTrDate", DateUtil.getDateFomat(delayStartDate));
			params.add("sourCountry", trDetailInfoVO.sourCountry);
			params.add("sourCountryCH", trDetailInfoVO.sourCountryNameCH);
			params.add("sourCountryCode", trDetailInfoVO.sourCountryCode);
			params.add("sourCity", trDetailInfoVO.sourCity);
			params.add("sourCityEN", trDetailInfoVO.sourCity);
			params.add("sourCityCode", trDetailInfoVO.sourCityCode);
			// Rewrites every trip in the shared trDetailInfoVO before serializing. Dates become
			// the delay dates, an empty Chinese destination country becomes the literal "NULL",
			// and an empty English city falls back to the city name.
			for (int i = 0; i < trDetailInfoVO.tripInfoList.size(); i++) {
				trDetailInfoVO.tripInfoList.get(i).tripEndDate = DateUtil
						.getDateFomat(delayEndDate);
				trDetailInfoVO.tripInfoList.get(i).tripStartDate = DateUtil
						.getDateFomat(delayStartDate);
				String desCountryNameCH = trDetailInfoVO.tripInfoList.get(i).desCountryNameCH;
				if (!TextUtils.isEmpty(desCountryNameCH)) {
					trDetailInfoVO.tripInfoList.get(i).destCountryCH = desCountryNameCH;
				} else {
					trDetailInfoVO.tripInfoList.get(i).destCountryCH = "NULL";
				}
				if (TextUtils
						.isEmpty(trDetailInfoVO.tripInfoList.get(i).destCityEN)) {
					trDetailInfoVO.tripInfoList.get(i).destCityEN = trDetailInfoVO.tripInfoList
							.get(i).destCity;
				}
			}
			JSONArray tripList = new JSONArray(gson.toJson(trDetailInfoVO.tripInfoList));
			params.add("tripList", tripList);
			params.add("purpose", causeDelay);
			params.add("purposeType", typeID);
			params.add("directSupervisor", trDetailInfoVO.directSupervisorName);
			params.add("directSupervisorNo", trDetailInfoVO.directSupervisorNo);
			params.add("projectCode", trDetailInfoVO.projectCode);
			params.add("productCode", trDetailInfoVO.productCode);
			params.add("productName", trDetailInfoVO.productName);

			// approver is overwritten with approverNo for every entry, so the serialized list
			// carries the number rather than the name.
			for (int i = 0; i < trDetailInfoVO.benefitInfoList.size(); i++) {
				trDetailInfoVO.benefitInfoList.get(i).approver = trDetailInfoVO.benefitInfoList
						.get(i).approverNo;
			}
			JSONArray benefitInfoList = new JSONArray(gson.toJson(trDetailInfoVO.benefitInfoList));
			params.add("benefitInfoList", benefitInfoList);
			// The local budgetInfo here shadows the field; the value sent is the budget extra.
			JSONObject budgetInfo = new JSONObject(gson.toJson(budget));
			params.add("budgetInfo", budgetInfo);

			// 创建个人信息对像
			TravelSavePersonalInfo travelSavePersonalInfo = new TravelSavePersonalInfo();
			travelSavePersonalInfo
					.setCertificateType(trDetailInfoVO.certificateType);
			travelSavePersonalInfo.setCertificateNo(trDetailInfoVO.certificateNo);
			// The certificate name follows the type code: 1 and 2 get fixed Chinese labels, and
			// any other code gets the label for other.
			if ("1".equals(trDetailInfoVO.certificateType)) {
				travelSavePersonalInfo.setCertificateName("身份证");
			} else if ("2".equals(trDetailInfoVO.certificateType)) {
				travelSavePersonalInfo.setCertificateName("护照");
			} else {
				travelSavePersonalInfo.setCertificateName("其他");
			}
			travelSavePersonalInfo.setSurnameEN(trDetailInfoVO.surnameEn);
			travelSavePersonalInfo.setSurnameCN(trDetailInfoVO.surnameCn);
			travelSavePersonalInfo.setGivenNameCN(trDetailInfoVO.givenNameCn);
			travelSavePersonalInfo.setGivenNameEN(trDetailInfoVO.givenNameEn);
			travelSavePersonalInfo.setNationality(trDetailInfoVO.nationality);
			travelSavePersonalInfo
					.setNationalityCode(trDetailInfoVO.nationalityCode);
			travelSavePersonalInfo.setGender(trDetailInfoVO.gender);
			travelSavePersonalInfo.setPosition(trDetailInfoVO.position);
			travelSavePersonalInfo.setTel(trDetailInfoVO.tel);
			travelSavePersonalInfo.setEmail(trDetailInfoVO.email);
			// Dashes in the birthday become slashes, so a value shaped yyyy-MM-dd is sent as
			// yyyy/MM/dd.
			travelSavePersonalInfo.setBirthday(trDetailInfoVO.birthday.replace(
					"-", "/"));

			// Empty optional fields are sent as the literal string "NULL" rather than left out.
			if (!TextUtils.isEmpty(trDetailInfoVO.birthPlace)) {
				travelSavePersonalInfo.setBirthPlace(trDetailInfoVO.birthPlace);
			} else {
				travelSavePersonalInfo.setBirthPlace("NULL");
			}
			if (!TextUtils.isEmpty(trDetailInfoVO.hukouLocation)) {
				travelSavePersonalInfo
						.setHukouLocation(trDetailInfoVO.hukouLocation);
			} else {
				travelSavePersonalInfo.setHukouLocation("NULL");
			}
			if (!TextUtils.isEmpty(trDetailInfoVO.nationalityShort)) {
				travelSavePersonalInfo
						.setCountryShort(trDetailInfoVO.nationalityShort);
			} else {
				travelSavePersonalInfo.setCountryShort("NULL");
			}
			if (!TextUtils.isEmpty(trDetailInfoVO.passportIssueDate)) {
				travelSavePersonalInfo
						.setPassportIssueDate(trDetailInfoVO.passportIssueDate);
			} else {
				// A missing passport issue date is replaced with today's date in TRUtil.df_ds
				// format.
				travelSavePersonalInfo.setPassportIssueDate(TRUtil.df_ds
						.format(new Date()));
			}
			JSONObject personalInfo = new JSONObject(gson.toJson(travelSavePersonalInfo));
			params.add("personalInfo", personalInfo);

			// 获取请求类
			HttpRequest client = HttpUtils.create(this);

			client.setUrl(IUrlUtil.DELAYTRAPPLY);

			client.setMethod(HttpRequest.Method.POST);
			client.setParams(params);
			// 设置回调
			client.setCallback(new JSONCallback() {

				@Override
				public void onResponse(int status, String msg, JSONObject js) {
					try {
						UtilsStatistics.getInstance().setEndEvent(
								"travel_delay_preview", "travel_submit");
						if (js != null) {
							// Missing fields default to empty strings, so the equals checks below
							// never see null; trNo is kept for the success screen.
							String returnCode = "";
							String returnMessage = "";
							String returnMessageEN = "";
							String returnMessageCN = "";
							if (js.has("returnCode")) {
								returnCode = js.getString("returnCode");
							}
							if (js.has("returnMessage")) {
								returnMessage = js.getString("returnMessage");
							}
							if (js.has("returnMessageEN")) {
								returnMessageEN = js
										.getString("returnMessageEN");
							}
							if (js.has("returnMessageCN")) {
								returnMessageCN = js
										.getString("returnMessageCN");
							}
							if (js.has("trNo")) {
								trNoNew = js.getString("trNo");
							}

							// Success needs both the SUCCESS status and code 100, and posts 120.
							// Code 601 posts the localized server text as 601 whatever the status,
							// anything else posts 110, and a null body posts 123.
							if (status == SUCCESS
									&& returnCode.equals("100")) {

								sendToUIHandler(120, returnMessage);
							} else if (returnCode.equals("601")) {
								String str=IUtility.isChinese()?returnMessageCN:returnMessageEN;
								sendToUIHandler(601, str);
							} else {
								// 若请求失败
								sendToUIHandler(110,
										returnMessage);
							}
						} else {
							sendToUIHandler(123, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			client.execute();
		} catch (Exception e) {
			e.printStackTrace();
			sendToUIHandler(123, null);
		}
	}

	/**
	 * 费用预算模块的折叠与展开
	 * 
	 * @param v
	 */
	public void onBudgetMsg(View v) {
		// Same toggle as the travel section: a true flag means the budget section is hidden.
		ImageView budgetRightDown = (ImageView) v
				.findViewById(R.id.budgetmsg_tao_dct_right_down);
		if (isSpreadBudgetMsgLay) {
			isSpreadBudgetMsgLay = false;
			taoDetailContentBudgetMsgLl.setVisibility(View.VISIBLE);
			budgetRightDown
					.setBackgroundResource(R.drawable.travel_tao_dct_right_up);


		} else {
			isSpreadBudgetMsgLay = true;
			taoDetailContentBudgetMsgLl.setVisibility(View.GONE);
			budgetRightDown
					.setBackgroundResource(R.drawable.travel_tao_dct_right_down);

		}
	}

	/**
	 * 项目信息模块的折叠与展开
	 * 
	 * @param v
	 */
	public void onProductNum(View v) {
		// Same toggle rule for the project section, whose content view is
		// previewTaoDetailContentProductNumRl.
		ImageView productNumRightDown = (ImageView) v
				.findViewById(R.id.product_num_tao_dct_right_down);
		if (isPreviewSpreadProductNumLay) {
			isPreviewSpreadProductNumLay = false;
			previewTaoDetailContentProductNumRl.setVisibility(View.VISIBLE);
			productNumRightDown
					.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
		} else {
			isPreviewSpreadProductNumLay = true;
			previewTaoDetailContentProductNumRl.setVisibility(View.GONE);
			productNumRightDown
					.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
		}
	}

	/**
	 * 申请人信息模块的折叠与展开
	 * 
	 * @param v
	 */
	public void onProposerMsg(View v) {
		// Same toggle rule for the applicant section.
		ImageView imageView = (ImageView) v
				.findViewById(R.id.proposer_msg_tao_dct_right_down);
		if (isSpreadProposerMsgLay) {
			isSpreadProposerMsgLay = false;
			taoDetailContentProposerMsgLl.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
		} else {
			isSpreadProposerMsgLay = true;
			taoDetailContentProposerMsgLl.setVisibility(View.GONE);
			imageView
					.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
		}
	}

	/**
	 * Queues the code and object on uiHandler, so handleMessage processes them in order on the
	 * handler's thread.
	 */
	private void sendToUIHandler(int what, Object obj) {
		uiHandler.obtainMessage(what, obj).sendToTarget();
	}

	/**
	 * Handles submission outcomes after first closing the progress dialog. Exceptions are printed
	 * and swallowed, and false is returned for every code.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			dismissTrPDialog();
			int msgId = msg.what;

			// 延期申请提交成功
			if (msgId == 120) {
				// 申请单被修改、刷新内存缓存数据
				IContainerBundleService.Proxy.asInterface()
						.updateTrOrderActionAsync(null);

				// 刷新当前申请单的最新信息
				refreshTrNewData();

				// The success screen receives the number from the response, which is empty if the
				// response had none. clearAllData(true) ends the request flow before the
				// statistics record is saved.
				Intent intent = new Intent(this,
						OrderTravelDelaySuccessActivity.class);
				// 将该行程单号传值至申请成功页面进行展示
				intent.putExtra("trNo", trNoNew);
				startActivity(intent);

				// 退出申请流程
				clearAllData(true);
				BuriedStatistics.saveFunctionInfo(
						OrderTravelPreviewActivity.this, "TR延期", trNoNew);
			} else if (msgId == 110) {

				// 请求失败 则根据错误ID获取错误信息,显示出来
				getFailDelayCause(uiHandler);
			} else if (msgId == 601) { // 此时 msg.obj 为服务端返回的提示信息
				Toast.makeText(OrderTravelPreviewActivity.this,
						String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			} else if (msgId == 122) {
				// Code 122 carries hint text, which is passed on to onCauseHint.
				onCauseHint(String.valueOf(msg.obj));
			} else if (msgId == 123) {
				Toast.makeText(OrderTravelPreviewActivity.this,
						R.string.tr_delay_fail, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 延期申请
	 */
	private void onDelaySubmit() {

		// 仅处理单一行程的申请单
		if (trDetailInfoVO.tripInfoList != null
				&& trDetailInfoVO.tripInfoList.size() == 1) {
			// Reached only for a request with exactly one trip; other requests leave the method
			// without any message. The reason checked here is the travelDelayCause extra, not
			// causeDelay.
			String travelDelayCause = this.getIntent().getStringExtra(
					"travelDelayCause");
			if (TextUtils.isEmpty(travelDelayCause)) {

				Toast.makeText(OrderTravelPreviewActivity.this,
						R.string.tao_delay_rt_input, Toast.LENGTH_SHORT).show();
				return;
			}

			// 延期天数小于0则提示
			int n = (int) this.getIntent().getLongExtra("dayCount", 0);
			// dayCount is a long extra cast to int and defaults to 0, so an absent count passes;
			// only negative counts are refused.
			if (n < 0) {

				Toast.makeText(OrderTravelPreviewActivity.this,
						R.string.tao_delay_rt_toast, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Dashes in the single trip's dates become slashes before the dialog and stay changed
			// if it is cancelled; delayApply later overwrites both dates with the delay dates.
			TripInfoList vo = trDetailInfoVO.tripInfoList.get(0);
			vo.tripStartDate = vo.tripStartDate.replace("-", "/");
			vo.tripEndDate = vo.tripEndDate.replace("-", "/");

			// The right button checks the network and, if one is available, submits and closes the
			// dialog. With no network it only shows the error and leaves the dialog open, and the
			// left button just closes it.
			DialogUtil.getInstance().showConfirmDialog(
					OrderTravelPreviewActivity.this, 0, false, false,
					getString(R.string.tao_delay_rt_title), "",
					getString(R.string.tao_detaile_close_rt_no),
					getString(R.string.tao_detaile_close_rt_ok), "",
					new IHandlerDialogClick() {

						@Override
						public void rightBtnClick(int actionType, Object data) {

							// 网络状态判断
							if (!IUtility
									.isNetworkAvailable(OrderTravelPreviewActivity.this)) {
								ToastUtil
										.showMessage(
												OrderTravelPreviewActivity.this,
												OrderTravelPreviewActivity.this
														.getString(R.string.lbl_netWorkError),
												0);
								return;
							} else {
								delayApply();
								DialogUtil.getInstance().dismissDialog();
							}

						}

						@Override
						public void leftBtnClick(int actionType, Object data) {
							DialogUtil.getInstance().dismissDialog();
						}
					});

		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches header taps by id; a click from any other view does nothing.
		int vID = v.getId();
		if (vID == R.id.tao_detail_content_travel_lay) {
			onContentTravel(v);
		} else if (vID == R.id.tao_detail_content_product_num_lay) {
			onProductNum(v);
		} else if (vID == R.id.tao_detail_content_budget_msg_lay) {
			onBudgetMsg(v);
		} else if (vID == R.id.tao_detail_content_proposer_msg_lay) {
			onProposerMsg(v);
		}

	}

}
