/*
 * Shows a themed confirm dialog in one of two ways: with the stock layout (title, a message or an
 * embedded view, and two buttons), or with a caller's view that fills the whole dialog.
 * Constructors only store text and views. onCreate reads those fields to build and fill the
 * layout, so they must be set before the dialog is first shown. Taps on the two stock buttons are
 * passed to one DialogInterface.OnClickListener as positive or negative, and then the dialog
 * closes itself.
 */
package com.huawei.bocar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;

public class MyAlertDialog extends Dialog implements View.OnClickListener {

    private String content;
    private LinearLayout contentLayout;
    private TextView contentView;
    private Button okBtn;
    private Button cancelBtn;
    private String okBtnHint;
    private String noBtnHint;
    private DialogInterface.OnClickListener listener;
    private boolean isbcancelOrder = false;
    private TextView titleTv;
    private String title;

    /**
     * This is the caller's view. With isb set it becomes the whole dialog content; otherwise it
     * takes the place of the message text inside content_ll.
     */
    private View myContentView;
    //是否直接使用自定义视图作为整个对话框内容
    private boolean isb = false;

    /**
     * @param context  上下文环境
     * @param content  提示内容
     * @param listener 选择监听
     */
    public MyAlertDialog(Context context, String content, DialogInterface.OnClickListener listener) {
        super(context, R.style.my_dialog_theme);
        this.content = content;
        this.listener = listener;
    }

    /**
     * @param context  上下文环境
     * @param content  提示内容
     * @param listener 选择监听
     */
    public MyAlertDialog(Context context, boolean iscacelOrder, int content, DialogInterface.OnClickListener listener) {
        super(context, R.style.my_dialog_theme);
        // The message is resolved through the application instance rather than the passed context.
        this.content = MyApplication.getInstance().getString(content);
        this.listener = listener;
        this.isbcancelOrder = iscacelOrder;
    }

    /**
     * @param context  上下文环境
     * @param content  提示内容
     * @param listener 选择监听
     */
    public MyAlertDialog(Context context, int content, DialogInterface.OnClickListener listener) {
        super(context, R.style.my_dialog_theme);
        this.content = context.getString(content);
        this.listener = listener;
    }

    /**
     * @param context     上下文环境
     * @param content     提示内容
     * @param listener    选择监听
     * @param noBtnHint   取消按钮提示
     * @param okBtnHint   确定按钮提示
     */
    public MyAlertDialog(Context context, int content, int noBtnHint, int okBtnHint, DialogInterface.OnClickListener listener) {
        super(context, R.style.my_dialog_theme);
        this.content = context.getString(content);
        this.noBtnHint = context.getString(noBtnHint);
        this.okBtnHint = context.getString(okBtnHint);
        this.listener = listener;
    }

    public MyAlertDialog(View myContentView, Context context, DialogInterface.OnClickListener listener) {
        super(context, R.style.my_dialog_theme);
        this.myContentView = myContentView;
        this.listener = listener;
    }

    /**
     * This is the only constructor that sets isb or chooses the theme. It stores no listener, so
     * onClick ignores taps on the stock buttons.
     */
    public MyAlertDialog(View myContentView, Context context, boolean isb, int theme) {
        super(context, theme);
        this.myContentView = myContentView;
        this.isb = isb;
    }


    /**
     * Titled variant: the custom view sits in place of the message text, and both buttons get
     * their own labels.
     */
    public MyAlertDialog(View myContentView, Context context, int title, int noBtnHint, int okBtnHint, DialogInterface.OnClickListener listener) {
        super(context, R.style.my_dialog_theme);
        this.title = context.getString(title);
        this.noBtnHint = context.getString(noBtnHint);
        this.okBtnHint = context.getString(okBtnHint);
        this.myContentView = myContentView;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With isb, the caller's view is the entire content. None of the stock widgets are looked
        // up, so the title, button and message fields stay null.
        if (isb) {
            setContentView(myContentView);
        } else {
            //默认布局样式
            View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.bocar_my_alert_dialog, null);
            setContentView(view);
            titleTv = (TextView) findViewById(R.id.titleTv);
            okBtn = (Button) findViewById(R.id.ok);
            cancelBtn = (Button) findViewById(R.id.cancel);
            contentView = (TextView) findViewById(R.id.content);
            contentLayout = (LinearLayout) findViewById(R.id.content_ll);
            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            contentView.setText(content);
            // A null or empty title or hint keeps the text the layout already defines, so
            // constructors that pass none show the layout defaults.
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
            if (!TextUtils.isEmpty(noBtnHint)) {
                cancelBtn.setText(noBtnHint);
            }
            if (!TextUtils.isEmpty(okBtnHint)) {
                okBtn.setText(okBtnHint);
            }
            if (isb) {
                okBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                titleTv.setVisibility(View.GONE);
            }
            // Without an embedded view the message text is shown. With one, the message is hidden
            // and the view is added to content_ll instead.
            if (myContentView == null) {
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
                // The container is set to full width and wrapped height, with a 40-pixel bottom
                // margin, since setMargins takes pixels.
                LinearLayout.LayoutParams paramssos = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramssos.setMargins(0, 0, 0, 40);
                contentLayout.setLayoutParams(paramssos);
                contentLayout.addView(myContentView);


            }
        }

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. The listener receives null as its DialogInterface
        // argument, so it cannot use that parameter. The dialog dismisses itself only after a
        // listener has run; with no listener, taps leave it open.
        if (v == okBtn) {
            if (listener != null) {
                listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                this.dismiss();
            }
        } else if (v == cancelBtn) {
            if (listener != null) {
                listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                this.dismiss();
            }
        }
    }

}
