/*
 * Shows one ask-the-way card in English: an address line and a voice icon for its audio.
 * setArguments pulls the address and audio id out of the bundle. onCreateView finds the views,
 * falls back to the host activity when none was passed, wires the taps and then calls bindData.
 * bindData hides the icon when there is no audio id; otherwise it shows a spinner while the
 * activity downloads the audio and swaps the icon by the result. A tap on the icon or the
 * container asks the activity to play the English audio.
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

import com.huawei.it.iadmin.bean.AskTheWayCardVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.util.IUpdateFragmet;

public class AskTheWayCardENFragment extends Fragment implements IUpdateFragmet{
	private AskTheWayCardActivity mEnActivity;
	
	private AskTheWayCardVo askTheWayCardVo;
	
	private String contactAdressEN;
	private String enEdmId;
	
	private TextView askTheCardContentEnTextView;
		
	private ImageView enVoiceImageView;

	private ProgressBar enVoiceProgress;
	
	private View enContainerView;
	
	public AskTheWayCardENFragment(){
		
	}
	
	/**
	 * Use this constructor before showing the card. bindData and every tap call mEnActivity, which
	 * the no-argument constructor leaves null until the view is created and the host activity is used.
	 */
	@SuppressLint("ValidFragment")
	public AskTheWayCardENFragment(AskTheWayCardActivity activity) {
		super();
		this.mEnActivity = activity;
	}
	
	/**
	 * args must not be null, since getString is called on it directly; a missing key leaves the
	 * matching field null, which bindData treats as empty.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		contactAdressEN  = args.getString("contactAdressEN");
		enEdmId = args.getString("enEdmId");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ask_the_way_card_layout, container, false);
		Bundle bundle = this.getArguments();
		// Only a host of type AskTheWayCardActivity is taken; bindData and the tap listener call
		// mEnActivity without a null check, so it must be set whenever enEdmId is non-empty.
		if (mEnActivity == null && getActivity() instanceof AskTheWayCardActivity) {
			mEnActivity = (AskTheWayCardActivity) getActivity();
		}
		askTheCardContentEnTextView = (TextView) rootView.findViewById(R.id.textView_ask_the_card_content);
		
		enVoiceImageView = (ImageView) rootView.findViewById(R.id.imageView_voice);
		
		enVoiceProgress = (ProgressBar) rootView.findViewById(R.id.voice_progress);
		
		enContainerView = rootView.findViewById(R.id.office_address_container);
		
		// The views must be looked up before these two calls, since both dereference the view
		// fields.
		initListener();
		bindData();
		return rootView;
	}
	
	private void bindData(){
		//没有走 edm 时，隐藏图标
		if(TextUtils.isEmpty(enEdmId)){
			enVoiceImageView.setImageResource(R.drawable.no_sound);
			enVoiceImageView.setVisibility(View.GONE);
			enVoiceProgress.setVisibility(View.GONE);
		}
		else{
			enVoiceImageView.setImageResource(R.drawable.sound);
			enVoiceProgress.setVisibility(View.VISIBLE);
			enVoiceImageView.setVisibility(View.VISIBLE);
			// The callback hides the spinner in both outcomes; a failed download leaves the icon
			// visible but with the no_sound image.
			mEnActivity.startEdmDownload(enEdmId, new AskTheWayCardActivity.AudioDownloadListener() {
				
				@Override
				public void onComplete(boolean isSuccess) {
					enVoiceProgress.setVisibility(View.GONE);
					if(isSuccess){
						enVoiceImageView.setImageResource(R.drawable.sound);
					}else {
						enVoiceImageView.setImageResource(R.drawable.no_sound);
					}
				}
			});
		}
		
		// The text "NULL", in any letter case, counts as no address, as do null and "".
		if(TextUtils.isEmpty(contactAdressEN) || "NULL".equalsIgnoreCase(contactAdressEN)){
			askTheCardContentEnTextView.setText(getResources().getString(R.string.no_content));
			// This literal replaces the resource string set just before, so the card shows it.
			askTheCardContentEnTextView.setText("No Information");
			
		}else{
			askTheCardContentEnTextView.setText(contactAdressEN);
		}
	}
	
	private void initListener(){
		enVoiceImageView.setOnClickListener(onPlayListener );
		enContainerView.setOnClickListener(onPlayListener );
	}
	
	/**
	 * Field initialisers run during construction, so the listener exists before onCreateView hands
	 * it to initListener.
	 */
	private View.OnClickListener onPlayListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mEnActivity.play("en", enEdmId);
		}
	};
	

	/**
	 * The position is ignored; the card changes only through its arguments at view creation.
	 */
	@Override
	public void updateFragment(int position) {
		
	}
	
}
