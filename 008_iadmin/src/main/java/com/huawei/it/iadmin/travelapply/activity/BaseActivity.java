/*
 * Base activity for the travel-application screens. In onCreate it installs a custom layout
 * inflater factory, applies the app language, locks portrait, removes the title bar and makes the
 * window resize for the soft keyboard. It also keeps three dialogs in fields (a progress dialog, a
 * wait dialog and a peer-person contact dialog), so repeated show and dismiss calls act on one
 * instance each. Other shared helpers set up the title bar, hide the keyboard when a touch lands
 * outside a focused EditText, store the cached department-manager string per environment and job
 * number, return a chosen currency to the caller, and send a refresh broadcast.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.bean.TravelPeerPersonInfo;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.bean.TravelCurrencyInfo;
import com.huawei.it.iadmin.travelapply.service.OutOfficeService;
import com.huawei.it.iadmin.travelapply.utils.TAUtility;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.travelapply.widget.WaitDialog;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.UIUtils;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;

public class BaseActivity extends FragmentActivity {
    /**
     * Set to this in onCreate and used as the context for the progress dialog, so it is null until
     * onCreate has run.
     */
    public BaseActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The factory is installed before super.onCreate so it is in place before any view is
        // inflated. LayoutInflater throws IllegalStateException if a factory is already set, and
        // the catch lets creation continue without it.
        try {
            LayoutInflater inflaterer = this.getLayoutInflater();
            inflaterer.setFactory2(new WidgetLayoutInflaterFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        IChanneLanguageUtils.setLanguage(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must run before content is added, which subclasses do with
        // setContentView after calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        instance = this;

    }

    /**
     * Only setTitle(int, int) calls this, so the back view is wired only on screens that use that
     * overload. A layout without R.id.back is ignored.
     */
    private void initBackView() {
        View backView = findViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(v);
                }
            });
        }
    }

    /**
     * Passing false keeps the service cache but still resets TRUtil and finishes every activity
     * tracked by the plugin app.
     */
    public void clearAllData(boolean clearCache) {
        if (clearCache)
            OutOfficeService.getInstance().clearCache();
        TRUtil.resetInit();
        TravelPluginApp.getInstance().finishAllActivity();

    }

    private ProgressDialog pd;

    public void dismissTrPDialog() {
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first call builds the dialog through showTrProgress with an empty title and message,
     * indeterminate and cancelable. Later calls re-show the same pd. If creation failed, pd stays
     * null and the next call tries again.
     */
    public void showTrPDialog() {
        try {
            if (pd == null) {
                pd = showTrProgress(instance, "", "", true, true);
            } else {
                pd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ProgressDialog.show already displays the dialog; its content is then replaced by the shared
     * loading layout on a translucent background. Any failure is caught and null is returned, so
     * callers must handle null.
     */
    public static ProgressDialog showTrProgress(Context context, String title, String message,
                                                boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = null;
        try {
            dialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.common_loading_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.translucent2);
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }

        return dialog;
    }

    public void back(View view) {
        this.finish();
    }

    /**
     * A null token falls back to the focused view's token. If nothing has focus, getCurrentFocus
     * returns null, the NullPointerException is caught and the keyboard is left as it is.
     */
    public void hideKeyboard(IBinder token) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token == null ? getCurrentFocus().getWindowToken() : token, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideShowKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput hides the keyboard when it is shown and shows it when it is hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showKeyboard(TextView edit) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This overload takes a String, so a String argument selects it over
     * Activity.setTitle(CharSequence). It only writes the centerTitle view, and a null title or a
     * view that is not a TextView leaves the title unchanged.
     */
    public void setTitle(String title) {
        View tv = findViewById(R.id.centerTitle);
        if (tv != null) {
            if (title != null) {
                if (tv instanceof TextView) {
                    TextView enterBudgetTitleText = (TextView) tv;
                    enterBudgetTitleText.setText(title);
                }
            }
        }
    }

    public void setTitle(int resId, int showTextResID) {
        // Unlike setTitle(String), this casts without an instanceof check, so a centerTitle view
        // that is not a TextView throws ClassCastException. Both arguments must be string resource
        // ids.
        TextView enterBudgetTitleText = (TextView) findViewById(R.id.centerTitle);
        if (enterBudgetTitleText != null) {
            enterBudgetTitleText.setText(resId);
        }

        TextView enterBudgetTitleHint = (TextView) findViewById(R.id.title_step_hint);
        if (enterBudgetTitleHint != null) {
            enterBudgetTitleHint.setVisibility(View.VISIBLE);
            enterBudgetTitleHint.setText(showTextResID);
        }
        initBackView();

    }

    public void saveSetting(String pix, String key, String deptDirectorInfo) {
        // The preference file name is the prefix plus a fixed suffix. For example, pix "SIT" gives
        // "SITDEPT_DIRECTOR_INFO". commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = getSharedPreferences(pix + "DEPT_DIRECTOR_INFO", MODE_PRIVATE).edit();
        editor.putString(key, deptDirectorInfo);
        editor.commit();
    }

    public String getSetting(String pix, String key) {
        SharedPreferences share = getSharedPreferences(pix + "DEPT_DIRECTOR_INFO", MODE_PRIVATE);
        // Returns "" when the key has never been saved.
        return share.getString(key, "");
    }

    public boolean isShowing(BaseActivity activity, String name) {
        boolean result = false;
        // The id is resolved from its resource name. The result is true only when the id exists,
        // the view is found and isShown reports it and all its ancestors visible.
        int fieldId = UIUtils.getControlsId(activity, name, "id");
        if (fieldId > 0) {
            View v = activity.findViewById(fieldId);
            result = v != null && v.isShown();
        }
        return result;
    }

    /**
     * Maps the code to a category. An empty or null code gives 1, "227" gives 1, "203", "583" or
     * "212" give 2, and any other value, such as "100", gives 3. Matching ignores case.
     */
    public int chinaOrAbroad(String countryCode) {
        int result = 1;
        if (!TextUtils.isEmpty(countryCode)) {
            if (countryCode.equalsIgnoreCase("227")) {
                result = 1;
            } else {
                if (countryCode.equalsIgnoreCase("203") || countryCode.equalsIgnoreCase("583") || countryCode.equalsIgnoreCase("212")) {
                    result = 2;
                } else {
                    result = 3;
                }
            }
        }
        return result;
    }

    /**
     * Each showDialog call replaces this reference without dismissing the previous dialog.
     */
    protected Dialog d;

    public void showDialog(Context context, final boolean isCallPhoneAction, final TravelPeerPersonInfo personInfo) {
        d = new Dialog(context, R.style.CustomDialog);
        d.setContentView(R.layout.travel_peer_person_phone_dialog);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        // The attributes object is edited in place before show(), so the dialog window is laid out
        // at the full display width.
        lp.width = display.getWidth();

        ImageView view = (ImageView) d.findViewById(R.id.travelPeerPersonHeaderImage);
        ImageView personSex = (ImageView) d.findViewById(R.id.travelPeerPersonSex);
        ImageView callPhoneActionImage = (ImageView) d.findViewById(R.id.travelPeerPersonDialogPhoneCall);
        TextView personName = (TextView) d.findViewById(R.id.travelPeerPersonName);

        // personInfo is dereferenced here, so a null argument throws before the null check in the
        // click listener is reached.
        personName.setText(personInfo.empName);

        // Only a gender of "m", in either case, selects the male icon. Empty, null or any other
        // value selects the other icon.
        if (!TextUtils.isEmpty(personInfo.gender) && personInfo.gender.equalsIgnoreCase("m")) {
            personSex.setImageResource(R.drawable.travel_dialog_peer_person_sex_man);
        } else {
            personSex.setImageResource(R.drawable.travel_dialog_peer_person_sex_girl);
        }
        if (isCallPhoneAction) {
            TextView selectPhoneCall = (TextView) d.findViewById(R.id.selectPhoneCall);
            selectPhoneCall.setText(R.string.tr_dialog_call);
            callPhoneActionImage.setBackgroundResource(R.drawable.travel_peer_person_phone_dialog_call_phone);
        } else {
            TextView selectPhoneCall = (TextView) d.findViewById(R.id.selectPhoneCall);
            selectPhoneCall.setText(R.string.tr_dialog_message);
            callPhoneActionImage.setBackgroundResource(R.drawable.travel_peer_person_phone_dialog_send_message);
        }
        TextView personPhone = (TextView) d.findViewById(R.id.travelPeerPersonDialogPhoneNumber);
        personPhone.setText(personInfo.phoneNum);
        LinearLayout phoneBaseView = (LinearLayout) d.findViewById(R.id.phoneBaseView);
        phoneBaseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // An empty phone number makes the click do nothing. ACTION_DIAL opens the
                    // dialer with the number filled in and places no call. The smsto URI opens a
                    // message composer. Exceptions such as ActivityNotFoundException are caught.
                    if (personInfo != null && !TextUtils.isEmpty(personInfo.phoneNum)) {
                        if (isCallPhoneAction) {
                            Intent it = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + personInfo.phoneNum));
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                        } else {
                            Intent intent = new Intent(
                                    Intent.ACTION_SENDTO, Uri
                                    .parse("smsto:"
                                            + personInfo.phoneNum));
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        d.setCanceledOnTouchOutside(true);
        d.show();
    }

    /**
     * 获取部门经理信息cache
     */
    public String getDeptManagerInfoCache() {
        // The flags are checked in order SIT, UAT, Produce, so the first true one wins. If none is
        // set, "" is returned. The key is the job number plus the matching suffix, and it must
        // match the key saveApproverInfo writes.
        boolean isSit = IAppConfiguration.getInstance().isSit();
        boolean isUat = IAppConfiguration.getInstance().isUat();
        boolean isProduce = IAppConfiguration.getInstance().isProduce();
        String deptDirectorInfoStr = "";
        if (isSit) {
            deptDirectorInfoStr = getSetting("SIT",
                    IPreferences.getJobNumber() + "_SIT");
        } else if (isUat) {
            deptDirectorInfoStr = getSetting("UAT",
                    IPreferences.getJobNumber() + "_UAT");
        } else if (isProduce) {
            deptDirectorInfoStr = getSetting("Produce",
                    IPreferences.getJobNumber() + "_Produce");
        }
        return deptDirectorInfoStr;
    }

    public void saveApproverInfo() {
        // Nothing is written when the cached manager string is empty, or when no environment flag
        // is set.
        if (!TextUtils.isEmpty(TRUtil.cacheDeptManager)) {
            boolean isSit = IAppConfiguration.getInstance().isSit();
            boolean isUat = IAppConfiguration.getInstance().isUat();
            boolean isProduce = IAppConfiguration.getInstance().isProduce();
            if (isSit) {
                saveSetting("SIT",
                        IPreferences.getJobNumber() + "_SIT", TRUtil.cacheDeptManager);
            } else if (isUat) {
                saveSetting("UAT",
                        IPreferences.getJobNumber() + "_UAT", TRUtil.cacheDeptManager);
            } else if (isProduce) {
                saveSetting("Produce",
                        IPreferences.getJobNumber() + "_Produce", TRUtil.cacheDeptManager);
            }
        }
    }

    public void intentCurrencyUI(AdapterView<?> parent, int position) {
        try {
            // Meant for an item-click listener. An item that is not a TravelCurrencyInfo throws
            // ClassCastException, which is caught, so the activity stays open. A null item is also
            // ignored.
            TravelCurrencyInfo info = (TravelCurrencyInfo) parent
                    .getItemAtPosition(position);
            if (info != null) {
                Intent it = new Intent();
                // The caller reads the chosen currency back from the "currencyInfo" extra in
                // onActivityResult.
                it.putExtra("currencyInfo", info);
                setResult(RESULT_OK, it);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WaitDialog waitDialog;

    public void showWaitDialog(String msg) {
        // Created once and reused. The message text is updated on every call, even while the
        // dialog is already showing.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this, R.style.OptionDialog);
        }
        waitDialog.setMsgText(msg);
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void dismissWiatDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding. Any other view, or no focus, returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For
            // example, an EditText at left 20, top 100, 200 wide and 50 tall keeps the keyboard
            // for a touch at (30, 120) and hides it for a touch at (30, 300).
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void refreshTrNewData() {
        // Any receiver registered for this action string is notified through TAUtility.
        Intent it = new Intent("com.huawei.iadmin.BROAD_CAST_UPDATA_MEMBER");
        TAUtility.sendBroadcast(this, it);
    }
}
