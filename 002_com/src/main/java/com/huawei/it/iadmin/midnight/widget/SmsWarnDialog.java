/*
 * Asks the user to turn SMS alerts on or off through two clickable rows; each row reports to an
 * optional OnWarnClickListener and then dismisses the dialog. The message text may be set before
 * the views exist: setMsgText keeps it in a field that onCreate applies. setSmsWarnStatus only
 * acts once onCreate has found the icons, so a caller must call it after show() has run onCreate.
 */
package com.huawei.it.iadmin.midnight.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

/**
 *@Description : 短信告警开通/关闭提示
 */
public class SmsWarnDialog extends Dialog{

    private TextView smsWarnContent;//弹窗文本内容
    private RelativeLayout smsWarnOpenRl;//开通短信告警
    private RelativeLayout smsWarnCloseRl;//关闭短信告警
    private ImageView smsWarnOpenIv;
    private ImageView smsWarnCloseIv;
    /**
     * Holds text that was set before onCreate, so it can be applied once the layout exists.
     */
    private String content;//弹窗文本内容
    private OnWarnClickListener onWarnClickListener;

    public SmsWarnDialog(Activity context) {
        super(context);
    }

    public SmsWarnDialog(Activity context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sms_warn);
        //弹窗结果内容
        smsWarnContent = (TextView) findViewById(R.id.sms_warn_content);
        // Null means setMsgText was never called, so the layout's own text stays.
        if (content != null) {
            smsWarnContent.setText(content);
        }
        smsWarnOpenIv = (ImageView) findViewById(R.id.sms_warn_open_iv);
        smsWarnCloseIv = (ImageView) findViewById(R.id.sms_warn_close_iv);
        smsWarnOpenRl = (RelativeLayout) findViewById(R.id.sms_warn_open_rl);
        smsWarnCloseRl = (RelativeLayout) findViewById(R.id.sms_warn_close_rl);
        smsWarnOpenRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes whether or not one is set.
                if (onWarnClickListener != null) {
                    onWarnClickListener.onOpenClick();
                }
                dismiss();
            }
        });

        smsWarnCloseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWarnClickListener != null) {
                    onWarnClickListener.onCloseClick();
                }
                dismiss();

            }
        });

    }

    /* 初始化内容 */
    public void setMsgText(String msg) {
        content = msg;
        // Before onCreate the view is still null, so only the field is updated and onCreate shows
        // the text later.
        if (smsWarnContent != null) {
            smsWarnContent.setText(content);
        }
    }

    /**
     * 更新短信当前开通状态，有则为true,无则为false
     */
    public void setSmsWarnStatus(boolean isClose) {
        // True shows the open icon and hides the close icon, and false does the reverse. Before
        // onCreate both icons are null, so the call does nothing and the state is not kept for
        // later.
        if (isClose) {
            if (smsWarnOpenIv != null && smsWarnCloseIv != null) {
                smsWarnOpenIv.setVisibility(View.VISIBLE);
                smsWarnCloseIv.setVisibility(View.GONE);

            }

        } else {
            if (smsWarnOpenIv != null && smsWarnCloseIv != null) {
                smsWarnOpenIv.setVisibility(View.GONE);
                smsWarnCloseIv.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Replaces any earlier listener; passing null makes both rows only dismiss the dialog.
     */
    public void setOnBtnClickListener(OnWarnClickListener onWarnClickListener) {
        this.onWarnClickListener = onWarnClickListener;
    }

    public interface OnWarnClickListener {
        //开启
        void onOpenClick();
        //关闭
        void onCloseClick();
    }
}
