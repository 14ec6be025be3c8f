/*
 * A dialog inflates an upgrade layout and exposes its text view and two buttons for the caller to
 * fill and wire. It sizes itself to 80% of the screen width with a 49:39 height ratio and sits
 * near the top. The back key and outside touches don't dismiss it, so it closes only when code
 * dismisses it. TYPE_SYSTEM_ALERT lets the window show above other apps, which Android allows only
 * with the overlay permission.
 */
package com.huawei.it.iadmin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

public class UpdateGradeDialog extends Dialog {

	private TextView scroll_tv;
	private Button next_time_bt;
	private Button upgrade_bt;

	public UpdateGradeDialog(Context context) {
		super(context);
		initProperty(context);
	}

	public UpdateGradeDialog(Context context, int theme) {
		super(context, theme);
		initProperty(context);
	}

	public UpdateGradeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

		initProperty(context);
	}

	private void initProperty(Context context){
		
		// The content view is set here first, so the getters below find the inflated widgets.
		initView(context);
		// 设置窗口大小与位置
		Window dialogWindow = getWindow();
		WindowManager manager = dialogWindow.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();  
        Display d = manager.getDefaultDisplay(); 
        d.getMetrics(outMetrics);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// E.g. a 1080 px wide screen gives 864 px, and height 864*49/39 = 1085 after integer
		// division.
		lp.width = (int)(outMetrics.widthPixels*0.8);
		lp.height = lp.width*49/39; 
		dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);  
		// Offset in pixels down from the top, because gravity is TOP.
		lp.y = 200;

		dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialogWindow.setAttributes(lp);

		setCanceledOnTouchOutside(false);
		
	}
	
	private void initView(Context context){

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.upgrade_dailog_layout, null);
        
        setContentView(view);
        
        scroll_tv = (TextView)view.findViewById(R.id.update_dialog_scroll_tv);
        next_time_bt = (Button)view.findViewById(R.id.update_dialog_button_next_time);
        upgrade_bt = (Button)view.findViewById(R.id.update_dialog_button_upgrade);
	}

	public TextView getScroll_tv() {
		return scroll_tv;
	}

	/**
	 * The setters only replace the field; the inflated layout keeps its own views.
	 */
	public void setScroll_tv(TextView scroll_tv) {
		this.scroll_tv = scroll_tv;
	}

	public Button getNext_time_bt() {
		return next_time_bt;
	}

	public void setNext_time_bt(Button next_time_bt) {
		this.next_time_bt = next_time_bt;
	}

	public Button getUpgrade_bt() {
		return upgrade_bt;
	}

	public void setUpgrade_bt(Button upgrade_bt) {
		this.upgrade_bt = upgrade_bt;
	}
	
	@Override
	public void onBackPressed() {
		//do nothing
	}
}
