/*
 * Base activity for the app's screens. It adds each instance to ContainerApp's activity stack in
 * onCreate and removes it in onDestroy, hides the navigation bar, and installs a custom layout
 * inflater factory. showPDialog, showNoBgPDialog and dismissPDialog share one progress dialog
 * field, which is created on first use and re-shown after that. It also has helpers that find
 * views by resource name, set text and hide the keyboard, plus a reject-remark dialog whose OK
 * button reports back through the overridable processDialogOK hook.
 */
package com.huawei.it.iadmin.activity.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.SystemStatusManager;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.mjet.activity.MPFragmentActivity;

public class BaseActivity extends MPFragmentActivity {

    /**
     * This is set to this at the end of onCreate. Until then it is null, and showPDialog does
     * nothing.
     */
    public BaseActivity instance;


    protected void onDestroy() {
        super.onDestroy();
        // This pairs with addActivityToStack in onCreate, so a destroyed activity is taken off the
        // stack.
        ContainerApp.getInstance().removeActivityFromStack(this);
    }

    protected void onCreate(Bundle savedInstanceState) {

        try {

            // The factory is installed before super.onCreate so it is in place before any layout
            // is inflated. A LayoutInflater accepts only one factory, and a second setFactory2
            // throws; the catch absorbs that so the activity still starts.
            getLayoutInflater().setFactory2(new WidgetLayoutInflaterFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        setNavigationBarVisiable(false);
        ContainerApp.getInstance().addActivityToStack(this);
        instance = this;
    }

    public void dismissPDialog() {

        try {

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBar(int bgColor) {
        SystemStatusManager.setColor(this, bgColor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Both show methods and dismissPDialog share this field. A dialog first built with a
     * background by showPDialog is reused unchanged by showNoBgPDialog, and the other way round.
     */
    private ProgressDialog pd;

    public void showPDialog() {

        try {
            if (instance != null) {
                // Only the first call builds the dialog. Later calls show the same instance again.
                if (pd == null) {
                    // isDestroyed exists only from API 17, so older devices skip this check. On
                    // newer devices, no dialog is built for an activity that is finishing or
                    // destroyed.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                            || (!instance.isDestroyed() && !instance.isFinishing())) {
                        pd = IDialogUtilNew.showProgress(this, false, true);
                    }

                } else {
                    pd.show();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNoBgPDialog() {
        try {
            // Unlike showPDialog, this creates the dialog without checking instance or the
            // activity's state.
            if (pd == null) {
                pd = IDialogUtilNew.showProgress(this, false, false);
            } else {
                pd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示进度对话框
     */
    public static ProgressDialog showProgress(final Context context, final String title,
                                              final String message, final boolean indeterminate, final boolean cancelable) {
        ProgressDialog dialog = null;
        try {
            dialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
            dialog.setCanceledOnTouchOutside(false);
            // This runs after show so that the custom loading layout replaces the dialog's default
            // content. If any step throws, null is returned.
            dialog.setContentView(R.layout.iadmin_base_default_loading_dialog);

        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    public void back(View v) {
        finish();
    }

    public void setTitle(String cnVal) {
        View v = findViewById(R.id.title);
        if (v != null && cnVal != null) {
            if (v instanceof TextView) {

                ((TextView) v).setText(cnVal);

            }
        }

    }


    public int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when this package has no resource with that name and type.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id;
    }


    public void setVisibility(String resName, int visiblity) {
        int id = getId(this, resName, "id");
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visiblity);
        }
    }

    public void setEText(BaseActivity context, String resName, CharSequence value) {
        int id = getId(context, resName, "id");
        // An id of 0 means the name matched nothing, so no text is set. The text is trimmed first,
        // so "  ok " is shown as "ok".
        if (id != 0) {
            if (value != null) {
                View view = context.findViewById(id);
                if (view instanceof TextView) {
                    ((TextView) view).setText(value.toString().trim());
                } else if (view instanceof EditText) {
                    ((EditText) view).setText(value.toString().trim());
                } else if (view instanceof Button) {
                    ((Button) view).setText(value.toString().trim());
                }
            }

        }

    }

    /**
     * 掩藏键盘
     */
    public void hideKeyboard() {
        try {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null. The resulting exception is
            // caught, so the call then has no effect.
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a full-width dialog for typing a reject remark that neither the back key nor an
     * outside touch can close. type is passed unchanged to processDialogOK, so the caller can tell
     * which request the remark belongs to.
     */
    public void showRejectDialog(final BaseActivity context, final int type) {
        final Dialog d = new Dialog(context, R.style.CustomDialog);
        d.setContentView(R.layout.plane_ticket_select_route_reject_dialog);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        final EditText reject = (EditText) d.findViewById(R.id.rejectRemark);
        final TextView rejectTextLength = (TextView) d.findViewById(R.id.showRejectTextLength);
        reject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String rejectDesc = reject.getText().toString();
                if (!TextUtils.isEmpty(rejectDesc)) {
                    // Shows the length against a limit of 4000 characters; for example, typing
                    // "abc" displays "3/4000".
                    rejectTextLength.setText(rejectDesc.length() + "/4000");
                } else {
                    rejectTextLength.setText("0/4000");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This view is looked up by name in the activity's layout, not in the dialog.
                setVisibility("inputTextLength", View.VISIBLE);
            }
        });
        TextView ok = (TextView) d.findViewById(R.id.rejectOKBtn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rejectRemark = reject.getText().toString();
                // An empty remark leaves the dialog open and shows a toast. Only non-empty text
                // closes the dialog and reports the remark.
                if (!TextUtils.isEmpty(rejectRemark)) {
                    d.dismiss();
                    hideKeyboard();
                    context.processDialogOK(type, rejectRemark);
                } else {
                    ToastUtil.showMessage(instance, getString(R.string.planeTicket_rejectRemark), Toast.LENGTH_SHORT);
                }

            }
        });
        TextView cancel = (TextView) d.findViewById(R.id.rejectCancelBtn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * No-op hook. showRejectDialog calls it on the passed activity with the type and the remark
     * when OK is pressed with text.
     */
    public void processDialogOK(int requestType, Object tag) {

    }

}
