// Stand-in for the take-along bundle's screens (see TakeAlongBundleServiceProvider): shows the screen
// the caller asked for and the texts it handed over.
package com.huawei.stub.takealong;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TakeAlongActivity extends Activity {
    static final String TITLE = "stub.takealong.title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Bundle extras = getIntent().getExtras();
        row(root, getIntent().getStringExtra(TITLE));
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!TITLE.equals(key)) {
                    row(root, key + ": " + extras.get(key));
                }
            }
        }
        setContentView(root);
    }

    private void row(LinearLayout root, String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setPadding(16, 8, 16, 8);
        root.addView(tv);
    }
}
