/*
 * Builds the request URLs for a remote dispatch service and sends three fixed requests through
 * HttpUtils. Most endpoint constants are TEMP plus a path, and TEMP is networkUrl plus a fixed
 * prefix, all computed once when the class loads. requestGetAdvertisement, uploadLocationCity and
 * requestGeMidnight each fill a RequestParams, point an HttpUtils request at one of these
 * constants and execute it, handing the reply to a callback. isResponseSuccess checks a decoded
 * CommonVo's return code against an expected value.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.vo.CommonVo;

import org.json.JSONObject;

public class IUrlUtil
{

    /**
     * Read once from IAppConfiguration when the class loads. The field is public and not final, so
     * it can be reassigned, but the URL constants below were already built from the value it held
     * at load time and keep that value.
     */
    public static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();
    
    /**
     * This must stay declared after networkUrl, because static initializers run in textual order;
     * the endpoint constants further down depend on it the same way. For example, a proxy URL P
     * gives P + "/mcloud/mag/ProxyForText/iadmin/dispatch/", and GET_CONFIG_INFO becomes that plus
     * "baseinfo/getconfig/1".
     */
    private static final String TEMP = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch/";

    /**
     * Returns the field's current value, which differs from the base built into the constants if
     * networkUrl was reassigned after the class loaded.
     */
    public static String getNetworkUrl()
    {
        return networkUrl;
    }

    /**
     * Sends a GET for home advertisement pictures with the picture type, quantity, country code
     * and city code; the response goes straight to responseListener.
     */
    public static void requestGetAdvertisement(Context context, String type,
            int num, ObjectCallback responseListener,String countryCode,String cityCode) {
        // A null context ends the call silently: no request is made and the listener is never
        // called.
        if(context==null)return;
        RequestParams mParams = new RequestParams();
        mParams.add("pictureType", type);
        mParams.add("quantity", num);
        mParams.add("countryCode", countryCode);
        mParams.add("cityCode", cityCode);
        // The expiry value is passed to setExpired unchanged; setParams, setExpired and
        // setCallback are chained on the builder returned by HttpUtils.create.
        HttpRequest request=HttpUtils.create(context).setParams(mParams).setExpired(1209600000L).setCallback(responseListener);
        // GET_HOME_ADVERTISEMENT_V2 is declared further down but is initialized with the class
        // before any call can reach this line.
        request.setUrl(IUrlUtil.GET_HOME_ADVERTISEMENT_V2);
        request.setMethod(HttpRequest.Method.GET);
        request.execute();
    }
    
    // 发送城市信息到推送平台
    public static void uploadLocationCity(final Context context)
    {
        // Any exception in the block, including a JSON error from the stored city, is caught and
        // printed. The call therefore never throws, and no request is sent once a failure occurs.
        try
        {
            // Both stored push identifiers must be present. createCode is sent as channelId and
            // deleteCode as channelUserId.
            String createCode = SharedPreferencesUtil.read("MSG_channelId", "");
            String deleteCode = SharedPreferencesUtil
                                              .read("MSG_channelUserId", "");
            // If either identifier is empty, nothing is uploaded and the method returns quietly.
            if (TextUtils.isEmpty(createCode) || TextUtils.isEmpty(deleteCode))
                return;
            
            // The current city is stored as a JSON string. When it is empty, cityCode stays "" and
            // the request still goes out with an empty city.
            String countryMap = IPreferences.getCurrentCity();
            String cityCode="";
            if (!TextUtils.isEmpty(countryMap))
            {
                JSONObject localJsonObject = new JSONObject(countryMap);
                // getString throws if the stored object has no cityCode key; control then jumps to
                // the catch block and the upload is skipped.
                cityCode = localJsonObject.getString("cityCode");
            }
            RequestParams mParams = new RequestParams();
            mParams.add("userId", IPreferences.getW3Account());
            mParams.add("channelUserId", deleteCode);
            mParams.add("channelId", createCode);
            mParams.add("cityCode",cityCode);
            // Posts the user account, both identifiers and the city code to MSG_UPDATE_USER_CITY
            // as a POST.
            HttpUtils.create(context).setUrl(MSG_UPDATE_USER_CITY)
                    .setParams(mParams).setMethod(HttpRequest.Method.POST)
                    .setCallback(new ObjectCallback<JsonObject>()
                    {
                        @Override
                        public void onResponse(int status, String errMsg, JsonObject arg2)
                        {
                            // Only a SUCCESS status is logged; any other status is ignored and the
                            // request is not retried.
                            if (status == SUCCESS)
                            {
                                LogTool.p("百度推送", "更新城市成功");
                            }
                        }
                    }).execute();
        }
        catch (Exception e)
        {
        	// The stack trace is the only trace of a failure; the caller gets no signal.
        	e.printStackTrace();
        }
    }

    /**
     * 深夜小吃请求服务
     */
    public static void requestGeMidnight(Context context, ObjectCallback responseListener)
    {
        // Same null-context guard as requestGetAdvertisement: nothing is sent and the listener is
        // never called.
        if(context==null)return;
        RequestParams mParams = new RequestParams();
        mParams.add("w3Account", IPreferences.getW3Account());
        // This always asks for the first page of 40 entries; the paging values go out as strings,
        // not numbers.
        mParams.add("pageNo", "1");
        mParams.add("pageSize", "40");
        // The reply language follows the current setting from IChanneLanguageUtils, read at call
        // time.
        mParams.add("lang", IChanneLanguageUtils.getLanguage());
        HttpUtils.create(context).setUrl(WANR_NIGHT_CARD).setParams(mParams)
                .setMethod(HttpRequest.Method.POST).setCallback(responseListener).execute();
    }
    
    /**
     * 以默认成功码"100"判断请求是否成功
     */
    public static boolean isResponseSuccess(CommonVo commonVo)
    {
        // For example, a returnCode of "100" or an empty one counts as success, while "101" does
        // not.
        return isResponseSuccess(commonVo,"100");
    }

    /**
     * 返回码为空或等于指定成功码时视为成功
     */
    public static boolean isResponseSuccess(CommonVo commonVo, String returnCode)
    {
        // A null CommonVo is a failure. An empty or null code passes before equals is reached, so
        // a null returnCode never throws. For example, isResponseSuccess(vo, "0") is true when
        // vo.returnCode is "0" or empty.
        return commonVo != null && (TextUtils.isEmpty(commonVo.returnCode) ||
                                    commonVo.returnCode.equals(returnCode));
    }

    // mag域名
    public static final String DOWNLOAD_NEWVERSION = "http://mag.example/mcloud/mag/fg/FreeProxyForDownLoad/mamservice/rest/downLoad/bundleByName/";
    /*
     * 程序客户端版本号接口
     */
    public static final String VERSION=networkUrl + "/mcloud/mag/ProxyForText/mamservice/rest/bundleVersion/checkUpdate";
    
    /**
     * APK最新下载地址
     */
    public static final String APK_DOWNLOAD_NEWVERSION = networkUrl + "/mcloud/mag/fg/FreeProxyForDownLoad/mamservice/rest/downLoad/bundleByName/iAdmin/0";
    
    
    /**
     * 获取个人信息
     */
    public static final String GET_PERSON_INFO = TEMP + "baseinfo/getpersonalinfofromtr/1";
    
    /**
     * 个人信息
     */
    public static final String GET_PERSONAL_INFO = networkUrl + "/mcloud/mag/ProxyForText/idataws/PersonServlet?";
    
    /**
     * 获取寻人信息
     */
    public static final String GET_SEARCH_PERSON_INFO = networkUrl + "/mcloud/mag/ProxyForText/idataws/HRPersonSearchServlet?";
    
    /**
     * 评价历史访问
     */
    public static final String GET_ACCOM_HISTORY_COMMENT_LIST = TEMP + "accom/getCommentList/2";
    
    /**
     * 获取评价标签
     */
    public static final String GET_ACCOM_COMMENT_TAG = TEMP + "accom/gradeLabel/2";
    
    /**
     * 提交评价
     */
    public static final String SUBMIT_ACCOM_COMMENT = TEMP + "accom/submitAccomComment/1";
    
    /**
     * 保存TR申请信息
     */
    public static final String SAVE_TRAPPLY = TEMP + "travel/savetrapply/1";
    
    /**
     * 获取奖品信息
     */
    public static final String USER_AWARDS = TEMP + "operation/getPrizeInfo/1";
    
    /**
     * 获取邀请奖品信息
     */
    public static final String RECOMMEND_AWARDS = TEMP + "operation/getInvitePrizeInfo/1";
    
    /**
     * 获取住宿订单
     */
    public static final String GET_ACCOM_ORDER_LIST = TEMP + "accom/getAccomOrderList/2";
    
    /**
     * 获取某一个住宿订单的详情
     */
    public static final String GET_ACCOM_ORDER_DETAIL_LIST = TEMP + "accom/getAccomOrderDetail/2";
    
    /**
     * 获取行政办公室以及相关的信息
     */
    public static final String GET_OFFICE_RELATED_MESSAGE = TEMP + "mapservice/getOfficeRelatedMessage/1?";
    
    /**
     * 根据办公室查询服务种类
     */
    public static final String GET_CATEGORY_BY_OFFICE_ID = TEMP + "mapservice/getServiceType/1";
    
    /**
     * 搜索地点
     */
    public static final String MAP_SEARCH = TEMP + "mapservice/searchPoi/1";
    
    /**
     * GoogleMap POI搜索
     */
    public static final String GOOGLE_MAP_POI_SEARCH = TEMP + "googleMap/getNearBySearch/1";
    
    /**
     * GoogleMap,get country info by location
     */
    public static final String GET_CITYCODE_FROM_GOOGLE_V2 = TEMP + "mapservice/getGoogleLocationInfo/1";
    
    /*
    * 领取奖品接口
    * */
    public static final String AWARD_INFO=TEMP + "operation/prizeExchange/1";
      
    /*获取当天发送邀请码个数接口*/
    public static final String GET_TODAY_INVITE_NUMS=TEMP + "operation/getTodayInviteNums/1";
    
    /*发送消息*/
    public static final String GET_SEND_SMS=TEMP + "operation/sendMessage/1";
    
    /*获取邀请详情*/
    public static final String GET_INVITE_DETAIL=TEMP+"operation/getInviteDetail/1";
    
    /*获取邀请用户列表*/
    public static final String GET_INVITE_USER_LIST=TEMP+"operation/getInviteUserList/1";
    
    /*获取邀请排行榜*/
    public static final String GET_INVITE_TOPLIST=TEMP+"operation/getInviteTopList/1";
    
    /*判断是否是新用户*/
    public static final String GET_IS_NEW_USER=TEMP+"operation/isNewUser/1";
    
    /** 首页常用电话,获取常用电话 接口 */
    public static final String GET_HOT_SERVICE = TEMP
            + "baseinfo/gethelplines/1";
    
    /**
     * 获取首页的广告
     */
    public static final String GET_HOME_ADVERTISEMENT_V2 = TEMP + "operation/getadvertspictures/2";
    
    /**
     * 上报登录信息
     */
    public static final String UPLOAD_VERSION_INFO = TEMP + "baseinfo/saveLoginInfo/1";
    
    /**
     * 白名单查询接口
     */
    public static final String GET_WHITE_LIST = TEMP + "baseinfo/whiteListQuery/1";

    /**
     * app使用情况报告
     */
    public static final String CONTENT_STATISTICS = TEMP + "baseinfo/appendUseRecord/1";

    /**
     * Like the other TEMP-based constants, this is fixed at class load, so a later change to
     * networkUrl does not affect it.
     */
    public static final String GET_APPRECIATION_INFO = TEMP + "dictionary/queryByKeys/1";

    public static final String QAA_GET_MY_QUESTION_LIST = TEMP + "community/findmyquestionlist/1";

    /**
     * The country and city lookups share the same trailing "/2" segment and differ only in
     * getcountryinfo versus getcityinfo.
     */
    public static final String GET_COUNTRY_INFO = TEMP + "baseinfo/getcountryinfo/2";

    public static final String GET_CITY_INFO = TEMP + "baseinfo/getcityinfo/2";

    public static final String UPDATE_VEHICLE_APPLY_STATUS = TEMP + "vehicle/updatevehicleapplystatus/1";

    public static final String DISCOVERY_LIST = TEMP + "discovery/discoveryList/2";

    /**
     * A log file upload goes to the logstatics path; the request body is built by whoever uses
     * this URL.
     */
    public static final String UPLOAD_LOG_FILE = TEMP + "logstatics/uploadlogFile/1";

    public static final String ME_FEEDBACK = TEMP + "me/feedback/1";

    public static final String GET_MESSAGETYPELIST = TEMP + "discovery/messageTypeList/1";

    public static final String GET_MESSAGE_LIST_NEW = TEMP + "message/getMessageList/2";

    public static final String GET_MESSAGE_DETAIL = TEMP + "message/getMessageDetail/1";

    /**
     * A configuration fetch under the baseinfo path, built from TEMP like its neighbours.
     */
    public static final String GET_CONFIG_INFO = TEMP + "baseinfo/getconfig/1";

    public static final String GET_PILOT_SERVICE_INFO = TEMP + "baseinfo/getpilotserviceinfo/1";

    /**
     * 保存我的城市服务
     */
    public static final String SAVE_MY_SERVICE = TEMP + "baseinfo/saveUserCitySelectInfo/1";

    /**
     * Differs from GET_MY_SERVICE_V2 below only in its trailing "/1" segment, and from
     * SAVE_MY_SERVICE in using get instead of save.
     */
    public static final String GET_MY_SERVICE = TEMP + "baseinfo/getUserCitySelectInfo/1";

    // 升级
    public static final String GET_MY_SERVICE_V2 = TEMP + "baseinfo/getUserCitySelectInfo/2";

    /**
     * 保存百度推送用户信息
     */
    public static final String GET_BAIDU_PUSH_URL = TEMP + "baiduYun/yunPushUserSave/1";

    /**
     * 更新百度推送平台城市信息
     */
    public static final String MSG_UPDATE_USER_CITY = TEMP + "baiduYun/updatePushUserTag/1";

    /**
     * 深夜小吃补贴接口
     */
    public static final String GET_NIGHT_SNACK_SUBSIDY = TEMP + "nightsnack/getNightSnackSubsidy/1";

    /**
     * 深夜小吃补贴提交
     */
    public static final String SUBMIT_NIGHT_SNACK_SUBSIDY = TEMP + "nightsnack/submitNightSnackSubsidy/1";

    /**
     * 获取海外救援配置
     */
    public static final String SUBMIT_OVERSEAS_RESCUE = TEMP + "nightsnack/getSOSConfig/1";

    /**
     * 机票列表
     */
    public static final String GET_TICKET_LIST = TEMP + "travel/queryFlightOrders/2";

    /**
     * 机票详情
     */
    public static final String GET_TICKET_ORDER_DETAILS = TEMP + "travel/queryFlight/1";

    /**
     * 选择航班方案
     */
    public static final String GET_TICKET_SELECT_ROUTE_PLANE = TEMP + "travel/chooseFlightPlan/1";

    /**
     * Shares the travel/ prefix with GET_TICKET_SELECT_ROUTE_PLANE; one path chooses the flight
     * plan and this one submits it.
     */
    public static final String SUBMIT_FLIGHT_PLAN = TEMP + "travel/submitFlightPlan/1";

    /**
     * Check if the air ticket is supported by Changing refunds
     */
    public static final String GET_IS_CAN_EDIT_AIR = TEMP + "travel/isChangeAndRefundFlight/1";

    /**
     * 住宿等级
     */
    public static final String GET_HOTEL_LEVEL = TEMP + "travel/getHotelLevel/1";

    /**
     * 提交酒店补录信息
     */
    public static final String SUBMIT_HOTEL_AFTER_ADD = TEMP + "travel/submitAfterAdd/1";

    /**
     * 获取发票抬头信息
     */
    public static final String GET_BILLING_INFO = TEMP + "baseinfo/receiptHeadQuery/2";

    // 获取订车信息
    public static final String GET_BOOKING_INFO = TEMP + "vehicle/passenger_detail/1";

    // 更新乘车人信息
    public static final String UPDATE_BOOKING_INFO = TEMP + "vehicle/update_passenger/1";

    /**
     * 使用深夜小吃补贴时的警示卡
     */
    public static final String WANR_NIGHT_CARD = TEMP + "nightsnack/getNightSnackRemind/1";

    /**
     * 使用 mrcar 的警示卡
     */
    public static final String WANR_MRCAR_CARD = TEMP + "vehicle/getCarRemind/1?";

    /**
     * 查询剩余信息
     */
    public static final String PROMPT_REMAINING = TEMP + "vehicle/findRemaining/1";

    /**
     * 警示卡，根据城市code提示相关内容
     */
    public static final String CARD_REMIND = TEMP + "ecard/getCardRemindCfg/1";

    /**
     * 获取同行人信息
     */
    public static final String GET_COMPANIONS = TEMP + "travel/getCompanions/1?";

    /**
     * 修改 & 添加默认城市 v2
     */
    public static final String UPDATE_HOME_CITY_V2 = TEMP + "baseinfo/addCurrentCityUserV2/1";

    /**
     * 获取mr project
     */
    public static final String MR_PROJECT_CAR = networkUrl + "/m/Service/MEAPRESTServlet?service=mrcar_project&findProjectByUser";
    
    /**
     * Ends in "?", so a query string can be appended directly without adding a separator.
     */
    public static final String GET_NON_CLOSED_TR_INFO = TEMP + "travel/getNonClosedTrInfo/1?";
    
    /**
     * The visa configuration lives under baseinfo, not travel, although the TR constants around it
     * use travel/.
     */
    public static final String GET_VISA_CFG = TEMP + "baseinfo/getVisaCfg/1";
    
    public static final String GET_TR_DETAIL_INFO = TEMP + "travel/gettrdetailinfo/1";
    
    /**
     * Resolves to exactly the same URL as ADD_DELAY_JUDGE below; changing one of the two paths
     * does not change the other.
     */
    public static final String GET_CAN_EDIT_SERVICE = TEMP + "travel/isDelayOrRescind/1";

    /**
     * A ticket service path under travel/ with a trailing "/1", built from TEMP like the constants
     * around it.
     */
    public static final String GET_TICKET_SERVICE = TEMP + "travel/getTicketService/1";

    /**
     * 获取MR car City List
     */
    public static final String GET_PRIVATE_CARCITY_LIST=TEMP+"vehicle/getprivatecarcitylist/1";
    
    /**
    	 * 关闭个人Tr
   	*/
    public static final String CLOSE_TR=TEMP+"travel/closetr/1";
    
    /**
   	 * 申请延期
  	*/
    public static final String ADD_DELAY_JUDGE=TEMP+"travel/isDelayOrRescind/1";
    
    /**
	 * 申请延期    住宿信息
    */
    public static final String GET_ACCOMMODATION_LIST_BY_TR=TEMP+"travel/getAccommodationListByTR/1";
    
    /**
	 * 申请延期    机票票务信息
	*/
    public static final String GET_FLIGHT_INFO_LIST_BY_TR=TEMP+"travel/getFlightInfoListByTR/2";
    
    /**
     * 查询服务是否存在
     */
    public static final String GET_SERVICE_EXIS = TEMP+"travel/getserviceExis/1";
    
    /**
     * 获取SIM卡信息
     */
    public static final String GET_SIM_INFO=TEMP+"travel/getSimInfo/1";

    /**
     * 获取城市活动
     */
    public static final String GET_FIND_CITY_ACTIVITY = TEMP+"operation/findCityActivity/1";

    /**
     * 查询活动邀请数
     */
    public static final String GET_FIND_ACTIVITY_INVITE_COUNT =TEMP+"operation/findActivityInviteCount/1";

    /**
     * 获取skytone广告图片
     */
    public static final String POST_SKYTONE_INFO = TEMP+"operation/getskytoneadvertspictures/1";

    /**
     * UserGuide信息
     */
    public static final String USER_GUIDE_INFO = TEMP+"baseinfo/getFaqList/1";
}
