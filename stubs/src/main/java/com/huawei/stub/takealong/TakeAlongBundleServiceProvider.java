// Stand-in for the maker's take-along bundle (bus alias "TakeAlongBundle": colleagues carrying goods
// for each other; not in this repository). Each entry opens TakeAlongActivity, which shows what the
// bundle was asked to open.
package com.huawei.stub.takealong;

import android.content.Context;
import android.content.Intent;

import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;

public class TakeAlongBundleServiceProvider extends BaseServiceProvider {
    private final Context context;

    public TakeAlongBundleServiceProvider(Context context) {
        this.context = context;
    }

    public void openTakeAlongListActivity(Intent intent) {
        open(intent, "Take-along: all requests");
    }

    public void openMyTakeAlongActivity(Intent intent) {
        open(intent, "Take-along: my requests");
    }

    public void openPublishTakeAlongActivity(Intent intent) {
        open(intent, "Take-along: publish a request");
    }

    public void openTakeAlongDetailActivity(Intent intent, String takeTogetherID) {
        open(intent, "Take-along: request " + takeTogetherID);
    }

    private void open(Intent intent, String title) {
        Intent open = new Intent(intent == null ? new Intent() : intent);
        open.setClass(context, TakeAlongActivity.class);
        open.putExtra(TakeAlongActivity.TITLE, title);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
