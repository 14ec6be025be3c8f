/*
 * Android screen that searches assets by asset number or by employee job number, chosen by an int
 * flag from the launching intent, and shows the paged results in a pull-to-refresh list. The
 * keyboard's search action or Enter starts a search; searchAssetsNet builds flag-specific request
 * parameters and merges each returned page into assetsSearchListAllData, which the result adapter
 * displays. Rows chosen through that adapter are mirrored in assetsSelectDataList, shown in a
 * bottom bar and in a bottom-anchored dialog whose dismissal copies its adapter's lists back. The
 * next step checks each chosen asset's transfer flag, then either lists the blocked asset numbers
 * or opens the transfer screen.
 */
package com.huawei.it.iadmin.assets.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.activity.AssetsTransferActivity;
import com.huawei.it.iadmin.assets.activity.BaseActivity;
import com.huawei.it.iadmin.assets.adapter.AssetsSearchPopListAdapter;
import com.huawei.it.iadmin.assets.adapter.OnItemClickListener;
import com.huawei.it.iadmin.assets.adapter.SearchAssetsAdapter;
import com.huawei.it.iadmin.assets.bean.AssetsSearch;
import com.huawei.it.iadmin.assets.bean.AssetsSearchBean;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IAlertDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AssetsSearchActivity extends BaseActivity implements View.OnClickListener,
        IAdminPullRefreshBase.OnRefreshListener, IAdminPullRefreshBase.OnLastItemVisibleListener{
    /**
     * Transfer flag value that allows a transfer; nextStep compares it ignoring case, while the
     * single-row remove button compares it exactly.
     */
    private static final String FLAG_CAN_TRANSFER = "01";
    private static final int PAGE_INIT = 1;
    /**
     * Intent extra key written by newInstance and read in initData; when the extra is missing the
     * flag is -1, which matches none of the search cases, so requests carry only paging
     * parameters.
     */
    private static final String SEARCH_FLAG = "searchFlag";
    private RelativeLayout assetsSearchLayout;
    private SearchAssetsAdapter assetsAdapter;
    /**
     * Rows shown by the result adapter: a page-1 response clears and refills the list, later pages
     * append to it, and dismissing the dialog replaces this reference with the list the popup
     * adapter returns.
     */
    private List<AssetsSearch> assetsSearchListAllData = new ArrayList<>();
    /**
     * Current selection; it is reassigned from the result adapter after each item click and from
     * the popup adapter when the dialog is dismissed.
     */
    private List<AssetsSearch> assetsSelectDataList = new ArrayList<>();
    private PullRefreshListView mPullRefreshListView;
    private ListView assetsSearchResult;
    private EditText assetsSearchSearchEt;
    private AssetsSearchPopListAdapter assetsSearchPopAdapter;
    private ImageView assetsSearchDelete;
    private Dialog dialogAssetsSelect;
    private ListView popListView;
    private TextView dialogAssetsSearchSelectNum;
    private RelativeLayout dialogAssetsSearchSelectLayout;
    private LinearLayout selectAssetsLayout;
    private RelativeLayout selectNumLayout;
    private Button assetsSearchNextBtn;
    private Button dialogAssetsSearchNextBtn;
    private TextView assetsSearchSelectNum;
    /**
     * Stays -1 until initData reads the intent extra.
     */
    private int searchFlag = -1;
    /**
     * Accepted values of searchFlag; each one selects a different parameter set in
     * searchAssetsNet, and 102 is also tested as a literal in searchAssets and initData.
     */
    private static final int SEARCH_ASSETS_NUMBER_PERSON = 100;
    private static final int SEARCH_ASSETS_NUMBER_COMPANY = 101;
    private static final int SEARCH_JOB_NUMBER_COMPANY = 102;
    /**
     * Last page whose response held a full page; load-more requests mCurPageNo + 1.
     */
    private int mCurPageNo = 1;//当前页码数
    /**
     * Set before each request and cleared after the response, so onLastItemVisible does not start
     * a second page request while one is pending.
     */
    private boolean mIsLoadingMore = false;//是否正在加载更多
    /**
     * True while the search should send the job number from the intent's "jobNumber" extra instead
     * of the typed text; the text watcher clears it once the field no longer matches "editStr".
     */
    private boolean isIntentNumber = false;
    private static final int PAGE_SIZE = 10;//每页数量
    private boolean mIsAllDataLoaded = false;//所有数据是否加载完成
    /**
     * Returns null when context is null, so a caller must check the result before starting the
     * activity.
     */
    public static Intent newInstance(Context context, int searchFlag) {
        if (null == context) {
            LogTool.e("AssetsSearchActivity", "[newInstance] context is null");
            return null;
        } else {
            Intent intent = new Intent(context, AssetsSearchActivity.class);
            intent.putExtra(SEARCH_FLAG, searchFlag);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initData sets the adapter on the ListView it looks up
        // and may start a search that reads the edit text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_search_activity);
        initView();
        initData();
        initDialog();
    }

    private void initView() {
        assetsSearchSearchEt = (EditText) findViewById(R.id.assets_search_search_et);
        mPullRefreshListView = (PullRefreshListView) findViewById(R.id.assets_search_result);
        selectAssetsLayout = (LinearLayout) findViewById(R.id.select_assets_layout);
        selectNumLayout = (RelativeLayout) findViewById(R.id.assets__select_num_layout);
        assetsSearchLayout = (RelativeLayout) findViewById(R.id.assets_search_layout);
        assetsSearchSelectNum = (TextView) findViewById(R.id.assets_search_select_num);
        assetsSearchNextBtn = (Button) findViewById(R.id.assets_search_next_btn);
        assetsSearchDelete = (ImageView) findViewById(R.id.assets_search_delete);

        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnLastItemVisibleListener(this);
        mPullRefreshListView.setEmptyView(findViewById(R.id.empty_layout));
        // Pull-up loading is turned off; further pages are requested from onLastItemVisible
        // instead.
        mPullRefreshListView.setPullUpEnable(false);
        // Inner ListView of the pull-to-refresh widget; initData gives it the result adapter.
        assetsSearchResult = mPullRefreshListView.getRefreshableView();
        assetsSearchSearchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        assetsSearchSearchEt.setSelected(true);
        selectNumLayout.setOnClickListener(this);
        assetsSearchDelete.setOnClickListener(this);
        assetsSearchNextBtn.setOnClickListener(this);
        assetsSearchSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter key (event is null for
                // IME actions), and returns true to consume the event; any other action is passed
                // on.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    searchAssets();
                    return true;
                }
                return false;
            }
        });
    }

    private void searchAssets() {
        // Empty text sends no request and shows a hint toast whose text depends on the search
        // mode; text of only spaces passes this check and is then trimmed to an empty parameter.
        if (TextUtils.isEmpty(assetsSearchSearchEt.getText().toString())) {
            if (searchFlag == 102){
                ToastUtil.show(AssetsSearchActivity.this, getResources().getString(R.string.lbl_inputAssetsChargePersonJobNumberSearch));
            } else {
                ToastUtil.show(AssetsSearchActivity.this, getResources().getString(R.string.assets_search_lbl_hint));
            }
        } else {
            hideKeyboard(null);
            // A new search always restarts at page 1, and the title's right button is set to the
            // batch label, the text onFunctionClick checks to toggle batch mode.
            searchAssetsNet(PAGE_INIT);
            setRightText(getResources().getString(R.string.assets_batch));
        }
    }

    private void showDialog() {
        // The selected count is formatted into the resource string as text, for example "3".
        dialogAssetsSearchSelectNum.setText(String.format(getString(R.string.assets_search_select), ""+ assetsSelectDataList.size()));
        // A new popup adapter is built on each opening with the current selection, the full result
        // list, the dialog and its count view; the dismiss listener reads both lists back from
        // this adapter.
        assetsSearchPopAdapter = new AssetsSearchPopListAdapter(this, assetsSelectDataList, dialogAssetsSelect, dialogAssetsSearchSelectNum, assetsSearchListAllData);
        popListView.setAdapter(assetsSearchPopAdapter);
        dialogAssetsSelect.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assets_search_delete://清空文本框
                assetsSearchSearchEt.setText("");
                break;
            case R.id.assets__select_num_layout://下方已选总布局按钮
                showDialog();
                break;
            case R.id.assets_search_next_btn://下方下一步按钮
                nextStep();
                break;
        }
    }

    /**
     * Collects every selected asset number and marks those whose transfer flag differs from
     * FLAG_CAN_TRANSFER; one blocked asset stops the whole step.
     */
    private void nextStep() {
        List<String> cantTransferAssetNumbers = new ArrayList<>();
        boolean isShowDialog = false;
        List<String> assetNumbers = new ArrayList<>();
        for (AssetsSearch assetsSearch : assetsSelectDataList) {
            assetNumbers.add(assetsSearch.assetNumber);
            // Example: three selected assets with flags "01", "02" and "01" add only the second
            // number to the blocked list, so the alert is shown and no screen opens.
            if (!FLAG_CAN_TRANSFER.equalsIgnoreCase(assetsSearch.transferFlag)) {
                cantTransferAssetNumbers.add(assetsSearch.assetNumber);
                isShowDialog = true;
            }
        }
        if (isShowDialog) {
            String message = getString(R.string.assets_cant_be_transfer);
            for (String text : cantTransferAssetNumbers) {
                // The alert text is the resource message followed by each blocked asset number on
                // its own line.
                message += "\n" + text ;
            }
            IAlertDialog dialog = new IAlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok).create();
            dialog.show();
            return;
        } else {
            // Numbers and descriptions are built from the same selection in the same order, so
            // index i of one array belongs to index i of the other.
            String[] assetsNoArray = assetNumbers.toArray(new String[assetNumbers.size()]);
            List<String> assetDescriptions = new ArrayList<>();
            for (AssetsSearch assetsSearch : assetsSelectDataList) {
                assetDescriptions.add(assetsSearch.assetDescription);
            }
            String[] assetDescriptionsArray = assetDescriptions.toArray(new String[assetDescriptions.size()]);
            Intent intent = AssetsTransferActivity.newInstance(AssetsSearchActivity.this, assetsNoArray, assetDescriptionsArray);
            startActivity(intent);
        }

    }

    private void initData() {
        // The flag is read before the adapter, the watcher or the prefilled search can use it.
        searchFlag = getIntent().getIntExtra(SEARCH_FLAG, -1);
        setTitle(getResources().getString(R.string.assets_search_title));
        assetsAdapter = new SearchAssetsAdapter(this, assetsSearchListAllData);
        assetsSearchResult.setAdapter(assetsAdapter);
        //为SearchAssets搜索适配器子view设置监听器
        assetsAdapter.setOnClickItemListeners(new OnItemClickListener() {
            @Override
            public void onItemClick() {
                // After each item click the selection is taken from the adapter; a null result
                // leaves the previous list and the bottom bar as they were.
                assetsSelectDataList = assetsAdapter.getAssetsSelectDataList();
                if (null != assetsSelectDataList) {
                    refurbishBottomLayout();
                }
            }

            @Override
            public void onRemoveBtn(AssetsSearch assetsSearch) {
                // The per-row button opens the transfer screen for that single asset, without the
                // checks nextStep applies to a batch.
                if (FLAG_CAN_TRANSFER.equals(assetsSearch.transferFlag)) {
                    Intent intent = AssetsTransferActivity.newInstance(AssetsSearchActivity.this, assetsSearch.assetNumber, assetsSearch.assetDescription);
                    startActivity(intent);
                } else {
                    ToastUtil.show(AssetsSearchActivity.this, getString(R.string.asset_cant_be_transfer_now));
                }
            }
        });
        assetsSearchSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text.
                if (s.length() > 0) {
                    assetsSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    assetsSearchDelete.setVisibility(View.GONE);
                }
                // Once the trimmed text differs from the trimmed "editStr" extra, ignoring case,
                // the intent job number is dropped and the next search sends the typed text.
                if (searchFlag == 102 && getIntent().hasExtra("editStr")
                        && !assetsSearchSearchEt.getText().toString().trim().equalsIgnoreCase(getIntent().getStringExtra("editStr").toString().trim())) {
                    isIntentNumber = false;
                }
            }
        });
        // Prefilled launch: isIntentNumber is set before setText, so the watcher sees text equal
        // to "editStr" and keeps it true, and the immediate search sends the "jobNumber" extra.
        if (searchFlag == 102 && !TextUtils.isEmpty(getIntent().getStringExtra("jobNumber"))) {
            isIntentNumber = true;
            setTitle(getResources().getString(R.string.assets_owner_job_number));
            assetsSearchSearchEt.setText(getIntent().getStringExtra("editStr"));
            assetsSearchSearchEt.setHint(getResources().getString(R.string.lbl_inputAssetsChargePersonJobNumberSearch));
            assetsSearchLayout.setFocusableInTouchMode(true);
            searchAssets();
        }
    }

    /**
     * 刷新下方总布局显示
     */
    private void refurbishBottomLayout() {
        // The bar appears only with at least one selected asset and then shows its count; with
        // none it is hidden.
        if (assetsSelectDataList.size() > 0) {
            selectAssetsLayout.setVisibility(View.VISIBLE);
            assetsSearchSelectNum.setText(String.format(getString(R.string.assets_search_select), "" + assetsSelectDataList.size()));
        } else {
            selectAssetsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 处理标题栏文本按钮的点击，切换批量模式
     */
    @Override
    public void onFunctionClick(View v) {
        // The title button text decides the branch: while it reads the batch label, the adapter
        // gets setShowBatch(false) and the button becomes cancel; any other text restores the
        // batch label and hides the bottom bar.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(getString(R.string.assets_batch))) {
            assetsAdapter.setShowBatch(false);
            setRightText(getResources().getString(R.string.cancel));
            if (assetsSelectDataList.size() > 0) {
                selectAssetsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            assetsAdapter.setShowBatch(true);
            setRightText(getResources().getString(R.string.assets_batch));
            selectAssetsLayout.setVisibility(View.GONE);
        }
        assetsAdapter.notifyDataSetChanged();
    }

    private void searchAssetsNet(final int pageNo) {
        mIsLoadingMore = true;
        // The progress dialog and hidden list apply only to a first page loaded into an empty
        // list; the callback checks the same condition before it clears the list, so it undoes
        // exactly this state.
        if (pageNo == PAGE_INIT && assetsSearchListAllData.size() == 0) {
            showPDialog();
            mPullRefreshListView.setVisibility(View.GONE);
        }

        RequestParams params = new RequestParams();
        // Paging parameters are sent with every mode, PAGE_SIZE rows per page.
        params.add("currentPage", pageNo);
        params.add("pageSize", PAGE_SIZE);
        // Mode 100 sends the logged-in job number plus the typed asset number, 101 only the asset
        // number, 102 only an employee number taken from the intent or the field.
        switch (searchFlag) {
            case SEARCH_ASSETS_NUMBER_PERSON:
                params.add("employeeNumber", IPreferences.getJobNumber());
                params.add("assetNumber", assetsSearchSearchEt.getText().toString().trim());
                break;
            case SEARCH_ASSETS_NUMBER_COMPANY:
                params.add("assetNumber", assetsSearchSearchEt.getText().toString().trim());
                break;
            case SEARCH_JOB_NUMBER_COMPANY:
                if (isIntentNumber) {
                    params.add("employeeNumber", getIntent().getStringExtra("jobNumber"));
                } else {
                    params.add("employeeNumber", assetsSearchSearchEt.getText().toString().trim());
                }
                break;
        }
        HttpUtils.create(this)
                .setUrl(IUrlUtil.GET_ASSET_LIST)
                .setExpired(0L)
                .setParams(params)
                .setCallback(new ObjectCallback<AssetsSearchBean>() {
                    @Override
                    public void onResponse(int code, String message, AssetsSearchBean assetsSearchList) {
                        hideKeyboard(null);
                        if (pageNo == PAGE_INIT && assetsSearchListAllData.isEmpty()) {
                            dismissPDialog();
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                        }
                        if (assetsSearchList != null) {
                            // Only a returnCode of "100" makes the page's rows be merged; any
                            // other code shows returnMessage as a toast and leaves the list
                            // unchanged.
                            if ("100".equalsIgnoreCase(assetsSearchList.returnCode)) {
                                if (pageNo == PAGE_INIT) {
                                    // Page 1 clears the list first, so a new search or a refresh
                                    // replaces the old rows instead of appending.
                                    assetsSearchListAllData.clear();
                                }
                                assetsSearchListAllData.addAll(assetsSearchList.data);
                                assetsAdapter.notifyDataSetChanged();
                                // More pages are assumed only when endPager is false and the page
                                // is full. Example with PAGE_SIZE 10: ten rows on page 2 set
                                // mCurPageNo to 2 and the next load asks for page 3; seven rows
                                // mark all data loaded.
                                if (!assetsSearchList.endPager && assetsSearchList.data != null && assetsSearchList.data.size() >= PAGE_SIZE) {
                                    mIsAllDataLoaded = false;
                                    mCurPageNo = pageNo;
                                } else {
                                    mIsAllDataLoaded = true;
                                }
                            } else {
                                ToastUtil.show(AssetsSearchActivity.this, assetsSearchList.returnMessage);
                            }
                        } else {
                            // With no parsed body, the toast shows the HTTP code in brackets
                            // followed by the message.
                            ToastUtil.show(AssetsSearchActivity.this, "[" + code + "]" + message);
                        }
                        // Runs after every response, so the refresh indicator stops and load-more
                        // is unlocked even after an error.
                        mPullRefreshListView.onRefreshComplete();
                        mIsLoadingMore = false;
                    }
                }).execute();
    }

    private List<AssetsSearch> testData() {
        AssetsSearchBean assetsSearchBean = new AssetsSearchBean();
        AssetsSearch assetsSearch = new AssetsSearch();
        assetsSearch.assetNumber = "A100 213 121";
        assetsSearch.assetDescription = "123456789890056ewazc";

        AssetsSearch assetsSearch2 = new AssetsSearch();
        assetsSearch2.assetNumber = "A100 213 122";
        assetsSearch2.assetDescription = "123422222222222222222";

        AssetsSearch assetsSearch3 = new AssetsSearch();
        assetsSearch3.assetNumber = "A100 213 123";
        assetsSearch3.assetDescription = "12345333333333333";

        AssetsSearch assetsSearch4 = new AssetsSearch();
        assetsSearch4.assetNumber = "A100 213 124";
        assetsSearch4.assetDescription = "123456744444444444444";

        AssetsSearch assetsSearch5 = new AssetsSearch();
        assetsSearch5.assetNumber = "A100 213 125";
        assetsSearch5.assetDescription = "12345678955555555555555555c";

        AssetsSearch assetsSearch6 = new AssetsSearch();
        assetsSearch6.assetNumber = "A100 213 126";
        assetsSearch6.assetDescription = "12345666666666666666666c";

        assetsSearchBean.data.add(assetsSearch);
        assetsSearchBean.data.add(assetsSearch2);
        assetsSearchBean.data.add(assetsSearch3);
        assetsSearchBean.data.add(assetsSearch4);
        assetsSearchBean.data.add(assetsSearch5);
        assetsSearchBean.data.add(assetsSearch6);

        return assetsSearchBean.data;
    }

    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.search_popwin_layout, null);
        // The selection dialog is built once here and reused; showDialog only sets a new adapter
        // and count text before showing it.
        dialogAssetsSelect = new Dialog(this, R.style.CustomDialog);
        dialogAssetsSelect.setContentView(view);
        dialogAssetsSelect.setCancelable(true);
        dialogAssetsSelect.setCanceledOnTouchOutside(true);

        popListView = (ListView) dialogAssetsSelect.findViewById(R.id.assets_search_pop_list);
        dialogAssetsSearchSelectNum = (TextView) dialogAssetsSelect.findViewById(R.id.dialog_assets_search_select_num);
        dialogAssetsSearchSelectLayout = (RelativeLayout) dialogAssetsSelect.findViewById(R.id.dialog_assets__select_num_layout);
        assetsSearchLayout = (RelativeLayout) dialogAssetsSelect.findViewById(R.id.assets_search_layout);
        dialogAssetsSearchNextBtn = (Button) dialogAssetsSelect.findViewById(R.id.dialog_assets_search_next_btn);
        Window dialogWindow = dialogAssetsSelect.getWindow();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        //设置Dialog居下显示
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchored bottom-left at full width, with a height of half the display height plus 48
        // pixels; on a 1920-pixel display that gives 1008.
        dialogWindow.setGravity(Gravity.LEFT|Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = manager.getDefaultDisplay().getHeight()/2 + 48;

        dialogWindow.setAttributes(lp);

        dialogAssetsSearchSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dialog's count bar closes it, and the dismiss listener then syncs
                // the selection back to the main screen.
                if (dialogAssetsSelect != null && dialogAssetsSelect.isShowing()) {
                    dialogAssetsSelect.dismiss();
                }
            }
        });
        dialogAssetsSearchNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's next button runs the same checks and launch as the bottom bar's
                // button.
                nextStep();
            }
        });
        dialogAssetsSelect.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether by back, outside touch, bar tap or root touch;
                // it copies both lists from the adapter created in showDialog, marks the selection
                // in the result adapter and refreshes the bottom bar.
                assetsSelectDataList = assetsSearchPopAdapter.getSelectSearchAssets();
                assetsSearchListAllData = assetsSearchPopAdapter.getSelectSearchAssetsAll();
                assetsAdapter.setSearchSelectContact(assetsSelectDataList);//标记已选中
                assetsAdapter.notifyDataSetChanged();
                refurbishBottomLayout();//刷新主页面底部布局
            }
        });

        // Any touch reaching the dialog's root view closes the dialog; returning false leaves the
        // event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialogAssetsSelect != null && dialogAssetsSelect.isShowing()) {
                    dialogAssetsSelect.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onLastItemVisible() {
        // Requests the next page only when no request is pending and the last response was a full
        // page that did not report the end.
        if (!mIsLoadingMore && !mIsAllDataLoaded) {
            searchAssetsNet(mCurPageNo + 1);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the all-loaded mark lets scrolling load further pages again after page 1 has
        // been reloaded.
        mIsAllDataLoaded = false;
        searchAssetsNet(PAGE_INIT);
    }
}
