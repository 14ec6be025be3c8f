// Stand-in for the maker's e-card bundle (bus alias "ecard": the staff card's balance, top-up and
// parking payment; not in this repository). startEcardActivity opens ECardActivity with the
// caller's Intent, which shows what the bundle was asked to open.
package com.huawei.stub.ecard;

import android.content.Context;
import android.content.Intent;

import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;

public class ECardBundleServiceProvider extends BaseServiceProvider {
    private final Context context;

    public ECardBundleServiceProvider(Context context) {
        this.context = context;
    }

    public void startEcardActivity(Intent intent) {
        Intent open = new Intent(intent == null ? new Intent() : intent);
        open.setClass(context, ECardActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
