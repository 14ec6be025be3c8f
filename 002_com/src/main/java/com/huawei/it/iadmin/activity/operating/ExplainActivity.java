/*
 * Fills one text view with the "explain" string from the launching intent and lets the back button
 * close the screen; nothing is fetched or stored.
 */
package com.huawei.it.iadmin.activity.operating;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

/**
 * Shows the rules of the referral campaign (extra "explain").
 */
public class ExplainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        ((TextView) findViewById(R.id.explain_text)).setText(getIntent().getStringExtra("explain"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
