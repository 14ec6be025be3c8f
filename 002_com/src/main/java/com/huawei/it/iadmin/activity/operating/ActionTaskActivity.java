/*
 * Shows the invite-friends task screen: it tints the status bar, wires a back button that closes
 * the screen, and wires a start button that opens InviteFriendsActivity. It then posts the saved
 * activity id and the employee number to the server and writes the returned invite count into the
 * description. The description shows a count of "0" until a successful response arrives, and it
 * stays at "0" when no activity id has been saved.
 */
package com.huawei.it.iadmin.activity.operating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.SystemStatusManager;
import com.huawei.it.iadmin.utils.IUrlUtil;

import org.json.JSONObject;

public class ActionTaskActivity extends Activity {
    /**
     * Shared-preferences key; ActionWebViewActivity stores the current activity id under this key,
     * and loadData reads it back.
     */
    public static final String ACTIVITY_ID = "activityId";
    private ImageView mBackIv;
    private TextView mTaskBtn;
    private TextView mDescTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_task);
        SystemStatusManager.setColor(ActionTaskActivity.this, R.color.text_color_8_CA);
        initTitle();
        // initContent must run before loadData, because the response callback writes to mDescTv,
        // which initContent assigns.
        initContent();
        loadData();
    }



    private void initContent() {
        mDescTv = (TextView) findViewById(R.id.desc_tv);
        // Fills the formatted text with "0" so the screen reads sensibly before the request
        // returns or when it is skipped.
        mDescTv.setText(String.format(getString(R.string.invite_friends_count), "0"));
        mTaskBtn = (TextView) findViewById(R.id.start_task_btn);
        mTaskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentInvite = new Intent(ActionTaskActivity.this, InviteFriendsActivity.class);
                startActivity(intentInvite);
            }
        });

    }

    private void initTitle() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        String activityId = SharedPreferencesUtil.read(ACTIVITY_ID, "");
        // Without a saved id there is nothing to query, so no request is sent and the placeholder
        // count remains.
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("activityId", activityId);
        params.add("empNo", IPreferences.getJobNumber());
        HttpUtils.create(this)
                .setUrl(IUrlUtil.GET_FIND_ACTIVITY_INVITE_COUNT)
                .setMethod(HttpRequest.Method.POST)
                .setParams(params)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int statusCode, String error, JSONObject result) {
                        // Only a transport status of 0 with returnCode "100" (compared ignoring
                        // case) updates the text; any other response leaves the current count
                        // unchanged.
                        if (statusCode == 0 && result.optString("returnCode").equalsIgnoreCase("100")) {
                            // opt returns a plain Object, so toString handles a numeric or a
                            // string count alike; for example, 5 becomes "5".
                            String inviteCount = result.opt("inviteCount").toString();
                            mDescTv.setText(String.format(getString(R.string.invite_friends_count), inviteCount));
                        }
                    }
                })
                .execute();
    }
}
