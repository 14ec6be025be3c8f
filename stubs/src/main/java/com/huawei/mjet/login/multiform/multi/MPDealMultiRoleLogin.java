// Stand-in for the maker's mjet framework (com.huawei.mjet): the outcome of a multi-role sign-in (as internet).
package com.huawei.mjet.login.multiform.multi;

import android.content.Context;

import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;

public class MPDealMultiRoleLogin extends MPDealInternetLogin {
    public MPDealMultiRoleLogin(Context context) {
        super(context);
    }
}
