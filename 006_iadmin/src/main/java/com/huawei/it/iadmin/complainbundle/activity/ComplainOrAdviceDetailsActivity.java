/*
 * Shows the details of one complaint or suggestion. newIntent packs the task uid, state and
 * category from a list item, and initData reads the uid and category back to pick the title and to
 * show or hide the time row. initData then starts ComplainOrAdviceDetailsService with this
 * activity as listener, and it relies on initView having already bound the views. OnSuccess fills
 * the status header, the detail fields with up to four images, and the result block. Tapping an
 * image hands all doc ids and the tapped index to the container bundle service's zoom screen.
 */
package com.huawei.it.iadmin.complainbundle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.complainbundle.R;
import com.huawei.it.iadmin.complainbundle.base.BaseActivity;
import com.huawei.it.iadmin.complainbundle.bean.ComplainDetailsVO;
import com.huawei.it.iadmin.complainbundle.bean.ComplainListVO;
import com.huawei.it.iadmin.complainbundle.model.ComplainOrAdviceDetailsService;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见或投诉详情页面
 *
 */
public class ComplainOrAdviceDetailsActivity extends BaseActivity implements ComplainOrAdviceDetailsService.OnResponseListener, View.OnClickListener {
    /**
     * Extra keys that newIntent writes and initData reads.
     */
    private static final String TASK_UID = "taskUid";
    private static final String STATE = "state";
    private static final String CATEGORY = "category";
    /**
     * Category value that marks a complaint; any other category, including null, is handled as a
     * suggestion.
     */
    private static final String COMPLAINT = "Complaint";

    private ComplainOrAdviceDetailsService service;
    private String taskUid;
    private TextView timeTv, handleStatusTv, handlerTv, applicantTv, handDeptNameTv, typeTv, identifierTv, contentTv,
            resultApplicantTv, resultTimeTv, resultDescTv;
    private ImageView handleStatusIv, image1Iv, image2Iv, image3Iv, image4Iv;
    private LinearLayout timeLl, imageContainerLl;
    /**
     * Set in initDetailData and passed whole to the zoom screen, so it stays null until a
     * successful load.
     */
    private List<String> docIds;
    private List<String> imgPaths = new ArrayList<>(4);

    /**
     * Reads fields of vo directly, so vo must not be null.
     */
    public static Intent newIntent(Context context, ComplainListVO vo) {
        Intent intent = new Intent(context, ComplainOrAdviceDetailsActivity.class);
        intent.putExtra(TASK_UID, vo.taskUid);
        intent.putExtra(STATE, vo.taskState);
        intent.putExtra(CATEGORY, vo.category);
        return intent;
    }

    @Override
    protected int inflateView() {
        return R.layout.activity_complain_or_advice_details;
    }

    @Override
    protected void initView() {
        handleStatusIv = (ImageView) findViewById(R.id.handle_status_iv);
        handleStatusTv = (TextView) findViewById(R.id.handle_status_tv);
        handlerTv = (TextView) findViewById(R.id.handler_tv);
        identifierTv = (TextView) findViewById(R.id.identifier_tv);
        applicantTv = (TextView) findViewById(R.id.applicant_tv);
        handDeptNameTv = (TextView) findViewById(R.id.hand_dept_name_tv);
        typeTv = (TextView) findViewById(R.id.advice_type_tv);
        timeLl = (LinearLayout) findViewById(R.id.complain_time_ll);
        timeTv = (TextView) findViewById(R.id.complain_time_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        image1Iv = (ImageView) findViewById(R.id.image1_iv);
        image2Iv = (ImageView) findViewById(R.id.image2_iv);
        image3Iv = (ImageView) findViewById(R.id.image3_iv);
        image4Iv = (ImageView) findViewById(R.id.image4_iv);
        imageContainerLl = (LinearLayout) findViewById(R.id.image_container_ll);
        resultApplicantTv = (TextView) findViewById(R.id.item_applicant_tv);
        resultTimeTv = (TextView) findViewById(R.id.item_time_tv);
        resultDescTv = (TextView) findViewById(R.id.item_desc_tv);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        taskUid = bundle.getString(TASK_UID);
        // TextUtils.equals tolerates a missing category, which then selects the advice title and
        // hides the time row.
        boolean isComplain = TextUtils.equals(bundle.getString(CATEGORY), COMPLAINT);
        setTitleText(isComplain ? R.string.details_complain : R.string.details_advice);
        setSubmitText(null);
        timeLl.setVisibility(isComplain ? View.VISIBLE : View.GONE);
        service = new ComplainOrAdviceDetailsService();
        // The activity is both the context and the listener, so results come back through
        // OnSuccess or OnNetWorkError.
        service.loadData(this, taskUid, this);
    }

    @Override
    protected void initEvent() {
        image1Iv.setOnClickListener(this);
        image2Iv.setOnClickListener(this);
        image3Iv.setOnClickListener(this);
        image4Iv.setOnClickListener(this);
    }

    @Override
    public void OnNetWorkError() {

    }

    @Override
    public void OnSuccess(ComplainDetailsVO complainDetailsVO) {
        // Only the first main-info entry is used, and nothing is rendered unless both it and the
        // history list are non-null.
        ComplainDetailsVO.ApprovalMainInfo approvalMainInfo = complainDetailsVO.approvalMainInfo.get(0);
        List<ComplainDetailsVO.ApprovalHistoryInfo> approvalHistoryInfos = complainDetailsVO.approvalHistoryInfo;
        if (null != approvalMainInfo && null != approvalHistoryInfos) {
            initState(approvalMainInfo, approvalHistoryInfos);
            initDetailData(approvalMainInfo);
            initApprovalResultInfo(approvalHistoryInfos);
        }
    }

    /**
     * The status icon is always the waiting drawable, while the text comes from taskDesc. The
     * current handler is the approvers of the last history entry, so with three entries it reads
     * index 2.
     */
    private void initState(ComplainDetailsVO.ApprovalMainInfo approvalMainInfo, List<ComplainDetailsVO.ApprovalHistoryInfo> approvalHistoryInfos) {
        handleStatusIv.setImageResource(R.drawable.details_wait);
        handleStatusTv.setText(approvalMainInfo.taskDesc);
        identifierTv.setText("ID:" + taskUid);
        if (!approvalHistoryInfos.isEmpty()) {
            handlerTv.setText(getStr(R.string.details_cur_handler, approvalHistoryInfos.get(approvalHistoryInfos.size() - 1).approvers));
        }
    }

    private String getStr(@StringRes int stringRes, String str) {
        StringBuilder sb = new StringBuilder(getString(stringRes));
        if (TextUtils.isEmpty(str)) {
            sb.append("　—");
        } else {
            sb.append(str);
        }
        return sb.toString();
    }

    private void initDetailData(ComplainDetailsVO.ApprovalMainInfo approvalMainInfo) {
        // Only the four-character text "null" is swapped for a dash; an actual null reference is
        // passed to setText unchanged.
        if (TextUtils.equals(approvalMainInfo.applyName, "null")) {
            approvalMainInfo.applyName = "—";
        }
        applicantTv.setText(approvalMainInfo.applyName);
        contentTv.setText(approvalMainInfo.details);
        // Uses the category from the loaded data, not the intent extra that chose the title, to
        // decide which department and type fields to show.
        if (TextUtils.equals(approvalMainInfo.category, COMPLAINT)) {
            handDeptNameTv.setText(approvalMainInfo.complaintDeptName);
            typeTv.setText(approvalMainInfo.complaintType);
            timeTv.setText(approvalMainInfo.occurredDate);
        } else {
            handDeptNameTv.setText(approvalMainInfo.proposeDeptName);
            typeTv.setText(approvalMainInfo.proposeType);
        }
        docIds = approvalMainInfo.getDocIds();
        // Indices 0 to 3 map to the four image views in order, and only those slots are made
        // visible. Any ids past the fourth are not displayed here, but they are still in docIds
        // sent to the zoom screen.
        if (docIds != null && !docIds.isEmpty()) {
            imageContainerLl.setVisibility(View.VISIBLE);
            int size = docIds.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    image1Iv.setVisibility(View.VISIBLE);
                    bindEdmImage(docIds.get(i), image1Iv);
                }
                if (i == 1) {
                    image2Iv.setVisibility(View.VISIBLE);
                    bindEdmImage(docIds.get(i), image2Iv);
                }
                if (i == 2) {
                    image3Iv.setVisibility(View.VISIBLE);
                    bindEdmImage(docIds.get(i), image3Iv);
                }
                if (i == 3) {
                    image4Iv.setVisibility(View.VISIBLE);
                    bindEdmImage(docIds.get(i), image4Iv);
                }
            }
        } else {
            imageContainerLl.setVisibility(View.GONE);
        }
    }

    /**
     * With more than two history entries the second one (index 1) is shown, otherwise the first.
     * So a list of 3 shows index 1 and a list of 2 shows index 0.
     */
    private void initApprovalResultInfo(List<ComplainDetailsVO.ApprovalHistoryInfo> approvalHistoryInfos) {
        if (!approvalHistoryInfos.isEmpty()) {
            ComplainDetailsVO.ApprovalHistoryInfo approvalHistoryInfo;
            if (approvalHistoryInfos.size() > 2) {
                approvalHistoryInfo = approvalHistoryInfos.get(1);
            } else {
                approvalHistoryInfo = approvalHistoryInfos.get(0);
            }
            resultApplicantTv.setText(approvalHistoryInfo.approvers);
            resultTimeTv.setText(approvalHistoryInfo.approveDate);
            resultDescTv.setText(approvalHistoryInfo.desc);
        }
    }

    @Override
    public void onClick(View v) {
        // Slot indices match the order used in initDetailData, so the zoom screen opens on the
        // picture that was tapped.
        switch (v.getId()) {
            case R.id.image1_iv:
                startImageZoomActivity(0);
                break;
            case R.id.image2_iv:
                startImageZoomActivity(1);
                break;
            case R.id.image3_iv:
                startImageZoomActivity(2);
                break;
            case R.id.image4_iv:
                startImageZoomActivity(3);
                break;
            default:
        }
    }

    private void startImageZoomActivity(int currentPosition) {
        Intent imageIntent = new Intent();
        imageIntent.putExtra("currentPosition", currentPosition);
        // The cast succeeds only if the list returned by getDocIds is a Serializable
        // implementation such as ArrayList.
        imageIntent.putExtra("docIds", (Serializable) docIds);
        IContainerBundleService.Proxy.asInterface().startImageZoomActivityAsync(null, imageIntent);
    }


    private void bindEdmImage(String edmId, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage("edm://" + edmId, imageView, options);
    }
}
