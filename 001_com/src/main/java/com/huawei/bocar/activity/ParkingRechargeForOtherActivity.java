/*
 * Lets the user top up the parking card of another car, found by plate number or restored from a
 * cached car record, and pay through Alipay or WeChat Pay. initViews either restores the cached
 * AllCarInfo or opens the search panel. getBalanceByCarNo fills allparkList and opens a picker,
 * and setInfosView builds the amount grid by payment mode, which sets moneyValue and type. The pay
 * button validates the car, loads payment account settings and shows a channel sheet.
 * parkingRecharge then creates the server order and hands off to parkingAliPay, whose background
 * result returns through mHandler, or to genPayReq. carInfo, moneyValue, type, currentPositon,
 * payChannel, parkingAccount and payTypeDialog are shared between these steps.
 */
package com.huawei.bocar.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.CarNoAdapter;
import com.huawei.bocar.adapter.PervalueAdapter;
import com.huawei.bocar.bundle.BundleUtils;
import com.huawei.bocar.core.SafeHandler;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.AllCarInfo;
import com.huawei.bocar.entity.ParkAllAccounInfo;
import com.huawei.bocar.entity.ParkingRechargeInfo;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.AlipayResult;
import com.huawei.bocar.util.AlipayUtils;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpAsyncTask;
import com.huawei.bocar.util.InputLowerToUpper;
import com.huawei.bocar.util.ParkingPayUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.bocar.util.WeChatUtils;
import com.huawei.bocar.view.MyGridView;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is mutable fields changed by click callbacks and network callbacks, all on the main
 * thread except the Alipay pay call.
 */
public class ParkingRechargeForOtherActivity extends MyActivity {
	public static final int requestCode = 1000;
	/**
	 * Message codes that MyHandler switches on; SDK_PAY_FLAG carries the raw Alipay result string
	 * posted from the pay thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Amount sent to the server and to Alipay. An empty string means nothing is selected, and both
	 * the pay button check and parkingRecharge stop on it.
	 */
	protected String moneyValue = "";
	private Button toPayBtn;
	private View view;
	private EditText recharge4OtherEt;
	private MyGridView parkingPerValueGv;
	private PervalueAdapter mPervalueAdapter;
	private CheckBox saveTempCarNoCb;
	private LinearLayout searchLL;
	private ListView carNoLv;
	private CarNoAdapter groupAdapter;
	private View payContentView = null;
	/**
	 * One bottom-sheet Dialog reference reused for both the plate picker and the payment channel
	 * sheet; each builder dismisses the previous dialog before replacing it.
	 */
	private Dialog payTypeDialog = null;
	/**
	 * Created with a null app id; the account's real app id is registered in genPayReq just before
	 * each request is sent.
	 */
	private IWXAPI wechatPayApi = WXAPIFactory.createWXAPI(
			BundleUtils.getCurrentContext(this), null);
	/**
	 * Month counts offered in monthly mode; a grid position indexes this array, and the chosen
	 * count is also sent with every order.
	 */
	private int[] month_keys = new int[] { 1, 2, 3, 6, 8, 12 };
	private TextView carno_tv, btn_search;
	/**
	 * payChannel is "1" for Alipay and "2" for WeChat, set by the sheet clicks and read when the
	 * order response arrives; type is "1" for per-use money top-ups and "2" for monthly.
	 */
	private String payChannel, type = "1";
	private TextView chageBtn, parkTv,tv_charge_title;
	public Map<String, String> resultunifiedorder;
	private LayoutInflater inflater;
	private float remainingSum;
	private AllCarInfo carInfo;
	private List<AllCarInfo> allparkList;
	private int mposition;
	/**
	 * Price of one month, read from the intent; monthly amounts are month count times this, e.g. 6
	 * months at the default 120 gives 720.
	 */
	private int MONEY_PER_MONKEY = 0;
	private final String other = "other";
	/**
	 * Receives the Alipay result on the main thread so it can show toasts.
	 */
	private final Handler mHandler = new MyHandler(this);
	/**
	 * Payment account settings from getPay_info, one entry per pay way; stays null until loaded,
	 * and parkingRecharge does nothing while it is null.
	 */
	private ParkAllAccounInfo[] parkingAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_park_fare);
		// Falls back to 120 when the caller did not pass a price.
		MONEY_PER_MONKEY = this.getIntent().getIntExtra("MONEY_PER_MONKEY",120);
		allparkList = new ArrayList<AllCarInfo>();
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		tv_charge_title = (TextView) findViewById(R.id.tv_charge_title);
		toPayBtn = (Button) findViewById(R.id.toPayBtn);
		searchLL = (LinearLayout) findViewById(R.id.search_ll);
		searchLL.setOnClickListener(this);
		this.chageBtn = (TextView) findViewById(R.id.chage_btn);
		chageBtn.setOnClickListener(this);
		this.btn_search = (TextView) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		carno_tv = (TextView) findViewById(R.id.carno_tv);
		parkingPerValueGv = (MyGridView) findViewById(R.id.parkingPerValueGv);
		recharge4OtherEt = (EditText) findViewById(R.id.recharge4OtherEt);
		// The transformation only changes how the plate is displayed, which is why the search
		// click uppercases the text again before using it.
		recharge4OtherEt.setTransformationMethod(new InputLowerToUpper());
		if (inflater == null) {
			inflater = LayoutInflater.from(ParkingRechargeForOtherActivity.this);
		}
		parkTv = (TextView) findViewById(R.id.park_tv);
		// Restores the plate last sent to payment, which the pay button stores in this static
		// field.
		if (MyApplication.currentOtherCarNo != null) {
			recharge4OtherEt.setText(MyApplication.currentOtherCarNo);
		}
		saveTempCarNoCb = (CheckBox) findViewById(R.id.saveTempCarNoCb);
		toPayBtn.setOnClickListener(this);
		// This JSON is written by getBalanceByCarNo only when the save checkbox was ticked; a
		// parse failure leaves carInfo null and the search UI is shown instead.
		String carInfoJson = PreferencesWrapper.getInstance()
				.getPreferenceStringValue("carInfo");
		try {
			if (!TextUtils.isEmpty(carInfoJson)) {
				carInfo = objectMapper
						.readValue(carInfoJson, AllCarInfo.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (carInfo != null) {
			carno_tv.setText(" • " + carInfo.getPlateNum());
			parkTv.setText(carInfo.getParkName());
			carno_tv.setTag(carInfo.getParkId());
			searchLL.setVisibility(View.GONE);
			// Requires carInfo to be non-null, which this branch guarantees.
			setInfosView();
		} else {
			searchLL.setVisibility(View.VISIBLE);
			carno_tv.setVisibility(View.VISIBLE);
			parkTv.setText(getString(R.string.parking_carno_hint));
			// Zero bounds keep the arrow invisible while no car is chosen; after a successful
			// search the bounds are set to the drawable's minimum size so it appears.
			Drawable d = getResources().getDrawable(R.drawable.arrow_down);
			if (d != null) {
				d.setBounds(0, 0, 0, 0);
			}
			parkTv.setCompoundDrawables(d, null, null, null);
			parkTv.setCompoundDrawablePadding(0);
			chageBtn.setText(getString(R.string.str_search));
			recharge4OtherEt.setFocusable(true);
			recharge4OtherEt.setFocusableInTouchMode(true);
			recharge4OtherEt.requestFocus();
			showSoftInputMethoh();
		}
	}

	/**
	 * Grid labels. In money mode they are the amounts themselves; in monthly mode they are
	 * formatted labels, so the amount is computed from month_keys instead.
	 */
	private ArrayList<String> perValueList;
	/**
	 * Selected index into month_keys, passed with every order; only monthly mode changes it, so in
	 * money mode it keeps its last value (0 at start).
	 */
	private int currentPositon = 0;
	private void setMoneyView() {
		type = "1";
		perValueList = new ArrayList<String>();
		perValueList.add(30 + "");
		perValueList.add(100 + "");
		perValueList.add(300 + "");
		perValueList.add(600 + "");
		perValueList.add(1500 + "");
		perValueList.add(3000 + "");
		mPervalueAdapter = new PervalueAdapter(ParkingRechargeForOtherActivity.this, perValueList);
		parkingPerValueGv.setAdapter(mPervalueAdapter);
		parkingPerValueGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tv_charge_title.setText(getApplicationContext().getString(R.string.park_other_money));
		// The preference stores a grid index, not an amount; a stored Integer.MIN_VALUE, which a
		// deselect also writes, falls back to index 0, the 30 option.
		int i = PreferencesWrapper.getInstance().getPreferenceIntegerValue("moneyValue");
		i = i == Integer.MIN_VALUE ? 0 : i;
		mPervalueAdapter.setItemSelected(i);
		moneyValue = perValueList.get(i);
		toPayBtn.setText(R.string.pay_btn_text);
		parkingPerValueGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPervalueAdapter.setItemSelected(position);
				mPervalueAdapter.notifyDataSetChanged();
				// The adapter decides whether the tap selected or cleared the item; a negative
				// result means cleared, so the amount is emptied and the pay button disabled.
				int selected = mPervalueAdapter.getItemSelected();

				if (selected >= 0) {
					moneyValue = perValueList.get(position);
					toPayBtn.setBackgroundColor(getResources().getColor(
							R.color.color_16c04e));
					toPayBtn.setText(R.string.pay_btn_text);
					toPayBtn.setEnabled(true);
				} else {
					moneyValue = "";
					position = Integer.MIN_VALUE;
					toPayBtn.setBackgroundColor(getResources().getColor(
							R.color.color_dadada));
					toPayBtn.setText(R.string.pay_btn_text);
					toPayBtn.setEnabled(false);
				}
				// Saves the index (or MIN_VALUE after a deselect) for the next setMoneyView;
				// setDayView writes the same key but always starts from index 0.
				PreferencesWrapper.getInstance().setPreferenceIntegerValue(
						"moneyValue", position);
			}
		});
	}


	private void setDayView() {
		type = "2";
		currentPositon = 0;
		perValueList = new ArrayList<String>();
		for (int i = 0; i < month_keys.length; i++) {
			perValueList.add(String.format(getApplicationContext()
					.getString(R.string.month), month_keys[i]));
		}
		tv_charge_title.setText(getApplicationContext().getString(R.string.park_month));
		mPervalueAdapter = new PervalueAdapter(ParkingRechargeForOtherActivity.this, perValueList);
		parkingPerValueGv.setAdapter(mPervalueAdapter);
		parkingPerValueGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPervalueAdapter.setItemSelected(0);
		// The first option is one month, so with the default price the button reads 120.
		moneyValue = 1 * MONEY_PER_MONKEY + "";
		toPayBtn.setText(String.format(MyApplication.getInstance()
				.getApplicationContext().getString(R.string.to_pay_text), moneyValue));
		parkingPerValueGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPervalueAdapter.setItemSelected(position);
				mPervalueAdapter.notifyDataSetChanged();
				int selected = mPervalueAdapter.getItemSelected();

				if (selected >= 0) {
					// Example: position 3 is 6 months, so with the default price moneyValue is
					// 720.
					moneyValue =(month_keys[position]*MONEY_PER_MONKEY) + "";
					toPayBtn.setBackgroundColor(getResources().getColor(
							R.color.color_16c04e));
					toPayBtn.setText(String.format(MyApplication.getInstance()
							.getApplicationContext().getString(R.string.to_pay_text), moneyValue));
					toPayBtn.setEnabled(true);
				} else {
					moneyValue = "";
					position = Integer.MIN_VALUE;
					toPayBtn.setBackgroundColor(getResources().getColor(
							R.color.color_dadada));
					toPayBtn.setText(R.string.pay_btn_text);
					toPayBtn.setEnabled(false);
				}
				// Kept so parkingRecharge can send month_keys[currentPositon] with the order.
				currentPositon = position;
				PreferencesWrapper.getInstance().setPreferenceIntegerValue(
						"moneyValue", position);
			}
		});
	}

	private void setInfosView() {
		// Any mode other than "0" or "1" leaves the previous grid and moneyValue untouched.
		String paymentMode = carInfo.getPaymentMode();// paymentMode 0-计次
														// 1-包月
		if ("0".equals(paymentMode)) {
			setMoneyView();
		} else if ("1".equals(paymentMode)) {
			setDayView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page name for statistics; onPause reports the same name so the visit is paired.
		StatService.onResume(this, "停车卡充值(为他人充值)", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "停车卡充值(为他人充值)", true);
	}

	/**
	 * Shows a bottom sheet listing allparkList; tapping a row makes that car current, rebuilds the
	 * amount grid and updates the plate and park labels.
	 */
	private void showParkList() {
		View carNoView = inflater.inflate(R.layout.selector_car_menu, null);

		WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display mDisplay = mWindowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		mDisplay.getMetrics(dm);
		// Makes the sheet content as wide as the screen.
		carNoView.setMinimumWidth(dm.widthPixels);

		carNoLv = (ListView) carNoView.findViewById(R.id.carNoLv);
		carNoView.findViewById(R.id.payCancelBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payTypeDialog != null && payTypeDialog.isShowing()) {
					payTypeDialog.dismiss();
				}
			}
		});
		groupAdapter = new CarNoAdapter(ParkingRechargeForOtherActivity.this, allparkList);
		carNoLv.setAdapter(groupAdapter);
		groupAdapter.notifyDataSetChanged();
		// Dismisses any open sheet before the field is replaced, so the old one is not left
		// showing without a reference.
		if (payTypeDialog != null && payTypeDialog.isShowing()) {
			payTypeDialog.dismiss();
		}
		payTypeDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		Window dialogWindow = payTypeDialog.getWindow();
		// Without a window the sheet is built but never shown.
		if (null == dialogWindow)
			return;
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		payTypeDialog.setContentView(carNoView);
		payTypeDialog.show();
		carNoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mposition = position;
				carInfo = allparkList.get(mposition);
				// Runs after carInfo is replaced, because setInfosView reads its payment mode.
				setInfosView();
				carno_tv.setText(" • " + carInfo.getPlateNum());
				parkTv.setText(carInfo.getParkName());
				carno_tv.setTag(carInfo.getParkId());
				if (payTypeDialog != null && payTypeDialog.isShowing()) {
					payTypeDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Reopens the plate search panel and keyboard so another car can be looked up.
			case R.id.chage_btn:
				searchLL.setVisibility(View.VISIBLE);
				recharge4OtherEt.setFocusable(true);
				recharge4OtherEt.setFocusableInTouchMode(true);
				recharge4OtherEt.requestFocus();
				showSoftInputMethoh();
				break;
			case R.id.park_tv:
				showParkList();
				break;
			case R.id.toPayBtn:
				// Checks run in order: plate, amount, card state, balance cap; with no car chosen
				// the tap does nothing.
				if (carInfo != null) {
					String carNo = carInfo.getPlateNum();
					if (TextUtils.isEmpty(carNo)) {
						toast(R.string.parking_carno_hint);
						return;
					}
					if (TextUtils.isEmpty(moneyValue)) {
						toast(getString(R.string.park_no_select));
						return;
					}
					// Card state "1" blocks top-up with an explanatory dialog whose button only
					// closes it.
					if ("1".equals(carInfo.getCardState())) {
						new MyAlertDialog(this,
								R.string.str_parking_rechargeable_error,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}).show();
						return;
					}
					// Balance plus top-up may not pass 5000, e.g. 4800 + 300 = 5100 is refused and
					// the toast shows 4800. Both values must parse as numbers.
					if (Float.parseFloat(carInfo.getRemainingSum())
							+ Float.parseFloat(moneyValue) > 5000) {
						CustomToast.show(
								ParkingRechargeForOtherActivity.this,
								R.string.parking_account_balance_exceed,
								String.valueOf(Float.parseFloat(carInfo
										.getRemainingSum())));
						return;
					}
					// Remembered so initViews can prefill this plate next time.
					MyApplication.currentOtherCarNo = carInfo.getPlateNum();

					payContentView = inflater.
							inflate(R.layout.pay_option_popup_menu, null);
					// 计算全屏宽度
					WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
					Display mDisplay = mWindowManager.getDefaultDisplay();
					DisplayMetrics dm = new DisplayMetrics();
					mDisplay.getMetrics(dm);
					payContentView.setMinimumWidth(dm.widthPixels);
					View payAliTv = payContentView.findViewById(R.id.payAliTv);
					// Alipay is offered only for per-use cards; monthly cards can only be paid
					// through WeChat.
					if (null!=carInfo && "0".equals(carInfo.getPaymentMode())){
						// 显示或隐藏支付宝
						payAliTv.setVisibility(View.VISIBLE);
						payAliTv.setOnClickListener(this);
					}else {
						payAliTv.setVisibility(View.GONE);
					}
					// 支付宝支付
					payAliTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (payTypeDialog != null && payTypeDialog.isShowing()) {
								payTypeDialog.dismiss();
							}
							if (!TextUtils.isEmpty(moneyValue)) {
								payChannel = "1";
								parkingRecharge(parkingAccount);
							}
						}
					});
					// 微信支付
					payContentView.findViewById(R.id.payWechatTv)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (payTypeDialog != null
											&& payTypeDialog.isShowing()) {
										payTypeDialog.dismiss();
									}
									if (!TextUtils.isEmpty(moneyValue)) {
										// Installation and API support are checked before any
										// order is created, so no server order exists when these
										// toasts show.
										if (!wechatPayApi.isWXAppInstalled()) {
											toast(R.string.parking_pay_wechat_not_install);
										} else if (!wechatPayApi.isWXAppSupportAPI()) {
											toast(R.string.parking_pay_wechat_unsupport);
										} else {
											payChannel = "2";
											//微信支付判断是否支持微信支付手机刚兼容
											int wxSdkVersion = wechatPayApi.getWXAppSupportAPI();
											// WeChat installs reporting a supported API level
											// below this constant get the unsupported toast
											// instead of a payment.
											if (wxSdkVersion < 570425345) {
												toast(R.string.parking_pay_wechat_unsupport);
											} else {
												parkingRecharge(parkingAccount);
											}
										}
									}
								}
							});

					payContentView.findViewById(R.id.payCancelBtn)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (payTypeDialog != null
											&& payTypeDialog.isShowing()) {
										payTypeDialog.dismiss();
									}
								}
							});
					if (payTypeDialog != null && payTypeDialog.isShowing()) {
						payTypeDialog.dismiss();
					}
					payTypeDialog = null;
					payTypeDialog = new Dialog(this,
							R.style.ActionSheetDialogStyle);
					Window dialogWindow = payTypeDialog.getWindow();
					if (null == dialogWindow)
						return;
					dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					lp.x = 0; // 新位置X坐标
					lp.y = 0; // 新位置Y坐标
					dialogWindow.setAttributes(lp);
					payTypeDialog.setContentView(payContentView);
					// The channel sheet is shown only after account settings load and parse; the
					// plate label's tag holds the park id set when the car was chosen.
					ParkingPayUtil.getPay_info(ParkingRechargeForOtherActivity.this, new RequestListener(
							ParkingRechargeForOtherActivity.this, true) {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							parkingAccount = new JsonParser<ParkAllAccounInfo[]>()
									.parserEntity(content, ParkAllAccounInfo[].class);
							if (parkingAccount != null) {
								// If parsing fails the sheet never appears and the user sees no
								// message here.
								payTypeDialog.show();
							}
						}
					}, (String) carno_tv.getTag());

				}
				break;
			case R.id.search_ll:
				searchLL.setVisibility(View.GONE);
				break;
			case R.id.btn_search:
				// Trimmed and uppercased here because the input's transformation affects display
				// only.
				getBalanceByCarNo(
						StringUtil.getTrimedText(recharge4OtherEt)
								.toUpperCase(), "");
				break;

			default:
				break;
		}
	}

	@SuppressLint("DefaultLocale")
	private void parkingRecharge(final ParkAllAccounInfo[] parkingAccount) {
		if (parkingAccount == null) {
			return;
		}
		if (TextUtils.isEmpty(moneyValue)) {
			return;
		}
		// A non-empty plate label stands for a chosen car here.
		if (!TextUtils
				.isEmpty(carno_tv.getText().toString())) {
			MyApplication.isParkingRechargeForOther = true;
			// Sends amount, channel, plate, park id, month count and type; the month count is sent
			// in money mode too, from currentPositon.
			ParkingPayUtil.getParkCharge(this, moneyValue, payChannel,
					carInfo.getPlateNum(), (String) carno_tv.getTag(), month_keys[currentPositon]+"", type,
					new RequestListener(this, true) {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							ParkAllAccounInfo aliPay = null;
							ParkAllAccounInfo wxpay = null;
							// Picks the account for each pay way; a later entry with the same pay
							// way overrides an earlier one. A missing account makes that channel's
							// payment silently skipped further down.
							for (ParkAllAccounInfo account : parkingAccount) {
								if ("1".equals(account.getPayWay())) {
									aliPay = account;
								} else if ("2".equals(account.getPayWay())) {
									wxpay = account;
								}
							}
							if (payChannel.equalsIgnoreCase("1")) {
								ParkingRechargeInfo mInfo = new JsonParser<ParkingRechargeInfo>()
										.parserEntity(content,
												ParkingRechargeInfo.class);
								if (mInfo != null) {
									obtainEventCount("1");
									parkingAliPay(aliPay, mInfo, moneyValue);
								}
							} else if (payChannel.equalsIgnoreCase("2")) {
								try {
									JSONObject obj = new JSONObject(content);
									// For WeChat the server answers with result 0 and the prepay
									// id in data; any other result does nothing.
									if (obj.getInt("result") == 0) {
										String prePayId = obj.getString("data");
										if (!TextUtils.isEmpty(prePayId) && wxpay != null) {
											obtainEventCount("2");
											genPayReq(prePayId, wxpay);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// A malformed response only produces an error toast; no
									// payment is started.
									toast(R.string.parking_pay_error);
								}
							}
						}
					});
		}
	}

	/**
	 * Any type other than "1" is counted as a WeChat event.
	 */
	private void obtainEventCount(String type) {
		if (TextUtils.equals(type, "1")) {
			StatService.onEvent(Plugin.getApplication(ParkingRechargeForOtherActivity.this), "X048", "停车卡充值-选择支付宝充值", true);
		} else {
			StatService.onEvent(Plugin.getApplication(ParkingRechargeForOtherActivity.this), "X049", "停车卡充值-选择微信充值", true);
		}
	}

	/**
	 * Builds and signs the Alipay order string; if any required field is missing nothing happens
	 * and no message is shown.
	 */
	private void parkingAliPay(final ParkAllAccounInfo parkingAccount,
			ParkingRechargeInfo parkingRechargeInfo, String moneyValue) {
		if (parkingAccount != null
				&& parkingRechargeInfo != null
				&& !TextUtils.isEmpty(parkingRechargeInfo.getSerialNumber())
				&& !TextUtils.isEmpty(parkingAccount.getAliPartner())
				&& !TextUtils.isEmpty(parkingAccount.getAliSellerId())
				&& !TextUtils.isEmpty(parkingAccount.getAliPrivateKey())) {
			// The callback URL is a static field of ParkingFareActivity filled outside this class;
			// without it the user is told to leave and retry.
			if (ParkingFareActivity.PARKING_ALI_CALLBACK_URL == null) {
				toast("参数未获取到!请退出界面重试");
				return;
			}
			String orderInfo = AlipayUtils.getOrderInfo(
					parkingAccount.getAliPartner(),
					parkingAccount.getAliSellerId(), "富士停车场充值",
					"富士停车场充值", String.valueOf(moneyValue),
					parkingRechargeInfo.getSerialNumber(),ParkingFareActivity.PARKING_ALI_CALLBACK_URL);
			// Signs with the account's private key, then URL-encodes the signature; since UTF-8 is
			// always supported by Java, the catch is not reached in practice.
			String sign = AlipayUtils.sign(orderInfo,
					parkingAccount.getAliPrivateKey());
			try {
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				if (!TextUtils.isEmpty(e.getMessage())) {
					MyLog.e("Exception", e.getMessage());
				}
			}
			// Final form is orderInfo&sign="<encoded signature>"&<sign type>.
			final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\""
					+ "&" + AlipayUtils.getSignType();

			// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and
			// posts the result string to mHandler.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(ParkingRechargeForOtherActivity.this);
					String result = alipay.pay(payInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	/**
	 * 判断是否有车牌
	 */
	private void getBalanceByCarNo(final String carNo,
			final String newMothed) {
		// Looks up the cards registered to a plate; errno 2, an empty list or a network error all
		// show the not-registered dialog.
		if (TextUtils.isEmpty(carNo)) {
			toast(R.string.str_input_correct_parking_carno);
		} else {

			searchLL.setVisibility(View.GONE);
			ParkingPayUtil.getCardInfoByPlate(this, carNo, new HttpAsyncTask.Request() {

				@Override
				public void onSuccess(String content) {
					try {
						JSONObject json = new JSONObject(content);
						if (json.getInt("errno") == 2) {
							showCarNoError(getString(R.string.parking_carno_not_register2));
							return;
						} else if (json.getInt("errno") == 0) {
							List<AllCarInfo> parkingBalanceList = new JsonParser<AllCarInfo>()
									.parserFSList(content, AllCarInfo[].class);
							if (parkingBalanceList == null
									|| parkingBalanceList.size() <= 0) {
								showCarNoError(getString(R.string.parking_carno_not_register2));
							} else {
								// When getMode is false only per-use cards ("0") are kept, which
								// can empty the list and lead to the same dialog.
								if (!MyApplication.getMode()) {
									List<AllCarInfo> tempList = new ArrayList<AllCarInfo>();
									for (int i = 0; i < parkingBalanceList
											.size(); i++) {
										AllCarInfo allCarInfo = parkingBalanceList
												.get(i);
										if ("0".equals(allCarInfo
												.getPaymentMode())) {
											tempList.add(allCarInfo);
										}
									}
									parkingBalanceList = tempList;
								}
								if (parkingBalanceList.size() == 0) {
									showCarNoError(getString(R.string.parking_carno_not_register2));
								} else {
									// The first card becomes current, but the amount grid is only
									// built once the user picks a row in the sheet opened below.
									carInfo = parkingBalanceList.get(0);
									carno_tv.setText(" • "
											+ carInfo.getPlateNum());
									parkTv.setText(carInfo.getParkName());
									carno_tv.setTag(carInfo.getParkId());
									chageBtn.setText(getString(R.string.park_other_chage));
									// 修改车牌号下拉图标
									Drawable d = getResources().getDrawable(R.drawable.arrow_down);
									if (d != null) {
										d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
									}
									parkTv.setCompoundDrawables(d, null, null, null);
									parkTv.setCompoundDrawablePadding(10);
									allparkList = parkingBalanceList;
									parkTv.setVisibility(View.VISIBLE);
									parkTv.setOnClickListener(ParkingRechargeForOtherActivity.this);
									showParkList();
									// Cached only when the checkbox is ticked; initViews reads
									// "carInfo" on the next launch.
									if (saveTempCarNoCb.isChecked()) {
										PreferencesWrapper
												.getInstance()
												.setPreferenceStringValue(
														"recharge4OtherCarNo",
														carInfo.getPlateNum());
										PreferencesWrapper
												.getInstance()
												.setPreferenceStringValue(
														"carInfo",
														Common.writeValueAsString(carInfo));
									}
								}
							}
						}
					} catch (JSONException e1) {
						// A malformed response is only logged; the user sees no dialog.
						if (!TextUtils.isEmpty(e1.getMessage())) {
							MyLog.i("Exception", e1.getMessage());
						}
					}
				}

				@Override
				public void onError() {
					// Request failures are shown exactly like an unregistered plate.
					showCarNoError(getString(R.string.parking_carno_not_register2));
				}
			});
		}
	}

	/**
	 * 车牌未注册的处理
	 */
	private void showCarNoError(String message) {
		// Shows a cancellable tip dialog; its OK button does nothing beyond the dialog's default
		// dismiss.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.create();
		dialog.setTitle(getString(R.string.str_tip));
		dialog.setMessage(message);
		dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.str_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {


					}
				});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Builds the WeChat PayReq from the prepay id and the account's app id, partner and key,
	 * signing six fields listed in ascending key order.
	 */
	private void genPayReq(String prePayId,ParkAllAccounInfo parkingAccountInfo) {
		PayReq req = new PayReq();
		req.appId = parkingAccountInfo.getWxAppId();
		// Also stored in ParkingFareActivity's static field so code outside this class can read
		// the app id.
		ParkingFareActivity.WXAPP_ID = parkingAccountInfo.getWxAppId();
		req.partnerId = parkingAccountInfo.getWxPartner();
		req.prepayId = prePayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = WeChatUtils.genNonceStr();
		req.timeStamp = String.valueOf(WeChatUtils.genTimeStamp());
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = WeChatUtils.genPackageSign(signParams,parkingAccountInfo.getWxPrivateKey());
		// The app id must be registered on the API object before sendReq, since the field was
		// created with a null id.
		wechatPayApi.registerApp(parkingAccountInfo.getWxAppId());
		wechatPayApi.sendReq(req);
	}

	/**
	 * Static nested handler; SafeHandler passes the activity into handleMessage as t.
	 */
	private static final class MyHandler extends
			SafeHandler<ParkingRechargeForOtherActivity> {
		public MyHandler(ParkingRechargeForOtherActivity t) {
			super(t);
		}

		@Override
		protected void handleMessage(ParkingRechargeForOtherActivity t, Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					AlipayResult resultObj = new AlipayResult((String) msg.obj);
					String resultStatus = resultObj.resultStatus;

					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果还在等待支付结果确认
						if (TextUtils.equals(resultStatus, "8000")) {
							t.toast("支付结果确认中");

						} else {
							t.toast("支付失败");

						}
					}
					break;
				}
				// Shows whatever object the message carries after the fixed prefix.
				case SDK_CHECK_FLAG: {
					t.toast("检查结果为：" + msg.obj);
					break;
				}
				default:
					break;
			}
		}
	}

}
