package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

public final class Constant {
    /** The constant TAG. */
    public static final String TAG = "huawei.iAdmin.ecard";

    /** The constant NO_CARD. */
    public final static String NO_CARD = "卡号不存在";

    /** The constant LOGINFO_INVALID_MSG. */
    public final static String LOGINFO_INVALID_MSG = "非法登录";

    /** The constant SESSIONID_INVALID_MSG. */
    public final static String SESSIONID_INVALID_MSG = "获取对称秘钥失败";

    /** The constant SUCCESS_DKEY. */
    public static final String SUCCESS_DKEY = "iadmin_dkey";

    /** The constant SUCCESS_SESSIONID. */
    public static final String SUCCESS_SESSIONID = "iadmin_sessionId";

    /** The constant RSA_PUBLIC_KEY. */
    public static final String RSA_PUBLIC_KEY = "rsapublickey";
    /** The constant RSA_PRIVATE_KEY. */
    public static final String RSA_PRIVATE_KEY = "rsaprivatekey";
}
