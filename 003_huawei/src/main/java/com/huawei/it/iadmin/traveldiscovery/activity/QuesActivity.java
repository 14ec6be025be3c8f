/*
 * Shows a paged list of questions for the entry passed in the launching intent, loading further
 * pages on pull-up, opening a question's detail on tap, and offering a button to ask a new
 * question. getRelatedList builds a GET request for page mPage and hands the outcome to
 * sendToUIHandler, which wraps it in a Message for handleMessage on the UI thread. handleMessage
 * replaces the rows for page 1, appends rows for later pages or shows the empty view on error,
 * then ends the pull-refresh state. mPage is shared state: pull-up increments it before
 * requesting, and a failed pull steps it back so the same page is asked for again next time.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.RelatedQaaListAdapter;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionListVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答更多列表
 *
 */
public class QuesActivity extends Activity implements Handler.Callback,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Message codes for handleMessage: first page loaded, a later page loaded, and failure from no
     * network or a non-zero response code.
     */
    private static final int NETWORKDATA = 100;
    private static final int UPMOREDATA = 101;
    private static final int ERRORDATA = 110;

    private LinearLayout backll;
    private LinearLayout centerLL;
    private LinearLayout rightll;
    private TextView titleTv;
    private TextView rightTv;
    private Handler uiHandler;
    private ListView listView;

    private ArrayList<QuestionVo> relatedQaaEntities = new ArrayList<QuestionVo>();
    private RelatedQaaListAdapter relatedQaaListAdapter;
    private RelativeLayout mNoData;
    private RelativeLayout mLoading;
    private PullRefreshListView relate_listview;
    /**
     * Page number most recently requested, starting at 1 for the first load in onCreate.
     */
    private int mPage = 1;
    private EntryVo entryVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_fliter_layout);
        // The intent must carry an EntryVo under the key entryVo, because setTitle and
        // getRelatedList read its fields with no null check.
        entryVo = (EntryVo) getIntent().getSerializableExtra("entryVo");
        initView();
        setTitle();
        getRelatedList(false);
    }

    private void initView() {
        uiHandler = new Handler(this);
        mNoData = (RelativeLayout) findViewById(R.id.empty_view);
        mLoading = (RelativeLayout) findViewById(R.id.list_loading_progress_layout);
        relate_listview = (PullRefreshListView) findViewById(R.id.relate_listview);
        Button ask_question = (Button) findViewById(R.id.ask_question);
        relatedQaaListAdapter = new RelatedQaaListAdapter(this, relatedQaaEntities);
        relatedQaaListAdapter.setIsShowMore(true);
        relate_listview.setEmptyView(mNoData);
        // The list stays hidden until the first message arrives; handleMessage then shows it and
        // hides the loading layout.
        relate_listview.setVisibility(View.GONE);

        listView = relate_listview.getRefreshableView();
        listView.setAdapter(relatedQaaListAdapter);
        listView.setOnItemClickListener(this);
        ask_question.setOnClickListener(this);
        relate_listview.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
                // The page advances before the request; getRelatedList steps it back if that
                // request fails.
                mPage++;
                getRelatedList(true);
            }
        });
    }

    private void setTitle() {
        backll = (LinearLayout) findViewById(R.id.discovery_topar_back_ll);
        titleTv = (TextView) findViewById(R.id.discovery_topar_title_tv);
        centerLL = (LinearLayout) findViewById(R.id.discovery_topar_center_ll);
        rightll = (LinearLayout) findViewById(R.id.discovery_topar_right_ll);
        rightll.setVisibility(View.GONE);
        titleTv.setText(entryVo.entryName);
        rightTv = (TextView) findViewById(R.id.discovery_topar_right_tv);
        rightll.setVisibility(View.GONE);
        backll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                QuesActivity.this.finish();
            }
        });
    }


    private void getRelatedList(final boolean isPull) {
        // With no network this toasts, undoes the pull's page increment, and still sends ERRORDATA
        // so the loading layout hides and the refresh spinner stops.
        if (!NetworkUtils.isConnectivityAvailable(this)) {
            Toast.makeText(getApplicationContext(), R.string.network_error_hint,
                    Toast.LENGTH_SHORT).show();
            if (isPull) {
                mPage--;
            }
            sendToUIHandler(ERRORDATA, null);
        } else {
            RequestParams params = new RequestParams();
            // When the country code is the string "227" the request filters by city code,
            // otherwise by country code; countryCode must be non-null because equals is called on
            // it.
            if (entryVo.countryCode.equals("227")) {
                params.add("cityCode", entryVo.cityCode);
            } else {
                params.add("countryCode", entryVo.countryCode);
            }
            params.add("pageNo", mPage);
            // Each page asks for 10 questions; after two pull-ups mPage is 3 and pageNo is sent as
            // 3.
            params.add("pageSize", 10);
            params.add("entryTitle", entryVo.entryName);
            HttpUtils.create(PluginApp.getInstance())
                    .setUrl(IUrlUtil.QAA_LIST_BY_ENTRY)
                    .setMethod(HttpRequest.Method.GET)
                    .setParams(params)
                    .setCallback(new ObjectCallback<QuestionListVo>() {
                        @Override
                        public void onResponse(int code, String msg, QuestionListVo response) {
                            Message msg_n = new Message();
                            // Code 0 means success; the message type depends on mPage rather than
                            // isPull, so page 1 replaces the rows and any later page appends.
                            if (code == 0) {
                                List<QuestionVo> relatedList = response.entityList;
                                if (mPage == 1) {
                                    sendToUIHandler(NETWORKDATA, relatedList);
                                } else {
                                    sendToUIHandler(UPMOREDATA, relatedList);
                                }
                            } else {
                                if (isPull) {
                                    mPage--;
                                }
                                sendToUIHandler(ERRORDATA, null);
                            }
                        }
                    }).execute();
        }
    }

    /**
     * Goes through the Handler built in initView on the UI thread, so handleMessage updates views
     * there whatever thread the HTTP callback runs on.
     */
    private void sendToUIHandler(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        boolean isLoadmore = false;
        mLoading.setVisibility(View.GONE);
        relate_listview.setVisibility(View.VISIBLE);
        // obj is null for ERRORDATA; on success the list from the response has to be an ArrayList
        // at runtime for this cast to succeed.
        final ArrayList<QuestionVo> listVOs = (ArrayList<QuestionVo>) msg.obj;
        switch (msg.what) {
            case NETWORKDATA:
                // An empty or null first page leaves the current rows and mPage unchanged.
                if (listVOs != null && !listVOs.isEmpty()) {
                    if (relatedQaaEntities.size() > 0) {
                        relatedQaaEntities.clear();
                    }
                    relatedQaaEntities.addAll(listVOs);
                    mPage = 1;
                }
                break;
            case UPMOREDATA:
                if (listVOs != null && !listVOs.isEmpty()) {
                    isLoadmore = true;
                    relatedQaaEntities.addAll(listVOs);
                }
                break;
            case ERRORDATA:
                mNoData.setVisibility(View.VISIBLE);
                break;
        }

        if (isLoadmore) {
            relatedQaaListAdapter.notifyDataSetChanged();
            // Scrolls to the first newly added row: with 10 rows shown and 10 appended, the size
            // becomes 20 and the selection is index 10.
            int mLastposition = relatedQaaEntities.size() - listVOs.size();
            listView.setSelection(mLastposition);
        } else {
            relatedQaaListAdapter.notifyDataSetChanged();
        }
        // Ends the pull-up spinner in every case, including errors.
        relate_listview.onRefreshComplete();
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before indexing the list, so position 1 opens
        // the first question.
        QuestionVo relatedQaaEntity = relatedQaaEntities.get(position - 1);
        Intent intents = new Intent(QuesActivity.this, QAAQuestionDetailActivity.class);
        intents.putExtra("INTENT_QUESTION_VO", relatedQaaEntity);
        startActivity(intents);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_question:
                Intent intent = new Intent(QuesActivity.this, QAAQuestionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
