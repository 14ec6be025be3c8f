/*
 * Collects free-text feedback and posts it with the logged-in passenger's name and work number to
 * add_feedback. An empty trimmed entry shows a toast and sends nothing; a successful reply shows a
 * confirmation toast and closes the screen.
 */
package com.huawei.bocar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.Feedback;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends MyActivity {

    /**
     * Sole input field; its trimmed text is both the value checked for emptiness and the content
     * sent.
     */
    private EditText feed_edit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bocar_feedback);
        initViews();
    }
    
   
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "意见反馈页面", true);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "意见反馈页面", true);
    }



	/**
     * 初始化所有控件
     */
    @Override
    protected void initViews()
    {
        super.initViews();
        feed_edit = (EditText)findViewById(R.id.feed_edit) ;
        // Only the save button is routed here; any other click reaching onClick goes to
        // MyActivity.
        findViewById(R.id.save_button).setOnClickListener(this);
    }

  
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.save_button:
            	
                // The emptiness check runs on the trimmed text, so the content sent below is the
                // same trimmed string that passed it.
                if(Common.isNull(StringUtil.getTrimedText(feed_edit) )){
                	toast(getString(R.string.str_input_empty));
                	return;
                }
                
                Feedback feedBack = new Feedback();
                feedBack.setContent(StringUtil.getTrimedText(feed_edit));
                feedBack.setName(MyApplication.getInstance().getLoginPassenger().getName());
                feedBack.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
                
                HashMap<String, String> param = new HashMap<String, String>();
				// The whole Feedback object is JSON-encoded under the single form key "param".
				param.put("param",Common.writeValueAsString(feedBack));
				HttpUtils.getContentAsync(this,getUrl("app/passenger/add_feedback.do"),param,new RequestListener(FeedbackActivity.this,true) {
							@Override
							public void onSuccess(String content) {
								// On success a confirmation toast appears and the activity
								// finishes, returning to the previous screen.
								toast(R.string.submitted_success);
								FeedbackActivity.this.finish();
							}
				});
				
                break;
            // Every other view id is passed to MyActivity's handler.
            default:
                super.onClick(v);
                break;
        }
    }
}
