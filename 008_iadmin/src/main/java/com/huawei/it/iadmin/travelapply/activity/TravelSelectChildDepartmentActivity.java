/*
 * Lets the user drill down a department tree one level per activity instance and hand the final
 * choice back through the stack. Each instance loads the children of the hrCode it was started
 * with into the inherited data list. Tapping a child records it in TravelPluginApp, advances
 * activityPos and queries that child. childDeptHandler then either opens another level or, if
 * there is nothing deeper, calls save to open TravelChooseDeptActivity. A RESULT_OK from either
 * child screen is passed to setResult and the activity finishes, so the result climbs back through
 * every level.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.adapter.TravelDepartmentFragmentAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartment;
import com.huawei.it.iadmin.util.UIUtils;

public class TravelSelectChildDepartmentActivity extends BaseBizActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for TravelChooseDeptActivity, alongside the inherited SELECT_CHILD_DEPT_LIST
     * used for deeper levels.
     */
    private static final int SELECT_APPROVE = 85;

    private TravelDepartmentFragmentAdapter adapter;

    /**
     * deptInfo is the department this level shows, named in the title, and selectToDept is the
     * child last tapped, which becomes the next level's deptInfo.
     */
    private TravelDepartment deptInfo, selectToDept;

    private String hrCode = null;

    /**
     * Defaults to true when the intent carries no flag, so the confirm button shows unless a
     * caller turns it off.
     */
    private boolean isShowSure = true;

    /**
     * Set only by a list tap, so a lookup result reaches save only after a user choice and not
     * after the initial child load; it is reset before save runs.
     */
    private boolean getDeptInfoAction;

    /**
     * For message 1, an object with arg1 200 opens a deeper level using the returned department's
     * hrCode. An object with any other arg1 triggers save when a tap is pending. A null object
     * means the child list is ready. Message 2 shows the empty view. The progress dialog is
     * dismissed in every case.
     */
    private Handler childDeptHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
            if (id == 1) {
                if (msg.obj != null) {
                    if (msg.arg1 == 200) {
                        TravelDepartment dept = (TravelDepartment) msg.obj;
                        if (dept != null) {
                            openChildDept(dept.getHrCode());
                        }
                    } else {
                        if (getDeptInfoAction) {
                            getDeptInfoAction = false;
                            save(null);
                        }
                    }
                } else {
                    UIUtils.setControlsVisibility(instance, "listView", View.VISIBLE);
                    UIUtils.setControlsVisibility(instance, "noDataView", View.GONE);
                    adapter.notifyDataSetChanged();
                }
            } else if (id == 2) {
                UIUtils.setControlsVisibility(instance, "listView", View.GONE);
                UIUtils.setControlsVisibility(instance, "noDataView", View.VISIBLE);
            }
            dismissTrPDialog();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_search_department);
        initData();
        setTitle(deptInfo.getHrName());
        TravelPluginApp.getInstance().addActivity(this, false);

        if (isShowSure) {
            UIUtils.setControlsVisibility(this, "save", View.VISIBLE);
        }
        UIUtils.setControlsVisibility(this, "searchDept", View.GONE);

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.addHeaderView(new ViewStub(this));
        adapter = new TravelDepartmentFragmentAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Loads the children for hrCode from the intent into the inherited data list, which is the
        // list the adapter was built on.
        getDeptInfo(false, hrCode, childDeptHandler);
    }

    private void initData() {
        Intent intent = getIntent();
        deptInfo = (TravelDepartment) intent.getSerializableExtra("deptInfo");
        hrCode = intent.getStringExtra("hrCode");
        isShowSure = intent.getBooleanExtra("isShowSure", true);

        if (deptInfo == null) {
            finish();
        }
    }

    /**
     * Opens TravelChooseDeptActivity with the department that TravelPluginApp holds for index
     * activityPos - 1. Nothing opens if that lookup returns null. It is reached both from the save
     * button and from childDeptHandler.
     */
    public void save(View view) {
        try {
            int pos = TravelPluginApp.getInstance().activityPos - 1;
            TravelDepartment deptInfo = TravelPluginApp.getInstance().getDeptInfoByActivity(pos);
            if (deptInfo != null) {
                Intent it = new Intent(this, TravelChooseDeptActivity.class);
                it.putExtra("deptInfo", deptInfo);
                startActivityForResult(it, SELECT_APPROVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 页面回退
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both the chooser and a deeper level are forwarded unchanged with setResult,
        // and the activity finishes, so each level unwinds in turn.
        if (resultCode == RESULT_OK && (requestCode == SELECT_APPROVE || requestCode == SELECT_CHILD_DEPT_LIST)) {
            try {
                setResult(RESULT_OK, data);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run before the lookup for the tapped child, because save reads its department back from
     * TravelPluginApp at activityPos - 1.
     */
    private void saveActivityStatus(TravelDepartment dept) {
        setMyDeptInfo(dept);
        TravelPluginApp.getInstance().addActivity(this, true);
        TravelPluginApp.getInstance().activityPos++;
    }

    private void openChildDept(String hrCode) {
        Intent it = new Intent(this, TravelSelectChildDepartmentActivity.class);
        it.putExtra("deptInfo", selectToDept);
        it.putExtra("hrCode", hrCode);
        // Started for a result so the final choice can flow back through onActivityResult.
        startActivityForResult(it, SELECT_CHILD_DEPT_LIST);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            selectToDept = (TravelDepartment) parent.getItemAtPosition(position);
            // Highlights the tapped row before the lookup for that child starts.
            adapter.setSelected(position);
            if (selectToDept != null) {
                saveActivityStatus(selectToDept);
                getDeptInfoAction = true;
                getDeptInfo(childDeptHandler, selectToDept);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from both the general activity list and the department list it
        // joined with addActivity(this, true).
        TravelPluginApp.getInstance().finishSingleActivity(this);
        TravelPluginApp.getInstance().finishDeptActivity(this);
    }

}
