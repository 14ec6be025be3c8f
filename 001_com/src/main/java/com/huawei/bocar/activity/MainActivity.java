/*
 * Drives the home screen: a draggable side menu with profile and settings rows, a grid of service
 * modules that depends on the current city, a pager of advertisement images, a card for the
 * passenger's newest order, and a list of project cars. onCreate builds the views, creates the
 * module entries, starts tracing and push, loads city, country and airport data, and fires the
 * network requests whose callbacks fill those areas; onResume refreshes the order card, the
 * pending-evaluation flag and the city. City changes arrive through onActivityResult or onChange,
 * and both end in setCityName, which rebuilds the module grid. An avatar change runs camera or
 * gallery, then crop, save and upload, chained through request codes 991, 992 and 993. The
 * language checkbox switches the resource locale and re-reads every visible string.
 */
package com.huawei.bocar.activity;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.huawei.bocar.AirportCodeWrapper;
import com.huawei.bocar.BaiduLocationWrapper;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.CountryWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.AdviseAdapter;
import com.huawei.bocar.adapter.ModuleAdapter;
import com.huawei.bocar.core.utils.IOUtil;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.AdvertisementIvModel;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.entity.ModuleEnum;
import com.huawei.bocar.entity.ModuleInfo;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.ProjectEntity;
import com.huawei.bocar.entity.WelcomeIvModel;
import com.huawei.bocar.param.OrderApplySearchParam;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.push.Utils;
import com.huawei.bocar.util.CacheDataUtil;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HeadImgManager;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.IRequestListener;
import com.huawei.bocar.util.ImageDownloader;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.MyUpgradeManager;
import com.huawei.bocar.util.OrderUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.UploadUtils;
import com.huawei.bocar.util.UrlUtil;
import com.huawei.bocar.view.DragLayout;
import com.huawei.bocar.view.MyViewPager;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;
import com.huawei.s00308600.asfactory.AARConfig;
import com.huawei.s00308600.asfactory.yytrace.SBDYYTraceApi;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the city listener, as the dialog context for MPDialogFactory, and as the item-click
 * handler for the module grid and the change handler for the language checkbox. Plain view clicks
 * registered with setOnClickListener(this) land in the overridden onClick, which hands unknown ids
 * to the superclass.
 */
public class MainActivity extends MyTitleProgressActivity implements
		CityWrapper.CityListener, IDialogContext, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Modules shown in the grid, in display order. onItemClick indexes this list by grid position,
	 * so it must stay the same list handed to moduleAdapter. Only addModuleByCity rebuilds it.
	 */
	private final ArrayList<ModuleInfo> moduleInfos = new ArrayList<ModuleInfo>();

	private DragLayout mDragLayout;
	private GridView moduleGv;
	private RelativeLayout commonRoutes_row;
	private RelativeLayout contact_row;
	private RelativeLayout about_row;
	private RelativeLayout feedback;
	private RelativeLayout help_row;
	private RelativeLayout login_off_row;
	private RelativeLayout rqcode_row;
	private MyViewPager adViewPager;

	private ModuleAdapter moduleAdapter;
	private String orderType;
	/**
	 * Latest order parsed from new_apply_detail.do. It is cleared on every onResume and reused by
	 * onCheckedChanged to repaint the order card in the new language.
	 */
	private OrderApply newlyOrder;
	private City city;
	private AdviseAdapter mAdviseAdapter;

	private ImageView newlyOrderTypeIv;
	private ImageView[] mImageViews = null;
	private ImageView mImageView;

	private TextView newlyOrderTypeTv;
	private TextView main_city_text;
	private TextView tv_language;
	private TextView tv_line;
	private TextView tv_contact;
	private TextView tv_rqcode;
	private TextView tv_feedback;
	private TextView tv_help;
	private TextView tv_about;
	private TextView tv_logoff;
	private TextView nameTv;
	private TextView phoneTv;
	private TextView orderStatusHintTv;
	private TextView dealwithPersonTv;
	private TextView dealwithPersonNewTv;
	private TextView orderGradeTv;
	private TextView orderStatusHintNewTv;
	private TextView tvProjectCar;
	
	private LinearLayout middleBar;
	private LinearLayout mainLeftLl;

	/**
	 * Order opened by tapping middleBar. It is set from newlyOrder whenever a response arrives,
	 * and the tap does nothing while it is null.
	 */
	private OrderApply apply;

	/**
	 * Time in ms of the last grid click that was acted on. It starts at 0, so the first click
	 * always passes the 1500 ms gate in onItemClick.
	 */
	private long modileItemClickTime;
	/**
	 * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
	 * exits the app.
	 */
	private long mExitTime;

	/**
	 * The live Configuration taken from getResources(). onCheckedChanged changes its locale and
	 * writes it back with updateConfiguration.
	 */
	private Configuration configuage;
	private MyUpgradeManager updateManager;
	/**
	 * Bottom-sheet avatar chooser built by showPopMenu. The camera, picture and cancel cases in
	 * onClick dismiss it.
	 */
	private Dialog dialog;
	private ImageView avatarIv;
	private TextView tvOrderNum;
	private ImageView setting_photo;
	private MPDialogFactory dialogFactory;
	private ModuleInfo ModuleHire;
	private ModuleInfo moduleOrders;
	private ModuleInfo moduleApprove;
	private ModuleInfo moduleBookCar;
	private ModuleInfo moduleAirport;
	private ModuleInfo moduleNightShuttle;
	private ModuleInfo moduleParking;
	private ModuleInfo moduleNetCar;
	private ModuleInfo moduleLife;
	private ModuleInfo moduleProject;
	/**
	 * Dialog from MyDialogUilt.FinishDialog that toBoEvaluated shows. onStop dismisses it and
	 * clears the field.
	 */
	private MyAlertDialog mdialog;
	private String workNo;
	/**
	 * Bitmap returned by the crop step. Besides being saved for upload, it is written by the
	 * upload success callback into the local image cache under the photo URL.
	 */
	private Bitmap photo;
	/**
	 * Parses the bounds of a welcome image's validity window, built as a day string plus a fixed
	 * time of day.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
	/**
	 * Shared decoder for genImage, because advertisement images arrive as Base64 text.
	 */
	private final BASE64Decoder base64De = new BASE64Decoder();
	/**
	 * Ad page views. The same list instance is given to mAdviseAdapter and to
	 * adviseChangeListener, so appending here grows both of them.
	 */
	private final List<View> advPics = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Offers the location settings dialog before the layout is set, whenever GPS is reported
		// off.
		openGps();
		setContentView(R.layout.bocar_main);
		// finish() only schedules the close, so the rest of onCreate still runs. The later getMode
		// check keeps push binding out of this same case.
		if(MyApplication.getMode()){
			finish();
		}
		// Views must exist before initData runs and before any async callback writes into them.
		initViews();
		// The callbacks of this request add pages through mAdviseAdapter, which getAdviseData
		// creates later in this method.
		getAdviseIvList();
		// Creates the ModuleInfo entries that addModuleByCity and onCheckedChanged rely on, so it
		// must run before the first setCityName.
		initData();
		initWXshare();
		// Tracing uses the stored work number as its entity name, or "default1" when none is
		// stored. startTrace is called before startGather.
		AARConfig
				.setEntityName(PreferencesWrapper.getInstance().getPreferenceStringValue("work_no", "default1"));
		SBDYYTraceApi.getInstance().startTrace(AARConfig.getBoocarServiceId(),
				AARConfig.getEntityName());
		SBDYYTraceApi.getInstance().startGather();

		if (!MyApplication.getMode()) {
			bindPush();
		}

		// Adds this activity as a city listener before loading starts, so a change reported during
		// loading can reach onChange. onDestroy removes it again.
		CityWrapper.getInstance().addListener(this);
		CityWrapper.getInstance().loadCity(null);
		CountryWrapper.getInstance().loadCountry(null);
		AirportCodeWrapper.getInstance().loadAirportCode(null);
		// 检查版本更新
		checkUpdate();
		// The welcome image, ad indicator and project car steps each fill their own area; the
		// network ones do so only when their response arrives.
		getFreshIvList();
		getAdviseData();
		getProjectCar();
	}

	@Override
	protected void initViews() {
		super.initViews();
		this.orderStatusHintNewTv = ((TextView) findViewById(R.id.orderStatusHintNewTv));
		this.dealwithPersonNewTv = ((TextView) findViewById(R.id.dealwithPersonNewTv));
		this.orderGradeTv = ((TextView) findViewById(R.id.orderGradeTv));
		this.tvOrderNum = ((TextView) findViewById(R.id.tvOrderNum));
		// Kept so the language switch can change the locale on this same Configuration object.
		this.configuage = this.getResources().getConfiguration();
		this.updateManager = MyUpgradeManager.getInstance(this);
		this.moduleAdapter = new ModuleAdapter(this.getApplicationContext());
		this.main_city_text = ((TextView) findViewById(R.id.main_city_text));
		// 底部gridView
		this.moduleGv = ((GridView) findViewById(R.id.moduleGv));
		// A transparent selector removes the default highlight on grid cells.
		this.moduleGv.setSelector(new ColorDrawable(0));
		this.moduleGv.setOnItemClickListener(this);

		this.mDragLayout = (DragLayout) findViewById(R.id.dragLayout);
		this.newlyOrderTypeIv = ((ImageView) findViewById(R.id.newlyOrderTypeIv));
		this.avatarIv = (ImageView) findViewById(R.id.avatarIv);
		this.setting_photo = (ImageView) findViewById(R.id.setting_photo);
		this.help_row = (RelativeLayout) findViewById(R.id.help_row);
		this.commonRoutes_row = (RelativeLayout) findViewById(R.id.commonRoutes_row);
		this.contact_row = (RelativeLayout) findViewById(R.id.contact_row);
		this.about_row = (RelativeLayout) findViewById(R.id.about_row);
		this.feedback = (RelativeLayout) findViewById(R.id.feedback);
		this.rqcode_row = (RelativeLayout) findViewById(R.id.rqcode_row);
		this.login_off_row = (RelativeLayout) findViewById(R.id.login_off_row);
		this.mainLeftLl = (LinearLayout) findViewById(R.id.mainLeftLl);
		this.nameTv = ((TextView) findViewById(R.id.nameTv));
		this.phoneTv = ((TextView) findViewById(R.id.phoneTv));
		this.tv_language = ((TextView) findViewById(R.id.tv_language));
		this.tv_line = ((TextView) findViewById(R.id.tv_line));
		this.tv_contact = ((TextView) findViewById(R.id.tv_contact));
		this.tv_rqcode = ((TextView) findViewById(R.id.tv_rqcode));
		this.tv_feedback = ((TextView) findViewById(R.id.tv_feedback));
		this.tv_help = ((TextView) findViewById(R.id.tv_help));
		this.tv_about = ((TextView) findViewById(R.id.tv_about));
		this.tv_logoff = ((TextView) findViewById(R.id.tv_logoff));
		this.middleBar = ((LinearLayout) findViewById(R.id.middleBar));
		this.orderStatusHintTv = ((TextView) findViewById(R.id.orderStatusHintTv));
		this.newlyOrderTypeTv = ((TextView) findViewById(R.id.newlyOrderTypeTv));
		this.dealwithPersonTv = ((TextView) findViewById(R.id.dealwithPersonTv));
		adViewPager = (MyViewPager) findViewById(R.id.adViewPager);

		// The listener is attached before setChecked, so setChecked calls onCheckedChanged
		// whenever it changes the box state. In a Chinese locale that call returns early, before
		// it touches the module fields that initData has not yet created.
		CheckBox languageCb = (CheckBox) this.findViewById(R.id.languageCb);
		languageCb.setOnCheckedChangeListener(this);

		// Checked means Chinese: the box is ticked when the app locale's country is CN or ZH.
		if (MyApplication.getInstance().getResources().getConfiguration().locale
				.getCountry().equals("CN")
				|| MyApplication.getInstance().getResources()
				.getConfiguration().locale.getCountry().equals("ZH")) {
			languageCb.setChecked(true);
		} else {
			languageCb.setChecked(false);
		}

		// Every one of these rows routes to onClick, which tells them apart by view id.
		this.setting_photo.setOnClickListener(this);
		this.phoneTv.setOnClickListener(this);
		this.commonRoutes_row.setOnClickListener(this);
		this.contact_row.setOnClickListener(this);
		this.about_row.setOnClickListener(this);
		this.feedback.setOnClickListener(this);
		this.login_off_row.setOnClickListener(this);
		this.rqcode_row.setOnClickListener(this);
		this.help_row.setOnClickListener(this);
		this.main_city_text.setOnClickListener(this);
		this.mainLeftLl.setOnClickListener(this);
		this.middleBar.setOnClickListener(this);

		mDragLayout.setDragListener(new DragLayout.DragListener() {

			@Override
			public void onOpen() {
			}

			@Override
			public void onClose() {
				// Closing the menu shakes the left button as a cue.
				mainLeftLl.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.shake));
			}

			@Override
			public void onDrag(float percent) {
				// Fades the left button as the menu opens. A percent of 0.25 gives alpha 0.75, and
				// a fully open menu gives 0.
				ViewHelper.setAlpha(mainLeftLl, 1 - percent);
			}
		});
		// 项目车
		projectLinearLayout = (LinearLayout) findViewById(R.id.ll_project_car);
		// Stays hidden until getProjectCar receives a page of projects.
		projectLinearLayout.setVisibility(View.GONE);
		projectListView = (ListView) findViewById(R.id.lv_project_car);
		projectListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						// Reads the adapter back from the list, because getProjectCar installs a
						// new ProjectAdapter on each response.
						ProjectAdapter adapter = (ProjectAdapter) projectListView
								.getAdapter();
						if (adapter != null) {
							ProjectEntity item = adapter.getItem(arg2);
							if (item != null) {
								Intent it = new Intent(MainActivity.this,
										ProjectCarActivity.class);
								// The whole ProjectEntity is passed as an extra, so it must be
								// Serializable or Parcelable for putExtra to accept it.
								it.putExtra("ProjectEntity", item);
								startActivity(it);
							}
						}
					}
				});
		findViewById(R.id.ll_project_car_order).setOnClickListener(this);

		tvProjectCarOrder = (TextView) findViewById(R.id.tv_project_name);

        //项目车入口
        tvProjectCar = (TextView) findViewById(R.id.tv_project_car);

	}

	private LinearLayout projectLinearLayout;
	private TextView tvProjectCarOrder;
	private ListView projectListView;

	/**
	 * Asks apply_myList.do for at most one of this passenger's orders with status F in the current
	 * CityId. One result stores the order in MyApplication.orderapply, sets isbStatusFinish and
	 * shows the finish dialog. An empty page clears the flag, and a null page leaves it as it was.
	 * mstartactivity reads the flag to block the booking modules.
	 */
	private void toBoEvaluated() {
		OrderApplySearchParam orderApplySearchParam = new OrderApplySearchParam();
		orderApplySearchParam.setWorkNo(MyApplication.getInstance()
				.getLoginPassenger().getWorkNo());
		orderApplySearchParam.setStatus("F");
		orderApplySearchParam.setCityId(CityId + "");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param",
				Common.writeValueAsString(orderApplySearchParam));
		// A size of 1 is enough, because only the existence of such an order and the first one are
		// used.
		param.put("size", "1");
		HttpUtils.getContentAsync(getApplication(),
				getUrl("app/passenger/apply_myList.do"), param,
				new RequestListener(this, false) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JsonParser<OrderApply> parser = new JsonParser<OrderApply>();
						Page<OrderApply> page = parser.parserPage(content,
								OrderApply[].class);
						if (page != null) {
							List<OrderApply> mlist = page.getContent();
							if (mlist.size() > 0) {
								MyApplication.orderapply = mlist.get(0);
								MyApplication.isbStatusFinish = true;
								mdialog = MyDialogUilt.FinishDialog(MainActivity.this);
							} else {
								MyApplication.isbStatusFinish = false;
							}
						}
					}
				});
	}

	/**
	 * Fills the profile texts and avatar images, then creates the module entries once. Their names
	 * are set again on a language change, and addModuleByCity decides which ones are shown.
	 */
	private void initData() {
		this.workNo = MyApplication.getInstance().getLoginPassenger()
				.getWorkNo();
		this.nameTv.setText(PreferencesWrapper.getInstance()
				.getPreferenceStringValue("name"));
		this.phoneTv.setText(getString(R.string.str_person_phone_update,
						PreferencesWrapper.getInstance().getPreferenceStringValue(
								"phone")));
		// The menu photo and the header avatar both load from the same URL, derived from the work
		// number.
		ImageDownloader.getInstance().download(
				MyApplication.getInstance().getPhotoUrl(workNo),
				this.setting_photo);
		ImageDownloader.getInstance().download(
				MyApplication.getInstance().getPhotoUrl(workNo), this.avatarIv);

		// Each ModuleInfo pairs a label, a type that onItemClick uses to choose its behaviour, the
		// activity to open, and an icon.
		this.moduleBookCar = new ModuleInfo(
				getString(R.string.str_order_tab_bocar), ModuleEnum.ModuleBook,
				WantOrderCarActivity.class, R.drawable.module_bookcar);
		this.moduleApprove = new ModuleInfo(
				getString(R.string.str_my_approve), ModuleEnum.ModuleApprove,
				ExamineAndApproveActivity.class, R.drawable.module_approve);
		this.moduleOrders = new ModuleInfo(
				getString(R.string.str_myorder_title), ModuleEnum.ModuleOrders,
				ApplyNewActivity.class, R.drawable.module_orders);
		this.moduleAirport = new ModuleInfo(
				getString(R.string.str_main_dropoff_pick),
				ModuleEnum.ModuleAirport, DropOffPickUpActivity.class,
				R.drawable.module_airport);
		this.moduleNightShuttle = new ModuleInfo(
				getString(R.string.str_order_tab_night),
				ModuleEnum.ModuleNightShuttle, NightBusActivity.class,
				R.drawable.module_night_shuttle);
		this.moduleParking = new ModuleInfo(
				getString(R.string.str_parking_fare), ModuleEnum.ModuleParking,
				ParkingFareActivity.class, R.drawable.module_parking);
		this.moduleLife = new ModuleInfo(getString(R.string.module_life),
				ModuleEnum.ModuleLife, BookingActivity.class,
				R.drawable.module_life);
		this.ModuleHire = new ModuleInfo(
				getString(R.string.main_menu_duration),
				ModuleEnum.ModuleHire, HireTimeActivity.class,
				R.drawable.module_hire);

		this.moduleNetCar = new ModuleInfo(getString(R.string.str_carpool_netcar),
				ModuleEnum.ModuleNetCar, SpecialCarActivity.class, R.drawable.module_netcar);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in onCreate, so the wrapper stops calling back into a destroyed
		// activity.
		CityWrapper.getInstance().removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks again for a pending F order each time the screen comes back.
		toBoEvaluated();
		// Cleared before the request, so a language switch during the request does not repaint the
		// card from an old order.
		this.newlyOrder = null;
		this.getNewlyOrder();
		StatService.onResume(this, "公务车首页", true);
		// Picks up a city chosen elsewhere; setCityName also rebuilds the grid.
		setCityName();
		// 更新手机号
		this.phoneTv.setText(getString(
						R.string.str_person_phone_update,
						PreferencesWrapper.getInstance().getPreferenceStringValue(
								"phone")));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps a dialog from showing over a stopped activity, and the field is
		// nulled so the dialog is not reused.
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.dismiss();
			mdialog = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "公务车首页", true);
	}

	private void bindPush() {
		// Marks push binding as not done, then starts the push service with the value
		// Utils.getMetaValue returns for "api_key".
		Utils.setBind(this, false);
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(getApplicationContext(), "api_key"));
		Log.e("推送", "bindPush");
	}

	@Override
	public void onClick(View v) {
		// The request codes used here come back to onActivityResult: 62 phone, 63 routes, 64
		// contacts, 1 city, 991 camera and 992 gallery.
		switch (v.getId()) {
			case R.id.setting_phone:
				/**
				 * 设置手机号
				 * */
				Intent phoneIntent = new Intent(this, PhoneActivity.class);
				this.startActivityForResult(phoneIntent, 62);
				break;
			case R.id.contact_row:
				Intent contact = new Intent(this, ContactsListActivity.class);
				this.startActivityForResult(contact, 64);
				break;
			case R.id.setting_photo:
				this.showPopMenu(this.setting_photo);
				break;
			case R.id.phoneTv:
				// 个人信息改手机号
				Intent upPhone = new Intent(this, PhoneActivity.class);
				upPhone.putExtra("username", PreferencesWrapper.getInstance()
						.getPreferenceStringValue("name"));
				this.startActivityForResult(upPhone, 62);
				break;
			case R.id.commonRoutes_row:
				// 常用路线
				Intent intent5 = new Intent(this, RoutesActivity.class);
				this.startActivityForResult(intent5, 63);
				break;
			case R.id.rqcode_row:
				/**
				 * 跳转二维码界面
				 * */
				Intent code = new Intent(this, CodeActivity.class);
				startActivity(code);
				break;
			case R.id.feedback:
				/**
				 * 意见反馈
				 * */
				Intent intent2 = new Intent(this, FeedbackActivity.class);
				startActivity(intent2);
				break;
			case R.id.help_row:
				/**
				 * 问题帮助
				 * */
				Intent questionIt = new Intent(this,
						QuestionAndHelpActivity.class);
				questionIt.putExtra("chCloud", "1");
				startActivity(questionIt);
				break;
			case R.id.about_row:
				/**
				 * 关于
				 * */
				Intent aboutIt = new Intent(this, AboutActivity.class);
				startActivity(aboutIt);
				break;
			case R.id.login_off_row:
				// Only the positive button logs out. It clears the session, opens the login
				// screen, finishes this activity and every tracked one, then records the event.
				new MyAlertDialog(this, R.string.ask_exit,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								if (i == DialogInterface.BUTTON_POSITIVE) {
									MyApplication.getInstance().logout();
									startActivity(new Intent(MainActivity.this,
											LoginMjetActivity.class));
									MainActivity.this.finish();
									MyApplication.getInstance()
											.finishActivitys();
									StatService
											.onEvent(MainActivity.this,
													"80000017",
													"注销", true);
								}
							}

						}).show();
				break;
			case R.id.mainLeftLl:
				// Toggles the side menu. Any status other than Close or Open leaves the menu as it
				// is.
				if (mDragLayout.status.equals(DragLayout.Status.Close)) {
					mDragLayout.open();
				} else if (mDragLayout.status.equals(DragLayout.Status.Open)) {
					mDragLayout.close();
				}
				break;
			case R.id.main_city_text:
				/**
				 * 选择城市
				 * */
				Intent selectCity = new Intent(this, CityActivity.class);
				startActivityForResult(selectCity, 1);
				break;
			case R.id.middleBar:
				// Nothing opens until getNewlyOrder has stored an order in apply. The detail
				// screen also receives newOrder set to 1.
				if (apply != null) {
					Intent it = new Intent(this, ApplyDetailBaseActivity.class);
					it.putExtra("OrderApply", apply);
					it.putExtra("newOrder", 1);
					startActivity(it);
				}
				break;
			case R.id.ll_project_car_order:
				startActivity(new Intent(this, ProjectOrderActivity.class));
				break;
			case R.id.camera_button:
				/**
				 * 拍照设置头像
				 * */
				Uri imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "bocar_camera.jpg"));// 开启相机
				// The camera writes the full photo to bocar_camera.jpg on external storage. Case
				// 991 in onActivityResult rebuilds the same Uri to crop it, so both file names
				// must match.
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, 991);
				// The chooser closes after launching, so it is not left behind the camera screen.
				if (this.dialog != null && this.dialog.isShowing()) {
					this.dialog.dismiss();
				}
				break;
			case R.id.picture_button:
				/**
				 * 从本地选择头像
				 * */
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intentFromGallery, 992);
				if (this.dialog != null && this.dialog.isShowing()) {
					this.dialog.dismiss();
				}
				break;
			case R.id.cancel_button:
				// Only reachable from the chooser's cancel button, so showPopMenu has already set
				// dialog.
				this.dialog.dismiss();
				break;
			default:
				// Ids not handled here fall back to the superclass click handler.
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The city picker answers with result code 1, not RESULT_OK. Only a city whose id differs
		// from the current one has any effect.
		if (requestCode == 1
				&& resultCode == 1) {
			City mcity = CityWrapper.getInstance().getCurCity();
			if (mcity != null
					&& (city == null || !mcity.getId().equals(city.getId()))) {
				// A city flagged "1" in switchToIadmin gets the no-service notice and the method
				// returns, so the shown name and grid stay on the old city.
				if ("1".equals(mcity.getSwitchToIadmin())) {
					Common.changeInUrsePhone(this,
							getString(R.string.curcity_noservice), false);
					return;
				} else {
					Log.i("lolin", "1");
					// Otherwise the user is told that the contact phone changes, and setCityName
					// adopts the new city.
					Common.changeInUrsePhone(this,
							getString(R.string.tip_urse_phone_change), true);
					setCityName();
				}
			}
		}

		switch (requestCode) {
			case 62:
				// 我的资料-修改手机号
				if (resultCode == RESULT_OK) {
					// After PhoneActivity returns OK, the phone number is read from the login
					// passenger rather than from the result intent.
					String phone = MyApplication.getInstance()
							.getLoginPassenger().getPhone();
					this.phoneTv.setText(getString(R.string.str_person_phone_update,phone));
				}
				break;
			case 991:
				// On RESULT_OK the captured file goes to cropping. Otherwise updateSettingActivity
				// gets null, and whether it uploads anything then depends on Common.isNull.
				if (resultCode == RESULT_OK) {
					Uri imageUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "bocar_camera.jpg"));
					startPhotoZoom(imageUri);
				} else {
					// 执行一次更新头像操作
					this.updateSettingActivity(null);
				}
				break;
			case 992:
				// Gallery picks are cropped only when the result carries a data Uri. A cancelled
				// pick returns a null intent and is ignored.
				if (intent != null) {
					Uri uri = intent.getData();
					if (uri != null) {
						startPhotoZoom(uri);
					}
				}
				break;
			case 993:
				// 设置头像
				if (resultCode == RESULT_OK && intent != null) {
					// The crop step was asked for return-data, so the 130x130 bitmap comes back in
					// the "data" extra and not as a file.
					this.photo = (Bitmap) intent.getExtras()
							.getParcelable("data");
					if (this.photo != null) {
						// Saved to the path HeadImgManager gives for this work number.
						// uploadHeadImg reads that same path, so the save must succeed before an
						// upload is attempted.
						String strSavePath = HeadImgManager.getImgSavePath(workNo,
								"jpg");
						if (HeadImgManager.saveMyBitmap(this.photo, strSavePath)) {
							this.updateSettingActivity(strSavePath);
						} else {
							toast(R.string.mrcar_tip_copy_failed);
						}
					} else {
						toast(R.string.mrcar_tip_read_failed);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void startPhotoZoom(Uri uri) {
		// Uses the platform crop action. An aspect of 1:1 and an output of 130x130 give a square
		// avatar, and return-data sends the bitmap back in the result intent under request 993.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);// 裁剪框比例
		intent.putExtra("outputX", 130);// 输出图片大小
		intent.putExtra("outputY", 130);// 输出图片大小
		intent.putExtra("return-data", true);
		this.startActivityForResult(intent, 993);
	}

	/**
	 * 获取头像成功以后，执行头像上传工作
	 */
	private void updateSettingActivity(String strFilePath) {
		// The failure toast shows when uploadHeadImg returns false before any request is sent,
		// because of a read error or oversize content. Once it returns true, the listener reports
		// the outcome. On success the cropped bitmap is written into the image cache for the photo
		// URL, and both avatar views reload from it.
		if (!Common.isNull(strFilePath)
				&& !uploadHeadImg(this.getApplicationContext(), workNo,
				new RequestListener(getApplicationContext(), true) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						toast(R.string.img_upload_success);
						ImageDownloader.saveMyBitmap(photo, MyApplication
								.getInstance().getPhotoUrl(workNo));
						ImageDownloader.getInstance().download(
								MyApplication.getInstance().getPhotoUrl(
										workNo), setting_photo);
						ImageDownloader.getInstance().download(
								MyApplication.getInstance().getPhotoUrl(
										workNo), avatarIv);
					}

					@Override
					public void onError(String error) {
						super.onError(error);
						toast(R.string.img_upload_failed);
					}

				})) {
			toast(R.string.img_upload_failed);
		}
	}

	/**
	 * 头像上传
	 */
	private static boolean uploadHeadImg(Context context, String workno,
										 IRequestListener listener) {
		// Reads the saved head image, Base64-encodes it and posts workNo, filename and content to
		// upload_photo.do. It returns true only when the request was handed to UploadUtils; any
		// exception while reading is logged and false is returned.
		String headImgPath = HeadImgManager.getImgSavePath(workno, "jpg");
		File file = new File(headImgPath);
		String url = UrlUtil.HTTP_URL + "app/passenger/upload_photo.do";
		String fileName = file.getName();
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			int length;
			// For a freshly opened local file, available() gives its remaining length, which sizes
			// the buffer for the single read.
			length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			BASE64Encoder encoder = new BASE64Encoder();
			String content = encoder.encode(buffer);
			// The limit is 2 * 1024 * 1024 = 2,097,152 Base64 characters. Base64 writes 4
			// characters per 3 bytes, so files larger than about 1,572,864 bytes are rejected with
			// false, and the caller shows the failure toast.
			if (content.length() > 2 * 1024 * 1024) {
				return false;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("workNo", workno);
			map.put("filename", fileName);
			map.put("content", content);
			UploadUtils.uploadContentAsync(context, url, map, listener);
			return true;
		} catch (Exception e) {
			if(!TextUtils.isEmpty(e.getMessage())){
				MyLog.i("Exception",e.getMessage());
			}
			Log.i("PhoneActivity", "upload exception:" + e.toString());
		} finally {
			// Runs on every path, including the early return for oversize content.
			IOUtil.close(fin);
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Exit needs two back presses within 2000 ms. Because mExitTime starts at 0, the first
		// press shows the hint and stores its time t. A second press at t+1500 gives a difference
		// of 1500, which is not above 2000, so the app exits; a press at t+2500 shows the hint
		// again instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open menu consumes the back press by closing.
			if (mDragLayout.status == DragLayout.Status.Open) {
				mDragLayout.close(true);
			} else if (System.currentTimeMillis() - mExitTime > 2000) {
				toast(R.string.re_exit);
				mExitTime = System.currentTimeMillis();
			} else {
				// Tracked activities are finished and location is stopped before System.exit ends
				// the process.
				MyApplication.getInstance().finishActivitys();
				BaiduLocationWrapper.getInstance().stopLocation();
				StatService.onEvent(this, "80000017", "注销", true);
				System.exit(0);
			}
		} else {
			// Other keys keep the default handling, while back presses always report that they
			// were handled.
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	private void setCityName() {
		Log.i("lolin", "setCityName");

		City mcity = CityWrapper.getInstance().getCurCity();

		if (mcity == null || city == null || mcity.getId() == null
				|| city.getId() != null
				|| !mcity.getId().equals(city.getId())) {
			// Takes the wrapper's current city. If one is set, it records the city's id in CityId,
			// shows the name in the current language and rebuilds the module grid.
			city = CityWrapper.getInstance().getCurCity();

			if (city != null) {
				String cityName;
				// toBoEvaluated sends CityId as its city filter.
				CityId = city.getId();

				cityName = Common.getLocaleString(city.getNameCn(),
						city.getNameEn());
				this.main_city_text.setText(cityName);
				this.addModuleByCity();
			}
		}
	}

	private void addModuleByCity() {
		// Rebuilds from scratch, so switching cities drops modules the new city lacks. Book car
		// always comes first; then the optional airport, night shuttle, net car, life, hire and
		// parking modules; and orders and approval always come last. A city that flags only
		// airport and parking with "1" gives BookCar, Airport, Parking, Orders, Approve.
		this.moduleInfos.clear();
		this.moduleInfos.add(this.moduleBookCar);
		// Reads the current city again. With no city set, only the three fixed modules appear.
		this.city = CityWrapper.getInstance().getCurCity();

		if (city != null) {
			if (!TextUtils.isEmpty(city.getAirportAvailable())
					&& city.getAirportAvailable().equals("1")) {
				this.moduleInfos.add(this.moduleInfos.size(), this.moduleAirport);
			}

			if (!TextUtils.isEmpty(city.getIsOpenLine())
					&& city.getIsOpenLine().equals("1")) {
				this.moduleInfos.add(this.moduleInfos.size(),
						this.moduleNightShuttle);
			}

			if (!TextUtils.isEmpty(city.getIsMonetCar())
					&& city.getIsMonetCar().equals("1")) {
				this.moduleInfos.add(this.moduleInfos.size(),
						this.moduleNetCar);
			}

			// The life and parking flags compare case-insensitively, while the other flags need
			// exactly "1".
			if (!TextUtils.isEmpty(city.getIsLifeCar())
					&& "1".equalsIgnoreCase(city.getIsLifeCar())) {
				this.moduleInfos.add(this.moduleLife);
			}

			if (!TextUtils.isEmpty(city.getIsOpenHireTime())
					&& city.getIsOpenHireTime().equals("1")) {
				this.moduleInfos.add(this.moduleInfos.size(),
						this.ModuleHire);
			}

			if (!TextUtils.isEmpty(city.getIsOpenParking())
					&& city.getIsOpenParking().equalsIgnoreCase("1")) {
				this.moduleInfos.add(this.moduleInfos.size(),
						this.moduleParking);
			}
		}

		this.moduleInfos.add(this.moduleOrders);
		this.moduleInfos.add(this.moduleApprove);
		// Setting the adapter again after the new data makes the grid redraw with the new item
		// count.
		this.moduleAdapter.setModuleData(this.moduleInfos);
		this.moduleGv.setAdapter(this.moduleAdapter);
	}

	private void checkUpdate() {
		// Hands the version check to the MyUpgradeManager created in initViews.
		this.updateManager.checkUpgradeVersion();
	}

	/**
	 * 显示弹出菜单
	 */
	private void showPopMenu(View setting_photo) {
		// Hides the soft keyboard first, so it does not cover the sheet.
		this.collapseSoftInputMethod(setting_photo);
		View view = View.inflate(getApplicationContext(),
				R.layout.camera_popup_menu, null);
		Button cameraBt = (Button) view.findViewById(R.id.camera_button);
		Button pictureBt = (Button) view.findViewById(R.id.picture_button);
		Button cancelBt = (Button) view.findViewById(R.id.cancel_button);
		// The three buttons share this activity's onClick, which tells them apart by id.
		cameraBt.setOnClickListener(this);
		pictureBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
		this.dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		// Tapping the sheet's background, rather than a button, closes it.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MainActivity.this.dialog != null
						&& MainActivity.this.dialog.isShowing()) {
					MainActivity.this.dialog.dismiss();
				}
			}
		});
		WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display mDisplay = mWindowManager.getDefaultDisplay();
		mDisplay.getMetrics(dm);
		// A minimum width equal to the screen width, bottom-start gravity and zero offsets make
		// the dialog a full-width sheet along the bottom edge.
		view.setMinimumWidth(dm.widthPixels);
		Window dialogWindow = this.dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.START);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		this.dialog.setContentView(view);
		this.dialog.show();
	}

	@Override
	public void onChange() {
		// Posts to the UI thread because both the notice and setCityName touch views.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i("lolin", "3");

				City mcity = CityWrapper.getInstance().getCurCity();
				// Applies the same rule as onActivityResult: a city flagged "1" gets the
				// no-service notice instead of being adopted.
				if (mcity != null && "1".equals(mcity.getSwitchToIadmin())) {
					Common.changeInUrsePhone(MainActivity.this,
							getString(R.string.curcity_noservice), false);
				} else {
					MainActivity.this.setCityName();
				}
			}
		});
	}

	public MPDialogFactory getDialogFactory() {
		// Created lazily on the first request and reused afterwards.
		if (this.dialogFactory == null) {
			this.dialogFactory = new MPDialogFactory();
		}
		return this.dialogFactory;
	}

	private void initWXshare() {
		String APP_ID = "YOUR_WX_APP_ID";
		// Registers the app id with the share API so later share calls can use it; the API object
		// itself is not kept.
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
	}

	private void getFreshIvList() {
		HashMap<String, String> param = new HashMap<String, String>();
		// Type 0 asks for the welcome image list, while getAdviseIvList sends type 1 for ads.
		param.put("type", "0");
		HttpUtils.getContentAsync(getApplication(),
				getUrl("app/passenger/find_welcome_image_list.do"), param,
				new RequestListener(this, false) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JsonParser<WelcomeIvModel> parser = new JsonParser<WelcomeIvModel>();
						List<WelcomeIvModel> welcomeIvModels = parser.parserList(
								content, WelcomeIvModel[].class);
						if (welcomeIvModels != null && welcomeIvModels.size() > 0) {
							for (WelcomeIvModel welcomeIvModel : welcomeIvModels) {
								try {
									// 选出有效期包含当前时间的欢迎图
									Date currentDate = new Date();
									// Both dates need at least 10 characters, because only the
									// first ten, the yyyy-MM-dd part, are used. Shorter or empty
									// values skip that model.
									if (!TextUtils.isEmpty(welcomeIvModel
											.getStartDate())
											&& !TextUtils
											.isEmpty(welcomeIvModel.getEndDate())
											&& welcomeIvModel.getStartDate()
											.length() >= 10
											&& welcomeIvModel.getEndDate()
											.length() >= 10) {
										String start = welcomeIvModel.getStartDate()
												.substring(0, 10);
										String end = welcomeIvModel.getEndDate()
												.substring(0, 10);
										// A model is current when now lies between its start day
										// at 00:00:00 and its end day at 23:59:59, both inclusive,
										// so start and end on the same day cover that whole day.
										// The first match is fetched and the loop stops; a
										// ParseException only skips that one model.
										if (currentDate.compareTo(sdf
												.parse(start + " 00:00:00")) >= 0
												&& currentDate
												.compareTo(sdf.parse(end
														+ " 23:59:59")) <= 0) {
											getFreshTargetIv(welcomeIvModel.getId());
											// 退出循环
											break;
										}
									}

								} catch (ParseException e) {
									if(!TextUtils.isEmpty(e.getMessage())){
										MyLog.i("Exception",e.getMessage());
									}

								}
							}
						}
					}

				});
	}

	private void getFreshTargetIv(int ivId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", "" + ivId);
		HttpUtils.getContentAsync(getApplication(),
				getUrl("app/passenger/find_welcome_image.do"), param,
				new RequestListener(this, false) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JsonParser<WelcomeIvModel> parser = new JsonParser<WelcomeIvModel>();
						// Fetches the full image record by id and stores it as JSON under
						// WelcomeIvModel, with its id under welcomePageId. Any exception while
						// storing is logged and otherwise ignored.
						final WelcomeIvModel mwelcomeIv = parser.parserEntity(
								content, WelcomeIvModel.class);

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									PreferencesWrapper.getInstance()
											.setPreferenceStringValue(
													"WelcomeIvModel",
													Common.writeValueAsString(mwelcomeIv));
									PreferencesWrapper.getInstance()
											.setPreferenceIntegerValue(
													"welcomePageId",
													mwelcomeIv.getId());
								} catch (Exception e) {
									if(!TextUtils.isEmpty(e.getMessage())){
										MyLog.i("Exception",e.getMessage());
									}

								}
							}
						});
					}
				});
	}

	/**
	 * Compares the server's ad list with two local stores: the preference AdvertisementIvModel,
	 * which holds the last metadata list, and the cache localAdvertisementData, which holds
	 * downloaded image records with their Base64 content. Unchanged ads with cached content become
	 * pages at once, while new, changed or uncached ads go to downloadImg. The new metadata list
	 * then replaces the stored one.
	 */
	private void getAdviseIvList() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", "1");
		HttpUtils.getContentAsync(getApplication(), getUrl("app/passenger/find_welcome_image_list.do"), param,
				new RequestListener(this, false) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						//需要下载的广告
						List<AdvertisementIvModel> needDownloadWithID = new ArrayList<AdvertisementIvModel>();
						//本地缓存
						Map<String, String> oldDetailMap = new HashMap<String, String>();
						// 获取本地缓存的当前版本信息(包含内容)
						List<WelcomeIvModel> oldAdList = new CacheDataUtil<WelcomeIvModel>()
								.getList("localAdvertisementData", WelcomeIvModel[].class);
						// Indexes cached image content by id as text, so it can be matched against
						// metadata ids.
						if (oldAdList != null && oldAdList.size() > 0) {
							for (WelcomeIvModel welcomeIvModel : oldAdList) {
								//把本地图片的id和内容存放在MAP中
								oldDetailMap.put(String.valueOf(welcomeIvModel.getId()), welcomeIvModel.getContent());
							}
						}
						// 目前的基本信息，判断是否需要刷新
						String oldAdContent = PreferencesWrapper.getInstance().getPreferenceStringValue("AdvertisementIvModel");
						// 最新升级实体
						List<AdvertisementIvModel> newAdvertisements = new JsonParser<AdvertisementIvModel>()
								.parserList(content, AdvertisementIvModel[].class);
						// Without stored metadata, every ad counts as new and is downloaded.
						if (!TextUtils.isEmpty(oldAdContent)) {
							Map<String, AdvertisementIvModel> oldMap = new HashMap<String, AdvertisementIvModel>();
							// 解析原基本资料
							List<AdvertisementIvModel> oldAdvertisements = new JsonParser<AdvertisementIvModel>()
									.parserListWithoutResult(oldAdContent, AdvertisementIvModel[].class);
							if (oldAdvertisements != null) {
								// 以主键为索引存入Map
								for (int i = 0; i < oldAdvertisements.size(); i++) {
									AdvertisementIvModel model = oldAdvertisements
											.get(i);
									// Keyed by id as text, so lookups for the new list use the
									// same form.
									oldMap.put(String.valueOf(model.getId()),
											model);
								}
								// 判断是否有更新版本
								if (newAdvertisements != null
										&& newAdvertisements.size() > 0) {
									for (int i = 0; i < newAdvertisements.size(); i++) {
										AdvertisementIvModel newModel = newAdvertisements
												.get(i);
										// Example: ad 7, stored with one updated value and
										// arriving with another, is downloaded again. If it
										// arrives with the same value and there is cached content
										// under "7", it is shown straight from the cache.
										AdvertisementIvModel oldModel = oldMap
												.get(String.valueOf(newModel
														.getId()));
										// 本地无记录或更新时间不一致时进行下载
										if (oldModel == null
												|| !String.valueOf(
												oldModel.getUpdated())
												.equalsIgnoreCase(
														String.valueOf(newModel
																.getUpdated()))) {
											//请求网络下来的图片下载
											needDownloadWithID.add(newModel);
										} else {
											//需要加载的图片
											String cacheImage = oldDetailMap
													.get(String
															.valueOf(newModel
																	.getId()));
											// A record that matches but has no cached content is
											// downloaded again in this pass.
											if (cacheImage != null) {
												// Each page added here also records its URL and
												// refreshes the dots, keeping advPics, the adapter's
												// URLs and the dot count the same length.
												ImageView img = genImage(cacheImage);
												if (img != null) {
													advPics.add(img);
													//将图片的Url放在List集合中
													mAdviseAdapter.addUrl(newModel.getUrl());
													mAdviseAdapter.notifyDataSetChanged();
													setADPoint(mAdviseAdapter.getCount());
												}
											} else {
												needDownloadWithID.add(newModel);
											}
										}
									}
								}
			
								if (!needDownloadWithID.isEmpty()) {
									downloadImg(needDownloadWithID);
								}
							}
						} else {
							// Runs only when parsing produced a list; the stored metadata is
							// overwritten below either way.
							if (newAdvertisements != null) {
								needDownloadWithID = newAdvertisements;
								downloadImg(needDownloadWithID);
							}
						}
						// 缓存咨询信息
						PreferencesWrapper.getInstance().setPreferenceStringValue("AdvertisementIvModel",Common.writeValueAsString(newAdvertisements));
					}
				});
	}

	private void downloadImg(List<AdvertisementIvModel> needDownloadList) {
		// Sends one request per ad. Responses may arrive in any order, so pages are appended in
		// arrival order rather than list order.
		for (final AdvertisementIvModel doloadId : needDownloadList) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("id", "" + doloadId.getId());
			HttpUtils.getContentAsync(
					getApplication(),
					getUrl("app/passenger/find_welcome_image.do"),
					param,
					new RequestListener(this, false) {

						@Override
						public void onSuccess(String content) {
							JsonParser<WelcomeIvModel> parserImg = new JsonParser<WelcomeIvModel>();
							WelcomeIvModel adImg = parserImg.parserEntity(
									content, WelcomeIvModel.class);
							// Records without content are neither shown nor cached, so the next
							// list refresh finds no cached content for them and asks for them
							// again.
							if (adImg != null
									&& !TextUtils.isEmpty(adImg.getContent())) {
								// 缓存数据内容
								AdvertisementIvModel ad = new AdvertisementIvModel();
								ad.setUrl(doloadId.getUrl());
								ad.setContent(adImg.getContent());
								// 根据数据内容生成图片
								ImageView adImageView = genImage(adImg
										.getContent());
								if (adImageView != null) {
									advPics.add(adImageView);
									// 将图片的Url放在List集合中
									mAdviseAdapter.addUrl(doloadId.getUrl());
									mAdviseAdapter.notifyDataSetChanged();
									setADPoint(mAdviseAdapter.getCount());
									// 将图片缓存机制临时维护
									List<WelcomeIvModel> adList = new CacheDataUtil<WelcomeIvModel>()
											.getList("localAdvertisementData",
													WelcomeIvModel[].class);
									// Replaces any cached record with the same id, then saves the
									// whole list back, so the cache holds one record per id.
									for (WelcomeIvModel welcomeIvModel : adList) {
										if (welcomeIvModel.getId() == adImg
												.getId()) {
											// The break right after remove ends the loop before
											// the for-each iterator would touch the modified list.
											adList.remove(welcomeIvModel);
											break;
										}
									}
									adList.add(adImg);
									new CacheDataUtil<WelcomeIvModel>().save(
											"localAdvertisementData", adList);
								}
							}
						}
					});
		}
	}

	private ImageView genImage(String imageContent) {
		try {
			// Returns null only when decodeBuffer throws. If BitmapFactory cannot decode the bytes
			// it returns null, and the view is built with no image.
			byte[] buffer = base64De.decodeBuffer(imageContent);
			if (buffer != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
						buffer.length);
				ImageView view = new ImageView(this);
				// Full width and a fixed height of 200 px, cropped to fill.
				FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, 200);
				view.setLayoutParams(mParams);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setImageBitmap(bitmap);
				return view;
			}
		} catch (IOException e) {
			if(!TextUtils.isEmpty(e.getMessage())){
				MyLog.i("Exception",e.getMessage());
			}

		}
		return null;
	}

	private void getAdviseData() {
		// Builds one dot for each page currently in advPics, with the first one focused, then
		// creates the adapter over advPics and the page listener. Pages added later redraw the
		// dots through setADPoint.
		ViewGroup group = (ViewGroup) this.findViewById(R.id.pointGroup);

		this.mImageViews = new ImageView[this.advPics.size()];

		// Dots are 13x13 px with 5 px side margins and a 1 px bottom margin; setADPoint uses the
		// same values.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				13, 13);
		layoutParams.setMargins(5, 0, 5, 1);

		for (int i = 0; i < this.advPics.size(); i++) {
			this.mImageView = new ImageView(this);
			this.mImageView.setLayoutParams(layoutParams);
			this.mImageViews[i] = this.mImageView;

			if (i == 0) {
				this.mImageViews[i]
						.setBackgroundResource(R.drawable.point_focused);
			} else {
				this.mImageViews[i]
						.setBackgroundResource(R.drawable.point_normal);
			}
			group.addView(this.mImageViews[i]);
		}
		// 创建适配器
		this.mAdviseAdapter = new AdviseAdapter(getApplication());
		this.mAdviseAdapter.setData(this.advPics);
		this.adViewPager.setAdapter(this.mAdviseAdapter);
		this.adViewPager.setOnPageChangeListener(new adviseChangeListener(
				this.advPics));
	}

	private void setADPoint(int point) {
		ViewGroup group = (ViewGroup) this.findViewById(R.id.pointGroup);
		// Clears the old dots first. A point value of 3 gives three dots with the first focused,
		// and mImageViews is replaced so the page listener indexes the new dots.
		group.removeAllViews();
		this.mImageViews = new ImageView[point];

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				13, 13);
		layoutParams.setMargins(5, 0, 5, 1);

		for (int i = 0; i < point; i++) {
			this.mImageView = new ImageView(this);
			this.mImageView.setLayoutParams(layoutParams);
			this.mImageViews[i] = this.mImageView;

			if (i == 0) {
				this.mImageViews[i]
						.setBackgroundResource(R.drawable.point_focused);
			} else {
				this.mImageViews[i]
						.setBackgroundResource(R.drawable.point_normal);
			}
			group.addView(this.mImageViews[i]);
		}
	}

	/**
	 * Fetches the passenger's newest order and repaints the order card. Status N splits on
	 * approvalStatus: 0 is awaiting approval, 2 is approval rejected, and anything else is waiting
	 * for a car, which shows the apply number. B shows the back reason; A, F and D show the first
	 * driver, car and grade; S and K show the first driver's name. Other statuses keep only the
	 * common setup, and a null order or an error shows the no-order text.
	 */
	private void getNewlyOrder() {
		HttpUtils.getContentAsync(getApplication(),
				getUrl("app/passenger/new_apply_detail.do"),
				new RequestListener(this, false) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JsonParser<OrderApply> parser = new JsonParser<OrderApply>();
						MainActivity.this.newlyOrder = parser.parserEntity(content,
								OrderApply.class);
						// apply mirrors newlyOrder, so middleBar opens the same order; it becomes
						// null when no order is returned.
						apply = MainActivity.this.newlyOrder;
						if (MainActivity.this.newlyOrder != null) {
							MyApplication.tempData = MainActivity.this.newlyOrder;
							String status = MainActivity.this.newlyOrder.getStatus();
							MainActivity.this.orderType = OrderUtil
									.getOrderStatusDisplay(MainActivity.this,
											MainActivity.this.newlyOrder);
							// Resets to the plain layout first; only the A/F/D branch shows the
							// grade row and the second person text.
							orderGradeTv.setVisibility(View.GONE);
							dealwithPersonNewTv.setVisibility(View.GONE);
							orderStatusHintNewTv.setVisibility(View.GONE);
							dealwithPersonTv.setVisibility(View.VISIBLE);
							orderStatusHintTv.setVisibility(View.VISIBLE);
							newlyOrderTypeTv.setText(MainActivity.this.orderType);
							if ("N".equals(status)) {
								if (!TextUtils.isEmpty(newlyOrder
										.getApprovalStatus())
										&& newlyOrder.getApprovalStatus().equals(
										"0")) {
									// 待审批
									newlyOrderTypeTv.setTextColor(getResources()
											.getColor(R.color.color_323232));
									tvOrderNum.setVisibility(View.GONE);
									orderStatusHintTv.setVisibility(View.VISIBLE);
									dealwithPersonTv.setVisibility(View.VISIBLE);
									orderStatusHintTv
											.setText(getString(R.string.order_dealman));
									newlyOrderTypeIv
											.setBackgroundResource(R.drawable.newly_order_type_finished);
									newlyOrderTypeTv.setText(getResources()
											.getString(
													R.string.str_apply_status_new_approve));
									if (!TextUtils.isEmpty(newlyOrder
											.getApprovalName())) {
										dealwithPersonTv.setText(newlyOrder
												.getApprovalName());
									}
								} else if (!TextUtils.isEmpty(newlyOrder
										.getApprovalStatus())
										&& newlyOrder.getApprovalStatus().equals(
										"2")) {
									// 审批拒绝
									newlyOrderTypeTv.setTextColor(getResources()
											.getColor(R.color.color_323232));
									tvOrderNum.setVisibility(View.GONE);
									orderStatusHintTv.setVisibility(View.VISIBLE);
									dealwithPersonTv.setVisibility(View.VISIBLE);
									newlyOrderTypeIv
											.setBackgroundResource(R.drawable.newly_order_type_finished);
									orderStatusHintTv
											.setText(getString(R.string.turn_down_reason)+":");
									newlyOrderTypeTv.setText(getResources()
											.getString(
													R.string.str_order_state_approve_back));
									if (newlyOrder.getApprovalRemark() != null
											&& newlyOrder.getApprovalRemark().length() > 0) {
										dealwithPersonTv.setText(newlyOrder
												.getApprovalRemark());
									} else {
										dealwithPersonTv
												.setText(getString(R.string.str_order_state_back_no_data));
									}
								} else {
									// 待分配
									orderStatusHintTv.setVisibility(View.GONE);
									dealwithPersonTv.setVisibility(View.GONE);
									tvOrderNum.setVisibility(View.VISIBLE);
									if (!TextUtils.isEmpty(newlyOrder
											.getApplyNumber())) {
										// With an apply number, the order code label is followed
										// by that number; without one, the label alone is shown.
										tvOrderNum
												.setText(getString(R.string.order_title_ordercode)
														+ newlyOrder.getApplyNumber());
									} else {
										tvOrderNum
												.setText(getString(R.string.order_title_ordercode));
									}

									newlyOrderTypeTv.setTextColor(getResources()
											.getColor(R.color.white));
									newlyOrderTypeIv
											.setBackgroundResource(R.drawable.allot_car);
								}
							} else if ("B".equals(status)) {
								// 已拒单
								newlyOrderTypeTv.setTextColor(getResources()
										.getColor(R.color.color_323232));
								tvOrderNum.setVisibility(View.GONE);
								orderStatusHintTv.setVisibility(View.VISIBLE);
								dealwithPersonTv.setVisibility(View.VISIBLE);
								newlyOrderTypeIv
										.setBackgroundResource(R.drawable.newly_order_type_finished);
								if (!TextUtils.isEmpty(newlyOrder.getBackReason())) {
									orderStatusHintTv
											.setText(getString(R.string.turn_down_reason));
									dealwithPersonTv.setText(newlyOrder.getBackReason());
								}

							} else if ("A".equals(status) || "F".equals(status) || "D".equals(status)) {
								// 待完成
								newlyOrderTypeTv.setTextColor(getResources()
										.getColor(R.color.color_323232));
								tvOrderNum.setVisibility(View.GONE);
								orderStatusHintTv.setVisibility(View.VISIBLE);
								dealwithPersonTv.setVisibility(View.VISIBLE);
								newlyOrderTypeIv
										.setBackgroundResource(R.drawable.newly_order_type_finished);
								List<OrderAllot> list = MainActivity.this.newlyOrder
										.getAllots();
								// Null odometers on every allotment are replaced with 0.0, which
								// changes the shared order object in place.
								for (int i = 0; list != null && i < list.size(); i++) {
									OrderAllot allot = list.get(i);
									if (allot.getOdometer() == null) {
										allot.setOdometer(0.0);
									}
								}
								StringBuffer driverGrade = new StringBuffer();
								if (MainActivity.this.newlyOrder.getAllots() != null
										&& MainActivity.this.newlyOrder.getAllots()
										.size() > 0) {
									OrderAllot orderAllot = MainActivity.this.newlyOrder
											.getAllots().get(0);
									dealwithPersonTv
											.setText(getString(
													R.string.main_str_margin,
													orderAllot.getDriverName(),
													orderAllot.getCarCode()));
									// Only the first allotment's driver, car and grade are shown.
									driverGrade.append(orderAllot.getAvgGrade());
									dealwithPersonNewTv.setText(getString(
													R.string.main_str_margin,
													orderAllot.getDriverName(),
													orderAllot.getCarCode()));
									MainActivity.this.dealwithPersonTv
											.setVisibility(View.GONE);
								}
								String driver;
								// With no allotment, driverGrade stays empty, so the grade line
								// ends in 0.
								if (TextUtils.isEmpty(driverGrade)) {
									driver = getString(R.string.driver_grade)+"0";
								} else {
									driver = getString(R.string.driver_grade) + driverGrade;
								}
								orderGradeTv.setText(driver);
								orderGradeTv.setVisibility(View.VISIBLE);
								dealwithPersonNewTv.setVisibility(View.VISIBLE);
								orderStatusHintNewTv.setVisibility(View.VISIBLE);
								// In this branch the hint moves to orderStatusHintNewTv and the
								// original hint view is hidden.
								orderStatusHintTv.setVisibility(View.GONE);
								orderStatusHintNewTv
										.setText(getString(R.string.pingjia_driver));
								orderStatusHintTv
										.setText(getString(R.string.pingjia_driver));
							} else if ("S".equals(status) || "K".equals(status)) {
								// 待评价
								newlyOrderTypeTv.setTextColor(getResources()
										.getColor(R.color.color_323232));
								tvOrderNum.setVisibility(View.GONE);
								orderStatusHintTv.setVisibility(View.VISIBLE);
								dealwithPersonTv.setVisibility(View.VISIBLE);
								newlyOrderTypeIv
										.setBackgroundResource(R.drawable.newly_order_type_finished);
								orderStatusHintTv
										.setText(getString(R.string.pingjia_driver));
								if (MainActivity.this.newlyOrder.getAllots() != null
										&& MainActivity.this.newlyOrder.getAllots()
										.size() > 0) {
									dealwithPersonTv
											.setText(MainActivity.this.newlyOrder
													.getAllots().get(0)
													.getDriverName());
								}

							}
						} else {
							// No order: placeholder text and cleared hints, while visibilities
							// keep their last state.
							MainActivity.this.newlyOrderTypeTv
									.setText(R.string.main_current_no_order);
							MainActivity.this.orderStatusHintTv.setText("");
							MainActivity.this.dealwithPersonTv.setText("");
							MainActivity.this.newlyOrderTypeIv
									.setBackgroundResource(R.drawable.newly_order_type_finished);
						}
					}

					@Override
					public void onError(String error) {
						super.onError(error);
						// On a request error the card shows the no-order text and the order number
						// is cleared as well.
						MainActivity.this.newlyOrderTypeTv
								.setText(R.string.main_current_no_order);
						MainActivity.this.orderStatusHintTv.setText("");
						MainActivity.this.dealwithPersonTv.setText("");
						tvOrderNum.setText("");
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
		// Lets a click through only if more than 1500 ms have passed since the last accepted one.
		// With the last accepted click at t, a click at t+1000 gives -1000, which is not below
		// -1500, so it is ignored; a click at t+2000 gives -2000 and passes.
		if(modileItemClickTime - System.currentTimeMillis() < - 1500){
			// position maps directly into moduleInfos, because the grid adapter was given this
			// same list.
			ModuleInfo module = this.moduleInfos.get(position);
			Intent it = new Intent(this, module.getTargetActivity());
			String label = "8000001";
			// Book car, airport, night shuttle and hire go through mstartactivity, which can block
			// them, while the others open directly. Each type sets its own statistics label, with
			// the book car label as the default.
			if (module.getType().equals(ModuleEnum.ModuleBook)) {
				this.mstartactivity(it);
				label = "8000001";
			} else if (module.getType().equals(ModuleEnum.ModuleAirport)) {
				this.mstartactivity(it);
				label = "8000003";
			} else if (module.getType().equals(ModuleEnum.ModuleApprove)) {
				startActivity(it);
				label = "80000011";
			} else if (module.getType().equals(ModuleEnum.ModuleNightShuttle)) {
				this.mstartactivity(it);
				label = "8000005";
			} else if (module.getType().equals(ModuleEnum.ModuleOrders)) {
				startActivity(it);
				label = "8000009";
			} else if (module.getType().equals(ModuleEnum.ModuleParking)) {
				startActivity(it);
				label = "80000013";
			} else if (module.getType().equals(ModuleEnum.ModuleLife)) {
				startActivity(it);
				label = "80000019";
			} else if (module.getType().equals(ModuleEnum.ModuleHire)) {
				this.mstartactivity(it);
				label = "80000021";
			} else if(module.getType().equals(ModuleEnum.ModuleNetCar)){
				startActivity(it);
				label = "80000023";
			}
			StatService.onEvent(this, label, module.getName(), true);
			// Only accepted clicks reset the timer, so ignored taps do not extend the lockout.
			modileItemClickTime = System.currentTimeMillis();
		}

	}

	private void mstartactivity(Intent it) {
		// While toBoEvaluated reports an unfinished F order, the finish dialog is shown instead of
		// the module.
		if (MyApplication.isbStatusFinish) {
			MyDialogUilt.FinishDialog(MainActivity.this);
		} else {
			startActivity(it);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.languageCb) {
			// The choice is stored before it is applied, so it is kept even when the early return
			// below skips the rest.
			PreferencesWrapper.getInstance().setPreferenceBooleanValue("lang",
					isChecked);
			if (isChecked) {
				// Already in a Chinese locale, so there is nothing to switch and no text is
				// re-read.
				if (MyApplication.getInstance().getResources().getConfiguration().locale
						.getCountry().equals("CN")
						|| MyApplication.getInstance().getResources()
						.getConfiguration().locale.getCountry().equals("ZH")) {
					return;
				}
				this.configuage.locale = Locale.CHINA;
				if (city != null) {
					this.main_city_text.setText(city.getNameCn());
				}
			} else {
				this.configuage.locale = Locale.ENGLISH;
				if (city != null) {
					this.main_city_text.setText(city.getNameEn());
				}
			}
			// Pushes the new locale into resources; every getString after this returns the new
			// language.
			this.getResources().updateConfiguration(this.configuage,
					this.getResources().getDisplayMetrics());

			// The project list re-binds so it picks the localized project names.
			if (this.projectAdapter != null) {
				this.projectAdapter.notifyDataSetChanged();
			}
			if(tvProjectCarOrder != null){
				this.tvProjectCarOrder.setText(getResources().getString(R.string.project_car_order));
			}
            if(tvProjectCar != null){
                this.tvProjectCar.setText(getResources().getString(R.string.project_car));
            }

			this.moduleBookCar
					.setName(this.getResources().getString(
							R.string.str_order_tab_bocar));
			this.moduleApprove.setName(this.getResources().getString(
					R.string.str_my_approve));
			this.moduleOrders.setName(this.getResources().getString(
					R.string.str_myorder_title));
			this.moduleAirport.setName(this.getResources().getString(
					R.string.str_main_dropoff_pick));
			this.moduleNightShuttle.setName(this.getResources().getString(
					R.string.str_order_tab_night));
			this.moduleParking.setName(this.getResources().getString(
					R.string.str_parking_fare));
			this.ModuleHire.setName(this.getResources().getString(
					R.string.main_menu_duration));
			this.moduleLife.setName(this.getString(R.string.module_life));
			this.moduleNetCar.setName(this.getResources().getString(R.string.str_carpool_netcar));
			// The order text is reset to the no-order text, and it is repainted below only when
			// newlyOrder is set.
			this.newlyOrderTypeTv.setText(R.string.main_current_no_order);

			// Module labels were changed in place, so a data-changed notice is enough to redraw
			// the grid.
			this.moduleAdapter.notifyDataSetChanged();
			this.phoneTv.setText(getString(R.string.str_person_phone_update,
							PreferencesWrapper.getInstance().getPreferenceStringValue(
									"phone")));
			this.tv_language.setText(R.string.str_setting_language_hint);
			this.tv_line.setText(R.string.str_setting_common_routes);
			this.tv_contact.setText(R.string.str_setting_contact_info_item);
			tv_rqcode.setText(R.string.two_dimensional_code);
			this.tv_feedback.setText(R.string.str_setting_feedback);
			this.tv_help.setText(R.string.str_setting_help);
			this.tv_about.setText(R.string.str_setting_about);
			this.tv_logoff.setText(R.string.str_log_off);
			//语言更换修改
			if (this.newlyOrder != null) {
				// Repaints the order card with the same rules as getNewlyOrder for statuses N and
				// B. A and F list every allotment instead of only the first, and other statuses
				// show just the status text from OrderUtil.
				MyApplication.tempData = this.newlyOrder;
				apply = MainActivity.this.newlyOrder;
				String status = this.newlyOrder.getStatus();
				this.orderType = OrderUtil.getOrderStatusDisplay(
						this, this.newlyOrder);
				newlyOrderTypeTv.setText(this.orderType);

				if ("N".equals(status)) {
					if (!TextUtils.isEmpty(newlyOrder
							.getApprovalStatus())
							&& newlyOrder.getApprovalStatus().equals(
							"0")) {
						// 待审批
						newlyOrderTypeTv.setTextColor(getResources()
								.getColor(R.color.color_323232));
						tvOrderNum.setVisibility(View.GONE);
						orderStatusHintTv.setVisibility(View.VISIBLE);
						dealwithPersonTv.setVisibility(View.VISIBLE);
						orderStatusHintTv
								.setText(getString(R.string.order_dealman));
						newlyOrderTypeIv
								.setBackgroundResource(R.drawable.newly_order_type_finished);
						newlyOrderTypeTv.setText(getResources()
								.getString(
										R.string.str_apply_status_new_approve));
						if (!TextUtils.isEmpty(newlyOrder
								.getApprovalName())) {
							dealwithPersonTv.setText(newlyOrder
									.getApprovalName());
						}
					} else if (!TextUtils.isEmpty(newlyOrder
							.getApprovalStatus())
							&& newlyOrder.getApprovalStatus().equals(
							"2")) {
						// 审批拒绝
						newlyOrderTypeTv.setTextColor(getResources()
								.getColor(R.color.color_323232));
						tvOrderNum.setVisibility(View.GONE);
						orderStatusHintTv.setVisibility(View.VISIBLE);
						dealwithPersonTv.setVisibility(View.VISIBLE);
						newlyOrderTypeIv
								.setBackgroundResource(R.drawable.newly_order_type_finished);
						orderStatusHintTv
								.setText(getString(R.string.turn_down_reason)+":");
						newlyOrderTypeTv.setText(getResources()
								.getString(
										R.string.str_order_state_approve_back));
						if (newlyOrder.getApprovalRemark() != null
								&& newlyOrder.getApprovalRemark().length() > 0) {
							dealwithPersonTv.setText(newlyOrder
									.getApprovalRemark());
						} else {
							dealwithPersonTv
									.setText(getString(R.string.str_order_state_back_no_data));
						}
					} else {
						// 待分配
						orderStatusHintTv.setVisibility(View.GONE);
						dealwithPersonTv.setVisibility(View.GONE);
						tvOrderNum.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(newlyOrder.getApplyNumber())) {
							tvOrderNum.setText(getString(R.string.order_title_ordercode)+ newlyOrder.getApplyNumber());
						} else {
							tvOrderNum.setText(getString(R.string.order_title_ordercode));
						}
						newlyOrderTypeTv.setTextColor(getResources()
								.getColor(R.color.white));
						newlyOrderTypeIv
								.setBackgroundResource(R.drawable.allot_car);
					}
				} else if ("B".equals(status)) {
					// 已拒单
					newlyOrderTypeTv.setTextColor(getResources().getColor(
							R.color.color_323232));
					tvOrderNum.setVisibility(View.GONE);
					orderStatusHintTv.setVisibility(View.VISIBLE);
					dealwithPersonTv.setVisibility(View.VISIBLE);
					newlyOrderTypeIv
							.setBackgroundResource(R.drawable.newly_order_type_finished);
					if (!TextUtils.isEmpty(newlyOrder.getBackReason())) {
						orderStatusHintTv.setText(getString(R.string.turn_down_reason));
						dealwithPersonTv.setText(newlyOrder.getBackReason());
					}
				} else if ("A".equals(status) || "F".equals(status)) {
					// 待完成
					newlyOrderTypeTv.setTextColor(getResources().getColor(
							R.color.color_323232));
					tvOrderNum.setVisibility(View.GONE);
					orderStatusHintTv.setVisibility(View.VISIBLE);
					dealwithPersonTv.setVisibility(View.VISIBLE);
					newlyOrderTypeIv
							.setBackgroundResource(R.drawable.newly_order_type_finished);
					StringBuilder sb = new StringBuilder();
					boolean flag = true;
					// Allotments are joined as driver name, a space and car code, separated by
					// commas, so two allotments give "A X1,B Y2".
					for (OrderAllot allot : newlyOrder.getAllots() != null ? newlyOrder.getAllots() : new ArrayList<OrderAllot>()) {
						if (allot.getOdometer() == null) {
							allot.setOdometer(0.0);
						}
						if (flag) {
							flag = false;
						} else {
							sb.append(",");
						}
						sb.append(allot.getDriverName()+" "+ allot.getCarCode());
					}
					orderStatusHintTv
							.setText(getString(R.string.pingjia_driver));
					dealwithPersonTv.setText(sb.toString());
				}
			}

		}

	}

	private void getProjectCar(){
		// Requests the first page of up to 10 projects for this work number, with cityCode 1. A
		// non-null page reveals the project section and installs a fresh adapter; a null page
		// leaves the section hidden.
		String workNo = MyApplication.getInstance().getLoginPassenger().getWorkNo();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("workNo", workNo);
		param.put("cityCode", "1");
		param.put("pageSize", "10");
		param.put("pageCur", "1");
		HttpUtils.getProjectAsync(this, getProjectUrl("findProjectByUser"), param, new RequestListener(
				this, true) {

			@Override
			public void onSuccess(String content) {
				MyLog.i("项目用车返回",""+content);
				JsonParser<ProjectEntity> jparser = new JsonParser<ProjectEntity>();
				Page<ProjectEntity> list = jparser.parserPage(content,
						ProjectEntity[].class);
				if (list != null) {
					projectLinearLayout.setVisibility(View.VISIBLE);
					projectAdapter = new ProjectAdapter(list.getContent());
					projectListView.setAdapter(projectAdapter);
				}
			}
		});
	}

	private ProjectAdapter projectAdapter;

	/**
	 * Lists project names in the current language. onCheckedChanged calls notifyDataSetChanged so
	 * the names are resolved again after a language switch.
	 */
	private final class ProjectAdapter extends BaseAdapter {
		private List<ProjectEntity> mlist = new ArrayList<ProjectEntity>();
		private final LayoutInflater inflater;

		/**
		 * Keeps the caller's list as given; getCount and getItem need it to be non-null.
		 */
		public ProjectAdapter(List<ProjectEntity> list) {
			mlist = list;
			inflater = LayoutInflater.from(getApplicationContext());
		}

		public void setData(List<ProjectEntity> list) {
			mlist = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public ProjectEntity getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used, because the click handler reads items by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows and rebinds only the name text.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.project_item, parent,
						false);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_project_name);
			// Common.getLocaleString chooses between the Chinese and English names.
			String value = Common.getLocaleString(mlist.get(position).itemNameCN, mlist.get(position).itemNameEN);
			textView.setText(value);
			return convertView;
		}

	}

	private void openGps() {
		// Acts only when GPS is reported off; the positive button opens the system location
		// settings screen.
		if (!Common.isGpsEnabled(getApplicationContext())) {
			MyAlertDialog openGpsDialog = new MyAlertDialog(this,
					R.string.str_allot_alert_unopen_gps,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface,
											int button) {
							if (button == DialogInterface.BUTTON_POSITIVE) {
								MainActivity.this.startActivity(new Intent(
										"android.settings.LOCATION_SOURCE_SETTINGS"));
							}
						}
					});
			openGpsDialog.show();
		}
	}

	/**
	 * Keeps the page dots in step with the ad pager, holding the same advPics list so its size
	 * follows pages added later.
	 */
	public final class adviseChangeListener implements ViewPager.OnPageChangeListener {
		private List<View> adviseViews = new ArrayList<View>();

		public adviseChangeListener(List<View> datas) {
			this.adviseViews = datas;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Wraps the page index by the page count, so with 3 pages, page 4 maps to dot 1.
			arg0 = arg0 % this.adviseViews.size();
			for (int i = 0; i < MainActivity.this.mImageViews.length; i++) {
				// Marks the selected dot focused and every other dot normal.
				MainActivity.this.mImageViews[arg0]
						.setBackgroundResource(R.drawable.point_focused);

				if (arg0 != i) {
					MainActivity.this.mImageViews[i]
							.setBackgroundResource(R.drawable.point_normal);
				}
			}
		}
	}

}
