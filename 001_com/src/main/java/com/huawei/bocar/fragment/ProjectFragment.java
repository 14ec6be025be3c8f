/*
 * Collects a project car booking and posts it as one order. setProjectData supplies the projects.
 * The start address and main end address come back from DestinationActivity under request codes 4
 * and 5, and up to four extra stops come back under 401. Start and end times come from one shared
 * BaseDialog whose callback is swapped per field. Once both time tags are set, loadProjectCar
 * fills projectCarLv with vehicles. onTextChanged then enables the submit button only when both
 * times, both addresses and a selected car are present. submitApply nests the order as orderList,
 * then the order, then addrList, serializes it and posts it to the carOrder endpoint.
 */
package com.huawei.bocar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.DateWheel.listener.BaseDialog;
import com.huawei.bocar.DateWheel.listener.DateWheelView;
import com.huawei.bocar.DateWheel.listener.DateWheelView2;
import com.huawei.bocar.DateWheel.listener.DateWheelView3;
import com.huawei.bocar.DateWheel.listener.DateWheelView4;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.DestinationActivity;
import com.huawei.bocar.adapter.ProjectCarNewAdapter;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.entity.ProjectCarEntity;
import com.huawei.bocar.entity.ProjectEntity;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment itself is passed to setOnClickListener, so MyFragment must be a
 * View.OnClickListener. TextWatcher lets the four time and address fields share one onTextChanged
 * that recomputes the submit button state.
 */
public class ProjectFragment extends MyFragment implements TextWatcher {

    private TextView projectNameTv;
    private TextView projectStartAddr;
    private TextView projectEndAddr;
    private ImageView projectEndAddrAdd;
    private TextView projectStartTime;
    private TextView projectEndTime;
    private NoScrollListView projectCarLv;
    private Button submitButton;
    private TextView projectCarListTitle;
    private LinearLayout addEndAddrLv;

    private LinearLayout add_end_addr_lv;

    /**
     * Holds the extra stops after the main end address, capped at four by the add button. Each
     * entry's index matches its row in addEndAddrLv and the "item" extra used with request 401. An
     * entry with an empty name blocks submission.
     */
    private List<Addr> mlistAddr = new ArrayList<>();

    /**
     * Stays null until setProjectData receives a non-empty list. The project name click listener
     * is registered only at that point, so the picker never sees a null list.
     */
    private List<ProjectEntity> mlist;

    /**
     * Set from the request 4 result; submitApply reads its place and optional coordinates.
     */
    private Addr fromAddr;

    /**
     * Set from the request 5 result. submitApply overwrites its name and address with the joined
     * end and stop values. Because that join starts from the end field's text and tag rather than
     * from toAddr itself, a second submit does not append the stops twice.
     */
    private Addr toAddr;

    private long currentTime; // 上一次点击选择时间时时间记录
    private long currentTime2; // 上一次点击发单时时间记录
    /**
     * Sent as the Longitude and Latitude extras on every DestinationActivity launch.
     */
    private double currentLng = 0;
    private double currentLat = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragemnt_project,container,false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        projectNameTv= (TextView) findViewById(R.id.project_name_tv);
        projectStartAddr= (TextView) findViewById(R.id.project_start_addr);
        // The start address, end address, add button, both time fields and submit all route to
        // onClick below. The project name field is registered later, in setProjectData.
        projectStartAddr.setOnClickListener(this);
        projectEndAddr= (TextView) findViewById(R.id.project_end_addr);
        projectEndAddr.setOnClickListener(this);
        projectEndAddrAdd= (ImageView) findViewById(R.id.project_end_addr_add);
        projectEndAddrAdd.setOnClickListener(this);
        projectStartTime= (TextView) findViewById(R.id.project_start_time);
        projectStartTime.setOnClickListener(this);
        projectEndTime= (TextView) findViewById(R.id.project_end_time);
        projectEndTime.setOnClickListener(this);
        addEndAddrLv = (LinearLayout)findViewById(R.id.add_end_addr_lv);
        projectCarListTitle= (TextView) findViewById(R.id.project_car_list_title);
        projectCarLv= (NoScrollListView) findViewById(R.id.project_car_lv);
        submitButton= (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        // The button starts disabled and grey until onTextChanged sees every required value.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.color.color_dadada);
        // One watcher serves four fields. Every setText in the result handlers and date callbacks
        // therefore re-evaluates the button without an explicit call.
        projectStartTime.addTextChangedListener(this);
        projectEndTime.addTextChangedListener(this);
        projectStartAddr.addTextChangedListener(this);
        projectEndAddr.addTextChangedListener(this);

        // One BaseDialog serves both time fields. openDatePickDialog and openDatePickDialog1 set
        // its callback and title before each show. Only the DateWheelView4 overloads of the two
        // callbacks have bodies, so results delivered to the other overloads change nothing.
        dialog = new BaseDialog(getActivity(), callBack, CityWrapper.getInstance().getTimezoneByCurCity(), BaseDialog.DIALOG_TYPE_PROJECT);

        projectCarLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The adapter is null until the first vehicle load finishes. loadProjectCar then
                // replaces it on every time change, and the selected index lives in the adapter.
                ProjectCarNewAdapter a = (ProjectCarNewAdapter) projectCarLv.getAdapter();
                if(a != null){
                    // A car selection changes no TextView, so the watcher would not fire.
                    // onTextChanged is called directly instead, and it ignores its arguments, so
                    // nulls and zeros are harmless.
                    a.setSelectedIndex(arg2);

                    // 重新设置提交按钮状态
                    onTextChanged(null,0,0,0);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Shows the projects in a MyAlertDialog list. A tap stores that project as mProjectEntity,
     * writes its label into projectNameTv and dismisses the dialog.
     */
    private void selectProjectItem(Context pluginContext, final List<ProjectEntity> list) {
        // The row layout is inflated from the application context with no parent, while the dialog
        // itself uses the passed context.
        View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.bocar_call_list, null);
        final MyAlertDialog Dialog = new MyAlertDialog(view, pluginContext, true, R.style.my_dialog_theme);
        ProjectItemAdapter adapter = new ProjectItemAdapter(list);
        ListView car_list = (ListView) view.findViewById(R.id.call_list);
        car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is built by Common.getLocaleString from the CN and EN names, the same
                // way setProjectData and ProjectItemAdapter build it, so the field text matches
                // the list rows.
                String value = Common.getLocaleString(list.get(position).itemNameCN, list.get(position).itemNameEN);
                mProjectEntity = list.get(position);
                projectNameTv.setText(value);
                Dialog.dismiss();
            }
        });
        car_list.setAdapter(adapter);
        Dialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.submit_button:
                // Drops submit taps within 1500 ms of the last accepted one. The stamp is updated
                // after submitApply runs, even when validation fails. For example, taps at 0, 1000
                // and 1600 ms run submitApply at 0 and 1600 only.
                if(System.currentTimeMillis() - currentTime2 > 1500) {
                    submitApply();
                    currentTime2 = System.currentTimeMillis();
                }
                break;
            // This is only reachable after setProjectData has registered the listener.
            case R.id.project_name_tv:
                selectProjectItem(getActivity(), mlist);
                break;
            case R.id.project_start_addr:
                // The current text is sent as "keyword" only when non-empty. The result returns
                // under code 4 and sets the start address.
                Intent intent201 = new Intent(getActivity(), DestinationActivity.class);
                if (!TextUtils.isEmpty(projectStartAddr.getText().toString())) {
                    intent201.putExtra("keyword", projectStartAddr.getText().toString());
                }
                intent201.putExtra("address", "start");
                intent201.putExtra("Longitude", currentLng);
                intent201.putExtra("Latitude", currentLat);
                intent201.putExtra("from", "projectCar");
                startActivityForResult(intent201, 4);
                break;
            case R.id.project_end_addr_add:
                // Sizes 0 to 3 allow one more stop; at 4 a toast is shown instead. The new entry
                // has an empty name, so IsbLvItem blocks submission until a place is chosen for
                // it.
                if(mlistAddr.size() < 4){
                    mlistAddr.add(new Addr(new String(),new String()));
                    addToView();
                }else{
                    toast(R.string.addr_end_4max);
                }
                break;
            case R.id.project_end_addr:
                Intent intent = new Intent(getActivity(), DestinationActivity.class);
                if (!TextUtils.isEmpty(projectEndAddr.getText().toString())) {
                    intent.putExtra("keyword", projectEndAddr.getText().toString());
                }
                intent.putExtra("address", "end");
                intent.putExtra("Longitude", currentLng);
                intent.putExtra("Latitude", currentLat);
                intent.putExtra("from", "projectCar");
                // The result returns under code 5 and sets the main end address.
                startActivityForResult(intent, 5);
                break;
            case R.id.project_start_time:
                // The start and end fields share currentTime, so opening either picker blocks both
                // for 1.5 seconds.
                if(System.currentTimeMillis() - currentTime > 1500) {
                    openDatePickDialog();
                    currentTime = System.currentTimeMillis();
                }
                break;
            case R.id.project_end_time:
                if(System.currentTimeMillis() - currentTime > 1500) {
                    openDatePickDialog1();
                    currentTime = System.currentTimeMillis();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked. Only a null intent or a null "addr" extra stops an update,
        // and each request code is handled in its own branch.
        super.onActivityResult(requestCode, resultCode, intent);

        if (intent != null) {
            // "item" is the row index that addToView stored in the row's tag. -1 means the extra
            // was absent and nothing changes. Otherwise the stop is replaced in place and the rows
            // are rebuilt.
            if(requestCode == 401){
                Addr addr = (Addr) intent.getSerializableExtra("addr");
                if (addr == null) {
                    return;
                }

                int item = intent.getIntExtra("item",-1);
                if(item != -1){
                    mlistAddr.set(item, addr);
                    addToView();
                }

            }

            if (requestCode == 4) {
                Addr addr = (Addr) intent.getSerializableExtra("addr");
                if (addr == null) {
                    return;
                }
                // setText fires the watcher, so the submit state updates here.
                projectStartAddr.setText(addr.getName());
                fromAddr = addr;
            }

            if (requestCode == 5) {
                Addr addr = (Addr) intent.getSerializableExtra("addr");
                if (addr != null) {
                    projectEndAddr.setText(addr.getName());
                    // The tag keeps the address text, and submitApply starts the combined
                    // destination address from it. The start field has no tag; its address is
                    // taken from fromAddr instead.
                    projectEndAddr.setTag(addr.getAddr());
                    toAddr = addr;
                }
            }
        }
    }

    /**
     * Null or empty input is ignored. Otherwise the first project becomes the default selection,
     * and the name field becomes clickable so another project can be picked.
     */
    public void setProjectData(List<ProjectEntity> mlist) {
        if (mlist == null || mlist.size() <= 0) {
            return;
        }
        mProjectEntity = mlist.get(0);
        this.mlist = mlist;

        String value = Common.getLocaleString(mProjectEntity.itemNameCN, mProjectEntity.itemNameEN);
        projectNameTv.setText(value);
        projectNameTv.setOnClickListener(this);
    }

    /**
     * With separator S taken from R.string.string_apend_addr, an end "A" plus stops "B" and "C"
     * joins to "ASBSC".
     */
    private String addEndStr(String str) {
        return getString(R.string.string_apend_addr) + str;
    }

    /**
     * Returns true as soon as any extra stop has an empty name, such as a row added but not yet
     * filled. An empty list returns false.
     */
    private boolean IsbLvItem() {
        boolean IsLvItem = false;
            for (int i = 0; i < mlistAddr.size(); i++) {
                if (TextUtils.isEmpty(mlistAddr.get(i).getName())) {
                    IsLvItem = true;
                    break;
                }
            }

        return IsLvItem;
    }

    private void submitApply() {
        if (IsbLvItem()) {
            toast(R.string.str_want_order_to_empty);
            return;
        }

        // A car must be selected in the current adapter; a null adapter means no vehicle list has
        // loaded yet.
        ProjectCarNewAdapter a = (ProjectCarNewAdapter) projectCarLv.getAdapter();
        if(a == null || a.getSelectedItem() == null) {
            toast(R.string.office_position_title);
            return;
        }

        ProjectCarEntity carEntity = a.getSelectedItem();
        // The order is rejected unless the chosen car has both a driver phone and a driver name.
        if(TextUtils.isEmpty(carEntity.driverPhone) || TextUtils.isEmpty(carEntity.driverName)){
            toast(R.string.str_opt_failed);
            return;
        }

        Passenger info = MyApplication.getInstance().getLoginPassenger();
        // The w3Account value is read from the preference key "prjectuserName", spelled as stored.
        String userName = PreferencesWrapper.getInstance().getPreferenceStringValue("prjectuserName");

        HashMap<String, Object> map = new HashMap<>();
        map.put("w3Account", userName);
        map.put("userPhone", info.getPhone());
        map.put("userName", info.getName());
        map.put("projectCode", mProjectEntity.itemCode);

        Date time = (Date) projectStartTime.getTag();
        // startTimeStr and endTimeStr come from the date callbacks in the form year-MM-dd
        // HH:mm:00. For example, Calendar.MONTH 2 becomes "03" after +1 and padding, and the
        // seconds are always "00".
        map.put("startTime", startTimeStr);
        Date time2 = (Date) projectEndTime.getTag();
        map.put("endTime", endTimeStr);

        map.put("vehicleId", carEntity.vehicleId);
        map.put("driverName", carEntity.driverName);
        map.put("driverPhone", carEntity.driverPhone);
        map.put("vehicleCode", carEntity.vehicleCode);

        // addrList holds a single map with the start and combined destination. The destination
        // coordinates come from the main end address only.
        List<HashMap<String,Object>> mlist=new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> list = new HashMap<>();

        list.put("fromAddr", projectStartAddr.getText().toString());
        list.put("fromPlace", fromAddr.getAddr());
        // Coordinates are added only when non-null, so a missing coordinate leaves its key out of
        // the JSON instead of sending null.
        if(fromAddr.getPosLat() != null){
            list.put("fromLat", fromAddr.getPosLat());
        }
        if(fromAddr.getPosLon() != null){
            list.put("fromLon", fromAddr.getPosLon());
        }

        // The names and addresses are joined in parallel, so stop i contributes to the same
        // position in both strings.
        StringBuilder Namestr = new StringBuilder();
        StringBuilder Addrstr = new StringBuilder();
        Namestr.append(projectEndAddr.getText().toString());
        Addrstr.append((String)projectEndAddr.getTag());
            for(int i = 0; i < mlistAddr.size(); i++){
                Namestr.append(addEndStr(mlistAddr.get(i).getName()));
                Addrstr.append(addEndStr(mlistAddr.get(i).getAddr()));
            }

        toAddr.setName(Namestr.toString());
        toAddr.setAddr(Addrstr.toString());

        list.put("toAddr", toAddr.getName());
        list.put("toPlace", toAddr.getAddr());
        if(toAddr.getPosLat() != null){
            list.put("toLat", toAddr.getPosLat());
        }
        if(toAddr.getPosLon() != null) {
            list.put("toLon", toAddr.getPosLon());
        }
        mlist.add(list);
        map.put("addrList", mlist);

        // The final shape is {"orderList":[{...,"addrList":[{...}]}]}, with exactly one order and
        // one address entry.
        List<HashMap<String,Object>> m1list=new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map2 = new HashMap<>();
        m1list.add(map);
        map2.put("orderList", m1list);

        String str = Common.writeValueAsString(map2);

        // A state code of 0 means success: a toast is shown and the hosting activity is finished.
        // Any other code gives the failure toast and leaves the form filled in.
        HttpUtils.getProjectAsync2(getActivity(), getProjectUrl("carOrder"), str, new RequestListener(getActivity(), true) {
            @Override
            public void onSuccess(String content) {
                if (HttpUtils.getContentStateCode(content) == 0) {
                    toast(R.string.str_book_success);
                    getActivity().finish();
                } else {
                    toast(R.string.str_opt_failed);
                }
            }
        });
        return;
    }

    /**
     * Clears and rebuilds every stop row from mlistAddr, so row order and tags always match list
     * indices after each change.
     */
    public void addToView(){
        addEndAddrLv.removeAllViews();
        for (int i = 0; i <mlistAddr.size(); i++)
        {
            final int position = i;
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.project_add_item,null);

            TextView ItemText = (TextView) item.findViewById(R.id.item_wantorder_end_position);
            ImageView ItemButton = (ImageView) item.findViewById(R.id.item_wantorder_end_reduce_bt);
            ItemButton.setTag(position);
            // Storing the index in tags lets the click handlers read the row's position at click
            // time.
            ItemText.setTag(position);
            ItemText.setText(mlistAddr.get(i).getName());
            ItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DestinationActivity.class);
                    if (!TextUtils.isEmpty(ItemText.getText().toString())) {
                        intent.putExtra("keyword", ItemText.getText().toString());
                    }
                    // The cast sends an int extra, matching getIntExtra("item", -1) in
                    // onActivityResult.
                    intent.putExtra("item",(int)ItemText.getTag());
                    intent.putExtra("address", "end");
                    intent.putExtra("Longitude", currentLng);
                    intent.putExtra("Latitude", currentLat);
                    intent.putExtra("from", "projectCar");
                    startActivityForResult(intent, 401);
                }
            });

            ItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast makes remove pick remove(int index) rather than remove(Object). The
                    // rebuild that follows renumbers the tags; for example, removing index 1 of
                    // three rows makes the old index 2 become 1.
                    mlistAddr.remove((int)v.getTag());
                    addEndAddrLv.removeViewAt((int)v.getTag());
                    addToView();
                }
            });
            addEndAddrLv.addView(item);
        }
    }

    /**
     * Sends a request only when both time tags are set. Each time callback calls this after
     * accepting its value, so the second of the two picks triggers the load.
     */
    private void loadProjectCar() {
        //加入判断，如果开始和结束时间两个都不为空，则请求车的接口；否则不显示
        if (projectStartTime.getTag() != null) {
            Date date1 = (Date) projectStartTime.getTag();
            String startTime = "";
            if (date1 != null) {
                startTime = date1.getTime() + "";
            }
            String endTime = "";
            if (projectEndTime.getTag() != null) {
                Date date2 = (Date) projectEndTime.getTag();
                if (date2 != null) {
                    endTime = date2.getTime() + "";
                }
                HashMap<String, String> param = new HashMap<>();
                // Both times go to the server as epoch milliseconds in decimal strings, with the
                // current project's code.
                param.put("projectCode", mProjectEntity.itemCode);
                param.put("startTime", startTime);
                param.put("endTime", endTime);
                // Only the first page, of up to 100 vehicles, is requested.
                param.put("pageCur", "1");
                param.put("pageSize", "100");
                HttpUtils.getProjectAsync(getActivity(), getProjectUrl("projectVehicles"), param, new RequestListener(getActivity(), true) {
                    @Override
                    public void onSuccess(String content) {
                        JsonParser<ProjectCarEntity> parser = new JsonParser<>();
                        Page<ProjectCarEntity> list = parser.parserPage(content, ProjectCarEntity[].class);
                        // The list title is shown once any response arrives, even when it yields
                        // no vehicles.
                        projectCarListTitle.setVisibility(View.VISIBLE);
                        if (list != null) {
                            // A new adapter replaces the old one, so any earlier car selection is
                            // dropped.
                            projectCarLv.setAdapter(new ProjectCarNewAdapter(getActivity(), list.getContent()));
                        } else {
                            // When parsing yields no page, an empty adapter is set and the "no
                            // car" text is used as the list's empty view.
                            List<ProjectCarEntity> mList = new ArrayList<>();
                            ProjectCarNewAdapter adapter = new ProjectCarNewAdapter(getActivity(), mList);
                            projectCarLv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // The null check makes sure the empty view is created and added to the
                            // list's parent only once, across all later loads.
                            if (emptyTextView == null) {
                                emptyTextView = new TextView(getActivity());
                                emptyTextView.setText(getString(R.string.project_car_no_car));
                                // -1 is MATCH_PARENT for both width and height.
                                emptyTextView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                                emptyTextView.setGravity(Gravity.CENTER);
                                ((ViewGroup) projectCarLv.getParent()).addView(emptyTextView);
                                //将没有车时的提示语显示在listview
                                projectCarLv.setEmptyView(emptyTextView);
                            }
                        }

                    }
                });
            }
        }


    }

    /**
     * Pads single-digit values with a leading zero: 7 becomes "07", 12 stays "12", and longer
     * strings are unchanged.
     */
    public String parseInt2String(int i) {
        String s = i + "";
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    TextView emptyTextView = null;

    /**
     * tempMillis holds the accepted start time in milliseconds. flag is only ever set to true
     * here, after a start has been accepted.
     */
    private long tempMillis = 0;
    private boolean flag = false;
    /**
     * Both strings are null until their picker is accepted, and submitApply sends them as they
     * are.
     */
    private String startTimeStr = null;
    private String endTimeStr = null;

    /**
     * The selected project is null until setProjectData runs. loadProjectCar and submitApply read
     * its itemCode.
     */
    private ProjectEntity mProjectEntity = null;

    private BaseDialog.OnDateSetListener callBack = new BaseDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onDateSet(DateWheelView2 view, Calendar calendar) {

        }

        @Override
        public void onDateSet(DateWheelView3 view, Calendar calendar) {

        }

        @Override
        public void onDateSet(final DateWheelView4 view, final Calendar resultCalendar) {
            // A null calendar leaves every field unchanged.
            if (resultCalendar != null) {
                // tempMillis and flag record the start once it is accepted; callBack1
                // compares the end time against them.
                int month = resultCalendar.get(Calendar.MONTH) + 1;
                int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
                int hour = resultCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = resultCalendar.get(Calendar.MINUTE);
                // strTime is the display form MM/dd HH:mm. strTime1 uses dashes and becomes part
                // of startTimeStr.
                String strTime = parseInt2String(month) + "/" + parseInt2String(day) + " "
                        + parseInt2String(hour) + ":" + parseInt2String(minute);
                final String strTime1 = parseInt2String(month) + "-" + parseInt2String(day) + " "
                        + parseInt2String(hour) + ":" + parseInt2String(minute);

                int year = resultCalendar.get(Calendar.YEAR);

                // A start later than an existing end triggers a confirm dialog. On the positive
                // button the end is cleared and the start accepted; otherwise nothing changes. An
                // equal start and end take the else branch.
                if (projectEndTime.getTag() != null && resultCalendar.getTimeInMillis() > ((Date)projectEndTime.getTag()).getTime()) {
                    MyAlertDialog dialog1 = new MyAlertDialog(getActivity(), R.string.end_early_start, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == DialogInterface.BUTTON_POSITIVE) {
                                // Clearing the end text fires the watcher and disables submit. No
                                // car load follows, because loadProjectCar needs the end tag that
                                // was just cleared.
                                projectEndTime.setText("");
                                projectEndTime.setTag(null);

                                int month = resultCalendar.get(Calendar.MONTH) + 1;
                                int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
                                int hour = resultCalendar.get(Calendar.HOUR_OF_DAY);
                                int minute = resultCalendar.get(Calendar.MINUTE);

                                int year = resultCalendar.get(Calendar.YEAR);
                                String strTime = parseInt2String(month) + "/" + parseInt2String(day) + " "
                                        + parseInt2String(hour) + ":" + parseInt2String(minute);
                                String strTime1 = parseInt2String(month) + "-" + parseInt2String(day) + " "
                                        + parseInt2String(hour) + ":" + parseInt2String(minute);
                                startTimeStr = parseInt2String(year) + "-" + strTime1 + ":00";

                                projectStartTime.setTag(resultCalendar.getTime());
                                projectStartTime.setText(strTime);
                                tempMillis = resultCalendar.getTimeInMillis();
                                flag = true;
                            }
                        }
                    });
                    dialog1.show();
                } else {
                    // The else branch accepts the start directly, then loads vehicles if an end is
                    // already set.
                    projectStartTime.setText(strTime);
                    startTimeStr = parseInt2String(year) + "-" + strTime1 + ":00";
                    projectStartTime.setTag(resultCalendar.getTime());
                    tempMillis = resultCalendar.getTimeInMillis();
                    flag = true;
                    // 加载车辆
                    loadProjectCar();
                }
            }
        }
    };

    private BaseDialog.OnDateSetListener callBack1 = new BaseDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onDateSet(DateWheelView2 view, Calendar calendar) {

        }

        @Override
        public void onDateSet(DateWheelView3 view, Calendar calendar) {

        }

        @Override
        public void onDateSet(DateWheelView4 view, final Calendar resultCalendar) {
            if (resultCalendar != null) {
                int month = resultCalendar.get(Calendar.MONTH) + 1;
                int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
                int hour = resultCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = resultCalendar.get(Calendar.MINUTE);
                String strTime = parseInt2String(month) + "/" + parseInt2String(day) + " "
                        + parseInt2String(hour) + ":" + parseInt2String(minute);
                String strTime1 = parseInt2String(month) + "-" + parseInt2String(day) + " "
                        + parseInt2String(hour) + ":" + parseInt2String(minute);
                // Once a start exists, an end at or before it is rejected. For example, a start at
                // 10:00 with an end at 10:00 is refused. The dialog's empty handler only informs,
                // and the end stays as it was. Before any start is accepted, any end is taken.
                if (flag && resultCalendar.getTimeInMillis() <= tempMillis) {
                    MyAlertDialog dialog1 = new MyAlertDialog(getActivity(), R.string.end_early_start, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog1.show();
                } else {
                    // The accepted end is stored as display text, a Date tag for the comparison
                    // and vehicle load, and endTimeStr for submission.
                    projectEndTime.setText(strTime);
                    projectEndTime.setTag(resultCalendar.getTime());
                    int year = resultCalendar.get(Calendar.YEAR);
                    endTimeStr = parseInt2String(year) + "-" + strTime1 + ":00";
                    // 加载车辆
                    loadProjectCar();
                }

            }
        }
    };

    /**
     * Created in initViews, so the open methods must only run after the views are set up.
     */
    private BaseDialog dialog = null;

    /**
     * Shows the shared picker for the end time, routed to callBack1.
     */
    private void openDatePickDialog1() {
        dialog.setCallBack(callBack1);
        openDatePickDialog(getString(R.string.dialog_title3));
    }

    /**
     * Shows the shared picker for the start time, routed to callBack.
     */
    private void openDatePickDialog() {
        dialog.setCallBack(callBack);
        openDatePickDialog(getString(R.string.dialog_title2));
    }

    private void openDatePickDialog(String title) {
        dialog.setTitleText(title);
        dialog.show();
    }

    //选中车辆后，改变提交按钮颜色;
    //选中车辆后，输入终点名称后，改变提交按钮颜色;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Recomputes the submit state from the current values only; the arguments are ignored, which
     * is why onItemClick can pass nulls.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean startTimeFlag = projectStartTime.getText().toString().length() > 0;
        boolean startEndTime = projectEndTime.getText().toString().length() > 0;
        boolean startStartAddr = projectStartAddr.getText().toString().length() > 0;
        boolean startEndAddr = projectEndAddr.getText().toString().length() > 0;
        ProjectCarNewAdapter a = (ProjectCarNewAdapter) projectCarLv.getAdapter();
        // A car counts only when an adapter exists and has a selected item.
        boolean startCar = a != null && a.getSelectedItem() != null;
        if (startTimeFlag && startEndTime && startStartAddr && startEndAddr && startCar) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.color.color_37c659);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.color.color_dadada);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Shows one row per project, labelled the same way as projectNameTv. The dialog's click
     * handler reads the project from the list by position, not from this adapter.
     */
    class ProjectItemAdapter extends BaseAdapter {
        private List<ProjectEntity> mlist;
        private final LayoutInflater inflater;

        public ProjectItemAdapter(List<ProjectEntity> list) {
            mlist = list;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A constant 0 is returned because the click handler uses position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only their text is reset.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_project_name, null);
            }
            TextView itemName = (TextView) convertView.findViewById(R.id.item_name_tv);
            itemName.setText(Common.getLocaleString(mlist.get(position).itemNameCN, mlist.get(position).itemNameEN));
            return convertView;
        }
    }

}
