/*
 * Shows the answers to one question as a paged list beneath a header that renders the question
 * itself, and lets the user like or unlike that question. Two header holders are inflated from the
 * same layout and filled from the same QuestionVo: one is added as the list header, and the other
 * replaces the base class's no-data view so the question still shows when there are no answers.
 * The base class loads pages through initBaseHttpClient and parses them with initResultType. A
 * like sends the visible header's toggle state, updates the shared QuestionVo, redraws both
 * headers and broadcasts the question locally. The receiver registered in onCreate takes in
 * broadcast copies that have the same id.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.QAAAnswerListAdapter;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.utils.ImageUtils;
import com.huawei.it.iadmin.traveldiscovery.vo.AnswerVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.util.IDialogUtils;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.vo.CommonVo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**知道达人-问题详细-回答的fragment
 */
public class QAAAnswerListFragment extends QAABaseFragment<AnswerVo> implements View.OnClickListener {
    /**
     * Header shown above the answers; getCurrentTB uses its like button while the adapter has at
     * least one row.
     */
    private DetailViewHolder mListDetailView;
    /**
     * Header handed to the base class as the empty view; its like button is the one in use while
     * the adapter is empty.
     */
    private DetailViewHolder mDefaultDetailView;
    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * Question being shown. It is set by the constructor or restored in onCreate, changed in place
     * by good(), and replaced by the broadcast receiver.
     */
    private QuestionVo mQuestionVo;
    /**
     * Created on the first showPDialog call and reused after that.
     */
    private ProgressDialog pd;

    /**
     * Leaves mQuestionVo null; onCreate then restores it from saved state, and the fields below
     * read it from onCreateView onward.
     */
    public QAAAnswerListFragment() {
    }

    /**
     * The question is held only in this field; onSaveInstanceState writes it out so a recreated
     * fragment can get it back.
     */
    public QAAAnswerListFragment(QuestionVo questionVo) {
        this.mQuestionVo = questionVo;
    }

    @Override
    public Type initResultType() {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<AnswerVo>, so the base
        // class's Gson call builds AnswerVo elements rather than erased maps.
        return new TypeToken<ArrayList<AnswerVo>>() {
        }.getType();
    }

    @Override
    protected IAdminBaseAdapter<AnswerVo> initAdapter() {
        // The adapter starts empty; the base class fills it through replaceAll when each page
        // arrives.
        return new QAAAnswerListAdapter(getActivity(), new ArrayList<AnswerVo>(), mQuestionVo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows already held, then reloads from page 1, because a non-pull request
        // resets the page counter.
        getAdapter().notifyDataSetChanged();
        executeHttpRequest(false);
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected HttpRequest initBaseHttpClient() {
        RequestParams requestParams = new RequestParams();
        // Answers are filtered by question id and fetched 10 at a time; pageNo is the page counter
        // plus 1, so a pull after the first load sends pageNo 2.
        requestParams.add("questionId", mQuestionVo.id);
        requestParams.add("pageSize", 10);
        requestParams.add("pageNo", getCurrentPage() + 1);
        return HttpUtils.create(PluginApp.getInstance())
                .setUrl(IUrlUtil.QAA_GET_QAALIST_BY_QUESTIONID)
                .setMethod(HttpRequest.Method.GET)
                .setParams(requestParams);
    }

    /**
     * Taps on answer rows do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    /**
     * Both headers must exist before super.onCreateView, because its initView calls getNoDataView,
     * which returns mDefaultDetailView's view. The header can only be added afterwards, since
     * listView is assigned inside super.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置listview的头部
        mListDetailView = DetailViewHolder.creater(inflater.inflate(R.layout.qaa_question_detail_item, null));
        // A second, separate instance is needed: a view can't be the list header and the empty
        // view at the same time.
        mDefaultDetailView = DetailViewHolder.creater(inflater.inflate(R.layout.qaa_question_detail_item, null));

        mListDetailView.loadDetailView(mQuestionVo);
        mDefaultDetailView.loadDetailView(mQuestionVo);

        // Both headers get the same delete and like wiring, so they behave alike whichever one is
        // visible.
        isShowDeleteBtn(mListDetailView);
        isShowDeleteBtn(mDefaultDetailView);

        initEvent(mListDetailView);
        initEvent(mDefaultDetailView);

        //点赞按钮
        mListDetailView.tbJoinLikeQuestion.setOnClickListener(this);
        // onClick matches the tb_join_question id and calls good().
        mDefaultDetailView.tbJoinLikeQuestion.setOnClickListener(this);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // addHeaderView runs after the base class has set the adapter.
        listView.addHeaderView(mListDetailView.getView());

        return view;
    }

    /**判断是否显示删除按钮
     */
    private void isShowDeleteBtn(DetailViewHolder detailViewHolder) {
        //如果是问题作者则显示删除按钮
        if (TextUtils.equals(mQuestionVo.empNo, IPreferences.getJobNumber())) {
            // The delete label appears only when the question's author number equals the job
            // number stored in IPreferences.
            detailViewHolder.tvDelete.setVisibility(View.VISIBLE);
            detailViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the host to be QAAQuestionDetailActivity. The null check
                    // covers a tap that arrives after the fragment has left its activity.
                    QAAQuestionDetailActivity qaaQuestionDetailActivity = (QAAQuestionDetailActivity)getActivity();
                    if(qaaQuestionDetailActivity != null){
                        qaaQuestionDetailActivity.showDeletePromptDialog();
                    }
                }
            });
        } else {
            detailViewHolder.tvDelete.setVisibility(View.GONE);
        }
    }

    /**加载监听函数
     */
    protected void initEvent(DetailViewHolder viewHolder) {
        // onClick maps each image view id to its slot index, 0 to 3, and opens the zoom view at
        // that index.
        viewHolder.image1Iv.setOnClickListener(this);
        viewHolder.image2Iv.setOnClickListener(this);
        viewHolder.image3Iv.setOnClickListener(this);
        viewHolder.image4Iv.setOnClickListener(this);
    }

    @Override
    protected View getNoDataView(View view) {
        // The base class casts this view to RelativeLayout, so the root of
        // qaa_question_detail_item must be one. Using the question header here keeps the question
        // visible when there are no answers.
        return mDefaultDetailView.getView();
    }

    /**
     * 详情头部用的holder
     */
    private static class DetailViewHolder {
        public TextView tvTitle;
        public TextView tvLabel1;
        public TextView tvLabel2;
        public TextView tvLabel3;
        public TextView tvContent;
        public TextView tvLikeQuestion;//点赞数
        /**
         * Holds the three label views in order so loadDetailView can fill them by index.
         */
        public TextView[] labels;

        private TextView tvTime;
        private TextView tvUserName;
        private TextView tvCity;
        private TextView tvDelete;
        public ToggleButton tbJoinLikeQuestion;//点赞按钮
        private ImageView image1Iv;
        private ImageView image2Iv;
        private ImageView image3Iv;
        private ImageView image4Iv;
        private LinearLayout imageContainerLl;
        private View rootView;

        /**
         * Returns the inflated root, which is either added as the list header or used as the empty
         * view.
         */
        private View getView() {
            return rootView;
        }

        /**创建DetailViewHolder对象
         */
        public static DetailViewHolder creater(View view) {
            // Looks up every child view once. The three labels start hidden and become visible
            // only when loadDetailView gives them text.
            DetailViewHolder viewHolder = new DetailViewHolder();
            viewHolder.rootView = view;
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_question_content);
            viewHolder.tvLabel1 = (TextView) view.findViewById(R.id.tv_question_label1);
            viewHolder.tvLabel2 = (TextView) view.findViewById(R.id.tv_question_label2);
            viewHolder.tvLabel3 = (TextView) view.findViewById(R.id.tv_question_label3);
            viewHolder.tvLikeQuestion = (TextView) view.findViewById(R.id.tv_like_question_count);//点赞数
            viewHolder.tbJoinLikeQuestion = (ToggleButton) view.findViewById(R.id.tb_join_question);//点赞控件

            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            viewHolder.tvCity = (TextView) view.findViewById(R.id.tv_city);
            viewHolder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);

            viewHolder.image1Iv = (ImageView) view.findViewById(R.id.image1_iv);
            viewHolder.image2Iv = (ImageView) view.findViewById(R.id.image2_iv);
            viewHolder.image3Iv = (ImageView) view.findViewById(R.id.image3_iv);
            viewHolder.image4Iv = (ImageView) view.findViewById(R.id.image4_iv);

            viewHolder.imageContainerLl = (LinearLayout) view.findViewById(R.id.image_container_ll);

            viewHolder.labels = new TextView[3];
            viewHolder.labels[0] = viewHolder.tvLabel1;
            viewHolder.labels[1] = viewHolder.tvLabel2;
            viewHolder.labels[2] = viewHolder.tvLabel3;

            // Hiding all three first means a question with fewer than three labels shows only the
            // labels it has.
            viewHolder.tvLabel1.setVisibility(View.GONE);
            viewHolder.tvLabel2.setVisibility(View.GONE);
            viewHolder.tvLabel3.setVisibility(View.GONE);

            return viewHolder;
        }

        /**加载显示问题
         * @param questionVo 问题类
         */
        public void loadDetailView(QuestionVo questionVo) {
            //当前登录用户
            String jobNumber = SharedPreferencesUtil.read("jobNumber", "");
            //自己发布的问题不能点赞
            if (jobNumber.equals(questionVo.empNo)) {
                // The author check here reads "jobNumber" through SharedPreferencesUtil, not
                // IPreferences. INVISIBLE keeps the button's space in the layout, unlike GONE.
                tbJoinLikeQuestion.setVisibility(View.INVISIBLE);
            } else {
                tbJoinLikeQuestion.setVisibility(View.VISIBLE);
            }

            // A null title or content leaves whatever text the view already had.
            if (questionVo.title != null) {
                tvTitle.setText(questionVo.title);
            }

            if (questionVo.content != null) {
                tvContent.setText(questionVo.content);
            }

            if (questionVo.labelList != null && questionVo.labelList.size() > 0) {
                // The loop stops at whichever runs out first, the labels or the three slots; for
                // example, five labels fill slots 0 to 2 and the rest are not shown.
                for (int i = 0; i < questionVo.labelList.size() && i < labels.length; i++) {
                    labels[i].setText(questionVo.labelList.get(i).text);
                    labels[i].setVisibility(View.VISIBLE);
                }
            }

            //点赞数
            String recommend = TextUtils.isEmpty(questionVo.likeQuestionCount) ? "0" : questionVo.likeQuestionCount;
            // A null or empty count is shown as "0" followed by the suffix string.
            tvLikeQuestion.setText(recommend + PluginApp.getInstance().getString(R.string.qaa_like_question));

            //是否点赞了
            tbJoinLikeQuestion.setChecked(questionVo.likeQuestionState != null && questionVo.likeQuestionState.equals("1"));

            //如果匿名，显示为”匿名“
            if (questionVo.nameless.equals("1")) {
                // A nameless value of "1" shows the anonymous name string; any other value shows
                // empNo.
                tvUserName.setText(rootView.getContext().getString(R.string.qaa_nameless_username));
            } else {
                tvUserName.setText(questionVo.empNo);
            }

            tvTime.setText(questionVo.publishTime);

            String communityName = questionVo.communityName + PluginApp.getInstance().getString(R
                    .string.qaa_area);
            tvCity.setText(communityName);

            // The container is shown only when there is at least one picture. imageShow receives
            // the picture count along with all four views.
            if (questionVo.picList != null && !questionVo.picList.isEmpty()) {
                imageContainerLl.setVisibility(View.VISIBLE);
                ImageUtils.imageShow(questionVo.picList.size(), image1Iv, image2Iv, image3Iv, image4Iv);

                // At most four pictures are bound, one per slot. With six pictures, slots 0 to 3
                // take pictures 0 to 3, and onClick still passes the whole list to the zoom view.
                for (int i = 0, len = questionVo.picList.size(); i < len && i < 4; i++) {
                    if (i == 0) {
                        ImageUtils.bindEdmImage(questionVo.picList.get(i), image1Iv);
                    }

                    if (i == 1) {
                        ImageUtils.bindEdmImage(questionVo.picList.get(i), image2Iv);
                    }

                    if (i == 2) {
                        ImageUtils.bindEdmImage(questionVo.picList.get(i), image3Iv);
                    }

                    if (i == 3) {
                        ImageUtils.bindEdmImage(questionVo.picList.get(i), image4Iv);
                    }
                }
            } else {
                imageContainerLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The constructor's value wins; saved state is read only when the field is still null,
        // using the same key that onSaveInstanceState writes.
        if (mQuestionVo == null && savedInstanceState != null) {
            mQuestionVo = (QuestionVo) savedInstanceState.getSerializable("INTENT_QUESTION_VO");
        }
        super.onCreate(savedInstanceState);
        // The receiver lives from here until onDestroy unregisters it.
        this.registerBroadcast();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key that onCreate reads back.
        outState.putSerializable("INTENT_QUESTION_VO", mQuestionVo);
    }

    /**
     * Safe to call when no dialog exists or it is already hidden.
     */
    public void dismissPDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * The first call creates the dialog through IDialogUtils; later calls show the same instance
     * again.
     */
    public void showPDialog() {
        if (pd == null) {
            pd = IDialogUtils.showProgress(getActivity(), false, true);
        } else {
            pd.show();
        }
    }

    /**
     * 点赞
     */
    public void good() {
        // A ToggleButton flips its checked state before its click listener runs, so the state read
        // here is the one the user just chose: checked sends operateType "1", unchecked sends "0".
        showPDialog();

        RequestParams requestParams = new RequestParams();
        requestParams.add("questionId", mQuestionVo.id);
        //1、点赞 0、取消点赞
        requestParams.add("operateType", getCurrentTB().isChecked() ? "1" : "0");

        HttpUtils.create(PluginApp.getInstance())
                .setUrl(IUrlUtil.QAA_JOIN_LIKE_QUESTION)
                .setParams(requestParams)
                .setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<CommonVo>() {
                    @Override
                    public void onResponse(int status, String response, CommonVo result) {
                        // A response that arrives after the fragment is detached is dropped,
                        // because there is no activity to run UI work on.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        if (status == SUCCESS) {
                            // UI changes are posted with runOnUiThread, so they run on the main
                            // thread whatever thread delivers the callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissPDialog();

                                    // On success the local question follows the toggle, then both
                                    // headers are redrawn so they agree with each other whichever
                                    // one is visible.
                                    if (getCurrentTB().isChecked()) {
                                        mQuestionVo.likeQuestionState = "1";
                                        mQuestionVo.addLikeQuestionCount(1);
                                    } else {
                                        mQuestionVo.likeQuestionState = "0";
                                        mQuestionVo.subLikeQuestionCount(1);
                                    }

                                    mDefaultDetailView.loadDetailView(mQuestionVo);
                                    mListDetailView.loadDetailView(mQuestionVo);

                                    // The broadcast uses the action this fragment's own receiver
                                    // listens for, so this instance also swaps in the sent copy
                                    // when it is delivered.
                                    Intent i = new Intent();
                                    i.setAction("com.huawei.it.iadmin.traveldiscovery.qaa.question");
                                    i.putExtra("INTENT_QUESTION_VO", mQuestionVo);
                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissPDialog();
                                    // On failure the toggle is flipped back to its earlier state
                                    // and the question object is left as it was.
                                    getCurrentTB().setChecked(!getCurrentTB().isChecked());
                                }
                            });

                        }
                    }
                }).execute();

    }

    /**
     * Picks the like button of the header currently on screen: the list header when there are
     * answer rows, otherwise the empty-view header.
     */
    private ToggleButton getCurrentTB() {
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            return mListDetailView.tbJoinLikeQuestion;
        }
        return mDefaultDetailView.tbJoinLikeQuestion;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1_iv:
                ImageUtils.startImageZoomActivity(0, mQuestionVo.picList);
                break;
            case R.id.image2_iv:
                ImageUtils.startImageZoomActivity(1, mQuestionVo.picList);
                break;
            case R.id.image3_iv:
                ImageUtils.startImageZoomActivity(2, mQuestionVo.picList);
                break;
            case R.id.image4_iv:
                ImageUtils.startImageZoomActivity(3, mQuestionVo.picList);
                break;
            case R.id.tb_join_question://点赞
                // The analytics event is recorded before the like request is sent.
                StatServiceProxy.onEvent(Plugin.getApplication(getActivity()), AnalyseEvent
                        .QUESTION_JOIN_REQUEST);
                good();
                break;
        }
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.it.iadmin.traveldiscovery.qaa.question");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.huawei.it.iadmin.traveldiscovery.qaa.question")) {
                    QuestionVo questionVo = (QuestionVo) intent.getSerializableExtra("INTENT_QUESTION_VO");

                    // Only a copy with the same id replaces the field. The headers are not redrawn
                    // here; they show the new values the next time loadDetailView runs.
                    if (mQuestionVo.id.equals(questionVo.id)) {
                        mQuestionVo = questionVo;
                    }
                }
            }
        };

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
