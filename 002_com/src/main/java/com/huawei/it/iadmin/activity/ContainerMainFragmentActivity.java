/*
 * Hosts the main screen: a TabHost with four tabs (home, trip, order, me), each showing a fragment
 * in its own container. Only the home fragment is built up front. The other three start as
 * DefaultFragment placeholders and are swapped for real fragments the first time their tab is
 * selected. onCreate wires up broadcast receivers, push, the version check, city location, auto
 * login and a delayed Handler message that later uploads version info and stored usage statistics.
 * Incoming intents switch tabs or order sub-pages, and toJumpMeUI/toNewTrUI remember where a later
 * "showTr" intent should return to. Runtime permission requests get numbered request codes with
 * listeners keyed by code, and a shortcut intent opens its bundle once per entry, waiting while a
 * login is running.
 */
package com.huawei.it.iadmin.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseActivity;
import com.huawei.it.iadmin.activity.home.HomeFragmentNewThree;
import com.huawei.it.iadmin.activity.home.OrderActivity;
import com.huawei.it.iadmin.activity.login.ILoginCallback;
import com.huawei.it.iadmin.activity.login.LoginInfo;
import com.huawei.it.iadmin.activity.login.LoginResult;
import com.huawei.it.iadmin.activity.login.LoginWrapper;
import com.huawei.it.iadmin.activity.me.MeFragment;
import com.huawei.it.iadmin.activity.order.OrderFragment;
import com.huawei.it.iadmin.activity.tr.TrMainFragment;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.dao.StatisticsDao;
import com.huawei.it.iadmin.location.LocationHelper;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.mgr.CityLocationManager;
import com.huawei.it.iadmin.midl.AssetsBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.SystemStatusManager;
import com.huawei.it.iadmin.util.UtilsStatistics;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;
import com.huawei.it.iadmin.utils.BaiduPushUtils;
import com.huawei.it.iadmin.utils.Commons;
import com.huawei.it.iadmin.utils.IActivityUtils;
import com.huawei.it.iadmin.utils.IAdminVersionUpdate;
import com.huawei.it.iadmin.utils.IFieldConstants;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.utils.ImageLoadCache;
import com.huawei.it.iadmin.utils.IntentUtils;
import com.huawei.it.iadmin.utils.TimeStatisticsUtil;
import com.huawei.it.iadmin.vo.CommonVo;
import com.huawei.it.iadmin.vo.StatisticsVo;
import com.huawei.it.iadmin.vo.UnloadAppVo;
import com.huawei.it.iadmin.vo.UnloadList;
import com.huawei.it.iadmin.widget.TabIndicatorView;
import com.huawei.it.iadmin.widget.common.CommonDialog;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * 程序的主入口类
 */
public class ContainerMainFragmentActivity extends BaseActivity implements CityLocationManager.OnCityLocationListener,
		ILoginCallback {
	/**
	 * Prefix of the phoneOS upload parameter; with a release of "9" the value sent is "Android9".
	 */
	private static final String SYSTEM_PLATFORM = "Android";

	/**
	 * Each tag is both the TabSpec id and the fragment tag. Tabs are added in the order home, tr,
	 * order, me, so their indexes are 0 to 3, and the setCurrentTab numbers in onNewIntent and
	 * HomeReceiver depend on that order.
	 */
	private static final String TAB_HOME = "home";
	private static final String TAB_TR = "tr";
	private static final String TAB_ORDER = "order";
	private static final String TAB_ME = "me";
	/**
	 * Filled by the public addTab and searched by doTabChanged to find which fragment to detach
	 * and which to attach.
	 */
	private final ArrayList<TabInfo> mTabs = new ArrayList<>();

	private TabHost mTabHost;
	private TabInfo mLastTab;
	/**
	 * Assigned in onCreate before msgReceiver registers with it; onConfigurationChanged and
	 * onDestroy read it, so it must be set before those run.
	 */
	private ContainerMainFragmentActivity instance;

	private FragmentManager mFragmentManager;
	private DataChangeReceiver regionalReceiver;
	/**
	 * Time of the last Back press that showed the exit prompt; a second press within 2000 ms of it
	 * sends the task to the background.
	 */
	private long mExitTime;

	/**
	 * Set in onStop once the whole app has left the foreground, so the next onStart shows
	 * uninstall prompts again; checkUnloadingApp clears it when the list is used up.
	 */
	private boolean isSwitchToForground;

	/**
	 * Limits the start-up timing notes to the first onStart/onResume; the first onResume sets it
	 * at its end.
	 */
	private boolean isPrinted;

	private CityLocationManager cityLocationMgr;

	/**
	 * Registered through IUtility in msgReceiver. A trip update refreshes the home and order
	 * fragments with 0; a car-use update refreshes only the order fragment with 1. Any exception,
	 * including a failed cast while a placeholder is still in place, is caught and logged.
	 */
	private class DataChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.equalsIgnoreCase(IFieldConstants.UPDATE_TR_ACTION)) {
					IUpdateFragmet fragment = (IUpdateFragmet) pluginFragment1;
					if (fragment != null) {
						fragment.updateFragment(0);
					}
					IUpdateFragmet fragment2 = (IUpdateFragmet) pluginFragment2;
					if (fragment2 != null) {
						fragment2.updateFragment(0);
					}
				} else if (action.equalsIgnoreCase(IFieldConstants.UPDATE_CAR_USE_ACTION)) {
					IUpdateFragmet fragment = (IUpdateFragmet) pluginFragment2;
					if (fragment != null) {
						fragment.updateFragment(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogTool.e(e);
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Resources resources = instance.getResources();
		Configuration config = resources.getConfiguration();

		DisplayMetrics dm = resources.getDisplayMetrics();

		String newLocale = String.valueOf(newConfig.locale);
		if ("zh_CN".equals(newLocale) || "zh".equals(newLocale)) {
			config.locale = Locale.CHINA;
		} else {
			config.locale = Locale.ENGLISH;
		}

		resources.updateConfiguration(config, dm);
	}

	/**
	 * Holds a "switchUI" intent that arrived while another tab was showing; the tab-change
	 * listener applies it once the order tab is shown and then clears it.
	 */
	private Intent onNewIntent;

	/**
	 * Matching ignores case: "PlaneTicketOrderListFragment" selects order page 1 and
	 * "OrderTravelApplyDetaileActivity" page 0. Empty or other values, or a null fragment, change
	 * nothing.
	 */
	private void selectOrderPage(String functype) {
		OrderFragment fragment = (OrderFragment) pluginFragment2;
		if (!TextUtils.isEmpty(functype) && fragment != null) {
			if (functype.equalsIgnoreCase("PlaneTicketOrderListFragment")) {
				fragment.updateCurrentItem(1);
			} else if (functype.equalsIgnoreCase("OrderTravelApplyDetaileActivity")) {
				fragment.updateCurrentItem(0);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Cleared first so that a plain intent does not make onResume reopen a shortcut bundle;
		// only the shortcutBundle branch sets it again.
		mIsShortcutEnter = false;

		// Extras are checked in a fixed priority (switchUI, myOrder/carUseOrder, showTr,
		// gotoHomePage, shortcutBundle), and only the first one present acts.
		if (intent != null) {
			if (intent.hasExtra("switchUI")) {
				// When the order tab is already current, setCurrentTab(2) would not fire the
				// change listener, so the page is chosen directly. Otherwise the intent is kept
				// and the listener applies it after the tab switch.
				if (mTabHost.getCurrentTab() == 2) {
					selectOrderPage(intent.getStringExtra("switchUI"));
				} else {
					onNewIntent = intent;
					mTabHost.setCurrentTab(2);
				}
			} else if (intent.hasExtra("myOrder") || intent.hasExtra("carUseOrder")) {
				// Switching first runs replaceFragment, so pluginFragment2 is already an
				// OrderFragment when it is cast below.
				mTabHost.setCurrentTab(2);
				if (intent.hasExtra("myOrder")) {
					// Records where the jump came from: a later "showTr" intent (sent by
					// onBackPressed) returns to the me tab (3), while toNewTrUI returns to the
					// trip tab (1).
					toJumpMeUI = true;
					((OrderFragment) pluginFragment2).updateCurrentItem(0);
				} else if (intent.hasExtra("carUseOrder")) {
					toNewTrUI = true;
					((OrderFragment) pluginFragment2).updateCurrentItem(3);
				}

			} else if (intent.hasExtra("showTr")) {
				if (toJumpMeUI) {
					// Both flags are cleared before switching, so each jump gives exactly one
					// return.
					initStatus();
					mTabHost.setCurrentTab(3);
				} else if (toNewTrUI) {
					initStatus();
					mTabHost.setCurrentTab(1);
				}
			} else if (intent.hasExtra("gotoHomePage")) {
				mTabHost.setCurrentTab(0);
			} else if (intent.hasExtra("shortcutBundle")) {
				mIsShortcutEnter = true;
				shortcutEnterBundle(intent.getIntExtra("shortcutBundle", -1));
			}
		}
	}

	private void initStatus() {
		toJumpMeUI = false;
		toNewTrUI = false;
	}

	/**
	 * tab is an index from 0 to 3. Both the widget child and its tab view are shown or hidden.
	 * Before onCreate sets mTabHost this does nothing.
	 */
	public void goneTabWidget(int tab, boolean isDisplay) {
		if (mTabHost != null) {
			TabWidget tw = mTabHost.getTabWidget();
			tw.getChildAt(tab).setVisibility(isDisplay ? View.VISIBLE : View.GONE);
			tw.getChildTabViewAt(tab).setVisibility(isDisplay ? View.VISIBLE : View.GONE);
		}
	}

	private Fragment pluginFragment1;
	private Fragment pluginFragment2;
	private Fragment pluginFragment4;
	private Fragment pluginTrFragment;
	private boolean toJumpMeUI;
	private boolean toNewTrUI;
	private boolean isMainActivityDestoryed = false;
	private boolean isOfflineStatus = false;
	private List<UnloadAppVo> unloadAppVos;
	private int unloadIndex = 0;
	private View loadingView;
	/**
	 * -1 until a colour is set. homePageStatusBarColor keeps the home colour so it can be restored
	 * when the user returns to the home tab.
	 */
	private int curStatusBarColor = -1;
	private int homePageStatusBarColor = -1;

	/**
	 * Skips a repeat colour unless forced. The tab listener forces it because other tabs set the
	 * bar colour directly without updating curStatusBarColor, so the equality check alone would
	 * wrongly skip the restore.
	 */
	public void setHomePagerStatusBar(boolean isForece, int statusbarcolor) {
		if (curStatusBarColor != statusbarcolor || isForece) {
			SystemStatusManager.setColor(this, statusbarcolor);
			curStatusBarColor = statusbarcolor;
			homePageStatusBarColor = statusbarcolor;
		}
	}

	/**
	 * Message id for the one-shot task posted 5000 ms after onCreate; onDestroy removes it if it
	 * has not run.
	 */
	private final int WHAT_DELAY_OPERTATOR = 566;
	/**
	 * Code for permission requests arriving by broadcast. Code 3 is handled inside
	 * onRequestPermissionsResult itself.
	 */
	private final int CODE_APPLY_PERMISSION = 2;
	private final int CODE_APPLY_PERMISSION_LOCATION = 3;

	/**
	 * Listener request codes start at 102, above the fixed codes 2 and 3, and grow by one per call
	 * (102, 103, ...), so they never collide with them.
	 */
	private int currentApplyId = 102;
	private Map<Integer, OnPermissionListener> permissionListenerMap = new HashMap<>();
	/**
	 * 30 minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
	 */
	private final long locationGapTime = 1000 * 60 * 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TimeStatisticsUtil.getInstance().addNote("ContainerMainFragmentActivity.onCreate start");
		// The inflater factory must be installed before setContentView so the layout is inflated
		// through it; setFactory2 throws if a factory is already set, hence the catch.
		try {
			this.getLayoutInflater().setFactory2(new WidgetLayoutInflaterFactory());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Commons.initVersionInfo(ContainerMainFragmentActivity.this);
		super.onCreate(null);

		setContentView(R.layout.ichannal_main_fragment_activity);
		setStatusBar(-1);

		findViewById(R.id.status_bar_view).getLayoutParams().height = SystemStatusManager.getStatusHeight(this);
		// A launch without a shortcutBundle extra (or with no intent) counts as an origin entry;
		// mIsShortcutEnter is its opposite.
		mIsOriginEnter = getIntent() == null ? true : !getIntent().hasExtra("shortcutBundle");
		mIsShortcutEnter = mIsOriginEnter ? false : true;

		loadingView = findViewById(R.id.activity_loading_layout);
		unloadAppVos = new ArrayList<>();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		instance = this;
		mFragmentManager = getSupportFragmentManager();
		msgReceiver();
		// Built before initTabHost because addTab(TAB_HOME) adds pluginFragment1 to the home
		// container; the loading overlay is hidden on the fragment's first resume.
		pluginFragment1 = new HomeFragmentNewThree();
		((HomeFragmentNewThree) pluginFragment1).setOnFirstResumeListener(new HomeFragmentNewThree.OnFirstResumeListener() {
			@Override
			public void onResumed() {
				loadingView.setVisibility(View.GONE);
			}
		});
		pluginFragment2 = new DefaultFragment();
		pluginTrFragment = new DefaultFragment();
		Bundle arg = new Bundle();
		arg.putString("lang",
				IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN"
						: "en_US");
		pluginFragment4 = new DefaultFragment();
		initTabHost();
		onBind();

		UtilsStatistics.getInstance().loadData(this);

		LogTool.d("check update");
		if (NetworkUtils.isConnectivityAvailable(this)) {
			DialogInterface.OnClickListener onIgnoreListener = null;
			boolean showOkDialog = false;
			new IAdminVersionUpdate().upgradeClient(this, getHttpErrorHandler(), onIgnoreListener, showOkDialog);
		}
		// The version upload and statistics upload are postponed 5 seconds so they do not compete
		// with start-up.
		handler.sendEmptyMessageDelayed(WHAT_DELAY_OPERTATOR, 5000);
		LogTool.d("getWhiteList");
		TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getWhiteList start");
		getWhiteList();
		TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getWhiteList end");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.huawei.it.iadmin.applyPermission");
		registerReceiver(mReceiver, intentFilter);

		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);

		IntentFilter homeReceiverFilter = new IntentFilter();
		homeReceiverFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mHomeKeyEventReceiver, homeReceiverFilter);

		if (LocationHelper.getInst().isDestroyed()) {
			LocationHelper.getInst().initLocation(getApplicationContext());
		}

		cityLocationMgr = new CityLocationManager(ContainerApp.getInstance(), this);
		// Auto login runs only when the last login had type 4 and the network is up. The activity
		// registers as a listener before login starts so it receives every callback; onDestroy
		// removes it.
		if (LoginWrapper.getInstance().getLastLoginResult() != null
				&& LoginWrapper.getInstance().getLastLoginResult().getLoginInfo().getLoginType() == 4
				&& NetworkUtils.isConnectivityAvailable(this)) {
			LogTool.p("LoginExecuter", "ContainerMainFragmentActivity [onCreate] login start");
			LoginWrapper.getInstance().addLoginListener(this);
			LoginWrapper.getInstance().login(this, LoginInfo.LoginInfoFactory.createAutoLoginInfo());
		}
		TimeStatisticsUtil.getInstance().addNote("ContainerMainFragmentActivity.onCreate end");
	}

	@Override
	public void onCityLocationResult(List<CityItem> cityItems) {
		if (cityItems != null && !cityItems.isEmpty()) {
			lastLocationTime = System.currentTimeMillis();
			if (pluginFragment1 != null && pluginFragment1 instanceof HomeFragmentNewThree) {
				((HomeFragmentNewThree) pluginFragment1).updateLocationCity(cityItems);
			}
		}
	}

	private void startCityLocation() {
		// On Android M and later without fine location, the runtime permission is requested under
		// code 3, and the result handler starts location.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CODE_APPLY_PERMISSION_LOCATION);
		} else {
			cityLocationMgr.startCityLocation();
		}
	}

	private long lastLocationTime;

	@Override
	protected void onResume() {

		if (!isPrinted) {
			TimeStatisticsUtil.getInstance().addNote("ContainerMainFragmentActivity onResume method start");
		}
		super.onResume();
		// lastLocationTime starts at 0, so the first resume always locates. After that, location
		// runs at most once per 30 minutes, and a denial also stamps the time.
		if (System.currentTimeMillis() - lastLocationTime > locationGapTime) {
			startCityLocation();
		}
		// Opening the shortcut is deferred while a login is running; onLoginSuccess opens it
		// afterwards.
		if (!mIsDoingLogin && getIntent() != null && getIntent().hasExtra("shortcutBundle") && mIsShortcutEnter) {
			shortcutEnterBundle(getIntent().getIntExtra("shortcutBundle", -1));
		}
		if (!isPrinted) {
			isPrinted = true;
			TimeStatisticsUtil.getInstance().addNote("ContainerMainFragmentActivity onResume method end");
			LogTool.p(TimeStatisticsUtil.getInstance().toString());
		}
	}

	private void applyPermission(String[] permissions, int requestCode) {
		// Below M permissions are granted at install time, so the listener is told at once that
		// all were granted. On M and later, a null or empty array returns without notifying, and
		// the listener stays in the map.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (permissions != null) {
				notifyAllGranted(permissions, requestCode);
			}
			return;
		}
		if (permissions == null || permissions.length == 0) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> applyPermissions = new ArrayList<>();
			for (String permission : permissions) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					applyPermissions.add(permission);
				}
			}
			// Only permissions not yet granted are requested. If all are already held, no request
			// is made and the listener is told at once that all are granted.
			if (applyPermissions.size() > 0) {
				String[] applyPermissionArr = new String[applyPermissions.size()];
				for (int i = 0; i < applyPermissions.size(); i++) {
					applyPermissionArr[i] = applyPermissions.get(i);
				}
				requestPermissions(applyPermissionArr, requestCode);
			} else {
				notifyAllGranted(permissions, requestCode);
			}
		}
	}

	private void notifyAllGranted(String[] permissions, int requestCode) {
		// The listener is removed, so a synthetic result is delivered once; the result array
		// matches the permissions length and is filled with PERMISSION_GRANTED.
		OnPermissionListener listener = permissionListenerMap.remove(requestCode);
		if (listener != null) {
			int[] grantResults = new int[permissions.length];
			Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
			listener.onResult(permissions, grantResults);
		}
	}

	/**
	 * Each call takes a new request code even when listener is null; the permissions are still
	 * requested, just without a callback.
	 */
	public void applyPermission(String[] permissions, OnPermissionListener listener) {
		int requestCode = currentApplyId;
		currentApplyId++;
		if (listener != null) {
			permissionListenerMap.put(requestCode, listener);
		}
		applyPermission(permissions, requestCode);
	}

	private class HomeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// TYPE 1 opens OrderActivity page 2 and TYPE 3 opens page 1 (started from this activity:
			// the receiver's context is not an activity). TYPE 2 returns to the home tab. A missing
			// extra (0) or any other value does nothing.
			int key = intent.getIntExtra("TYPE", 0);
			if (key == 1) {
				Intent hotelIntent = new Intent(context, OrderActivity.class);
				hotelIntent.putExtra("pageIndex", 2);
				startActivity(hotelIntent);
			} else if (key == 3) {
				Intent hotelIntent = new Intent(context, OrderActivity.class);
				hotelIntent.putExtra("pageIndex", 1);
				startActivity(hotelIntent);
			}

			if (key == 2) {
				mTabHost.setCurrentTab(0);
			}

		}
	}

	@Override
	public void onLoginFail(LoginInfo loginInfo, int code, String message) {
		LogTool.p("LoginExecuter", "ContainerMainFragmentActivity [onLoginFail]");
		if (IUtility.isConnectNet(this)) {
			final String msg = message;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ContainerMainFragmentActivity.this, msg, Toast.LENGTH_LONG).show();
				}

			});
			LogTool.p("LoginExecuter", "ContainerMainFragmentActivity [onLoginFail] goLogin");
			IActivityUtils.goLogin(this);
		}
	}

	@Override
	public void onLoginSuccess(LoginInfo loginInfo, LoginResult result) {
		// Opens the shortcut bundle that onResume put off during login, but not when the last
		// login had type 4.
		if (getIntent() != null && getIntent().hasExtra("shortcutBundle") && mIsShortcutEnter
				&& LoginWrapper.getInstance().getLastLoginResult() != null
				&& LoginWrapper.getInstance().getLastLoginResult().getLoginInfo().getLoginType() != 4) {
			shortcutEnterBundle(getIntent().getIntExtra("shortcutBundle", -1));
		}
	}

	@Override
	public void onLoginStart(LoginInfo loginInfo) {
		mIsDoingLogin = true;
	}

	@Override
	public void onLoginEnd(LoginInfo loginInfo) {
		mIsDoingLogin = false;
	}

	@Override
	public void onLoginUserChanged(LoginResult currentLoginResult, LoginResult oldLoginResult) {
		// On an account switch, every activity is finished and a fresh instance of this activity
		// is started in their place.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ContainerMainFragmentActivity.this, getString(R.string.login_user_changed),
						Toast.LENGTH_LONG).show();
				ContainerApp.getInstance().finishAllActivity();
				Intent intent = new Intent(ContainerMainFragmentActivity.this, ContainerMainFragmentActivity.class);
				startActivity(intent);
				ContainerMainFragmentActivity.this.finish();
			}

		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result, as when the request is cancelled, is ignored. For code 3, a grant
		// starts location, while a denial stamps lastLocationTime so the request is not repeated
		// for 30 minutes.
		if (grantResults == null || grantResults.length == 0) {
			return;
		}
		if (requestCode == CODE_APPLY_PERMISSION_LOCATION) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				cityLocationMgr.startCityLocation();
			} else {
				lastLocationTime = System.currentTimeMillis();
			}
		} else {
			// All other codes go to the listener stored by the public applyPermission.
			OnPermissionListener listener = permissionListenerMap.get(requestCode);
			if (listener != null) {
				listener.onResult(permissions, grantResults);
			}
		}

	}

	private void initTabHost() {
		// Indicators are disabled while tabs are added, and all four are enabled at the end by
		// setNavigatorButtonEnable(true).
		mIndexIndicator = getTabIndicatorView(R.drawable.iadmin_main_tab_home_nar, R.string.iadmin_container_index, 0);
		mIndexIndicator.setEnabled(false);
		addTab(TAB_HOME, mIndexIndicator);
		mTrIndicator = getTabIndicatorView(R.drawable.iadmin_main_tab_tr_nar, R.string.iadmin_container_myTr, 0);
		mTrIndicator.setEnabled(false);
		addTab(TAB_TR, mTrIndicator);
		mOrderIndicator = getTabIndicatorView(R.drawable.iadmin_main_tab_order_nar, R.string.iadmin_container_order, 0);
		mOrderIndicator.setEnabled(false);
		addTab(TAB_ORDER, mOrderIndicator);
		mMeIndicator = getTabIndicatorView(R.drawable.iadmin_main_tab_me_nar, R.string.iadmin_container_me, 0);
		mMeIndicator.setEnabled(false);
		addTab(TAB_ME, mMeIndicator);
		mTabHost.setCurrentTab(0);
		// Installed after setCurrentTab(0), so the initial home selection does not run this
		// listener.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Runs first so that the casts below, such as the MeFragment cast, see the real
				// fragment rather than the placeholder.
				replaceFragment(tabId);

				if (TAB_HOME.equals(tabId)) {
					setHomePagerStatusBar(true, homePageStatusBarColor);
					IUpdateFragmet fragment = (IUpdateFragmet) pluginFragment1;
					if (fragment != null) {
						fragment.updateFragment(0);
					}
				} else {
					// Non-home tabs hide the status bar view and reset the colour; the trip tab
					// shows it again with its own colour below.
					findViewById(R.id.status_bar_view).setVisibility(View.GONE);
					SystemStatusManager.setColor(ContainerMainFragmentActivity.this, -1);
				}

				// 行政订单更新tab
				if (TAB_ORDER.equalsIgnoreCase(tabId) && onNewIntent != null && onNewIntent.hasExtra("switchUI")) {
					selectOrderPage(onNewIntent.getStringExtra("switchUI"));
					onNewIntent = null;
				}

				if (TAB_TR.equalsIgnoreCase(tabId)) {
					StatServiceProxy.onEvent(ContainerMainFragmentActivity.this, AnalyseEvent.NEW_TR);
					findViewById(R.id.status_bar_view).setVisibility(View.VISIBLE);
					SystemStatusManager.setColor(ContainerMainFragmentActivity.this, R.color.status_bar_color);
				}
				if (TAB_ME.equals(tabId)) {
					((MeFragment) pluginFragment4).setLotteryView(SharedPreferencesUtil.read(IPreferences.getW3Account(), false));
				}
			}
		});

		setNavigatorButtonEnable(true);
	}

	private void replaceFragment(String tabId) {
		// Each branch runs only while its field still holds a DefaultFragment, so every tab's real
		// fragment is created once. The home tab is never replaced.
		if (TAB_TR.equalsIgnoreCase(tabId) && pluginTrFragment instanceof DefaultFragment) {
			pluginTrFragment = new TrMainFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.id_iadmin_main_container_tr, pluginTrFragment);
			transaction.commit();
		} else if (TAB_ORDER.equalsIgnoreCase(tabId) && pluginFragment2 instanceof DefaultFragment) {
			pluginFragment2 = new OrderFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.id_iadmin_main_container_order, pluginFragment2);
			transaction.commit();
		} else if (TAB_ME.equalsIgnoreCase(tabId) && pluginFragment4 instanceof DefaultFragment) {
			pluginFragment4 = new MeFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.id_iadmin_main_container_me, pluginFragment4);
			transaction.commit();
		}
	}

	/**
	 * 设置底部导航按钮是否可以点击
	 *
	 * @param b true：可以点击，false：不可以点击
	 */
	public void setNavigatorButtonEnable(boolean b) {
		// Unlike the others, mIndexIndicator is not null-checked, so this must only be called
		// after initTabHost.
		mIndexIndicator.setEnabled(b);
		if (mTrIndicator != null) {
			mTrIndicator.setEnabled(b);
		}
		if (mOrderIndicator != null) {
			mOrderIndicator.setEnabled(b);
		}
		if (mMeIndicator != null) {
			mMeIndicator.setEnabled(b);
		}
	}

	@Override
	public void onBackPressed() {
		// Does something only after an order jump set a flag, sending a "showTr" intent that
		// returns to the tab recorded in onNewIntent. The Back key itself is handled first in
		// onKeyDown.
		if (toJumpMeUI || toNewTrUI) {
			IntentUtils.openBaseActivity(this, "showTr");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Example: a press at time t shows the prompt, and a second press at t + 1500 ms sends
			// the task to the background without finishing it. The shortcut flags are reset so a
			// shortcut launch can reopen its bundle on return.
			if (System.currentTimeMillis() - mExitTime <= 2000) {
				moveTaskToBack(true);
				mIsShortcutEnterOK = false;
				mIsShortcutEnter = !mIsOriginEnter ? true : false;
				return true;
			} else {
				Toast.makeText(this, R.string.exit_prompt, Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			}
		}

		// Home键进入桌面
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			mIsShortcutEnterOK = false;
			mIsShortcutEnter = !mIsOriginEnter ? true : false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		if (!isPrinted) {
			TimeStatisticsUtil.getInstance().addNote("ContainerMainFragmentActivity onStart method start ");
		}
		// The language is applied before super.onStart, so views refreshed during start use it.
		IChanneLanguageUtils.setLanguage(this);
		super.onStart();

		// After a return from the background, the uninstall prompts start again from the first
		// entry.
		if (isSwitchToForground) {
			checkUnloadingApp(true);
		}
		if (!isPrinted) {
			TimeStatisticsUtil.getInstance().addNote("ContainerMainFragmentActivity onStart method end");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Only a full move to the background counts; switching to another activity of this app
		// keeps the current position in the prompt list.
		if (!isAppOnForeground()) {
			unloadIndex = 0;
			isSwitchToForground = true;
		}

	}

	private TabIndicatorView mIndexIndicator;
	private TabIndicatorView mTrIndicator;
	private TabIndicatorView mOrderIndicator;
	private TabIndicatorView mMeIndicator;

	/**
	 * pointNum is the badge count, 0 for every tab here.
	 */
	private TabIndicatorView getTabIndicatorView(int resIcon, int resString, int pointNum) {
		TabIndicatorView tabIndicatorView = new TabIndicatorView(this);
		tabIndicatorView.setIcon(resIcon);
		tabIndicatorView.setText(getString(resString));
		tabIndicatorView.setPointNum(pointNum);
		return tabIndicatorView;
	}

	/**
	 * Tag, fragment class and arguments of one tab, plus any fragment already found under that tag
	 * in the FragmentManager.
	 */
	static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(String _tag, Class<?> _class, @Nullable Bundle _args) {
			tag = _tag;
			clss = _class;
			args = _args;
		}
	}

	private void addTab(String tabId, TabIndicatorView indicatorView) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabId);
		tabSpec.setIndicator(indicatorView);
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// Every tab except home gets a new DefaultFragment placeholder, which replaceFragment
		// later swaps out.
		Fragment fragment = new DefaultFragment();
		switch (tabId) {
			case TAB_HOME:
				fragment = pluginFragment1;
				tabSpec.setContent(R.id.id_iadmin_main_container_home);
				transaction.add(R.id.id_iadmin_main_container_home, fragment, tabId);
				break;
			case TAB_TR:
				tabSpec.setContent(R.id.id_iadmin_main_container_tr);
				transaction.add(R.id.id_iadmin_main_container_tr, fragment, tabId);
				break;
			case TAB_ORDER:
				tabSpec.setContent(R.id.id_iadmin_main_container_order);
				transaction.add(R.id.id_iadmin_main_container_order, fragment, tabId);
				break;
			case TAB_ME:
				tabSpec.setContent(R.id.id_iadmin_main_container_me);
				transaction.add(R.id.id_iadmin_main_container_me, fragment, tabId);
				break;
		}
		transaction.commitAllowingStateLoss();
		// The recorded class is DefaultFragment for every tab except home.
		addTab(tabSpec, fragment.getClass(), null);
	}

	/**
	 * Add a tab to the TabHost and record it in the tab list.
	 *
	 * @param tabSpec  Description of the tab. {@link TabHost.TabSpec}
	 * @param clss     The Fragment class that is used inside of this tab.
	 * @param args     Arguments for the Fragment in this tab.
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, @Nullable Bundle args) {
		String tag = tabSpec.getTag();

		TabInfo info = new TabInfo(tag, clss, args);

		// Check to see if we already have a fragment for this tab, probably
		// from a previously saved state.  If so, deactivate it, because our
		// initial state is that a tab isn't shown.
		info.fragment = mFragmentManager.findFragmentByTag(tag);
		// A fragment already attached under this tag is detached so that no tab starts out
		// showing.
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.detach(info.fragment);
			ft.commit();
		}

		mTabs.add(info);
		mTabHost.addTab(tabSpec);
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (int i = 0; i < mTabs.size(); i++) {
			TabInfo tab = mTabs.get(i);
			// No break, so when tags repeat the last match wins.
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		// When the tab is unchanged, the given ft is returned as is, possibly null. Otherwise the
		// previous fragment is detached and the new one attached in one transaction that the
		// caller must commit.
		if (mLastTab != newTab) {
			if (ft == null) {
				ft = mFragmentManager.beginTransaction();
			}
			if (mLastTab != null) {
				if (mLastTab.fragment != null) {
					ft.detach(mLastTab.fragment);
				}
			}
			if (newTab != null) {
				if (newTab.fragment != null) {
					ft.attach(newTab.fragment);
				}
			}
			mLastTab = newTab;
		}
		return ft;
	}

	private void msgReceiver() {
		// The data receiver is created and registered only once. The hotel receiver is registered
		// on every call and unregistered in onDestroy.
		if (regionalReceiver == null) {
			regionalReceiver = new DataChangeReceiver();
			IntentFilter updateTrIntentFilter = new IntentFilter();
			updateTrIntentFilter.addAction(IFieldConstants.UPDATE_TR_ACTION);
			updateTrIntentFilter.addAction(IFieldConstants.UPDATE_CAR_USE_ACTION); // onReceive's car-use branch
			IUtility.registerReceiver(instance, regionalReceiver, updateTrIntentFilter);
		}

		IntentFilter intentFilter = new IntentFilter("com.huawei.iadmin.bookinghotel.close");
		registerReceiver(hotelReceiver, intentFilter);
	}

	/**
	 * True once onDestroy has set the flag, or on API 17 and later when the framework reports the
	 * activity as destroyed; the network calls return early in that case.
	 */
	private boolean isAcitivityDestroy() {
		if (this == null
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()
				|| isMainActivityDestoryed) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Set first so that callbacks arriving during teardown see the activity as destroyed.
		isMainActivityDestoryed = true;
		if (pluginFragment1 instanceof HomeFragmentNewThree) {
			((HomeFragmentNewThree) pluginFragment1).onActivityDestroied();
		}
		// Removes the pending 5-second task so it cannot run after destroy.
		handler.removeMessages(WHAT_DELAY_OPERTATOR);
		if (regionalReceiver != null) {
			IUtility.unregisterReceiver(instance, regionalReceiver);
		}
		unregisterReceiver(mReceiver);
		unregisterReceiver(hotelReceiver);
		unregisterReceiver(networkReceiver);
		unregisterReceiver(mHomeKeyEventReceiver);

		LocationHelper.getInst().destroyLocation();
		super.onDestroy();
		ImageLoadCache.getInstance().release();
		clearPromptCache();
		LoginWrapper.getInstance().removeLoginListener(this);
	}

	private void onBind() {
		// The key is read from the manifest meta-data, and push is resumed if it is currently
		// disabled.
		String api_key = BaiduPushUtils.getMetaValue(this, "api_key");
		PushManager.startWork(getApplicationContext(), 0, api_key);
		LogTool.e("百度推送", api_key);

		if (!PushManager.isPushEnabled(this)) {
			PushManager.resumeWork(this);
		}
	}

	private void showUnloadingDialog(final UnloadAppVo unloadAppVo, boolean isAutoNet) {
		final CommonDialog commonDialog = new CommonDialog(this, R.style.CustomDialog);
		//设置是中文还是其它语言
		boolean isChinese = IUtility.isChinese();
		// The hint text follows the device language. The right button uninstalls the listed
		// package. With isAutoNet, dismissing the dialog moves on to the next installed app, so
		// the dialogs appear one at a time.
		if (isChinese) {
			commonDialog.setMsgText(unloadAppVo.hintLanguageCN);
		} else {
			commonDialog.setMsgText(unloadAppVo.hintLanguageEN);
		}
		commonDialog.setCancelable(true);
		commonDialog.setCanceledOnTouchOutside(true);
		commonDialog.setRightBtnText(getResources().getString(R.string.right_unload));
		commonDialog.setOnBtnClickListener(new CommonDialog.OnBtnClickListener() {
			@Override
			public void onLeftClick() {
			}

			@Override
			public void onRightClick() {
				Commons.unloadingApp(getApplicationContext(), unloadAppVo.appPackageName);
			}
		});
		if (isAutoNet) {
			commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					checkUnloadingApp(true);
				}
			});
		}
		commonDialog.show();
	}

	private void uploadVersionInfo() {

		// Skipped when the activity is destroyed or no job number is stored.
		if (isAcitivityDestroy()) {
			return;
		}
		String jobNumber = IPreferences.getJobNumber();
		if (TextUtils.isEmpty(jobNumber)) {
			return;
		}

		jobNumber = jobNumber.trim();
		RequestParams params = new RequestParams();
		params.add("empNo", jobNumber);
		params.add("phoneModel", Build.MODEL);
		params.add("phoneOS", SYSTEM_PLATFORM + Build.VERSION.RELEASE);
		params.add("appVersion", "iAdmin" + Commons.getVersionName(this));

		boolean isAgreed = IPreferences.getHasUpdateAgreement();
		// "isConceal" is sent until the server accepts one upload; after that the saved agreement
		// flag leaves it out.
		if (!isAgreed) {
			params.add("isConceal", "Y");
		}

		HttpUtils.create(getApplicationContext())
				.setUrl(IUrlUtil.UPLOAD_VERSION_INFO)
				.setParams(params)
				.setMethod(HttpRequest.Method.POST)
				.setCallback(new ObjectCallback<CommonVo>() {

					@Override
					public void onResponse(int statusCode, String msg, CommonVo entity) {
						if (!IUrlUtil.isResponseSuccess(entity)) {
							LogTool.i("版本信息更新网络请求失败", msg);
							return;
						}
						IPreferences.saveHasUpdateAgreement(true);
					}
				})
				.execute();
	}

	private void checkUnloadingApp(boolean aotuNext) {
		// Scans from unloadIndex to the first installed app and shows its dialog. Example: [A not
		// installed, B installed, C] with index 0 shows B and sets index 2. If nothing is found,
		// the index goes past the end, and the next call clears isSwitchToForground.
		if (unloadAppVos.size() > unloadIndex) {
			int i;
			for (i = unloadIndex; i < unloadAppVos.size(); i++) {
				UnloadAppVo unloadAppVo = unloadAppVos.get(i);
				if (Commons.isAppInstalled(this, unloadAppVo.appPackageName)) {
					showUnloadingDialog(unloadAppVo, aotuNext);
					break;
				}
			}
			unloadIndex = i + 1;
		} else {
			isSwitchToForground = false;
		}
	}

	private void getWhiteList() {

		if (isAcitivityDestroy()) {
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.add("employeeNumber", IPreferences.getJobNumber());
		HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.GET_WHITE_LIST).setParams(requestParams)
				.setMethod(HttpRequest.Method.GET).setCallback(new ObjectCallback<UnloadList>() {
			@Override
			public void onResponse(int statusCode, String msg, UnloadList entity) {
				unloadAppVos.clear();
				if (!IUrlUtil.isResponseSuccess(entity)) {
					return;
				}
				List<UnloadAppVo> vos = entity.data;
				if (vos == null) {
					return;
				}
				unloadAppVos.addAll(vos);
				unloadIndex = 0;
				checkUnloadingApp(true);
			}
		}).execute();
	}

	private void uploadContentStatistics(final List<StatisticsVo> statisticses) {
		if (isAcitivityDestroy()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("mobilephoneDevNumOther", readImei());
		params.add("mobilephoneModelOther", Build.MODEL);

		Gson gson = new Gson();
		// The statistics are serialized with Gson and re-parsed into an org.json JSONArray for the
		// request. On success the uploaded records are deleted from the DAO so they are not sent
		// again.
		JsonElement jsonElement = gson.toJsonTree(statisticses);
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(gson.toJson(jsonElement));
		} catch (Exception e) {
			LogTool.e("AirTicketAddActivity", e.getMessage(), e);
			return;
		}
		params.add("contentUseRecordList", jsonArray);
		HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.CONTENT_STATISTICS).setParams(params)
				.setMethod(HttpRequest.Method.POST).setCallback(new ObjectCallback<CommonVo>() {

			@Override
			public void onResponse(int statusCode, String msg, CommonVo entity) {
				if (!IUrlUtil.isResponseSuccess(entity)) {
					return;
				}
				StatisticsDao dao = StatisticsDao.getInstance(getApplicationContext());
				dao.deleteStatistics(statisticses);
			}
		}).execute();
	}

	private String readImei() {
		// Returns an empty string when READ_PHONE_STATE is not granted or the read throws
		// SecurityException.
		String deviceId = "";
		boolean isReadPhoneState = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				isReadPhoneState = false;
			}
		}
		if (isReadPhoneState) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			try {
				deviceId = tm.getDeviceId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}


	private boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String currentPackageName = this.getPackageName();
		boolean isOnForeground = false;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return isOnForeground;
		}

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Foreground means a process whose name equals the package name and whose importance
			// is IMPORTANCE_FOREGROUND. A null process list gives false.
			if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager
					.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}

		return isOnForeground;
	}

	private BroadcastReceiver hotelReceiver = new HomeReceiver();

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The offline banner shows while there is no connection and hides on reconnect, and
			// isOfflineStatus tracks which of the two was last applied.
			if ((intent.getAction()).equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (IUtility.isConnectNet(context)) {
					LogTool.d("networkReceiver", "network is connect");
					if (isOfflineStatus) {
					}
					dismissOfflineLayout();
					isOfflineStatus = false;
				} else {
					showOfflineLayout();
					isOfflineStatus = true;
				}
			}
		}
	};

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Requests from other components use fixed code 2. Listener codes start at 102, so no
			// listener receives these results.
			if ("com.huawei.it.iadmin.applyPermission".equals(action)) {
				String[] permissions = intent.getStringArrayExtra("permissions");
				applyPermission(permissions, CODE_APPLY_PERMISSION);
			}
		}
	};

	/**
	 * mIsShortcutEnterOK is true once a bundle has been opened for this entry; leaving through
	 * Back or Home clears it and re-arms mIsShortcutEnter for shortcut launches.
	 */
	private boolean mIsShortcutEnterOK = false;
	private boolean mIsOriginEnter = false;
	private boolean mIsShortcutEnter = false;
	private boolean mIsDoingLogin = false;

	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		final String SYS_REASON = "reason";
		final String SYS_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The Home key is detected by the "homekey" reason of ACTION_CLOSE_SYSTEM_DIALOGS and
			// resets the same flags as onKeyDown does.
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYS_REASON);
				if (TextUtils.equals(reason, SYS_HOME_KEY)) {
					mIsShortcutEnterOK = false;
					mIsShortcutEnter = !mIsOriginEnter ? true : false;
				}
			}
		}
	};

	public interface OnPermissionListener {
		void onResult(String[] permission, int[] grantResults);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Runs once, 5 seconds after onCreate. Usage statistics are uploaded only when
				// more than 5 are stored, and then in a batch of 5: a count of 12 sends 5, a count
				// of 5 sends none.
				case WHAT_DELAY_OPERTATOR:
					uploadVersionInfo();
					StatisticsDao dao = StatisticsDao.getInstance(getApplicationContext());
					if (dao != null) {
						int count = (int) dao.count();
						if (count > 5) {
							List<StatisticsVo> list = dao.getStatisticses(5);
							if (list != null && !list.isEmpty()) {
								uploadContentStatistics(list);
							}
						}
					}
					break;
				default:
					break;
			}

		}
	};

	private void clearPromptCache() {
		// Both prompt flags are reset to false when the activity is destroyed.
		SharedPreferencesUtil.save("prompt_parking", false);
		SharedPreferencesUtil.save("prompt_ecard", false);
	}

	private void showOfflineLayout() {
		findViewById(R.id.offline_view).setVisibility(View.VISIBLE);
	}

	private void dismissOfflineLayout() {
		View view = findViewById(R.id.offline_view);
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	private void restartApp() {
		// Starts the package's launcher activity and finishes this one.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(intent);
		finish();
	}

	private synchronized void shortcutEnterBundle(int bundleId) {
		// Opens at most once per entry until Back or Home resets the flag. The flag is set for
		// every id, but only id 1 opens the assets bundle, passing the current language.
		if (mIsShortcutEnterOK) {
			return;
		}
		mIsShortcutEnterOK = true;
		switch (bundleId) {
			case 1:
				Intent intent = new Intent();
				intent.putExtra("lang",
						IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN"
								: "en_US");
				AssetsBundleService.Proxy.asInterface().toAssetsMainAsync(null, intent);
				break;
		}
	}
}
