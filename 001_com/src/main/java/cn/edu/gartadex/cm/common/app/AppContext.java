/*
 * Holds an Android Context for subclasses; its package-private constructor restricts subclassing
 * to this package.
 */
package cn.edu.gartadex.cm.common.app;

import android.content.Context;

public abstract class AppContext {

	public final Context context;

	AppContext(Context context) {
		this.context = context;
	}

	public abstract AppStatus getAppStatus();
}
