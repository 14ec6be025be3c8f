/*
 * Starts other screens and apps from plane-ticket and travel-request data. Deep links use implicit
 * intents built from custom URI schemes with a null action, so only the URI selects the target;
 * in-app pages receive the ticket object as an extra. switchJumpTo and openItravel map the
 * ticket's service type and status codes to a page. openItravel falls back to a download prompt
 * when the launch fails.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.order.PlaneTicketOrderDetailActivity;
import com.huawei.it.iadmin.activity.order.PlaneTicketOrderSelectRouteActivity;
import com.huawei.it.iadmin.activity.tr.bean.TrDetailInfoVO;
import com.huawei.it.iadmin.bean.PlaneTicketInfo;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.util.IAlertDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;

public class IntentUtils {
    public static void openBaseActivity(Context cxt, String key) {
        // 打开Base组件
        try {
            // Launch failures, such as no app handling the scheme, are caught and only printed, so
            // the caller gets no signal.
            Uri uri = Uri.parse("openiAdmin://com.huawei.it.iadmin");
            Intent it = new Intent(null, uri);
            it.putExtra(key, true);
            cxt.startActivity(it);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用I行者的公共接口TR的编辑页面
     * 
     * @param mVO
     *            TR详情信息
     */
    public static void trEdit(TrDetailInfoVO mVO) {
        // A null VO is ignored. The VO is sent as a Gson JSON string under detailInfo with editTr
        // set, and the service proxy call is asynchronous; any exception is printed and dropped.
        if (mVO != null) {
            try {
                ITravelService itravelService = ITravelService.Proxy.asInterface();
                Intent it = new Intent();
                it.putExtra("editTr", true);
                Gson gson = new Gson();
                String detailInfo = gson.toJson(mVO);
                it.putExtra("detailInfo", detailInfo);
                itravelService.toEditTrMainUIAsync(null, it);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void switchJumpTo(Context cxt, PlaneTicketInfo info) {
        // Nothing happens, not even the toast, when the service type or status is empty. Matching
        // is case-insensitive. Type 10 with a listed status, or type 20 with status 100, opens the
        // detail page (1). Type 10 with status 50 and data source e or E opens route selection
        // (2). Every other pair shows the not-drawn toast.
        if (!TextUtils.isEmpty(info.seviceType) && !TextUtils.isEmpty(info.airStatus)) {
            int isJump = 0;
            if (info.seviceType.equalsIgnoreCase("10")) {
                if (info.airStatus.equalsIgnoreCase("90") || info.airStatus.equalsIgnoreCase("100")
                        || info.airStatus.equalsIgnoreCase("110") || info.airStatus.equalsIgnoreCase("115")
                        || info.airStatus.equalsIgnoreCase("120") || info.airStatus.equalsIgnoreCase("10000")
                        || info.airStatus.equalsIgnoreCase("10001") || info.airStatus.equalsIgnoreCase("10002")) {
                    // 这些状态都进订单详情页面
                    isJump = 1;
                }
                else if (info.airStatus.equalsIgnoreCase("50") && info.dataSources.equalsIgnoreCase("e")) {
                    // 待确认
                    isJump = 2;
                }
            }
            else if (info.seviceType.equalsIgnoreCase("20")) {
                if (info.airStatus.equalsIgnoreCase("100")) {
                    isJump = 1;
                }
            }
            if (isJump > 0) {
                // 跳转到对应页面
                openActivity(cxt, info, isJump);
            }
            else {
                ToastUtil.showMessage(cxt, cxt.getString(R.string.planeTicket_ticketOrderNotDrawn), Toast.LENGTH_SHORT);
            }
        }
    }

    private static void openActivity(Context cxt, PlaneTicketInfo info, int type) {
        Intent it;
        // Any type other than 1 opens route selection; the ticket goes under the key info for the
        // target activity to read back.
        if (type == 1) {
            // 订单详情页面
            it = new Intent(cxt, PlaneTicketOrderDetailActivity.class);
        }
        else {
            // 选择行程页面
            it = new Intent(cxt, PlaneTicketOrderSelectRouteActivity.class);
        }
        it.putExtra("info", info);
        cxt.startActivity(it);
    }

    public static void openItravel(Context cxt, PlaneTicketInfo info) {
        try {
            int type = 0;
            // TargetPage is sent as a string: 2 for type 10 with status 208, 1 for type 20 with
            // status 60, and 5 otherwise.
            if (info.seviceType.equalsIgnoreCase("10") && info.airStatus.equalsIgnoreCase("208")) {
                type = 2;
            }
            else if (info.seviceType.equalsIgnoreCase("20") && info.airStatus.equalsIgnoreCase("60")) {
                type = 1;
            }
            else {
                // 其他情况使用默认页面
                type = 5;
            }
            Uri uri = Uri.parse("openitravel://travel-app.example");
            Intent it = new Intent(null, uri);
            it.putExtra("TargetPage", String.valueOf(type));
            it.putExtra("LoginName", IPreferences.getW3Account());
            it.putExtra("switchUI", "PlaneTicketOrderListFragment");
            // NEW_TASK lets the launch work from a non-activity context.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("trNO", info.trNo);
            cxt.startActivity(it);
        }
        catch (Exception e) {
            // Any exception, including a missing target app, shows the download prompt instead.
            showItravelDownloadDialog(cxt);
        }
    }

    /**
     * 弹出I行者不存在的提示框
     */
    public static void showItravelDownloadDialog(final Context cxt) {
        IAlertDialog.Builder builder = new IAlertDialog.Builder(cxt).setTitle(R.string.dialog_title_download_i_travel)
                .setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the browser opens the download page in a
                        // new task; the negative button only cancels.
                        dialog.dismiss();
                        Uri uri = Uri.parse("http://travel-app.example/client/download/android");
                        Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        cxt.startActivity(downloadIntent);
                    }
                }, R.color.font_color_3, R.drawable.background_0_selector).setNegativeButton(R.string.cancel);
        IAlertDialog dlg = builder.create();
        dlg.show();
    }
}
