// Stand-in for the maker's mjet framework (com.huawei.mjet): signs in intranet accounts of an app bound to the staff
// client (the same sign-in as MPIntranetLoginManager).
package com.huawei.mjet.login.multiform.intranet.unite;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;

public class MPIntranetUniteLoginManager extends MPIntranetLoginManager {
    public MPIntranetUniteLoginManager(Context context, IDealLogin dealLogin, Handler handler) {
        super(context, dealLogin, handler);
    }
}
