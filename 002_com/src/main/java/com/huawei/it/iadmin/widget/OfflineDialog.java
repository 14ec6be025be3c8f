/*
 * Builds an offline-state dialog from dialog_offline with four actions: offline guide, hotline,
 * exit and network setup. The Builder collects an optional DialogInterface.OnClickListener for
 * each action. create inflates the layout and gives each view a click handler that calls the
 * matching listener with the dialog and its BUTTON_ code. When no listener was set, the handler
 * falls back to dismissing the dialog. The layout is added at full width and wrapped height, and
 * the caller must show the returned dialog.
 */
package com.huawei.it.iadmin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.huawei.it.iadmin.R;

public class OfflineDialog extends Dialog{
	public OfflineDialog(Context context) {
		super(context);
	}

	public OfflineDialog(Context context, int theme) {
		super(context, theme);
	}

	protected OfflineDialog(Context context, boolean cancelable,
							OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The which codes passed to the listeners, one per action. The values -1 to -3 coincide with
	 * DialogInterface's positive, negative and neutral button codes.
	 */
	public static final int BUTTON_OFFLINE_GUIDE = -1;
	public static final int BUTTON_HOT_LINE = -2;
	public static final int BUTTON_EXIT = -3;
	public static final int BUTTON_SETUP_NETWORK = -4;

	public static class Builder {

		private Context context;
		private DialogInterface.OnClickListener offlineGuideClickListener;
		private DialogInterface.OnClickListener hotLineClickListener;
		private DialogInterface.OnClickListener exitClickListener;
		private DialogInterface.OnClickListener setupNetworkListener;

		public Builder(Context context){
			this.context = context;
		}

		public Builder setOfflineGuideClickListener(DialogInterface.OnClickListener offlineGuideClickListener){
			this.offlineGuideClickListener = offlineGuideClickListener;
			return this;
		}

		public Builder setHotLineClickListener(DialogInterface.OnClickListener hotLineClickListener){
			this.hotLineClickListener = hotLineClickListener;
			return this;
		}

		public Builder setExitClickListener(DialogInterface.OnClickListener exitClickListener){
			this.exitClickListener = exitClickListener;
			return this;
		}

		public Builder setSetupNetworkListener(DialogInterface.OnClickListener setupNetworkListener){
			this.setupNetworkListener = setupNetworkListener;
			return this;
		}

		/**
		 * Fallback for any action without its own listener: it only closes the dialog.
		 */
		private DialogInterface.OnClickListener defaultListener= new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		/**
		 * Each call makes a new dialog. Listener fields are read at click time, so setting one
		 * after create still changes dialogs this builder already made.
		 */
		public OfflineDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final OfflineDialog dialog = new OfflineDialog(context, R.style.IAlertDialog);
			// Inflated with a null parent, so the XML root's layout params are dropped and the
			// params given to addContentView apply instead.
			View layout = inflater.inflate(R.layout.dialog_offline, null);

			RelativeLayout offlineGuideLayout = (RelativeLayout) layout.findViewById(R.id.offline_guide_layout);
			offlineGuideLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(offlineGuideClickListener != null){
						offlineGuideClickListener.onClick(dialog, BUTTON_OFFLINE_GUIDE);
					} else {
						defaultListener.onClick(dialog, BUTTON_OFFLINE_GUIDE);
					}
				}
			});

			RelativeLayout hotLineLayout = (RelativeLayout) layout.findViewById(R.id.hot_line_layout);
			hotLineLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(hotLineClickListener != null){
						hotLineClickListener.onClick(dialog, BUTTON_HOT_LINE);
					} else {
						defaultListener.onClick(dialog, BUTTON_HOT_LINE);
					}
				}
			});

			Button exitBtn = (Button) layout.findViewById(R.id.exit_btn);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(exitClickListener != null){
						exitClickListener.onClick(dialog, BUTTON_EXIT);
					} else {
						defaultListener.onClick(dialog, BUTTON_EXIT);
					}
				}
			});
			Button setupNetwork = (Button) layout.findViewById(R.id.setup_network_btn);
			setupNetwork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(setupNetworkListener != null){
						setupNetworkListener.onClick(dialog, BUTTON_SETUP_NETWORK);
					} else {
						defaultListener.onClick(dialog, BUTTON_SETUP_NETWORK);

					}
				}
			});
			// The view is added with explicit params, and the dialog is returned without being
			// shown.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}
}
