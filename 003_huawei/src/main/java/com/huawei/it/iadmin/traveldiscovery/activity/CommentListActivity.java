/*
 * Shows a full-screen list of comments passed in through the "commentList" parcelable extra, using
 * a CommentListAdapter with both show-more flags switched on. The top bar shows a fixed comment
 * title and hides its right-hand area, and the back area closes the screen.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.CommentListAdapter;
import com.huawei.it.iadmin.traveldiscovery.vo.CommentListEntity;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends Activity {
    private LinearLayout backll;
    private LinearLayout centerLL;
    private CommentListAdapter commentAdapter;
    private ListView commentListView;
    private TextView rightTv;
    private LinearLayout rightll;
    private TextView titleTv;
    private List<CommentListEntity> entitieList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory has to be installed before any view is inflated, so it comes before
        // super.onCreate and setContentView; if installing fails, for example because a factory is
        // already set, the error is only logged and the default inflation is used.
        try {
            getLayoutInflater().setFactory2(new WidgetLayoutInflaterFactory());
        } catch (Exception aex) {
            aex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_comment_list);
        this.entitieList = getIntent().getParcelableArrayListExtra("commentList");
        // A missing extra yields null; an empty list is put in its place so the adapter is always
        // built over a non-null list and simply shows no rows.
        if (this.entitieList == null) {
            this.entitieList = new ArrayList();
        }
        initView();
    }

    private void initView() {
        setTitle();
        this.commentListView = (ListView) findViewById(R.id.comment_list);
        // The adapter is given the same list object that was read from the intent, with no copy
        // made here.
        this.commentAdapter = new CommentListAdapter(this, this.entitieList);
        this.commentAdapter.setIsSupportShowMore(true);
        this.commentAdapter.setIsShowMore(true);
        this.commentListView.setAdapter(this.commentAdapter);
    }

    private void setTitle() {
        this.backll = (LinearLayout) findViewById(R.id.discovery_topar_back_ll);
        this.titleTv = (TextView) findViewById(R.id.discovery_topar_title_tv);
        this.centerLL = (LinearLayout) findViewById(R.id.discovery_topar_center_ll);
        this.rightll = (LinearLayout) findViewById(R.id.discovery_topar_right_ll);
        // The right-hand toolbar area is hidden.
        this.rightll.setVisibility(View.GONE);
        this.titleTv.setText(R.string.guide_comment_title);
        this.rightTv = (TextView) findViewById(R.id.discovery_topar_right_tv);
        this.rightll.setVisibility(View.GONE);
        // Tapping the back area just finishes the activity and returns to the previous screen.
        this.backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
