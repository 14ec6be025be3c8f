/*
 * Builds and shows a bottom-of-screen dialog whose content is an AddressSelector view, created
 * from the area list, the dialog itself and the caller's listener.
 */
package com.huawei.bocar.dialog.areaDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.AreaConfig;

import java.util.List;

/** A dialog at the bottom of the screen holding the area/zone selector. */
public class BottomDialog extends Dialog {

	public BottomDialog(Context context) {
		super(context, R.style.ActionSheetDialogStyle);
	}

	public static BottomDialog show(Context context, List<AreaConfig> areas, OnAddressSelectedListener listener) {
		BottomDialog dialog = new BottomDialog(context);
		// The selector gets the dialog so it can reach its own container.
		AddressSelector selector = new AddressSelector(context, areas, dialog);
		selector.setOnAddressSelectedListener(listener);
		dialog.setContentView(selector.getView());
		Window window = dialog.getWindow();
		// If getWindow returns null, the dialog opens with the style's default size and position.
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
		}
		dialog.show();
		return dialog;
	}
}
