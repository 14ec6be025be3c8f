/*
 * Shows the installed app version and lets the user check for and start a client upgrade. In
 * onCreate the views are bound, the version text is filled from the package manager, and the
 * upgrade manager is asked to check for an upgrade, reporting back through a MyHandler. That
 * handler rewrites the status label to either an upgrade alert in red or a "latest version"
 * message. Clicks on the version row start an upgrade, clicks on the code row open CodeActivity,
 * and other clicks go to the base activity.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.core.SafeHandler;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

import org.json.JSONObject;

public class AboutActivity extends MyActivity implements IDialogContext
{
    /**
     * Created with the activity and passed to the upgrade check in onCreate, so the upgrade
     * manager's messages reach MyHandler.handleMessage.
     */
    private final Handler handler = new MyHandler(this);

    private TextView versionText;
    
    private MPDialogFactory dialogFactory;
    
    /**
     * Receives upgrade-check messages and updates setting_name_item on the activity instance that
     * SafeHandler passes in.
     */
    private static final class MyHandler extends SafeHandler<AboutActivity>
    {
    	public MyHandler(AboutActivity aboutActivity) {
			super(aboutActivity);
		}

		@Override
		protected void handleMessage(AboutActivity aboutActivity, Message msg) {
			// Decides by the message's string form: an upgrade is treated as available only when
			// that text contains both "obj" and "isBackgroudDownload"; any other message shows the
			// latest-version text.
			String updateMsg = msg.toString();
	    	if(updateMsg.contains("obj") && updateMsg.contains("isBackgroudDownload")){
	    		aboutActivity.setting_name_item.setText(aboutActivity.getString(R.string.version_alert_title));
	    		aboutActivity.setting_name_item.setTextColor(aboutActivity.getResources().getColor(R.color.red));
	    	}else{
	    		aboutActivity.setting_name_item.setText(aboutActivity.getString(R.string.latest_version));
	    	}	
		}
    }

    private TextView setting_name_item;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bocar_about);
        // initViews must run before the upgrade check, because the handler writes to
        // setting_name_item, which is only looked up in initViews.
        initViews();
        setData();
        // 升级管理对象，获取升级对话框。
        MPUpgradeManager.getInstance().checkUpgrade(this, null, handler, false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The resume and pause calls use the same page label so StatService can pair them for this
        // screen.
        StatService.onResume(this, "关于页面", true);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPause(this, "关于页面", true);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        versionText = (TextView)this.findViewById(R.id.version_text);
        ImageButton back_button = (ImageButton)this.findViewById(R.id.btn_back);
        RelativeLayout version_row = (RelativeLayout)this.findViewById(R.id.version_row);
        RelativeLayout version_info_row = (RelativeLayout)this.findViewById(R.id.version_info_row);
        RelativeLayout version_cord_row = (RelativeLayout)this.findViewById(R.id.version_cord_row);
        setting_name_item = (TextView)findViewById(R.id.setting_name_item);

        // All three rows and the back button route their clicks to this activity's onClick.
        version_row.setOnClickListener(this);
        version_info_row.setOnClickListener(this);
        version_cord_row.setOnClickListener(this);
        back_button.setOnClickListener(this);
    }

    private void setData()
    {
        versionText.setText(getVersionName());
    }

    private String getVersionName()
    {
        // Returned unchanged when the package lookup throws NameNotFoundException.
        String version = "V1.0.1";

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try
        {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // Prefixes the manifest versionName; for example, versionName "2.3" gives "V2.3".
            version = "V" + packInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            if (!TextUtils.isEmpty(e.getMessage()))
            {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return version;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.version_row:
            	// Starts the client upgrade with no handler, so failures only reach ErrorHandler,
            	// whose methods take no action.
            	MPUpgradeManager.getInstance().upgradeClient(this, new ErrorHandler(), (android.os.Handler) null, true);
                break;
            case R.id.version_info_row:
                break;
            case R.id.version_cord_row:
                Intent it = new Intent(this, CodeActivity.class);
                startActivity(it);
                break;
            default:
                // Any other view, including the back button, is handled by MyActivity.
                super.onClick(v);
        }
    }

    private static final class ErrorHandler implements IHttpErrorHandler
    {
        @Override
        public void handleErrorCode(int arg0, String arg1)
        {

        }

        @Override
        public boolean handleErrorInfo(MPHttpResult arg0)
        {

            return false;
        }

        @Override
        public boolean handleErrorInfo(JSONObject arg0)
        {

            return false;
        }

    }

    @Override
    public MPDialogFactory getDialogFactory()
    {
        // Created on first request and then reused for every later call.
        if (dialogFactory == null)
        {
            dialogFactory = new MPDialogFactory();
        }
        return dialogFactory;
    }
}
