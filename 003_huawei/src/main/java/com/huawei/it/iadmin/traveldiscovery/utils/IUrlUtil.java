/*
 * Builds the backend endpoint addresses for the travel-discovery and community features and offers
 * a request helper and response checks. Each address is the proxy URL, read once from
 * IAppConfiguration at class load, followed by a dispatch prefix and a path.
 * requestGetAdvertisement sends one of them as a GET with query parameters, and isResponseSuccess
 * judges a CommonVo the caller parsed from a reply.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.Callback;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.vo.CommonVo;

/**
 * 联网请求url 工具类
 */
public class IUrlUtil {

    /**
     * Static fields initialise top to bottom, so this must stay above TEMP. The value is fixed for
     * the life of the class, and a proxy change made later is not seen by these constants.
     */
    private static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();
    /**
     * Each public address below is this prefix plus "<module>/<method>/<code>". Some end in "?" so
     * query text can be appended directly.
     */
    private static final String TEMP = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch/";
    private static final String TEMP1 = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch/";

    /**
     * 根据entryId获取该条目下的问题列表
     */
    public static final String QAA_LIST_BY_ENTRY = TEMP + "community/findcommunitylistbyentry/1?";

    /**
     * 搜索
     */
    public static final String GUIDE_SEARCH = TEMP + "baseinfo/searchdiscoveryListV2/1";

    /**
     * 智能行程推荐 controller=travel&method=gettripinfo&businesscode=1
     */
    public static final String GUIDE_RECOMMEND = TEMP + "travel/gettripinfo/1?";

    /**
     * 查询列表接口  controller=discovery&method=discoveryList&businesscode=1
     */
    public static final String DISCOVERY_LIST = TEMP + "discovery/discoveryList/1";

    /**
     * 指南列表 controller=discovery&method=guidesList&businesscode=1
     */
    public static final String DISCOVERY_GUIDES_LIST = TEMP + "discovery/guidesList/1";

    /**
     * 查询指南下载 ccontroller=discovery&method=download&businesscode=1
     */
    public static final String DISCOVERY_DOWNLOAD = TEMP + "discovery/download/1";


    /**
     * 指南详情接口 controller=discovery&method=entryDetail&businesscode=1
     */
    public static final String DISCOVERY_DETAIL = TEMP + "discovery/entryDetail/1";


    /**
     * 获取评论  controller=discovery&method=getCommentaries&businesscode=1
     */
    public static final String DISCOVERY_DETAIL_COMMENTARIES = TEMP + "discovery/getCommentaries/1";


    /**
     * 发表评论  controller=discovery&method=commentPublish&businesscode=1
     */
    public static final String DISCOVERY_DETAIL_PUBLISH_COMMENTARIES = TEMP + "discovery/commentPublish/1";

    /**
     * 获取最后更新时间 controller=discovery&method=entryIdList&businesscode=2
     */
    public static final String GET_UPDATE_TIME = TEMP + "discovery/entryIdList/2";


    /**
     * 获取分类的最后更新时间 controller=discovery&method=multipleentryIdList&businesscode=1
     */
    public static final String GET_CLASSNAME_UPDATE_TIME = TEMP + "discovery/multipleentryIdList/1";

    /**
     * 获取随行列表 controller=takealong&method=getList&businesscode=1
     */
    public static final String GET_TAKE_ALONG_LIST = TEMP + "takealong/getList/1";


    /**
     * 根据区域获取问题列表
     */
    public static final String QAA_GET_LIST_BY_AREA = TEMP + "community/findcommunitylist/1";


    /**
     * 根据问题id获取问答列表
     */
    public static final String QAA_GET_QAALIST_BY_QUESTIONID = TEMP + "community/findcontentlist/1";

    /**
     * 发布问题
     */
    public static final String QAA_QUESTION = TEMP + "community/savecommunityinfo/1";


    /**
     * 回复问题
     */
    public static final String QAA_ANSWER = TEMP + "community/savecontentinfo/1";

    /**
     * 点赞
     */
    public static final String QAA_GOOD = TEMP + "community/savelike/1";

    /**
     * 参与点赞
     */
    public static final String QAA_JOIN_LIKE_QUESTION = TEMP + "community/saverepeat/1";


    /**
     *   comment=community&method=findrepeatlist&businesscode=1
     *   查询参与点赞过的问题列表
     */
    public static final String QAA_GET_LIKE_QUESTION_LIST = TEMP + "community/findrepeatlist/1";


    /**
     * 获取我的问题列表
     */
    public static final String QAA_GET_MY_QUESTION_LIST = TEMP + "community/findmyquestionlist/1";

    /**
     * 获取我的回答列表
     */
    public static final String QAA_GET_MY_ANSWER_LIST = TEMP + "community/findmyanswerlist/1";

    /**
     * 根据问题ID，获取问题
     */
    public static final String QAA_GET_QUESTION_BY_ID = TEMP + "community/findcommunitydetail/1";


    /**
     * 问题标签
     */
    public static final String QAA_GET_LABELLIST = TEMP + "community/findcommunitytag/1";

    /**
     * Resolves to the community getcolleagueperson endpoint with code 1.
     */
    public static final String QAA_GET_RECOMMENDLIST = TEMP + "community/getcolleagueperson/1";

    /**
     * 根据id删除问题
     */
    public static final String QAA_GET_DELETE_QUESTION_BY_ID = TEMP + "community/delQuestion/1";

    /**
     * 根据答案id删除问答
     */
    public static final String QAA_GET_DELETE_ANSWER_BY_ID = TEMP + "community/delAnswer/1";


    /**
     * Endpoint with code 2, fetched by requestGetAdvertisement with GET.
     */
    public static final String GET_HOME_ADVERTISEMENT = TEMP + "operation/getadvertspictures/2";


    /**
     * 获取广告
     * comment=operation&method=getadvertspictures&businesscode=2
     *
     * @param context                       上下文
     * @param pictureType                   图片类型 1：APP首页广告图片； 2：APP闪屏广告图片
     * @param pictureNum                    预期图片数量
     * @param cityCode                      用户所在城市 testCityId
     * @param countryCode       用户所在国家 CN
     * @param responseListener
     */

    public static void requestGetAdvertisement(Context context, String pictureType, int pictureNum,
                                               String cityCode, String countryCode, Callback responseListener) {
        // With a null context nothing is sent and the callback is never called.
        if (context != null) {
            RequestParams requestParams = new RequestParams();
            // pictureNum goes out under the name quantity; the other three parameters keep their
            // own names.
            requestParams.add("pictureType", pictureType);
            requestParams.add("quantity", pictureNum);
            requestParams.add("countryCode", countryCode);
            requestParams.add("cityCode", cityCode);
            // 2 * 7 * 24 * 60 * 60 * 1000L = 1,209,600,000 ms, or fourteen days, is passed to
            // setExpired. The L on the last factor makes the final product a long.
            HttpUtils.create(context).setExpired(2* 7 * 24 * 60 * 60 * 1000L)
                    .setUrl(GET_HOME_ADVERTISEMENT)
                    .setParams(requestParams)
                    .setMethod(HttpRequest.Method.GET)
                    .setCallback(responseListener)
                    .execute();
        }
    }



    /**
     * 判断返回是否成功
     *
     * @param vo
     * @return
     */
    public static boolean isResponseSuccess(CommonVo vo) {
        // Delegates with "100" as the expected success code.
        return isResponseSuccess(vo, "100");
    }

    /**
     * 判断返回是否成功
     *
     * @param vo
     * @return
     */
    public static boolean isResponseSuccess(CommonVo vo, String mark) {
        if (vo != null) {
            // A null vo fails and a vo with a null or empty returnCode passes; otherwise the code
            // must equal mark exactly. With the default mark, "100" passes and "200" fails.
            return TextUtils.isEmpty(vo.returnCode) || vo.returnCode.equals(mark);
        } else {
            return false;
        }
    }
}
