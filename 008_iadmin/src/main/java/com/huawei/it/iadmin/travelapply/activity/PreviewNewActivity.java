/*
 * Shows a read-only preview of a travel application and submits it. onCreate calls initData, which
 * loads the TRApplyVo and the OfficeVo out-of-office requests from the launching Intent and
 * creates the inflater. It then calls initView, which fills the fixed sections and inflates one
 * row for each trip, benefit entry, office request and approver. The four section headers and each
 * office header fold their content open and shut through a "0"/"1" tag. Pressing commit logs
 * analytics and calls onSubmit, which saves the travel application and, when office requests
 * exist, submits them through OutOfficeService only after the travel application succeeds.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.bean.OfficeVo;
import com.huawei.it.iadmin.travelapply.bean.TRApplyVo;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeType;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBenefitInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBudgetInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBudgetType;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveDestination;
import com.huawei.it.iadmin.travelapply.listener.SubmitListener;
import com.huawei.it.iadmin.travelapply.listener.TRApplyListener;
import com.huawei.it.iadmin.travelapply.service.OutOfficeService;
import com.huawei.it.iadmin.travelapply.widget.HintDialog;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  出差申请预览界面
 */
public class PreviewNewActivity extends BaseBizActivity implements View.OnClickListener {
	//我的项目编码布局
	private View taoDetailContentProductNumRl;
	//申请人信息布局
	private View taoDetailContentProposerMsgLl;
	//出差行程信息布局
	private View taoDetailContentTravelLl;
	//预算信息布局
	private View taoDetailContentBudgetMsgLl;
	//出差申请单实体bean对象
	private TRApplyVo trApplyVo;
	//外出申请实体bean对象
	private List<OfficeVo> officeVos = new ArrayList<OfficeVo>();
	//外出申请UI实体对象
	private List<ViewHolder> officeViews = null;
	//外出申请父布局
	private ViewGroup officeGroup;
	/**
	 * Created in initData and used by every preview method that inflates rows, so initData must
	 * run before initView.
	 */
	private LayoutInflater inflater;
	/**
	 * Holds the dialog shown when the travel application fails with any error code other than
	 * "601"; a new dialog replaces it on each such failure.
	 */
	private HintDialog commitErrorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_preview_new);
		// Registers this screen with TravelPluginApp; onDestroy removes it again.
		TravelPluginApp.getInstance().addActivity(this, false);
		setTitle(getString(R.string.title_preview));
		// initData must run before initView, because initView reads trApplyVo and officeVos and
		// inflates rows using the inflater and the officeViews list that initData creates.
		initData();
		initView();

	}

	/**
	 *  初始化控件与显示界面元素
	 */
	private void initView() {
		taoDetailContentProductNumRl = findViewById(R.id.preview_project_info);
		taoDetailContentTravelLl = findViewById(R.id.preview_travel_info);
		taoDetailContentBudgetMsgLl = findViewById(R.id.preview_budget_info);
		taoDetailContentProposerMsgLl = findViewById(R.id.preview_person_info);

		// Computed once and passed down, so every section picks its Chinese or English fields the
		// same way.
		boolean isChinese = IUtility.isChinese();

		// The office requests are rendered before the trApplyVo null check below, so they are
		// shown even when no TRApplyVo was passed.
		officeGroup = (ViewGroup) findViewById(R.id.preview_office_layout);
		//处理外出申请信息
		previewOutOffice();

		// Without a TRApplyVo every travel section keeps its layout defaults, and only the commit
		// listener is still attached.
		if (trApplyVo != null) {
			TextView typeText = (TextView) findViewById(R.id.preview_out_city);
			if (isChinese) {
				typeText.setText(trApplyVo.sourCityCH);
			} else {
				typeText.setText(trApplyVo.sourCity);
			}

			TextView typeText1 = (TextView) findViewById(R.id.preview_business_type);
			// The raw purposeType string is the fallback label. It is replaced by the localized
			// type name only when businessType is present.
			String purposeTypeName = trApplyVo.purposeType;
			TravelPurposeType purposeType = trApplyVo.businessType;
			if(purposeType !=null){
				if (isChinese) {
					purposeTypeName = purposeType.getTypeName();
				}else {
					purposeTypeName =  purposeType.getTypeNameEN();
				}
			}
			typeText1.setText(purposeTypeName);

			typeText = (TextView) findViewById(R.id.preview_business_purpose);
			typeText.setText(trApplyVo.purpose);

			previewTrTrip(isChinese);

			previewDubgetInfo(isChinese);
			previewTravelDubgetInfo();
			previewPersonInfo();
		}

		findViewById(R.id.commit).setOnClickListener(this);
	}

	/**
	 *  处理预算信息
	 */
	private void previewTravelDubgetInfo() {
		// Reads trApplyVo.budgetInfo directly, so callers must already have checked trApplyVo for
		// null, as initView does.
		TravelSaveBudgetInfo budgetInfo = trApplyVo.budgetInfo;
		if (budgetInfo != null) {
			TextView typeText = (TextView) findViewById(R.id.preview_currency);
			typeText.setText(budgetInfo.getExpenseCurrencyName());

			typeText = (TextView) findViewById(R.id.preview_budget_total);
			typeText.setText(budgetInfo.getFtaSum());

			List<TravelSaveBudgetType> budgetItems = budgetInfo.getBudgetInfoList();
			if (budgetItems != null) {
				//遍历预支费用报销信息，判断后显示数据
				for (TravelSaveBudgetType type : budgetItems) {
					// typeText is reset for each item, so an expense type other than 1, 4, 5, 6 or
					// 7 sets no field. If two items share a type, the later amount overwrites the
					// earlier one.
					typeText = null;
					//飞机费用
					if ("1".equals(type.getExpenseType())) {
						typeText = (TextView) findViewById(R.id.preview_airplane);
					} else if ("4".equals(type.getExpenseType())) {
						//住宿费用
						typeText = (TextView) findViewById(R.id.preview_accommodation);

					} else if ("5".equals(type.getExpenseType())) {
						//交通费
						typeText = (TextView) findViewById(R.id.preview_transaction);

					} else if ("6".equals(type.getExpenseType())) {
						//差旅补助
						typeText = (TextView) findViewById(R.id.preview_travel_supply);

					} else if ("7".equals(type.getExpenseType())) {
						//其它费用
						typeText = (TextView) findViewById(R.id.preview_other_cost);
					}
					if (typeText != null) {
						typeText.setText(type.getBudgetAmount());
					}
				}
			}
		}
	}

	/**
	 *  显示个人信息
	 */
	private void previewPersonInfo() {
		// If personalInfo is null, the whole personal section keeps its layout defaults.
		if (trApplyVo.personalInfo != null) {
			/**
			 *  处理cardType
			 */
			TextView typeText = (TextView) findViewById(R.id.preview_card);
			//CertificateName
			typeText.setText(trApplyVo.personalInfo.getCertificateName());

			typeText = (TextView) findViewById(R.id.preview_card_no);
			typeText.setText(trApplyVo.personalInfo.getCertificateNo());
			//CertificateType
			typeText = (TextView) findViewById(R.id.preview_name);
			// Certificate type "1" shows the Chinese surname and given name joined without a
			// space. Any other non-empty type shows the English pair, also without a space. An
			// empty type leaves the name field untouched.
			String ctype = trApplyVo.personalInfo.getCertificateType();
			if (!TextUtils.isEmpty(ctype)) {
				if (ctype.equalsIgnoreCase("1")) {
					typeText.setText(trApplyVo.personalInfo.getSurnameCN() + trApplyVo.personalInfo.getGivenNameCN());
				} else {
					typeText.setText(trApplyVo.personalInfo.getSurnameEN() + trApplyVo.personalInfo.getGivenNameEN());
				}
			}
			typeText = (TextView) findViewById(R.id.preview_international);
			typeText.setText(trApplyVo.personalInfo.getNationality());
			// The household-registration row is shown only when isChina() or destIsAbroad()
			// returns 3 and the nationality code is "227". In every other case the row is hidden
			// and its text cleared, so no earlier value remains.
			if (isChina() == 3 || destIsAbroad() == 3) {
				if (trApplyVo.personalInfo.getNationalityCode().equalsIgnoreCase("227")) {

					UIUtils.setControlsVisibility(this, "preViewHukouLocationView", View.VISIBLE);
					UIUtils.setEText(this, "preViewHukouLocation", trApplyVo.personalInfo.getHukouLocation());
				} else {

					UIUtils.setControlsVisibility(this, "preViewHukouLocationView", View.GONE);
					UIUtils.setEText(this, "preViewHukouLocation", "");
				}
			} else {

				UIUtils.setControlsVisibility(this, "preViewHukouLocationView", View.GONE);
				UIUtils.setEText(this, "preViewHukouLocation", "");
			}

			// The birthplace row uses the same isChina()/destIsAbroad() test, but without the
			// nationality condition.
			if (isChina() == 3 || destIsAbroad() == 3) {

				UIUtils.setControlsVisibility(this, "preViewBirthPlaceView", View.VISIBLE);
				UIUtils.setEText(this, "preViewBirthPlace", trApplyVo.personalInfo.getBirthPlace());

			} else {

				UIUtils.setControlsVisibility(this, "preViewBirthPlaceView", View.GONE);
				UIUtils.setEText(this, "preViewBirthPlace", "");
			}

			//gender
			typeText = (TextView) findViewById(R.id.preview_sex);
			String[] sexs = getResources().getStringArray(R.array.sex);
			// Gender "1" maps to the first entry of the sex array; any other value, including
			// null, maps to the second.
			typeText.setText("1".equals(trApplyVo.personalInfo.getGender()) ? sexs[0] : sexs[1]);

			typeText = (TextView) findViewById(R.id.preview_birthday);
			typeText.setText(trApplyVo.personalInfo.getBirthday());

			typeText = (TextView) findViewById(R.id.preview_phone_no);
			typeText.setText(trApplyVo.personalInfo.getTel());

			typeText = (TextView) findViewById(R.id.preview_mail);
			typeText.setText(trApplyVo.personalInfo.getEmail());
		}
	}

	/**
	 *  显示products与其他信息
	 * @param isChinese 语言
	 */
	private void previewDubgetInfo(boolean isChinese) {
		//产品编码
		TextView typeText = (TextView) findViewById(R.id.preview_product_no);
		// Code and name are joined with one space, e.g. code P01 and name Alpha give "P01 Alpha".
		typeText.setText(trApplyVo.productCode + " " + trApplyVo.productName);

		//直接主管
		typeText = (TextView) findViewById(R.id.preview_higher_manager);
		typeText.setText(trApplyVo.directSupervisor);

		//收益项目
		List<TravelSaveBenefitInfo> dubgetList = trApplyVo.benefitInfoList;
		// Rows are appended to preview_income_list without clearing it first, so this must run
		// only once per screen.
		if (dubgetList != null && !dubgetList.isEmpty()) {
			ViewGroup budgetGroup = (ViewGroup) findViewById(R.id.preview_income_list);
			TextView typeText2;
			for (int i = 0; i < dubgetList.size(); i++) {
				TravelSaveBenefitInfo debget = dubgetList.get(i);
				View budgetView = inflater.inflate(R.layout.preview_income_item, null);
				//收益类型
				typeText2 = (TextView) budgetView.findViewById(R.id.preview_income_type_title);
				// Only benefit type "2" relabels the row title; other types keep the title from
				// preview_income_item.
				if ("2".equals(debget.getBenifitType())) {
					typeText2.setText(R.string.lbl_benefitingProject);
				}
				//收益部门/项目
				typeText2 = (TextView) budgetView.findViewById(R.id.preview_income_department);
				if (isChinese) {
					typeText2.setText(debget.getBenifitNameCn() + " " + debget.getBenifitCode());
				} else {
					typeText2.setText(debget.getBenifitNameEn() + " " + debget.getBenifitCode());
				}

				//收益比例
				typeText2 = (TextView) budgetView.findViewById(R.id.preview_income_scale);
				// A percentage of 30 is shown as "30%".
				typeText2.setText(debget.getPercentage() + "%");

				//签字人
				typeText2 = (TextView) budgetView.findViewById(R.id.preview_sign_person);
				String approverName = debget.getApprover();
				// An approver with exactly two space-separated parts has them swapped, so "X Y"
				// becomes "Y X". A single name, or one with three or more parts, is shown
				// unchanged.
				String[] approverNames = approverName.split(" ");
				if (approverNames != null && approverNames.length == 2) {
					approverName = approverNames[1] + " " + approverNames[0];
				}
				typeText2.setText(approverName);
				budgetGroup.addView(budgetView);
			}
		}
	}

	/**
	 *  出差行程信息
	 * @param isChinese  语言
	 */
	private void previewTrTrip(boolean isChinese) {
		if (trApplyVo.tripList != null) {
			ViewGroup ucdGroup = (ViewGroup) findViewById(R.id.preview_trip_container);
			for (int i = 0; i < trApplyVo.tripList.size(); i++) {
				TravelSaveDestination destination = trApplyVo.tripList.get(i);
				View tripView = inflater.inflate(R.layout.travel_item_info, null);

				//目的地
				TextView typeText = (TextView) tripView.findViewById(R.id.preview_dest_city);
				if (isChinese) {
					typeText.setText(destination.getDestCityCH());
				} else {
					typeText.setText(destination.getDestCityEN());
				}
				typeText = (TextView) tripView.findViewById(R.id.preview_dest_city_head);
				// With one trip the header is the plain destination label. With several trips each
				// header gets a 1-based suffix, so three trips read "(1)", "(2)" and "(3)" after
				// the label.
				if (trApplyVo.tripList.size() == 1) {
					typeText.setText(getString(R.string.dest_city));
				} else {
					typeText.setText(getString(R.string.dest_city) + "("+(i + 1)+")");
				}

				//出发日期
				typeText =  (TextView) tripView.findViewById(R.id.preview_setout_time);
				typeText.setText(destination.getTripStartDate());
				//离开日期
				typeText =  (TextView) tripView.findViewById(R.id.preview_leave_date);
				typeText.setText(destination.getTripEndDate());
				// Every trip after the first gets 50 px of top padding to separate it from the one
				// above.
				if (i!=0){
					tripView.setPadding(0, 50, 0, 0);
				}
				ucdGroup.addView(tripView);

			}
		}
	}

	/**
	 *  显示外出申请信息
	 */
	private void previewOutOffice() {
		// isShowNo numbers the office headers only when there are two or more requests. With none,
		// the whole office container is hidden and the loop below does nothing.
		boolean isShowNo = false;
		/**
		 *  判断外出申请
		 */
		if(officeVos.size() > 1){// 若申请了两次或两次以上的外出，则在外出类型前面打印序号，从1开始
			isShowNo = true;
		} else if (officeVos.size() == 0){
			//当外出=0次，直接将外出申请布局进行隐藏
			findViewById(R.id.preview_office_container).setVisibility(View.GONE);
		}

		//循环显示外出
		for (int i=0; i<officeVos.size();i++) {
			OfficeVo officeVo = officeVos.get(i);
			// Only the first business-trip entry of each office request is shown.
			OfficeVo.BusinessTrip businessTrip = officeVo.businesstriplist.get(0);
			// 外出申请布局初始化
			View officeView = inflater.inflate(R.layout.travel_out_business_info_item_show, null);
			if (isShowNo) {
				TextView typeText = (TextView) officeView.findViewById(R.id.office_type_title);
				// The header takes the 1-based position as its format argument, so the second
				// request is labelled with number 2.
				typeText.setText(getString(R.string.out_business_type_no,i+1));
			}
			TextView typeText = (TextView) officeView.findViewById(R.id.out_business_type);
			//外出类型
			typeText.setText(businessTrip.typename);
			//外部工作地点
			typeText = (TextView) officeView.findViewById(R.id.out_business_address);
			typeText.setText(officeVo.officeAddress);

			typeText = (TextView) officeView.findViewById(R.id.out_business_start_date);
			//外出开始时间
			typeText.setText(businessTrip.begindate);

			typeText = (TextView) officeView.findViewById(R.id.out_business_start_time);
			//外出开始小时
			typeText.setText(businessTrip.begintime);

			typeText = (TextView) officeView.findViewById(R.id.out_business_end_date);
			//外出结束日期
			typeText.setText(businessTrip.enddate);

			typeText = (TextView) officeView.findViewById(R.id.out_business_end_time);
			//外出结束小时
			typeText.setText(businessTrip.endtime);

			typeText = (TextView) officeView.findViewById(R.id.out_business_days);
			//外出天数
			typeText.setText(businessTrip.days);

			typeText = (TextView) officeView.findViewById(R.id.out_business_times);
			//小时数
			typeText.setText(businessTrip.hours);

			//审批人列表
			ViewGroup approveGroup = (ViewGroup) officeView.findViewById(R.id.approve_manager_contianer);
			List<OfficeVo.Approver> approverList = officeVo.approverlist;
			// One approver row is inflated per approver, with the role name and the person drawn
			// in two different press colours.
			for (int j=0; j<approverList.size();j++) {
				OfficeVo.Approver approver = approverList.get(j);
				View approveView = inflater.inflate(R.layout.out_office_approve_manager_person_show, null);
				TextView typeText2 = (TextView) approveView.findViewById(R.id.approve_manager_person_title);
				// Font Color2
				typeText2.setTextColor(getResources().getColor(R.color.font_color_2_press));
				typeText2.setText(approver.rolename);
				typeText2 = (TextView) approveView.findViewById(R.id.approve_manager_person);
				//Font Color0
				typeText2.setTextColor(getResources().getColor(R.color.font_color_0_press));
				typeText2.setText(approver.roleperson);

				approveGroup.addView(approveView);
			}
			ViewHolder holder = new ViewHolder();
			holder.parentView = officeView;
			//外出申请类型布局
			holder.typeGroup = officeView.findViewById(R.id.office_type_group);
			// The tag stores the list index i, which controllClick reads back to find this holder
			// in officeViews. Holders are added in the same order, so index and position agree.
			holder.typeGroup.setTag(i);
			//外出申请内容布局
			holder.contentGroup = officeView.findViewById(R.id.preview_office_content_info);

			holder.iconView = (ImageView) officeView.findViewById(R.id.travel_tao_dct_right_down);
			//外出类型布局点击事件监听
			holder.typeGroup.setOnClickListener(controllClick);
			officeGroup.addView(officeView);
			officeViews.add(holder);
		}
	}

	/**
	 * 初始化与准备数据
	 */
	private void initData() {
		// officeViews and inflater must exist before previewOutOffice runs.
		officeViews = new ArrayList<ViewHolder>();
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		// A missing "offices" extra leaves officeVos empty rather than null, so the later size and
		// isEmpty checks still work.
		List<OfficeVo> officeVos = intent.getParcelableArrayListExtra("offices");
		if (officeVos != null) {
			this.officeVos.addAll(officeVos);
		}
		// trApplyVo is null if the extra is absent, and initView checks for that.
		trApplyVo = (TRApplyVo) intent.getSerializableExtra("trApplyVo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
            // The submit event and the end of the TRAVEL_APPLY_DURATION timer are recorded before
            // onSubmit starts.
            StatServiceProxy.onEvent(Plugin.getApplication(this), AnalyseEvent.TR_SUBMIT);

			StatServiceProxy.onEventEnd(Plugin.getApplication(this), AnalyseEvent.TRAVEL_APPLY_DURATION,
					"提交出差申请的时间间隔", "button", true);

			onSubmit();
			break;
		}
	}

	/**
	 *  提交操作
	 */
	private void onSubmit(){
		// With office requests, the list is handed to OutOfficeService and a listener is
		// registered before saveTrapply runs, so office requests are submitted only after the
		// travel application reports success. With none, saveTrapply runs alone.
		if (!officeVos.isEmpty()) {// 申请了外出，则先提交出差申请，再提交外出申请。
			final OutOfficeService outOfficeService = OutOfficeService.getInstance();
			outOfficeService.setOfficeVos(officeVos);
			setShowTrDialog(false);
			showWaitDialog(getString(R.string.tr_commit_wait_msg));
			//出差申请监听提交操作
			setApplyListener(new TRApplyListener() {
				@Override
				public void onSuccess(String trNo) {
					//dismiss
					dismissWiatDialog();
					// On success the singleton is given this activity and an OfficeSubmitListener,
					// then submits the office list that was stored before saving.
					OutOfficeService officeService = OutOfficeService.getInstance();
					officeService.setActivity(PreviewNewActivity.this);

					officeService.setSubmitListener(new OfficeSubmitListener());
					officeService.submitOffice(officeService.getOfficeVos());
				}

				@Override
				public void onFail(String errorCode, String errorMsg) {
					//dismiss
					dismissWiatDialog();
					// 错误码601时不提示
					if (!"601".equals(errorCode)) {
						commitErrorDialog = new HintDialog(PreviewNewActivity.this,
								R.style.OptionDialog);
						commitErrorDialog.setMsgText(errorMsg);
						commitErrorDialog.show();

					}
				}
			});


        }
		saveTrapply("travel_preview");
	}

	/**个人基本信息点击事件监听
	 * @param v
	 */
	public void onProposerMsg(View v) {
		// Tag "0" means collapsed: a click expands the section, shows the up arrow and stores "1".
		// Any other tag, including none (read as "null"), collapses the section and stores "0".
		String tag = String.valueOf(v.getTag());
		ImageView img = (ImageView) v.findViewById(R.id.preview_user_info_icon);
		if ("0".equals(tag)) {
			v.setTag("1");
			taoDetailContentProposerMsgLl.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
		} else {
			v.setTag("0");
			taoDetailContentProposerMsgLl.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
		}
	}

	/**出差行程点击事件监听
	 * @param v
	 */
	public void onContentTravel(View v) {
		// Same toggle as onProposerMsg, applied to the trip section and its arrow.
		String tag = String.valueOf(v.getTag());
		ImageView img = (ImageView) v.findViewById(R.id.travel_tao_dct_right_down);
		if ("0".equals(tag)) {
			v.setTag("1");
			taoDetailContentTravelLl.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
		} else {
			v.setTag("0");
			taoDetailContentTravelLl.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
		}
	}

	/** 我的编码 点击控制*/
	public void onProductNum(View v) {
		// Same toggle, applied to the project-code section.
		String tag = String.valueOf(v.getTag());
		ImageView img = (ImageView) v.findViewById(R.id.preview_project_info_icon);
		if ("0".equals(tag)) {
			v.setTag("1");
			taoDetailContentProductNumRl.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
		} else {
			v.setTag("0");
			taoDetailContentProductNumRl.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
		}
	}
	/* 预算信息点击事件触发*/
	public void onBudgetMsg(View v) {
		// Same toggle, applied to the budget section.
		String tag = String.valueOf(v.getTag());
		ImageView img = (ImageView) v.findViewById(R.id.preview_budget_info_icon);
		if ("0".equals(tag)) {
			v.setTag("1");
			taoDetailContentBudgetMsgLl.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
		} else {
			v.setTag("0");
			taoDetailContentBudgetMsgLl.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		TravelPluginApp.getInstance().removeActivity(this);
	}

	/**
	 * 外出申请提交结果监听
	 */
	private class OfficeSubmitListener implements SubmitListener {
		@Override
		public void onFail(String msg) {
			// Builds a new local dialog for each failure; it is not stored in the
			// commitErrorDialog field.
			HintDialog commitErrorDialog = new HintDialog(PreviewNewActivity.this,
					R.style.OptionDialog);
			commitErrorDialog.setMsgText(msg);
			commitErrorDialog.show();
		}
		@Override
		public void onSuccess(String trNo) {
			// On success the service cache is cleared, the success screen opens with the returned
			// trNo, and clearAllData(false) runs.
			OutOfficeService.getInstance().clearCache();
			Intent intent = new Intent(getApplicationContext(), SubmitSuccessActivity.class);
			intent.putExtra("trNo",trNo);
			startActivity(intent);
			clearAllData(false);
		}
	}

	/** 外出申请的 ViewHolder */
	private class ViewHolder {
		/** Parents */
		private View parentView;
		/** 申请的类型View */
		private View typeGroup;
		/** 申请的内容 View */
		private View contentGroup;
		/** 图标UI */
		private ImageView iconView;
		/**
		 * Starts as "1", meaning the content counts as expanded, so the first click on the header
		 * collapses it.
		 */
		private String tag = "1";
	}

	/**
	 * 外出申请类型布局点击事件监听
	 */
	private View.OnClickListener controllClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer index set in previewOutOffice, and the size check ignores any
			// position with no holder.
			int position = (Integer) v.getTag();
			if (officeViews.size() > position) {
				ViewHolder holder = officeViews.get(position);
				if ("1".equals(holder.tag)) {
					holder.tag = "0";
					holder.contentGroup.setVisibility(View.GONE);
					holder.iconView.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
				} else {
					holder.tag = "1";
					holder.contentGroup.setVisibility(View.VISIBLE);
					holder.iconView.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
				}
			}
		}
	};
}
