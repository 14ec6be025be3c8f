package com.huawei.bocar.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A handler that holds its owner weakly and passes it to handleMessage while it is still alive. */
public abstract class SafeHandler<T> extends Handler {

	private final WeakReference<T> ref;

	public SafeHandler(T owner) {
		this.ref = new WeakReference<T>(owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		T owner = ref.get();
		if (owner != null) {
			handleMessage(owner, msg);
		}
	}

	protected abstract void handleMessage(T owner, Message msg);
}
