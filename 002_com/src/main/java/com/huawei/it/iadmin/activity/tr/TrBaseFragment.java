/*
 * Base fragment that shows a screen-wide dialog listing destination city names and reports the
 * picked destination to a listener set through setDateClick. On a pick, the name is matched back
 * to its TrDestInfo, the listener is called, and the dialog is closed. If no listener is set,
 * picks do nothing and the dialog stays open. It also keeps a single progress spinner that is
 * created once and then re-shown or dismissed.
 */
package com.huawei.it.iadmin.activity.tr;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.tr.bean.TrDestInfo;
import com.huawei.it.iadmin.utils.IDialogUtilNew;

import java.util.ArrayList;
import java.util.List;

public class TrBaseFragment extends Fragment {
	protected static final String NEWLY_TR_SUCCESS_BROAD_CAST = "newly_tr_success_broad_cast";
	/**
	 * Holds the most recent dialog; each showDialog call replaces it, and the click handler
	 * dismisses whichever dialog d refers to at that moment.
	 */
	protected Dialog d;
	private SelectCityClick selectCityClick;

	public void showDialog(Context context, final List<TrDestInfo> desList,
			String cityName) {
		// 自定义 dialog 样式
		d = new Dialog(context, R.style.CustomDialog);
		d.setContentView(R.layout.tr_more_dest_dialog);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		// Sets the dialog width to the display width.
		lp.width = display.getWidth();
		ListView listView = (ListView) d.findViewById(R.id.trMoreDestListView);
		ArrayList<String> destCityNameData = new ArrayList<String>();
		for (int i = 0; i < desList.size(); i++) {
			destCityNameData.add(desList.get(i).destCityName);
		}

		TrSelectDepartureAdapter adapter = new TrSelectDepartureAdapter(context, destCityNameData,cityName);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				try {
					// The cast expects the adapter's items to be city-name strings.
					String destCityName = (String) adapterView.getItemAtPosition(pos);
					if (destCityName != null && selectCityClick != null) {
						TrDestInfo trDestInfo = new TrDestInfo();
						// The loop keeps the last case-insensitive match, e.g. entries "Paris" and
						// "paris" yield the second; with no match, the new empty TrDestInfo is
						// passed on.
						for (int i = 0; i < desList.size(); i++) {
							if (desList.get(i).destCityName.equalsIgnoreCase(destCityName)) {
								trDestInfo = desList.get(i);
							}
						}
						selectCityClick.onClickCityName(trDestInfo);
						d.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

	public interface SelectCityClick {
		void onClickCityName(TrDestInfo destInfo);
	}

	public void setDateClick(SelectCityClick selectCityClick) {
		this.selectCityClick = selectCityClick;
	}

	// 风火轮显示和取消(无背景)
	private ProgressDialog pd;

	protected void showNoBgPDialog() {
		// The first call creates the spinner through the helper, and later calls re-show the same
		// instance.
		if (pd == null) {
			pd = IDialogUtilNew.showProgress(getActivity(), false, false);
		} else {
			pd.show();
		}
	}

	// 风火轮取消
	protected void dismissPDialog() {
		// Does nothing when the spinner was never created or is not showing.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

}
