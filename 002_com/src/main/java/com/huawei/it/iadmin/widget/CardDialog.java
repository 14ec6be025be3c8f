/*
 * Shows a business-card dialog using the dialog_visiting_card layout, and the confirm button
 * closes it. The content view is sized to the card background drawable. The one-argument
 * constructor applies the OptionDialog style, and the two-argument one accepts any theme.
 */
package com.huawei.it.iadmin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.iadmin.R;

/*
  名片对话框
 */
public class CardDialog extends Dialog{

	public CardDialog(Context context, int theme) {
		super(context, theme);
	}

	public CardDialog(Context context) {
		super(context,R.style.OptionDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_visiting_card);
		// The content view takes the drawable's intrinsic width and height in pixels, so the card
		// matches the background image. A drawable with no intrinsic size reports -1, which equals
		// MATCH_PARENT.
		Drawable dialogBg = getContext().getResources().getDrawable(R.drawable.dialog_bg_visiting_card);
		View contentView = findViewById(R.id.layout_content);
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		params.width = dialogBg.getIntrinsicWidth();
		params.height = dialogBg.getIntrinsicHeight();
		contentView.setLayoutParams(params);
		
		findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CardDialog.this.dismiss();
			}
		});
	}

}
