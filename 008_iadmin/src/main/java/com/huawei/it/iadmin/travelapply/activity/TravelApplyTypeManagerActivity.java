/*
 * Drives the second step of a travel application, where the user sets a direct supervisor, a
 * product number for costs, and a list of benefiting department or project rows that each carry a
 * percentage. All choices are written into the shared TRUtil.trAllData model, which the next steps
 * read. On the first visit the screen is filled from TRUtil defaults; after cacheData has run
 * once, it is rebuilt from trAllData instead. Picker screens report back through onActivityResult.
 * viewList holds the rows and is the single source for drawing, checking and saving them. nextStep
 * validates the inputs and caches them before it opens the budget screen.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelDirectManager;
import com.huawei.it.iadmin.travelapply.bean.TravelIsBenefitLimitVO;
import com.huawei.it.iadmin.travelapply.bean.TravelProductInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeType;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBenefitInfo;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TravelApplyTypeManagerActivity extends BaseActivity
{

    /**
     * Request code whose reply sets the travel purpose type in onActivityResult.
     */
    private static final int TRAVEL_OBJECT_TYPE_SELECT = 1;

    /**
     * Shared by the supervisor picker and the product picker; onActivityResult tells the replies
     * apart by the isDirectManager extra.
     */
    private static final int DIRECT_MANAGER_SELECT = 2;

    /**
     * Shared by the department picker and the project picker; the reply's isBenefitDep extra
     * decides which kind of row is added.
     */
    private static final int BENEFITING_SEARCH = 3;

    /**
     * Rows in display order. Each row's tag is its TravelBenefiting bean, which
     * setSaveBenefitInfoList reads back, so a row must always be created through initListItem.
     */
    private ArrayList<LinearLayout> viewList = new ArrayList<LinearLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_apply_type_manager);
        setTitle(R.string.step_two_title, R.string.step_two_hint);
        TravelPluginApp.getInstance().addActivity(this, false);
        // Status 0 means cacheData has not yet run for this screen, so defaults are loaded;
        // cacheData sets the status to 1, and after that the saved model is restored instead.
        if (TravelPluginApp.getInstance().getActivityStatus("applyTypeManager") == 0) {
            setDirectSupervisorInfo();
            setBeneInfo();
        }
        else {
            restoreShowInfo();
        }
    }

    /**
     * Uses only the first entry of userBaseInfo and does nothing when that list is empty. The
     * field always shows the last name and number, but the stored supervisor text uses the English
     * name when the UI is not Chinese, so display and model can differ.
     */
    private void setDirectSupervisorInfo() {
        if (TRUtil.userBaseInfo.size() > 0) {
            TravelDirectManager bean = TRUtil.userBaseInfo.get(0);
            if (bean != null) {
                UIUtils.setEText(this, "directManager",
                    bean.getLast_name() + " " + bean.getEmployee_Number());
                TRUtil.trAllData.setDirectSupervisorNo(bean.getEmployee_Number());
                TRUtil.trAllData.setDirectSupervisor(IUtility.isChinese()
                                                            ? bean.getLast_name() + " "
                                                                + bean.getEmployee_Number()
                                                            : bean.getEnglish_name() + " "
                                                                + bean.getEmployee_Number());
                TRUtil.trAllData.setDirectSupervisorName(IUtility.isChinese()
                                                                ? bean.getLast_name()
                                                                : bean.getEnglish_name());
            }
        }
    }

    private void setBeneInfo() {
        // The default product is code 9999999, shown as "9999999/All Products"; setProductInfo
        // also resets the project code to 9000000.
        setProductInfo("9999999", "All Products");
        setBenefitInfo();
    }

    /**
     * Sorts the shared default list in place and adds one row for its first entry, which is the
     * one with the smallest upper limit; any exception is printed and leaves the list of rows as
     * it was.
     */
    private void setBenefitInfo() {
        try {
            if (TRUtil.defaultBenefitInfo.size() > 0) {
                defaultBenefitSort();
                TravelBenefiting info = TRUtil.defaultBenefitInfo.get(0);
                if (info != null) {
                    setBenefitInfo(info, info.getBenifitType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ascending by the natural ordering of getCpa_upper_limit, so index 0 holds the lowest limit.
     */
    private void defaultBenefitSort() {
        Collections.sort(TRUtil.defaultBenefitInfo, new Comparator<TravelBenefiting>() {

            @Override
            public int compare(TravelBenefiting a, TravelBenefiting b) {
                int cpt = a.getCpa_upper_limit().compareTo(b.getCpa_upper_limit());
                return cpt;
            }
        });
    }

    /**
     * A type of "1", ignoring case, becomes a department row, and any other non-empty type becomes
     * a project row; an empty or null type adds nothing. The approver label is "name number",
     * collapsed to just the name when the two are equal ignoring case, e.g. name "ZHANG" and
     * number "Z001" give "ZHANG Z001".
     */
    private void setBenefitInfo(TravelBenefiting info, String benifitType) {
        try {
            if (!TextUtils.isEmpty(benifitType)) {
                boolean isDept;
                if (benifitType.equalsIgnoreCase("1")) {
                    isDept = true;
                }
                else {
                    isDept = false;
                }

                String approver = info.getBenefiApproverName() + " "
                    + info.getBenefiApproverNo();

                if (info.getBenefiApproverName().equalsIgnoreCase(info.getBenefiApproverNo())) {
                    approver = info.getBenefiApproverName();
                }

                if (IUtility.isChinese()) {
                    initTravelItem(isDept, info.getBenifitDPCnName(), approver, info);
                }
                else {
                    initTravelItem(isDept, info.getBenifitDPEnName(), approver, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the screen from trAllData, adding one row per saved bean in saved order, with the
     * percentage prefilled from each bean. If no beans were saved, it falls back to the single
     * default row.
     */
    private void restoreShowInfo() {
        try {
            UIUtils.setEText(instance, "directManager", TRUtil.trAllData.getDirectSupervisor());
            ArrayList<TravelBenefiting> benefitBeanList = TRUtil.trAllData.getBenefitBeanList();
            UIUtils.setEText(instance, "productNo",
                TRUtil.trAllData.getProductCode() + "/" + TRUtil.trAllData.getProductName());
            if (benefitBeanList != null && benefitBeanList.size() > 0) {
                for (TravelBenefiting info : benefitBeanList) {
                    String benifitType = info.getBenifitType();
                    setBenefitInfo(info, benifitType);
                }
            }

            if (benefitBeanList.size() == 0) {
                setBenefitInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择直接主管
     */
    public void selectDirectManager(View view) {
        // Opens the shared picker in supervisor mode; its reply arrives with
        // DIRECT_MANAGER_SELECT.
        try {
            Intent it = new Intent(this,
                TravelDirectManagerOrProductNoSelectActivity.class);
            it.putExtra("selectDirectManager", true);
            startActivityForResult(it, DIRECT_MANAGER_SELECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择费用记入产品号
     */
    public void selectProductNo(View view) {
        // Opens the same picker without the supervisor flag, so the reply is handled as a product
        // choice unless it carries isDirectManager as true.
        try {
            Intent it = new Intent(this,
                TravelDirectManagerOrProductNoSelectActivity.class);
            startActivityForResult(it, DIRECT_MANAGER_SELECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择受益部门
     */
    public void benefitingDepartment(View view) {
        // The chosen department comes back through BENEFITING_SEARCH and is appended as a new row.
        try {
            Intent it = new Intent(instance, IncomeDepartmentActivity.class);
            startActivityForResult(it, BENEFITING_SEARCH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择受益项目
     */
    public void benefitingProject(View view) {
        // Uses the same request code as the department picker; the reply's isBenefitDep flag marks
        // the new row as a project.
        try {
            Intent it = new Intent(instance, IncomeProjectActivity.class);
            startActivityForResult(it, BENEFITING_SEARCH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTravelItem(boolean isBenefitDep,
                                String benefitInfo,
                                String singnPeople,
                                TravelBenefiting bean) {
        // Adding at index size() appends, so new rows always go to the end before the container is
        // redrawn.
        viewList.add(viewList.size(), initListItem(isBenefitDep,
            benefitInfo, singnPeople, bean));
        initItems();
    }

    /**
     * 初始化列表Item
     */
    private LinearLayout initListItem(boolean isBenefitDep,
                                      String benefitDepORProject,
                                      String signPeople,
                                      TravelBenefiting bean) {
        // Inflated without a parent so that initItems can attach it to the container later and
        // move it again on each redraw.
        final LinearLayout item = (LinearLayout) getLayoutInflater().inflate(
            R.layout.travel_add_benefit_item, null);
        try {
            // The bean is stored on the row so that saving can read its codes, names and approver
            // again.
            item.setTag(bean);

            TextView benefitTitle = (TextView) item.findViewById(R.id.benefitTitle);
            if (isBenefitDep) {
                // The title tag ("1" for department, "2" for project) is what
                // setSaveBenefitInfoList saves as the type, not the bean's own type.
                benefitTitle.setTag("1");
                benefitTitle.setText(R.string.lbl_benefitingDepartment);
            }
            else {
                benefitTitle.setTag("2");
                benefitTitle.setText(R.string.lbl_benefitingProject);
            }

            ((TextView) item.findViewById(R.id.benefitInfo)).setText(benefitDepORProject);
            ((TextView) item.findViewById(R.id.signPeople)).setText(signPeople);

            final EditText editTextRatio = (EditText) item.findViewById(R.id.benefitingRatio);
            ImageView minusBenefitItem = (ImageView) item.findViewById(R.id.minusBenefitItem);
            ImageView minusRatio = (ImageView) item.findViewById(R.id.minusRatio);
            ImageView addRatio = (ImageView) item.findViewById(R.id.addRatio);
            // Only restored beans carry a percentage; new rows start with an empty field.
            if (!TextUtils.isEmpty(bean.getPercentage())) {
                editTextRatio.setText(bean.getPercentage());
            }

            editTextRatio.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s,
                                              int start,
                                              int count,
                                              int after) {
                }

                // Only reacts and never changes the text: an empty field counts as 0, a value of
                // 100 or more hides the keyboard, a value above 100 also shows the ratio tip, and
                // 0 or below hides the keyboard. Text that is not a number makes parseInt throw,
                // which is caught.
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String benefitingRatio = new StringBuffer(
                            editTextRatio.getText().toString()).toString();
                        if (TextUtils.isEmpty(benefitingRatio)) {
                            benefitingRatio = "0";
                        }
                        int ratio = Integer.parseInt(benefitingRatio);
                        if (ratio >= 100) {
                            hideKeyboard(null);
                            if (ratio > 100) {
                                ToastUtil.showMessage(instance,
                                    getString(R.string.lbl_benefitingRatioTips),
                                    Toast.LENGTH_SHORT);
                            }
                        }
                        else if (ratio <= 0) {
                            hideKeyboard(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Clicking the area to the right of the field focuses it, moves the cursor to the end
            // of the text, and toggles the keyboard.
            TextView rightView = (TextView) item.findViewById(R.id.rightView);
            rightView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    editTextRatio.requestFocus();
                    editTextRatio.setFocusable(true);
                    editTextRatio.setFocusableInTouchMode(true);
                    CharSequence csq = editTextRatio.getText();
                    if (csq instanceof Spannable) {
                        Spannable spanText = (Spannable) csq;
                        Selection.setSelection(spanText, csq.length());
                    }
                    hideShowKeyboard();
                }
            });

           // Removes only this row from viewList and redraws; the saved model keeps the old rows
           // until cacheData runs again.
           minusBenefitItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        viewList.remove(item);
                        initItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Lowers the value by 10 with a floor of 0, and pulls anything above 100 down to
            // exactly 100 instead of subtracting. For example, 35 becomes 25, 7 becomes 0, 150
            // becomes 100, and an empty field or 0 is left as it is.
            minusRatio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        hideKeyboard(null);
                        String benefitingRatio = new StringBuffer(
                            editTextRatio.getText().toString()).toString();
                        if (!TextUtils.isEmpty(benefitingRatio)) {
                            int tv = Integer.parseInt(benefitingRatio);
                            if (Integer.parseInt(benefitingRatio) > 100) {
                                editTextRatio.setText("100");
                            }
                            else if (tv > 0) {
                                int tempRatio = tv - 10;
                                if (tempRatio <= 0) {
                                    editTextRatio.setText("0");
                                }
                                else {
                                    if (tempRatio < 100 && tempRatio >= 10) {
                                        editTextRatio.setText("" + tempRatio);
                                    }
                                    else if (tempRatio >= 0 && tempRatio < 10) {
                                        editTextRatio.setText("" + tempRatio);
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Raises the value by 10 with a cap of 100, and sets 100 when the value is already 100
            // or more. For example, 40 becomes 50 and 95 becomes 100. An empty field is left
            // alone, and a negative value is only written when the sum is above 0, so -5 becomes 5
            // while -15 stays.
            addRatio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        hideKeyboard(null);
                        String benefitingRatio = new StringBuffer(
                            editTextRatio.getText().toString()).toString();
                        if (!TextUtils.isEmpty(benefitingRatio)) {
                            int tv = Integer.parseInt(benefitingRatio);
                            if (tv < 100) {
                                int tempRatio = tv + 10;
                                if (tempRatio >= 100) {
                                    editTextRatio.setText("100");
                                }
                                else {
                                    if (tempRatio < 100 && tempRatio > 0) {
                                        editTextRatio.setText("" + tempRatio);
                                    }
                                }

                            }
                            else {
                                editTextRatio.setText("100");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Clears the container before adding the rows again, because a row that is still attached to
     * it cannot be added a second time; the container then matches viewList exactly, in order.
     */
    private void initItems() {
        try {
            LinearLayout view = (LinearLayout) findViewById(R.id.items);
            view.removeAllViews();
            for (int i = 0; i < viewList.size(); i++) {
                view.addView(viewList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch runs only on RESULT_OK, so a cancelled picker leaves the screen and the model
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        super.onActivityResult(requestCode, resultCode, it);
        try {
            if (requestCode == TRAVEL_OBJECT_TYPE_SELECT
                && resultCode == Activity.RESULT_OK) {// 出差提前人员类别
                if (it != null && it.hasExtra("purposeType")) {
                    TravelPurposeType bean = (TravelPurposeType) it.getSerializableExtra("purposeType");
                    UIUtils.setEText(instance, "travelObjectType", IUtility.isChinese()?bean.getTypeName():bean.getTypeNameEN());
                    TRUtil.trAllData.setPurposeType(bean.getTypeId());
                    TRUtil.trAllData.setPurposeTypeBean(bean);
                }
            }
            else if (requestCode == DIRECT_MANAGER_SELECT
                && resultCode == Activity.RESULT_OK) {// 直接主管 / 产品号
                if (it != null) {
                    boolean isManager = it.getBooleanExtra("isDirectManager", false);
                    if (isManager) {
                        TravelDirectManager bean = (TravelDirectManager) it.getSerializableExtra("managerInfo");
                        String englishName = bean.getEnglish_name();
                        if (!TextUtils.isEmpty(englishName)) {
                            // Strips all whitespace from the English name, so "Wang Li" becomes
                            // "WangLi". This path always uses the English name whatever the UI
                            // language, and it changes nothing when that name is empty.
                            englishName = englishName.replaceAll("\\s*", "");
                            UIUtils.setEText(instance, "directManager",
                                englishName + " " + bean.getEmployee_Number());
                            TRUtil.trAllData.setDirectSupervisorNo(bean.getEmployee_Number());
                            TRUtil.trAllData.setDirectSupervisor(englishName + " "
                                + bean.getEmployee_Number());
                            TRUtil.trAllData.setDirectSupervisorName(englishName);
                        }
                    }
                    else {
                        // A product reply replaces the shown product and also resets the project
                        // code to 9000000.
                        TravelProductInfo bean = (TravelProductInfo) it.getSerializableExtra("productInfo");
                        setProductInfo(bean.getProductCode(),
                            bean.getProductName());
                    }
                }
            }
            else if (requestCode == BENEFITING_SEARCH
                && resultCode == Activity.RESULT_OK) {// 受益部门/项目
                // The row label falls back to the other language when the preferred name is empty.
                // The approver here is always "name number", without the collapsing done in
                // setBenefitInfo.
                if (it != null && it.hasExtra("isBenefitDep")) {
                    boolean isBenefitDep = it.getBooleanExtra("isBenefitDep", false);
                    TravelBenefiting bean = (TravelBenefiting) it.getSerializableExtra("benefitInfo");
                    String depOrProject;
                    if (IUtility.isChinese()) {
                        depOrProject = bean.getBenifitDPCnName();
                        if (TextUtils.isEmpty(depOrProject)) {
                            depOrProject = bean.getBenifitDPEnName();
                        }
                    }
                    else {
                        depOrProject = bean.getBenifitDPEnName();
                        if (TextUtils.isEmpty(depOrProject)) {
                            depOrProject = bean.getBenifitDPCnName();
                        }
                    }
                    initTravelItem(isBenefitDep, depOrProject, bean.getBenefiApproverName() + " "
                        + bean.getBenefiApproverNo(), bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows "code/name", e.g. "9999999/All Products", and resets the project code to 9000000;
     * setSaveBenefitInfoList may replace that code later.
     */
    private void setProductInfo(String productCode, String productName) {
        UIUtils.setEText(instance, "productNo", productCode + "/" + productName);
        TRUtil.trAllData.setProductCode(productCode);
        TRUtil.trAllData.setProjectCode("9000000");
        TRUtil.trAllData.setProductName(productName);
    }

    /**
     * 获取选中受益关系至存储模型
     */
    private void setSaveBenefitInfoList() {
        // The first pass decides the project code. A row whose bean type is "2" and whose code
        // differs from its parent code is a sub-project, and s keeps the parent code of the last
        // such row. If there is none, the project code is 9000000; otherwise it is s. For example,
        // a department row plus a project P1 with parent P0 gives allPayItem 1 of 2 rows, so the
        // project code becomes P0.
        try {
            ArrayList<TravelSaveBenefitInfo> benefitInfoList = new ArrayList<TravelSaveBenefitInfo>();
            ArrayList<TravelIsBenefitLimitVO> limitList = new ArrayList<TravelIsBenefitLimitVO>();
            ArrayList<TravelBenefiting> benefitBeanList = new ArrayList<TravelBenefiting>();
            String s="";
            int allPayItem=0;
            for(int i=0;i<viewList.size();i++){
                LinearLayout item = viewList.get(i);
                TravelBenefiting itemTag = (TravelBenefiting) item.getTag();
                if(itemTag.getBenifitType().equalsIgnoreCase("2") && !itemTag.getBenifitDPCode().equalsIgnoreCase(itemTag.getParentCode())){
                    s=itemTag.getParentCode();
                }else{
                    allPayItem+=1;
                }
            }
            boolean isPayItem;
            if(allPayItem==viewList.size()){
                isPayItem=false;
            }else{
                isPayItem=true;
            }
            // An empty product code falls back to the default 9999999.
            TRUtil.trAllData.setProductCode(!TextUtils.isEmpty(TRUtil.trAllData.getProductCode())?TRUtil.trAllData.getProductCode():"9999999");
            TRUtil.trAllData.setProjectCode(!isPayItem?"9000000":s);
            // The second pass turns each row into a save record and a limit record, in row order.
            for (int i = 0; i < viewList.size(); i++) {
                LinearLayout item = viewList.get(i);
                TravelBenefiting itemTag = (TravelBenefiting) item.getTag();
                if (itemTag != null) {
                    TravelSaveBenefitInfo benefitInfo = new TravelSaveBenefitInfo();
                    TravelIsBenefitLimitVO limit = new TravelIsBenefitLimitVO();
                    // The percentage is taken as the raw field text and is not parsed here, so it
                    // may be empty if saving happens through back navigation without validation.
                    String benefitingRatio = ((TextView) item.findViewById(R.id.benefitingRatio)).getText().toString();
                    String benifitType = ((TextView) item.findViewById(R.id.benefitTitle)).getTag().toString();
                    benefitInfo.setBenifitNameCn(itemTag.getBenifitDPCnName());
                    limit.setBenifitDPCnName(itemTag.getBenifitDPCnName());
                    String benifitDPEnName = itemTag.getBenifitDPEnName();
                    if(TextUtils.isEmpty(benifitDPEnName))
                        benifitDPEnName = itemTag.getBenifitDPCnName();
                    benefitInfo.setBenifitNameEn(benifitDPEnName);
                    limit.setBenifitDPEnName(benifitDPEnName);
                    benefitInfo.setBenifitCode(itemTag.getBenifitDPCode());
                    limit.setBenifitDPCode(itemTag.getBenifitDPCode());
                    benefitInfo.setBenifitType(benifitType);
                    limit.setBenifitType(benifitType);
                    // The save records use "number name" order, the reverse of the on-screen
                    // label.
                    benefitInfo.setApprover(itemTag.getBenefiApproverNo() + " "
                        + itemTag.getBenefiApproverName());
                    limit.setBeneficialApprover(itemTag.getBenefiApproverNo() + " "
                        + itemTag.getBenefiApproverName());
                    benefitInfo.setApproverName(itemTag.getBenefiApproverName());
                    benefitInfo.setPercentage(benefitingRatio);
                    benefitInfo.setCpa_ccu_code(itemTag.getCpa_ccu_code());
                    benefitInfo.setCpa_upper_limit(itemTag.getCpa_upper_limit());
                    limit.setPercentage(benefitingRatio);
                    limit.setParentProjectCode(itemTag.getParentCode());

                    // Writing the percentage back into the bean lets restoreShowInfo prefill the
                    // field on the next visit.
                    itemTag.setPercentage(benefitingRatio);
                    benefitInfoList.add(benefitInfo);
                    limitList.add(limit);
                    benefitBeanList.add(itemTag);
                }
            }
            // All three lists in the model are replaced as a whole, so removed rows disappear from
            // it here.
            TRUtil.trAllData.setBenefitInfoList(benefitInfoList);
            TRUtil.trAllData.setBenefitLimit(limitList);
            TRUtil.trAllData.setBenefitBeanList(benefitBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in a fixed order: supervisor, then product, then each row's name, signer and ratio.
     * The first failure shows one toast and stops. A non-numeric ratio makes parseInt throw out of
     * this method into nextStep's catch.
     */
    private boolean checkTextValue() {
        boolean dataFull = true;
        String pixTitle = getString(R.string.lbl_isNotNull);

        String directManager = UIUtils.getControlsEText(this, "directManager");
        String productNo = UIUtils.getControlsEText(this, "productNo");

        if (TextUtils.isEmpty(directManager)) {
            ToastUtil.showMessage(this, getString(R.string.lbl_directManager)
                + pixTitle, Toast.LENGTH_SHORT);
            dataFull = false;
        }
        else if (TextUtils.isEmpty(productNo)) {
            ToastUtil.showMessage(this, getString(R.string.lbl_productNo) + pixTitle,
                Toast.LENGTH_SHORT);
            dataFull = false;
        }
        else {
            String benefitInfo;
            String benefitingRatio;
            String signPeople;
            int benefRatioSum = 0;
            for (int i = 0; i < viewList.size(); i++) {
                LinearLayout item = viewList.get(i);
                benefitInfo = ((TextView) item.findViewById(R.id.benefitInfo)).getText().toString();
                benefitingRatio = ((TextView) item.findViewById(R.id.benefitingRatio)).getText().toString();
                signPeople = ((TextView) item.findViewById(R.id.signPeople)).getText().toString();
                if (TextUtils.isEmpty(benefitInfo)) {
                    ToastUtil.showMessage(this,
                        getString(R.string.lbl_benefitingDepartmentOrProject) + pixTitle,
                        Toast.LENGTH_SHORT);
                    dataFull = false;
                    break;
                }
                else if (TextUtils.isEmpty(signPeople)) {
                    ToastUtil.showMessage(this, getString(R.string.lbl_signPeople) + pixTitle,
                        Toast.LENGTH_SHORT);
                    dataFull = false;
                    break;
                }
                else if (TextUtils.isEmpty(benefitingRatio)) {
                    ToastUtil.showMessage(this,
                        getString(R.string.lbl_benefitingRatioIsNoZeroTips),
                        Toast.LENGTH_SHORT);
                    dataFull = false;
                    break;
                }
                else if (!TextUtils.isEmpty(benefitingRatio)) {
                    // A ratio of 0 or below is rejected before it is added to the sum.
                    if (Integer.parseInt(benefitingRatio) <= 0) {
                        ToastUtil.showMessage(this,
                            getString(R.string.lbl_benefitingRatioIsNoZeroTips),
                            Toast.LENGTH_SHORT);
                        dataFull = false;
                        break;
                    }
                    benefRatioSum += Integer.parseInt(benefitingRatio);
                }

            }
            // The ratios must add up to exactly 100: 60 and 30 fail, 60 and 40 pass, and no rows
            // at all gives a sum of 0, which fails.
            if(dataFull && (benefRatioSum < 100 || benefRatioSum > 100)){
                ToastUtil.showMessage(this, getString(R.string.lbl_benefitingRatioTips),
                    Toast.LENGTH_SHORT);
                dataFull = false;
            }
        }
        return dataFull;
    }

    /**
     * Saves the rows first and then sets status 1, so the next onCreate takes the restore path.
     */
    private void cacheData(){
        setSaveBenefitInfoList();
        TravelPluginApp.getInstance().addActivityStatus("applyTypeManager", 1);
    }

    @Override
    public void back(View view) {
        // The data is cached before finishing, so the previous step can be reopened later and show
        // the same choices.
        cacheData();
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // super starts finishing the activity, but the rest of this method still runs, so the data
        // is cached on the system back action too.
        super.onBackPressed();
        cacheData();
    }

    public void nextStep(View view) {
        try {
            // Without a network connection it stops before validating or saving anything.
            if (!IUtility.isNetworkAvailable(this)) {
                ToastUtil.showMessage(
                    this, getString(R.string.lbl_netWorkError), Toast.LENGTH_SHORT);
                return;
            }
            if (checkTextValue()) {
                // A supervisor whose number equals the logged-in user's job number, ignoring case,
                // is rejected, and nothing is saved.
                if(TRUtil.trAllData.getDirectSupervisorNo().equalsIgnoreCase(IPreferences.getJobNumber())) {
                    ToastUtil.showMessage(this, getString(R.string.lbl_directManagerErrorTips), Toast.LENGTH_SHORT);
                }else {
                    // Caches the data, records the step-three statistics event, and opens the
                    // budget screen; this activity is not finished, so it stays in the back stack.
                    cacheData();
                    StatServiceProxy.onEvent(
                        Plugin.getApplication(this), AnalyseEvent.TRAVEL_APPLY_STEP3);
                    Intent it = new Intent(this, TravelApplyEnterBudgetActivity.class);
                    startActivity(it);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
