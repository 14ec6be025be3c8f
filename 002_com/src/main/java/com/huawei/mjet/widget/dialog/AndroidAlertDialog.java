/*
 * Adapts a platform AlertDialog to the IDialog interface. The dialog is built in the constructor,
 * and most calls are forwarded to it directly. Left, middle and right buttons map to the positive,
 * neutral and negative slots, while the title and body text become the dialog's title and message.
 */
package com.huawei.mjet.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class AndroidAlertDialog implements IDialog {

    protected final String LOG_TAG = this.getClass().getSimpleName();

    private Context context;

    private AlertDialog alertDialog;

    /**
     * create() builds the dialog without showing it; setters act on it before and after show().
     */
    public AndroidAlertDialog(Context context) {
        this.context = context;
        this.alertDialog = new AlertDialog.Builder(context).create();
    }

    /**
     * The Builder constructor that takes a theme needs API level 11, hence the NewApi suppression.
     */
    @SuppressLint("NewApi")
    public AndroidAlertDialog(Context context, int theme) {
        this.context = context;
        this.alertDialog = new AlertDialog.Builder(context, theme).create();
    }

    @Override
    public void cancel() {
        // Cancelling runs the cancel listener and then dismisses the dialog; dismiss() skips the
        // cancel listener, and the dismiss listener runs in both cases.
        this.alertDialog.cancel();
    }

    @Override
    public void dismiss() {
        this.alertDialog.dismiss();
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.alertDialog.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.alertDialog.setOnDismissListener(listener);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.alertDialog.setOnKeyListener(listener);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.alertDialog.setOnShowListener(listener);
    }

    @Override
    public void setLeftButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Left maps to the positive slot. Calling it again replaces that slot's text and listener
        // rather than adding a button.
        this.alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, text, listener);

    }

    @Override
    public void setMiddleButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, text, listener);
    }

    @Override
    public void setRightButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, text, listener);
    }

    @Override
    public void setTitleContentView(View view,
            ViewGroup.LayoutParams params) {
    }

    @Override
    public void setTitleVisibility(int visibility) {
    }

    @Override
    public void setTitleText(CharSequence text) {
        this.alertDialog.setTitle(text);

    }

    @Override
    public void setTitleTextColor(int resid) {
    }

    @Override
    public void setBodyContentView(View view,
            ViewGroup.LayoutParams params) {
    }

    @Override
    public void setBodyVisibility(int visibility) {
    }

    @Override
    public void setBodyText(CharSequence text) {
        // Text passed here is set as the dialog's message.
        this.alertDialog.setMessage(text);
    }

    @Override
    public TextView getBodyTextView() {
        return null;
    }

    @Override
    public void setBodyTextColor(int resid) {
    }

    @Override
    public void setBottomContentView(View view,
            ViewGroup.LayoutParams params) {
    }

    @Override
    public void setBottomVisibility(int visibility) {
    }

    @Override
    public void show() {
        this.alertDialog.show();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.alertDialog.setCancelable(cancelable);
    }
    
    @Override
    public void setCanceledOnTouchOutside(boolean cancelable) {
        // Controls whether a touch outside the window cancels the dialog, which also runs the
        // cancel listener.
        this.alertDialog.setCanceledOnTouchOutside(cancelable);
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        return this.alertDialog.isShowing();
    }

    @Override
    public Window getWindow() {
        // Returns the dialog's platform window, which callers can use to adjust size or
        // attributes.
        return this.alertDialog.getWindow();
    }
}
