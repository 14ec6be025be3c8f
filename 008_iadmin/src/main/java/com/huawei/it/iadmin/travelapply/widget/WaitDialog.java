/*
 * Shows a dialog with a single message. Text set before the dialog is created is stored in content
 * and applied in onCreate; text set afterward also updates the view directly.
 */
package com.huawei.it.iadmin.travelapply.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;

public class WaitDialog extends Dialog {
    private TextView msgView ;
    private String content;

    public WaitDialog(Activity context) {
        super(context);
    }

    public WaitDialog(Activity context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_wait);
        this.msgView = (TextView)this.findViewById(R.id.msg);

        this.msgView.setText(this.content);
    }

    public void setMsgText(int msgRes) {
        // The resource is resolved through the context, then passed to the String overload, which
        // updates msgView only once it exists.
        this.content = getContext().getString(msgRes);
        setMsgText(this.content);
    }

    public void setMsgText(String msg) {
        this.content = msg ;

        if(this.msgView !=null) {
            this.msgView.setText(this.content);
        }
    }
}
