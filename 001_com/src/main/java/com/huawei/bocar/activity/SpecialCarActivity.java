/*
 * Shows two buttons that each open a fixed web address, plus a back button. onCreate inflates the
 * layout and then calls init, which binds the views and registers the activity as their click
 * handler. onClick turns each button's id into a view Intent.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.huawei.bocar.R;

public class SpecialCarActivity extends MyActivity {

    private Button  shenzhou_app;
    private Button  didi_app;
    private ImageButton btn_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_car);
        init();
    }

    private void init() {
        shenzhou_app = (Button) findViewById(R.id.shenzhou_app);
        didi_app = (Button) findViewById(R.id.didi_app);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        // The activity registers itself as the listener for all three buttons, so every click goes
        // to onClick below. btn_back has no case there and is left to super.onClick.
        shenzhou_app.setOnClickListener(this);
        didi_app.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shenzhou_app:
                Uri uri_shenzhou = Uri
                        .parse("https://www.sina.com");
                // ACTION_VIEW with a web address lets the system pick an app that can show it,
                // usually a browser.
                Intent intentShenzhou = new Intent(Intent.ACTION_VIEW,
                        uri_shenzhou);
                startActivity(intentShenzhou);
                break;
            case R.id.didi_app:
                Uri uri_didi = Uri
                        .parse("http://static-es.xiaojukeji.com/fukit/app/webapp/didi_es_v2/h5_blue/downloadapp.html?from=singlemessage&isappinstalled=0");
                Intent intentDidi = new Intent(Intent.ACTION_VIEW, uri_didi);
                startActivity(intentDidi);
                break;
        }
    }
}
