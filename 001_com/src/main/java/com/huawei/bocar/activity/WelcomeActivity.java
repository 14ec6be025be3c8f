/*
 * Shows a splash image, then routes the user to the guide, login, personal-info or main screen.
 * onCreate reads the auto_login preference, loads the splash image and starts the login service's
 * async init. When init reports back, a stored auto-login flag sends control to login(); otherwise
 * autoNextStep posts a delayed message to MyHandler, which opens the next screen. login() hands
 * stored credentials to loginCallbackBinder: a "200" code leads to a passenger lookup that picks
 * the next screen, and any other code returns to the login screen with auto_login cleared. Splash
 * bitmaps are recycled in onDestroy.
 */
package com.huawei.bocar.activity;

import Decoder.BASE64Decoder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.core.SafeHandler;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.entity.WelcomeIvModel;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.midl.LoginBundleService;
import com.huawei.it.iadmin.util.IAppConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends MyActivity implements View.OnClickListener {

	/**
	 * Message codes for MyHandler; they only need to differ from each other and from other
	 * messages sent to it.
	 */
	private static final int IS_FIRST_RUN = 9998;
	private static final int IS_NOT_FIRST_RUN = 9999;
	/**
	 * Parses the day bounds built in initViews, such as a start prefix plus " 00:00:00", so the
	 * comparison covers whole days.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private ImageView welcomeIv;
	private boolean flag;
	private MyApplication myApplication;
	/**
	 * Created in init() and passed to loginWithNamePwd; it must be set before login() runs or the
	 * service gets a null callback.
	 */
	private IBinder loginCallbackBinder;
	private String workNo;
	/**
	 * Snapshot of the auto_login preference taken in onCreate; it only decides between login() and
	 * autoNextStep() after init. MyHandler checks myApplication.isAutoLogin() instead.
	 */
	private boolean isAutoLogin = false;
	/**
	 * Holds the activity through SafeHandler so the one-second delayed messages can reach it after
	 * the delay.
	 */
	private final Handler mhHandler = new MyHandler(this);
	/**
	 * Every splash bitmap decoded in initViews goes here so onDestroy can recycle it.
	 */
	private final List<Bitmap> autoRecycleList = new LinkedList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		isAutoLogin = PreferencesWrapper.getInstance().getPreferenceBooleanValue("auto_login", false);
		initViews();
		// init() must come before initLogin() because the init callback may call login(), which
		// needs loginCallbackBinder.
		init();
		initLogin();
	}

	private void initLogin() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appName", IAppConfiguration.getInstance().getBundleName());
		map.put("appVersion", IAppConfiguration.getInstance().getVersionName());
		map.put("uniportal", "false");
		map.put("buildCode", IAppConfiguration.getInstance().getString("mrcar_versionCode"));
		// The callback only chooses the next step; the "uniportal" flag is passed as the string
		// "false", not a boolean.
		LoginBundleService.Proxy.asInterface().initExAsync(null, map, new IMBusAccessCallback.Stub() {

			@Override
			public void onResult(CallbackResults callbackResults)
					throws RemoteException {
				if (isAutoLogin) {
					login();
				} else {
					autoNextStep();
				}
			}
		});
	}

	private void autoNextStep() {
		// Defaults to true, so a fresh install with no stored value goes to the guide. This local
		// shadows the field of the same name.
		boolean flag = PreferencesWrapper.getInstance().getPreferenceBooleanValue("is_first_run", true);
		if (flag) {// 如果是第一次运行
			// The one-second delay keeps the splash visible before MyHandler navigates.
			mhHandler.sendEmptyMessageDelayed(IS_FIRST_RUN, 1 * 1000);
		} else {
			mhHandler.sendEmptyMessageDelayed(IS_NOT_FIRST_RUN, 1 * 1000);
		}
	}

	/**
	 * Does nothing when workNo is empty, which leaves the user on the splash screen. The request
	 * posts workNo to passenger_detail.do.
	 */
	private void checkIfSignUseCommitment() {
		if (!TextUtils.isEmpty(workNo)) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("workNo", workNo);
			HttpUtils.getContentAsync(this, MyApplication.getInstance().getUrl("app/passenger/passenger_detail.do"), param, new RequestListener(this, false) {

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Passenger passenger = new JsonParser<Passenger>().parserEntity(content, Passenger.class);
					// A null parse result starts no activity and does not finish, so the splash
					// stays up.
					if (passenger != null) {
						if (!myApplication.isSetting()) {// 未完善个人信息
							Intent intent = new Intent(WelcomeActivity.this, PersonalInfoActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
							startActivity(intent);
						}
						// Navigation has already happened at this point; the fetched passenger
						// replaces the cached one only if it has a phone number.
						if (!Common.isNull(passenger.getPhone())) {
							MyApplication.getInstance().setLoginPassenger(passenger);
						}
						finish();
					}
				}
			});
		}
	}

	@Override
	protected void initViews() {
		myApplication = MyApplication.getInstance();
		// workNo is captured once, from the passenger cached before any login in this activity;
		// checkIfSignUseCommitment uses this value.
		workNo = myApplication.getLoginPassenger().getWorkNo();
		welcomeIv = (ImageView) findViewById(R.id.welcomeIv);
		// Every failure path below falls back to the flash2 drawable, except the exception catch,
		// which leaves the image empty.
		String welcomeIvJson = PreferencesWrapper.getInstance().getPreferenceStringValue("WelcomeIvModel");
		if (!TextUtils.isEmpty(welcomeIvJson)) {
			WelcomeIvModel welcomeIvModel = new JsonParser<WelcomeIvModel>().parser(welcomeIvJson, WelcomeIvModel.class);
			if (welcomeIvModel == null || TextUtils.isEmpty(welcomeIvModel.getContent())) {
				welcomeIv.setBackgroundResource(R.drawable.flash2);
				return;
			}
			Date current = new Date();
			try {
				if (TextUtils.isEmpty(welcomeIvModel.getStartDate()) || TextUtils.isEmpty(welcomeIvModel.getEndDate())) {
					welcomeIv.setBackgroundResource(R.drawable.flash2);
					return;
				}
				// Keeps only the first ten characters, the yyyy-MM-dd part. A shorter string
				// throws StringIndexOutOfBoundsException and goes to the catch.
				String start = welcomeIvModel.getStartDate().substring(0, 10);
				String end = welcomeIvModel.getEndDate().substring(0, 10);

				// The window runs from the start of the start day to the last second of the end
				// day, both inclusive.
				if (current.compareTo(sdf.parse(start + " 00:00:00")) >= 0 && current.compareTo(sdf.parse(end + " 23:59:59")) <= 0) {
					BASE64Decoder base64De = new BASE64Decoder();
					byte[] byteImg = base64De.decodeBuffer(welcomeIvModel.getContent());
					Bitmap bitmap = BitmapFactory.decodeByteArray(byteImg, 0, byteImg.length);
					if (bitmap != null) {
						autoRecycleList.add(bitmap);
						welcomeIv.setImageBitmap(bitmap);
					} else {
						welcomeIv.setBackgroundResource(R.drawable.flash2);
						return;
					}
				} else {
					// Clears the cached model whenever the current time is outside the window,
					// whether the window has ended or not yet started.
					PreferencesWrapper.getInstance().setPreferenceStringValue("WelcomeIvModel", "");
					welcomeIv.setBackgroundResource(R.drawable.flash2);
					return;
				}
			} catch (Exception e) {
				if (!TextUtils.isEmpty(e.getMessage())) {
					MyLog.i("Exception", e.getMessage());
				}
			}
		} else {
			welcomeIv.setBackgroundResource(R.drawable.flash2);
			return;
		}
	}

	private void init() {
		loginCallbackBinder = new IMBusAccessCallback.Stub() {

			@Override
			public void onResult(final CallbackResults mresult) throws RemoteException {
				// Posts the result to the main looper because the handler below shows toasts and
				// starts activities.
				Handler mainHander = new Handler(WelcomeActivity.this.getMainLooper());
				mainHander.post(new Runnable() {
					@Override
					public void run() {
						@SuppressWarnings("unchecked")
						Map<String, String> map = (Map<String, String>) mresult.getResults()[0];
						String code = map.get("code");
						String msg = map.get("msg");
						if ("200".equals(code)) {
							try {
								// A missing key throws JSONException, which is only printed, so
								// the user stays on the splash screen.
								String userNameCN = new JSONObject(msg).getString("userNameZH");
								String userNameEN = new JSONObject(msg).getString("userNameEN");
								String userCN = new JSONObject(msg).getString("userCN");
								String loginName = new JSONObject(msg).getString("loginName");
								// The localized name is only logged; loginSucess ignores both it
								// and userCN.
								String name = Common.getLocaleString(userNameCN, userNameEN);
								Log.d("WelcomeActivity", name + "mcloud 成功！");
								loginSucess(name, loginName, userCN);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							CustomToast.show(WelcomeActivity.this, msg);
							// 自动登陆失败之后，直接去登录页面
							Intent intent2 = new Intent(WelcomeActivity.this, LoginMjetActivity.class);
							startActivity(intent2);
							finish();
							// Clearing auto_login makes the next launch skip the automatic login
							// attempt.
							PreferencesWrapper.getInstance().setPreferenceBooleanValue("auto_login", false);
						}
					}
				});
			}
		};
	}

	private void loginSucess(String name, String userName, String userCN) {
		// Reports the login name to the statistics service before fetching the passenger record.
		StatService.sendUserId(WelcomeActivity.this, userName);
		checkIfSignUseCommitment();
	}

	private void login() {
		// Credentials come from the login parameters held by the application, not from user input
		// here.
		String name = MyApplication.getInstance().getLoginParam().getUsername();
		String password = MyApplication.getInstance().getLoginParam().getPassword();
		LoginBundleService.Proxy.asInterface().loginWithNamePwd(name, password, loginCallbackBinder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcomeIv:
			// The splash image gets this listener only in the auto-login branch of MyHandler.
			if (flag) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, LoginMjetActivity.class);
				startActivity(intent);
				finish();
			}

			break;
		default:
			break;
		}
	}

	private static final class MyHandler extends SafeHandler<WelcomeActivity> {

		public MyHandler(WelcomeActivity welcomeActivity) {
			super(welcomeActivity);
		}

		@Override
		protected void handleMessage(WelcomeActivity welcomeActivity, Message msg) {
			switch (msg.what) {
			case IS_FIRST_RUN:// 如果是第一次启动
				Intent intent = new Intent(welcomeActivity, GuideActivity.class);// 跳转到引导页面
				welcomeActivity.startActivity(intent);
				welcomeActivity.finish();
				break;
			case IS_NOT_FIRST_RUN:
				// Decides with the application's auto-login state rather than the preference
				// snapshot taken in onCreate.
				if (!welcomeActivity.myApplication.isAutoLogin()) {
					Intent intent1 = new Intent(welcomeActivity, LoginMjetActivity.class);
					welcomeActivity.startActivity(intent1);
					welcomeActivity.finish();
				} else {
					// Rebuilds the callback, logs in again and makes the splash clickable so the
					// user can move on before the login finishes.
					welcomeActivity.init();
					welcomeActivity.login();
					welcomeActivity.welcomeIv.setOnClickListener(welcomeActivity);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips bitmaps that are already recycled, then empties the list so it holds no
		// references.
		for (Bitmap b : autoRecycleList) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		autoRecycleList.clear();
	}

}
