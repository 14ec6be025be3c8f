// Stand-in for the maker's mjet framework (com.huawei.mjet): the outcome of an automatic multi-role sign-in (as internet).
package com.huawei.mjet.login.multiform.multi;

import android.content.Context;

import com.huawei.mjet.login.multiform.internet.MPDealInternetAutoLogin;

public class MPDealMultiRoleAutoLogin extends MPDealInternetAutoLogin {
    public MPDealMultiRoleAutoLogin(Context context) {
        super(context);
    }
}
