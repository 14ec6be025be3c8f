/*
 * Builds and shows a confirmation dialog from the travel_confirm_dialog layout, with an optional
 * icon, title, message and right button. Button clicks go to an IHandlerDialogClick together with
 * the caller's actionType and data. One shared instance remembers the last dialog it showed so
 * that dismissDialog can close it. The buttons never close the dialog themselves, so callers
 * dismiss it in their click handlers.
 */
package com.huawei.it.iadmin.travelapply.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;

public class DialogUtil {


    /**
     * 单例
     */
    private static DialogUtil instance;

    /**
     * The dialog most recently shown; each showConfirmDialog call overwrites it, so dismissDialog
     * closes only the latest one.
     */
    private Dialog d;

    private DialogUtil() {

    }

    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * 仅仅带确认按钮的对话框
     *
     * @param context    上下文环境
     * @param actionType 事件类型
     * @param cancelable 是否可以取消显示
     * @param click      按钮点击事件
     */
    public void showConfirmDialog(Context context, int actionType,
                                  boolean cancelable, IHandlerDialogClick click) {
        // Passes empty strings for everything else, which hides the title, message and right
        // button. The left button keeps the layout's own text, and the click data is "".
        showConfirmDialog(context, actionType, cancelable, false, "",
                "", "", "", "", click);

    }

    /**
     * 带确认和取消按钮的对话框
     *
     * @param context      上下文环境
     * @param actionType   事件类型
     * @param cancelable   是否可以取消显示
     * @param showIcon     是否显示图标
     * @param title        标题
     * @param msgContent   消息内容
     * @param leftbtnText  左边按钮内容
     * @param rightbtnText 右边按钮内容
     * @param data         额外的辅助数据
     * @param click        按钮点击事件
     */
    public void showConfirmDialog(Context context, final int actionType,
                                  boolean cancelable, boolean showIcon, String title,
                                  String msgContent, String leftbtnText, String rightbtnText,
                                  final Object data, final IHandlerDialogClick click) {
        d = new Dialog(context, R.style.CustomDialog);
        d.setContentView(R.layout.travel_confirm_dialog);
        d.setCancelable(cancelable);
        // The cancelable flag also controls whether a touch outside the dialog closes it.
        d.setCanceledOnTouchOutside(cancelable);
        if (showIcon) {
            d.findViewById(R.id.successIcon).setVisibility(View.VISIBLE);
        } else {
            d.findViewById(R.id.successIcon).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            ((TextView) d.findViewById(R.id.title)).setText(title);
            d.findViewById(R.id.title).setVisibility(View.VISIBLE);
        } else {
            d.findViewById(R.id.title).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(msgContent)) {
            // Turns each two-character backslash-n sequence in the text into a real line break, so
            // "one\ntwo" typed with a literal backslash shows on two lines.
            msgContent = msgContent.replaceAll("\\\\n", "\n");
            ((TextView) d.findViewById(R.id.msgContent)).setText(msgContent);
            d.findViewById(R.id.msgContent).setVisibility(View.VISIBLE);
        } else {
            d.findViewById(R.id.msgContent).setVisibility(View.GONE);
        }
        // The left button is always visible; only its text is optional.
        TextView leftBtn = ((TextView) d.findViewById(R.id.leftBtn));
        if (!TextUtils.isEmpty(leftbtnText)) {
            leftBtn.setText(leftbtnText);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click without dismissing; the callback must call dismissDialog to
                // close the dialog.
                click.leftBtnClick(actionType, data);
            }
        });
        TextView rightBtn = (TextView) d.findViewById(R.id.rightBtn);
        // An empty right-button text hides that button, leaving a single-button dialog.
        if (!TextUtils.isEmpty(rightbtnText)) {
            rightBtn.setText(rightbtnText);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.rightBtnClick(actionType, data);
            }
        });
        d.show();
    }

    /**
     * 取消对话框
     */
    public void dismissDialog() {
        // A failure while dismissing is printed rather than thrown, so callers can call this at
        // any time, including when no dialog was ever shown.
        try {
            if (d != null) {
                d.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
