/*
 * Lets the user pick a department and returns it to the caller. On creation it clears the adapter
 * and calls getDeptInfo with an empty keyword, and replies come back through manDeptHandler.
 * Tapping a row records that department in TravelPluginApp, advances activityPos and asks
 * getDeptInfo for the department's details. The handler then opens
 * TravelSelectChildDepartmentActivity or shows a toast. A "deptInfo" extra is returned with
 * RESULT_OK in two cases: when save finds the department stored at the previous position, or when
 * a child screen returns one.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.adapter.TravelDepartmentFragmentAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartment;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;

/**
 * <部门查询>
 */
public class TravelSelectDepartmentActivity extends BaseBizActivity implements
        AdapterView.OnItemClickListener {

    private TravelDepartmentFragmentAdapter adapter;
    /**
     * Messages with what 1 and a non-null obj describe one department: arg1 200 opens its
     * children, and any other arg1 shows the no-child-data toast. Messages with what 1 and a null
     * obj mean the list data has changed, so the list is shown and refreshed. Messages with what 2
     * show the empty view instead.
     */
    public Handler manDeptHandler = new Handler() {

        @Override
        public void handleMessage(Message mesage) {
            super.handleMessage(mesage);
            final int msgId = mesage.what;

            if (msgId == 1) {

                if (mesage.obj != null) {
                    if (mesage.arg1 == 200) {
                        TravelDepartment trDept = (TravelDepartment) mesage.obj;
                        if (trDept != null) {
                            // The department's HR code is what the child screen receives as its
                            // "hrCode" extra.
                            openChildDept(trDept.getHrCode());
                        }
                    } else {
                        ToastUtil.showMessage(instance,
                                getString(R.string.lbl_noChildDeptData),
                                Toast.LENGTH_SHORT);
                    }

                } else {
                    UIUtils.setControlsVisibility(instance, "listView",
                            View.VISIBLE);
                    UIUtils.setControlsVisibility(instance, "noDataView",
                            View.GONE);
                    adapter.notifyDataSetChanged();
                }
            } else if (msgId == 2) {
                UIUtils.setControlsVisibility(instance, "listView", View.GONE);
                UIUtils.setControlsVisibility(instance, "noDataView", View.VISIBLE);
            }
            // The progress dialog is dismissed on every message, including unknown what values.
            dismissTrPDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_search_department);
        setTitle(getString(R.string.lbl_selectDepartment));
        TravelPluginApp.getInstance().addActivity(this, false);

        UIUtils.setControlsVisibility(this, "save", View.VISIBLE);

        final ListView listView = findViewById(R.id.listView);
        // The empty header row shifts list positions by one, and the header's item is null, so
        // onItemClick reads items through parent.getItemAtPosition and checks for null.
        listView.addHeaderView(new ViewStub(this));
        adapter = new TravelDepartmentFragmentAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Loads the first level of departments as soon as the screen opens.
        searchDept();
    }

    private void searchDept() {

        // Old rows are cleared first so the new reply does not add to them.
        adapter.clear();
        getDeptInfo(true, "", manDeptHandler);
    }

    /**
     * Looks up the department recorded for activityPos minus one, the slot filled by the most
     * recent tap. For example, if activityPos is 3, slot 2 is read. When no department is found,
     * the screen stays open, and any exception is printed and swallowed.
     */
    public void save(View view) {
        try {
            int pos = TravelPluginApp.getInstance().activityPos - 1;
            TravelDepartment deptInfo = TravelPluginApp.getInstance()
                    .getDeptInfoByActivity(pos);
            if (deptInfo != null) {
                Intent it = new Intent();
                it.putExtra("deptInfo", deptInfo);
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A department chosen on a child screen is passed straight back up with RESULT_OK, and
        // this screen closes too. Results with any other request code or result code are ignored.
        if (requestCode == SELECT_CHILD_DEPT_LIST && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                try {
                    if (data.hasExtra("deptInfo")) {
                        TravelDepartment deptInfo = (TravelDepartment) data
                                .getSerializableExtra("deptInfo");

                        Intent it = new Intent();
                        it.putExtra("deptInfo", deptInfo);
                        setResult(Activity.RESULT_OK, it);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the department, registers this activity in TravelPluginApp with the flag true, then
     * bumps activityPos by one. save relies on this bump when it reads the previous position.
     */
    private void saveActivityStatus(TravelDepartment dept) {

        setMyDeptInfo(dept);

        TravelPluginApp.getInstance().addActivity(this, true);
        TravelPluginApp.getInstance().activityPos = TravelPluginApp
                .getInstance().activityPos + 1;
    }

    private void openChildDept(String hrCode) {
        Intent it = new Intent(this, TravelSelectChildDepartmentActivity.class);
        it.putExtra("hrCode", hrCode);
        startActivityForResult(it, SELECT_CHILD_DEPT_LIST);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        try {
            TravelDepartment dept = (TravelDepartment) parent
                    .getItemAtPosition(position);
            adapter.setSelected(position);
            // Tapping the header yields a null item, so only setSelected runs for it.
            if (dept != null) {
                // TravelPluginApp is cleared before the new choice is recorded, so the position
                // count starts again from this tap.
                TravelPluginApp.getInstance().clear(true);
                saveActivityStatus(dept);
                getDeptInfo(manDeptHandler, dept);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells TravelPluginApp that this department screen has finished.
        TravelPluginApp.getInstance().finishDeptActivity(this);
    }

}
