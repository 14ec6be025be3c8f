/*
 * Runs a sign-in screen for an account and password. init() pre-fills the account from
 * IPreferences and watches both fields to show or hide their clear and show-password buttons, and
 * login() passes the credentials to the shared LoginWrapper singleton. When IPreferences reports a
 * first login, an agreement screen is opened for result first. The credentials wait in w3Account
 * and w3Password until onActivityResult or onNewIntent sends them and blanks them. As an
 * ILoginCallback, the activity shows a progress dialog when a login starts, and in one case keeps
 * it open after onLoginEnd until a local broadcast closes it.
 */
package com.huawei.it.iadmin.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.login.ILoginCallback;
import com.huawei.it.iadmin.activity.login.LoginInfo;
import com.huawei.it.iadmin.activity.login.LoginResult;
import com.huawei.it.iadmin.activity.login.LoginWrapper;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.util.UIUtils;
import com.huawei.it.iadmin.utils.IActivityUtils;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.mjet.activity.MPFragmentActivity;

public class LoginActivity extends MPFragmentActivity implements View.OnLayoutChangeListener ,ILoginCallback{
    private ImageView iAdminTopImage;
    private EditText etUserName;
    private EditText etPassword;
    /**
     * Threshold in pixels, set by setKeyBoardListener to a third of the screen height; a root-view
     * bottom change larger than this is read as the keyboard opening or closing.
     */
    private int keyBoardHeight = 0;
    /**
     * True while the password is shown as plain text; flipped on every showPassword tap.
     */
    private boolean shownPwd;
    private ProgressDialog mPD;
    private DialogReceiver dr;

    /**
     * Credentials captured by login() and held while the agreement screen is open;
     * onActivityResult and onNewIntent send them once and then blank them.
     */
    private String w3Account;
    private String w3Password;
    /**
     * These request codes separate an agreement screen opened from onCreate from one opened by the
     * login button; only the button code leads to a login in onActivityResult.
     */
    private static int AGREEMENT_RESULTCODE_CREATE = 0x65;
    private static int AGREEMENT_RESULTCODE_BUTTON = 0x66;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisiable(false);
        setContentView(R.layout.activity_login);
        setKeyBoardListener();
        init();
        if(getIntent()!=null){
            // An agreement_refuse extra of true ends onCreate here, so the agreement screen is not
            // reopened, the soft-input mode is not set and no login listener is added.
            boolean refuse = getIntent().getBooleanExtra("agreement_refuse",false);
            if(refuse){
                return;
            }
        }

        boolean isFirstTime = IPreferences.getFirstTimeLogin();
        // On a first login the agreement screen opens at once, and IPreferences records that it
        // was launched from here.
        if(isFirstTime){
            IPreferences.saveIsFromLoginActivity(true);
            Intent intent = new Intent(this,UserAgreementActivity.class);
            startActivityForResult(intent, AGREEMENT_RESULTCODE_CREATE);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Paired with removeLoginListener in onDestroy.
        LoginWrapper.getInstance().addLoginListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sends a login only when both held credentials are non-empty, as after login() stored
        // them; any other new intent is ignored.
        if (TextUtils.isEmpty(w3Account) || TextUtils.isEmpty(w3Password)) {
            return;
        }
        LoginWrapper.getInstance().login(getApplicationContext(),LoginInfo.LoginInfoFactory.createManualLoginInfo(w3Account, w3Password));
        w3Account = "";
        w3Password = "";

    }



    /**
     * 设置监听键盘事件
     */
    private void setKeyBoardListener() {
        LinearLayout rootView = (LinearLayout) findViewById(R.id.rootView);
        rootView.addOnLayoutChangeListener(this);
        // Example: a display 1920 pixels high gives a keyBoardHeight of 640.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyBoardHeight = screenHeight / 3;
    }

  
    /**
     * True while the progress dialog must stay open after onLoginEnd because a close broadcast is
     * awaited; set by startReceiverListener, cleared on failure or when the broadcast arrives.
     */
    private boolean startReceiverListener;

    /**
     * 初始化控件
     */
    private void init() {
        iAdminTopImage = (ImageView) findViewById(R.id.iAdminTopImage);
        etUserName = (EditText) findViewById(R.id.login_account);
        etUserName.setText(IPreferences.getW3Account());
        etPassword = (EditText) findViewById(R.id.login_password);
        // Gives the password field the account field's typeface, so both render alike.
        etPassword.setTypeface(etUserName.getTypeface());
        etUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Account text drives the clear button.
                isShowBtn(true, etUserName.getText().toString().trim());
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Password text drives the show-password button.
                isShowBtn(false, etPassword.getText().toString().trim());
            }
        });
    }

    /**
     * 是否显示工号和密码的清除按钮
     * @param st
     * @param kstr
     */
    private void isShowBtn(boolean st, String kstr) {
        // Whitespace-only input counts as empty, so "  " hides the button; the control is found by
        // its id name through UIUtils.
        if (!"".equals(kstr.trim()))
            UIUtils.setControlsVisibility(this, st ? "login_account_clear"
                    : "login_password_see", View.VISIBLE);
        else
            UIUtils.setControlsVisibility(this, st ? "login_account_clear"
                    : "login_password_see", View.GONE);
    }

  
    /**
     * 关闭对话框
     */
    private void dismissPDialog() {
        try {
            // Any exception is caught and printed, so a dismiss that fails does not crash the
            // screen.
            if (mPD != null && mPD.isShowing())
                mPD.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框
     */
    private void showPDialog() {
        try {
            // The dialog is created on first use and only reshown on later logins.
            if (mPD == null)
                mPD = IDialogUtilNew.showProgress(this, false, true);
            else
                mPD.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除工号
     * @param v
     */
    public void clearW3Account(View v) {
        etUserName.getText().clear();
    }

    /**
     * 显示密码
     * @param v
     */
    public void showPassword(View v) {
        // Switches between masked and plain display and swaps the icon to match; v must be an
        // ImageView.
        if (shownPwd) {
            etPassword.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            ((ImageView) v).setImageDrawable(getResources().getDrawable(
                    R.drawable.login_see));
        } else {
            etPassword
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            ((ImageView) v).setImageDrawable(getResources().getDrawable(
                    R.drawable.login_see_true));
        }
        shownPwd = !shownPwd;
        // Puts the cursor back at the end of the password after the display switch.
        CharSequence pwdText = etPassword.getText();
        if (pwdText instanceof Spannable) {
            Spannable spanText = (Spannable) pwdText;
            Selection.setSelection(spanText, pwdText.length());
        }
    }

    /**
     * 登录的方法
     * @param v
     */
    public void login(View v) {
        // Both fields must be non-empty, with spaces counting as content; otherwise a toast asks
        // for input.
        if (etUserName.getText().toString().length() > 0
                && etPassword.getText().toString().length() > 0) {
            w3Account = etUserName.getText().toString();
            w3Password = etPassword.getText().toString();

            boolean isFirstTime = IPreferences.getFirstTimeLogin();
            // On a first login, sending the credentials waits until the agreement screen returns.
            if(isFirstTime){
                IPreferences.saveIsFromLoginActivity(true);
                Intent intent = new Intent(this,UserAgreementActivity.class);
                startActivityForResult(intent, AGREEMENT_RESULTCODE_BUTTON);
            }else {
                LoginWrapper.getInstance().login(getApplicationContext(), LoginInfo.LoginInfoFactory.createManualLoginInfo(w3Account, w3Password));

            }
        } else {

            ToastUtils.show(this,getString(R.string.Input_Not_Null));

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this activity, the whole container app is
        // exited.
        ContainerApp.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginWrapper.getInstance().removeLoginListener(this);
        unregisterReceiver();
    }

   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the held credentials only if the agreement was opened by the login button and
        // IPreferences no longer reports a first login; the fields are then blanked so they are
        // not sent twice.
        boolean isFirstTime = IPreferences.getFirstTimeLogin();
        if(!isFirstTime && !TextUtils.isEmpty(w3Account) && !TextUtils.isEmpty(w3Password) && requestCode == AGREEMENT_RESULTCODE_BUTTON){
            LoginWrapper.getInstance().login(getApplicationContext(),LoginInfo.LoginInfoFactory.createManualLoginInfo(w3Account, w3Password));
            w3Account = "";
            w3Password = "";

        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example with keyBoardHeight 640: the bottom moving from 1800 to 1000 is a drop of 800,
        // so the keyboard opened; a rise of more than 640 means it closed. A zero bottom, old or
        // new, is ignored.
        if (oldBottom != 0 && bottom != 0 && ((oldBottom - bottom) > keyBoardHeight)) {//弹起键盘
            resetViewParams(true);
        } else if (oldBottom != 0 && bottom != 0 && ((bottom - oldBottom) > keyBoardHeight)) {//隐藏键盘
            resetViewParams(false);
        }
    }

    /**
     * 键盘来收起重新绘图
     * <p/>
     * true：键盘弹起
     * <p/>
     * false：键盘收起
     */
    private void resetViewParams(boolean isKeyBoardShow) {
        ViewGroup.LayoutParams layoutParams = iAdminTopImage.getLayoutParams();
        // While the keyboard is up the top image is fixed at 231 by 157 pixels; otherwise it sizes
        // to its content.
        layoutParams.height = isKeyBoardShow ? 231 : ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = isKeyBoardShow ? 157 : ViewGroup.LayoutParams.WRAP_CONTENT;
        iAdminTopImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoginFail(LoginInfo loginInfo, int errorType, final String errorDesc) {
        // Clearing the flag lets onLoginEnd dismiss the progress dialog.
        if (startReceiverListener) {
            startReceiverListener = false;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, errorDesc, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo, LoginResult loginResult) {
        IActivityUtils.goMain(this);
    }

    @Override
    public void onLoginStart(LoginInfo loginInfo) {
        // Decides before the dialog appears whether onLoginEnd must leave it open.
        startReceiverListener();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPDialog();
            }
        });
    }

    @Override
    public void onLoginEnd(LoginInfo loginInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While a close broadcast is awaited the dialog stays up, and DialogReceiver
                // dismisses it instead.
                if (!startReceiverListener) {
                    dismissPDialog();
                }
            }
        });
    }

    @Override
    public void onLoginUserChanged(LoginResult loginResult, LoginResult loginResult2) {

    }

    private void startReceiverListener() {
        // The dialog waits for the broadcast only when IActivityUtils.isGotoUseSelectCityUI is 1.
        if (IActivityUtils.isGotoUseSelectCityUI == 1) {
            startReceiverListener = true;
            registerCloseDialogReceiver();
        }
    }

   
    private void registerCloseDialogReceiver() {
        // Removes any earlier receiver first, so repeated login starts never leave two registered.
        unregisterReceiver();
        dr = new DialogReceiver();
        IntentFilter dialogFilter = new IntentFilter();
        dialogFilter.addAction("CLOSE_MCLOUD_LOGIN_FACTORY_DIALOG");
        LocalBroadcastManager.getInstance(LoginActivity.this).registerReceiver(dr, dialogFilter);
    }

    private void unregisterReceiver() {
        if (dr != null) {
            // Setting dr to null makes repeated calls harmless; onDestroy and DialogReceiver both
            // call this.
            LocalBroadcastManager.getInstance(LoginActivity.this).unregisterReceiver(dr);
            dr = null;
        }

    }

    /**
     * On the close action it dismisses the progress dialog, then unregisters itself and clears the
     * waiting flag.
     */
    private class DialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Intents without an action are ignored, and the action is compared without regard
                // to case.
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (action.equalsIgnoreCase("CLOSE_MCLOUD_LOGIN_FACTORY_DIALOG")) {
                    dismissPDialog();
                    if (dr != null) {
                        unregisterReceiver();
                        startReceiverListener = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
