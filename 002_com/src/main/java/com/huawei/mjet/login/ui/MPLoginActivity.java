/*
 * Login screen that picks a login manager by app type, restores the saved user name and checkbox
 * states, and hands the entered credentials to that manager. onCreate runs initLoginManager before
 * initView because autoCompletePassword reads the saved name through loginManager, and then reads
 * the background-upgrade flag from the intent extras. A login click goes through agreeLogin, which
 * refuses logins for five minutes once the stored failure count reaches five, then builds an
 * MPLoginSetting from the checkboxes and calls loginOnUIThread. The anonymous IDealLogin
 * subclasses route success to onLoginSuccess, which resets the failure count and time and closes
 * the activity, and mark downloads as background when isBackgroundUpgrade is set. Checkbox choices
 * persist in the "mjet_preferences" SharedPreferences file.
 */
package com.huawei.mjet.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.mjet.activity.MPBaseActivity;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.multiform.multi.MPDealMultiRoleLogin;
import com.huawei.mjet.login.multiform.multi.MPMultiRoleLoginManager;
import com.huawei.mjet.login.widget.MPPwdEdit;
import com.huawei.mjet.login.widget.MPRelativeLayout;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.widget.dialog.IDialog;

import java.util.HashMap;

/**
 * 此类提供基本的登录接口类
 *
 * */
public class MPLoginActivity extends MPBaseActivity {

    // 用户名密码 views
    private EditText userNameEdt;
    private MPPwdEdit passwordEdt;
    private Button loginBtn;
    private CheckBox savePasswordBox;
    private CheckBox autoLoginCheckBox;
    protected boolean isForceCloseAfterLogin = true;
    private InputMethodManager inputManager;
    /**
     * Chosen in initLoginManager from the app type. It stays null when the type is not 1, 2 or 3.
     */
    private MPLoginManager loginManager;
    /**
     * Receives login outcomes. The same object is passed to loginManager, so its overridden
     * callbacks are the ones the manager invokes.
     */
    private IDealLogin loginInterface;
    /**
     * Its tag holds a Boolean for whether the password is currently shown; setListeners starts it
     * at false.
     */
    private ImageView pwdImageView;
    /**
     * 后台升级标记
     * */
    private boolean isBackgroundUpgrade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisiability(View.INVISIBLE);
        setContentView(CR.getLayoutId(MPLoginActivity.this, "mjet_login2"));
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must come before initView, because autoCompletePassword calls
        // loginManager.getSavedLoginName.
        initLoginManager();
        initView();
        // Runs last. Because downloadNewClient reads the flag lazily, the value still takes effect
        // for downloads triggered later.
        getExtrasData();
    }

    /**
     * get extras data
     * */
    private void getExtrasData(){
        Bundle b = this.getIntent().getExtras();
        // Leaves the flag unchanged when there are no extras or the key is absent, so a value set
        // through setBackgroundUpgrade is kept.
        if(b!=null && !b.isEmpty()) {
            if(b.containsKey("isBackgroundUpgrade")) {
                this.isBackgroundUpgrade = b.getBoolean("isBackgroundUpgrade");
            }
        }
    }

    /**
     *  this interface is used to init the view element .once the sub-class has different veiw element 
     *  it can override the method
     * */
    protected void initView(){
        // Views must be found before listeners and saved states are applied. The steps that touch
        // optional views check them for null, so layouts lacking some of them still load.
        findViewById();
        setListeners();
        autoCompletePassword();
        setupAutoLoginCheckBox();
    }

    /**
     * this interface is used to find the view elements
     * */
    private void findViewById() {
        MPRelativeLayout myRelativeLayout = (MPRelativeLayout) findViewById(CR.getIdId(MPLoginActivity.this, "mjet_relativeLayout"));
        LinearLayout linearLayout = (LinearLayout) findViewById(CR.getIdId(MPLoginActivity.this, "mjet_login_layout"));
        LinearLayout inputArea = (LinearLayout) findViewById(CR.getIdId(MPLoginActivity.this, "mjet_login_input_area"));
        // The custom layout receives both inner layouts and the full display size in pixels.
        // Layouts without it skip this step.
        if (myRelativeLayout != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            myRelativeLayout.setData(linearLayout, inputArea, screenWidth, screenHeight);
        }
        userNameEdt = (EditText) findViewById(CR.getIdId(MPLoginActivity.this, "mjet_user_name"));
        passwordEdt = (MPPwdEdit) findViewById(CR.getIdId(MPLoginActivity.this, "mjet_user_password"));
        if (passwordEdt != null) {
            passwordEdt.setTypeface(Typeface.DEFAULT);
        }
        savePasswordBox = (CheckBox) findViewById(CR.getIdId(MPLoginActivity.this, "mjet_save_name_password"));
        autoLoginCheckBox = (CheckBox) findViewById(CR.getIdId(MPLoginActivity.this, "mjet_auto_login"));
        loginBtn = (Button) findViewById(CR.getIdId(MPLoginActivity.this, "mjet_login_btn"));
        pwdImageView = (ImageView) findViewById(CR.getIdId(MPLoginActivity.this, "mjet_pwd_display_imgbtn"));
        if (pwdImageView != null) {
            // Starts with the hidden-password icon, matching the false tag that setListeners sets.
            pwdImageView.setImageDrawable(getResources().getDrawable(CR.getDrawableId(MPLoginActivity.this, "mjet_pwd_invisible")));
        }
    }

    /**
     * 根据具体的登陆方式，指定具体的登陆管理类，同时实现所有的处理接口
     * 客户端可根据实际情况，根据以下进入方式，返回不同的权限处理服务。
     * 
     */
    private void initLoginManager() {
        // Type 1 (outside network, per the case comment) uses the internet manager, 2 the
        // multi-role manager and 3 the intranet manager. Any other value leaves loginInterface and
        // loginManager null.
        switch (AppConfiguration.getInstance().getAppType()) {
        case 1:// 外网
        {
            loginInterface = new MPDealInternetLogin(MPLoginActivity.this) {

                @Override
                public void loginSuccess(MPLoginResult loginResult) {
                    // Super runs first, so the base handling of the result completes before
                    // onLoginSuccess finishes the activity.
                    super.loginSuccess(loginResult);
                    onLoginSuccess();
                }

                /* (non-Javadoc)
                 * @see com.huawei.mjet.login.multiform.internet.MPDealInternetLogin#downloadNewClient(java.util.HashMap, android.os.Handler)
                 */
                @Override
                protected void downloadNewClient(HashMap<String, String> intentExtras,
                        Handler downloadBackHandler) {
                    // Adds the extra, with its key spelled as it stands, before super starts the
                    // download, so the downloader receives it. Otherwise the extras pass through
                    // unchanged.
                    if(isBackgroundUpgrade) {
                        intentExtras.put("isBackgroudDownload", "true");
                    }
                    super.downloadNewClient(intentExtras, downloadBackHandler);
                }
                
                @Override
                public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo) {
                    super.dealNameOrPasswordError(errorInfo);
                    Log.e(LOG_TAG, "name or password error");
                }

            };
            loginManager = new MPInternetLoginManager(MPLoginActivity.this, loginInterface);
        }
            break;
        case 2: {
            // Multi-role handling overrides only success and download; name or password errors
            // keep the base behaviour without the extra log line.
            loginInterface = new MPDealMultiRoleLogin(MPLoginActivity.this) {

                @Override
                public void loginSuccess(MPLoginResult loginResult) {
                    super.loginSuccess(loginResult);
                    onLoginSuccess();
                }

                /* (non-Javadoc)
                 * @see com.huawei.mjet.login.multiform.multi.MPDealMultiRoleLogin#downloadNewClient(java.util.HashMap, android.os.Handler)
                 */
                @Override
                protected void downloadNewClient(HashMap<String, String> intentExtras,
                        Handler downloadBackHandler) {
                    if(isBackgroundUpgrade) {
                        intentExtras.put("isBackgroudDownload", "true");
                    }
                    super.downloadNewClient(intentExtras, downloadBackHandler);
                }
                
            };
            loginManager = new MPMultiRoleLoginManager(MPLoginActivity.this, loginInterface);
        }
            break;
        case 3: {
            // Besides the overrides shared with the other cases, intranet handling also logs other
            // errors after the base handling.
            loginInterface = new MPDealIntranetLogin(MPLoginActivity.this) {

                @Override
                public void loginSuccess(MPLoginResult loginResult) {
                    super.loginSuccess(loginResult);
                    onLoginSuccess();
                }

                @Override
                protected void downloadNewClient(HashMap<String, String> intentExtras,
                        Handler downloadBackHandler) {
                    if(isBackgroundUpgrade) {
                        intentExtras.put("isBackgroudDownload", "true");
                    }
                    super.downloadNewClient(intentExtras, downloadBackHandler);
                }
                
                @Override
                public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo) {
                    super.dealNameOrPasswordError(errorInfo);
                    Log.e(LOG_TAG, "name or password error");
                }
                
                @Override
                public void dealOtherError(MPLoginResult loginResult) {
                    super.dealOtherError(loginResult);
                    Log.e(LOG_TAG, "dealOtherError error");
                }
            };
            loginManager = new MPIntranetLoginManager(MPLoginActivity.this, loginInterface);
        }
            break;
        }
    }
    
    /**
     * Resets the two counters that agreeLogin checks, so a later lockout needs new failures, then
     * closes the login screen. Subclasses may override it and should call super to keep both
     * steps.
     */
    protected void onLoginSuccess(){
        Commons.set1090Num(this, 0);//密码核对错误计数为0
        Commons.set1090Time(this, 0L);//密码核对错误时间为0
        // 关闭登录页面
        finish();
    }
    /**
     * set background upgrade , default is false
     * @param isBackgroundUpgrade true need download in background , else , false
     * */
    protected void setBackgroundUpgrade(boolean isBackgroundUpgrade){
        // Overrides any value taken from the intent when called after onCreate, since
        // getExtrasData sets the flag only once and only if the key is present.
        this.isBackgroundUpgrade = isBackgroundUpgrade;
    }

    /**
     * auto complete the password
     * */
    private void autoCompletePassword() {
        if (userNameEdt != null && passwordEdt != null) {
            // Only the name is restored; the password field is left empty.
            String userName = loginManager.getSavedLoginName();
            if (!TextUtils.isEmpty(userName)) {
                //auto complete the user name edittext .the password edit is not support this feature.
                userNameEdt.setText(userName);
            }
        }

        // get the first login request, if the request is true, auto complete
        // userName
        if (savePasswordBox != null) {
            // A missing key reads as false, so the box stays unchecked until the user checks it
            // once.
            boolean isSaveFrag = getSettingFromPrefrence("first_login_flag");
            savePasswordBox.setChecked(isSaveFrag);
        }

    }
    
    /**
     * Is or not auto Login
     */
    private void setupAutoLoginCheckBox() {
        if (autoLoginCheckBox != null) {
            // Same rule as the save box: auto login is off until the user has turned it on once.
            boolean autoLogin = getSettingFromPrefrence("auto_login");
            autoLoginCheckBox.setChecked(autoLogin);
        }
    }

    /**
     * set the listener of the user 
     * */
    private void setListeners() {

        if (loginBtn != null) {
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputManager.hideSoftInputFromWindow(loginBtn.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String password = passwordEdt.getString();
                    // Only the name is trimmed. The password is read through MPPwdEdit.getString
                    // and keeps any leading or trailing spaces as typed.
                    String name = userNameEdt.getText().toString().trim();
                    login(name, password);
                }
            });
        }
        // 第一次登陆时记录保存用户名和密码，自动填充。
        if (savePasswordBox != null) {
            savePasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle is written immediately, so the choice survives even if no login
                    // follows.
                    saveSettingToPrefrence("first_login_flag", isChecked);
                }
            });
        }
        
        if (autoLoginCheckBox != null) {
            autoLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    saveSettingToPrefrence("auto_login", isChecked);
                }
            });
        }
        
        if (pwdImageView != null) {
        	// The initial tag false means hidden, matching the icon set in findViewById;
        	// visiblePwd flips it on each click.
        	pwdImageView.setTag(false);
        	pwdImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Boolean isVisible = (Boolean) pwdImageView.getTag();
					visiblePwd(isVisible);
				}
			});
        }
    }

    /**
     * save the setting to the preference
     * */
    private void saveSettingToPrefrence(String key, boolean flag) {
        SharedPreferences setting = MPLoginActivity.this.getSharedPreferences("mjet_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingEditor = setting.edit();
        settingEditor.putBoolean(key, flag);
        // commit writes synchronously on the calling thread and returns only once the write is
        // done.
        settingEditor.commit();
    }

    /**
     * get the value by flag, default value is false
     * */
    private boolean getSettingFromPrefrence(String flag) {
        boolean isSaveLoginFlag = false;
        SharedPreferences setting = MPLoginActivity.this.getSharedPreferences("mjet_preferences",
                Context.MODE_PRIVATE);
        // An absent key yields false, the same as the default passed to getBoolean.
        if (setting.contains(flag)) {
            isSaveLoginFlag = setting.getBoolean(flag, false);
        }
        return isSaveLoginFlag;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void binderExchange() {

    }

    public void bindDevice() {

    }

    @Override
    public void loginSucceed() {
        super.loginSucceed();
    }
    /**
     * 用户登陆
     * 
     * @param name
     *            the user name.
     * @param password
     *            the password.
     * 
     */
    protected void login(String name, String password) {
    	// When agreeLogin refuses, the method returns without contacting loginManager, and the
    	// dialog is the only feedback.
    	if (agreeLogin()) {
    		 MPLoginSetting loginSetting = new MPLoginSetting();
    	        // When a view is missing, its setting keeps whatever value MPLoginSetting starts
    	        // with.
    	        if (autoLoginCheckBox != null) {
    	            loginSetting.setAutoLogin(autoLoginCheckBox.isChecked());
    	        }
    	        if (savePasswordBox != null) {
    	            loginSetting.setSaveUserAndPassword(savePasswordBox.isChecked());
    	        }
    	        if (passwordEdt != null) {
    	            loginSetting.setRSAPassword(passwordEdt.isRSAPassword());
    	        }
    	        
    	        // Outcomes return through the loginInterface callbacks, with success ending in
    	        // onLoginSuccess.
    	        loginManager.loginOnUIThread(name, password, loginSetting);
		}
       
    }

    /**
     * With fewer than 5 stored failures, login is allowed. At 5 or more, it is refused while no
     * more than 5 * 60 * 1000 = 300000 ms have passed since the stored time. Example: count 5 with
     * a time 3 minutes ago gives 180000 <= 300000, so the dialog shows and the method returns
     * false. A time 6 minutes ago gives 360000, so both counters reset and it returns true.
     */
    private Boolean agreeLogin() {
		int count = Commons.get1090Num(MPLoginActivity.this);
		if (count >= 5) {
			long time = Commons.get1090Time(MPLoginActivity.this);
			long time1 = System.currentTimeMillis() - time;
			if (time1 <= 5 * 60 * 1000) {
				// 还在禁止时间内,仅支持再次登录时间5分钟之后登录。
				showDialog();
				return false;
			} else {
				// Resetting here keeps the count, which is still 5 or more, from re-locking the
				// next attempt at once.
				Commons.set1090Num(MPLoginActivity.this, 0);// 密码核对错误计数为0
				Commons.set1090Time(MPLoginActivity.this, 0L);// 密码核对错误时间为0
				return true;
			}
		} else {
			// 允许登录
			return true;
		}

	}

	private void showDialog() {
		// Single-button warning telling the user to log in later; its OK button only dismisses it.
		IDialog alertDialog = getDialogFactory().createMJetDialog(MPLoginActivity.this);
		alertDialog.setTitleText(getString(CR.getStringsId(this, "mjet_alert_dialog_title_warn_error")));
		alertDialog.setBodyText(getString(CR.getStringsId(MPLoginActivity.this, "mjet_dialog_login_later")));
		alertDialog.setMiddleButton(getString(CR.getStringsId(this, "mjet_alert_dialog_ok")),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}


    /**
     * 密码可见与不可见
     * */
    public void visiblePwd(Boolean isVisible){
        if (passwordEdt != null && pwdImageView != null) {
            if (passwordEdt.isPasswordVisible()) {
                if (isVisible) {
                    pwdImageView.setTag(false);
                    pwdImageView.setImageDrawable(getResources().getDrawable(CR.getDrawableId(MPLoginActivity.this, "mjet_pwd_invisible")));
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pwdImageView.setTag(true);
                    pwdImageView.setImageDrawable(getResources().getDrawable(CR.getDrawableId(MPLoginActivity.this, "mjet_pwd_visible")));
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the transformation change.
                passwordEdt.setSelection(passwordEdt.getText().toString().length());
            }
        }
    }
    
    
    /**
     * get the MPLoginManager instance
     * */
    public MPLoginManager getLoginManager(){
        // Exposes the manager chosen in initLoginManager. It is null before onCreate, or when the
        // app type is not 1, 2 or 3.
        return this.loginManager;
    }
    
}
