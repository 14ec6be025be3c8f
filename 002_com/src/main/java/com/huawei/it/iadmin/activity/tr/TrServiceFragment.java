/*
 * Drives the service panel of one TR. It loads the TR detail and asks the server whether the TR
 * may be delayed or cancelled and which services may be added, then shows or hides buttons and
 * collapsible sections to match. menuListChangeAction and refreshOptionBtn are the entry points.
 * showOptionBtn stores the detail in mVO, which later clicks and requests read, so several actions
 * do nothing until a detail has arrived. getCanAddService and getServiceDataToSystem cache service
 * eligibility and the target booking system in fields, so a later tap on an add button can skip
 * those requests.
 */
package com.huawei.it.iadmin.activity.tr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.home.WebViewActivity;
import com.huawei.it.iadmin.activity.tr.bean.TRAddServiceVo;
import com.huawei.it.iadmin.activity.tr.bean.TrCanAddServiceList;
import com.huawei.it.iadmin.activity.tr.bean.TrCityList;
import com.huawei.it.iadmin.activity.tr.bean.TrCityListBean;
import com.huawei.it.iadmin.activity.tr.bean.TrDetailDelay;
import com.huawei.it.iadmin.activity.tr.bean.TrDetailInfoVO;
import com.huawei.it.iadmin.activity.tr.bean.TrDormServiceBean;
import com.huawei.it.iadmin.activity.tr.bean.TrPlaneTicketInfo;
import com.huawei.it.iadmin.activity.tr.bean.TrPlaneTicketTripBean;
import com.huawei.it.iadmin.activity.tr.bean.TrServiceDataToSystem;
import com.huawei.it.iadmin.activity.tr.bean.TrSimCardBean;
import com.huawei.it.iadmin.activity.tr.bean.TrSimCardExisList;
import com.huawei.it.iadmin.activity.tr.bean.TrSimCardList;
import com.huawei.it.iadmin.activity.tr.bean.TrSimCardServiceBean;
import com.huawei.it.iadmin.activity.tr.bean.TripInfoList;
import com.huawei.it.iadmin.activity.tr.utils.TrUtils;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.midl.IAirTicketApplyBundleService;
import com.huawei.it.iadmin.midl.ICarUseBundleService;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.StatisticsUtil;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IComHandlerDialogClick;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.utils.IntentUtils;
import com.huawei.it.iadmin.vo.CommonVo;
import com.huawei.it.iadmin.widget.ComDialogUtil;
import com.huawei.it.iadmin.widget.ListViewForScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so onClick tells every registered view apart by id. Each
 * collapsible section stores its open state as a tag on its arrow image and reads it back through
 * toString, so a tag whose text is "false" means the section is closed.
 */
public class TrServiceFragment extends TrBaseFragment implements View.OnClickListener {
	/**
	 * Host activity, cast once in onCreateView. It is the Context for every request, dialog, toast
	 * and intent in this class.
	 */
	private ContainerMainFragmentActivity context;
	private LinearLayout addVisaServiceView;
	private LinearLayout addPickupServiceView;
	private ProgressBar trOptionProgressBar, planeOptionProgressBar,
			carUseOptionProgressBar, hotelOptionProgressBar,
			simOptionProgressBar;
	private LinearLayout trOptionllView, planeOptionllView, carUseOptionllView,
			hotelOptionllView, simOptionllView, simCardServiceExistBaseView;
	private ImageView trOption, planeOption, carUseOption, hotelOption,
			simOption;
	private View trBottomLine, planeBottomLine, carUseBottomLine,
			dormOrderBottomLine, simBottomLine;
	private LinearLayout showOptionTRBaseView, showCarUseOrderListBaseView,
			trPlaneServiceBaseView, showSimServiceBaseView;
	private ListViewForScrollView planeListView, simCardExistListView,
			simCardListView;
	private TextView noTrPlaneInfo, noSimCardInfo, trApplyDelay, trClose;
	private TextView trCancel;
	private TextView trEditBtn;
	/**
	 * Detail of the current TR. showOptionBtn replaces it on each detail response and sets it to
	 * null when the response is unusable. Many click branches and follow-up requests read it
	 * without fetching it again.
	 */
	private TrDetailInfoVO mVO;
	private ScrollView trServiceScroll;
	private View hotelView;
	/**
	 * Carries network results back to the fragment. It is created in onCreateView, so callbacks
	 * started afterwards always have a target.
	 */
	private MyTrServiceHandler handler;
	/**
	 * Last delay and cancel eligibility answer. The handler stores it and isDelayOrRescind reads
	 * it.
	 */
	private TrDetailDelay trDetailDelay;

	/**
	 * Message codes understood by MyTrServiceHandler.handleMessage.
	 */
	private static final int ACTION_CLOSE_TR_SUCCESS = 1003;
	private static final int ACTION_CLOSE_TR_FAIL = 1004;
	private static final int ACTION_IS_DELAY = 1005;
	private static final int DELAYED_CANCEL_PROGRESS_BAR = 1006;
	/**
	 * Action of the local broadcast sent after a TR has been closed successfully.
	 */
	private static final String BROAD_CAST_UPDATA_MEMBER = "com.huawei.iadmin.BROAD_CAST_UPDATA_MEMBER";
	/**
	 * Value of isSelect that marks a service or action as allowed. The comparison is called on
	 * this constant, so a null isSelect simply counts as not allowed.
	 */
	private final String STATUS_SERVICE_ENABLE = "1";

	/**
	 * serverType codes for getCanAddService and getServiceDataToSystem. The entry points pass -1
	 * instead, which runs the check with no dialog and opens nothing.
	 */
	private final int SERVER_TYPE_AIR = 1;
	private final int SERVER_TYPE_DORM = 2;
	/**
	 * First entries of the air and hotel lists from getCanAddService. A later response with an
	 * empty list leaves the earlier value in place.
	 */
	private TRAddServiceVo.AirService addAirService;
	private TRAddServiceVo.HotelService addHotelService;
	/**
	 * First dorm entry from getServiceDataToSystem. Its isdormitravel value decides where
	 * goHotelByType sends the user.
	 */
	private TrDormServiceBean dormServiceVO;// 住宿
	/**
	 * isdormitravel values. TRAVEL_DORM_ITRAVEL is also compared against airToSystem to pick the
	 * ticket flow.
	 */
	private static final String TRAVEL_DORM_ITRAVEL = "0";// itravel
	private static final String TRAVEL_DORM_ETRAVEL = "1";// etravel
	private static final String TRAVEL_DORM_EADMIN = "2";// eadmin
	/**
	 * Visa page address filled by getVisa. openH5WebViewUI rewrites the part after its last '='
	 * before opening it.
	 */
	private String visaH5Url;
	/**
	 * serviceFrom value from getServiceDataToSystem. While it is null the plane button fetches it
	 * first instead of opening a flow.
	 */
	private String airToSystem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds every view and registers this fragment as their click listener. No request is sent
		// here; loading starts only when an entry point is called.
		View view = inflater
				.inflate(R.layout.tr_service_fragment, container, false);
		handler = new MyTrServiceHandler(this);
		// The cast requires the host to be a ContainerMainFragmentActivity; any other host makes
		// it throw ClassCastException.
		context = (ContainerMainFragmentActivity) getActivity();
		addVisaServiceView = (LinearLayout) view
				.findViewById(R.id.addVisaServiceView);// 增加签证
		addVisaServiceView.setOnClickListener(this);
		view.findViewById(R.id.addHotelServiceView).setOnClickListener(this);// 增加酒店
		view.findViewById(R.id.addPlaneServiceView).setOnClickListener(this);// 增加机票

		addPickupServiceView = (LinearLayout) view
				.findViewById(R.id.addPickupServiceView);// 接送机
		addPickupServiceView.setOnClickListener(this);

		trOptionProgressBar = (ProgressBar) view
				.findViewById(R.id.trOptionProgressBar);
		planeOptionProgressBar = (ProgressBar) view
				.findViewById(R.id.planeOptionProgressBar);
		carUseOptionProgressBar = (ProgressBar) view
				.findViewById(R.id.carUseOptionProgressBar);
		hotelOptionProgressBar = (ProgressBar) view
				.findViewById(R.id.hotelOptionProgressBar);
		simOptionProgressBar = (ProgressBar) view
				.findViewById(R.id.simOptionProgressBar);

		trOptionllView = (LinearLayout) view.findViewById(R.id.trOptionllView);
		planeOptionllView = (LinearLayout) view
				.findViewById(R.id.planeOptionllView);
		carUseOptionllView = (LinearLayout) view
				.findViewById(R.id.carUseOptionllView);// 用车
		hotelOptionllView = (LinearLayout) view
				.findViewById(R.id.hotelOptionllView);// 住宿
		simOptionllView = (LinearLayout) view
				.findViewById(R.id.simOptionllView);// sim卡服务
		simCardServiceExistBaseView = (LinearLayout) view
				.findViewById(R.id.simCardServiceExistBaseView);

		trOptionllView.setOnClickListener(this);
		planeOptionllView.setOnClickListener(this);
		carUseOptionllView.setOnClickListener(this);
		hotelOptionllView.setOnClickListener(this);
		simOptionllView.setOnClickListener(this);

		trOption = (ImageView) view.findViewById(R.id.trOption);
		trBottomLine = view.findViewById(R.id.trBottomLine);
		planeOption = (ImageView) view.findViewById(R.id.planeOption);
		planeBottomLine = view.findViewById(R.id.planeBottomLine);
		carUseOption = (ImageView) view.findViewById(R.id.carUseOption);
		carUseBottomLine = view.findViewById(R.id.carUseBottomLine);
		dormOrderBottomLine = view.findViewById(R.id.dormOrderBottomLine);
		simBottomLine = view.findViewById(R.id.simBottomLine);
		hotelOption = (ImageView) view.findViewById(R.id.hotelOption);
		simOption = (ImageView) view.findViewById(R.id.simOption);

		trServiceScroll = (ScrollView) view.findViewById(R.id.tr_service_scroll);
		hotelView = view.findViewById(R.id.hotel_option_fl);

		trPlaneServiceBaseView = (LinearLayout) view
				.findViewById(R.id.trPlaneServiceBaseView);
		planeListView = (ListViewForScrollView) view
				.findViewById(R.id.trPlaneServiceListView);

		showSimServiceBaseView = (LinearLayout) view
				.findViewById(R.id.showSimServiceBaseView);
		simCardExistListView = (ListViewForScrollView) view
				.findViewById(R.id.simCardServiceExistListView);
		simCardListView = (ListViewForScrollView) view
				.findViewById(R.id.simCardServiceListView);

		noTrPlaneInfo = (TextView) view.findViewById(R.id.noTrPlaneInfo);
		noSimCardInfo = (TextView) view.findViewById(R.id.noSimCardInfo);

		showOptionTRBaseView = (LinearLayout) view
				.findViewById(R.id.showOptionTRBaseView);
		showCarUseOrderListBaseView = (LinearLayout) view
				.findViewById(R.id.showCarUseOrderListBaseView);

		view.findViewById(R.id.trDetails).setOnClickListener(this);// TR详情
		trEditBtn = (TextView) view.findViewById(R.id.trEdit);
		trEditBtn.setOnClickListener(this);// TR编辑
		trCancel = (TextView) view.findViewById(R.id.trCancel);
		trCancel.setOnClickListener(this);// TR取消
		trApplyDelay = (TextView) view.findViewById(R.id.trApplyDelay);
		trApplyDelay.setOnClickListener(this);// TR申请延期
		trClose = (TextView) view.findViewById(R.id.trClose);
		trClose.setOnClickListener(this);// TR关闭
		view.findViewById(R.id.carUseOrderList).setOnClickListener(this);// 更多
																			// 用车详情
																			// 列表
		return view;
	}

	/**
	 * Reloads the panel for TrMainFragment.currentTrNo. The three requests run independently, so
	 * their callbacks may arrive in any order. The flag only decides whether a progress dialog
	 * covers the detail load.
	 */
	public void menuListChangeAction(boolean menuListAction) {
		getTrDetailInfo(TrMainFragment.currentTrNo, menuListAction);
		isDelay();// 是否可以延期
		getCanAddService(-1);
	}

	/**
	 * Loads the detail for the given trNo. isDelay and getCanAddService still use
	 * TrMainFragment.currentTrNo, so both numbers must match for the panel to describe one TR.
	 */
	public void menuListChangeAction(String trNo, boolean menuListAction) {
		getTrDetailInfo(trNo, menuListAction);
		isDelay();// 是否可以延期
		getCanAddService(-1);
	}

	/**
	 * Applies a detail fetched elsewhere without a request, collapses every section, then asks
	 * again for delay and add-service eligibility.
	 */
	public void refreshOptionBtn(TrDetailInfoVO vo) {
		showOptionBtn(vo);
		goneView();
		isDelay();
		getCanAddService(-1);
	}

	/**
	 * 获取TR详情
	 */
	private void getTrDetailInfo(String trNo, boolean menuListAction) {
		// The dialog is shown only for a user-triggered reload. The else branch at the end
		// dismisses it when no request is sent, so it cannot stay on screen.
		if (menuListAction) {
			showNoBgPDialog();
		}
		String empNo = IPreferences.getJobNumber();
		if (!TextUtils.isEmpty(trNo) && !TextUtils.isEmpty(empNo)) {
			RequestParams params = new RequestParams();
			params.add("trNo", trNo);
			params.add("empNo", empNo);

			final HttpRequest task = HttpUtils.create(context);
			task.setUrl(IUrlUtil.GET_TR_DETAIL_INFO);
			task.setExpired(0);
			task.setParams(params);
			task.setCallback(new ObjectCallback<TrDetailInfoVO>() {

				@Override
				public void onResponse(int errorCode, String msg,
						TrDetailInfoVO vo) {
					// A response counts only if it has a TR number, at least one trip and
					// returnCode "100". Otherwise showOptionBtn(null) clears mVO and hides the
					// edit and visa buttons.
					if (vo != null && vo.trNo != null
							&& vo.tripInfoList != null && vo.tripInfoList.size() > 0
							&& vo.returnCode.equalsIgnoreCase("100")) {
						showOptionBtn(vo);
					} else {
						showOptionBtn(null);
					}
				}
			});
			task.execute();
		} else if (menuListAction) {
			dismissPDialog();
		}
	}

	/**
	 * 判断是否可以延期
	 */
	private void isDelay() {
		RequestParams params = new RequestParams();
		params.add("empNo", IPreferences.getJobNumber());
		params.add("trNo", TrMainFragment.currentTrNo);
		final HttpRequest task = HttpUtils.create(context);
		task.setUrl(IUrlUtil.ADD_DELAY_JUDGE);
		task.setExpired(1209600000L);
		task.setParams(params);
		task.setCallback(new ObjectCallback<TrDetailDelay>() {

			@Override
			public void onResponse(int errorCode, String msg,
					TrDetailDelay vo) {
				// Only a successful answer reaches the handler. On any error the delay and cancel
				// buttons keep their current visibility.
				if (errorCode != 0 || vo == null || TextUtils.isEmpty(vo.returnCode) || !vo.returnCode.equalsIgnoreCase("100")) {
					return;
				}
				// Routing through the handler runs the view updates in handleMessage, which also
				// dismisses any progress dialog.
				handler.obtainMessage(ACTION_IS_DELAY, vo).sendToTarget();
			}
		});
		task.execute();
	}

	/**
	 * 判断是否可以添加服务
	 * 
	 * @param serverType
	 */
	private void getCanAddService(final int serverType) {
		// A positive serverType means the user tapped an add button, so a dialog is shown. With -1
		// the check runs silently.
		if (serverType > 0) {
			showNoBgPDialog();
		}
		RequestParams params = new RequestParams();
		params.add("trNo", TrMainFragment.currentTrNo);
		params.add("empNo", IPreferences.getJobNumber());
		final HttpRequest task = HttpUtils.create(context);
		task.setUrl(IUrlUtil.GET_CAN_EDIT_SERVICE);
		task.setExpired(1209600000L);
		task.setParams(params);
		task.setCallback(new ObjectCallback<TrCanAddServiceList>() {

			@Override
			public void onResponse(int errorCode, String msg,
					TrCanAddServiceList listBean) {
				// addServer becomes true if either cached service is allowed. In that case the
				// target system is fetched next. Example: tapping plane with no cache calls this
				// with 1; if air isSelect is "1", getServiceDataToSystem(1) runs and its callback
				// opens the ticket flow.
				boolean addServer = false;
				if (errorCode == 0 && listBean != null
						&& !TextUtils.isEmpty(listBean.returnCode)
						&& listBean.returnCode.equalsIgnoreCase("100")) {
					// A field is overwritten only when the new list has an entry, so an empty list
					// keeps the previous answer for the button checks in onClick.
					if (null != listBean.airService
							&& listBean.airService.size() > 0) {
						addAirService = listBean.airService.get(0);
					}
					if (null != listBean.hotelService
							&& listBean.hotelService.size() > 0) {
						addHotelService = listBean.hotelService.get(0);
					}
					if (addAirService != null
							&& STATUS_SERVICE_ENABLE
									.equals(addAirService.isSelect)) {
						addServer = true;
					}
					if (!addServer) {
						if (addHotelService != null
								&& STATUS_SERVICE_ENABLE
										.equals(addHotelService.isSelect)) {
							addServer = true;
						}
					}
					// For a user tap, this dismisses the dialog and shows the server's message
					// code when the tapped service is not allowed. With -1 it does nothing.
					showToastByType(serverType);
					if (addServer) {
						getServiceDataToSystem(serverType);
					}
				} else if (serverType > 0) {
					dismissPDialog();
				}
			}
		});
		task.execute();

	}

	/**
	 * 服务不可添加时按类型提示错误
	 * 
	 * @param serverType
	 */
	private void showToastByType(int serverType) {
		// Checks only the tapped type; with -1 neither branch matches. A null service dismisses
		// the dialog without showing any message.
		if (serverType == SERVER_TYPE_AIR) {
			if (addAirService == null
					|| !STATUS_SERVICE_ENABLE
							.equals(addAirService.isSelect)) {
				dismissPDialog();
				if (addAirService != null) {
					TrUtils.showErrorCode(context, addAirService.messageCode);
				}
			}
		} else if (serverType == SERVER_TYPE_DORM) {
			if (addHotelService == null
					|| !STATUS_SERVICE_ENABLE
							.equals(addHotelService.isSelect)) {
				dismissPDialog();
				if (addHotelService != null) {
					TrUtils.showErrorCode(context, addHotelService.messageCode);
				}
			}
		}
	}

	/**
	 * 获取私车使用城市列表
	 */
	private void getPrivateCarCityList() {
		// Fetches the city list as one page of up to 5000 entries. The pickup button shows only
		// when the TR status is "0" and the departure city or a destination city appears in the
		// list.
		RequestParams params = new RequestParams();
		params.add("pageSize", "5000");
		params.add("pageNo", "1");
		final HttpRequest request = HttpUtils.create(context);
		request.setUrl(IUrlUtil.GET_PRIVATE_CARCITY_LIST);
		request.setExpired(0);
		request.setMethod(HttpRequest.Method.GET);
		request.setParams(params);
		request.setCallback(new ObjectCallback<TrCityList>() {

			@Override
			public void onResponse(int errorCode, String msg, TrCityList result) {
				// Any exception inside, for example from a missing returnMessage or a null mVO, is
				// caught and printed. In that case the pickup button keeps its last visibility.
				try {
					if (result != null) {
						if (errorCode == 0 && result.returnMessage.equalsIgnoreCase("success")) {
							String statusCode = mVO.statusCode;
							if ("0".equals(statusCode) && getAnyOneOpenedCityCar(result.cityList)) {
								addPickupServiceView.setVisibility(View.VISIBLE); 
							} else {
								addPickupServiceView.setVisibility(View.GONE); 
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		request.execute();
	}

	/**
	 * 判断出发地或目的地城市是不是开启过接送机的城市
	 * 
	 * @param list
	 * @return
	 */
	private boolean getAnyOneOpenedCityCar(ArrayList<TrCityListBean> list) {
		// For each listed city, compares the TR departure city code first and then every trip
		// destination, case-insensitively; entries without a code are skipped. Example: cities A
		// and B, departure X, destinations B: A matches nothing, B matches a destination, so the
		// result is true. A null list throws inside the try and yields false.
		boolean isMatch = false;
		try {
			for (TrCityListBean cityInfo : list) {
				if (cityInfo == null || TextUtils.isEmpty(cityInfo.cityCode)) {
					continue;
				}
				if (!TextUtils.isEmpty(mVO.sourCityCode)
						&& mVO.sourCityCode.equalsIgnoreCase(cityInfo.cityCode)) {// 出发地城市匹配上
					isMatch = true;
					break;
				} else {
					for (TripInfoList tripInfo : mVO.tripInfoList) {
						if (tripInfo == null
								|| TextUtils.isEmpty(tripInfo.destCityCode)) {
							continue;
						}
						if (tripInfo.destCityCode
								.equalsIgnoreCase(cityInfo.cityCode)) {// 某目的地城市匹配上
							isMatch = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMatch;
	}

	/**
	 * 获取服务传过来的数据
	 */
	private void getServiceDataToSystem(final int serverType) {
		// Fetches which systems serve air and dorm bookings and caches both answers before acting.
		// A -1 call therefore only fills the cache, while a tapped type goes on to the matching
		// flow.
		RequestParams params = new RequestParams();
		params.add("trNo", TrMainFragment.currentTrNo);
		params.add("empNo", IPreferences.getJobNumber());
		final HttpRequest client = HttpUtils.create(context);
		client.setUrl(IUrlUtil.GET_TICKET_SERVICE);
		client.setParams(params);
		client.setCallback(new ObjectCallback<TrServiceDataToSystem>() {

			@Override
			public void onResponse(int errorCode, String msg,
					TrServiceDataToSystem listBean) {
				if (errorCode == 0 && listBean != null
						&& !TextUtils.isEmpty(listBean.returnCode)
						&& listBean.returnCode.equalsIgnoreCase("100")) {
					if (null != listBean.dormService
							&& listBean.dormService.size() > 0) {
						dormServiceVO = listBean.dormService.get(0);
					}
					// serviceFrom is copied even when null, which makes the next plane tap fetch
					// it again.
					airToSystem = listBean.serviceFrom;
					if (serverType == SERVER_TYPE_DORM) {
						goHotelByType(dormServiceVO);
					} else if (serverType == SERVER_TYPE_AIR) {
						gotoAddAirService(airToSystem);
					}
				}
			}
		});
		client.execute();
	}

	/**
	 * 根据住宿类型跳转到相应的系统
	 * 
	 * @param vo
	 */
	private void goHotelByType(TrDormServiceBean vo) {
		// Nothing happens without a detail. TRAVEL_DORM_EADMIN opens the in-app hotel booking with
		// the whole detail serialized by Gson under "TR_VO". TRAVEL_DORM_ITRAVEL opens openItravel
		// with type 3. Any other value does nothing.
		if (vo == null || mVO == null) {
			return;
		} else if (vo.isdormitravel.equalsIgnoreCase(TRAVEL_DORM_EADMIN)) {
			Intent intent = new Intent();
			Gson gson = new Gson();
			String voJson = gson.toJson(mVO);
			intent.putExtra("TR_VO", voJson);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IContainerBundleService.Proxy.asInterface()
					.openBookingHotelActivityAsync(null, context, intent);
		} else if (vo.isdormitravel.equalsIgnoreCase(TRAVEL_DORM_ITRAVEL)) {
			openItravel(mVO.trNo, 3);
		}
	}

	/**
	 * itravel打开
	 * 
	 * @param trNo
	 * @param type
	 *            1.机票 3.住宿
	 */
	void openItravel(String trNo, int type) {
		// Launches whatever activity handles the custom URI. If none is installed, startActivity
		// throws ActivityNotFoundException and the catch shows a download prompt instead.
		try {
			Uri uri = Uri.parse("openitravel://itravel.example");
			Intent it = new Intent(null, uri);

			// TargetPage becomes 2 when the departure country code or any trip's destination code
			// differs from "227"; otherwise it is the given type. Example: departure "227" with
			// destinations "227" and "203" gives "2"; all codes "227" with type 3 gives "3".
			boolean isInternational = false;
			if (!"227".equals(mVO.sourCountryCode)) {
				isInternational = true;
			}
			if (mVO != null
					&& mVO.tripInfoList != null
					&& !isInternational) {
				for (TripInfoList list : mVO.tripInfoList) {
					if (!"227".equals(list.destCountryCode)) {
						isInternational = true;
					}
				}
			}

			it.putExtra("TargetPage", String.valueOf(isInternational ? 2 : type));
			it.putExtra("LoginName", IPreferences.getW3Account());
			it.putExtra("switchUI", "OrderTravelApplyDetaileActivity");
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("trNO", trNo);
			startActivity(it);
		} catch (Exception e) {
			IntentUtils.showItravelDownloadDialog(context);
		}
	}

	/**
	 * A serviceFrom equal to TRAVEL_DORM_ITRAVEL opens openItravel on the ticket page (type 1).
	 * Any other non-null value goes to the in-app air ticket module with the TR number. Exceptions
	 * are printed.
	 */
	private void gotoAddAirService(String airToSystem) {
		try {
			if (airToSystem == null || mVO == null) {
				return;
			} else if (airToSystem.equalsIgnoreCase(TRAVEL_DORM_ITRAVEL)) {// itravel
																			// 机票系统
				openItravel(mVO.trNo, 1);
			} else {// 其他机票对接系统
				Bundle intent = new Bundle();
				// Any language other than exactly zh_CN is sent as en_US.
				intent.putString("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");//传值"zh_CN";"en_US"
				intent.putSerializable("trNo", mVO.trNo);
				IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketApplyByTrNoAsync(null, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 赋值并显示对应服务列表
	 * 
	 * @param vo
	 */
	private void showOptionBtn(TrDetailInfoVO vo) {
		// mVO is set before anything else because getPrivateCarCityList, destCountryIsAbroad and
		// the status checks read mVO rather than vo.
		mVO = vo;
		if (vo != null) {
			getPrivateCarCityList();
			// The visa button shows when either check returns 2 or more, meaning a code outside
			// "227" appears in the departure or a destination. A missing departure code or an
			// empty last destination hides it. Example: departure "227", destinations "227" and
			// "583" give 1 and 2, so the button shows and getVisa loads its address.
			if (TextUtils.isEmpty(vo.sourCountryCode) || destIsNull(vo)) {
				addVisaServiceView.setVisibility(View.GONE);
			} else if (sourCountryIsChina(vo.sourCountryCode) >= 2
					|| destCountryIsAbroad() >= 2) {
				addVisaServiceView.setVisibility(View.VISIBLE);
				getVisa();
			} else {
				addVisaServiceView.setVisibility(View.GONE);
			}
			// Status "0" swaps cancel for close and hides edit. "1" and "8" show edit and hide
			// close, and "7" hides close only. Any other status hides edit and leaves the rest as
			// it was. isDelayOrRescind may later change cancel and close again.
			if (mVO.statusCode.equals("0")) {
				trCancel.setVisibility(View.GONE);
				trClose.setVisibility(View.VISIBLE);
				trEditBtn.setVisibility(View.GONE);
			} else if (vo.statusCode.equals("1")) {
				trEditBtn.setVisibility(View.VISIBLE);
				trClose.setVisibility(View.GONE);
			} else if (vo.statusCode.equals("7")) {
				trClose.setVisibility(View.GONE);
			} else if (vo.statusCode.equals("8")) {
				trEditBtn.setVisibility(View.VISIBLE);
				trClose.setVisibility(View.GONE);
			} else {
				trEditBtn.setVisibility(View.GONE);
			}
		} else {
			addVisaServiceView.setVisibility(View.GONE);
			trEditBtn.setVisibility(View.GONE);
		}
		// Runs in both branches and ends the dialog that getTrDetailInfo may have started.
		dismissPDialog();
	}

	/**
	 * Collapses the TR, ticket, car, SIM and divider views and resets each arrow to pull_down.
	 */
	private void goneView() {
		showOptionTRBaseView.setVisibility(View.GONE);
		trOption.setBackgroundResource(R.drawable.pull_down);
		trBottomLine.setVisibility(View.GONE);

		goneListView(false, false);
		planeOptionProgressBar.setVisibility(View.GONE);
		planeOption.setBackgroundResource(R.drawable.pull_down);
		planeBottomLine.setVisibility(View.GONE);

		showCarUseOrderListBaseView.setVisibility(View.GONE);
		carUseOption.setBackgroundResource(R.drawable.pull_down);
		carUseBottomLine.setVisibility(View.GONE);

		hotelOption.setBackgroundResource(R.drawable.pull_down);
		dormOrderBottomLine.setVisibility(View.GONE);

		simOptionProgressBar.setVisibility(View.GONE);
		simOption.setBackgroundResource(R.drawable.pull_down);
		simBottomLine.setVisibility(View.GONE);

		goneSimCardListView(false, false);
	}

	/**
	 * 出发地国家是否属于中国
	 * 
	 * @param sc
	 * @return
	 */
	private int sourCountryIsChina(String sc) {
		// Returns 1 for an empty code or "227", 2 for "203", "583" or "212", and 3 for any other
		// code, all compared case-insensitively. showOptionBtn treats 2 and 3 alike.
		int isChina = 1;
		if (!TextUtils.isEmpty(sc)) {
			if (sc.equalsIgnoreCase("227")) {
				isChina = 1;
			} else if (sc.equalsIgnoreCase("203")
					|| sc.equalsIgnoreCase("583")
					|| sc.equalsIgnoreCase("212")) {
				isChina = 2;
			} else {
				// 不属于中国的国家
				isChina = 3;
			}
		}
		return isChina;
	}

	/**
	 * 目的地国家是否属于海外
	 * 
	 * @return
	 */
	private int destCountryIsAbroad() {
		// Walks the trips of mVO. A code outside "203", "583", "212" and "227" returns 3 at once.
		// One of the first three raises the result to 2. "227", an empty code or a null trip
		// leaves it unchanged. Example: "227", "212", "999" gives 1, then 2, then 3 and stops.
		int isAbroad = 1;
		ArrayList<TripInfoList> destInfoList = mVO.tripInfoList;
		for (int ix = 0; ix < destInfoList.size(); ix++) {
			TripInfoList destInfo = destInfoList.get(ix);
			if (destInfo == null) {
				continue;
			}
			String dcCode = destInfo.destCountryCode;
			if (!TextUtils.isEmpty(dcCode)) {
				if (dcCode.equalsIgnoreCase("203")
						|| dcCode.equalsIgnoreCase("583")
						|| dcCode.equalsIgnoreCase("212")
						|| dcCode.equalsIgnoreCase("227")) {
					if (dcCode.equalsIgnoreCase("203")
							|| dcCode.equalsIgnoreCase("583")
							|| dcCode.equalsIgnoreCase("212")) {
						isAbroad = 2;
					}
				} else {
					isAbroad = 3;
					break;
				}
			}
		}
		return isAbroad;
	}

	/**
	 * 目的地国家是否为空
	 * 
	 * @return
	 */
	private boolean destIsNull(TrDetailInfoVO vo) {
		// Each trip overwrites the flag, so only the last destination code decides. Example: "X"
		// then "" gives true, "" then "X" gives false, and an empty trip list gives false.
		boolean isEmpty = false;
		for (TripInfoList dest : vo.tripInfoList) {
			if (TextUtils.isEmpty(dest.destCountryCode)) {
				isEmpty = true;
			} else {
				isEmpty = false;
			}
		}
		return isEmpty;
	}

	/**
	 * 取签证配置
	 */
	private void getVisa() {
		// visaURL is stored only when returnCode is "100" and the key exists. Otherwise visaH5Url
		// keeps any earlier value, and a visa tap shows an error toast while it is still empty.
		final HttpRequest task = HttpUtils.create(context);
		task.setUrl(IUrlUtil.GET_VISA_CFG);
		task.setMethod(HttpRequest.Method.GET);
		task.setExpired(1209600000L);
		task.setParams(new RequestParams());
		task.setCallback(new JSONCallback() {

			@Override
			public void onResponse(int errorCode, String msg, JSONObject jsonObject) {
				try {
					if (errorCode == 0 && jsonObject != null) {
						String code = jsonObject.getString("returnCode");
						if (code.equalsIgnoreCase("100")
								&& jsonObject.has("visaURL")) {
							visaH5Url = jsonObject.getString("visaURL");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		task.execute();
	}

	/**
	 * Replaces everything after the last '=' with the job number from shared preferences. Example:
	 * "p?x=1&y=2" with job number 7 becomes "p?x=1&y=7". The field itself is overwritten, so
	 * repeated taps keep replacing the same tail. A URL without '=' makes substring throw, and the
	 * catch prints it.
	 */
	private void openH5WebViewUI() {
		try {
			if (!TextUtils.isEmpty(visaH5Url)) {
				String empNo = SharedPreferencesUtil.read("jobNumber", "");
				Intent intent = new Intent(context, WebViewActivity.class);
				visaH5Url = visaH5Url.substring(0,
						visaH5Url.lastIndexOf("=")) + "=" + empNo;
				intent.putExtra("h5SyncCookieLogin", true);
				intent.putExtra("INTENT_TITLE",
						getString(R.string.tr_add_visa_service));
				intent.putExtra("INTENT_URL", visaH5Url);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				ToastUtil.show(context,
						R.string.str_iadmin_home_html5_url_is_error);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One try wraps every branch, so an exception in any of them is printed instead of
	 * propagating.
	 */
	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			if (id == R.id.addVisaServiceView) {// 添加签证
				openH5WebViewUI();
			} else if (id == R.id.addPlaneServiceView) {// 添加机票
				// A null cache means the eligibility answer has not arrived or has failed. It is
				// fetched again with a dialog, and its callback continues to the booking flow
				// itself.
				if (addAirService == null) { // 获取配置失败: 再次获取
					getCanAddService(SERVER_TYPE_AIR);
				} else if (!STATUS_SERVICE_ENABLE.equals(addAirService.isSelect)) {// 不可添加服务
					TrUtils.showErrorCode(context, addAirService.messageCode);
				} else {// 可以添加
					// Without a cached target system, getServiceDataToSystem fetches it and its
					// callback opens the flow.
					if (airToSystem == null) {
						getServiceDataToSystem(SERVER_TYPE_AIR);
					} else
						gotoAddAirService(airToSystem);
					StatServiceProxy.onEvent(Plugin.getApplication(context), AnalyseEvent.ORDER_PASSENGER_TICKET);// 统计
				}
			} else if (id == R.id.addHotelServiceView) {// 添加酒店
				if (addHotelService == null) { // 获取配置失败: 再次获取
					getCanAddService(SERVER_TYPE_DORM);
				} else if (!STATUS_SERVICE_ENABLE
						.equals(addHotelService.isSelect)) {// 不可添加服务
					TrUtils.showErrorCode(context, addHotelService.messageCode);
				} else {// 可以添加
					// A cached dorm entry opens the hotel flow at once. Otherwise its callback
					// opens the flow after fetching the entry.
					if (dormServiceVO != null) {
						goHotelByType(dormServiceVO);
					} else {
						getServiceDataToSystem(SERVER_TYPE_DORM);
					}

					StatServiceProxy.onEvent(Plugin.getApplication(context), AnalyseEvent.ORDER_ORDER_HOTEL);// 统计
				}
			} else if (id == R.id.addPickupServiceView) {// 添加接送机
				// Passes the departure city code, city name and country code of the TR to the car
				// module.
				if (mVO != null) {
					Intent mIntent = new Intent();
					mIntent.putExtra("cityCode", mVO.sourCityCode);
					mIntent.putExtra("cityName", mVO.sourCity);
					mIntent.putExtra("countryCode", mVO.sourCountryCode);
					ICarUseBundleService.Proxy.asInterface().toBusinessCarAsync(null, mIntent);
					StatServiceProxy.onEvent(Plugin.getApplication(context), AnalyseEvent.TR_CAR_USE);// 统计
				}
			} else if (id == R.id.trOptionllView) {
				// A tag text of "false" opens the section. Any other text, including "true" after
				// an open, closes it.
				String trOptionTag = trOption.getTag().toString();
				if (!TextUtils.isEmpty(trOptionTag)
						&& trOptionTag.equals("false")) {
					StatisticsUtil.onEvent(context, "A_009", "TR新方案-服务-查看TR","服务", "", "", "");

					trOption.setTag(true);
					trOptionProgressBar.setVisibility(View.GONE);
					showOptionTRBaseView.setVisibility(View.VISIBLE);
					trBottomLine.setVisibility(View.VISIBLE);
					trOption.setBackgroundResource(R.drawable.pull_up);
				} else {
					trOption.setTag(false);
					trOptionProgressBar.setVisibility(View.GONE);
					showOptionTRBaseView.setVisibility(View.GONE);
					trBottomLine.setVisibility(View.GONE);
					trOption.setBackgroundResource(R.drawable.pull_down);
				}
			} else if (id == R.id.planeOptionllView) {
				String planeOptionTag = planeOption.getTag().toString();
				if (!TextUtils.isEmpty(planeOptionTag)
						&& planeOptionTag.equals("false")) {
					// Opening needs a TR number. The progress bar stays visible until the flight
					// request returns, and the handler hides it 1100 ms later.
					if (mVO != null && !TextUtils.isEmpty(mVO.trNo)) {
						StatisticsUtil.onEvent(context, "A_010", "TR新方案-服务-查看机票","服务", "", "", "");
						planeOption.setTag(true);
						planeOptionProgressBar.setVisibility(View.VISIBLE);
						planeOption.setBackgroundResource(R.drawable.pull_up);
						getTicketOrderListByTrNo();
					}
				} else {
					planeOption.setTag(false);
					planeOptionProgressBar.setVisibility(View.GONE);
					planeOption.setBackgroundResource(R.drawable.pull_down);
					planeBottomLine.setVisibility(View.GONE);
					goneListView(false, false);
				}
			} else if (id == R.id.carUseOptionllView) {
				String pickupOptionTag = carUseOption.getTag().toString();
				if (!TextUtils.isEmpty(pickupOptionTag)
						&& pickupOptionTag.equals("false")) {
					StatisticsUtil.onEvent(context, "A_011", "TR新方案-服务-查看用车","服务", "", "", "");

					carUseOption.setTag(true);
					carUseOptionProgressBar.setVisibility(View.GONE);
					showCarUseOrderListBaseView.setVisibility(View.VISIBLE);
					carUseBottomLine.setVisibility(View.VISIBLE);
					carUseOption.setBackgroundResource(R.drawable.pull_up);
				} else {
					carUseOption.setTag(false);
					carUseOptionProgressBar.setVisibility(View.GONE);
					showCarUseOrderListBaseView.setVisibility(View.GONE);
					carUseBottomLine.setVisibility(View.GONE);
					carUseOption.setBackgroundResource(R.drawable.pull_down);
				}
			} else if (id == R.id.hotelOptionllView) {
				String hotelOptionTag = hotelOption.getTag().toString();
				if (!TextUtils.isEmpty(hotelOptionTag)
						&& hotelOptionTag.equals("false")) {
					StatisticsUtil.onEvent(context, "A_012", "TR新方案-服务-查看住宿","服务", "", "", "");
					// A new TrHotelOptionFragment replaces the container on each open. The scroll
					// view then moves 200 ms later so the section comes into view.
					initHotelOptionView();
					hotelView.setVisibility(View.VISIBLE);
					hotelOption.setTag(true);
					hotelOptionProgressBar.setVisibility(View.VISIBLE);
					hotelOption.setBackgroundResource(R.drawable.pull_up);
					new Handler().postDelayed(srcollRun, 200);
				} else {
					hotelOption.setTag(false);
					hotelView.setVisibility(View.GONE);
					hotelOptionProgressBar.setVisibility(View.GONE);
					dormOrderBottomLine.setVisibility(View.GONE);
					hotelOption.setBackgroundResource(R.drawable.pull_down);
				}
			} else if (id == R.id.simOptionllView) {
				String simOptionTag = simOption.getTag().toString();
				if (!TextUtils.isEmpty(simOptionTag)
						&& simOptionTag.equals("false")) {
					// At least one trip is needed because the SIM request sends one entry per
					// trip.
					if (mVO != null && mVO.tripInfoList != null
							&& mVO.tripInfoList.size() > 0) {
						simOption.setTag(true);
						simOptionProgressBar.setVisibility(View.VISIBLE);
						simOption.setBackgroundResource(R.drawable.pull_up);
						getSimCardServiceExis();
					}
				} else {
					simOption.setTag(false);
					simOptionProgressBar.setVisibility(View.GONE);
					simBottomLine.setVisibility(View.GONE);
					simOption.setBackgroundResource(R.drawable.pull_down);
					goneSimCardListView(false, false);
				}
			} else if (id == R.id.trDetails) {
				if (mVO != null && !TextUtils.isEmpty(mVO.trNo)) {
					Bundle bundle = new Bundle();
					bundle.putString("trNo", mVO.trNo);
					ITravelService.Proxy.asInterface().toTrDetailByTrNoAsync(null, bundle);
				}
			} else if (id == R.id.trEdit) {
				IntentUtils.trEdit(mVO);
			} else if (id == R.id.trCancel) {
				if (mVO != null && !TextUtils.isEmpty(mVO.trNo)) {
					Intent it = new Intent();
					it.putExtra("trNo", mVO.trNo);
					// Stores a cancel flag in preferences before handing off to the cancel flow.
					IPreferences.saveTrNewCancelStatus(true);
					ITravelService.Proxy.asInterface().travelCancelApplyAsync(null, it);
				}
			} else if (id == R.id.trApplyDelay) {
				if (mVO != null && mVO.tripInfoList != null) {
					// A delay starts only for a TR with exactly one trip. Any other trip count
					// does nothing.
					if (mVO.tripInfoList.size() == 1) {
						Intent it = new Intent();
						it.putExtra("trNewScheme", true);
						Gson gson = new Gson();
						String detailInfo = gson.toJson(mVO);
						it.putExtra("trDetailInfoVO", detailInfo);
						ITravelService.Proxy.asInterface().travelDelayApplyAsync(null, it);
					}
				}
			} else if (id == R.id.trClose) {
				if (mVO != null) {
					showCloseTrDialog();
				}
			} else if (id == R.id.carUseOrderList) {
				IntentUtils.openBaseActivity(context, "carUseOrder");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The left button only dismisses the dialog. The right button starts closeTR and then
	 * dismisses the dialog while the request runs.
	 */
	private void showCloseTrDialog() {
		ComDialogUtil.getInstance().showConfirmDialog(context, 0, false,
				false, getString(R.string.tr_new_sheme_close_tr_title),
				getString(R.string.tr_new_sheme_close_tr_no),
				getString(R.string.tr_new_sheme_close_tr_ok), "",
				new IComHandlerDialogClick() {

					@Override
					public void leftBtnClick(int type, Object result) {
						ComDialogUtil.getInstance().dismissDialog();
					}

					@Override
					public void rightBtnClick(int type, Object result) {
						closeTR();
						ComDialogUtil.getInstance().dismissDialog();
					}
				});
	}

	/**
	 * Sends an empty reason. Success and failure both go through the handler, which dismisses the
	 * progress dialog. Only success broadcasts BROAD_CAST_UPDATA_MEMBER, records the close and
	 * shows a toast.
	 */
	private void closeTR() {
		showNoBgPDialog();
		RequestParams params = new RequestParams();
		params.add("trNo", mVO.trNo);
		params.add("reason", "");
		params.add("empNo", IPreferences.getJobNumber());
		final HttpRequest task = HttpUtils.create(context);
		task.setUrl(IUrlUtil.CLOSE_TR);
		task.setParams(params);
		task.setCallback(new ObjectCallback<CommonVo>() {

			@Override
			public void onResponse(int errorCode, String msg, CommonVo vo) {
				if (errorCode == 0 && vo != null && vo.returnCode.equalsIgnoreCase("100")) {
					handler.obtainMessage(ACTION_CLOSE_TR_SUCCESS).sendToTarget();
				} else {
					handler.obtainMessage(ACTION_CLOSE_TR_FAIL).sendToTarget();
				}

			}
		});
		task.execute();
	}

	/**
	 * 判断TR是否可以延期或取消.
	 */
	private void isDelayOrRescind() {
		// Runs from the handler after isDelay succeeds and reads only the first entry of each
		// list; an empty list leaves its button unchanged. Cancel is skipped at status "0", where
		// showOptionBtn already shows close. When cancel is allowed it replaces close.
		if (trDetailDelay != null) {
			if (trDetailDelay.postponeService.size() > 0) {
				if (STATUS_SERVICE_ENABLE.equals(trDetailDelay.postponeService
						.get(0).isSelect)) {// 满足延期条件
					trApplyDelay.setVisibility(View.VISIBLE);
				} else {
					trApplyDelay.setVisibility(View.GONE);
				}
			}
			boolean isStatus = false;
			if (mVO != null && mVO.statusCode.equals("0")) {
				isStatus = true;
			}
			if (trDetailDelay.rescindService.size() > 0 && !isStatus) {
				if (STATUS_SERVICE_ENABLE
						.equals(trDetailDelay.rescindService.get(0).isSelect)) {// 可取消
					trCancel.setVisibility(View.VISIBLE);
					trClose.setVisibility(View.GONE);
				} else {
					trCancel.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Every path posts DELAYED_CANCEL_PROGRESS_BAR after 1100 ms, so the ticket progress bar hides
	 * shortly after the list or the no-information text appears.
	 */
	private void getTicketOrderListByTrNo() {
		RequestParams params = new RequestParams();
		params.add("trNo", mVO.trNo);
		final HttpRequest task = HttpUtils.create(context);
		task.setUrl(IUrlUtil.GET_FLIGHT_INFO_LIST_BY_TR);
		task.setExpired(0L);
		task.setParams(params);
		task.setCallback(new ObjectCallback<TrPlaneTicketInfo>() {

			@Override
			public void onResponse(int errorCode, String msg, TrPlaneTicketInfo response) {
				if (errorCode != 0 || response == null || TextUtils.isEmpty(response.returnCode)
						|| !response.returnCode.equalsIgnoreCase("100")) {
					goneListView(false, true);
					handler.sendEmptyMessageDelayed(DELAYED_CANCEL_PROGRESS_BAR, 1100);
					return;
				}
				if (response != null) {
					ArrayList<TrPlaneTicketTripBean> data = new ArrayList<TrPlaneTicketTripBean>();
					if (response.flightInfoList != null
							&& response.flightInfoList.size() > 0) {
						// The response's trNo is copied onto each flight before the adapter
						// receives the list.
						for (TrPlaneTicketTripBean tripBean : response.flightInfoList) {
							tripBean.trNo = response.trNo;
							data.add(tripBean);
						}
						showPlaneInfo(data);
					} else {
						showPlaneInfo(null);
					}
				} else {
					goneListView(false, true);
				}
				handler.sendEmptyMessageDelayed(DELAYED_CANCEL_PROGRESS_BAR,
						1100);
			}
		});
		task.execute();

	}

	/**
	 * Sends one entry per trip with its destination country and city codes, serialized by Gson
	 * into a JSON array under "tripIds". Existing entries returned by the server are listed next
	 * to the trips. Either way getSimCardInfo runs next, with exist telling it whether that list
	 * is shown.
	 */
	private void getSimCardServiceExis() {
		try {
			RequestParams params = new RequestParams();
			params.add("trNo", mVO.trNo);
			ArrayList<TrSimCardServiceBean> list = new ArrayList<TrSimCardServiceBean>();
			for (TripInfoList tripInfo : mVO.tripInfoList) {
				TrSimCardServiceBean simCardService = new TrSimCardServiceBean();
				simCardService.countryCode = tripInfo.destCountryCode;
				simCardService.cityCode = tripInfo.destCityCode;
				list.add(simCardService);
			}
			JSONArray jsonArray = new JSONArray(new Gson().toJson(list));
			params.add("tripIds", jsonArray);
			final HttpRequest task = HttpUtils.create(context);
			task.setUrl(IUrlUtil.GET_SERVICE_EXIS);
			task.setMethod(HttpRequest.Method.POST);
			task.setParams(params);
			task.setCallback(new ObjectCallback<TrSimCardExisList>() {

				@Override
				public void onResponse(int errorCode, String msg, TrSimCardExisList result) {
					boolean exist = false;
					if (errorCode == 0 && result != null && result.returnCode.equalsIgnoreCase("100")) {
						if (null != result.tripIds && result.tripIds.size() > 0) {
							exist = true;
							goneSimCardListView(true, false);
							simCardServiceExistBaseView.setVisibility(View.VISIBLE);
							simBottomLine.setVisibility(View.VISIBLE);
							TrSimCardExistAdapter adapter = new TrSimCardExistAdapter(context, result.tripIds, mVO.tripInfoList);
							simCardExistListView.setAdapter(adapter);
						}
					}
					getSimCardInfo(exist);
				}
			});
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cards with status "0" or "1" are dropped before the rest is shown. On failure, the no-card
	 * text appears only if no existing-service list is shown. The progress bar is hidden after
	 * either outcome.
	 */
	private void getSimCardInfo(final boolean exist) {
		if (!TextUtils.isEmpty(mVO.trNo)) {
			RequestParams params = new RequestParams();
			params.add("trNo", mVO.trNo);
			params.add("empNo", IPreferences.getJobNumber());
			final HttpRequest task = HttpUtils.create(context);
			task.setUrl(IUrlUtil.GET_SIM_INFO);
			task.setExpired(1209600000L);
			task.setParams(params);
			task.setCallback(new ObjectCallback<TrSimCardList>() {

				@Override
				public void onResponse(int errorCode, String msg, TrSimCardList result) {
					try {
						if (errorCode == 0 && result != null && result.returnCode.equalsIgnoreCase("100")) {
							if (null != result.simInfo && result.simInfo.size() > 0) {
								// 去掉状态为 0 或 1 的 sim 卡
								Iterator<TrSimCardBean> iterator = result.simInfo.iterator();
								while (iterator.hasNext()) {
									TrSimCardBean simCardBean = iterator.next();
									if (simCardBean.status.equalsIgnoreCase("0")
											|| simCardBean.status.equalsIgnoreCase("1")) {
										iterator.remove();
									}
								}
							}
							showSimCardInfo(result.simInfo, exist);
						} else {
							if (!exist) {
								goneSimCardListView(false, true);
							}
						}
						simOptionProgressBar.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			task.execute();
		}
	}

	/**
	 * Public hook that collapses the ticket list and resets its arrow to pull_down. Any exception
	 * is printed.
	 */
	public void refreshPlaneBtnStatus() {
		try {
			trPlaneServiceBaseView.setVisibility(View.GONE);
			planeBottomLine.setVisibility(View.GONE);
			planeOption.setBackgroundResource(R.drawable.pull_down);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first flag shows the ticket list and the second shows the no-information text; (false,
	 * false) hides both.
	 */
	private void goneListView(boolean isShow, boolean showNoTrPlaneInfo) {
		trPlaneServiceBaseView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		noTrPlaneInfo.setVisibility(showNoTrPlaneInfo ? View.VISIBLE : View.GONE);
	}

	/**
	 * The first flag shows the SIM list container and the second shows the no-card text; (false,
	 * false) hides both.
	 */
	private void goneSimCardListView(boolean isShow, boolean showSimCardInfo) {
		showSimServiceBaseView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		noSimCardInfo.setVisibility(showSimCardInfo ? View.VISIBLE : View.GONE);
	}

	/**
	 * A null or empty list shows the no-information text and hides the list and its divider.
	 */
	private void showPlaneInfo(ArrayList<TrPlaneTicketTripBean> data) {
		if (data != null && data.size() > 0) {
			trPlaneServiceBaseView.setVisibility(View.VISIBLE);
			planeBottomLine.setVisibility(View.VISIBLE);
			noTrPlaneInfo.setVisibility(View.GONE);
			TrPlaneTicketAdapter adapter = new TrPlaneTicketAdapter(context,
					data);
			planeListView.setAdapter(adapter);
		} else {
			trPlaneServiceBaseView.setVisibility(View.GONE);
			planeBottomLine.setVisibility(View.GONE);
			noTrPlaneInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With no cards left, the empty state replaces the container only when no existing-service
	 * list is displayed, so an existing list stays visible.
	 */
	private void showSimCardInfo(ArrayList<TrSimCardBean> data, boolean exist) {
		if (data != null && data.size() > 0) {
			simCardListView.setVisibility(View.VISIBLE);
			TrSimCardAdapter adapter = new TrSimCardAdapter(context, data);
			simCardListView.setAdapter(adapter);
		} else if (!exist) {
			showSimServiceBaseView.setVisibility(View.GONE);
			simBottomLine.setVisibility(View.GONE);
			noSimCardInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hands the progress bar, scroll view and divider to the child fragment through its
	 * constructor. replace drops any earlier instance in the container.
	 */
	private void initHotelOptionView() {
        FragmentManager manager =getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.hotel_option_fl, new TrHotelOptionFragment(hotelOptionProgressBar, trServiceScroll, dormOrderBottomLine)).commit();
	}

	/**
	 * Scrolls 400 pixels down from the current position and keeps the horizontal offset.
	 */
	private Runnable srcollRun = new Runnable() {
		@Override
		public void run() {
			trServiceScroll.scrollTo(trServiceScroll.getScrollX(), trServiceScroll.getScrollY() + 400);
		}
	};

	/**
	 * Holds the fragment weakly, so pending messages do not keep it alive. Messages arriving after
	 * it has been collected are ignored.
	 */
	private static class MyTrServiceHandler extends Handler {
		WeakReference<TrServiceFragment> fragment;

		MyTrServiceHandler(TrServiceFragment mFragment) {
			fragment = new WeakReference<TrServiceFragment>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				TrServiceFragment fragment = this.fragment.get();
				if (fragment != null) {
					// Runs for every message, including the delay answer and the progress-bar
					// timer.
					fragment.dismissPDialog();
					switch (msg.what) {
					case ACTION_CLOSE_TR_SUCCESS:
						Intent intent = new Intent(BROAD_CAST_UPDATA_MEMBER);
						LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(intent);
						BuriedStatistics.saveFunctionInfo(fragment.context, "TR关闭", fragment.mVO.trNo);
						Toast.makeText(fragment.context, R.string.tr_new_sheme_success, Toast.LENGTH_SHORT).show();
						break;
					case ACTION_CLOSE_TR_FAIL:
						break;
					case ACTION_IS_DELAY:
						// Stored first, because isDelayOrRescind reads the field rather than the
						// message.
						fragment.trDetailDelay = (TrDetailDelay) msg.obj;
						fragment.isDelayOrRescind();
						break;
					case DELAYED_CANCEL_PROGRESS_BAR:
						fragment.planeOptionProgressBar.setVisibility(View.GONE);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
