/*
 * Shows a dialog with a title, a message and a left and a right button. Text passed to the setters
 * is kept in fields and applied to the views in onCreate, so the setters can be called before or
 * after the dialog is shown. Once the views exist, the setters also update them directly. Each
 * button first calls the optional OnBtnClickListener and then dismisses the dialog.
 */
package com.huawei.it.iadmin.travelapply.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;

/**
 * 提示对话框
 */
public class HintDialog extends Dialog {
    /**
     * These views stay null until onCreate runs, which is why every setter checks them for null
     * before using them.
     */
    private TextView titleView;
    private TextView msgView;
    private TextView leftTv;
    private TextView rightTv;

    /**
     * The fields below hold the text that is waiting to be shown, so onCreate can apply values
     * that were set before the dialog was created.
     */
    private OnBtnClickListener onBtnClickListener ;
    private String rightBtnTxt ;
    private String leftBtnTxt ;
    private String titleContent ;
    private String contentStr ;
    private String tagId ;
    private View divideView ;

    public HintDialog(Activity context) {
        super(context);
    }

    public HintDialog(Activity context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_hint);
        this.titleView = (TextView)this.findViewById(R.id.title_txt);
        this.titleView.setText(this.titleContent);

        this.msgView = (TextView)this.findViewById(R.id.title_msg);
        this.msgView.setText(this.contentStr);

        this.divideView = this.findViewById(R.id.two_btn_divide);
        this.leftTv = (TextView)this.findViewById(R.id.left_btn);
        // The left button is made visible only when it has text; otherwise it keeps whatever
        // visibility the layout gives it.
        if(!TextUtils.isEmpty(this.leftBtnTxt)) {
            this.leftTv.setVisibility(View.VISIBLE);
            this.leftTv.setText(this.leftBtnTxt);
        }
        this.leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the dialog is dismissed after the callback whether
                // or not a listener is set.
                if(HintDialog.this.onBtnClickListener!=null) {
                    HintDialog.this.onBtnClickListener.onLeftClick();
                }
                HintDialog.this.dismiss();
            }
        });


        this.rightTv = (TextView)this.findViewById(R.id.right_btn);
        // The text from the layout is replaced only when rightBtnTxt is non-empty, so null or ""
        // keeps the layout's default label.
        if(!TextUtils.isEmpty(this.rightBtnTxt)) {
            this.rightTv.setText(this.rightBtnTxt);
        }
        this.rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HintDialog.this.onBtnClickListener!=null) {
                    HintDialog.this.onBtnClickListener.onRightClick();
                }
                HintDialog.this.dismiss();
            }
        });
    }

    public void setLeftBtnText(String msg) {
        this.leftBtnTxt = msg ;
        // Before onCreate, leftTv is null, so the text is only stored and is applied later in
        // onCreate.
        if(this.leftTv !=null) {
            this.leftTv.setText(this.leftBtnTxt);
        }
    }


    public void setRightBtnText(String msg) {
        this.rightBtnTxt = msg ;
        if(this.rightTv !=null) {
            this.rightTv.setText(this.rightBtnTxt);
            // Once the views exist, setting the right text also shows the right button and the
            // divider between the two buttons.
            this.divideView.setVisibility(View.VISIBLE);
            this.rightTv.setVisibility(View.VISIBLE);
        }
    }

    public OnBtnClickListener getOnBtnClickListener() {
        return onBtnClickListener;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setTitleView(String title) {
        this.titleContent = title;
        if(this.titleView!=null) {
            this.titleView.setText(title);
        }
    }

    public void setTitleText(int titleRes) {
        // The resource id is resolved to a string right away through the dialog's context.
        this.titleContent = getContext().getString(titleRes);
        if(this.titleView!=null) {
            this.titleView.setText(this.titleContent);
        }
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setMsgText(int msgRes) {
        // The resource is resolved first, then passed to the String overload, which stores it and
        // updates the view if one exists.
        this.contentStr = getContext().getString(msgRes);
        setMsgText(this.contentStr);
    }

    public void setMsgText(String msg) {
        this.contentStr = msg ;

        if(this.msgView!=null) {
            this.msgView.setText(this.contentStr);
        }
    }

    /**
     * Both callbacks run just before the dialog dismisses itself.
     */
    public interface OnBtnClickListener {
        void onLeftClick();
        void onRightClick();
    }

}
