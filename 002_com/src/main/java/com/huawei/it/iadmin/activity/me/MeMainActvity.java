/*
 * Hosts the me page: onCreate sets the layout, then adds a new MeFragment to the R.id.content
 * container in a single transaction that is committed right away.
 */
package com.huawei.it.iadmin.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.huawei.it.iadmin.R;

public class MeMainActvity extends BaseActivity {

	private MeFragment fragment;
	private FragmentManager fm;
	private FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_main_fargment_acitivity);
		initView();
	}

	private void initView() {
		fragment = new MeFragment();
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		ft.add(R.id.content, fragment);
		ft.commit();
	}

}
