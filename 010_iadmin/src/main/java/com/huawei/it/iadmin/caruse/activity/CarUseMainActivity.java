/*
 * Hosts the car-use request screen: three fragments in a ViewPager with a tab indicator and an
 * underline indicator, and this activity loads shared data over HTTP and pushes it into all of
 * them. At creation it builds the fragments, binds the pager, hands an empty city object to the
 * fragments, and starts requests for the employee's info and their vehicle-apply list. Picking a
 * city in a child activity starts office and airport lookups for that city code, while picking an
 * office replaces the office directly. Most request callbacks post a message to uiHandler, and
 * handleMessage takes the first entry of the returned list and forwards it to the fragments.
 */
package com.huawei.it.iadmin.caruse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.adapter.CarUseBaseTabFragmentAdapter;
import com.huawei.it.iadmin.caruse.bean.AirportBean;
import com.huawei.it.iadmin.caruse.bean.AirportListVO;
import com.huawei.it.iadmin.caruse.bean.CityListVO;
import com.huawei.it.iadmin.caruse.bean.OfficeBean;
import com.huawei.it.iadmin.caruse.bean.OfficeListVO;
import com.huawei.it.iadmin.caruse.bean.UserInfoList;
import com.huawei.it.iadmin.caruse.bean.UserInfoVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyList;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.UIUtils;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * 用车申请主页面
 * 通过ViewPager+TabPageIndicator切换三个fragment
 * mCityVO由CarUseSelectCityActivity返回并赋值，并同步到三个fragment
 * 获取并显示城市下面的第一个Office区域及用户信息
 */
public class CarUseMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,Handler.Callback{
	
	/**
	 * 常量定义
	 */
	private static final int UI_OFFICE_UPDATA=10001;//更新office
	/**
	 * Posted by every request callback on failure or on a return code other than "100", but
	 * handleMessage has no case for it, so it falls to default and nothing changes on screen.
	 */
	private static final int ERRORDATA=10000;//请求失败或返回异常
	private static final int GETAIRPORTBYCITY=10002;	//根据城市编码查询机场信息
	private static final int UI_USERINFO_UPDATA=10003;//更新用户信息
	/**
	 * Request codes for startActivityForResult, kept apart from the 1000x message codes;
	 * onActivityResult matches on them together with RESULT_OK.
	 */
	private static final int CAR_USE_SELECT_CITY=11;
	private static final int CAR_USE_SELECT_OFFICE=12;
    private static final int NETWORK_VEHICLEAPPLYLIST = 10004;    //获取用车申请列表

	/**
	 * 成员变量定义
	 */
	private CarUseBaseFragment[] fragments = new CarUseBaseFragment[]{};	//注意使用个数目为3
	private String[] titles = new String[]{};
	private Handler uiHandler;
	private UserInfoVO mUserInfoVO;
	/**
	 * Starts as a new CityListVO from initCity and is replaced by the object returned from the
	 * city picker; selectOffice reads its cityCode.
	 */
	private CityListVO mCityVO;//城市
	private OfficeListVO mOfficeVO;//覆盖区域
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_use_main);
		setTitle(getString(R.string.lbl_dingCar));
		// Created before any request starts, since every callback except the direct fragment
		// update in getvehicleapplylist posts through uiHandler.
		uiHandler = new Handler(this);
	    // Fragments must exist before initCity and getvehicleapplylist run, because both index
	    // fragments[0..2]; with the initial empty array those calls would throw
	    // ArrayIndexOutOfBoundsException.
	    initFragmentTab();
	    if (fragments.length>0) {
	    	initView();
		}
	    //初始化城市并获取用户信息
	    initCity();
        getvehicleapplylist();
        ActivityManageUtil.putActivity(this);
	}
	
    /**
     * 准备三个fragment及标题
     */
	private void initFragmentTab() {
		// Titles come from the string array in matching order, index 0 to 2, so the array needs at
		// least three entries for the three tabs.
		titles = getResources().getStringArray(R.array.carUseList);
		fragments =new CarUseBaseFragment[3];
		fragments[0]=new CarUseConveyorFragment();
		fragments[1]=new CarUsePickupFragment();
		fragments[2]=new CarUseCityFragment();
	}
	
	/**
	 * 初始化ViewPager及指示器，本类监听页面切换
	 */
	private void initView() {
		FragmentStatePagerAdapter adapter = new CarUseBaseTabFragmentAdapter(this, fragments, titles);
		ViewPager pager = (ViewPager) findViewById(R.id.benefitPager);
        // With three pages, a limit of 2 keeps every page within range of the current one, so none
        // of the fragments is torn down when tabs change and values pushed through the setters are
        // not lost.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.benefitIndicator);
        mIndicator.setSelectedColor(R.color.head_ll_bg);
        mIndicator.setDefaultColor(R.color.gray_60);
        mIndicator.setViewPager(pager);
        mIndicator.setOnPageChangeListener(this);
        mIndicator.setCurrentItem(0);
        UnderlinePageIndicator mIndicatorLine = (UnderlinePageIndicator) findViewById(R.id.benefitIndicatorLine);
        mIndicatorLine.setFades(false);
        mIndicatorLine.setSelectedColor(this.getResources().getColor(R.color.head_ll_bg));
        mIndicatorLine.setViewPager(pager);
        // The line indicator hands its page-change events on to the tab indicator, which in turn
        // reports to this activity.
        mIndicatorLine.setOnPageChangeListener(mIndicator);
        mIndicatorLine.setCurrentItem(0);
	}
	
	
	/**
	 * All three page-change callbacks are empty, so switching tabs triggers no work in this
	 * activity.
	 */
	@Override
	public void onPageScrollStateChanged(int position) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,int position2) {
	}

	@Override
	public void onPageSelected(int position) {
	}
	
    
    /**
     * 初始化城市
     */
	public  void initCity() {
		  mCityVO = new CityListVO();     
		  setCityVOToFragment(mCityVO);
		  // The empty city goes to the fragments first; the user info arrives later through
		  // UI_USERINFO_UPDATA.
		  getPersonInfo();	  
	}
    
    /**
     * 选择城市
     * @param view
     */
    public void selectCarUseCity(View view){
    	Intent it=new Intent(this,CarUseSelectCityActivity.class);
    	this.startActivityForResult(it, CAR_USE_SELECT_CITY);
    }
    
    /**
     * 选择office区域
     * @param view
     */
    public void selectOffice(View view){
    	Intent it=new Intent(this,CarUseSelectOfficeActivity.class);
    	// Until a city has been picked, this is the cityCode of the object initCity created.
    	it.putExtra("CityCode", mCityVO.cityCode);
    	this.startActivityForResult(it, CAR_USE_SELECT_OFFICE);
    }
	
   
    /**
     *  传递用户信息给三个fragment
     * @param vo
     */
    public void setUserInfo(UserInfoVO vo){
    	((CarUsePickupFragment)fragments[1]).setUserInfo(vo);
    	((CarUseConveyorFragment)fragments[0]).setUserInfo(vo);
    	((CarUseCityFragment)fragments[2]).setUserInfo(vo);
    }
    
    /**
     * 实现传递cityvo值给三个fragment
     * @param vo
     */
     public void setCityVOToFragment(CityListVO vo){
     	((CarUsePickupFragment)fragments[1]).setCityVO(vo);
     	((CarUseConveyorFragment)fragments[0]).setCityVO(vo);
     	((CarUseCityFragment)fragments[2]).setCityVO(vo);
     	  
     }
     
     /**
      * 实现传递mOfficeVO值给三个fragment
      * @param vo
      */
     public void setOfficeVOToFragment(OfficeListVO vo){
      	((CarUsePickupFragment)fragments[1]).setOfficeVO(mOfficeVO);
      	((CarUseConveyorFragment)fragments[0]).setOfficeVO(mOfficeVO);
      	((CarUseCityFragment)fragments[2]).setOfficeVO(mOfficeVO);
      	  
      }
	/**
	 * 实现传递机场信息给前两个fragment
	 * @param vo
	 */
	public void setAirportVOToFragment(AirportListVO vo){
		((CarUsePickupFragment)fragments[1]).setAirportVO(vo);
		((CarUseConveyorFragment)fragments[0]).setAirportVO(vo);
	  	  
	}
	
	/**
	 * 实现将用车申请列表传递给三个fragment进行处理
	 * @param vo
	 */
	public void setVehicleApplyVOToFragment(ArrayList<VehicleApplyVO> vo){
	  ((CarUsePickupFragment)fragments[1]).setVehicleApplyVO(vo);
	  ((CarUseConveyorFragment)fragments[0]).setVehicleApplyVO(vo);
	  ((CarUseCityFragment)fragments[2]).setVehicleApplyVO(vo);
	}
    /**
     * 处理选择城市、选择office区域及用车申请的返回信息
     */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent it) {
	   super.onActivityResult(requestCode, resultCode, it);
	   if (requestCode==CAR_USE_SELECT_CITY && resultCode==RESULT_OK) {
    	   //获取选择的城市 设置到界面   
           mCityVO=(CityListVO) it.getSerializableExtra("CityVO");
           if (mCityVO!=null) {
               //按语言显示城市名称
				if (IUtility.isChinese()) {
					UIUtils.setEText(this, "carUseCity", mCityVO.cityName);
				} else {
					UIUtils.setEText(this, "carUseCity", mCityVO.cityNameEn);
				}
				// Office and airport lookups run concurrently and each result lands separately in
				// handleMessage, while the fragments get the new city at once, before either
				// result arrives.
				String cityCode = mCityVO.cityCode;
				//根据城市代码查询Office区域
				getOfficeList(cityCode);
				getairportbycity(cityCode);
				/*传递cityVO*/			
				setCityVOToFragment(mCityVO);
           }
	} else if (requestCode == CAR_USE_SELECT_OFFICE && resultCode == RESULT_OK) {
		// 获取选择的office 设置到界面
		mOfficeVO = (OfficeListVO) it.getSerializableExtra("OfficeVO");
		if (mOfficeVO != null) {
			if (IUtility.isChinese()) {
				UIUtils.setEText(this, "office", mOfficeVO.officeName);
			} else {
				UIUtils.setEText(this, "office", mOfficeVO.officeNameEn);
			}
			/* 传递officeVo */
			setOfficeVOToFragment(mOfficeVO);
		}
	}else if(requestCode==CAR_USE_APPRAISE && resultCode==RESULT_OK) {//刷新用车申请列表
		 	// Only reloads the apply list; city and office stay as they are.
		 	getvehicleapplylist();
	    }
   }

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case UI_OFFICE_UPDATA:
			// Only the first office is used; for a list [A, B], A is shown and sent to the
			// fragments, and an empty or null list resets the label to lbl_office_title and sends
			// null.
			ArrayList<OfficeListVO> officeListVOs = (ArrayList<OfficeListVO>) msg.obj;
			if (officeListVOs != null && !officeListVOs.isEmpty()) {
				mOfficeVO = officeListVOs.get(0);
				if (IUtility.isChinese()) {
					UIUtils.setEText(this, "office", mOfficeVO.officeName);
				} else {
					UIUtils.setEText(this, "office", mOfficeVO.officeNameEn);
				}
				// 传递给Fragment
				setOfficeVOToFragment(mOfficeVO);
			} else {
				mOfficeVO = null;
				//fragment指定VO为空值 清空成员变量
				setOfficeVOToFragment(null);
				UIUtils.setEText(this, "office",
						getString(R.string.lbl_office_title));
			}
			break;
		case GETAIRPORTBYCITY:
			// 初始化机场信息 /如果存在机场
			ArrayList<AirportListVO> airportListVOs = (ArrayList<AirportListVO>) msg.obj;
			if (airportListVOs != null && !airportListVOs.isEmpty()) {
				// Only the first airport of the city is kept, and only the pickup and conveyor
				// fragments receive it; the city fragment gets no airport.
				AirportListVO vo = airportListVOs.get(0);
				setAirportVOToFragment(vo);
			} else {
				// 否则 fragment指定VO为空值
				setAirportVOToFragment(null);
			}
			break;
		case UI_USERINFO_UPDATA:
			ArrayList<UserInfoVO> userInfoVOs = (ArrayList<UserInfoVO>) msg.obj;
			if (userInfoVOs != null && !userInfoVOs.isEmpty()) {
				UserInfoVO userInfoVO = userInfoVOs.get(0);
				setUserInfo(userInfoVO);
			} else {
				setUserInfo(null);
			}
			break;
        case NETWORK_VEHICLEAPPLYLIST:
            ArrayList<VehicleApplyVO> listVOs = (ArrayList<VehicleApplyVO>) msg.obj;
            // The dialog appears only for a non-empty list; the callback already skips empty
            // lists, so this check repeats it.
            if (listVOs != null && !listVOs.isEmpty()) {
               showAppraiseDialog(listVOs);              
            }
            break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this one.
		return false;
	}
    
	
	/**
	 * 根据员工编号 获取员工信息
	 */
	private void getPersonInfo(){
		RequestParams params = new RequestParams();
		// The job number is passed through getNewJobNumber here, whereas the apply-list request
		// sends the raw stored job number.
		params.add("empNo",UIUtils.getNewJobNumber(IPreferences.getJobNumber()));
		HttpRequest task = HttpUtils.create(this);
		task.setUrl(IUrlUtil.GET_PERSON_INFO);
		task.setMethod(HttpRequest.Method.GET);
		task.setExpired(0L);
		task.setParams(params);
		task.setCallback(new ObjectCallback<UserInfoList>(){
			@Override
			public void onResponse(int status, String msg, UserInfoList result) {
				// Any exception from the check or from posting is caught and printed, and then no
				// message is posted at all.
				try {	
					if(status == SUCCESS && result != null && result.returnCode.equalsIgnoreCase("100")){
						uiHandler.obtainMessage(UI_USERINFO_UPDATA ,result.employeeInfoList).sendToTarget();	
					}else{
						uiHandler.obtainMessage(ERRORDATA, null).sendToTarget();				
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		task.execute();
	}
	
	/**
	 * 根据城市代码 获取office列表
	 * @param cityCode
	 */
	private void getOfficeList(String cityCode){
		RequestParams params = new RequestParams();
		params.add("cityCode",cityCode);
        //区分是否私有其他office接口
		params.add("isPrivate", "1");
		HttpRequest task = HttpUtils.create(this);
		task.setUrl(IUrlUtil.GET_OFFICE_LIST);
		task.setParams(params);
		task.setExpired(0L);
		task.setCallback(new ObjectCallback<OfficeBean>(){
			@Override
			public void onResponse(int status, String msg, OfficeBean result) {
				// Success needs all three: the SUCCESS status, a non-null body, and a return code
				// equal to "100" ignoring case.
				if(status == SUCCESS && result != null && result.returnCode.equalsIgnoreCase("100")){
					uiHandler.obtainMessage(UI_OFFICE_UPDATA ,result.officeList).sendToTarget();	
				}else{
					uiHandler.obtainMessage(ERRORDATA, null).sendToTarget();				
				}
			}
		});
		task.execute();
	}
	
	
	/**
	 * 根据城市编码 获取机场信息
	 */
	public void getairportbycity(String cityCode){
		RequestParams params = new RequestParams();
		params.add("cityCode",cityCode);			
		HttpRequest task = HttpUtils.create(this);
		task.setUrl(IUrlUtil.GET_AIR_PORTBY_CITY);
		task.setParams(params);
		task.setExpired(0L);
		task.setCallback(new ObjectCallback<AirportBean>(){
			@Override
			public void onResponse(int status, String msg, AirportBean result) {
				if(status == SUCCESS && result != null && result.returnCode.equalsIgnoreCase("100")){
					uiHandler.obtainMessage(GETAIRPORTBYCITY ,result.airportList).sendToTarget();					
				}else{
					uiHandler.obtainMessage(ERRORDATA, null).sendToTarget();					
				}
			}
			
		});
		task.execute();
	}
	
    /**
     * 获取预订车信息
     */
	private void getvehicleapplylist(){
			RequestParams params=new RequestParams();
	        params.add("status", "F");
	        params.add("workNo",IPreferences.getJobNumber()); 
	        HttpRequest task = HttpUtils.create(this);
	        // Paging goes in the query string while status and workNo go through setParams, so
	        // only page 0 with at most 10 entries is requested.
	        String url =IUrlUtil.GET_VEHICLE_APPLY_LIST + "?pageNo=0&pageSize=10";
	        task.setUrl(url);
	        task.setMethod(HttpRequest.Method.GET);
	        task.setExpired(0L);
	        task.setParams(params);
	        task.setCallback(new ObjectCallback<VehicleApplyList>(){
			
			@Override
			public void onResponse(int status, String msg, VehicleApplyList vo) {
				// Example: a failed status with a body whose appliList is empty posts nothing and
				// shows no dialog, yet the next check still hands that empty list to the
				// fragments.
				if(status == SUCCESS && vo != null && vo.returnCode.equalsIgnoreCase("100") && vo.appliList!=null && vo.appliList.size()>0){
					uiHandler.obtainMessage(NETWORK_VEHICLEAPPLYLIST ,vo.appliList).sendToTarget();	
				}
				//传递给三个fragment
				if(vo != null && vo.appliList!=null){
					// Unlike the dialog, this goes straight from the callback to the fragments,
					// not through uiHandler.
					setVehicleApplyVOToFragment(vo.appliList);
				}				
			}
		});
	        task.execute();
	}
	

	/**
	 *活动销毁时清除 任务列表
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with putActivity in onCreate.
		ActivityManageUtil.initClear();
	}
	
}
