/*
 * Signs the user in through a bound login service, then records the account locally and routes to
 * the next screen. onCreate fills the fields with the stored credentials and creates the binder
 * callback. It then asks for the phone-state permission and, when auto-login is on, starts a login
 * at once; the login button does the same once both fields have text. The service answers on the
 * binder, and the callback moves to the main thread, closes the progress dialog and, on code
 * "200", parses the user fields from msg and calls loginSucess. loginSucess saves the account,
 * derives the work number and fetches the passenger detail, which chooses the next screen before
 * this activity finishes.
 */
package com.huawei.bocar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.param.LoginParam;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.midl.LoginBundleService;
import com.huawei.mjet.activity.MPBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMjetActivity extends MPBaseActivity implements View.OnClickListener, TextWatcher {

    private EditText login_name;
    private EditText login_password;
    private Button login_button;
    /**
     * Binder given to the login service as its callback; it is built once in init and reused for
     * every login attempt.
     */
    private IBinder loginCallbackBinder;
    /**
     * Progress dialog opened in login and closed by the binder callback once the service answers.
     */
    private AlertDialog dialog;

    // 添加的动态权限（危险权限），如果还有需要，可以继续在数组中添加。
    private String[] requestPermissions = new String[] { Manifest.permission.READ_PHONE_STATE };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisiability(View.GONE);
        setContentView(R.layout.bocar_login);

        initViews();
        init();
        setCheckPermission();

        // Auto-login has to run after initViews and init. Before then the fields would be empty
        // and loginCallbackBinder would still be null, and login reads all three.
        if (MyApplication.getInstance().isAutoLogin()) {
            login();
        }
    }

    private void setCheckPermission() {
        // The permission is only requested on API 23 and above, and only when it is not yet
        // granted. 321 is the request code that onRequestPermissionsResult checks for.
        if (android.os.Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(requestPermissions, 321);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are only passed to the superclass.
        if (requestCode == 321 && android.os.Build.VERSION.SDK_INT >= 23) {
            if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by name to the statistics service; the matching onPause call below
        // closes the visit.
        StatService.onResume(this,"登陆页面", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this,"登陆页面", true);
    }

    private void initViews() {
        login_name = (EditText) findViewById(R.id.login_name);
        login_password = (EditText) findViewById(R.id.login_password);
        login_button = (Button) findViewById(R.id.login_button);
        login_button.setOnClickListener(this);

        // The last stored credentials fill the fields, so a returning user can log in without
        // typing them again.
        String name = MyApplication.getInstance().getLoginParam().getUsername();
        String password = MyApplication.getInstance().getLoginParam().getPassword();

        login_name.setText(name);
        login_password.setText(password);

        // The watchers are added after setText, so filling the fields above does not call
        // onTextChanged.
        login_name.addTextChangedListener(this);
        login_password.addTextChangedListener(this);
    }

    private void init() {
        // onResult runs on a binder thread, so it posts its work to the main looper before it
        // touches the dialog or any view.
        loginCallbackBinder = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(final CallbackResults callbackResults)
                    throws RemoteException {
                // 执行服务调用后的异步回调
                // results 返回参数内容：
                //   1. 自有服务，请与服务提供方确认服务原型中回调时返回对象的数据结构；
                //   2. 第三方服务，请与中间件平台确认服务原型中回调时返回对象的数据结构。
                new Handler(LoginMjetActivity.this.getMainLooper()).post(
                        new Runnable() {
                            @Override
                            public void run() {
                                //取消环形进度条
                                Common.closeProgressDialog(LoginMjetActivity.this, dialog);

                                // Only the first result is read. It is cast to a map of strings
                                // with "code" and "msg", and on success msg holds the user record
                                // as JSON text.
                                Map<String, String> result = (Map<String, String>) callbackResults.getResults()[0];
                                String code = result.get("code");
                                String msg = result.get("msg");
                                if ("200".equals(code)) {
                                    try {
                                        // Every field comes from a fresh parse of msg. A missing
                                        // key throws JSONException, which is printed, and the user
                                        // stays on this screen with no toast.
                                        String userNameCN = new JSONObject(msg).getString("userNameZH");
                                        String userNameEN = new JSONObject(msg).getString("userNameEN");
                                        String userCN = new JSONObject(msg).getString("userCN");
                                        String loginName = new JSONObject(msg).getString("loginName");
                                        String name = Common.getLocaleString(userNameCN, userNameEN);
                                        loginSucess(name, loginName,userCN);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    //登陆失败
                                    CustomToast.show(LoginMjetActivity.this, msg);
                                }
                            }
                        });
            }
        };
    }

    /**
     * @description: 登陆操作
     * 1，若改了账号，则去个人资料界面更新个人信息
     * 2，若用了自己的账号登陆，则自动登陆
     * 3，若换了其他账号，则需再次查询此账号是否有签用乘用车承诺书，并同步个人资料
     */
    private void loginSucess(String name, String userName, String userCN) {
        // 统计服务，设置用户名
        StatService.sendUserId(LoginMjetActivity.this, userName);
        // The account name sent back by the service is stored in preferences under the
        // "prjectuserName" key.
        PreferencesWrapper.getInstance().setPreferenceStringValue("prjectuserName",userName);
        String workNo = "";

        //获取工号，
        String[] userCNs = userCN.split(" ");
        // The work number is the last space-separated token of userCN, in upper case: "abc x12345"
        // gives "X12345". If that token has four characters or fewer, the typed login name without
        // its first character is used instead, so "ab12345" gives "B12345".
        workNo = userCNs[userCNs.length - 1].toUpperCase();
        if (workNo.length() <= 4){
            workNo = StringUtil.getTrimedText(login_name).substring(1).toUpperCase();
        }
        // Compares the typed name, ignoring case, with the username stored from an earlier login.
        // On a change of account the setting flag is cleared, which makes checkIfSignUseCommitment
        // open PersonalInfoActivity, and a Passenger holding only the work number and name is
        // installed.
        if (!StringUtil.getTrimedText(login_name).equalsIgnoreCase(MyApplication.getInstance().getLoginParam().getUsername())) {
            MyApplication.getInstance().setSetting(false);
            Passenger passenger = new Passenger();

            passenger.setWorkNo(workNo);
            passenger.setName(name);
            MyApplication.getInstance().setLoginPassenger(passenger);
        }
        // The username is stored in lower case, while the password keeps its trimmed case.
        final LoginParam loginParam = new LoginParam(
                StringUtil.getTrimedText(login_name).toLowerCase(), StringUtil.getTrimedText(login_password));
        MyApplication.getInstance().login(loginParam);
        // The work number is also put in the static MyApplication.workNo before the detail request
        // that uses it.
        MyApplication.workNo = workNo;
        checkIfSignUseCommitment(workNo);
    }

    private void login() {
        // Both fields must be non-empty after trimming. If either is empty, only a toast is shown
        // and no request is sent.
        if (!Common.isNull(StringUtil.getTrimedText(login_name)) && !Common.isNull(StringUtil.getTrimedText(login_password))) {
            //调用统一登录接口，参数：uuId、用户名、密码、回调
            LoginBundleService.Proxy.asInterface().loginWithNamePwdAsync(
                    null,
                    StringUtil.getTrimedText(login_name),
                    StringUtil.getTrimedText(login_password),
                    loginCallbackBinder
            );
            // The dialog stays open until the binder callback closes it on the main thread.
            dialog = Common.showProgressDialog(LoginMjetActivity.this, "正在加载");

        } else {
            CustomToast.show(this, R.string.str_enter_correct_name);
        }
    }

    @Override
    public void onClick(View v) {
        // initLoginBtn brings the button state up to date, and login then checks the fields again
        // on its own.
        if (v == login_button) {
            initLoginBtn();
            login();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit to either field decides again whether the login button is enabled.
        initLoginBtn();
    }

    private void initLoginBtn() {
        // Whitespace-only input counts as empty, so the button is enabled only when both fields
        // have real text.
        boolean isInputUsername = StringUtil.getTrimedLength(login_name) > 0;
        boolean isInputPassword = StringUtil.getTrimedLength(login_password) > 0;
        if (isInputUsername && isInputPassword) {
            login_button.setEnabled(true);
        } else {
            login_button.setEnabled(false);
        }
    }

    /**
     * @description: 检查是否有签用乘用车承诺页面，若有则进入主界面，若无则进入个人资料界面
     */
    private void checkIfSignUseCommitment(String workNo) {

        // The passenger detail request is keyed only by the derived work number.
        HashMap<String, String> param = new HashMap<>();
        param.put("workNo", workNo);
        //查询个人详细信息
        HttpUtils.getContentAsync(this, MyApplication.getInstance().getUrl("app/passenger/passenger_detail.do"), param, new RequestListener(this, false) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JsonParser<Passenger> parser = new JsonParser<>();
                Passenger passenger = parser.parserEntity(content, Passenger.class);
                // If the content cannot be parsed into a Passenger, nothing is opened and this
                // activity stays open.
                if (passenger != null) {
                    //若无签用承诺书页面
                    if (!MyApplication.getInstance().isSetting()) {
                        Intent intent = new Intent(LoginMjetActivity.this, PersonalInfoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LoginMjetActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    // The fetched record replaces the login passenger when it has a phone.
                    if (!Common.isNull(passenger.getPhone())) {
                        MyApplication.getInstance().setLoginPassenger(passenger);
                    }
                    // finish runs only after a passenger was parsed and the next screen has been
                    // started.
                    finish();
                }
            }

        });
    }
}
