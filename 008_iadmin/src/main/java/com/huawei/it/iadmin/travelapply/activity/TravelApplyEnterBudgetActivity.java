/*
 * Third step of a travel application, where the user enters five budget amounts, sees their
 * running total, picks an expense currency and checks the total against benefits before going on.
 * On first entry onCreate asks the server for suggested amounts; on later entries it restores them
 * from the shared TRUtil.trAllData, which cacheData fills on the way out. Server replies and the
 * benefit check go through enterBudgetHandler, keyed by msg.what. The budgetInfo field holds the
 * working currency, total and per-type list. Going forward runs nextStep, then
 * getCheckBudgetIsEnough, then the inherited checkBudgetIsEnough, whose reply either shows a
 * dialog or calls nextAction.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.bean.ErtificateInfoList;
import com.huawei.it.iadmin.travelapply.bean.TravelBudgetTotal;
import com.huawei.it.iadmin.travelapply.bean.TravelCurrencyInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelDpBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelIsBenefitLimitVO;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBudgetInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBudgetType;
import com.huawei.it.iadmin.travelapply.bean.TravelSavePersonalInfo;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.ShowTRDialog;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出差申请
 *第三步录入费用预算
 */
public class TravelApplyEnterBudgetActivity extends BaseBizActivity {
    /**
     * Request code passed to startActivityForResult in selectBudgetTotal and matched again in
     * onActivityResult.
     */
    private static final int TRAVEL_SELECT_CURRENCY = 1;
    /**
     * Working copy of the budget that this screen edits; cacheData stores this same object into
     * TRUtil.trAllData, so later edits here also change what trAllData holds.
     */
    private TravelSaveBudgetInfo budgetInfo = new TravelSaveBudgetInfo();
    
    /**
     * Label for the chosen currency name, written by showInfo, restoreShowInfo and
     * onActivityResult.
     */
    private TextView currencyTypeText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_apply_enter_budget);
        setTitle(R.string.step_three_title,R.string.step_three_hint);
        
        // The five editors below share one watcher class, so an edit in any of them recomputes the
        // total from all five.
        currencyTypeText = (TextView) findViewById(R.id.currency_type);
        
        EditText editTextTicket = (EditText) findViewById(R.id.airlineTicketBudget);
        EditText editTextaCcommodation = (EditText) findViewById(R.id.accommodationBudget);
        EditText editTextFee = (EditText) findViewById(R.id.transactionFee);
        EditText editTextTravelAllowance = (EditText) findViewById(R.id.travelAllowance);
        EditText editTextOther = (EditText) findViewById(R.id.otherllowance);
        editTextTicket.addTextChangedListener(new EnterBudgetTextWatcher(editTextTicket));
        editTextaCcommodation.addTextChangedListener(new EnterBudgetTextWatcher(editTextaCcommodation));
        editTextFee.addTextChangedListener(new EnterBudgetTextWatcher(editTextFee));
        editTextTravelAllowance.addTextChangedListener(new EnterBudgetTextWatcher(editTextTravelAllowance));
        editTextOther.addTextChangedListener(new EnterBudgetTextWatcher(editTextOther));
        
        TravelPluginApp.getInstance().addActivity(this, false);
        // Both values come from the base activity; only the pair (1, 1) fetches the user's last
        // certificate from the server, and any other pair resets it locally through
        // TRUtil.initLastCFInfo.
        int isChina = isChina();
        int destIsAbroad = destIsAbroad();
        if (isChina == 1 && destIsAbroad == 1) {
            getRecenttrcertificateType();
        } else {
            TRUtil.initLastCFInfo();
        }
        
        // resetCFInfo reads TRUtil.certificateList rather than the certificate fetched above, so
        // it does not wait for that request.
        resetCFInfo();
        
        // Status 0 means the step has not been cached yet, so server defaults are loaded;
        // cacheData sets it to 1, and after that the user's own entries are restored instead.
        if (TravelPluginApp.getInstance().getActivityStatus("applyEnterBudget") == 0) {
            getBudgetInfo();
        } else {
            restoreShowInfo();
        }
    }
    
    /**
     * Picks a default certificate and locks or unlocks the certificate type, depending on isChina
     * and destIsAbroad, and does nothing when there is no personal info or the certificate list is
     * empty.
     */
    private void resetCFInfo() {
        TravelSavePersonalInfo personalInfo = TRUtil.trAllData.getPersonalInfo();
        if (personalInfo != null && TRUtil.certificateList.size() > 0) {
            String[] cfArgs = getResources().getStringArray(R.array.certificateNameOne);
            //设置默认通行证
            int china = isChina();
            int international = destIsAbroad();
            // When either value is 2 or more, the first certificate in the list with type "2"
            // becomes the default. Its name is cfArgs[1], so that array needs at least two
            // entries; if no type "2" exists the personal info keeps its certificate.
            if (china >= 2 || international >= 2) { //国内的非中国地区、国际的 默认选择通行证
                for (int i = 0; i < TRUtil.certificateList.size(); i++) {
                    ErtificateInfoList cinfo = TRUtil.certificateList.get(i);
                    String certificateType = cinfo.getCertificateType();
                    if (!TextUtils.isEmpty(certificateType) && certificateType.equalsIgnoreCase("2")) {
                        personalInfo.setCertificateName(cfArgs[1]);
                        personalInfo.setCertificateNo(cinfo.getCertificateNo());
                        personalInfo.setCertificateType("2");
                        break;
                    }
                }
            }
            
            // A value of exactly 3 on either side disables the type choice. For example, china 1
            // and international 3 still run the default loop above and then set enabledCFType to
            // false.
            if (china == 3 || international == 3) {
                personalInfo.setEnabledCFType(false);
            } else {
                personalInfo.setEnabledCFType(true);
            }
            
            // Writes the same object back, which keeps trAllData consistent even if
            // getPersonalInfo returned it by reference.
            TRUtil.trAllData.setPersonalInfo(personalInfo);
        }
    }
        
    /**
     * Refills the screen from the budget cached by cacheData. Only the currency is copied into
     * budgetInfo; the per-type list is rebuilt from the editors later by setBudgetTypeAndMoney.
     */
    private void restoreShowInfo() {
        try {
            TravelSaveBudgetInfo bean = TRUtil.trAllData.getBudgetInfo();
            if (bean != null) {
                // The total is shown first; filling the editors below goes through the same fields
                // the watchers listen to, so the displayed total may be recomputed from them.
                UIUtils.setEText(this, "budgetTotal", bean.getFtaSum());
                budgetInfo.setExpenseCurrency(bean.getExpenseCurrency());
                budgetInfo.setExpenseCurrencyName(bean.getExpenseCurrencyName());
                ArrayList<TravelSaveBudgetType> budgetInfoList = bean.getBudgetInfoList();
                currencyTypeText.setText(bean.getExpenseCurrencyName());
                
                if (budgetInfoList != null && budgetInfoList.size() > 0) {
                    for (int i = 0; i < budgetInfoList.size(); i++) {
                        TravelSaveBudgetType info = budgetInfoList.get(i);
                        String budgetAmount = info.getBudgetAmount();
                        String expenseType = info.getExpenseType();
                        // Expense type codes map to editors as "1" ticket, "4" accommodation, "5"
                        // transaction fee, "6" allowance and "7" other. Entries with any other
                        // code or an empty code are skipped.
                        if (!TextUtils.isEmpty(expenseType)) {
                            if (expenseType.equalsIgnoreCase("1")) {
                                UIUtils.setEText(this, "airlineTicketBudget", budgetAmount);
                            }
                            
                            if (expenseType.equalsIgnoreCase("4")) {
                                UIUtils.setEText(this, "accommodationBudget", budgetAmount);
                            }
                            
                            if (expenseType.equalsIgnoreCase("5")) {
                                UIUtils.setEText(this, "transactionFee", budgetAmount);
                            }
                            
                            if (expenseType.equalsIgnoreCase("6")) {
                                UIUtils.setEText(this, "travelAllowance", budgetAmount);
                            }
                            
                            if (expenseType.equalsIgnoreCase("7")) {
                                UIUtils.setEText(this, "otherllowance", budgetAmount);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Posts the employee number, the source country and city, and the trip list to the budget
     * service. A reply with returnCode "100" becomes handler message 1 carrying the result; any
     * other outcome becomes message 2 with no object.
     */
    private void getBudgetInfo() {
        try {
            // The progress dialog shown here is dismissed by the handler after it processes either
            // message.
            showTrPDialog();
            RequestParams params = new RequestParams();
            params.add("empNo", IPreferences.getJobNumber());
            params.add("sourCountry", TRUtil.trAllData.getSourCountry());
            params.add("sourCountryCode", TRUtil.trAllData.getSourCountryCode());
            params.add("sourCity", TRUtil.trAllData.getSourCity());
            params.add("sourCityCode", TRUtil.trAllData.getSourCityCode());
            
            Gson gson = new Gson();
            // The trip list is turned into JSON by Gson and then parsed as a JSONArray, so it is
            // sent as an array rather than as a quoted string.
            JSONArray jsonArray = new JSONArray(gson.toJson(TRUtil.trAllData.getTripList()));
            params.add("tripInfoList", jsonArray);
            
            HttpRequest task = HttpUtils.create(this);
            task.setUrl(IUrlUtil.GET_BUDGET_INFO);
            task.setMethod(HttpRequest.Method.POST);
            task.setParams(params);
            task.setCallback(new ObjectCallback<TravelBudgetTotal>() {

                @Override
                public void onResponse(int status, String msg, TravelBudgetTotal result) {
                    if (status == SUCCESS && result != null) {
                        if (!TextUtils.isEmpty(result.returnCode) && result.returnCode.equalsIgnoreCase("100")) {
                            Message ms = enterBudgetHandler.obtainMessage();
                            ms.obj = result;
                            ms.what = 1;
                            // Posted with a 300 ms delay, while the failure branches below post at
                            // once.
                            enterBudgetHandler.sendMessageDelayed(ms, 300);
                        } else {
                            enterBudgetHandler.obtainMessage(2).sendToTarget();
                        }
                    } else {
                        enterBudgetHandler.obtainMessage(2).sendToTarget();
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fetches the user's last used certificate and stores it in TRUtil.lastCFInfo only when
     * returnCode is "100". Every other outcome is ignored, and no progress dialog is involved.
     */
    private void getRecenttrcertificateType() {
        RequestParams params = new RequestParams();
        String empNo = IPreferences.getJobNumber();
        params.add("empNo", empNo);
        // The country id is sent as a fixed literal.
        params.add("countryId", "227");
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_RECENTTRCERTIFICATE_TYPE);
        task.setExpired(0);
        task.setParams(params);
        task.setCallback(new ObjectCallback<ErtificateInfoList>() {

            @Override
            public void onResponse(int status, String msg, ErtificateInfoList result) {
                if (status == SUCCESS && result != null) {
                    if (!TextUtils.isEmpty(result.returnCode) && result.returnCode.equalsIgnoreCase("100")) {
                        TRUtil.lastCFInfo = result;    //获取用户上次使用的证件信息
                    }
                }
            }
        });
        task.execute();
    }
    
    /**
     * Handles message codes on the main thread: 1 shows the server budget, 2 reports a failure, 3
     * runs the benefit check again, 4 warns that the total is over the limit, and
     * HANDLE_CALLBACK_MSG is the reply from checkBudgetIsEnough.
     */
    private Handler enterBudgetHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {    //获取预算信息成功
                    showInfo((TravelBudgetTotal)msg.obj);
                } else if (msg.what == 3) { //费用权益校验
                    getCheckBudgetIsEnough();
                } else if (msg.what == 4) { //预算总额超上限提示
                    ToastUtil.showMessage(instance, getString(R.string.lbl_ftasumOverLimit), 0);
                } else if (msg.what == HANDLE_CALLBACK_MSG) {   //费用权益预校验
                    if (msg.obj != null) {
                        JSONObject jsonObj = (JSONObject) msg.obj;
                        if (jsonObj != null) {
                            if (jsonObj.has("isShowBudgetNotEnoughMessage")) {
                                String isShowBudgetMsg = jsonObj.getString("isShowBudgetNotEnoughMessage");
                                if (!TextUtils.isEmpty(isShowBudgetMsg) && isShowBudgetMsg.equalsIgnoreCase("true")) {
                                    showDPBudgetDialog(true, IUtility.isChinese() ? jsonObj.getString("MessageZH"): jsonObj.getString("MessageEN"));
                                } else {
                                    nextAction();
                                }
                            }
                        }
                    }
                } else if (msg.what == 2) {
                    // An object on message 2 is a text to toast. Without one, the total falls back
                    // to the other-allowance field alone; for example "150" gives ftaSum "150.0"
                    // by string concatenation of a double.
                    if (msg.obj != null) {
                        ToastUtil.showMessage(instance, msg.obj.toString(), 0);
                    } else {
                        String otherllowance = UIUtils.getControlsEText(instance, "otherllowance");
                        if (!TextUtils.isEmpty(otherllowance)) {
                            budgetInfo.setFtaSum("" + Double.parseDouble(otherllowance));
                        }
                        // If the other-allowance field is empty, this shows whatever ftaSum
                        // budgetInfo already held.
                        UIUtils.setEText(instance, "budgetTotal", budgetInfo.getFtaSum());
                    }
                }   
                
                // Reached after every branch, so every message closes the progress dialog unless
                // an exception is thrown first.
                dismissTrPDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };
    
    /**
     * Applies the server's suggested budget. CNY is the fallback when the currency code or name is
     * empty, and each amount goes into the editor for its expense type.
     */
    private void showInfo(TravelBudgetTotal info) {
        try {
            String ftaSum = info.getFtaSum();
            String currency = info.getExpenseCurrency();
            String currencyName = info.getExpenseCurrencyName();
            if (TextUtils.isEmpty(currency))
                currency = "CNY";
            if (TextUtils.isEmpty(currencyName))
                currencyName = "CNY-China Yuan";
            
            budgetInfo.setExpenseCurrency(currency);
            budgetInfo.setExpenseCurrencyName(currencyName);
            UIUtils.setEText(this, "budgetTotal", ftaSum);
            currencyTypeText.setText(currencyName);
            
            ArrayList<TravelSaveBudgetType> list = info.getBudgetInfoList();
            for (TravelSaveBudgetType budgetType : list) {
                String expenseType = budgetType.getExpenseType();
                String budgetAmount = budgetType.getBudgetAmount();
                // Any empty amount, or any amount starting with "0", becomes "0"; for example
                // "0.5" is shown as 0.
                if (TextUtils.isEmpty(budgetAmount) || budgetAmount.startsWith("0")) {
                    budgetAmount = "0";
                }
                //放到录入框
                if (!TextUtils.isEmpty(expenseType)) {
                    if (expenseType.equalsIgnoreCase("1")) {    //机票
                        UIUtils.setEText(instance, "airlineTicketBudget", budgetAmount);
                    } else if (expenseType.equalsIgnoreCase("4")) {//住宿
                        UIUtils.setEText(instance, "accommodationBudget", budgetAmount);
                    } else if (expenseType.equalsIgnoreCase("6")) {//差旅包干
                        UIUtils.setEText(instance, "travelAllowance", budgetAmount);
                    } else if (expenseType.equalsIgnoreCase("5")) {//交易手续费
                        UIUtils.setEText(instance, "transactionFee", budgetAmount);
                    } else if (expenseType.equalsIgnoreCase("7") 
                            && !TextUtils.isEmpty(budgetAmount) && !budgetAmount.startsWith("0")) {//其他费用
                        UIUtils.setEText(instance, "otherllowance", budgetAmount);
                    }
                }
            }
            
            // The shown total is the server's ftaSum, but budgetInfo stores it plus the
            // other-allowance field; for example ftaSum "1200" and other "300" store "1500.0".
            String otherllowance = UIUtils.getControlsEText(this, "otherllowance");
            if (!TextUtils.isEmpty(otherllowance)) {
                double budgetSum = Double.parseDouble(ftaSum) + Double.parseDouble(otherllowance);
                budgetInfo.setFtaSum("" + budgetSum);
            } else {
                budgetInfo.setFtaSum(ftaSum);
            }
            dismissTrPDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Click handler for the currency row; opens the currency picker, and its result arrives in
     * onActivityResult under TRAVEL_SELECT_CURRENCY.
     */
    public void selectBudgetTotal(View view) {
        Intent it = new Intent(TravelApplyEnterBudgetActivity.this, TravelSelectCurrencyActivity.class);
        startActivityForResult(it, TRAVEL_SELECT_CURRENCY);
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        super.onActivityResult(requestCode, resultCode, it);
        try {
            // Only an OK result that carries a "currencyInfo" extra is applied, so cancelling the
            // picker leaves the currency unchanged.
            if (requestCode == TRAVEL_SELECT_CURRENCY && resultCode == Activity.RESULT_OK
                    && it != null && it.hasExtra("currencyInfo")) {
                TravelCurrencyInfo info = (TravelCurrencyInfo) it.getSerializableExtra("currencyInfo");
                if (info != null) {
                    // currencyNameV2 is preferred over currencyName when it is not empty, for both
                    // the label and the stored name.
                    currencyTypeText.setText(!TextUtils.isEmpty(info.getCurrencyNameV2()) ? info.getCurrencyNameV2() : info.getCurrencyName());
                    // The total is shown again as it stands; changing currency does not convert
                    // any amount.
                    UIUtils.setEText(this, "budgetTotal", budgetInfo.getFtaSum());
                    
                    budgetInfo.setExpenseCurrency(info.getCurrency());
                    budgetInfo.setExpenseCurrencyName(!TextUtils.isEmpty(info.getCurrencyNameV2()) ? info.getCurrencyNameV2() : info.getCurrencyName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置预算的类别总额、组合预算字符串
    */

    private void setBudgetTypeAndMoney() {
        // Always builds exactly five entries in the fixed order ticket "1", accommodation "4",
        // transaction fee "5", allowance "6", other "7". An empty editor yields "0.0", and any
        // other text goes through TRUtil.getDoubleTxt.
        ArrayList<TravelSaveBudgetType> budgetTypeList = new ArrayList<TravelSaveBudgetType>();
        for (int i = 0; i < 5; i++) {
            TravelSaveBudgetType budgetType = new TravelSaveBudgetType();
            if (i == 0) {   //机票
                String airlineTicketBudget = UIUtils.getControlsEText(this, "airlineTicketBudget");
                if (!TextUtils.isEmpty(airlineTicketBudget)) {
                    budgetType.setBudgetAmount(TRUtil.getDoubleTxt(airlineTicketBudget));
                } else {
                    budgetType.setBudgetAmount("0.0");
                }

                budgetType.setExpenseType("1");
            } else if (i == 1) {    //住宿
                String accommodationBudget = UIUtils.getControlsEText(this, "accommodationBudget");
                if (!TextUtils.isEmpty(accommodationBudget)) {
                    budgetType.setBudgetAmount(TRUtil.getDoubleTxt(accommodationBudget));
                } else {
                    budgetType.setBudgetAmount("0.0");
                }

                budgetType.setExpenseType("4");
            } else if (i == 2) {   //交易手续费
                String transactionFee = UIUtils.getControlsEText(this, "transactionFee");
                if (!TextUtils.isEmpty(transactionFee)) {
                    budgetType.setBudgetAmount("" + TRUtil.getDoubleTxt(transactionFee));
                } else {
                    budgetType.setBudgetAmount("0.0");
                }

                budgetType.setExpenseType("5");
            } else if (i == 3) {   //差旅包干
                String travelAllowance = UIUtils.getControlsEText(this, "travelAllowance");
                if (!TextUtils.isEmpty(travelAllowance)) {
                    budgetType.setBudgetAmount("" + TRUtil.getDoubleTxt(travelAllowance));
                } else {
                    budgetType.setBudgetAmount("0.0");
                }

                budgetType.setExpenseType("6");
            } else if (i == 4) {   //其它费用
                String otherllowance = UIUtils.getControlsEText(this, "otherllowance");
                if (!TextUtils.isEmpty(otherllowance)) { 
                    budgetType.setBudgetAmount("" + TRUtil.getDoubleTxt(otherllowance));
                } else {
                    budgetType.setBudgetAmount("0.0");
                }

                budgetType.setExpenseType("7");
            }

            budgetTypeList.add(budgetType);
            // Stores the same list object each time round, so after the loop budgetInfo holds all
            // five entries.
            budgetInfo.setBudgetInfoList(budgetTypeList);
        }
    }
    
    /**
     * Checks the entries before the benefit check. The first field that TRUtil.jCount finds with
     * two or more "." shows a toast and returns false. The total must then be present and above
     * zero, and a valid total is copied into budgetInfo.
     */
    private boolean checkTextValue() {
        boolean dataFull = true;
        String numberError;
        try {
            numberError = getString(R.string.lbl_numberError);
            
            String airlineTicketBudget = UIUtils.getControlsEText(this, "airlineTicketBudget");
            String accommodationBudget = UIUtils.getControlsEText(this, "accommodationBudget");
            String transactionFee = UIUtils.getControlsEText(this, "transactionFee");
            String travelAllowance = UIUtils.getControlsEText(this, "travelAllowance");
            String otherllowance = UIUtils.getControlsEText(this, "otherllowance");
            
            if (!TextUtils.isEmpty(airlineTicketBudget) && TRUtil.jCount(airlineTicketBudget, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_airlineTicketBudget) + numberError, 0);
                dataFull = false;
                return dataFull;
            }
            
            if (!TextUtils.isEmpty(accommodationBudget) && TRUtil.jCount(accommodationBudget, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_accommodationBudget) + numberError, 0);
                dataFull = false;
                return dataFull;
            }
            
            if (!TextUtils.isEmpty(transactionFee) && TRUtil.jCount(transactionFee, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_transactionFee) + numberError, 0);
                dataFull = false;
                return dataFull;
            }
            
            if (!TextUtils.isEmpty(travelAllowance) && TRUtil.jCount(travelAllowance, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_travelAllowance) + numberError, 0);
                dataFull = false;
                return dataFull;
            } 
            
            if (!TextUtils.isEmpty(otherllowance) && TRUtil.jCount(otherllowance, ".") >= 2) {
                ToastUtil.showMessage(this, getString(R.string.lbl_otherllowance) + numberError, 0);
                dataFull = false;
                return dataFull;
            }
            
            String budgetTotal = UIUtils.getControlsEText(this, "budgetTotal");
            if (TextUtils.isEmpty(budgetTotal)) {
                ToastUtil.showMessage(this, getString(R.string.lbl_budgetTotal) + getString(R.string.lbl_isNotNull), 0);
                dataFull = false;
                return dataFull;
            } else {
                
                // Keeps the text after the first space; with no space indexOf gives -1 and the
                // whole text remains, so "CNY 1500.00" and "1500.00" both become "1500.00".
                budgetTotal = budgetTotal.substring(budgetTotal.indexOf(" ") + 1, budgetTotal.length());
                
                if (!TextUtils.isEmpty(budgetTotal)) {
                    // A total of 0 or less is refused with the not-zero message, so at least one
                    // amount must be positive.
                    if (Double.parseDouble(budgetTotal) <= 0) {
                        ToastUtil.showMessage(this, getString(R.string.lbl_budgetTotal) + getString(R.string.lbl_isNotZero), 0);
                        dataFull = false;
                        return dataFull;
                    } else if (dataFull == true) {
                        budgetInfo.setFtaSum(budgetTotal);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return dataFull;
    }
    
    /**
     * Sends the total, the currency and the cached benefit list to the benefit-limit service. A
     * returnCode of "100" with isLimit goes to sendLimitMsg; "100" without it sends handler
     * message 2 with no text; any other code or a failed call sends message 2 with the no-data
     * text.
     */
    private void judgeBenefitLimit() {
        try {
            showTrPDialog();
            RequestParams params = new RequestParams();
            params.add("optType", TRUtil.trAllData.getOptType());
            params.add("ftaSum", budgetInfo.getFtaSum());
            params.add("expenseCurrency", budgetInfo.getExpenseCurrency());
            params.add("expenseCurrencyName", budgetInfo.getExpenseCurrencyName());
            
            Gson gson = new Gson();
            // The benefit list is serialized with Gson and parsed into a JSONArray, the same way
            // as the trip list in getBudgetInfo.
            JSONArray jsonArray = new JSONArray(gson.toJson(TRUtil.trAllData.getBenefitLimit()));
            params.add("benefitInfoList", jsonArray);
            
            HttpRequest task = HttpUtils.create(this);
            task.setUrl(IUrlUtil.JUDGE_BENEFIT_LIMIT);
            task.setMethod(HttpRequest.Method.POST);
            task.setParams(params);
            task.setCallback(new JSONCallback() {

                @Override
                public void onResponse(int status, String msg, JSONObject jsonObj) {
                    try {
                        if (status == SUCCESS && jsonObj != null) {
                            if (jsonObj.getString("returnCode").equalsIgnoreCase("100")) {
                                if (jsonObj.has("isLimit")) {
                                    sendLimitMsg(jsonObj.getString("isLimit"));
                                } else {
                                    enterBudgetHandler.obtainMessage(2).sendToTarget();
                                }
                            } else {
                                enterBudgetHandler.obtainMessage(2, getString(R.string.lbl_noData)).sendToTarget();
                            }
                        } else {
                            enterBudgetHandler.obtainMessage(2, getString(R.string.lbl_noData)).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * "1" sends message 4, the over-limit warning, and "0" sends message 3, which starts the
     * benefit check. Any other value, including empty, sends no message.
     */
    private void sendLimitMsg(String limitNumber) {
        if (!TextUtils.isEmpty(limitNumber) && limitNumber.equalsIgnoreCase("1")) {
            enterBudgetHandler.obtainMessage(4).sendToTarget();
        } else if (!TextUtils.isEmpty(limitNumber) && limitNumber.equalsIgnoreCase("0")) {
            enterBudgetHandler.obtainMessage(3).sendToTarget();
        }
    }
    
    /**
     * Click handler for the next button; with no network it only shows a toast and sends nothing.
     */
    public void nextStep(View view) {
        if (!IUtility.isNetworkAvailable(this)) {
            ToastUtil.showMessage(this, getString(R.string.lbl_netWorkError), 0);
        } else {
            getCheckBudgetIsEnough();
        }
    }
    
    /**
     * checkTextValue runs first, so invalid input never reaches the server. The check is also
     * skipped silently when the cached benefit list is empty. Each benefit's type and DP code
     * become one request entry, and the reply comes back to enterBudgetHandler as
     * HANDLE_CALLBACK_MSG.
     */
    private void getCheckBudgetIsEnough() {
        if (checkTextValue() && TRUtil.trAllData != null && TRUtil.trAllData.getBenefitLimit().size() > 0) {
            ArrayList<TravelDpBenefiting> list = new ArrayList<TravelDpBenefiting>();
            for (TravelIsBenefitLimitVO bean : TRUtil.trAllData.getBenefitLimit()) {
                TravelDpBenefiting dpBenefit = new TravelDpBenefiting(bean.getBenifitType(),
                        bean.getBenifitDPCode());
                list.add(dpBenefit);
            }
            checkBudgetIsEnough(enterBudgetHandler, list);
        }
    }
    
    /**
     * Saves this step into TRUtil.trAllData and marks it as visited, so the next onCreate calls
     * restoreShowInfo instead of the server.
     */
    private void cacheData() {
        setBudgetTypeAndMoney();
        String ftaSum = budgetInfo.getFtaSum();
        if (!TextUtils.isEmpty(ftaSum)) {
            // Normalizes the total text through TRUtil.getDoubleTxt before it is stored, and
            // leaves an empty total as it is.
            budgetInfo.setFtaSum("" + TRUtil.getDoubleTxt(ftaSum));
        }

        TRUtil.trAllData.setBudgetInfo(budgetInfo);
        TravelPluginApp.getInstance().addActivityStatus("applyEnterBudget", 1);
    }

    @Override
    public void back(View view) {
    	// Caches before super.back, so the entries are saved before the base class handles
    	// leaving.
    	cacheData();
        super.back(view);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Caches after the base back handling; this still works because the fields and editors can
        // be read until the activity is destroyed.
        cacheData();
    }

    @Override
    public void leftBtnClick(int actionType, Object data) {
    	// Action type 300 on the left button only closes the dialog and stays on this step.
    	if (actionType == 300) {
    		ShowTRDialog.getInstance().dismissDialog();
    	}
    }

    @Override
    public void rightBtnClick(int actionType,Object data){
    	// Action type 300 on the right button closes the dialog and continues to the next step
    	// despite the budget warning.
    	if (actionType == 300) {
    		ShowTRDialog.getInstance().dismissDialog();
    		nextAction();
    	}
    }
    
    /**
     * Caches this step, logs the step-four analytics event and opens the personal info step. This
     * activity is not finished here, so it stays on the back stack.
     */
    private void nextAction() {
    	cacheData();
    	StatServiceProxy.onEvent(Plugin.getApplication(this),AnalyseEvent.TRAVEL_APPLY_STEP4);
        Intent it = new Intent(TravelApplyEnterBudgetActivity.this, TravelApplyPersonInfoActivity.class);
        startActivity(it);
    }
    
    /**
     * Watcher shared by the five amount editors; it keeps its own editor only to move that
     * editor's cursor.
     */
    private class EnterBudgetTextWatcher implements TextWatcher {
        private EditText editText;
        
        public EnterBudgetTextWatcher(EditText et) {
            editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String airlineTicketBudgetStr = UIUtils.getControlsEText(instance, "airlineTicketBudget");
                String accommodationBudgetStr = UIUtils.getControlsEText(instance, "accommodationBudget");
                String transactionFeeStr = UIUtils.getControlsEText(instance, "transactionFee");
                String travelAllowanceStr = UIUtils.getControlsEText(instance, "travelAllowance");
                String otherllowanceStr = UIUtils.getControlsEText(instance, "otherllowance");

                // An empty field counts as 0, so clearing one editor still gives a total of the
                // rest.
                if (TextUtils.isEmpty(airlineTicketBudgetStr)) {
                    airlineTicketBudgetStr = "0";
                }
                if (TextUtils.isEmpty(accommodationBudgetStr)) {
                    accommodationBudgetStr = "0";
                }
                if (TextUtils.isEmpty(transactionFeeStr)) {
                    transactionFeeStr = "0";
                }
                if (TextUtils.isEmpty(travelAllowanceStr)) {
                    travelAllowanceStr = "0";
                }
                if (TextUtils.isEmpty(otherllowanceStr)) {
                    otherllowanceStr = "0";
                }

                // Text that cannot be parsed, such as "1.2.3", throws here and is caught below, so
                // the total keeps its last value.
                double ticketBudgetValue = Double.parseDouble(airlineTicketBudgetStr);
                double accommodationBudgetValue = Double.parseDouble(accommodationBudgetStr);
                double transactionFeeValue = Double.parseDouble(transactionFeeStr);
                double travelAllowanceValue = Double.parseDouble(travelAllowanceStr);
                double otherllowanceValue = Double.parseDouble(otherllowanceStr);

                double sum = ticketBudgetValue + accommodationBudgetValue + transactionFeeValue + travelAllowanceValue + otherllowanceValue;

                // The double sum is rounded half up to two decimals; for example 120 and 80.456
                // give "200.46", and toPlainString avoids exponent notation.
                BigDecimal bigDecimal = new BigDecimal(sum);
                String totalSum = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                UIUtils.setEText(instance, "budgetTotal", totalSum);

                // Keeps budgetInfo's total in step with the displayed total on every edit.
                budgetInfo.setFtaSum(totalSum);

                // Moves the cursor to the end of the edited field after each change.
                CharSequence csq = editText.getText();
                if (csq instanceof Spannable) {
                    Spannable spanText = (Spannable) csq;
                    Selection.setSelection(spanText, csq.length());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
