/*
 * Helpers that order screens share. They map single-letter order status codes to a label, colour,
 * action label and icon, and pick the booking activity to reopen for rebooking or editing from the
 * order's apply type and type code. Cancellation, adding a common route and loading evaluation
 * tags are async server posts whose results go to a caller's or an inline RequestListener. Sharing
 * builds a text summary from the first assigned driver. The call-list dialogs show phone numbers
 * in a ListView whose height can be capped. Unknown status codes fall back to an empty label,
 * black, or no icon.
 */
package com.huawei.bocar.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.bocar.Constants;
import com.huawei.bocar.DateWheel.listener.DisplayUtils;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.BookingActivity;
import com.huawei.bocar.activity.DropOffPickUpActivity;
import com.huawei.bocar.activity.HireTimeActivity;
import com.huawei.bocar.activity.NightBusActivity;
import com.huawei.bocar.activity.PingJiaActivity;
import com.huawei.bocar.activity.WantOrderCarActivity;
import com.huawei.bocar.adapter.CallAdapter;
import com.huawei.bocar.adapter.NewCallAdapter;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.EvalTag;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Result;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class OrderUtil {

    /**
     * Notified both when a route is already cached and when the server accepts a new one, so
     * callers react the same way in both cases.
     */
    public interface RouteListener {
        void onSuccess();
    }

    /**
     * 获取订单状态文本
     * 
     * @param context
     *            Context
     * @param apply
     *            OrderApply
     * @return status
     */
    public static String getOrderStatusDisplay(Context context, OrderApply apply) {

        // The branches below are checked in order; a status that matches none of them returns the
        // empty string.
        String status = apply.getStatus();
        String str = "";
        if ("N".equals(status)) {
            str = context.getString(R.string.str_order_state_new);
        } else if ("B".equals(status)) {
            str = context.getString(R.string.str_order_state_back);
        } else if ("A".equals(status)) {
            str = context.getString(R.string.str_order_state_allot);
        } else if ("S".equals(status) || "K".equals(status)) {
            str = context.getString(R.string.str_order_state_start);
        } else if ("F".equals(status)) {
            str = context.getString(R.string.str_order_state_finish);
        } else if ("E".equals(status)) {
            str = context.getString(R.string.str_order_state_eval);
        } else if ("C".equals(status)) {
            str = context.getString(R.string.str_order_state_cancel);
        } else if ("T".equals(status)) {
            str = context.getString(R.string.str_order_state_termination);
        } else if ("D".equals(status)) {
            str = context.getString(R.string.pingjia_order_pay);
        }
        // Runs after the mapping above, so a cancelled order whose outOfDate flag is "1" shows the
        // out-of-date label instead of the cancel label.
        if ("C".equals(status) && "1".equals(apply.getOutOfDate())) {
            str = context.getString(R.string.str_outfo_status);
        }
        return str;
    }

    /**
     * 
     * getColor: 获取订单状态颜色
     * 
     * @param status
     * @return int
     */
    public static int getColor(String status) {
        // Statuses N and A share the allotted colour. Any code not listed, including null, falls
        // through to black.
        int color = R.color.order_item_alloted;
        if ("N".equals(status)) {
            color = R.color.order_item_alloted;
        } else if ("B".equals(status)) {
            color = R.color.order_item_back;
        } else if ("A".equals(status)) {
            color = R.color.order_item_alloted;
        } else if ("S".equals(status) || "K".equals(status)) {
            color = R.color.order_item_start;
        } else if ("F".equals(status)) {
            color = R.color.order_item_finish;
        } else if ("E".equals(status)) {
            color = R.color.order_item_eval;
        } else if ("C".equals(status)) {
            color = R.color.order_item_cancel;
        } else if ("T".equals(status)) {
            color = R.color.order_item_termination;
        } else if ("D".equals(status)) {
            color = R.color.order_item_new;
        } else {
            color = R.color.black;
        }
        return color;
    }

    /**
     * 获取订单操作文本
     * 
     * @param context
     *            Context
     * @param status
     *            String
     * @return str
     */
    public static String getOrderOptionString(Context context, String status) {
        // Only N, A, F, E, B and D have an action; every other status gets an empty string, which
        // callers can treat as "no action".
        String str = "";
        if ("N".equals(status)) {
            str = context.getString(R.string.order_delete);
        } else if ("A".equals(status)) {
            str = context.getString(R.string.order_delete);
        } else if ("F".equals(status)) {

            str = context.getString(R.string.str_order_option_pingjia);
        } else if ("E".equals(status)) {
            str = context.getString(R.string.order_re_set_car);
        } else if ("B".equals(status)) {
            str = context.getString(R.string.str_order_state_back);
        } else if ("D".equals(status)) {
            str = context.getString(R.string.apply_pay_title);
        }
        return str;
    }

    /**
     * 
     * 修改订单状态图标
     * 
     * @param status
     * @param imageview
     */
    public static void getstatus_bitmap(String status, TextView imageview) {
        // The view is made visible before the status is checked, so statuses without an icon still
        // show the view, just with no drawable.
        imageview.setVisibility(View.VISIBLE);
        Drawable dr = null;
        if ("N".equals(status)) {
            dr = MyApplication.getInstance().getResources().getDrawable(R.drawable.wait_for_car);
            if (dr != null) {
                // setCompoundDrawables draws a drawable only within its bounds, so each drawable
                // gets its intrinsic minimum size here first.
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            }
        } else if ("B".equals(status)) {
            dr = MyApplication.getInstance().getResources().getDrawable(R.drawable.mr6_03);
            if (dr != null) {
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            }
        } else if ("A".equals(status)) {
            dr = MyApplication.getInstance().getResources().getDrawable(R.drawable.mr4_03);
            if (dr != null) {
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            }
        } else if ("S".equals(status) || "K".equals(status)) {
            dr = MyApplication.getInstance().getResources().getDrawable(R.drawable.mr4_03);
            if (dr != null) {
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            }

        } else if ("F".equals(status)) {
            dr = MyApplication.getInstance().getResources().getDrawable(R.drawable.mr5_03);
            if (dr != null) {
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            }

        } else if ("E".equals(status)) {
            /* 未知标记 */
        } else if ("C".equals(status)) {
            /* 未知标记 */
        } else if ("T".equals(status)) {
            /* 未知标记 */
        } else if ("D".equals(status)) {
            /* 待付款 */
        }
        // For E, C, T, D or any unknown code, dr is still null, which removes any icon left over
        // from a previous status.
        imageview.setCompoundDrawables(dr, null, null, null);
    }

    /**
     * 再次预订
     */
    public static void reBooking(Context context, OrderApply reApply) {
        // Orders with use type "0" cannot be rebooked; only a toast is shown and no screen opens.
        if ("0".equals(reApply.getUseType())) {
            CustomToast.show(context, R.string.str_modify_error);
        } else {
            Intent intent = null;
            // Apply type "1" is checked before the type code, so night-bus orders always open
            // NightBusActivity whatever their type.
            if (reApply.getApplyType().equalsIgnoreCase("1")) {
                intent = new Intent(context, NightBusActivity.class);
                intent.putExtra("isModify", true);
            } else if ("0".equals(reApply.getType())) {
                intent = new Intent(context, WantOrderCarActivity.class);
            } else if ("1".equals(reApply.getType())) {
                intent = new Intent(context, DropOffPickUpActivity.class);
                intent.putExtra("dropOffOrPickUp", "jieji");
            } else if ("2".equals(reApply.getType())) {
                intent = new Intent(context, DropOffPickUpActivity.class);
                intent.putExtra("dropOffOrPickUp", "songji");
                intent.putExtra("isModify", true);
            } else if ("5".equals(reApply.getType())) {
                // When getMode() is true, hourly-hire orders show a toast and return without
                // opening any activity.
                if (MyApplication.getMode()) {
                    CustomToast.show(context, R.string.plugin_modify_hiretime);
                    return;
                } else {

                    intent = new Intent(context, HireTimeActivity.class);
                    intent.putExtra("isModify", true);
                }
            } else if ("7".equals(reApply.getType())) {
                intent = new Intent(context, BookingActivity.class);
                intent.putExtra("isModify", true);
            } else {
                intent = new Intent(context, WantOrderCarActivity.class); // 用车
            }
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target screen receives the whole order plus the reApply and isModify flags, so
            // it can prefill its form from the old order.
            intent.putExtra("re_OrderApply", reApply);
            intent.putExtra("reApply", Boolean.valueOf(true));
            intent.putExtra("isModify", true);
            context.startActivity(intent);
        }
    }

    /**
     * 修改订单
     * 
     * @param orderApply
     * @param context
     */
    public static void modifyOrder(OrderApply orderApply, Context context) {

        Bundle bundle = new Bundle();

        // Same use-type "0" guard as reBooking: editing is refused with a toast.
        if ("0".equals(orderApply.getUseType())) {
            CustomToast.show(context, R.string.str_modify_error);
        } else {
            Intent intent = null;
            if (orderApply.getApplyType().equalsIgnoreCase("1")) {
                intent = new Intent(context, NightBusActivity.class);
                intent.putExtra("reApply", true);
            } else if ("0".equals(orderApply.getType())) {
                intent = new Intent(context, WantOrderCarActivity.class);
            } else if ("1".equals(orderApply.getType())) {
                intent = new Intent(context, DropOffPickUpActivity.class);
                intent.putExtra("dropOffOrPickUp", "jieji");
                intent.putExtra("isModify", true);
            } else if ("2".equals(orderApply.getType())) {
                intent = new Intent(context, DropOffPickUpActivity.class);
                intent.putExtra("dropOffOrPickUp", "songji");
                intent.putExtra("isModify", true);
            } else if ("5".equals(orderApply.getType())) {
                intent = new Intent(context, HireTimeActivity.class);
                intent.putExtra("isModify", true);
            } else if ("7".equals(orderApply.getType())) {
                intent = new Intent(context, BookingActivity.class);
                intent.putExtra("isModify", true);
            } else {
                intent = new Intent(context, WantOrderCarActivity.class); // 用车
            }

            // 订单状态为新建(已申请)并且审批不通过时,状态保持为新建,清空审批人手机号、工号、姓名、审批信息和审批状态
            if ("N".equals(orderApply.getStatus())
                    && !TextUtils.isEmpty(orderApply.getApprovalStatus())
                            && orderApply.getApprovalStatus().equalsIgnoreCase("2")) {
                orderApply.setStatus("N");
                orderApply.setApproverPhone(null);
                orderApply.setApprovalWorkNo(null);
                orderApply.setApprovalName(null);
                orderApply.setApprovalRemark(null);
                orderApply.setApprovalStatus(null);
            }
            // Unlike reBooking, the order is passed through a Bundle, and reApply is set only on
            // the night-bus branch.
            bundle.putSerializable("re_OrderApply", orderApply);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 取消订单
     * 
     * @param context
     *            Context
     * @param orderApply
     *            OrderApply
     * @return void
     */
    public static void cancelOrder(final Context context, final OrderApply orderApply, final RequestListener r) {
        // Nothing is sent unless the positive button is pressed.
        new MyAlertDialog(context, true, R.string.str_apply_alert_ask_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The request carries a fresh order holding only the id and status "T", not
                    // the full original order. The server reply goes straight to the caller's
                    // listener r.
                    OrderApply apply = new OrderApply();
                    apply.setId(orderApply.getId());
                    apply.setStatus("T");
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("param", Common.writeValueAsString(apply));
                    HttpUtils.getContentAsync(context, MyApplication.getInstance().getUrl("app/passenger/apply_status_edit.do"), param, r);
                }
            }
        }).show();
    }

    public static void shareOrder(Context context, OrderApply orderapply, String timezone, View v) {
        // The start time is formatted as hours and minutes in the supplied time zone, so the
        // shared text matches the viewer's zone, not the device default.
        String starTime = TimeUtil.getSimpleDateFormat("HH:mm", timezone).format(orderapply.getStartDate());
        String shape_pattern = "\u6211\u7528\u624b\u673a\u7533\u8bf7\u4e86\u7528\u8f66\u670d\u52a1\uff0c\u73b0\u5728\u5c06\u6d3e\u8f66\u8be6\u60c5\u5206\u4eab\u7ed9\u4f60\uff0c\u53f8\u673a\uff1a%1s , \u624b\u673a\u53f7\uff1a%2s , \u65f6\u95f4\uff1a%3s , \u4e0a\u8f66\u5730\u70b9\uff1a%4s , \u4e0b\u8f66\u5730\u70b9\uff1a%5s , Mr.Car\u771f\u5fc3\u4e0d\u9519\uff0c\u4f60\u4e5f\u4e0b\u8f7d\u8bd5\u8bd5\u5427\uff0c\u731b\u6233\uff1ahttp://share.example/app";
        String drivername = "";
        String driverphone = "";
        String time = starTime == null ? "" : starTime;
        String startplace = orderapply.getFromPlace() == null ? "" : orderapply.getFromPlace();
        String stopplace = orderapply.getToPlace() == null ? "" : orderapply.getToPlace();
        // Only the first allotment supplies driver details; with no allotments, name and phone
        // stay empty strings.
        if (orderapply.getAllots() != null && orderapply.getAllots().size() > 0) {
            drivername = orderapply.getAllots().get(0).getDriverName();
            driverphone = orderapply.getAllots().get(0).getDriverPhone();
        }
        // Fills the five %s placeholders in argument order: driver name, driver phone, time, start
        // place, stop place.
        String contnet = String.format(shape_pattern, drivername, driverphone, time, startplace, stopplace);
        // The static share-statistics flag is cleared before sharing, so this share is marked
        // before Util.Share runs.
        MyApplication.doShareStatistics = false;
        Util.Share(context, v, contnet, false, false, null);

    }

    /**
     * 添加常用路线
     * 
     * @param route
     *            Route
     * @param context
     *            Context
     * @return void
     */
    public static void commonRoutes(Route route, final Context context, final RouteListener l) {
        // A route counts as a duplicate only when both origin and destination are non-empty and
        // equal to a cached route's. Null routes or empty places never match, so they always go to
        // the server.
        List<Route> routes = new CacheDataUtil<Route>().getList(Constants.getCommonRouteCacheName(), Route[].class);// 已缓存的常用路线
        boolean already = false;
        for (Route r2 : routes) {
            if (r2 != null && route != null && !TextUtils.isEmpty(r2.getFromPlace()) && !TextUtils.isEmpty(route.getFromPlace())
                    && !TextUtils.isEmpty(r2.getToPlace()) && !TextUtils.isEmpty(route.getToPlace())) {
                if (r2.getFromPlace().equals(route.getFromPlace()) && r2.getToPlace().equals(route.getToPlace())) {
                    already = true;
                }
            }
        }
        // A duplicate shows the exists toast but still calls onSuccess, so callers continue as if
        // the route had been added.
        if (already) {
            CustomToast.show(context, R.string.str_route_exist);
            if (l != null) {
                l.onSuccess();
            }

        } else {
            final Route finalRoute = route;
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("param", Common.writeValueAsString(route));
            // Action "I" is sent together with the serialized route.
            param.put("action", "I");
            HttpUtils.getContentAsync(context, MyApplication.getInstance().getUrl("app/passenger/route.do"), param, new RequestListener(
                    context, true) {

                @Override
                public void onSuccess(String result) {
                    CustomToast.show(context, R.string.add_routes_success);
                    if (l != null) {
                        l.onSuccess();
                    }
                    // The cache is updated only after the server reports success, so a failed
                    // request leaves the cached list unchanged.
                    new CacheDataUtil<Route>().save(Constants.getCommonRouteCacheName(), Route[].class, finalRoute);

                }
            });
        }
    }

    public static void callphone(final Context pluginContext, final List mAppPhoneLists, int i) {
        // The layout is inflated through the application context, while the adapter and dialog use
        // pluginContext.
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
        View view = inflater.inflate(R.layout.bocar_call_list, null);
        CallAdapter adapter = new CallAdapter(pluginContext, mAppPhoneLists, i);
        MyAlertDialog dialog = new MyAlertDialog(view, pluginContext, true, R.style.my_dialog_theme);
        ListView car_list = (ListView) view.findViewById(R.id.call_list);
        car_list.setAdapter(adapter);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixes the dialog width at 280 dp converted to pixels. The height is left to the window's
        // default.
        lp.width = DisplayUtils.dip2px(pluginContext, 280);
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    public static void callphone(final Context pluginContext, final List mAppPhoneLists) {
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
        View view = inflater.inflate(R.layout.bocar_new_call_list, null);
        NewCallAdapter adapter = new NewCallAdapter(pluginContext, mAppPhoneLists);
        MyAlertDialog dialog = new MyAlertDialog(view, pluginContext, true, R.style.my_dialog_theme);
        ListView car_list = (ListView) view.findViewById(R.id.call_list);

        car_list.setAdapter(adapter);
        // Caps the visible list at four rows; shorter lists keep their natural height.
        setListViewHeight(car_list, 4);

        dialog.show();

    }

    public static void setListViewHeight(ListView listView, int lineNumber) {
        ListAdapter listAdapter = listView.getAdapter();
        // Returns without change when there is no adapter or the list already fits within
        // lineNumber rows.
        if (listAdapter == null || listAdapter.getCount() <= lineNumber) {
            return;
        }
        int totalHeight = 0;
        // Only the first row is measured, and its height is used for every row.
        View listItem = listAdapter.getView(0, null, listView);
        // Passing 0 for both measure specs means UNSPECIFIED, so the row reports its natural size.
        listItem.measure(0, 0); // 计算子项View 的宽高
        totalHeight = listItem.getMeasuredHeight(); // 单个子项的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: a row of 100 px, a divider of 2 px and 4 lines give 4 × 100 + 4 × 2 = 408 px.
        params.height = (totalHeight * lineNumber) + (listView.getDividerHeight() * lineNumber);
        listView.setLayoutParams(params);
    }

    public static void getEval(final OrderApply morderapply, final Context pluginContext) {

        HashMap<String, String> hashmap = new HashMap<String, String>();
        // Appending "" turns the office id into text, and a null id becomes the string "null".
        hashmap.put("officeId", morderapply.getOfficeId() + "");
        HttpUtils.getContentAsync(pluginContext, UrlUtil.HTTP_URL + "app/passenger/get_eval_tag.do", hashmap, new RequestListener(pluginContext, true) {
            @Override
            public void onSuccess(String result) {
                // The base listener's onSuccess runs before the tags are parsed.
                super.onSuccess(result);
                Result result1 = new JsonParser<EvalTag>().parserResult(result);

                // The score is read from the response's data map and forwarded as a string extra;
                // the tag list is parsed from the same response.
                String score = (String) result1.getData().get("score");
                List<EvalTag> mlist = new JsonParser<EvalTag>().parserListcontent(result, EvalTag[].class);
                Intent intent = new Intent(pluginContext, PingJiaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tagList", (Serializable)mlist);
                intent.putExtra("score", score);
                // The order is placed in a static field before the activity starts, not in an
                // intent extra.
                MyApplication.morderapply = morderapply;
                pluginContext.startActivity(intent);

            }
        });
    }

}
