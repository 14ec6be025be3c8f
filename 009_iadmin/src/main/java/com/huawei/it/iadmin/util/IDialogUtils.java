/*
 * Static helpers for dialogs: restyle an existing platform AlertDialog, preset platform
 * AlertDialog.Builder instances, show one-button messages through IAlertDialog's builder, and
 * create progress dialogs that use a custom loading layout. No state is shared between calls, and
 * the private constructor keeps the class from being instantiated.
 */
package com.huawei.it.iadmin.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class IDialogUtils {

    private IDialogUtils() {
    }

    /**
     * AlertDialog重构后的界面显示
     *
     * @param dialog
     */
    @SuppressLint("ResourceAsColor")
    public static void unifyDlgStyle(android.app.AlertDialog dialog) {

        try {

            int redrawId;
            // The divider id is resolved by name at runtime because it is not exposed in the
            // public android.R.id constants.
            redrawId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(redrawId);
            divider.setBackgroundColor(Color.parseColor("#dedede"));
            // The cast assumes the divider sits in a LinearLayout; otherwise the
            // ClassCastException below catches it.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
            // The height and side margins are passed through IUtility.dip2px before being set in
            // the layout params.
            lp.height = IUtility.dip2px(dialog.getContext(), 0.5f);
            lp.leftMargin = IUtility.dip2px(dialog.getContext(), 16);
            lp.rightMargin = IUtility.dip2px(dialog.getContext(), 16);
            divider.setLayoutParams(lp);
            divider.requestLayout();

            // Reads AlertDialog's private mAlert field and then its controller's mTitleView by
            // reflection; if either field name is absent on the running platform,
            // NoSuchFieldException is thrown and caught.
            Field mAlert = android.app.AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mTitleField = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitleField.setAccessible(true);
            TextView mTitleView = (TextView)mTitleField.get(mAlertController);
            mTitleView.setTextColor(Color.rgb(0X32, 0XCD, 0X32));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    /**
     * getAlertDialogBuilder
     *
     * @param ctx
     * @param res
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder getAlertDialogBuilder(Context ctx, String res) {
        AlertDialog.Builder builders = new AlertDialog.Builder(ctx);
        //设置叹号图标
        builders.setIcon(ctx.getResources().getDrawable(R.drawable.ic_dialog_excalmatory));
        builders.setTitle(ctx.getString(R.string.alert));
        builders.setMessage(res);
        // The OK button has a null listener; the platform builder's dialog dismisses itself when a
        // button is tapped.
        builders.setNegativeButton(ctx.getString(R.string.ok), null);
        return builders;
    }

    /**
     * *根据自定义的view ，风格不变，只改数据
     * Function: 显示一个只有一个确定的dialog
     * @param ctx
     * @param res
     */
    public static void showDialog(Context ctx, int res) {
        // A null listener becomes the dismiss-only default, so OK closes the dialog; the dialog is
        // shown but not returned to the caller.
        IAlertDialog.Builder builder = new IAlertDialog.Builder(ctx).setMessage(res).setNegativeButton(R.string.ok, null);
        builder.show();
    }

    public static void showDialog(Context ctx, String res) {
        IAlertDialog.Builder builder = new IAlertDialog.Builder(ctx).setMessage(res).setNegativeButton(R.string.ok, null);
        builder.show();
    }

    /**
     * getDialogBuilder
     *
     * @param ctx
     * @param res
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder getDialogBuilder(Context ctx, String res, DialogInterface.OnClickListener listener) {
        // Leaves out the negative button by passing null for its text and listener.
        return getDialogBuilder(ctx, res, listener, null, null);
    }

    /**
     * getDialogBuilder
     *
     * @param ctx
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder getDialogBuilder(Context ctx, String positiverRes, DialogInterface.OnClickListener positvierListener, String negativeRes, DialogInterface.OnClickListener negativeListener) {
        // Only the two buttons are set; the caller adds title, message and anything else before
        // creating the dialog.
        AlertDialog.Builder builders = new AlertDialog.Builder(ctx);
        builders.setPositiveButton(positiverRes, positvierListener);
        builders.setNegativeButton(negativeRes, negativeListener);
        return builders;
    }

    /**
     * 显示一个带圆圈的进度框
     *
     * @param context
     * @param indeterminate
     * @param cancelable
     * @return ProgressDialog
     */
    public static ProgressDialog showProgress(Context context, boolean indeterminate, boolean cancelable) {
        return showProgress(context, "", "", indeterminate, cancelable);
    }

    /**
     * 显示一个带圆圈的进度框
     *
     * @param context
     * @param title
     * @param content
     * @param indeterminate
     * @param cancelable
     * @return ProgressDialog, 失败时为null
     */
    public static ProgressDialog showProgress(Context context, String title, String content, boolean indeterminate, boolean cancelable) {
        ProgressDialog progress = null;
        try {
            progress = ProgressDialog.show(context, title, null, indeterminate, cancelable);
            // Outside touches do not cancel it. The cancelable argument passed to show() decides
            // whether the back key can cancel it.
            progress.setCanceledOnTouchOutside(false);
            // After showing, the standard progress content is replaced with the custom loading
            // layout.
            progress.setContentView(R.layout.layout_base_default_loading_dialog);
        } catch (Exception e) {
            // Any exception while showing or setting up yields null, so every caller must
            // null-check the result.
            progress = null;
        }
        return progress;
    }


    public static ProgressDialog createProgress(Context context, boolean indeterminate, boolean cancelable) {
        return createProgress(context, "", "", indeterminate, cancelable);
    }

    public static ProgressDialog createProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        // Shows and then dismisses right away, so the caller gets an already-built dialog that it
        // can show later; null when showProgress failed.
        ProgressDialog progressDialog = showProgress(context, "", "", indeterminate, cancelable);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return progressDialog;
    }



    /**
     * 处理动态邀请时的同意与不同意
     */
    public static interface ILepusAddTeamDialogAgree {
        /**
         * 同意时传递当前的邀请码
         */
        public void agreeInvite(String code);

        /**
         * 不同意时的动作
         */
        public void agreeEvent();
    }

}
