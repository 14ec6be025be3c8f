/*
 * One page of the card that shows the Chinese address and a speaker icon. setArguments copies the
 * address and audio docId into fields; onCreateView binds them, starts the audio download through
 * the host activity and sends clicks on the icon or address container to the activity's play with
 * page id "cn".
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

public class AskTheWayCardCNFragment extends Fragment implements IUpdateFragmet {

    private ProgressBar cnVoiceProgress;

    private ImageView cnVoiceImageView;

    private TextView askTheCardContentCnTextView;

    private AskTheWayCardActivity mCnActivity;

    private String contactAdressCN;

    private String cnEdmId;

    private View cnContainerView;

    /**
     * Used when the framework re-creates the fragment; mCnActivity is then taken from the host
     * activity when the view is created.
     */
    public AskTheWayCardCNFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public AskTheWayCardCNFragment(AskTheWayCardActivity mCnActivity) {
        this.mCnActivity = mCnActivity;
    }

    /**
     * Fields are filled here rather than in onCreate, so they are set whenever arguments are
     * attached, including when Fragment.instantiate re-creates the fragment; args must be
     * non-null.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        contactAdressCN = args.getString("contactAdressCN");
        cnEdmId = args.getString("cnEdmId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ask_the_way_card_layout, container, false);
        cnVoiceProgress = (ProgressBar) view.findViewById(R.id.voice_progress);
        askTheCardContentCnTextView = (TextView) view.findViewById(R.id.textView_ask_the_card_content);
        cnVoiceImageView = (ImageView) view.findViewById(R.id.imageView_voice);
        cnContainerView = view.findViewById(R.id.office_address_container);
        // The host must be AskTheWayCardActivity, or this cast throws.
        if (mCnActivity == null) {
            mCnActivity = (AskTheWayCardActivity) getActivity();
        }
        
        initListener();
        bindData();
        return view;
    }

    private void bindData() {
        // With no docId the icon and spinner are hidden; otherwise the spinner shows until the
        // listener reports, then the icon shows whether a clip is available.
        if (TextUtils.isEmpty(cnEdmId)) {
            //没有语音文件，显示没有声音
            cnVoiceImageView.setImageResource(R.drawable.no_sound);
            cnVoiceImageView.setVisibility(View.GONE);
            cnVoiceProgress.setVisibility(View.GONE);
        } else {
            cnVoiceImageView.setImageResource(R.drawable.sound);
            cnVoiceImageView.setVisibility(View.VISIBLE);
            cnVoiceProgress.setVisibility(View.VISIBLE);
            mCnActivity.startEdmDownload(cnEdmId, new AskTheWayCardActivity.AudioDownloadListener(){

                @Override
                public void onComplete(boolean isSuccess) {
                    cnVoiceProgress.setVisibility(View.GONE);
                    if(isSuccess){
                        cnVoiceImageView.setImageResource(R.drawable.sound);
                    }else{
                        cnVoiceImageView.setImageResource(R.drawable.no_sound);
                    }
                }
            });
        }

        // "NULL" in any case counts as missing, matching the text the activity produces from a
        // null value.
        if (TextUtils.isEmpty(contactAdressCN) || "NULL".equalsIgnoreCase(contactAdressCN)) {
            askTheCardContentCnTextView.setText(getResources().getString(R.string.no_content));
        } else {
            askTheCardContentCnTextView.setText(contactAdressCN);
        }
    }

    private void initListener() {
        cnVoiceImageView.setOnClickListener(onPlayListener);
        cnContainerView.setOnClickListener(onPlayListener);
    }

    private View.OnClickListener onPlayListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // "cn" is the page id the activity compares to decide between toggling and restarting
            // playback.
            mCnActivity.play("cn", cnEdmId);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Ignores the index and sets fixed text; the view must already be created or the field is
     * null.
     */
    @Override
    public void updateFragment(int index) {
        askTheCardContentCnTextView.setText("CN test");
    }

}
