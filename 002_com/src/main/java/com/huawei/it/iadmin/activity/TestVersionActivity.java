/*
 * Shows a test screen listing each plugin's bundle name and build code, one per line, as returned
 * by CheckVersion.checkVersion. A long press on the text replaces it with the timing notes
 * collected by TimeStatisticsUtil.
 */
package com.huawei.it.iadmin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.PluginVersion;
import com.huawei.it.iadmin.utils.CheckVersion;
import com.huawei.it.iadmin.utils.TimeStatisticsUtil;

import java.util.List;

public class TestVersionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Adds a note before setup, so the timing log shown on long press includes this screen's
		// start.
		TimeStatisticsUtil.getInstance().addNote("WelcomeActivity.onCreate start");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_version);
		final TextView test_tv = (TextView) findViewById(R.id.test_tv);
		List<PluginVersion> versionList = CheckVersion.checkVersion(ContainerApp.getInstance());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < versionList.size(); i++) {
			sb.append("别名："+versionList.get(i).bundleName +"版本号："+ versionList.get(i).buildCode+"\n");
		}
		test_tv.setText(sb);
		test_tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				test_tv.setText(TimeStatisticsUtil.getInstance().toString());
				// Returning false leaves the long press unconsumed, so other long-press handling
				// can still run.
				return false;
			}
		});
	}

}
