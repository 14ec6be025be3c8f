/*
 * Navigation helpers that start the next screen. goMain chooses between city selection, the
 * default service-selection action and the main container. goSelectService opens service selection
 * and leaves the current screen open. goLogin opens login and finishes the caller, unless the
 * caller is the login screen itself. The static flag isGotoUseSelectCityUI drives goMain, and
 * goMain sets it to -1 when done. After that, only the main-container branch runs until the flag
 * is set to 1 or 2 again.
 */
package com.huawei.it.iadmin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.DefaultUserServiceSelectUtils;
import com.huawei.it.iadmin.activity.LoginActivity;
import com.huawei.it.iadmin.activity.UserServiceSelectActivity;
import com.huawei.it.iadmin.activity.home.selectedcity.UseSelectCityActivity;

public class IActivityUtils {

    /**
     * 2 selects city selection (when it is needed), 1 runs the default service action, and any
     * other value opens the main container.
     */
    public static int isGotoUseSelectCityUI = 2;

    public static void goMain(Activity mContext, Object... param) {
        goMain(mContext, null, param);
    }

    public static void goMain(Activity mContext, Bundle bundle, Object... param) {
        //引导界面->选择城市->主界面
        //引导页面->主界面(只需一次)
        boolean isNeedSelectCity = SharedPreferencesUtil.read("isNeedSelectCity", true);
        // When params are passed, param[0] must be a Boolean. Both the stored preference (default
        // true) and param[0] must be true for city selection to be needed. For example, preference
        // true with param[0] false gives false. With no params, the preference alone decides.
        if (isNeedSelectCity && param != null && param.length > 0) {
            if (isNeedSelectCity && (Boolean) param[0]) {
                isNeedSelectCity = true;
            } else {
                isNeedSelectCity = false;
            }
        }

        // param is an empty array rather than null when goMain(activity) is called with no
        // varargs, so that call can still reach city selection.
        if (isNeedSelectCity && param != null && isGotoUseSelectCityUI == 2) {
            Intent mIntent = new Intent(mContext, UseSelectCityActivity.class);
            mIntent.putExtra("isSave", true);
            mIntent.putExtra("view_type", 1);
            mIntent.putExtra("isFirstStartApp", true);
            mContext.startActivity(mIntent);
            mContext.finish();
        } else if (isGotoUseSelectCityUI == 1) {
            DefaultUserServiceSelectUtils defaultUserServiceSelectUtils = new DefaultUserServiceSelectUtils();
            defaultUserServiceSelectUtils.defaultAction(mContext);
        } else {
            Intent intent = new Intent(mContext, ContainerMainFragmentActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            mContext.startActivity(intent);
            mContext.finish();
        }

        isGotoUseSelectCityUI = -1;
    }

    public static void goSelectService(Context mContext) {
        Intent intent = new Intent(mContext, UserServiceSelectActivity.class);
        mContext.startActivity(intent);
    }

    public static void goLogin(Activity mContext) {
        // Returns early so the login screen does not start another copy of itself and finish.
        if (mContext != null && mContext instanceof LoginActivity) {
            return;
        }
        Intent mintent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(mintent);
        mContext.finish();
    }
}
