// Stand-in for the e-card bundle's screen (see ECardBundleServiceProvider): lists what the caller
// asked for: type 1 parking payment, type 2 the card (balance, top-up); the user, city and
// whether the sign-in cookie came along.
package com.huawei.stub.ecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ECardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int type = in.getIntExtra("type", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        row(root, type == 1 ? "E-card: parking payment" : type == 2 ? "E-card: balance and top-up" : "E-card");
        row(root, "Account " + text(in.getStringExtra("useraccount")) + " " + text(in.getStringExtra("usernameEN")));
        row(root, "City " + text(in.getStringExtra("cityNameEn")) + " (" + text(in.getStringExtra("cityId")) + ")");
        row(root, "User type " + text(String.valueOf(in.getExtras() == null ? "" : in.getExtras().get("userType"))));
        row(root, TextUtils.isEmpty(in.getStringExtra("cookie")) ? "Not signed in" : "Signed in");
        setContentView(root);
    }

    private static String text(String s) {
        return s == null || "null".equals(s) ? "-" : s;
    }

    private void row(LinearLayout root, String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setPadding(16, 8, 16, 8);
        root.addView(tv);
    }
}
