/*
 * Shows one restaurant's details. It reads the restaurant id and name from the launching intent,
 * fetches the detail record over HTTP, and fills the header, opening hours, tips, dishes, weekly
 * menu, comments and cooks sections from the response. onCreate sets up the title and views and
 * then sends the request. The callback stores the response's parts in fields and posts initView to
 * the UI thread, so every init helper relies on those fields being filled first. A failed or
 * non-"100" response shows an empty panel, and tapping it retries; a broadcast registered in
 * onStart closes the screen.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.adapter.CommentListAdapter;
import com.huawei.it.iadmin.restaurantbundle.utils.IUrlUtil;
import com.huawei.it.iadmin.restaurantbundle.vo.CommentVO;
import com.huawei.it.iadmin.restaurantbundle.vo.CookerVO;
import com.huawei.it.iadmin.restaurantbundle.vo.NewVo.ResDetailInfoVo;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.util.IDialogUtils;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐厅详情
 */
public class RestaurantDetailActivity extends FragmentActivity {

    /**
     * Extra keys for callers to use; initParams reads the same literal strings "id" and "name"
     * rather than these constants.
     */
    public static final String INTENT_ID = "id";
    public static final String INTENT_NAME = "name";

    /**顶部图片*/
    public ImageView mIconCiv;
    /**餐厅名*/
    public TextView mNameTv;
    /**排名角标*/
    public ImageView mRankingIv;
    /**上月评分*/
    public RatingBar mLastRateRb;
    /**总评分*/
    public RatingBar mRateRb;
    /**上月评分*/
    public TextView mLastScoreTv;
    /**总评分*/
    public TextView mScoreTv;
    /**评价人数*/
    public TextView mEvaluateCountTv;
    /**分项评分列表*/
    public TextView mScoreListTv;
    /**地址*/
    public TextView mAddressTv;
    /**电话*/
    public LinearLayout mPhoneLl;
    public TextView mPhoneTv;
    /**营业时间*/
    private TextView mBusinessHoursTv;
    /**提示*/
    private TextView mPromptTv;
    /**每周菜单*/
    private RelativeLayout mMenuRl;
    private TextView mMenuTv;
    /**厨师*/
    private LinearLayout mCookerLv;
    /**评论*/
    private RelativeLayout mAllCommenterRl;
    private TextView mAllCommenterTv;
    private ListView mCommentLv;
    private TextView mMoreTv;
    /**发表点评按钮*/
    private Button mPublishBt;

    private ScrollView mContainerSv;
    private RelativeLayout mTswkMenuRl;
    /**无数据*/
    private RelativeLayout mIsEmptyRl;
    private TextView mIsEmptyDesc;
    private TextView titleTv;

    /**餐厅id*/
    private String mId;
    private String mName;
    private ProgressDialog pd;
    private RestaurantBasicInfoVO restaurantBasicInfo;
    private List<RestaurantBasicInfoVO.BusinessHoursVO> businessHoursList;
    private List<RestaurantBasicInfoVO.FavorMenuVO> favorMenuList;
    private List<CookerVO> cookerList;
    private List<CommentVO> historyCommentList;
    private LayoutInflater mInflater;

    /**
     * Closes the screen when the "com.huawei.iadmin.restaurant.close" broadcast arrives. It is
     * registered in onStart and unregistered in onDestroy.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // A LayoutInflater takes its factory only before it starts inflating, so this must run
            // ahead of super.onCreate and setContentView. If setting the factory throws, the stack
            // trace is printed and the layout is inflated without it.
            getLayoutInflater().setFactory2(new WidgetLayoutInflaterFactory());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_restaurant_detail);

        // initParams must come first, because initTitle shows mName and the request below uses
        // mId.
        initParams();
        initTitle();
        initBaseView();

        // The content sections stay unfilled until this request's callback delivers data and posts
        // initView.
        getDetailForNetwork(mId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start and unregistered only in onDestroy.
        IntentFilter filter = new IntentFilter("com.huawei.iadmin.restaurant.close");
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; here that is logged so teardown still completes.
            unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            LogTools.e(e);
        }
    }

    private void initParams() {
        // A missing extra leaves the field null. A null or empty id means getDetailForNetwork
        // sends nothing, and a null name gives an empty title.
        mId = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("name");
    }


    private void initBaseView() {
        mInflater = LayoutInflater.from(this);
        mCookerLv = (LinearLayout) findViewById(R.id.ll_cooker_list);
        mContainerSv = (ScrollView) findViewById(R.id.scrollview);
        mIsEmptyRl = (RelativeLayout) findViewById(R.id.rl_isEmpty);
        mIsEmptyDesc = (TextView) findViewById(R.id.iv_isEmpty_desc);
        mIconCiv = (ImageView) findViewById(R.id.civ_restaurant_icon);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mRankingIv = (ImageView) findViewById(R.id.iv_ranking);
        mLastRateRb = (RatingBar) findViewById(R.id.rb_last_month_rate);
        mRateRb = (RatingBar) findViewById(R.id.rb_rate);
        mLastScoreTv = (TextView) findViewById(R.id.tv_last_month_score);
        mScoreTv = (TextView) findViewById(R.id.tv_score);
        mEvaluateCountTv = (TextView) findViewById(R.id.tv_evaluateCount);
        mScoreListTv = (TextView) findViewById(R.id.tv_score_list);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mPhoneLl = (LinearLayout) findViewById(R.id.ll_phone);
        mPhoneTv = (TextView) findViewById(R.id.tv_phone);
        mBusinessHoursTv = (TextView) findViewById(R.id.tv_business_hours);
        mPromptTv = (TextView) findViewById(R.id.tv_prompt);
        mMenuRl = (RelativeLayout) findViewById(R.id.rl_tswk_menu);
        mMenuTv = (TextView) findViewById(R.id.tv_menu);
        mAllCommenterRl = (RelativeLayout) findViewById(R.id.rl_all_commenter);
        mAllCommenterTv = (TextView) findViewById(R.id.tv_all_commenter_total);
        mCommentLv = (ListView) findViewById(R.id.comment_list);
        mMoreTv = (TextView) findViewById(R.id.tv_more);
        mPublishBt = (Button) findViewById(R.id.publish_button);

        // Tapping the empty-state panel repeats the detail request with the same id.
        mIsEmptyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailForNetwork(mId);
            }
        });
    }

    /**
     * Called only from the request callback, after the data fields are set. initHeader,
     * initAllCommenter and the weekly menu click read restaurantBasicInfo without a null check, so
     * it must be non-null by then.
     */
    private void initView() {
        //上部基本信息
        initHeader();
        // 营业时间
        initBusinessHours();
        // 提示
        initPrompt();
        // 推荐菜
        initMenu();
        // 每周菜单
        initTswk();
        // 全部点评
        initAllCommenter();
        // 大厨风采
        initCookerList();
        //点评按钮
        initPublishBt();
    }

    /**
     * Opens the comment-writing screen and passes this restaurant's id under "id".
     */
    private void initPublishBt() {
        mPublishBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentComment = new Intent(RestaurantDetailActivity.this, FoodCommentActivity.class);
                intentComment.putExtra("id", mId);
                startActivity(intentComment);
            }
        });
    }

    private void initHeader() {
        if (mIconCiv!=null && restaurantBasicInfo.restaurantDocid != null) {
            ImageLoader.getInstance().displayImage("edm://" + restaurantBasicInfo.restaurantDocid, mIconCiv, RestaurantApp.getInstance().difautDisplayImageOptions());
        }
        mNameTv.setText(restaurantBasicInfo.name);

        // A ranking of "1", "2" or "3" shows the matching badge, and any other value hides it.
        // Because equals is called on ranking, a null ranking throws here.
        if (restaurantBasicInfo.ranking.equals("1")) {
            mRankingIv.setVisibility(View.VISIBLE);
            mRankingIv.setBackgroundResource(R.drawable.ranking_1);
        } else if (restaurantBasicInfo.ranking.equals("2")) {
            mRankingIv.setVisibility(View.VISIBLE);
            mRankingIv.setBackgroundResource(R.drawable.ranking_2);
        } else if (restaurantBasicInfo.ranking.equals("3")) {
            mRankingIv.setVisibility(View.VISIBLE);
            mRankingIv.setBackgroundResource(R.drawable.ranking_3);
        } else {
            mRankingIv.setVisibility(View.GONE);
        }

        // 评分为百分制，星级为五星制
        String score = restaurantBasicInfo.score;
        // Scores are out of 100 and the bars out of 5 stars, so dividing by 20 maps "85" to 4.25
        // stars. A null or empty score becomes 0 stars and the label "0".
        mLastRateRb.setRating(getFloatScore(score)/20.0F);
        mLastScoreTv.setText(joinString(getStringScore(score), getString(R.string.restaurant_score)));
        String totalScore = restaurantBasicInfo.totalScore;
        mRateRb.setRating(getFloatScore(totalScore)/20.0F);
        mScoreTv.setText(joinString(getStringScore(totalScore), getString(R.string.restaurant_score)));
        List<RestaurantBasicInfoVO.CategoryVO> totalCategoryList = restaurantBasicInfo.totalCategoryList;
        if (totalCategoryList != null) {
            // Builds "<category label><score>" entries joined by a bar padded with full-width
            // spaces. For example, types "DT" 90 and "MH" 80 give the taste label plus 90, the
            // separator, then the environment label plus 80. With no separator after the last
            // entry, an empty list yields an empty string.
            StringBuffer sb = new StringBuffer();
            int length = totalCategoryList.size();
            for (int i = 0; i < length; i++) {
                sb.append(getCategoryNameByType(totalCategoryList.get(i).type));
                sb.append(totalCategoryList.get(i).score);
                if (i < length - 1) {
                    sb.append("　|　");
                }
            }
            mScoreListTv.setText(sb.toString());
        }

        mEvaluateCountTv.setText(restaurantBasicInfo.evaluateCount + getString(R.string.restaurant_commenter));
        mAddressTv.setText(joinString(getString(R.string.item_address), restaurantBasicInfo.address));
        mPhoneTv.setText(restaurantBasicInfo.tel);
        mPhoneLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel://" + restaurantBasicInfo.tel));
                startActivity(intent);
            }
        });
    }

    /**
     * Returns 0 for null or empty text. Text that is not a number makes Float.valueOf throw
     * NumberFormatException.
     */
    private float getFloatScore(String score){
        float result = 0.0F;
        result = TextUtils.isEmpty(score)?result:Float.valueOf(score);
        return result;
    }

    /**
     * Replaces null or empty score text with "0", so the label shows a digit instead of nothing.
     */
    private String getStringScore(String score){
        String result = "0";
        result = TextUtils.isEmpty(score)?result:score;
        return result;
    }

    /**
     * StringBuilder appends a null argument as the text "null".
     */
    private String joinString(String prefix, String content) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix).append(content);
        return builder.toString();
    }

    /**
     * Maps "DT" to the taste label, "MH" to the environment label and "SA" to the attitude label.
     * Every other code falls through to the speed label. A null type throws, because equals is
     * called on it.
     */
    private String getCategoryNameByType(String type) {
        String value;
        if (type.equals("DT")) {
            value = getString(R.string.item_taste_desc);
        } else if (type.equals("MH")) {
            value = getString(R.string.item_environment_desc);
        } else if (type.equals("SA")) {
            value = getString(R.string.item_attitude_desc);
        } else {
            value = getString(R.string.item_speed_desc);
        }
        return value;
    }

    /**
     * Writes one line per entry as "type : start - end  cycleStart - cycleEnd ", with a newline
     * between entries but not after the last. A null list or a missing view leaves the text as
     * laid out.
     */
    private void initBusinessHours() {
        if (mBusinessHoursTv!=null && businessHoursList != null) {
            StringBuffer sb = new StringBuffer();
            int length = businessHoursList.size();
            for (int i = 0; i < length; i++) {
                sb.append(businessHoursList.get(i).type);
                sb.append(" : ");
                sb.append(businessHoursList.get(i).businessStart);
                sb.append(" - ");
                sb.append(businessHoursList.get(i).businessEnd);
                sb.append("  ");
                sb.append(businessHoursList.get(i).continueCycleStart);
                sb.append(" - ");
                sb.append(businessHoursList.get(i).continueCycleEnd);
                sb.append(" ");
                if (i < length - 1) {
                    sb.append("\n");
                }
            }
            mBusinessHoursTv.setText(sb.toString());
        }
    }

    private void initPrompt() {
        // The tips come straight from the basic info; if that is null, the prompt keeps its layout
        // text.
        if (mPromptTv!=null && restaurantBasicInfo != null) {
            mPromptTv.setText(restaurantBasicInfo.tips);
        }
    }

    /**
     * Joins the recommended dish names with single spaces. An empty list clears the text, while a
     * null list leaves it unchanged.
     */
    private void initMenu() {
        if (mMenuTv!=null && favorMenuList != null) {
            StringBuffer stringBuffer = new StringBuffer();
            int length = favorMenuList.size();
            for (int i = 0; i < length; i++) {
                stringBuffer.append(favorMenuList.get(i).menuName);
                if (i < length - 1) {
                    stringBuffer.append(" ");
                }
            }
            mMenuTv.setText(stringBuffer.toString());
        }
    }

    private void initTswk() {
        // On tap, passes weeklyMenuDocid under "docId" to the container bundle service's image
        // zoom screen. The document id is read at tap time.
        mMenuRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("docId", restaurantBasicInfo.weeklyMenuDocid);
                IContainerBundleService.Proxy.asInterface().startImageZoomActivityAsync(null,intent);
            }
        });
    }

    private void initAllCommenter() {
        // Shows at most the first two comments. With five comments only the first two appear; with
        // one or two, all of them; with null, the adapter gets an empty list.
        List<CommentVO> temp = new ArrayList<CommentVO>();
        if (historyCommentList!=null && historyCommentList.size() > 2) {
            for (int i = 0; i < 2; i++) {//显示2条点评
                temp.add(historyCommentList.get(i));
            }
        } else if (historyCommentList != null) {
            temp.addAll(historyCommentList);
        }
        CommentListAdapter adapter = new CommentListAdapter(this, temp);
        adapter.setIsSupportShowMore(true);
        mCommentLv.setAdapter(adapter);
        // Scrolls the container back to its top once the comment list has been filled.
        mContainerSv.smoothScrollTo(0, 0);

        // Shows the total review count in parentheses, such as "(12)". The header row and the
        // "more" link both open the full comment list.
        mAllCommenterTv.setText("(" + restaurantBasicInfo.evaluateCount + ")");
        mAllCommenterRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCommentListActivity();
            }
        });
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCommentListActivity();
            }
        });
    }

    /**
     * Passes the review count under "totalComment" and the restaurant id under "id".
     */
    private void startCommentListActivity() {
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("totalComment", restaurantBasicInfo.evaluateCount);
        intent.putExtra("id", mId);
        startActivity(intent);
    }

    private void initCookerList() {
        if (cookerList!=null && mCookerLv!=null) {
            for (int i = 0; i < cookerList.size(); i++) {
                View view = mInflater.inflate(R.layout.cooker_item, mCookerLv, false);
                CookerVO vo = cookerList.get(i);
                CircleImageView img = (CircleImageView) view.findViewById(R.id.civ_head_image);
                ImageLoader.getInstance().displayImage("edm://" + vo.cookerImg, img, RestaurantApp.getInstance().difautDisplayImageOptions());
                TextView txt = (TextView) view.findViewById(R.id.tv_user_name);
                txt.setText(vo.cookerName);
                // The row's index is stored as its tag, so the shared click handler knows which
                // cook was tapped.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads back the index from the tag, falling back to the first cook when
                        // there is none. It then opens BrowseCookerDialog on the whole list
                        // starting at that cook.
                        int i = v.getTag() == null ? 0 : Integer.parseInt(v.getTag().toString());
                        BrowseCookerDialog bcd = new BrowseCookerDialog(i, cookerList);
                        bcd.show(getSupportFragmentManager(), "BrowseCookerDialog");
                    }
                });
                mCookerLv.addView(view);
            }
        }
    }

    
    /** 
     * <标题栏>
     */
    private void initTitle() {
        // The back area finishes the activity. The title shows mName, so initParams must already
        // have run.
        LinearLayout  backll = (LinearLayout)findViewById(R.id. back);
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv = (TextView)findViewById(R.id. title);
        titleTv.setText(mName);
    }

    
    /** 
     * <获取详情数据>
     */
    private void getDetailForNetwork(String id) {
         // The guard checks the field mId but sends the id argument; every caller here passes mId,
         // so they match. With an empty id, no dialog appears and no request is sent.
         if (!TextUtils.isEmpty(mId)) {
                showPDialog();
                RequestParams params = new RequestParams().add("restaurantId", id);
                HttpUtils.create(RestaurantApp.getInstance()).setUrl(IUrlUtil.GET_RESTAURANT_DETAIL)
                    .setMethod(HttpRequest.Method.GET)
                    .setExpired(1209600000L)
                    .setParams(params)
                    .setCallback(new ObjectCallback<ResDetailInfoVo>(){
                        @Override
                        public void onResponse(int errorCode, String msg, ResDetailInfoVo resDetailInfoVo) {
                            // There are two failure paths: a transport error (errorCode other than
                            // 0), or a payload that is null or whose returnCode is not "100". Both
                            // hide the content and show the empty panel with its description, and
                            // tapping the panel retries.
                            if (errorCode == 0) {
                                if (resDetailInfoVo !=null && "100".equals(resDetailInfoVo.returnCode)) {
                                    //有数据刷新界面
                                    mIsEmptyRl.setVisibility(View.GONE);
                                    mContainerSv.setVisibility(View.VISIBLE);
                                    // The fields are filled before initView is posted, because
                                    // every section reads them rather than the response object.
                                    restaurantBasicInfo = resDetailInfoVo.restaurantBasicInfo;
                                    businessHoursList = resDetailInfoVo.businessHoursList;
                                    favorMenuList = resDetailInfoVo.favorMenuList;
                                    cookerList = resDetailInfoVo.cookerList;
                                    historyCommentList = resDetailInfoVo.historyCommentList;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initView();
                                        }
                                    });
                                } else {
                                    //无数据刷新界面
                                    mIsEmptyRl.setVisibility(View.VISIBLE);
                                    mContainerSv.setVisibility(View.GONE);
                                    mIsEmptyDesc.setVisibility(View.VISIBLE);

                                }
                            } else {
                                //无数据刷新界面
                                mIsEmptyRl.setVisibility(View.VISIBLE);
                                mContainerSv.setVisibility(View.GONE);
                                mIsEmptyDesc.setVisibility(View.VISIBLE);
                            }
                            // Runs after either branch, so the progress dialog is dismissed on
                            // every outcome.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissPDialog();
                                }
                            });

                        }
                    }).execute();
            }
    }
    
    

    /**
     * <pdialog dismiss>
     */
    public void dismissPDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if(pd!=null && pd.isShowing()){
            pd.dismiss();
        }
    }
    
    
     /** 
     * <pdialog show>
     */
    public void showPDialog(){
        // Creates the dialog on the first request and calls show on the same instance for later
        // ones, such as retries from the empty panel.
        if(pd==null){
            pd = IDialogUtils.showProgress(this, false, true);
        }else{
            pd.show();
        }
    }

}
