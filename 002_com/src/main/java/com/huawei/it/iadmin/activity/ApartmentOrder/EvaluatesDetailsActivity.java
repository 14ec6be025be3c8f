/*
 * Shows a dormitory's overall rating, its comment tags and a paged list of past comments. The
 * dormitory id and detail come in as extras. onStart requests page 1, and each pull gesture moves
 * to the next page and requests it. The network callback rebuilds the tag views and posts the
 * comment list to a Handler bound to this activity. handleMessage then replaces or extends the
 * shared comment list, redraws the adapter and ends the pull state. The evaluate action opens
 * AppraiseActivity with the same extras.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.adapter.EvaluatelistAdapter;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.EvalutesListBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.HistoryCommentBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.LabelBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.utils.ItemContainer;
import com.huawei.it.iadmin.bean.AccomOrderDetail;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluatesDetailsActivity extends Activity implements Handler.Callback, AbsListView.OnScrollListener {

    private PullRefreshListView evaluatelist; // 评价列表pull list
    private ListView listView; // 评价列表list
    private EvaluatelistAdapter evaluatelistAdapter; // 评价列表adapter
    private ArrayList<HistoryCommentBean> historyCommentBeanArrayList = new ArrayList<>(); // 历史评论
    private String accomId; // 宿舍id
    private AccomOrderDetail dormOrderList; // 宿舍信息
    private ItemContainer evaluateLabel; // 评价标签
    private Handler uiHandler; // ui处理handler
    private RelativeLayout mNoData; // 空页面
    private RelativeLayout mLoading;// 进度
    /**
     * Page last requested; the pull handlers advance it before a request, and a failed pull
     * request steps it back.
     */
    private int mPage = 1;// 页码
    /**
     * The what-codes below are posted from the request callback to handleMessage, where they
     * select replace, append or error handling.
     */
    private static final int NETWORKDATA = 100;// 历史评论第一页请求成功
    private static final int UPMOREDATA = 101;// 历史评论更多页请求成功
    private static final int ERRORDATA = 110;// 历史评论请求错误
    private TextView leftTitle; // 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The inflater factory is installed before super.onCreate and before any layout is
            // inflated; setFactory2 throws if a factory is already set, so a failure is only
            // logged and the screen goes on without it.
            LayoutInflater layoutInflater = getLayoutInflater();
            layoutInflater.setFactory2(new WidgetLayoutInflaterFactory());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluates_info);
        accomId = getIntent().getStringExtra("accomId");
        // May be null; the rating header is filled only when it is present and carries a grade.
        dormOrderList = (AccomOrderDetail) getIntent().getSerializableExtra("dormOrderList");
        initView();
    }

    private void initView() {
        uiHandler = new Handler(this);
        initTitle();
        // The rating header is inflated on its own and added as a list header, so it scrolls with
        // the comments and takes list position 0.
        View view = getLayoutInflater().inflate(R.layout.evaluates_head_view, null);
        TextView totalratingbarscore = (TextView) view.findViewById(R.id.evaluate_ratingbar_score); // 宿舍信息中的综合评价的分数
        RatingBar totalratingbar = (RatingBar) view.findViewById(R.id.evaluate_ratingbar); // 宿舍信息中的综合评价条
        evaluateLabel = (ItemContainer) view.findViewById(R.id.evaluate_label); //评论标签
        mNoData = (RelativeLayout) findViewById(R.id.empty_view); // 空页面
        mLoading = (RelativeLayout) findViewById(R.id.list_loading_progress_layout); // 进度
        evaluatelist = (PullRefreshListView) findViewById(R.id.evaluate_list); // 评价列表
        // The adapter is given the activity's own list object, so handleMessage edits that list in
        // place and then notifies the adapter.
        evaluatelistAdapter = new EvaluatelistAdapter(this, historyCommentBeanArrayList);
        evaluatelist.setEmptyView(mNoData);
        listView = evaluatelist.getRefreshableView(); // 获取列表控件
        listView.addHeaderView(view); // 添加头部
        listView.setAdapter(evaluatelistAdapter); // 设置适配器
        listView.setOnScrollListener(this);// 添加滚动监听事件
        initListener();// 刷新监听
        if (dormOrderList!=null&&!TextUtils.isEmpty(dormOrderList.accomGrade)) {
            totalratingbarscore.setText(dormOrderList.accomGrade + getString(R.string.score));
            // accomGrade must parse as a float; for example "4.5" gives the text "4.5" followed by
            // the score suffix and a rating of 4.5.
            totalratingbar.setRating(Float.parseFloat(dormOrderList.accomGrade));
        }
    }

    // 设置监听相关
    private void initListener() {
        // 设置下拉刷新监听事件
        evaluatelist.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {

            // 下拉加载更多
            @Override
            public void onPullDownToRefresh() {
                // Both pull directions load the next page; for example after page 1 a pull
                // requests page 2, and if that fails mPage goes back to 1.
                mPage = mPage + 1;
                GetlabelData(true);
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh() {
                mPage = mPage + 1;
                GetlabelData(true);
            }
        });
    }

    // 跳转到评价页面
    public void toEvaluate(View view) {
        // Passes on the same dormitory detail and id that this screen received.
        Intent intent = new Intent(this, AppraiseActivity.class);
        intent.putExtra("dormOrderList", dormOrderList);
        intent.putExtra("accomId", accomId);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, including on return from AppraiseActivity,
        // and reloads from page 1.
        mPage = 1;
        GetlabelData(false);
    }

    // 初始化标题栏控件
    private void initTitle() {
        ImageView back = (ImageView) findViewById(R.id.back); // 返回按钮
        leftTitle = (TextView) findViewById(R.id.left_title); // 标题
        // 返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * @param pro 是否是刷新状态
     */
    public void GetlabelData(boolean pro) {
        String lang = IChanneLanguageUtils.getLanguage();
        // The loading view is shown only for a non-pull load, and only if it is not already
        // visible.
        if (mLoading.getVisibility() == View.GONE && !pro) {
            mLoading.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        // Each request asks for 10 comments of this dormitory at page mPage, in the current app
        // language.
        params.add("pageNo", mPage);
        params.add("pageSize", 10);
        params.add("accomId", accomId);
        params.add("lang", lang);
        HttpUtils.create(this).setUrl(IUrlUtil.GET_ACCOM_HISTORY_COMMENT_LIST).setParams(params)
                .setExpired(1209600000L).setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<EvalutesListBean>() {
                    @Override
                    public void onResponse(int code, String msg, EvalutesListBean bean) {
                        mLoading.setVisibility(View.GONE);
                        // A non-zero code or a missing body counts as failure; for a pull request
                        // the page increment is undone so the same page is asked for again next
                        // time.
                        if (code != 0 || bean == null) {
                            if (pro) {
                                mPage--;
                            }
                            uiHandler.obtainMessage(ERRORDATA, null).sendToTarget();
                        } else {
                            // Tags are redrawn only when the response has at least one, so an
                            // empty tag list leaves the previous tags on screen.
                            List<LabelBean> labelList = bean.tagList;
                            if (labelList.size() != 0) {
                                setAllLabelData(labelList);
                            }
                            // The page number, not the pull flag, picks the message: page 1
                            // replaces the list and later pages append.
                            if (mPage == 1) {
                                uiHandler.obtainMessage(NETWORKDATA, bean.historyCommentList).sendToTarget();
                            } else {
                                uiHandler.obtainMessage(UPMOREDATA, bean.historyCommentList).sendToTarget();
                            }
                        }
                    }
                }).execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // isSmooth marks an append result, after which the list jumps to the boundary between old
        // and new comments.
        boolean isSmooth = false;
        evaluatelist.setVisibility(View.VISIBLE);
        @SuppressWarnings("unchecked")
        ArrayList<HistoryCommentBean> list = (ArrayList<HistoryCommentBean>) msg.obj;
        switch (msg.what) {
            case NETWORKDATA:
                // An empty or null first page leaves the current comments untouched; mPage is
                // reset to 1 only when data arrived.
                if (list != null && !list.isEmpty()) {
                    if (historyCommentBeanArrayList.size() > 0) {
                        historyCommentBeanArrayList.clear();
                    }
                    historyCommentBeanArrayList.addAll(list);
                    setAllevaluatesData(historyCommentBeanArrayList.size());
                    mPage = 1;
                }
                break;
            case UPMOREDATA:
                // An empty later page adds nothing and shows a no-data toast.
                if (!list.isEmpty()) {
                    isSmooth = true;
                    historyCommentBeanArrayList.addAll(list);
                    setAllevaluatesData(historyCommentBeanArrayList.size());
                } else if (list.size() == 0) {
                    isSmooth = true;
                    Toast.makeText(EvaluatesDetailsActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                }
                break;
            case ERRORDATA:
                // On failure only the empty view is made visible; the comments already loaded are
                // kept.
                mNoData.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        if (isSmooth) {
            evaluatelistAdapter.notifyDataSetChanged();
            // Example: with 10 comments already shown and 10 appended, the size is 20 and the
            // selection goes to position 10; position 0 is the header view.
            listView.setSelection(historyCommentBeanArrayList.size() - list.size());
        } else {
            evaluatelistAdapter.notifyDataSetChanged();
        }
        // Called on every message, so the pull gesture ends after a replace, an append or an
        // error.
        evaluatelist.onRefreshComplete();
        return false;
    }

    /**
     * The title shows how many comments are loaded so far; for example 20 loaded gives the
     * evaluate label followed by "(20)". A size of zero leaves the title unchanged.
     */
    private void setAllevaluatesData(int size) {
        if (size != 0) {
            leftTitle.setText(getString(R.string.evaluate_info) + "(" + size + ")");
        }
    }

    /**
     * Rebuilds the tag container from scratch, one TextView per tag reading name(count), with
     * pixel margins of 10 at the sides and 20 above and below.
     */
    private void setAllLabelData(List<LabelBean> labelList) {
        evaluateLabel.removeAllViews();
        for (int i = 0; i < labelList.size(); i++) {
            TextView textView = new TextView(EvaluatesDetailsActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 20, 10, 20);
            textView.setLayoutParams(params);
            textView.setText(labelList.get(i).getLabelName() + "(" + labelList.get(i).getCommentNum() + ")");
            textView.setBackgroundResource(R.drawable.evaluates_label);
            textView.setTextColor(Color.parseColor("#EF9C2C"));
            evaluateLabel.addView(textView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states; the adapter is told it
        // is scrolling in the last two and idle in the first.
        switch (scrollState) {
            case 0:
                evaluatelistAdapter.setScrollState(false);
                break;
            case 1:
                evaluatelistAdapter.setScrollState(true);
                break;
            case 2:
                evaluatelistAdapter.setScrollState(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
