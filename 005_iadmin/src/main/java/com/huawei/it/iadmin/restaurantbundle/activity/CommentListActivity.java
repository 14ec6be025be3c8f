/*
 * Screen that hosts CommentListFragment and lets the user add comments for one restaurant. The
 * title shows the total count, and the restaurant id comes from the launching intent. The add
 * button passes that id to FoodCommentActivity, and a broadcast on the close action finishes the
 * screen.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.base.BaseActivity;

/**
 * 评论列表界面
 */
public class CommentListActivity extends BaseActivity {

    private String totalComment;
    private Button bt_addComment;
    private String mId;

    @Override
    protected int inflateView() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only when the container is empty. A recreated activity, whose
        // fragments the manager restores, therefore does not get a second list.
        if (fm.findFragmentById(R.id.fl_container_comment) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fl_container_comment, new CommentListFragment()).commit();
        }

        bt_addComment = (Button) findViewById(R.id.comment_list_add_comment_bt);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        totalComment = getIntent().getStringExtra("totalComment");
        // The totalComment extra is a String inserted into the title format; a missing extra shows
        // as null.
        setTitleText(String.format(getResources().getString(R.string.total_comment_title), totalComment));
        setSubmitVisiable(false);
        mId = getIntent().getStringExtra("id");

    }

    @Override
    protected void initEvent() {
        bt_addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new screen receives the same id that initData read from the intent.
                Intent intent = new Intent(CommentListActivity.this, FoodCommentActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("com.huawei.iadmin.restaurant.close");
        // The receiver is registered in onStart but removed in onDestroy, so a close broadcast
        // also finishes the screen while it is stopped in the background.
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

}
