// Stand-in for an app of the device that the program hands a request to (dialer, messages, browser, package
// installer): a plain screen with the app's name (its label in the manifest) and what it was asked: the
// intent's action, address, type and extras. It does nothing more; back returns to the program.
package com.huawei.stub.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

public class DeviceAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_device_app);
        ((TextView) findViewById(R.id.stub_app_name)).setText(getTitle());
        Intent asked = getIntent();
        StringBuilder sb = new StringBuilder(String.valueOf(asked.getAction()));
        if (asked.getData() != null) {
            sb.append('\n').append(asked.getDataString());
        }
        if (asked.getType() != null) {
            sb.append('\n').append(asked.getType());
        }
        Bundle extras = asked.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.stub_app_request)).setText(sb);
    }
}
