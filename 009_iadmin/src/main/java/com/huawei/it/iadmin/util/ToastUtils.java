/*
 * Thin wrappers that forward to ToastUtil.showMessage, mapping the long flag to Toast.LENGTH_LONG
 * or LENGTH_SHORT. Resource-id overloads first resolve the text with getString, and overloads
 * without the flag show a short toast.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @deprecated please move to use {@link ToastUtil}
 * 
 */
@Deprecated
public class ToastUtils {
	private ToastUtils() {
	}

	public static void show(Context ctx, String content, boolean isLong) {
		ToastUtil.showMessage(ctx, content,
				isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static void show(Context ctx, int content, boolean isLong) {
		show(ctx, ctx.getString(content), isLong);
	}

	public static void show(Context ctx, int res) {
		show(ctx, res, false);
	}

	public static void show(Context ctx, String res) {
		show(ctx, res, false);
	}

	public static void showLong(Context ctx, int res) {
		show(ctx, res, true);
	}

	public static void showLong(Context ctx, String res) {
		show(ctx, res, true);
	}
}
