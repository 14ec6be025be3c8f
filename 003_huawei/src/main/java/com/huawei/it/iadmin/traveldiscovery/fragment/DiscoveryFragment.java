/*
 * Hosts one DiscoveryIncludeFragment inside its own layout and forwards guide-tag and
 * scroll-saving calls to it. It overrides onCreateView without calling the superclass, so
 * BaseFragment's inflation and its initView hook are skipped, which is why inflateResouse returns
 * 0 and initView is empty. The forwarding methods need onCreateView to have run at least once,
 * because the child is created there.
 */
package com.huawei.it.iadmin.traveldiscovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;

/**
 * 旅游发现
 * 
 *
 */
public class DiscoveryFragment extends BaseFragment {

	DiscoveryIncludeFragment discoveryIncludeFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = LayoutInflater.from(PluginApp.getInstance()).inflate(
		        R.layout.discoveryinclude_fragment, container, false);

		// The child is created once and reused whenever the view is created again, so its own
		// state carries across.
		if (discoveryIncludeFragment == null) {
			discoveryIncludeFragment = new DiscoveryIncludeFragment();
		}
		// Goes through the child fragment manager. commitAllowingStateLoss lets this
		// run after state is saved, but then the change may be lost on restore.
		getChildFragmentManager().beginTransaction()
		        .replace(R.id.inculde_discovery, discoveryIncludeFragment)
		        .commitAllowingStateLoss();
		return view;
	}

	/**
	 * Throws a NullPointerException if called before the first onCreateView, while the child is
	 * still null.
	 */
	public void onShowGuideTag() {
		discoveryIncludeFragment.onShowGuideTag();
	}
	
	public void saveScrollY() {
		discoveryIncludeFragment.saveScrollY();
	}

	@Override
	protected int inflateResouse() {
		return 0;
	}

	@Override
	protected void initView(View v) {

	}
	
}
