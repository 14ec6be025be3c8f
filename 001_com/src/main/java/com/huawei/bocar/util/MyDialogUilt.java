package com.huawei.bocar.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Purpose;
import com.huawei.bocar.param.OrderApplySearchParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Dialogs shared by the booking screens. */
public class MyDialogUilt {

	/** Status of a finished ride that still awaits the passenger's rating. */
	private static final String STATUS_TO_BE_EVALUATED = "F";

	/**
	 * Tells the user that an earlier ride (MyApplication.orderapply) still awaits a rating; OK
	 * opens the rating screen for it.
	 */
	public static MyAlertDialog FinishDialog(final Context context) {
		MyAlertDialog dialog = new MyAlertDialog(context, R.string.str_pingjia__hint_message,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OrderApply apply = MyApplication.orderapply;
						if (which == DialogInterface.BUTTON_POSITIVE && apply != null) {
							OrderUtil.getEval(apply, context);
						}
					}
				});
		dialog.show();
		return dialog;
	}

	/** Lists the trip purposes; a tap on one goes to the listener and closes the list. */
	public static MyAlertDialog selectRemarks(Context context, List<Purpose> purposes,
			final AdapterView.OnItemClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_remark, null);
		ListView listView = (ListView) view.findViewById(R.id.remark_lv);
		List<String> names = new ArrayList<String>();
		for (Purpose p : purposes) {
			names.add(Common.getLocaleString(p.getNameCn(), p.getNameEn()));
		}
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		final MyAlertDialog dialog = new MyAlertDialog(view, context, true, R.style.remark_dialog_theme);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				listener.onItemClick(parent, v, position, id);
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/** Asks the server for at most one of the user's rides in this city that awaits a rating. */
	public static void toBoEvaluated(Context context, String cityId, RequestListener listener) {
		OrderApplySearchParam search = new OrderApplySearchParam();
		search.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
		search.setStatus(STATUS_TO_BE_EVALUATED);
		search.setCityId(cityId);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Common.writeValueAsString(search));
		params.put("size", "1");
		HttpUtils.getContentAsync(context, MyApplication.getInstance().getUrl("app/passenger/apply_myList.do"),
				params, listener);
	}
}
