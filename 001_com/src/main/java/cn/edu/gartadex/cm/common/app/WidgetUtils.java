/*
 * Shows a short-duration Android Toast with the given text on the given Context.
 */
package cn.edu.gartadex.cm.common.app;

import android.content.Context;
import android.widget.Toast;

public class WidgetUtils {

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
