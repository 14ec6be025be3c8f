package com.huawei.bocar.adapter;

import android.content.Context;

import com.huawei.bocar.R;

import java.util.List;

/** Rows of the handlers' call dialog (SysUser): tapping one dials the number. */
public class NewCallAdapter extends CallAdapter {

	public NewCallAdapter(Context context, List<?> list) {
		super(context, list, 1);
	}

	@Override
	int itemLayout() {
		return R.layout.bocar_new_call_item;
	}
}
