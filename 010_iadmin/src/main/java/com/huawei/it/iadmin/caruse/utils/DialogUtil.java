/*
 * A shared, lazily created helper that shows the car-use confirm and text-input dialogs. Each show
 * call builds a new Dialog and stores it in the single field d, replacing the previous reference.
 * As a result, dismissDialog closes only the most recently shown dialog. Button clicks are handed
 * to callbacks supplied by the caller.
 */
package com.huawei.it.iadmin.caruse.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.it.iadmin.caruse.R;

public class DialogUtil {

    private static DialogUtil instance;
    private Dialog d;

    /**
     * 私有构造函数
     */
    private DialogUtil() {

    }

    /**
     * 获取DialogUtil实例
     *
     * @return
     */
    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * 确认提示框
     *
     * @param context    上下文对象
     * @param actionType 操作类型
     * @param click      btn回调实例
     */
    public void showConfirmDialog(final Context context, final int actionType, final IHandlerDialogClick click) {
        // Passes empty title and button texts, which the overload below treats as keeping the
        // layout's own text.
        showConfirmDialog(context, actionType, "", "", "", click);
    }

    /**
     * 确认提示框的actionType
     * 0——取消申请单
     * 1——删除申请单
     * 2——重新申请
     * 3——取消编辑
     *
     * @param context       上下文对象
     * @param actionType    操作类型
     * @param leftBtnText   左侧按钮内容
     * @param rigthBtnText  右侧按钮内容
     * @param click         btn回调实例
     */
    public void showConfirmDialog(final Context context, final int
            actionType, final String title, final String leftBtnText, final String rigthBtnText, final IHandlerDialogClick click) {
        // The confirm buttons do not dismiss the dialog, so callers close it with dismissDialog
        // from their callbacks. Back presses and outside touches cancel the dialog without calling
        // either callback. click must be non-null, because both listeners call it unconditionally.
        d = new Dialog(context, R.style.CustomDialog);
        d.setContentView(R.layout.car_use_confirm_dialog);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(title)) {
            ((TextView)d.findViewById(R.id.title)).setText(title);
        }
        TextView leftBtn = (TextView) d.findViewById(R.id.leftBtn);
        if (!TextUtils.isEmpty(leftBtnText)) {
            leftBtn.setText(leftBtnText);
        }
        // actionType is passed back unchanged, so one callback object can tell which of several
        // actions the dialog was opened for.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.leftBtnClick(actionType);
            }
        });
        TextView rightBtn = (TextView) d.findViewById(R.id.rightBtn);
        if (!TextUtils.isEmpty(rigthBtnText)) {
            rightBtn.setText(rigthBtnText);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.rightBtnClick(actionType);
            }
        });
        d.show();
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // Closes the dialog that d last referred to, if it is still showing. If nothing is shown,
        // it does nothing.
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    /**
     * 获取输入内容点返回值
     */
    public interface InputDialogListener {

        public void inputContent(String inputStr);
    }

    /**
     * 取输入内容点
     *
     * @param hint        预加载提示
     * @param content     内容
     * @param listener 返回值
     */
    public void  showInputDialog(final Context context, final String hint, final String content, final InputDialogListener listener) {
        d = new Dialog(context, R.style.CustomDialog);
        d.setContentView(R.layout.car_use_input_dialog);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        final EditText editText = (EditText) d.findViewById(R.id.et_inputdialog_content);
        if (!TextUtils.isEmpty(hint)){
            editText.setHint(hint);
        }
        if (!TextUtils.isEmpty(content)){
            editText.setText(content);
        }
        // The left button closes through dismissDialog, which targets the latest stored dialog; if
        // another dialog was shown since, that one is closed instead.
        d.findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        // Captures this dialog so the right button always closes its own dialog, even after a
        // later show call replaces d.
        final Dialog inputDialog = d;
        d.findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read when the button is pressed. With a null listener, the button
                // only closes the dialog.
                if (listener != null){
                    listener.inputContent(editText.getText().toString());
                }
                inputDialog.dismiss();
            }
        });
        d.show();
    }
}
