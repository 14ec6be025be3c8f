/*
 * Replaces the base class's dialog with an animated loading image. Showing restarts its frame
 * animation and closing hides it and stops it. Both do nothing while vLoading is null, and the
 * message-id overload discards its message.
 */
package com.huawei.bocar.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

public class MyTitleLoadingFragment extends MyFragment {

	private ImageView vLoading;
	private AnimationDrawable aniDraw;

	@Override
	protected void initViews() {
		super.initViews();
		if (vLoading != null) {
			aniDraw = (AnimationDrawable) vLoading.getDrawable();
		}
	}

	@Override
	protected void showProgressDialog(int msgId) {
		showProgressDialog("");
	}

	@Override
	protected void showProgressDialog(String msg) {
		if (vLoading != null) {
			vLoading.setVisibility(View.VISIBLE);
			if (aniDraw.isRunning()) {
				aniDraw.stop();
			}
			aniDraw.start();
		}
	}

	@Override
	protected void closeProgressDialog() {
		if (vLoading != null) {
			vLoading.setVisibility(View.GONE);
			if (aniDraw.isRunning()) {
				aniDraw.stop();
			}
		}
	}

}
