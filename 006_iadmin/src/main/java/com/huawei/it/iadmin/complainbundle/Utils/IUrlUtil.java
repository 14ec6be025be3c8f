/*
 * Builds the request URLs for the complaint bundle from the proxy URL, which is read once from
 * IAppConfiguration when the class loads.
 */
package com.huawei.it.iadmin.complainbundle.Utils;

import com.huawei.it.iadmin.util.IAppConfiguration;

public class IUrlUtil {
    public static final String NET_CODE_SUCCESS = "100";
    private static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();

    public static final String GET_SEARCH_DIRECT_MANAGER = networkUrl + "/mcloud/mag/ProxyForText/"
            + "idataws/PersonServlet?";
    public static final String GET_COMPLAIN_LIST;
    public static final String GET_DEPARTMENT_AND_TYPE;
    public static final String SUBMIT_SUGGEST_INFO;
    public static final String GET_COMPLAIN_OR_ADVICE_DETAILS;
    /**
     * TEMP must be declared before the static block, since static fields are initialized in
     * textual order; each URL below appends a baseinfo action and a trailing number to this
     * prefix.
     */
    private static final String TEMP = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch/";
    static {
        GET_COMPLAIN_LIST = TEMP + "baseinfo/getMyApplyForID/" + 1;
        GET_DEPARTMENT_AND_TYPE = TEMP + "baseinfo/getDepartmentAndType/" + 1;
        SUBMIT_SUGGEST_INFO = TEMP + "baseinfo/submitSuggestInfo/" + 1;
        GET_COMPLAIN_OR_ADVICE_DETAILS = TEMP + "baseinfo/getSingleMyApplyFor/" + 2;
    }
}
