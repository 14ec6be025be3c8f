/*
 * Adds nothing to EditText: both constructors pass straight to the parent, for use from code and
 * from layouts.
 */
package com.huawei.bocar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The city filter field. */
public class ClearEditText extends EditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
