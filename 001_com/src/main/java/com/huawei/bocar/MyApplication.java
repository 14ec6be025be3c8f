/*
 * Application subclass that sets up the app process and serves as a shared hub for it. onCreate
 * chooses the mode flag from this object's runtime type, loads system config, applies the saved
 * language, installs the crash handler, then starts the map, trace, download and message-bus
 * services in that order. The other methods share static state: a list of open activities that
 * exit, finishActivitys and finishActivity close, the two location fields, and login, passenger
 * and settings values kept in PreferencesWrapper. The URL getters join UrlUtil hosts with the
 * given paths.
 */
package com.huawei.bocar;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.huawei.bocar.activity.LoginMjetActivity;
import com.huawei.bocar.bundle.BookServiceImpl;
import com.huawei.bocar.entity.AllCarInfo;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.param.LoginParam;
import com.huawei.bocar.util.Base64;
import com.huawei.bocar.util.DESUtil;
import com.huawei.bocar.util.FileDownloader;
import com.huawei.bocar.util.UrlUtil;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.s00308600.asfactory.AARApi;
import com.huawei.s00308600.asfactory.yytrace.SBDYYTraceApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyApplication extends  Application {

	public static final String TIMEZONE = "GMT+8";

	public static final boolean DEBUG = true;
	private static final String TAG = "MyApplication";

	private static BDLocation location;
	private static Location curLocation;
	public static final String GOOGLE_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/textsearch/json?key=YOUR_GOOGLE_API_KEY&sensor=false&";
	/**
	 * This static flag is separate from isLogin(), which reads the stored "logined" preference;
	 * login() and logout() change only that preference.
	 */
	public static boolean isLogin = false;
	public static MyApplication getInstance()
	{
		return instance;
	}
	/**
	 * Set in onCreate, so getInstance returns null until the application object has been created.
	 */
	private static MyApplication instance;
	/**
	 * Copy-on-write list: every for-each loop below walks a snapshot, so removing entries inside
	 * those loops does not throw.
	 */
	public static CopyOnWriteArrayList<Activity> activityList = new CopyOnWriteArrayList<Activity>();
	public static Object tempData;
	public static String style;
	/**
	 * True unless this object is an MCloudRunTime; addActivity uses it to decide whether the same
	 * activity class may be tracked more than once.
	 */
	public static boolean mode;

	public static BDLocation getLocation() {
		return location;
	}

	public static void setLocation(BDLocation location) {
		MyApplication.location = location;
	}

	public static boolean getMode() {
		return mode;
	}

	public static boolean isParkingRechargeForOther = false;// 代他人充值停车费
	public static int mposition = -1;
	public static boolean isbStatusFinish = false;

	@Override
	public void onCreate() {
		super.onCreate();

		// Casting to Object lets the instanceof compile even when MCloudRunTime is a class outside
		// this class's hierarchy.
		if ((Object) this instanceof MCloudRunTime) {
			mode = false;
		} else {
			mode = true;
		}
		Log.i(TAG, "MyApplication created");

		instance = this;
		// A config load failure is only printed, and startup carries on without that config.
		try {
			IAppConfiguration.getInstance().loadSystemConfig(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The "lang" flag defaults to true, so a first run uses Chinese; false switches the
		// resources to English.
		boolean isZh = PreferencesWrapper.getInstance().getPreferenceBooleanValue("lang", true);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Configuration configuage = getResources().getConfiguration();

		if(isZh){
			configuage.locale = Locale.CHINA;
		}else{
			configuage.locale = Locale.ENGLISH;
		}

		getResources().updateConfiguration(configuage, dm);
		instance = this;
		
		// 初始化CrashHandler
		MyCrashHandler crashHandler = MyCrashHandler.getInstance();
		// Installed before the SDK init calls, so an exception thrown by any later step is written
		// to the error log.
		crashHandler.init(this);
		
		StatService.setDebugOn(true);
		//baidu map
		SDKInitializer.initialize(this);

		// The key and both service ids come from manifest meta-data through the three private
		// getters below.
		AARApi.getInstance().init(getApplicationContext(), "pro", getBaiduApiKey(), getBoocarServiceId(),getDriverServiceId());
		
		Log.i("mrcar", "地图初始化成功");
		try {
			Log.i("mrcar", getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName + "版本号");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//初始化那个图片下载存放路径
		FileDownloader.initImgDir();

		//如果为false,表示只有登录是加密请求
		AppConfiguration.setEncryptAllRequest(false);

		// The bus is initialised before the "bookcarbundle" provider is registered on it.
		MBusAccess.getInstance().init(this);
		MBusAccessProviderService.setServiceProvider("bookcarbundle",new BookServiceImpl());
	}

	/**
	 * Finishes every tracked activity but leaves them in the list. It then either restarts at the
	 * login screen or kills background processes, and stops trace gathering and tracing in both
	 * cases.
	 */
	public void exit()
	{
		for (Activity activity : activityList) {
			activity.finish();
		}
		if (Build.VERSION.SDK_INT > 7)
		{
			Intent startMain = new Intent(instance, LoginMjetActivity.class);

			startMain.addCategory(Intent.CATEGORY_HOME);
			// NEW_TASK is required because this start comes from the application context, not from
			// an activity.
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);

		}
		else
		{
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.killBackgroundProcesses(getPackageName());
		}
		
		SBDYYTraceApi.getInstance().stopGather();
		SBDYYTraceApi.getInstance().stopTrace();
	}

	/**
	 * Matches on the fully qualified class name and returns the first tracked instance, or null if
	 * none matches.
	 */
	public Activity getActivity(Class<?> zclass)
	{
		for (Activity activity : activityList) {
			if (activity.getClass().getName().equals(zclass.getName()))
			{
				return activity;
			}
		}
		return null;
	}
	public void RemoveActivity(Activity target)
	{
		// Compares by identity, so only this exact instance is removed, along with any duplicate
		// references to it.
		for (Activity activity : activityList) {
			if (activity == target)
			{
				activityList.remove(activity);
			}
		}
	}
	
	public void addActivity(Activity mactivity) {
		// In mode true every instance is added. Otherwise only the first instance of each class is
		// kept, so a later instance of that class is never tracked and finishActivity will not
		// reach it.
		if (getMode())
		{
			activityList.add(mactivity);
		}
		else
		{
			boolean isbHave=false;
			for (Activity activity : activityList) {
				if (activity.getClass().getName().equals(mactivity.getClass().getName()))
				{
					isbHave=true;
				}
			}
			if (!isbHave)
			{
				activityList.add(mactivity);
			}
		}
	}

	// 遍历所有的Activity finish
	public void finishActivitys() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing after finishing means later lookups cannot return activities that are already
		// finished.
		activityList.clear();
	}

	public void finishActivity(Class<?> zclass) {
		// The loop runs by index because it removes as it goes. For example, finishing B in
		// [A,B,B,C] removes index 1, and i-- makes the next pass check index 1 again, which now
		// holds the second B.
		for (int i = 0; i < activityList.size(); i++) {
			if (activityList.get(i).getClass().getName()
					.equals(zclass.getName())) {
				activityList.get(i).finish();
				activityList.remove(i);
				i--;
			}
		}
	}

	public Location getCurLocation() {
		return curLocation;
	}
	/**
	 * 获取项目URL
	 * @return
	 */
	public String getProjectUrl() {
		String url = UrlUtil.PROJECT_URL;
		return url;
	}

	public void setCurLocation(Location curLocation) {
		MyApplication.curLocation = curLocation;
	}

	public String getUrl(String path) {
		return getHost() + path;
	}

	public String getTrackUrl(String path) {
		return getTrack() + path;
	}

	public String getHost() {
		String url = UrlUtil.HTTP_URL;
		return url;
	}
	public String getTrack()
	{
		String url = UrlUtil.TrackUrl;
		return  url;
	}

	public String getW3Yellow() {
		return UrlUtil.W3YELLOW_URL;
	}

	public String getEmplyeeDetailUrl() {
		return UrlUtil.EMPLOYEE_URL;
	}

	public String getEmplyeePotoUrl() {
		return UrlUtil.EMPLOYEE_POTO_URL;
	}

	/**
	 * 
	 * @Description: 谷歌地址搜索
	 * @return String
	 */
	public String getGoogleSearchUrl() {
		return GOOGLE_SEARCH_URL;
	}

	/**
	 * Builds the URL by encrypting the username with DESUtil and URL-encoding the result as UTF-8.
	 * The URL is logged before it is returned, and the method returns null if the encoding is
	 * unsupported.
	 */
	public String getPhotoUrl(String username) {

		String url = null;
		try {
			MyLog.d("MyApplication", getHost() + "showPic?photoPath="
					+ URLEncoder.encode(new DESUtil("CHANGEME").encryptStr(username), "utf-8")+"&meapLoginCheck=false");
			url = getHost() + "showPic?photoPath="
					+ URLEncoder.encode(new DESUtil("CHANGEME").encryptStr(username), "utf-8")+"&meapLoginCheck=false";
		} catch (UnsupportedEncodingException e) {

			if(!TextUtils.isEmpty(e.getMessage())){
				MyLog.i("Exception", e.getMessage());
			}

		}
		return url;
	}

	/**
	 * 以Base64编码保存登录账号和密码
	 */
	public void setLoginParam(LoginParam param) {
		// Values are Base64 of the platform-default bytes, and setting is_encryption tells
		// getLoginParam to decode them. A null username or password throws here.
		PreferencesWrapper.getInstance().setPreferenceStringValue("username", Base64.encode(param.getUsername().getBytes()));
		PreferencesWrapper.getInstance().setPreferenceStringValue("password", Base64.encode(param.getPassword().getBytes()));
		PreferencesWrapper.getInstance().setPreferenceBooleanValue("is_encryption", true);
	}

	public LoginParam getLoginParam() {
		String userName = PreferencesWrapper.getInstance().getPreferenceStringValue(
				"username", "");
		String password = PreferencesWrapper.getInstance().getPreferenceStringValue(
				"password", "");

		Boolean is_encryption = PreferencesWrapper.getInstance().getPreferenceBooleanValue("is_encryption",false);

		// If is_encryption was never set, the stored strings are returned as they are. Empty
		// values skip decoding, so a cleared password comes back as an empty string.
		if(is_encryption){
			if (!TextUtils.isEmpty(userName)) {
				userName = new String(Base64.decode(userName));
			}

			if(!TextUtils.isEmpty(password)){
				password = new String(Base64.decode(password));
			}
		}

		LoginParam param = new LoginParam(userName, password);
		return param;
	}

	public void setLoginPassenger(Passenger passenger) {
		PreferencesWrapper.getInstance().setPreferenceStringValue("work_no", passenger.getWorkNo());
		PreferencesWrapper.getInstance().setPreferenceStringValue("name", passenger.getName());
		PreferencesWrapper.getInstance().setPreferenceStringValue("phone", passenger.getPhone());
	}

	public Passenger getLoginPassenger() {
		Passenger passenger = new Passenger();
		String workNo = PreferencesWrapper.getInstance().getPreferenceStringValue("work_no", "");
		String name = PreferencesWrapper.getInstance().getPreferenceStringValue("name", "");
		String phone = PreferencesWrapper.getInstance().getPreferenceStringValue("phone", "");
		passenger.setWorkNo(workNo);
		passenger.setName(name);
		passenger.setPhone(phone);
		return passenger;
	}

	public boolean isLogin() {
		boolean logined = PreferencesWrapper.getInstance()
				.getPreferenceBooleanValue("logined", false);
		return logined;
	}

	/**
	 * Marks the user as logged in and enables auto-login before storing the credentials.
	 */
	public void login(LoginParam param) {
		PreferencesWrapper.getInstance().setPreferenceBooleanValue("logined", true);
		PreferencesWrapper.getInstance().setPreferenceBooleanValue("auto_login", true);
		setLoginParam(param);
	}

	public boolean isAutoLogin() {
		boolean isAutoLogin = PreferencesWrapper.getInstance()
				.getPreferenceBooleanValue("auto_login", false);
		return isAutoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		PreferencesWrapper.getInstance().setPreferenceBooleanValue("auto_login", autoLogin);
	}

	public boolean isSetting() {
		boolean isSetting = PreferencesWrapper.getInstance()
				.getPreferenceBooleanValue("tip_setting_boolean", false);
		return isSetting;
	}

	public void setSetting(boolean setting) {
		PreferencesWrapper.getInstance().setPreferenceBooleanValue(
				"tip_setting_boolean", setting);
	}

	/**
	 * Clears only the password; the username stays stored, so getLoginParam then returns it with
	 * an empty password.
	 */
	public void logout() {
		PreferencesWrapper.getInstance().setPreferenceBooleanValue("logined", false);
		PreferencesWrapper.getInstance().setPreferenceBooleanValue("auto_login", false);
		PreferencesWrapper.getInstance().setPreferenceStringValue("password",
				"");
	}

	public void setRongIMToken(String token) {
		PreferencesWrapper.getInstance().setPreferenceStringValue("rong_im_token", token);
	}

	public String getRongIMToken() {
		return PreferencesWrapper.getInstance().getPreferenceStringValue("rong_im_token");
	}

	public static String currentOtherCarNo = null;

	/**
	 * 从manifest中获取boocar serviceid
	 */
	private Long getBoocarServiceId(){
		ApplicationInfo appInfo = null;

		try {
			appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Integer msg = appInfo.metaData.getInt("car_Serivceid");
		Log.e("cai1=",msg+"");

		return msg.longValue();
	}

	/**
	 * 从manifest中获取driver serviceid
	 */
	private Long getDriverServiceId(){
		ApplicationInfo appInfo = null;

		try {
			appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Integer msg = appInfo.metaData.getInt("driver_Serivceid");
		Log.e("cai2=",msg+"");

		return msg.longValue();
	}
	
	/**
	 * 从manifest中获取baidu.lbsapi.API_KEY
	 */
	private String getBaiduApiKey(){
		ApplicationInfo appInfo = null;

		try {
			appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Bundle.getString returns null when the key is absent, and that null is passed on to
		// AARApi.
		String msg = appInfo.metaData.getString("com.baidu.lbsapi.API_KEY");
		// 不在日志中输出API_KEY本身
		Log.e("cai3=", TextUtils.isEmpty(msg) ? "empty" : "loaded");

		return msg;
	}
	
	/**
	 * Static holders shared across screens; each keeps its value until code assigns it again or
	 * the process ends.
	 */
	public static OrderApply orderapply = null;
	//用于其他用户代本用户下单的信息
	public static OrderApply morderapply = null;
	public static AllCarInfo allcarinfo = null;
	public static String CityId = null;
	// IM相关的广播Action
	public static final String ACTION_IM_RECEIVE_MESSAGE = "action_im_receive_message";
	public static String workNo;
	public static final int ntID = 1;
	public static int channel;
	public static boolean doShareStatistics = true;
}
