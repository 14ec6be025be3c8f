/*
 * Collects the travel module's request addresses as static string constants. Each one appends a
 * service path to a prefix built from the proxy address in IAppConfiguration. That address is read
 * once, when the class is first loaded, so later configuration changes never reach these
 * constants. Most paths end in a numeric version segment, and a few end in "?" so callers can
 * append query parameters directly. The constants carry no request logic; callers such as
 * OutOfficeService pass them to HttpRequest.setUrl.
 */
package com.huawei.it.iadmin.travelapply.utils;

import com.huawei.it.iadmin.util.IAppConfiguration;

/**
 * Describe:发起出差申请请求的地址汇总地
 */
public class IUrlUtil {

    /**
     * 代理服务器地址
     */
    private static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();
    /**
     * 请求协议头标识
     */
    private static final String TEMP = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch/";

    /**
     * TEMP1 is TEMP without its final dispatch segment, so TEMP1 plus that segment gives the same
     * prefix as TEMP. For example, ADD_DELAY_JUDGE and GET_CAN_EDIT_SERVICE resolve to identical
     * strings. These prefixes rely on networkUrl being initialized earlier in text order.
     */
    private static final String TEMP1 = networkUrl + "/mcloud/mag/ProxyForText/iadmin/";

    /**
     * TEMP2 serves only the person search and manager-level lookups. The department lookup uses no
     * prefix: it is built straight from networkUrl and already carries a query string. Any change
     * to networkUrl's format therefore affects every constant here at once.
     */
    private static final String TEMP2 = networkUrl + "/mcloud/mag/ProxyForText/idataws/";

    /**
     * 获取出差直接经理
     */
    public static final String GET_SEARCH_PERSON_INFO = TEMP2 + "HRPersonSearchServlet?";

    /**
     * 获取出差直接经理的级别
     */
    public static final String GET_DIRECT_MANAGER_INFO = TEMP2 + "PersonServlet?";

    /**
     * 获取部门信息
     */
    public static final String GET_SEARCH_DEPARTMENT = networkUrl + "/m/Service/MEAPRESTServlet?service=idataws&HRDeptListServlet?";

    /**
     * 获取货币列表数据
     */
    public static final String GET_CURRENCY_INFO = TEMP + "travel/getcurrencyinfo/1";

    /**
     * 旅行目标类型的选择界面
     */
    public static final String GET_TRAVELPURPOSE_TYPE = TEMP + "baseinfo/gettravelpurposetype/1";

    /**
     * 获取产品类型列表
     */
    public static final String GET_PRODUCT_INFO = TEMP1 + "dispatch/baseinfo/getproductinfo/1";

    /**
     * 获取补助类型列表
     */
    public static final String GET_BENEFIT_INFO = TEMP1 + "dispatch/baseinfo/getbenefitinfo/1";

    /**
     * 获得乘旅客列表
     */
    public static final String GET_PERSON_INFO = TEMP1 + "dispatch/baseinfo/getpersonalinfofromtr/1";

    /**
     * 获得国家列表
     */
    public static final String GET_COUNTRY_INFO = TEMP1 + "dispatch/baseinfo/getcountryinfo/2";

    /**
     * 保存/提交出差单
     */
    public static final String SAVE_TRAPPLY = TEMP1 + "dispatch/travel/savetrapply/1";

    /**
     * 获取费用中心列表数据
     */
    public static final String GET_BUDGET_INFO = TEMP1 + "dispatch/travel/getbudgetinfo/1";

    /**
     * 获取出差汇总信息
     */
    public static final String GET_MY_TR = TEMP1 + "dispatch/travel/getmytrfilterbytraveltype/1";

    /**
     * 获取单个出差单详情
     */
    public static final String GET_TRDETAIL_INFO = TEMP1 + "dispatch/travel/gettrdetailinfo/1";

    /**
     * 关闭出差单
     */
    public static final String CLOSETR = TEMP1 + "dispatch/travel/closetr/1";

    /**
     * 撤销出差单
     */
    public static final String CARCELTR = TEMP1 + "dispatch/travel/canceltr/1";

    /**
     * 添加四级公司服务
     */
    public static final String ADDFOURSERVICE = TEMP1 + "dispatch/travel/addfourservice/1";

    /**
     * 延期出差单
     */
    public static final String DELAYTRAPPLY = TEMP1 + "dispatch/travel/delaytrapply/1";

    /**
     * 判断当前补助是否超标
     */
    public static final String JUDGE_BENEFIT_LIMIT = TEMP1 + "dispatch/travel/judgebenefitlimit/1";

    /**
     * 判断当前的检查费用是否超标
     */
    public static final String CHECK_BUDGET_IS_ENOUGH = TEMP1 + "dispatch/travel/checkBudgetIsEnough/1";

    /**
     * 获取最近的 出差证件类型
     */
    public static final String GET_RECENTTRCERTIFICATE_TYPE = TEMP1 + "dispatch/travel/getrecenttrcertificatetype/1";

    /**
     * 获取当前是否可编辑出差
     */
    public static final String GET_CAN_EDIT_BUSINESS = TEMP1 + "dispatch/travel/getuserattendinfo/1";

    /**
     * 获取外出公干类型列表
     */
    public static final String GET_OUT_BUSINESS_TYPE = TEMP1 + "dispatch/travel/getpersonleavetypelist/1";

    /**
     * 获取办公地点列表
     */
    public static final String GET_OFFICE_ADDRESS = TEMP1 + "dispatch/travel/getofficelist/1";

    /**
     * 计算三种办公时长
     */
    public static final String CALCULATE_OFFICE_TIME = TEMP1 + "dispatch/travel/getleavelengthinfo/1";

    /**
     * 获取审批人
     */
    public static final String GET_APPROVE_PERSON = TEMP1 + "dispatch/travel/getleavefieldinfo/1";

    /**
     * 外出公干提交校验
     */
    public static final String OFFICE_COMMIT_VALIDATE = TEMP1 + "dispatch/travel/validatesubmit/1";

    /**
     * 外出公干提交
     */
    public static final String OFFICE_COMMIT_COMMIT = TEMP1 + "dispatch/travel/submitbusinesstriprequest/1";


    /**
     * 延期出差撤销出差前的判断请求
     */
    public static final String ADD_DELAY_JUDGE = TEMP1 + "dispatch/travel/isDelayOrRescind/1";

    /**
     * 延期出差的原因过滤出差请求
     */
    public static final String ADD_DELAY_FAIL_CAUSE = TEMP1 + "dispatch/travel/getPostponeTrFailedReason/1";

    /**
     * 撤销出差的原因过滤出差请求
     */
    public static final String ADD_DELAY_CANCEL_CAUSE = TEMP1 + "dispatch/travel/getCancelTrFailedReason/1";

    /**
     * 获取私车补助的城市列表
     */
    public static final String GET_PRIVATE_CARCITY_LIST = TEMP1 + "dispatch/vehicle/getprivatecarcitylist/1";

    /**
     * 获取同行人员替换字符
     */
    public static final String GET_COMPANIONS = TEMP + "travel/getCompanions/1?";

    /**
     * 获取机票手工加急服务字段及机票数量
     */
    public static final String GET_TICKET_SERVICE = TEMP + "travel/getTicketService/1";

    /**
     * 判断当前的四级公司服务是否可编辑
     */
    public static final String GET_CAN_EDIT_SERVICE = TEMP + "travel/isDelayOrRescind/1";

}
