/*
 * Base for fragments that inflate their layout through the PluginApp context: a subclass supplies
 * the layout id and sets up its views in initView. onAttach must run before onCreateView, because
 * it sets mContext.
 */
package com.huawei.it.iadmin.traveldiscovery.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.iadmin.traveldiscovery.PluginApp;

/**
 * 父类
 * 
 *
 */
public abstract class BaseFragment extends Fragment {

	Activity activity;
	protected View view;
	Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		mContext = PluginApp.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Replaces the supplied inflater so that the layout resolves through the PluginApp
		// context.
		inflater = LayoutInflater.from(mContext);
		// A layout id of 0 means no layout: view is left as it was, null on first creation, and
		// initView still receives it.
		if(inflateResouse()!=0){
			view = inflater.inflate(inflateResouse(), container, false);
		}
		initView(view);
		return view;
	}

	protected abstract int inflateResouse();

	protected abstract void initView(View v);

}
