/*
 * Shows the local-language ask-the-way card, working like the English card but reading the
 * "contactAdressLocal" and "localEdmId" arguments. onCreateView finds the views, falls back to the
 * host activity if none was passed, wires the taps, then calls bindData. bindData fills in the
 * address and, when an audio id is present, shows a spinner while the activity downloads the audio
 * and sets the icon by the result. Taps ask the activity to play the "local" audio for that id.
 */
package com.huawei.it.iadmin.traveldiscovery.activity.askcard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.util.IUpdateFragmet;

public class AskTheWayCardFragment extends Fragment implements IUpdateFragmet {
	private AskTheWayCardActivity mActivity;
	
	private String contactAdressLocal;
	
	private String cnEdmId;
	
	private TextView askTheCardContentLocalTextView;
	
	private ImageView localVoiceImageView;
	
	private ProgressBar localVoiceProgress;
	
	private View containerView;
	
	public AskTheWayCardFragment() {
		
	}
	
	/**
	 * Sets mActivity; with the no-argument constructor onCreateView takes the host activity.
	 */
	@SuppressLint("ValidFragment")
	public AskTheWayCardFragment(AskTheWayCardActivity activity) {
		super();
		mActivity = activity;
	}

	@Override
	public void setArguments(Bundle args) {
		// args must not be null; the audio id is read from the "localEdmId" key, and a missing key
		// leaves the field null.
		super.setArguments(args);
		
		contactAdressLocal = args.getString("contactAdressLocal");
		
		cnEdmId = args.getString("localEdmId");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ask_the_way_card_layout, container, false);
		
		askTheCardContentLocalTextView = (TextView) rootView.findViewById(R.id.textView_ask_the_card_content);
		
		localVoiceImageView = (ImageView) rootView.findViewById(R.id.imageView_voice);
		localVoiceProgress = (ProgressBar) rootView.findViewById(R.id.voice_progress);
		
		containerView = rootView.findViewById(R.id.office_address_container);
		
		// Done after the view lookups but before bindData, which calls mActivity.startEdmDownload
		// without a null check whenever cnEdmId is non-empty.
		if (mActivity == null && getActivity() instanceof AskTheWayCardActivity) {
			mActivity = (AskTheWayCardActivity) getActivity();
		}
		
		initListener();
		bindData();
		
		return rootView;
	}
	
	private void bindData() {
		//没有走 edm 时，隐藏图标
		if(TextUtils.isEmpty(cnEdmId)){
			localVoiceImageView.setImageResource(R.drawable.no_sound);
			localVoiceImageView.setVisibility(View.GONE);
			localVoiceProgress.setVisibility(View.GONE);
		}
		else{
			localVoiceImageView.setImageResource(R.drawable.sound);
			localVoiceImageView.setVisibility(View.VISIBLE);
			localVoiceProgress.setVisibility(ProgressBar.VISIBLE);
			// Both outcomes hide the spinner; only the icon image tells success from failure.
			mActivity.startEdmDownload(cnEdmId, new AskTheWayCardActivity.AudioDownloadListener() {
				
				@Override
				public void onComplete(boolean isSuccess) {
					localVoiceProgress.setVisibility(View.GONE);
					if(isSuccess){
						localVoiceImageView.setImageResource(R.drawable.sound);
					}else {
						localVoiceImageView.setImageResource(R.drawable.no_sound);
					}
				}
			});
		}
		
		// null, "" and "NULL" in any letter case all fall back to the no_content string.
		if(TextUtils.isEmpty(contactAdressLocal) || "NULL".equalsIgnoreCase(contactAdressLocal)){
			
			askTheCardContentLocalTextView.setText(getResources().getString(R.string.no_content));
			
		}else{
			askTheCardContentLocalTextView.setText(contactAdressLocal);
		}
		
	}
	
	
	/**
	 * Both the icon and the whole address container trigger playback, so a tap on the container
	 * still reaches the listener even when the icon is hidden for an empty id.
	 */
	private void initListener(){
		containerView.setOnClickListener(onPlayListener);
		localVoiceImageView.setOnClickListener(onPlayListener);
	}
	
	
	private View.OnClickListener onPlayListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// When mActivity is null, taps on the icon or container do nothing.
			if (mActivity != null) {
				mActivity.play("local", cnEdmId);
			}
			
		}
	};
	
	/**
	 * The index is ignored; nothing is refreshed.
	 */
	@Override
	public void updateFragment(int index) {
	}
	
	/**
	 * Only forwards to the superclass; all setup happens in onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

	}
	
}
