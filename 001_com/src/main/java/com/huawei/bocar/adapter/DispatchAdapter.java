/*
 * Lists orders waiting for dispatch and lets the user approve or reject each one in place. getView
 * binds an order's time, date, places, passenger and head count, and wires both buttons to
 * examineAndApprove. That method posts the order id, a status and the opinion text to
 * do_approve.do, and on success the listener toasts and removes the order. Approval sends status 1
 * with whatever opinion is typed, while rejection sends status 2 and needs non-empty opinion text.
 * Tapping the row or its date area opens ExamineAndApproveDetailActivity with the order as an
 * extra.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.ExamineAndApproveDetailActivity;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.entity.ApprovalParam;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.bocar.util.TimeUtil;

import java.util.HashMap;

// 待派车申请列表的适配器
public class DispatchAdapter extends MyListAdapter<OrderApply> {

    /**
     * Kept so that the click listeners, startApproveDetail and examineAndApprove can all reach the
     * context for inflation, strings, toasts, the activity start and requests.
     */
    private  final Context context;
    public DispatchAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Binds one pending order. The button callbacks remove this order's row by its current position
     * once the request succeeds.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position indexes data as it is at bind time; the listeners below keep the OrderApply
        // object itself rather than this number.
        final OrderApply orderApply = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatch_pending_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.dispatch_rl = ((RelativeLayout) convertView.findViewById(R.id.dispatch_rl));
            viewHolder.date_rl = (RelativeLayout) convertView.findViewById(R.id.date_rl);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_time_text);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.item_date_text);
            viewHolder.startPosition = (TextView) convertView.findViewById(R.id.start_position_text);
            viewHolder.endPosition = (TextView) convertView.findViewById(R.id.end_position_text);
            viewHolder.passengerDriver = (TextView) convertView.findViewById(R.id.passenger_driver);
            viewHolder.CountCarNo = (TextView) convertView.findViewById(R.id.count_carNo);

            viewHolder.opinionTv = (EditText) convertView.findViewById(R.id.opinionTv);
            viewHolder.dispatch_car_submit_button = (Button) convertView.findViewById(R.id.dispatch_car_submit_button);
            viewHolder.dispatch_car_btn_reject = (Button) convertView.findViewById(R.id.dispatch_car_btn_reject);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The opinion box's tag holds the order it last showed, compared by reference. Typed text
        // survives a rebind of the same order object. A recycled view moved to another order, or a
        // fresh object after a data reload, starts empty.
        if (viewHolder.opinionTv.getTag() != orderApply) {
            viewHolder.opinionTv.setText("");
            viewHolder.opinionTv.setTag(orderApply);
        }

        // 按订单所在城市的时区显示时间
        if (CityWrapper.getInstance().getCityById(orderApply.getCityId()) != null) {
            // An unknown city id skips this block, and the time and date views are cleared on
            // this bind.
            String timeZone = CityWrapper.getInstance().getCityById(orderApply.getCityId()).getTimezone();
            // Times use HH:mm in the city's zone, so a start of 09:05 and an end of 10:30 show as
            // 09:05 - 10:30; the date line shows the month and day of the start only.
            String timeString = TimeUtil.getSimpleDateFormat("HH:mm", timeZone).format(orderApply.getStartDate());
            String timeEnd = TimeUtil.getSimpleDateFormat("HH:mm", timeZone).format(orderApply.getEndDate());
            String dateString = TimeUtil.getSimpleDateFormat("MM\u6708dd\u65e5", timeZone).format(orderApply.getStartDate());
            viewHolder.timeText.setText(String.format("%1s - %2s", timeString, timeEnd));
            viewHolder.dateText.setText(dateString);
        } else {
            viewHolder.timeText.setText("");
            viewHolder.dateText.setText("");
        }


        String startString = orderApply.getFromPlace();
        String endString = orderApply.getToPlace();
        viewHolder.passengerDriver.setText(context.getString(R.string.dispatch_passenger, orderApply.getCustName()));
        viewHolder.CountCarNo.setText(context.getString(R.string.dispatch_passengers, orderApply.getCustCount()));
        viewHolder.startPosition.setText(startString);
        viewHolder.endPosition.setText(endString);

        // A final copy lets the anonymous listeners reach the holder; the opinion text is read
        // when a button is clicked, not when the row is bound.
        final ViewHolder finalHolder = viewHolder;
        viewHolder.dispatch_car_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 审批通过
                examineAndApprove(orderApply, "1", finalHolder.opinionTv.getText().toString(), new RequestListener(context, true) {
                    @Override
                    public void onSuccess(String t) {
                        // super.onSuccess runs first, so RequestListener's own success handling
                        // happens before the toast and the removal.
                        super.onSuccess(t);
                        CustomToast.show(context, R.string.dispatch_over);
                        // The row is removed only after the server reports success, by the
                        // order's current position in the list.
                        removeItem(orderApply);
                    }
                });
            }
        });

        // The row body and the date area both open the same detail screen for this order.
        viewHolder.dispatch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startApproveDetail(orderApply);

            }
        });

        viewHolder.date_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startApproveDetail(orderApply);

            }
        });

        viewHolder.dispatch_car_btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 驳回时必须填写意见
                String desc = StringUtil.getTrimedText(finalHolder.opinionTv);
                // Rejection reads the opinion through StringUtil.getTrimedText, while approval
                // sends the raw EditText text. An empty result only shows dispatch_action_empty
                // and sends nothing.
                if (!TextUtils.isEmpty(desc)) {
                    examineAndApprove(orderApply, "2", desc, new RequestListener(context, true) {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            CustomToast.show(context, R.string.dispatch_over);
                            removeItem(orderApply);
                        }
                    });
                } else {
                    CustomToast.show(context, R.string.dispatch_action_empty);
                }
            }
        });

        return convertView;
    }

    /**
     * The whole order object is passed under the key OrderApply for the detail screen to read.
     */
    private void startApproveDetail(OrderApply orderApply){
        Intent intent = new Intent(context, ExamineAndApproveDetailActivity.class);
        intent.putExtra("OrderApply", orderApply);
        context.startActivity(intent);
    }

    /**
     * Builds the request from the order id, status and remark and sends it asynchronously; the
     * outcome arrives only through requestListener. With a null order nothing is sent and the
     * listener is never called.
     */
    private void examineAndApprove(OrderApply orderApply, String approvalStatus, String approvalRemark,
                                   RequestListener requestListener) {

        if (orderApply != null) {
            ApprovalParam mApprovalParam = new ApprovalParam();
            mApprovalParam.setId(orderApply.getId());
            mApprovalParam.setApprovalRemark(approvalRemark);
            mApprovalParam.setApprovalStatus(approvalStatus);

            HashMap<String, String> params = new HashMap<String, String>();
            // The whole ApprovalParam is serialized by Common.writeValueAsString into the single
            // param field.
            params.put("param", Common.writeValueAsString(mApprovalParam));
            String host = MyApplication.getInstance().getHost();
            String url = host + "app/passenger/do_approve.do";
            HttpUtils.getContentAsync(context, url, params, requestListener);
        }
    }


    /**
     * Holds a row's views, found once at inflation and then read back from the view tag.
     */
    private final class ViewHolder {
        public RelativeLayout dispatch_rl;
        public TextView passengerDriver;
        public TextView CountCarNo;
        public TextView timeText;
        public TextView dateText;
        public TextView startPosition;
        public TextView endPosition;
        public RelativeLayout date_rl;

        public EditText opinionTv;
        public Button dispatch_car_submit_button;
        public Button dispatch_car_btn_reject;
    }
}
