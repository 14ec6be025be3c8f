/*
 * Shows the screen reached after invitations are sent; its one button just closes it.
 */
package com.huawei.it.iadmin.activity.operating;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;

public class InviteFriendsSuccessActivity extends BaseActivity{
    private Button actionTaskBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends_success);
        initView();
    }

    private void initView(){
        actionTaskBtn = (Button)findViewById(R.id.goto_action_task_btn);
        actionTaskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only leaves this screen. The invite screen already finished itself
                // before launching this one, so the user returns to whatever was open before
                // inviting.
                finish();
            }
        });
    }

}
