/*
 * Base class for the benefit search fragments. It owns a single lazily created progress dialog and
 * returns a chosen TravelBenefiting to the calling activity. Subclasses pair showPDialog before a
 * request with dismissPDialog in their response handlers.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefiting;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;

public class TravelBaseFragment extends Fragment{

	protected Activity activity;
	
	public TravelBaseFragment() {
		super();
	}
	
	private ProgressDialog pd;
	/**
	 * Safe to call when no dialog exists or when it is already hidden.
	 */
	public void dismissPDialog(){
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
	}
	
	@Override
	public void onDestroyView() {
		dismissPDialog();
		// The dialog is dropped with the view, so the next showPDialog builds a new one for the
		// current activity.
		pd = null;
		super.onDestroyView();
	}
	
	/**
	 * The dialog is built on the first call and re-shown afterwards. If building it fails, pd
	 * stays null and the next call tries again.
	 */
	public void showPDialog(){
		if(pd == null){
			pd =showProgress(getActivity(), "", "", true, true); 
		}else{
			pd.show();	
		}
	}
	
	/**
	 * Returns null instead of throwing when the dialog cannot be shown. The stock layout is
	 * replaced by travel_loading_dialog, so title and msg are not displayed.
	 */
	public static ProgressDialog showProgress(Context context,
			String title, String msg, boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = null;
		try {
			dialog = ProgressDialog.show(context, title, msg,indeterminate, cancelable);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.travel_loading_dialog);
		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}
		return dialog;
	}
	
	/**
	 * Places the record under "benefitInfo" and the current mode under "isBenefitDep", then sets
	 * RESULT_OK and finishes the activity. Cast or lifecycle exceptions are only printed.
	 */
	protected void itemClick(AdapterView<?> parent, int position){
		try {
			final TravelBenefiting bean = (TravelBenefiting) parent.getItemAtPosition(position);
			Intent it = new Intent();
			it.putExtra("benefitInfo", bean);
			it.putExtra("isBenefitDep", TRUtil.isBenefitDep());
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().setResult(Activity.RESULT_OK, it);
			getActivity().finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
