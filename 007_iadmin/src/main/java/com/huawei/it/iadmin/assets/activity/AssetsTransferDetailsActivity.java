/*
 * Shows the details of one asset transfer request: it reads a transfer number from the launching
 * intent, requests that transfer's detail list from the server, and fills the header fields and
 * the asset list. The network callback does not touch views. It posts either the first record
 * (NET_SUCCESS) or NET_FAILED to the handler. The handler dismisses the progress dialog and then
 * calls showData or shows the empty view. initView must run before initData because the result
 * path writes to the views it looks up. onDestroy clears the handler so that late responses post
 * nothing.
 */
package com.huawei.it.iadmin.assets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.assets.PluginApp;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.adapter.AssetsTransferDetailsAdapter;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfo;
import com.huawei.it.iadmin.assets.bean.AssetsTransferDetailNetBean;
import com.huawei.it.iadmin.assets.bean.AssetsTransferDetailsBean;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.common.CustemListView;

import java.util.List;

public class AssetsTransferDetailsActivity extends BaseActivity {
    /**
     * Values for Message.what, used only between the network callback and the handler below.
     */
    private static final int NET_SUCCESS = 100;
    private static final int NET_FAILED = 101;

    private TextView itemsCountTv;
    private CustemListView listView;
    private TextView applierTv;
    private TextView newOwnerTv;
    private TextView newDepartmentTv;
    private TextView useTv;
    private TextView newManagerTv;
    private TextView isCompleteTv;
    private TextView transferReasonTv;
    private TextView applyNumTv;
    private TextView transferDateTv;
    private TextView newAddressTv;
    private View emptyView;
    private View contentView;

    private AssetsTransferDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_transfer_record_detail_activity);
        initView();
        initData();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.assets_transfer_details_title));
        itemsCountTv = findViewById(R.id.details_items_count_tv);
        listView = findViewById(R.id.assets_items_lv);
        applierTv = findViewById(R.id.applier_tv);
        newOwnerTv = findViewById(R.id.new_owner_tv);
        newDepartmentTv = findViewById(R.id.new_department_tv);
        useTv = findViewById(R.id.use_tv);
        newManagerTv = findViewById(R.id.new_manager_tv);
        isCompleteTv = findViewById(R.id.is_complete_tv);
        transferReasonTv = findViewById(R.id.transfer_reason_tv);
        applyNumTv = findViewById(R.id.apply_num_tv);
        transferDateTv = findViewById(R.id.transfer_date_tv);
        newAddressTv = findViewById(R.id.new_address_tv);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        contentView = findViewById(R.id.content_view);

        // The adapter is built with the plugin's application-level instance rather than the
        // activity.
        adapter = new AssetsTransferDetailsAdapter(PluginApp.getInstance());
        listView.setAdapter(adapter);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // This key must match the extra that the records list puts when a row is tapped.
            String transferNumber = intent.getStringExtra("intent_transfer_number");
            // If the number is missing or empty, no request is made and no progress dialog is
            // shown, so the screen stays as laid out with the empty view hidden.
            if (!TextUtils.isEmpty(transferNumber)) {
                getNetData(transferNumber);
            }
        }
    }

    private void getNetData(String transferNumber) {
        // The dialog is dismissed only in handleMessage, so each callback branch sends a message
        // whenever the handler still exists.
        showPDialog();
        RequestParams params = new RequestParams();
        params.add("transferNo", transferNumber);
        // The language is sent as "CN" for any language string containing "zh" (for example
        // "zh_CN") and as "EN" otherwise (for example "en").
        params.add("language", IChanneLanguageUtils.getLanguage().contains("zh") ? "CN" : "EN");

        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_TRANSFER_DETAIL_LIST);
        task.setMethod(HttpRequest.Method.GET);
        task.setParams(params);
        task.setCallback(new ObjectCallback<AssetsTransferDetailNetBean>() {
            @Override
            public void onResponse(int statusCode, String errorInfo, AssetsTransferDetailNetBean assetsTransferDetailNetBean) {
                // Success needs a non-null body whose return code is the string "100". Anything
                // else, including a null body, takes the failure branch.
                if (assetsTransferDetailNetBean != null && "100".equals(assetsTransferDetailNetBean.getReturnCode())) {
                    final List<AssetsTransferDetailsBean> data = assetsTransferDetailNetBean.getData();
                    if (AssetsTransferDetailsActivity.this.handler != null) {
                        // A successful reply with no records is treated like a failure, and only
                        // the first record is displayed.
                        if (data != null && data.size() > 0) {
                            AssetsTransferDetailsBean assetsTransferDetailsBean = data.get(0);
                            Message msg = Message.obtain();
                            msg.obj = assetsTransferDetailsBean;
                            msg.what = NET_SUCCESS;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(NET_FAILED);
                        }
                    }
                } else {
                    // the handler is cleared once the activity is destroyed
                    if (handler != null) {
                        handler.sendEmptyMessage(NET_FAILED);
                    }
                    // The server's message is shown as a toast only when one was returned, so a
                    // null body fails without a toast.
                    if (assetsTransferDetailNetBean != null && !TextUtils.isEmpty(assetsTransferDetailNetBean.getReturnMessage())) {
                        ToastUtil.show(PluginApp.getInstance(), assetsTransferDetailNetBean.getReturnMessage());
                    }
                }
            }
        });
        task.execute();
    }

    private void showData(AssetsTransferDetailsBean assetsTransferDetailsBean) {
        List<AssetsDetailInfo> assetsDetailInfos = assetsTransferDetailsBean.getAssetInfo();
        // A transfer with no assets shows the empty view, and the text fields are left unset.
        if (assetsDetailInfos == null || assetsDetailInfos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // The asset count is passed as a string into the format resource, so three assets give "3"
        // in its placeholder.
        itemsCountTv.setText(String.format(getResources().getString(R.string.assets_transfer_items), "" + assetsTransferDetailsBean.getAssetInfo().size()));

        adapter.setData(assetsDetailInfos);
        // Department, purpose, manager and completeness come from the first asset only, while the
        // remaining fields come from the transfer record itself.
        AssetsDetailInfo assetsDetailInfo = assetsDetailInfos.get(0);
        applierTv.setText(assetsTransferDetailsBean.getApplicantName());
        newOwnerTv.setText(assetsTransferDetailsBean.getAcceptName());
        newDepartmentTv.setText(assetsDetailInfo.newAssetOwnerDeptName);
        useTv.setText(assetsDetailInfo.usagePurpose);
        newManagerTv.setText(assetsDetailInfo.newAssetAdmin);
        isCompleteTv.setText(assetsDetailInfo.assetComplete);
        transferReasonTv.setText(assetsTransferDetailsBean.getReasonsForTransfer());
        applyNumTv.setText(assetsTransferDetailsBean.getApplicationNo());
        transferDateTv.setText(assetsTransferDetailsBean.getApproveDate());
        newAddressTv.setText(assetsTransferDetailsBean.getTransferLocation());
    }

    /**
     * Created during construction with the no-argument constructor, so it runs on the main
     * thread's looper, and handleMessage may safely update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed first, for both outcomes.
            dismissPDialog();
            switch (msg.what) {
                case NET_SUCCESS:
                    // msg.obj carries the single record chosen in the callback.
                    AssetsTransferDetailsBean assetsTransferDetailsBean = (AssetsTransferDetailsBean) msg.obj;
                    if (assetsTransferDetailsBean != null) {
                        showData(assetsTransferDetailsBean);
                    }
                    break;
                case NET_FAILED:
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending messages are dropped so that handleMessage never runs against a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
