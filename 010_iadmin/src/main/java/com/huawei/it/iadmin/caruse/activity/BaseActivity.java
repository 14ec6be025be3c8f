/*
 * Base screen that the car-use activities extend. onCreate installs a widget inflater factory,
 * applies the channel language and removes the title bar. Subclasses then reuse a title setter, a
 * loading dialog that is created once and reused, and a confirm dialog that opens the appraisal
 * screen for the first pending order with request code CAR_USE_APPRAISE.
 */
package com.huawei.it.iadmin.caruse.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.activity.order.OrderCarUserAppraiseActivity;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.DialogUtil;
import com.huawei.it.iadmin.caruse.utils.IHandlerDialogClick;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseActivity extends FragmentActivity {
    /**
     * Set to this in onCreate and used as the context when the loading dialog is first built.
     */
    protected BaseActivity instance;
    protected static final int CAR_USE_APPRAISE = 13;// 点评页面的请求码
    /**
     * Built on the first showLoadDialog call and reused after that; it stays null if building
     * failed.
     */
    private ProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the factory cannot be installed, the error is only printed and the activity still
        // starts with the default inflater.
        try {
            getLayoutInflater().setFactory2(new WidgetLayoutInflaterFactory());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        IChanneLanguageUtils.setLanguage(this);
        // Android requires window features to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
    }
    
	public void back(View view) {
		finish();
	}
	
    /**
     * 对titlebar部分的中间标题进行赋值
     *
     * @param title 要显示的标题
     */
    public void setTitle(String title) {
        View titleView = findViewById(R.id.centerTitle);
        // The instanceof check also rejects null, so a layout without a centerTitle view is
        // skipped silently.
        if (titleView != null && title != null && titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    // 下面两个方法是进度logo
    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
    public void showLoadDialog() {
        // When showProgress failed, the field is still null, so the next call tries to build the
        // dialog again.
        if (loadDialog == null) {
            loadDialog = showProgress(instance, "", "", true, true);
        } else {
            loadDialog.show();
        }
    }
    
	public static ProgressDialog showProgress(Context context, String title, String message, boolean indeterminate,
			boolean cancelable) {
		ProgressDialog dialog = null;
		try {
			// show() displays the dialog at once, and the custom layout then replaces its default
			// content.
			dialog = ProgressDialog.show(context, title, null, indeterminate, cancelable);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.common_loading_dialog);
			dialog.getWindow().setBackgroundDrawableResource(R.color.translucent2);
		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}
		return dialog;
	}
    
    /**
     * 显示点评页面对话框
     * 
     * @param data
     */
	public void showAppraiseDialog(final ArrayList<VehicleApplyVO> data) {
		DialogUtil.getInstance().showConfirmDialog(this, Gravity.NO_GRAVITY, getString(R.string.cuo_main_appraise_title),
				getString(R.string.cuo_main_appraise_no), getString(R.string.cuo_main_appraise_ok),
				new IHandlerDialogClick() {

					@Override
					public void leftBtnClick(int actionType) {
						DialogUtil.getInstance().dismissDialog();
					}

					@Override
					public void rightBtnClick(int actionType) {
						try {
							DialogUtil.getInstance().dismissDialog();
							Intent mintent = new Intent(BaseActivity.this, OrderCarUserAppraiseActivity.class);
							// Only the first order is passed on; an empty list throws here, and
							// the exception is only printed after the dialog has been dismissed.
							mintent.putExtra("VehicleApplyVO", (Serializable) data.get(0));
							BaseActivity.this.startActivityForResult(mintent, CAR_USE_APPRAISE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

}
