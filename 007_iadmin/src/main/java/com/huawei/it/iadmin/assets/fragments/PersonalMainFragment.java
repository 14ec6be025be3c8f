/*
 * Shows the current user's assets as a paged pull-to-refresh list and lets the user open details,
 * transfer one asset, or pick several for a batch transfer. initData fetches pages of 10 by job
 * number: page 1 replaces the list and clears the selection, and later pages append. Reaching the
 * last item loads the next page unless a load is running or the last page is known. The adapter's
 * check callbacks maintain mSelectedList, which feeds the count prompt in a bottom bar that the
 * batch checkbox slides in and out. A broadcast with action "action_refresh_main_page_list"
 * reloads from page 1.
 */
package com.huawei.it.iadmin.assets.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.activity.AssetsDetailActivity;
import com.huawei.it.iadmin.assets.activity.AssetsTransferActivity;
import com.huawei.it.iadmin.assets.adapter.AssetTransferListAdapter;
import com.huawei.it.iadmin.assets.adapter.OnAssetTransferItemClickListener;
import com.huawei.it.iadmin.assets.bean.AssetListItemVo;
import com.huawei.it.iadmin.assets.bean.AssetListVo;
import com.huawei.it.iadmin.assets.search.AssetsSearchActivity;
import com.huawei.it.iadmin.assets.util.BroadcastUtils;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalMainFragment extends Fragment implements AdapterView.OnItemClickListener,
        OnAssetTransferItemClickListener,
        IAdminPullRefreshBase.OnRefreshListener,
        IAdminPullRefreshBase.OnLastItemVisibleListener {

    private static final String TAG = PersonalMainFragment.class.getSimpleName();

    /**
     * Page numbers start at 1, and a request for page 1 counts as a full reload rather than an
     * append.
     */
    private static final int PAGE_INIT = 1;
    /**
     * Also the end-of-data threshold: a page returning fewer than 10 items is treated as the last
     * one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * transferFlag value that allows a single asset to be transferred; any other value shows a
     * toast instead.
     */
    private static final String FLAG_CAN_TRANSFER = "01";

    private PullRefreshListView mPullRefreshListView;
    private ListView mListView;
    private LinearLayout mBatchFnBtnLayout;
    private Button mNextStepBtn;
    private TextView mSearchTextView;
    private CheckBox mBatchCheck;
    private TextView mSelectedCountPromptView;
    private AssetTransferListAdapter mListAdapter;
    /**
     * The adapter is built with this list, and the fragment changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<AssetListItemVo> mData;
    private View mLoadingLayout;
    /**
     * Created lazily on the first checked item, so null means nothing is selected;
     * getSelectedCount treats null as 0.
     */
    private List<AssetListItemVo> mSelectedList;


    /**
     * Last page that came back full; load-more asks for this plus one. It is not advanced when a
     * short page arrives, because mIsAllDataLoaded then stops further load-more.
     */
    private int mCurPageNo = PAGE_INIT;
    /**
     * Set at the start of every initData call and cleared in its callback, so onLastItemVisible
     * cannot start a second request while one is pending; onRefresh does not check it.
     */
    private boolean mIsLoadingMore = false;
    private boolean mIsAllDataLoaded = false;

    /**
     * Factory with no arguments; the list is tied to the stored job number instead.
     */
    public static Fragment newFragment() {
        return new PersonalMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be created before initViews, because the adapter is constructed with this list.
        mData = new ArrayList<>();

        initViews(view);
        initData(PAGE_INIT);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered against the activity here and unregistered in onDestroy. The receiver already
        // exists at this point, because field initializers run during construction, before
        // onCreate.
        getActivity().registerReceiver(mRefreshListReceiver,
                BroadcastUtils.newIntentFilter("action_refresh_main_page_list"));

    }

    @Override
    public void onDestroy() {
        if (mRefreshListReceiver != null) {
            getActivity().unregisterReceiver(mRefreshListReceiver);
        }

        super.onDestroy();
    }

    private void initViews(View view) {
        // The adapter reports transfer clicks and check changes back to this fragment through
        // onItemTransferClick, onItemChecked and onItemUnChecked.
        mListAdapter = new AssetTransferListAdapter(getActivity(), mData);
        mListAdapter.setOnAssetTransferItemClickListener(this);

        mLoadingLayout = view.findViewById(R.id.loading_layout);

        mPullRefreshListView = (PullRefreshListView) view.findViewById(R.id.assets_list_view);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnLastItemVisibleListener(this);
        mPullRefreshListView.setEmptyView(view.findViewById(R.id.empty_layout));
        // Pull-up loading is off; further pages come from onLastItemVisible instead.
        mPullRefreshListView.setPullUpEnable(false);

        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        // A transparent selector, so pressed rows show no highlight.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);

        mBatchFnBtnLayout = (LinearLayout) view.findViewById(R.id.batch_fn_btn_layout);
        mSelectedCountPromptView = (TextView) view.findViewById(R.id.select_count_prompt_view);
        mNextStepBtn = (Button) view.findViewById(R.id.next_button);
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedCount() == 0) {
                    ToastUtil.show(getActivity(), R.string.assets_not_selected);
                } else {
                    // Builds two parallel arrays in selection order, so index i in both refers to
                    // the same asset when passed to the transfer screen.
                    List<String> tmp1 = new ArrayList<>();
                    List<String> tmp2 = new ArrayList<>();
                    for (AssetListItemVo bean : mSelectedList) {
                        tmp1.add(bean.assetNumber);
                        tmp2.add(bean.assetDescription);
                    }
                    String[] assetCodeList = tmp1.toArray(new String[tmp1.size()]);
                    String[] assetDescriptionList = tmp2.toArray(new String[tmp2.size()]);
                    Intent intent = AssetsTransferActivity.newInstance(getActivity(), assetCodeList, assetDescriptionList);
                    startActivity(intent);
                }
            }
        });
        // Hidden until batch mode is switched on with the checkbox.
        mBatchFnBtnLayout.setVisibility(View.GONE);

        mSearchTextView = (TextView) view.findViewById(R.id.search_view);
        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AssetsSearchActivity.newInstance(getActivity(), 100);
                startActivity(intent);
            }
        });
        mBatchCheck = (CheckBox) view.findViewById(R.id.batch_check);
        mBatchCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label switches to cancel while batch mode is on and back to the
                // batch-transfer text when it is off.
                buttonView.setText(isChecked ? android.R.string.cancel : R.string.assets_batch_transfer);

                mListAdapter.setBatch(isChecked, true);
                mListAdapter.notifyDataSetChanged();

                initBatchFnBtnLayout(isChecked);
            }
        });

    }

    private void initData(final int pageNo) {
        // The flag is raised before the request so that list scrolling cannot start an overlapping
        // load.
        mIsLoadingMore = true;

        // The full-screen spinner is used only for a first load with nothing shown. A refresh of a
        // non-empty list keeps the list visible and relies on the pull indicator.
        if (pageNo == PAGE_INIT && mData.isEmpty()) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        }

        RequestParams params = new RequestParams();
        params.add("currentPage", pageNo);
        params.add("pageSize", PAGE_SIZE);
        params.add("employeeNumber", IPreferences.getJobNumber());

        HttpUtils.create(getActivity())
                .setUrl(IUrlUtil.GET_ASSET_LIST)
                .setExpired(0)
                .setParams(params)
                .setCallback(new ObjectCallback<AssetListVo>() {
                    @Override
                    public void onResponse(int code, String message, AssetListVo assetListVo) {
                        // mData is still unchanged here, because it is cleared only further down,
                        // so this matches the condition that showed the spinner and hides it
                        // again.
                        if (pageNo == PAGE_INIT && mData.isEmpty()) {
                            mLoadingLayout.setVisibility(View.GONE);
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                        }

                        if (assetListVo != null) {
                            // Only returnCode "100" counts as success. Other codes show the
                            // server's returnMessage and leave the list and paging state as they
                            // were.
                            if ("100".equalsIgnoreCase(assetListVo.returnCode)) {
                                // A page-1 response replaces everything, so selections pointing at
                                // the old items are dropped too.
                                if (pageNo == PAGE_INIT) {
                                    mData.clear();
                                    cleanSelectedList();
                                }
                                if (assetListVo.data != null) {
                                    mData.addAll(assetListVo.data);
                                }
                                mListAdapter.notifyDataSetChanged();

                                // For example, with endPager false, a page of 10 items keeps
                                // paging open, and page 3 arriving full sets mCurPageNo to 3 so
                                // the next request is page 4. A page of 7 items, a null list or
                                // endPager true marks the data as complete.
                                if (assetListVo.endPager
                                        || assetListVo.data == null
                                        || assetListVo.data.size() < PAGE_SIZE) {
                                    mIsAllDataLoaded = true;
                                } else {
                                    mIsAllDataLoaded = false;
                                    mCurPageNo = pageNo;
                                }
                            } else {
                                ToastUtil.show(getActivity(), assetListVo.returnMessage);
                            }
                        } else {
                            // A null body shows the transport code and message, such as
                            // "[500]message".
                            ToastUtil.show(getActivity(), "[" + code + "]" + message);
                        }

                        // Runs on every response path, so the pull indicator always stops and
                        // load-more is unblocked, even after an error.
                        mPullRefreshListView.onRefreshComplete();
                        mIsLoadingMore = false;
                    }
                })
                .execute();
    }

    /**
     * Slides the bar vertically by its own height from R.dimen. Showing moves it from target to 0
     * over 300 ms with an overshoot, and hiding moves it from 0 to target over 250 ms and then
     * sets it to GONE.
     */
    private void initBatchFnBtnLayout(boolean isShow) {
        final float target = getResources().getDimension(R.dimen.batch_transfer_function_bar_height);
        if (isShow) {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mBatchFnBtnLayout, "translationY", target, 0);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The bar is placed off-screen before it becomes visible, so it does not flash
                    // at its resting position before moving.
                    mBatchFnBtnLayout.setTranslationY(target);
                    mBatchFnBtnLayout.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Listeners are dropped once the animation finishes, so this animator does not
                    // keep references to them.
                    animator.removeAllListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mBatchFnBtnLayout.setVisibility(View.VISIBLE);
                    animator.removeAllListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(300);
            animator.setInterpolator(new OvershootInterpolator());
            animator.start();

            // Refreshes the count text as the bar appears, because cleanSelectedList skips that
            // update while the bar is hidden.
            updateSelectedPromptView();
        } else {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mBatchFnBtnLayout, "translationY", 0, target);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mBatchFnBtnLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mBatchFnBtnLayout.setVisibility(View.GONE);
                    animator.removeAllListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled hide still ends hidden, so the bar is never left half-visible.
                    mBatchFnBtnLayout.setVisibility(View.GONE);
                    animator.removeAllListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(250);
            animator.setInterpolator(new AnticipateInterpolator());

            animator.start();
        }

    }

    private int getSelectedCount() {
        return mSelectedList == null ? 0 : mSelectedList.size();
    }

    private void addToSelectedList(AssetListItemVo bean) {
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<>();
        }

        // Duplicates are skipped through contains, which compares items with equals.
        if (!mSelectedList.contains(bean)) {
            mSelectedList.add(bean);
        }
    }

    private void removeFromSelectedList(AssetListItemVo bean) {
        if (mSelectedList != null && mSelectedList.contains(bean)) {
            mSelectedList.remove(bean);
        }
    }

    private void cleanSelectedList() {
        if (mSelectedList != null) {
            mSelectedList.clear();

            // Redraws the count only while the bar is showing; the show path in
            // initBatchFnBtnLayout redraws it otherwise.
            if (mBatchFnBtnLayout.getVisibility() == View.VISIBLE) {
                updateSelectedPromptView();
            }
        }
    }

    private void updateSelectedPromptView() {
        // Falls back to a lookup through getView, which requires the fragment's view to exist when
        // this runs.
        if (mSelectedCountPromptView == null) {
            mSelectedCountPromptView = (TextView) getView().findViewById(R.id.select_count_prompt_view);
        }

        // Formats the current count into the prompt string, for example 3 selected items gives the
        // string with "3".
        mSelectedCountPromptView.setText(getString(R.string.assets_search_select, String.valueOf(getSelectedCount())));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position includes header rows; with one header, position 3 maps to mData
        // index 2.
        position = position - ((ListView) parent).getHeaderViewsCount();
        AssetListItemVo bean = mData.get(position);
        Intent intent = AssetsDetailActivity.newInstance(getActivity(),
                bean.assetNumber,
                bean.transferFlag);
        startActivity(intent);
    }

    @Override
    public void onItemTransferClick(int position) {
        // Adapter callbacks pass an index into mData directly, with no header offset.
        AssetListItemVo bean = mData.get(position);
        if (FLAG_CAN_TRANSFER.equals(bean.transferFlag)) {
            Intent intent = AssetsTransferActivity.newInstance(getActivity(), bean.assetNumber, bean.assetDescription);
            startActivity(intent);
        } else {
            ToastUtil.show(getActivity(), getString(R.string.asset_cant_be_transfer_now));
        }
    }

    @Override
    public void onItemChecked(int position) {
        AssetListItemVo bean = mData.get(position);
        addToSelectedList(bean);
        updateSelectedPromptView();
    }

    @Override
    public void onItemUnChecked(int position) {
        AssetListItemVo bean = mData.get(position);
        removeFromSelectedList(bean);
        updateSelectedPromptView();
    }

    @Override
    public void onLastItemVisible() {
        // Skips load-more while a request is running or once the last page has arrived.
        if (!mIsLoadingMore && !mIsAllDataLoaded) {
            initData(mCurPageNo + 1);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the end flag first lets paging resume after a refresh. mCurPageNo is reset only
        // if page 1 comes back full.
        mIsAllDataLoaded = false;
        initData(PAGE_INIT);
    }

    private BroadcastReceiver mRefreshListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the refresh action, although the filter registered in onCreate
            // already limits what arrives.
            if ("action_refresh_main_page_list".equals(intent.getAction())) {
                onRefresh();
            }
        }
    };

}
