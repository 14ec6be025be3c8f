/*
 * Lets the user pick an approver for each benefiting department or project before a travel request
 * is submitted. Entries in the intent's "jsonData" benList are matched by code against the benefit
 * info held in TRUtil.trAllData. Each match becomes a TravelBenefiting bean, shown as a row whose
 * root view carries that bean as its tag. tempBenefitList and selectApproverStatus stay
 * index-aligned: choosing an approver marks its index true and rebuilds every row through
 * refreshView, which sets forPos so each row can read its own status. reSubmit stops until every
 * status is true, then writes the chosen approvers and ratios back into the shared benefit list
 * and calls saveTrapply. When OutOfficeService holds office records, they are submitted after the
 * apply succeeds.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.bean.TrToChooseApprover;
import com.huawei.it.iadmin.travelapply.bean.TrToChooseApproverDetail;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelIsBenefitLimitVO;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBenefitInfo;
import com.huawei.it.iadmin.travelapply.listener.SubmitListener;
import com.huawei.it.iadmin.travelapply.listener.TRApplyListener;
import com.huawei.it.iadmin.travelapply.service.OutOfficeService;
import com.huawei.it.iadmin.travelapply.utils.IListDialogItemClick;
import com.huawei.it.iadmin.travelapply.utils.ListDialog;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.travelapply.widget.HintDialog;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TR选择受益部门审批人
 *
 */
public class TravelToChooseApproverActivity extends BaseBizActivity {
    /** 线性布局Item集合 */
    private ArrayList<LinearLayout> llViewList = new ArrayList<LinearLayout>();

    /**
     * Beans built from the intent data, one per matched benefit entry, in row order; indexes line
     * up with selectApproverStatus, and an approver pick replaces the entry at the same index.
     */
    private ArrayList<TravelBenefiting> tempBenefitList = new ArrayList<TravelBenefiting>();

    /**
     * Index of the bean refreshView is currently rebuilding; initListItem reads it to look up that
     * row's selection flag, so it only matters once firstBenefitInfo is false.
     */
    private int forPos;

    /**
     * One flag per entry of tempBenefitList, false until an approver has been chosen in the dialog
     * for that entry; setSaveBenefitInfoList refuses to save while any flag is false.
     */
    private ArrayList<Boolean> selectApproverStatus = new ArrayList<Boolean>();

    /** 提交申请单返回的申请单号 */
    private String mTrNo;

    /** 是否是初次的受益信息 */
    private boolean firstBenefitInfo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.travel_to_choose_approver);
        // 设置标题
        setTitle(getString(R.string.tr_to_choose_approver));
        // 将Activity添加到Activity管理类中
        TravelPluginApp.getInstance().addActivity(this, false);
        // Must run after setContentView, because each row is placed into the R.id.items container
        // and addItemsToView silently adds nothing when that view cannot be found.
        setBenefitInfo();
    }
    // 点击左侧，直接返回
    @Override
    public void back(View view) {
        // Leaves without writing any approver choice back to TRUtil.trAllData; only
        // setSaveBenefitInfoList does that.
        finish();
    }

    /**
     *
     * <p>
     * Title: setBenefitInfo
     * </p>
     * <p>
     * Description: 设置受益信息
     * </p>
     *
     */
    private void setBenefitInfo() {
        // A jsonData without a benList array, or malformed JSON, throws here and is only printed,
        // leaving the screen with whatever rows were built before the failure.
        try {
            // 得到出差提交查看下页面传递的数据
            Intent it = getIntent();
            if (null != it && it.hasExtra("jsonData")) {
                String jsonData = it.getStringExtra("jsonData");
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONObject jsonObj;
                    jsonObj = new JSONObject(jsonData);
                    JSONArray jsonArray = jsonObj.getJSONArray("benList");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        String jsonArrayStr = jsonArray.toString();
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type so Gson builds
                        // TrToChooseApprover objects instead of generic maps, which erasure would
                        // otherwise give.
                        Type type = new TypeToken<ArrayList<TrToChooseApprover>>() {
                        }.getType();
                        ArrayList<TrToChooseApprover> chooseList = gson
                                .fromJson(jsonArrayStr, type);
                        // Each approver entry is compared with every saved benefit, so one entry
                        // yields a row for each saved benefit whose code matches.
                        for (int i = 0; i < chooseList.size(); i++) {
                            TrToChooseApprover approverInfo = chooseList.get(i);
                            ArrayList<TravelSaveBenefitInfo> benefitListData = TRUtil.trAllData
                                    .getBenefitInfoList();
                            for (TravelSaveBenefitInfo benefitInfo : benefitListData) {
                                // cp_code is used whenever it is non-empty and org_code only when
                                // cp_code is empty; with both empty the code stays "" and matches
                                // only a saved benefit whose code is also "".
                                String cpCode = "";
                                if (!TextUtils.isEmpty(approverInfo.cp_code)
                                        && !TextUtils
                                        .isEmpty(approverInfo.org_code)) {
                                    cpCode = approverInfo.cp_code;
                                } else if (!TextUtils.isEmpty(approverInfo.cp_code)) {
                                    cpCode = approverInfo.cp_code;
                                } else if (!TextUtils.isEmpty(approverInfo.org_code)) {
                                    cpCode = approverInfo.org_code;
                                }
                                // The match ignores case, so "ab12" from the server matches a
                                // saved code "AB12".
                                if (cpCode.equalsIgnoreCase(benefitInfo
                                        .getBenifitCode())) {
                                    TravelBenefiting info = new TravelBenefiting();
                                    info.setBenifitType(benefitInfo.getBenifitType());
                                    info.setBenifitDPCnName(benefitInfo.getBenifitNameCn());
                                    info.setBenifitDPEnName(benefitInfo.getBenifitNameEn());
                                    info.setBenifitDPCode(benefitInfo.getBenifitCode());
                                    info.setBenefiApproverNo(benefitInfo.getApprover());
                                    info.setBenefiApproverName(benefitInfo.getApproverName());
                                    info.setPercentage(benefitInfo.getPercentage());
                                    info.setCpa_ccu_code(benefitInfo.getCpa_ccu_code());
                                    info.setCpa_upper_limit(benefitInfo.getCpa_upper_limit());
                                    // The approver choices come from the server entry, not the
                                    // saved data; this list is what the choose dialog shows.
                                    info.setApproverList(approverInfo.approver);
                                    // The row is built before the bean and its flag are appended;
                                    // this works only because firstBenefitInfo is still true, so
                                    // initListItem does not read selectApproverStatus yet.
                                    setBenefitInfo(info,benefitInfo.getBenifitType());

                                    tempBenefitList.add(info);
                                    // Starting at false means every row needs an explicit choice,
                                    // even when the saved benefit already names an approver.
                                    selectApproverStatus.add(false);

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBenefitInfo(TravelBenefiting info,String benifitType){
        try{
            // A bean with an empty type gets no row at all.
            if (!TextUtils.isEmpty(benifitType)) {
                boolean isDept = false;
                // Only "1", in any case, counts as a department; every other non-empty type is
                // shown as a project and later saved back as "2" through the title tag.
                if (benifitType.equalsIgnoreCase("1")) {
                    isDept = true;
                } else {
                    isDept = false;
                }

                String approver = "";
                // Number "a1 b" with name "b" gives "a1 b", and number "a1" with name "b" also
                // gives "a1 b", so the name is never shown twice; a null number or name throws and
                // is caught below, so no row is built.
                if (info.getBenefiApproverNo().contains(
                        info.getBenefiApproverName())) {
                    approver = info.getBenefiApproverNo();
                } else {
                    approver = info.getBenefiApproverNo() + " "
                            + info.getBenefiApproverName();
                }

                // The row label uses the Chinese or English name according to the current language
                // check.
                if (IUtility.isChinese()) {
                    initTravelItem(isDept, info.getBenifitDPCnName(), approver,info);
                } else {
                    initTravelItem(isDept, info.getBenifitDPEnName(), approver,info);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * <p>
     * Title: initTravelItem
     * </p>
     * <p>
     * Description: 初始化出差行程Item
     * </p>
     *
     * @param isBenefitDep
     *            true：受益部门 false：受益项目
     * @param benefitDepOrProject
     *            部门名称或者项目名称
     * @param singnPeople
     *            批准人
     */
    private void initTravelItem(boolean isBenefitDep, String benefitDepOrProject, String
            singnPeople, final TravelBenefiting bean) {
        // Appends at the end, then rebuilds the container so the new row is shown after the
        // earlier ones.
        llViewList.add(llViewList.size(), initListItem(isBenefitDep,
                benefitDepOrProject, singnPeople, bean));
        addItemsToView();
    }

    /**
     * 初始化具体的行程Item
     *
     * @param isBenefitDep
     *            true：受益部门 false：受益项目
     * @param benefitDepOrProject
     *            部门名称或者项目名称
     * @param signPeople
     *            批准人
     */
    final private LinearLayout initListItem(boolean isBenefitDep, String
            benefitDepOrProject, String signPeople, final TravelBenefiting benefiting) {
        // 从XML布局文件中取得Item布局
        final LinearLayout itemLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.travel_add_benefit_item, null);
        // The tag is the bean itself, the same object held in tempBenefitList; the dialog callback
        // and setSaveBenefitInfoList read the bean back from here.
        itemLayout.setTag(benefiting);
        // 设置受益部门或者项目
        TextView benefitTitleTx = (TextView) itemLayout.findViewById(R.id.benefitTitle);
        if (isBenefitDep) {
            // These tags, not the bean's own type, are what setSaveBenefitInfoList stores as the
            // benefit type.
            benefitTitleTx.setTag("1");
            benefitTitleTx.setText(R.string.lbl_benefitingDepartment);
        } else {
            benefitTitleTx.setTag("2");
            benefitTitleTx.setText(R.string.lbl_benefitingProject);
        }
        TextView benefitInfoTx = (TextView) itemLayout.findViewById(R.id.benefitInfo);
        benefitInfoTx.setText(benefitDepOrProject);
        // 选择审批人
        if (!firstBenefitInfo) {
            TextView approverTx = (TextView) itemLayout.findViewById(R.id.signPeople);
            //设置选择的审批人
            if(selectApproverStatus.get(forPos)){
                approverTx.setText(signPeople);
            }else{
                //尚未选择时显示"选择审批人"提示
                approverTx.setText(R.string.tr_select_approver);
            }
        }

        itemLayout.findViewById(R.id.chooseApproverArrow).setVisibility(View.VISIBLE);

        EditText editTextRatio = (EditText) itemLayout.findViewById(R.id.benefitingRatio);
        // The ratio is shown read-only; its text is still read back as the saved percentage.
        editTextRatio.setEnabled(false);
        if (!TextUtils.isEmpty(benefiting.getPercentage())) {
            editTextRatio.setText(benefiting.getPercentage());
        }
        // 将删除按钮设置为不可见，可减少布局的修改
        itemLayout.findViewById(R.id.minusBenefitItem).setVisibility(View.GONE);
        itemLayout.findViewById(R.id.minusRatio).setVisibility(View.GONE);
        itemLayout.findViewById(R.id.addRatio).setVisibility(View.GONE);

        LinearLayout chooseApprover = (LinearLayout) itemLayout.findViewById(R.id.chooseApprover);

        chooseApprover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists the approvers attached to this row's bean.
                ListDialog.getInstance().showDialog(instance,
                        R.string.tr_select_approver, benefiting.getApproverList(), new IListDialogItemClick() {
                    @Override
                    public void itemClick(View view, Object obj) {
                        // The callback expects dialog items of type TrToChooseApproverDetail.
                        TrToChooseApproverDetail chooseApproverInfo = (TrToChooseApproverDetail) obj;

                        TravelBenefiting benefitBean = (TravelBenefiting) itemLayout.getTag();

                        if(null != chooseApproverInfo && null != benefitBean){
                            // The number is stored as "code name", for example "c1 n" for uu_code
                            // "c1" and uu_name "n", so the contains check later shows the number
                            // alone.
                            benefitBean.setBenefiApproverNo(chooseApproverInfo.uu_code + " " + chooseApproverInfo.uu_name);
                            benefitBean.setBenefiApproverName(chooseApproverInfo.uu_name);
                            benefitBean.setCpa_upper_limit(chooseApproverInfo.cpa_upper_limit);
                            benefitBean.setCpa_ccu_code(chooseApproverInfo.cpa_ccu_code);

                            // Finds the entry with the same code and type, ignoring case, and
                            // replaces it at the same index while setting the flag at that index,
                            // keeping both lists aligned; the loop stops at the first match.
                            for (int i = 0; i < tempBenefitList.size(); i++){
                                TravelBenefiting bftInfo = tempBenefitList.get(i);

                                if(bftInfo.getBenifitDPCode().equalsIgnoreCase(benefitBean.getBenifitDPCode()) &&
                                        bftInfo.getBenifitType().equalsIgnoreCase(benefitBean.getBenifitType())){
                                    tempBenefitList.remove(bftInfo);
                                    tempBenefitList.add(i,benefitBean);
                                    selectApproverStatus.remove(i);
                                    selectApproverStatus.add(i,true);
                                    break;
                                }
                            }
                            // Rebuilds all rows so the chosen approver text replaces the prompt.
                            refreshView();
                        }
                    }
                });
            }
        });
        return itemLayout;
    }

    private void addItemsToView(){
        LinearLayout llView = (LinearLayout) findViewById(R.id.items);
        if(null != llView){
            // Children are removed before re-adding because a view can have only one parent, and
            // addView throws for a row still attached to the container.
            llView.removeAllViews();
            for(int i = 0; i < llViewList.size(); i++ ){
                llView.addView(llViewList.get(i));
            }
        }
    }

    private void refreshView(){
        try{
            // From now on initListItem shows either the chosen approver or the selection prompt
            // for each row.
            firstBenefitInfo = false;
            LinearLayout view = (LinearLayout)findViewById(R.id.items);
            view.removeAllViews();
            // A fresh list is needed because every setBenefitInfo call appends a new row; without
            // it, each row would appear twice.
            llViewList = new ArrayList<LinearLayout>();
            for(int i = 0; i < tempBenefitList.size(); i++ ){
                // Must be set before setBenefitInfo, since initListItem reads
                // selectApproverStatus.get(forPos) while inflating this row.
                forPos = i;
                TravelBenefiting bft = tempBenefitList.get(i);
                // Each call inflates one row and re-adds every row so far, so rebuilding n beans
                // inflates n rows and rebuilds the container n times.
                setBenefitInfo(bft, bft.getBenifitType());
            }
        }catch (Exception e){
            // A missing R.id.items container makes removeAllViews throw, which is only printed
            // here.
            e.printStackTrace();
        }

    }

    private boolean setSaveBenefitInfoList(){
        boolean dataFull = true;
        try {
            // The first unselected entry shows a prompt and stops the check; with no entries at
            // all, dataFull stays true and nothing is saved.
            for(Boolean isSelect :selectApproverStatus){
                if (!isSelect) {
                    ToastUtil.showMessage(instance,getString(R.string.tr_select_approver),
                            Toast.LENGTH_SHORT);
                    dataFull = false;
                    break;
                }
            }
            if(dataFull){
                ArrayList<TravelSaveBenefitInfo> benefitInfoList = TRUtil.trAllData
                        .getBenefitInfoList();
                // Walks the rows rather than the beans, because the ratio and the type are read
                // from each row's views.
                for (int i = 0; i < llViewList.size(); i++) {
                    LinearLayout item = llViewList.get(i);
                    TravelBenefiting benefitItemTag = (TravelBenefiting) item.getTag();
                    if(null != benefitItemTag){
                        TravelSaveBenefitInfo saveBenefitInfo = new TravelSaveBenefitInfo();
                        TravelIsBenefitLimitVO trBenefitLimit = new TravelIsBenefitLimitVO();

                        String benefitingRatioStr = ((TextView) item
                                .findViewById(R.id.benefitingRatio)).getText().toString();
                        // Because the type comes from the title tag, a source type other than "1"
                        // is saved as "2".
                        String benifitTypeStr = item.findViewById(R.id.benefitTitle)
                                .getTag().toString();
                        saveBenefitInfo.setBenifitNameCn(benefitItemTag.getBenifitDPCnName());
                        trBenefitLimit.setBenifitDPCnName(benefitItemTag.getBenifitDPCnName());
                        String benifitDpEnName = benefitItemTag.getBenifitDPEnName();
                        // An empty English name falls back to the Chinese name.
                        if(TextUtils.isEmpty(benifitDpEnName)){
                            benifitDpEnName = benefitItemTag.getBenifitDPCnName();
                        }
                        saveBenefitInfo.setBenifitNameEn(benifitDpEnName);
                        trBenefitLimit.setBenifitDPEnName(benifitDpEnName);
                        saveBenefitInfo.setBenifitCode(benefitItemTag.getBenifitDPCode());
                        trBenefitLimit.setBenifitDPCode(benefitItemTag.getBenifitDPCode());
                        saveBenefitInfo.setBenifitType(benifitTypeStr);
                        trBenefitLimit.setBenifitType(benifitTypeStr);
                        String approver = "";
                        // Uses the same rule as the row display, so a number already ending in the
                        // name is saved as is.
                        if (benefitItemTag.getBenefiApproverNo().contains(benefitItemTag.getBenefiApproverName())) {
                            approver = benefitItemTag.getBenefiApproverNo();
                        } else {
                            approver = benefitItemTag.getBenefiApproverNo() + " " + benefitItemTag.getBenefiApproverName();
                        }
                        saveBenefitInfo.setApprover(approver);
                        trBenefitLimit.setBeneficialApprover(benefitItemTag.getBenefiApproverNo() + " " + benefitItemTag.getBenefiApproverName());
                        saveBenefitInfo.setApproverName(benefitItemTag.getBenefiApproverName());
                        saveBenefitInfo.setPercentage(benefitingRatioStr);
                        saveBenefitInfo.setCpa_ccu_code(benefitItemTag.getCpa_ccu_code());
                        saveBenefitInfo.setCpa_upper_limit(benefitItemTag.getCpa_upper_limit());

                        trBenefitLimit.setPercentage(benefitingRatioStr);
                        trBenefitLimit.setParentProjectCode(benefitItemTag.getParentCode());

                        // Keeps the bean's percentage in step with the ratio text that is saved.
                        benefitItemTag.setPercentage(benefitingRatioStr);

                        // The saved entry with the same code and type, ignoring case, is replaced
                        // at the same index, so the list order is kept; a row without a matching
                        // saved entry changes nothing.
                        for(int k = 0; k < benefitInfoList.size(); k++){
                            TravelSaveBenefitInfo saveBenefit = benefitInfoList.get(k);

                            if(saveBenefitInfo.getBenifitCode().equalsIgnoreCase(saveBenefit.getBenifitCode()) &&
                                    saveBenefitInfo.getBenifitType().equalsIgnoreCase(saveBenefit.getBenifitType())){
                                benefitInfoList.remove(saveBenefit);
                                benefitInfoList.add(k,saveBenefitInfo);
                                break;
                            }
                        }
                    }
                    TRUtil.trAllData.setBenefitInfoList(benefitInfoList);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return dataFull;
    }

    public void reSubmit(View view){
        // Nothing is saved or sent while offline; the user only sees a network message.
        if (!IUtility.isNetworkAvailable(this)) {
            ToastUtil.showMessage(this, getString(R.string.lbl_netWorkError),
                    Toast.LENGTH_SHORT);
        } else {
            if(setSaveBenefitInfoList()){
                OutOfficeService outOfficeService = OutOfficeService.getInstance();
                // The apply listener is registered only when office records exist; otherwise
                // saveTrapply runs without one being set here.
                if(null != outOfficeService.getOfficeVos() && !outOfficeService.getOfficeVos().isEmpty()){
                    setShowTrDialog(false);
                    showWaitDialog(getString(R.string.tr_commit_wait_msg));
                    setApplyListener(new TRApplyListener() {
                        @Override
                        public void onSuccess(String trNo) {
                            // Kept so OfficeSubmitListener can pass the request number on to the
                            // success screen.
                            mTrNo = trNo;
                            OutOfficeService officeService = OutOfficeService.getInstance();
                            outOfficeService.setActivity(TravelToChooseApproverActivity.this);
                            officeService.setSubmitListener(new OfficeSubmitListener());
                            // Office records are submitted only after the travel apply has
                            // returned a request number.
                            officeService.submitOffice(officeService.getOfficeVos());
                            dismissWiatDialog();
                        }

                        @Override
                        public void onFail(String errorCode, String
                                errorMsg) {
                            dismissWiatDialog();
                            // 错误码601时不弹出错误框
                            if (!"601".equals(errorCode)) {
                                HintDialog commitErrorDialog = new HintDialog(
                                        TravelToChooseApproverActivity.this,
                                        R.style.OptionDialog);
                                commitErrorDialog.setMsgText(errorMsg);
                                commitErrorDialog.show();
                            }
                        }
                    });
                }
                // Called whether or not office records exist; the listener above is registered
                // before this call.
                saveTrapply("travel_out_office_direct");
            }
        }
    }

    /**
     * On success it clears the office cache, opens SubmitSuccessActivity with the request number
     * from the apply step, then clears stored data; on failure it shows the message and leaves
     * this screen open.
     */
    private  class OfficeSubmitListener implements SubmitListener{
        @Override
        public void onSuccess(String result) {
            OutOfficeService.getInstance().clearCache();
            Intent intent = new Intent(getApplicationContext(), SubmitSuccessActivity.class);
            intent.putExtra("trNo", mTrNo);
            startActivity(intent);
            clearAllData(false);
        }

        @Override
        public void onFail(String errorMsg) {
            HintDialog commitErrorDialog = new HintDialog(
                    TravelToChooseApproverActivity.this, R.style.OptionDialog);
            commitErrorDialog.setMsgText(errorMsg);
            commitErrorDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any wait dialog still open so it is not left attached to a destroyed activity.
        dismissWiatDialog();
    }
}
