/*
 * Binds project car orders held by MyListAdapter to rows showing the order code, project name,
 * driver, mileage, time span, first route, plate and a colored state. Status "1" offers
 * cancellation and status "4" offers a rating; every other status hides the button. Cancelling
 * asks for confirmation, then sends updateOrderStatus with status "0" to the project service. On a
 * success code it changes the entity in memory and redraws, so no reload is needed. Rating opens
 * ProjectRatingActivity with the order and dispatch codes.
 */
package com.huawei.bocar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.ProjectRatingActivity;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.ProjectOrderEntity;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.UtilTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ProjectOrderAdapter extends MyListAdapter<ProjectOrderEntity> {

    private Context context;
    private LayoutInflater inflater;
    
    public ProjectOrderAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * position is final so that the click listeners created below can read it later.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up on each call; no holder is cached.
        if (convertView == null) {            
            convertView = inflater.inflate(R.layout.project_car_item, parent, false);
        }
        
        TextView orderNo = (TextView) convertView.findViewById(R.id.tv_project_no);
        TextView state = (TextView) convertView.findViewById(R.id.tv_state);
        TextView projectName = (TextView) convertView.findViewById(R.id.tv_project_name);
        TextView driver = (TextView) convertView.findViewById(R.id.tv_project_driver);
        TextView kilometer = (TextView) convertView.findViewById(R.id.tv_project_kilometer);
        TextView time = (TextView) convertView.findViewById(R.id.tv_project_time);
        TextView start = (TextView) convertView.findViewById(R.id.tv_project_start);
        TextView end = (TextView) convertView.findViewById(R.id.tv_project_end);
        TextView carNo = (TextView) convertView.findViewById(R.id.tv_project_carno);
        final Button btn = (Button) convertView.findViewById(R.id.submit_button);
        
        ProjectOrderEntity entity = getItem(position);
        orderNo.setText(entity.orderCode);
        // Picks one of projectNameCN and ProjectNameEN through Common.getLocaleString.
        String name = Common.getLocaleString(entity.projectNameCN, entity.ProjectNameEN);
        projectName.setText(name);
        String d = UtilTools.getDisplayText(entity.driverName);
        d += " " + UtilTools.getDisplayText(entity.driverPhone);
        driver.setText(d);
        // Mileage defaults to "0" when it is empty or the literal "null", so a missing value shows
        // as 0 followed by the kilometer string.
        String k = "0";
        if (!TextUtils.isEmpty(entity.sum_editMileage) && !entity.sum_editMileage.equals("null")) {
            k = entity.sum_editMileage;
        }
        kilometer.setText(k + context.getString(R.string.kilometer));
        carNo.setText(UtilTools.getDisplayText(entity.vehicleCode));
        // Each end goes through formatDate separately, so an unparseable start or end shows "--"
        // on its own side.
        time.setText( formatDate(entity.startDate) + " - " + formatDate(entity.endDate));
        // Only the first address entry is shown. A null or empty list clears both fields.
        if (entity.addrList != null && !entity.addrList.isEmpty()) {
            start.setText(entity.addrList.get(0).fromAddr);
            end.setText(entity.addrList.get(0).toAddr);
        } else {
            start.setText("");
            end.setText("");
        }
        state.setText(ProjectOrderEntity.getStateDisplayText(entity.orderStatus));
        state.setTextColor(ProjectOrderEntity.getStateDisplayTextColor(context, entity.orderStatus));
        
        // 取消或评价按钮
        if (!TextUtils.isEmpty(entity.orderStatus) && entity.orderStatus.equals("1")) {
            // Status is compared as text, and the empty check runs first, so a missing status
            // falls through to hiding the button.
            btn.setText(context.getString(R.string.cancel));
            btn.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(entity.orderStatus) && entity.orderStatus.equals("4")) {
            btn.setText(context.getString(R.string.project_pingjia));
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
        
        // A new listener is attached on every bind, replacing the one a recycled row carried for
        // its old position.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the label now on the button, which was set from the
                // status above.
                if (btn.getText().equals(context.getString(R.string.project_pingjia))) {
                    Intent intent = new Intent(context, ProjectRatingActivity.class);
                    // The item is looked up again by position at click time rather than captured
                    // at bind time.
                    ProjectOrderEntity entity = getItem(position);
                    intent.putExtra("orderCode", entity.orderCode);
                    intent.putExtra("dispatchCode", entity.dispatchCode);
                    context.startActivity(intent);
                } else {
                    new MyAlertDialog(context, R.string.project_cancel_prompt, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            // Only confirming sends the request.
                            if (button == DialogInterface.BUTTON_POSITIVE) {                        
                                // Fetched once and captured by the callback, so the success
                                // handler updates this same object.
                                final ProjectOrderEntity entity = getItem(position);
                                HashMap<String, String> hashmap = new HashMap<String, String>();
                                hashmap.put("orderCode", entity.orderCode);
                                hashmap.put("dispatchCode", entity.dispatchCode);
                                // "0" is the status sent for a cancellation, and the same value is
                                // written locally on success.
                                hashmap.put("orderStatus", "0");
                                // RequestListener is built with the context and true; the adapter
                                // overrides only onSuccess.
                                HttpUtils.getProjectAsync(context, getProjectUrl("updateOrderStatus"), hashmap, new RequestListener(context, true) {
                                    @Override
                                    public void onSuccess(String content) {
                                        MyLog.i("项目用车返回", "" + content);
                                        // Only a state code of 0 updates the row; any other code
                                        // leaves the order unchanged on screen.
                                        if (HttpUtils.getContentStateCode(content) == 0) {
                                            entity.orderStatus = "0";
                                            // Redraws the list so the state text reflects status
                                            // "0", which also hides the button on the next bind.
                                            notifyDataSetChanged();                                           
                                        }
                                    }
                                });
                            }
                        }
                    }).show();
                }
                
            }
        });
        
        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(String sourceTime){
        // Input is expected as "yyyy-MM-dd HH:mm:ss" and is shown as "MM/dd HH:mm", dropping the
        // year and seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("MM/dd HH:mm");
        
        // Returned unchanged when parsing fails, so the row shows "--" in place of a time.
        String ret = "--";
        
        try {  
             Date date = format.parse(sourceTime);  
             ret = format2.format(date);
        } catch (ParseException e) {  
             e.printStackTrace();  
        }
        
        return ret;
    }
    
    protected String getProjectUrl(String url){
        // Appends the endpoint name, such as "updateOrderStatus", directly to the application's
        // project base URL with no separator added, so the base has to end with one.
        return MyApplication.getInstance().getProjectUrl()+url;
    }
}
