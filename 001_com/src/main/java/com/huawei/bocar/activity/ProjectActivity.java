/*
 * Hosts two fragments in one container, a project list and project orders, and switches between
 * them from an indicator. onCreate reuses fragments found by tag or adds new ones, shows the list
 * first, then requests the user's projects and hands the parsed page content to the list fragment.
 */
package com.huawei.bocar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.ProjectEntity;
import com.huawei.bocar.fragment.ProjectFragment;
import com.huawei.bocar.fragment.ProjectOrderFragment;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.view.IndicatorView;

import java.util.HashMap;
import java.util.List;

public class ProjectActivity extends MyActivity implements IndicatorView.OnIndicateListener{
	
	private IndicatorView projectIndicator;
	private Fragment orderFragment;
	private FragmentManager fm;
	private ProjectFragment projectFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project);
		initViews();
		fm = getSupportFragmentManager();
        // Looking up by tag lets a recreated activity reuse the fragments the FragmentManager
        // restored instead of adding duplicates.
        orderFragment = fm.findFragmentByTag("project_order");
        projectFragment = (ProjectFragment) fm.findFragmentByTag("project_list");
        FragmentTransaction ft = fm.beginTransaction();
        if (orderFragment == null) {
            orderFragment = new ProjectOrderFragment();
            ft.add(R.id.project_fragment, orderFragment, "project_order");
        }
        if (projectFragment == null) {
            projectFragment = new ProjectFragment();
            ft.add(R.id.project_fragment, projectFragment, "project_list");
        }
        // Showing the list and hiding the orders matches the indicator index 0 set in initViews.
        ft.hide(orderFragment);
        ft.show(projectFragment);
        ft.commit();
        getProjectCar();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		projectIndicator = (IndicatorView) findViewById(R.id.project_indicator);
		projectIndicator.setIndicator(0);
		projectIndicator.setOnIndicateListener(this);
	}

	@Override
	public void onIndicate(View v, int which) {
		FragmentTransaction ft = fm.beginTransaction();
		if(which == 0){
			ft.hide(orderFragment);
			ft.show(projectFragment);
		}else{
			ft.hide(projectFragment);
			ft.show(orderFragment);
		}
		ft.commit();
	}
	
	/**
	 * 用车
	 */
	private void getProjectCar() {
		// Asks for the first page of 10 projects for the logged-in work number, with cityCode
		// fixed to 1.
		String  workNo = MyApplication.getInstance().getLoginPassenger().getWorkNo();
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("workNo", workNo);
        params.put("cityCode", 1+"");
        params.put("pageSize", 10+"");
        params.put("pageCur", 1+"");
		HttpUtils.getProjectAsync(this, getProjectUrl("findProjectByUser"), params, new RequestListener(this, true) {

			@Override
			public void onSuccess(String result) {
				MyLog.i("项目用车返回",result+"");
				JsonParser<ProjectEntity> parser = new JsonParser<ProjectEntity>();
				Page<ProjectEntity> list = parser.parserPage(result, ProjectEntity[].class);
				// A null parsed page is skipped, so the list fragment keeps whatever it showed
				// before.
				if(list!=null){
					List<ProjectEntity> mlist = list.getContent();
					projectFragment.setProjectData(mlist);
				}
			}
		});
	}

}
