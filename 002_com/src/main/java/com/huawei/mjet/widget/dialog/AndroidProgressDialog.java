/*
 * Adapts a platform ProgressDialog to IProgressDialog, forwarding progress value, maximum,
 * message, buttons, listeners and show or dismiss to a dialog built in the constructor. The
 * progress text is stored in a field as well as set as the dialog's message, so getProgressText
 * returns the last value given to setProgressText. Text given to setBodyText is not tracked there.
 * setProgressStyle turns the interface's numeric codes into platform styles and falls back to a
 * spinner. Buttons map as left to positive, middle to neutral and right to negative.
 */
package com.huawei.mjet.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class AndroidProgressDialog implements IProgressDialog {

    protected final String LOG_TAG = this.getClass().getSimpleName();

    private Context context;

    private ProgressDialog progressDialog;

    /**
     * Starts as "" so getProgressText returns an empty string, not null, before the first
     * setProgressText.
     */
    private String progressText = "";

    public AndroidProgressDialog(Context context) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
    }
    
    public AndroidProgressDialog(Context context, int theme) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context, theme);
    }

    @Override
    public void setProgress(int value) {
        // The value is only drawn in the horizontal style; the spinner style shows no number.
        progressDialog.setProgress(value);
    }

    @Override
    public int getProgress() {
        return progressDialog.getProgress();
    }

    @Override
    public void setMax(int max) {
        progressDialog.setMax(max);
    }

    @Override
    public void setProgressText(String text) {
        // setBodyText writes the same message, so whichever call comes last is what the dialog
        // shows, while this field tracks only this method.
        this.progressDialog.setMessage(text);
        this.progressText = text;
    }

    @Override
    public String getProgressText() {
        return this.progressText;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void show() {
        progressDialog.show();

    }

    @Override
    public void dismiss() {
        progressDialog.dismiss();
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.progressDialog.setOnCancelListener(listener);

    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.progressDialog.setOnDismissListener(listener);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.progressDialog.setOnKeyListener(listener);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.progressDialog.setOnShowListener(listener);
    }

    @Override
    public void setLeftButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Each slot holds one button, so a second call for the same side replaces its text and
        // listener.
        this.progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, text,
                listener);
    }

    @Override
    public void setMiddleButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.progressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, text,
                listener);
    }

    @Override
    public void setRightButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, text,
                listener);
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
        this.progressDialog.setTitle(text);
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
        // Shares the dialog message with setProgressText but does not update progressText.
        this.progressDialog.setMessage(text);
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
    public void setCancelable(boolean cancelable) {
        this.progressDialog.setCancelable(cancelable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancelable) {
        this.progressDialog.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void cancel() {
        // Runs the cancel listener and then dismisses, unlike dismiss().
        this.progressDialog.cancel();
    }

    @Override
    public void setProgressStyle(int style) {
        // Code 11 selects the horizontal bar and 12 the spinner. Any other code, for example 5,
        // also gives the spinner. The platform expects the style to be chosen before show().
        switch (style) {
        case 11: // horizontal
            this.progressDialog
                    .setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
            break;
        case 12: // circle
            this.progressDialog
                    .setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            break;
        default:
            this.progressDialog
                    .setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            break;
        }

    }

    @Override
    public boolean isShowing() {
        // Reports the platform dialog's own showing state; no separate flag is kept here.
        return this.progressDialog.isShowing();
    }

    @Override
    public Window getWindow() {
        return this.progressDialog.getWindow();
    }
}
