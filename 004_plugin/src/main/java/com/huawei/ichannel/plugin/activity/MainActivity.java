/*
 * Shows a pull-to-refresh list whose rows come from PluginAdapter, where the only data is a row
 * count. onCreate wires up the view, the listener and the adapter. A pull down or pull up adds
 * five rows to the shared count when CommonUtils reports a network, then tells the widget the
 * refresh is complete. Without a network, pull down only completes, and pull up first shows a
 * toast.
 */
package com.huawei.ichannel.plugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.ichannel.IContainerBundleService;
import com.huawei.ichannel.plugin.PluginApp;
import com.huawei.ichannel.plugin.R;
import com.huawei.ichannel.plugin.adapter.PluginAdapter;
import com.huawei.ichannel.plugin.utils.CommonUtils;
import com.huawei.ichannel.plugin.widget.pulltorefresh.PullToRefreshBase;
import com.huawei.ichannel.plugin.widget.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity {

	private ListView listView;
	private PluginAdapter pluginAdapter;
	/**
	 * Row count shared by both pull handlers; it starts at 15 and grows by 5 on each pull made
	 * while online, giving 15, 20, 25.
	 */
	private int count = 15;
	private PullToRefreshListView pullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.testlistview);
		// The inner ListView is what receives the adapter, padding and selection.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setPadding(20, 0, 20, 0);

		listView.setFocusable(true);
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setHasMoreData(true);
		setRefreshListener();
		initAdapter();
	}

	private void initAdapter() {
		pluginAdapter = new PluginAdapter(this);
		pluginAdapter.setCount(count);
		listView.setAdapter(pluginAdapter);
	}

	public void startContainerActivity(View v) {
		IContainerBundleService.Proxy.asInterface().startContactAcitivityAsync(
				null);
	}

	private void setRefreshListener() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The pattern comes from CommonUtils.getCurrentTime(). The label is set
						// before the network check, so it updates even when no rows are added.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								CommonUtils.getCurrentTime());
						String refreshtime = simpleDateFormat.format(new Date());

						pullToRefreshListView.setLastUpdatedLabel(refreshtime);
						if (CommonUtils.checkNetWork(MainActivity.this)) {// 有网络
							pluginAdapter.setCount(count += 5);
							pluginAdapter.notifyDataSetChanged();
							// Both branches report completion to the widget.
							pullToRefreshListView.onPullDownRefreshComplete();
							return;
						} else {// 无网络
							pullToRefreshListView.onPullDownRefreshComplete();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (CommonUtils.checkNetWork(MainActivity.this)) {
							pluginAdapter.setCount(count += 5);
							// Selects position count after the increase, moving the list toward
							// its end.
							listView.setSelection(count);
							pluginAdapter.notifyDataSetChanged();
							pullToRefreshListView.onPullUpRefreshComplete();
						} else {
							// The toast uses the container's application, while its text is read
							// from this plugin's own resources through PluginApp.
							Toast.makeText(Plugin.getContainerApplication(),
									PluginApp.getInstance().getResources()
											.getString(R.string.network_error), Toast.LENGTH_SHORT).show();

							pullToRefreshListView.onPullUpRefreshComplete();
						}
					}
				});
	}
}
