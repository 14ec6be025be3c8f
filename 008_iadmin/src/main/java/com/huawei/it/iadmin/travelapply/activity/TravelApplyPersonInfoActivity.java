/*
 * Collects and validates the traveller's personal and certificate details for one step of a travel
 * application, showing or hiding the passport, birth-place and hukou rows according to the numeric
 * results of isChina, destIsAbroad and chinaOrAbroad for the source country and each trip
 * destination. On the first visit it fetches the employee record and fills the screen through
 * uiHandler and showInfo. On later visits it restores the TravelSavePersonalInfo cached in
 * TRUtil.trAllData. User edits go into personalInfo, and cacheData writes that object back to
 * TRUtil.trAllData and sets the "applyPersonInfo" status to 1. Submit, preview and the
 * out-of-office button all run checkTextValue and then cacheData, and may ask for confirmation
 * first. Much of the state is shared through static TRUtil fields: trAllData, personInfo,
 * certificateList and lastCFInfo.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pelvenor.libs.custem.DateDialog;
import cn.pelvenor.libs.custem.DatePicker;

import com.google.gson.Gson;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.bean.CityVo;
import com.huawei.it.iadmin.travelapply.bean.ErtificateInfoList;
import com.huawei.it.iadmin.travelapply.bean.OutOfficeBean;
import com.huawei.it.iadmin.travelapply.bean.TRApplyVo;
import com.huawei.it.iadmin.travelapply.bean.TravelCountry;
import com.huawei.it.iadmin.travelapply.bean.TravelCountryList;
import com.huawei.it.iadmin.travelapply.bean.TravelPersonInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelPersonList;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveDestination;
import com.huawei.it.iadmin.travelapply.bean.TravelSavePersonalInfo;
import com.huawei.it.iadmin.travelapply.bean.WorkPlacenfoList;
import com.huawei.it.iadmin.travelapply.utils.IHandlerDialogClick;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.ShowTRDialog;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.travelapply.widget.HintDialog;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog.DataItem;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Methods used here without a local definition, such as isChina, destIsAbroad, chinaOrAbroad,
 * strokeJudgment, isShowing, showTrPDialog, dismissTrPDialog, showChinaTRDialog, saveTrapply and
 * the instance field, come from BaseBizActivity.
 */
public class TravelApplyPersonInfoActivity extends BaseBizActivity {

    /**
     * Request code shared by two pickers, the nationality picker and the passport-issue-country
     * picker, which both open TravelSelectNationalityActivity; NATIONALITY_OR_PASSPORT records
     * which field the result belongs to.
     */
    private static final int SELECT_NATIONALITY_ACTION = 0;

    /**
     * Request code for the work-place city picker; onActivityResult expects its result as a JSON
     * CityVo under the "CityItem" extra.
     */
    private static final int TRAVEL_SELECT_CITY = 1;

    private WorkPlacenfoList tripData = new WorkPlacenfoList();

    /**
     * The record this screen builds. restoreShowInfo replaces it with the cached instance from
     * TRUtil.trAllData, and cacheData stores it back there, so both refer to the same object after
     * the first save.
     */
    private TravelSavePersonalInfo personalInfo = new TravelSavePersonalInfo();

    /**
     * Set to whichever label array backs the certificate dialog when that dialog is built, so a
     * selected position can be turned back into its label.
     */
    private String[] useCertificates;
    /**
     * Labels for the certificate dialog when neither trip check returns 2: index 0 is the resident
     * ID card (type "1"), index 1 the passport (type "2") and index 2 other (type "3").
     */
    private String[] certificateNameOne;

    /**
     * Gender labels in dialog order: sex[0] pairs with gender code "1" and sex[1] with code "0".
     */
    private String[] sex;
    /**
     * Labels for the certificate dialog when either trip check returns 2: index 0 maps to type "2"
     * and every later index to type "3".
     */
    private String[] certificateNameTwo;
    /**
     * Both option dialogs are built on first use and then reused, so their option lists and
     * listeners stay as they were at that first call.
     */
    private OptionDialog sexOptionDialog = null;
    private OptionDialog cardTypeDialog = null;

    /**
     * Last city returned by the work-place picker, parsed from JSON with Gson.
     */
    private CityVo workPlaceCity;

    private boolean CH_OR_EN;

    /**
     * Label shown in the confirmation dialog: the passport label for type "2" or the typed
     * other-certificate name for type "3". It starts as null and keeps its last value between
     * calls.
     */
    private String CERTIFICATE_TYPE;

    private String strMsg;

    /**
     * Single reused Toast, so a new message updates the one already created instead of making
     * another.
     */
    private Toast mToast;

    private ArrayList<TravelSaveDestination> tripList;

    /**
     * Source country code from the shared application data; chinaOrAbroad on this value drives the
     * layout choices in initView.
     */
    private String countryCode;

    /**
     * When true, checkTextValue also requires the passport issue date, expiry date, issue country
     * and issue province. initView sets it in the cases where it shows those rows.
     */
    private boolean IS_SHOW_PASSPORT_DATA;

    /**
     * True while the nationality picker is open and false while the passport-issue-country picker
     * is open; both use SELECT_NATIONALITY_ACTION.
     */
    private boolean NATIONALITY_OR_PASSPORT;

    /**
     * Certificate type remembered in TRUtil.lastCFInfo; a value of "1" makes initView switch back
     * to Chinese names.
     */
    private String mLastCfType;

    private HintDialog commitErrorDialog;

    /**
     * Out-of-office button, shown only when requestCanEditOutBusiness gets an "outOfOffice" value
     * of "Y".
     */
    private View editOutBusinessBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_apply_person_info);
        // The label arrays are loaded before initView and before the person data is fetched or
        // restored, because showInfo, restoreShowInfo and the dialogs index into them.
        certificateNameOne = getResources().getStringArray(
                R.array.certificateNameOne);
        certificateNameTwo = getResources().getStringArray(
                R.array.certificateNameTwo);
        sex = getResources().getStringArray(R.array.sex);
        setTitle(R.string.step_four_title, R.string.step_four_hint);
        initView();
        TravelPluginApp.getInstance().addActivity(this, false);
        // cacheData sets this status to 1. Once the user has left the screen through back, submit,
        // preview or the office button, later visits show the cached data instead of sending a new
        // request.
        if (TravelPluginApp.getInstance().getActivityStatus("applyPersonInfo") == 0) {
            //进入此页面的时候，该activity页面没有被访问过
            this.getPersonInfo();
        } else {
            //该成员变量对象被初始化和恢复
            this.restoreShowInfo();
        }

        // Runs after initView, which has already read the trip data from TRUtil.trAllData; the
        // scope flags it writes go into that same shared object.
        setTripScope();
        // Sent on every creation, so the out-of-office button's visibility always comes from the
        // latest server answer, whichever data path was used above.
        requestCanEditOutBusiness();
    }

    @Override
    public void back(View view) {
        // Caching before finish() keeps the entered values in TRUtil.trAllData, so the next visit
        // restores them.
        cacheData();
        finish();
    }

    /**
     * Posts the job number and switches the out-of-office button according to the reply. Only an
     * outOfOffice value equal to "Y", ignoring case, shows it; a null body or any other value
     * hides it. This request sends the raw job number, while getPersonInfo sends
     * UIUtils.getNewJobNumber of it.
     */
    private void requestCanEditOutBusiness() {
        RequestParams params = new RequestParams();
        params.add("empNo", IPreferences.getJobNumber());
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_CAN_EDIT_BUSINESS);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<OutOfficeBean>() {

            @Override
            public void onResponse(int status, String msg, OutOfficeBean vo) {
                if (vo != null && "Y".equalsIgnoreCase(vo.outOfOffice)) {
                    editOutBusinessBtn.setVisibility(View.VISIBLE);
                } else {
                    editOutBusinessBtn.setVisibility(View.GONE);
                }
            }
        });
        task.execute();
    }

    /**
     * Binds the name fields and the office button, reads the source country, trip list and last
     * certificate type from shared TRUtil state, and then decides whether the passport and
     * work-place rows are shown and which name language CH_OR_EN holds. An empty trip list with a
     * source country that does not give 3 leaves the rows at their layout defaults and
     * IS_SHOW_PASSPORT_DATA false.
     */
    private void initView() {
        et_personName = (EditText) findViewById(R.id.personName);
        et_personSurname = (EditText) findViewById(R.id.personSurname);
        personNameAll = (EditText) findViewById(R.id.personNameAll);
        editOutBusinessBtn = findViewById(R.id.edit_out_business);
        editOutBusinessBtn.setOnClickListener(editOfficeClick);

        // These values come from static TRUtil objects filled by earlier steps of the application,
        // so this screen depends on those steps having run first.
        countryCode = TRUtil.trAllData.getSourCountryCode();
        tripList = TRUtil.trAllData.getTripList();
        mLastCfType = TRUtil.lastCFInfo.getCertificateType();
        // A source country giving 2 sets English names here, but the trip branch below can reset
        // it. For example, with a last certificate type of "1" the check at the end of that branch
        // sets CH_OR_EN back to false.
        if (!TextUtils.isEmpty(countryCode)
                && chinaOrAbroad(countryCode) == 2) {
            CH_OR_EN = true;
        }
        // A source country giving 3 shows every passport row and requires its data. The return
        // then skips the trip-destination checks entirely.
        if (!TextUtils.isEmpty(countryCode)
                && chinaOrAbroad(countryCode) == 3) {
            UIUtils.setControlsVisibility(this, "passportIssueCountryView",
                    View.VISIBLE);
            UIUtils.setControlsVisibility(this, "passportIssueProvinceView",
                    View.VISIBLE);
            UIUtils.setControlsVisibility(this, "passportIssueDateView",
                    View.VISIBLE);
            UIUtils.setControlsVisibility(this, "passportExpipyDateView",
                    View.VISIBLE);
            UIUtils.setControlsVisibility(this, "workPlaceNameView",
                    View.VISIBLE);
            IS_SHOW_PASSPORT_DATA = true;
            CH_OR_EN = true;
            // 出差信息包括国外时 证照类型为护照 英文
            return;
        } else if (tripList.size() > 0) {
            // Becomes true if any destination gives 3. The loop has no break, so the whole list is
            // checked.
            boolean COUNTRYCODE = false;
            for (TravelSaveDestination destination : tripList) {
                String destCountryCode = destination.getDestCountryCode();
                if (!TextUtils.isEmpty(destCountryCode)
                        && chinaOrAbroad(destCountryCode) == 3) {
                    COUNTRYCODE = true;
                }
            }
            // No destination gave 3: the passport and work-place rows are hidden and their data is
            // not required. CH_OR_EN becomes true only if some destination gives 2.
            if (!COUNTRYCODE) {
                UIUtils.setControlsVisibility(this,
                        "passportIssueCountryView", View.GONE);
                UIUtils.setControlsVisibility(this,
                        "passportIssueProvinceView", View.GONE);
                UIUtils.setControlsVisibility(this, "passportIssueDateView",
                        View.GONE);
                UIUtils.setControlsVisibility(this, "passportExpipyDateView",
                        View.GONE);
                UIUtils.setControlsVisibility(this, "workPlaceNameView",
                        View.GONE);
                IS_SHOW_PASSPORT_DATA = false;
                for (TravelSaveDestination destination : tripList) {
                    String destCountryCode = destination.getDestCountryCode();
                    if (!COUNTRYCODE
                            && !TextUtils.isEmpty(destCountryCode)
                            && chinaOrAbroad(destCountryCode) == 2) {
                        CH_OR_EN = true;
                        break;
                    }
                }
                // A remembered certificate type of "1" takes precedence and returns the names to
                // Chinese, even when a destination gave 2.
                if (!TextUtils.isEmpty(mLastCfType)
                        && mLastCfType.equalsIgnoreCase("1")) {
                    CH_OR_EN = false;

                }
            } else {
                // At least one destination gave 3: the passport rows are shown and required, and
                // names switch to English.
                UIUtils.setControlsVisibility(this,
                        "passportIssueCountryView", View.VISIBLE);
                UIUtils.setControlsVisibility(this,
                        "passportIssueProvinceView", View.VISIBLE);
                UIUtils.setControlsVisibility(this, "passportIssueDateView",
                        View.VISIBLE);
                UIUtils.setControlsVisibility(this, "passportExpipyDateView",
                        View.VISIBLE);
                UIUtils.setControlsVisibility(this, "workPlaceNameView",
                        View.VISIBLE);
                IS_SHOW_PASSPORT_DATA = true;
                CH_OR_EN = true;
                // 出差信息包括国外时 证照类型为护照 英文
            }
        }
    }

    /**
     * 只要该activity被调用， 就会重新取出其所保存的数据
     */
    private void restoreShowInfo() {
        // Pushes the cached personalInfo back into the views. Each field is written from the saved
        // model, and the trip checks are re-run to decide row visibility. A null cached object
        // leaves the screen as initView set it.
        try {// 如果本activity之前已经有过打开过，则直接将上一次的结果显示在界面上
            personalInfo = TRUtil.trAllData.getPersonalInfo();
            if (personalInfo != null) {
                String cfType = personalInfo.getCertificateType();

                // An empty certificate type skips the whole certificate block, so the selector's
                // enabled state, the labels and the passport rows stay at their layout defaults.
                if (!TextUtils.isEmpty(cfType)) {
                    if (cfType.equalsIgnoreCase("1")
                            || cfType
                            .equalsIgnoreCase("2")) {
                        UIUtils.setControlsVisibility(this,
                                "certificateNameBaseView", View.GONE);
                    } else {
                        // For types other than "1" and "2", whether the other-name row is shown
                        // comes from the flag cacheData saved, which was the row's visibility when
                        // the user last left.
                        if (personalInfo.isShowOtherCertificaName()) {
                            UIUtils.setControlsVisibility(this,
                                    "certificateNameBaseView", View.VISIBLE);
                        } else {
                            UIUtils.setControlsVisibility(this,
                                    "certificateNameBaseView", View.GONE);
                        }
                        UIUtils.setEText(this, "certificateName",
                                personalInfo.getOtherCertificateName());
                    }
                    // Restores whether the certificate selector was enabled. showInfo disables it
                    // when a trip check gives 3.
                    this.findViewById(R.id.selectCertificateType).setEnabled(
                            personalInfo.isEnabledCFType());
                    UIUtils.setEText(this, "certificateType",
                            personalInfo.getCertificateName());
                    UIUtils.setEText(this, "certificateNo",
                            personalInfo.getCertificateNo());

                    String countryEN = personalInfo.getPlaceofIssueCountryEN();
                    String province = personalInfo.getProvince();
                    String expirationDate = personalInfo.getExpirationDate();

                    // Passport rows are refilled only when the type is "2" and the issue country,
                    // province and expiry date are all present. For example, a saved passport with
                    // an empty province leaves every passport row untouched.
                    if (cfType.equalsIgnoreCase("2")
                            && !TextUtils.isEmpty(countryEN)
                            && !TextUtils.isEmpty(province)
                            && !TextUtils.isEmpty(expirationDate)) {
                        UIUtils.setEText(this, "passportIssueCountry",
                                personalInfo.getPlaceofIssueCountryEN());
                        UIUtils.setEText(this, "passportIssueProvince",
                                personalInfo.getProvince());
                        UIUtils.setEText(this, "passportIssueDate",
                                personalInfo.getPassportIssueDate());
                        UIUtils.setEText(this, "passportExpipyDate",
                                personalInfo.getExpirationDate());
                        // The work place is shown as "Country/City", the same form setPersonInfo
                        // later splits on "/". With either part missing, the prompt text is shown
                        // instead.
                        if (!TextUtils.isEmpty(personalInfo.getCountryName())
                                && !TextUtils.isEmpty(personalInfo.getCityName())) {
                            UIUtils.setEText(this, "workPlaceName",
                                    personalInfo.getCountryName() + "/"
                                            + personalInfo.getCityName());
                        } else {
                            UIUtils.setEText(this, "workPlaceName",
                                    getString(R.string.lbl_inputworkPlaceName));
                        }
                    }
                }

                // When isChina() is below 2, this parses a non-empty cfType. A non-numeric type
                // then throws, and the outer catch skips everything restored below it.
                if ((isChina() >= 2)
                        || (destIsAbroad() >= 2 && !TextUtils.isEmpty(cfType)
                        && Integer.parseInt(cfType) >= 2)) {
                    setEnName(true);
                } else {
                    String lastCfType = TRUtil.lastCFInfo.getCertificateType();
                    // Name language from the saved type: "1" gives Chinese names, "2" and "3" give
                    // English names, and an empty or unknown type gives Chinese.
                    if (!TextUtils.isEmpty(cfType)
                            && cfType.equalsIgnoreCase("1")) {
                        setEnName(false);
                    } else if (!TextUtils.isEmpty(cfType)
                            && cfType
                            .equalsIgnoreCase("2")) {
                        setEnName(true);
                    } else if (!TextUtils.isEmpty(cfType)
                            && cfType
                            .equalsIgnoreCase("3")) {
                        setEnName(true);
                    } else {
                        setEnName(false);
                    }
                }
                // Nationality is written unconditionally, so an empty saved value clears the
                // field.
                UIUtils.setEText(this, "nationality",
                        personalInfo.getNationality());
                // Gender "1" shows sex[0]. For other numeric codes the index is code + 1, so "0"
                // shows sex[1], which matches the pairing used by selectSex and setGender.
                String gender = personalInfo.getGender();
                if (!TextUtils.isEmpty(gender)) {
                    if (gender.equalsIgnoreCase("1")) {
                        UIUtils.setEText(this, "sex", sex[Integer
                                .parseInt(gender) - 1]);
                    } else {
                        UIUtils.setEText(this, "sex", sex[Integer
                                .parseInt(gender) + 1]);
                    }

                }
                // The saved birthday is in slash-separated y/m/d form, the form getYMDSprit
                // produces. It is split into three parts and formatted for display by
                // TRUtil.getDateString. For example, "1990/05/12" yields "1990", "05" and "12".
                String birthday = personalInfo.getBirthday();
                if (!TextUtils.isEmpty(birthday)) {
                    String[] array = birthday.split("/");
                    UIUtils.setEText(this, "dateOfBirth",
                            TRUtil.getDateString(array[0], array[1], array[2]));
                }
                UIUtils.setEText(this, "phoneNumber", personalInfo.getTel());
                UIUtils.setEText(this, "email", personalInfo.getEmail());

                // The birth-place row appears only when a trip check gives exactly 3. Otherwise it
                // is hidden, cleared, and an empty saved value becomes the "NULL" placeholder the
                // model uses for absent text.
                if ((isChina() == 3)
                        || (destIsAbroad() == 3)) {
                    UIUtils.setControlsVisibility(this, "birthPlaceView",
                            View.VISIBLE);
                    UIUtils.setEText(this, "birthPlace",
                            personalInfo.getBirthPlace());

                } else {
                    UIUtils.setControlsVisibility(this, "birthPlaceView",
                            View.GONE);
                    UIUtils.setEText(this, "birthPlace", "");
                    if (TextUtils.isEmpty(personalInfo.getBirthPlace())) {
                        personalInfo.setBirthPlace("NULL");
                    }
                }

                if ((isChina() == 3)
                        || (destIsAbroad() == 3)) {
                    // Only the nationality code "227" shows the hukou row. When neither trip check
                    // gives 3, this block leaves the row's visibility as it was.
                    if (!TextUtils.isEmpty(personalInfo.getNationalityCode())
                            && personalInfo.getNationalityCode()
                            .equalsIgnoreCase("227")) {
                        UIUtils.setControlsVisibility(this,
                                "hukouLocationView", View.VISIBLE);
                        UIUtils.setEText(this, "hukouLocation",
                                personalInfo.getHukouLocation());
                    } else {
                        UIUtils
                                .setControlsVisibility(this,
                                        "hukouLocationView", View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the steps above stops the rest of the restore. The fields not yet
            // written keep whatever initView or the layout gave them.
            e.printStackTrace();
        }
    }

    /**
     * 得到个人信息
     */
    private void getPersonInfo() {
        // Shows the progress dialog, then asks for the employee record by converted job number.
        // setExpired(0) is set on this request, while the country request uses fourteen days. The
        // reply is handed to uiHandler rather than used directly.
        this.showTrPDialog();
        RequestParams params = new RequestParams();
        params.add("empNo", UIUtils.getNewJobNumber(IPreferences
                .getJobNumber()));
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_PERSON_INFO);
        task.setExpired(0);
        task.setParams(params);
        task.setCallback(new ObjectCallback<TravelPersonList>() {

            @Override
            public void onResponse(int status, String msg,
                                   TravelPersonList result) {
                try {
                    // Success needs the SUCCESS status, a non-null body and a returnCode of "100",
                    // ignoring case. Any other outcome sends message 2, which closes the progress
                    // dialog and shows the "no data" toast.
                    if (status == SUCCESS && result != null
                            && !TextUtils.isEmpty(result.returnCode)
                            && result.returnCode.equalsIgnoreCase("100")) {
                        if (result.employeeInfoList != null
                                && result.employeeInfoList.size() > 0) {
                            // Message 1 carries the whole employee list. The handler shows only
                            // its first entry, after a 650 ms delay.
                            Message ms = uiHandler.obtainMessage();
                            ms.obj = result.employeeInfoList;
                            ms.what = 1;
                            uiHandler.sendMessageDelayed(ms, 650);
                        } else {
                            uiHandler.obtainMessage(2,
                                    getString(R.string.lbl_noData))
                                    .sendToTarget();
                        }
                    } else {
                        uiHandler.obtainMessage(2,
                                getString(R.string.lbl_noData)).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    /**
     * 显示个人信息
     */
    private void showInfo(TravelPersonInfo info) {
        // Fills the screen from a fetched employee record. It fills the passport rows from the
        // first certificate, chooses and shows a certificate from the trip checks and the
        // remembered certificate, sets the name language, and then writes nationality, gender,
        // birthday, contacts, work place and birth place. A null info does nothing. With an empty
        // certificate list, the certificate section is skipped and TRUtil.certificateList keeps
        // its earlier contents.
        try {
            if (info != null) {
                // setEnName reads names from this static field, so it must be set before any
                // setEnName call below.
                TRUtil.personInfo = info;
                ArrayList<ErtificateInfoList> list = info
                        .getCertificateInfoList();
                // Both trip checks are read once here and reused, so every branch below sees the
                // same pair of values.
                int china = isChina();
                int international = destIsAbroad();
                if (list != null && list.size() > 0) {
                    // Only the first certificate is checked for passport issue details. A passport
                    // further down the list still gets its number copied below, but its issue
                    // country and province are not filled here.
                    ErtificateInfoList ertificateInfoList = list.get(0);
                    String type = ertificateInfoList.getCertificateType();
                    if (!TextUtils.isEmpty(type)
                            && type.equalsIgnoreCase("2")) {
                        UIUtils.setEText(this, "passportIssueCountry",
                                ertificateInfoList.getPlaceofIssueCountryEN());
                        UIUtils.setEText(this, "passportIssueProvince",
                                ertificateInfoList.getProvince());
                        UIUtils.setEText(this, "passportIssueDate",
                                ertificateInfoList.getDateofIssue());
                        UIUtils.setEText(this, "passportExpipyDate",
                                ertificateInfoList.getExpirationDate());

                        personalInfo.setPlaceofIssue(
                                ertificateInfoList.getPlaceofIssue());
                        personalInfo.setPlaceofIssueCountryCH(
                                ertificateInfoList.getPlaceofIssueCountryCH());
                        personalInfo.setPlaceofIssueCountryEN(
                                ertificateInfoList.getPlaceofIssueCountryEN());
                        personalInfo.setProvince(ertificateInfoList.getProvince
                                ());

                        // An empty expiry date is saved as "NULL", the model's placeholder for
                        // missing text.
                        if (!TextUtils
                                .isEmpty(ertificateInfoList.getExpirationDate())) {
                            personalInfo.setExpirationDate(
                                    ertificateInfoList.getExpirationDate());
                        } else {
                            personalInfo.setExpirationDate("NULL");
                        }

                    }
                    // Kept in static state so setCertificateInfo can later look up the number that
                    // matches a type chosen from the dialog.
                    TRUtil.certificateList = list;
                    // Takes the number of the first passport entry, whatever the trip checks say.
                    for (ErtificateInfoList cfinfo : TRUtil.certificateList) {
                        String cfType = cfinfo.getCertificateType();
                        if (!TextUtils.isEmpty(cfType)
                                && cfType.equalsIgnoreCase("2")) {
                            personalInfo.setPassportNo(cfinfo.getCertificateNo());
                            break;
                        }
                    }


                    // When either check gives 2 or more, a passport is preferred. For example,
                    // with entries [ID "1", passport "2"], china 1 and international 3: i=0 is not
                    // a passport, but international is 3, so the passport label and type "2" are
                    // set; at i=1 the passport fills the number and issue data, and the loop
                    // stops.
                    if ((china >= 2)
                            || (international >= 2)) {
                        for (int i = 0; i < list.size(); i++) {
                            ErtificateInfoList cinfo = list.get(i);
                            String certificateType = cinfo.getCertificateType();
                            if (!TextUtils.isEmpty(certificateType)
                                    && certificateType
                                    .equalsIgnoreCase("2")) {
                                UIUtils.setEText(this, "certificateType",
                                        certificateNameTwo[0]);
                                UIUtils.setEText(this, "certificateNo",
                                        cinfo.getCertificateNo());

                                //护照面签
                                personalInfo.setPlaceofIssue(cinfo.getPlaceofIssue
                                        ());
                                personalInfo.setPlaceofIssueCountryCH(cinfo
                                        .getPlaceofIssueCountryCH());
                                personalInfo.setPassportIssueDate(cinfo.getDateofIssue());

                                personalInfo.setCertificateName(certificateNameTwo[0]);
                                personalInfo.setCertificateNo(cinfo.getCertificateNo());
                                personalInfo.setCertificateType("2");
                                break;
                            } else {
                                // A non-passport entry still forces the passport label and type
                                // "2" when a check gives 3. The number is set only if a real
                                // passport entry follows.
                                if (china == 3
                                        || international == 3) {
                                    UIUtils.setEText(this, "certificateType",
                                            certificateNameTwo[0]);
                                    //护照id
                                    personalInfo.setCertificateName(certificateNameTwo[0]);
                                    personalInfo
                                            .setCertificateType("2");
                                }
                            }
                        }
                        // When a check gives 3, the selector is disabled so the passport cannot be
                        // swapped; restoreShowInfo later reads this state through isEnabledCFType.
                        if ((china == 3)
                                || (international == 3)) {
                            this
                                    .findViewById(R.id.selectCertificateType)
                                    .setEnabled(false);
                        } else {
                            this
                                    .findViewById(R.id.selectCertificateType)
                                    .setEnabled(true);
                        }

                    } else {
                        // Both checks are below 2: the certificate used in the last application
                        // takes precedence over the server list when it has a number. cfType here
                        // is that remembered type.
                        String cfType = TRUtil.lastCFInfo.getCertificateType();
                        if (!TextUtils.isEmpty(TRUtil.lastCFInfo
                                .getCertificateNo())) {
                            if (!TextUtils.isEmpty(TRUtil.lastCFInfo
                                    .getCertificateName())) {
                                // A remembered name with type "3" shows the other-name row and its
                                // text. A name with any other type changes no view, although the
                                // remembered name, number and type are still copied below.
                                if (!TextUtils.isEmpty(cfType)
                                        && cfType
                                        .equalsIgnoreCase("3")) {
                                    UIUtils.setControlsVisibility(this,
                                            "certificateNameBaseView",
                                            View.VISIBLE);
                                    UIUtils.setEText(this, "certificateType",
                                            certificateNameOne[2]);
                                    UIUtils.setEText(this, "certificateName",
                                            TRUtil.lastCFInfo
                                                    .getCertificateName());
                                }
                            } else {
                                // With no remembered name, the label comes from certificateNameOne
                                // by type: "1" gives index 0, "2" index 1 and "3" index 2.
                                if (!TextUtils.isEmpty(cfType)
                                        && cfType
                                        .equalsIgnoreCase("1")) {
                                    UIUtils.setEText(this, "certificateType",
                                            certificateNameOne[0]);
                                } else if (!TextUtils.isEmpty(cfType)
                                        && cfType
                                        .equalsIgnoreCase("2")) {
                                    UIUtils.setEText(this, "certificateType",
                                            certificateNameOne[1]);
                                } else if (!TextUtils.isEmpty(cfType)
                                        && cfType
                                        .equalsIgnoreCase("3")) {
                                    UIUtils.setEText(this, "certificateType",
                                            certificateNameOne[2]);
                                }
                            }
                            UIUtils.setEText(this, "certificateNo",
                                    TRUtil.lastCFInfo.getCertificateNo());
                            personalInfo
                                    .setCertificateName(TRUtil.lastCFInfo
                                            .getCertificateName());
                            personalInfo.setCertificateNo(TRUtil.lastCFInfo
                                    .getCertificateNo());
                            personalInfo.setCertificateType(TRUtil.lastCFInfo
                                    .getCertificateType());
                        } else {
                            // With no remembered number, the first resident ID card ("1") in the
                            // server list is used. If there is none, the certificate fields stay
                            // empty.
                            for (int i = 0; i < list.size(); i++) {
                                ErtificateInfoList cinfo = list.get(i);
                                String certificateType = cinfo
                                        .getCertificateType();
                                if (!TextUtils.isEmpty(certificateType)
                                        && certificateType
                                        .equalsIgnoreCase("1")) {
                                    UIUtils.setEText(this, "certificateType",
                                            certificateNameOne[0]);
                                    UIUtils.setEText(this, "certificateNo",
                                            cinfo.getCertificateNo());
                                    personalInfo.setCertificateName(certificateNameOne[0]);
                                    personalInfo.setCertificateNo(cinfo.getCertificateNo());
                                    personalInfo.setCertificateType("1");

                                    break;
                                }
                            }
                        }
                    }
                }

                // Name language follows the same precedence: English when either check gives 2 or
                // more; otherwise the remembered type picks it, where "1" or empty gives Chinese
                // and "2" or "3" gives English.
                if ((china >= 2)
                        || (international >= 2)) {
                    setEnName(true);
                } else {
                    String lastCfType = TRUtil.lastCFInfo.getCertificateType();

                    if (!TextUtils.isEmpty(lastCfType)
                            && lastCfType.equalsIgnoreCase("1")) {
                        CH_OR_EN = false;
                        setEnName(false);
                    } else if (!TextUtils.isEmpty(lastCfType)
                            && lastCfType
                            .equalsIgnoreCase("2")) {
                        CH_OR_EN = true;
                        setEnName(true);
                    } else if (!TextUtils.isEmpty(lastCfType)
                            && lastCfType
                            .equalsIgnoreCase("3")) {
                        CH_OR_EN = true;
                        setEnName(true);
                    } else {
                        CH_OR_EN = false;
                        setEnName(false);
                    }
                }

                // Sends an asynchronous country lookup. The nationality name and code set a few
                // lines below are overwritten with the matched English name and code once the
                // reply arrives.
                getNationalityInfo(info.getNationalityName(),
                        info.getHukouLocation());
                setGender(info.getGender());
                setDateOfBirth(info.getBirthday());
                UIUtils.setEText(this, "phoneNumber", info.getTel());
                UIUtils.setEText(this, "email", info.getEmail());
                setWorkPlaceName(info.getBaseLocationList());
                personalInfo.setNationality(info.getNationalityName());// 国籍
                personalInfo.setNationalityCode(info.getNationality());// 国籍code
                personalInfo.setPosition(info.getPosition());// 职位
                personalInfo.setTel(info.getTel());
                personalInfo.setEmail(info.getEmail());
                personalInfo.setMaritalStatus(info.getMaritalStatus());

                // Reuses the trip-check values read at the start of this method.
                setBirthPlace(china, international, info.getBirthPlace());
                // uiHandler also calls dismissTrPDialog after showInfo returns, so the progress
                // dialog closes even if an exception skips this line.
                this.dismissTrPDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setGender(String gender) {
        // "1" shows sex[0] and "0" shows sex[1]. Any other non-empty value is stored as "0"; an
        // empty value leaves the row unset.
        if (!TextUtils.isEmpty(gender) && gender.equalsIgnoreCase("1")) {
            UIUtils.setEText(this, "sex", sex[Integer.parseInt(gender) - 1]);
            personalInfo.setGender("1");// 1:男
        } else if (!TextUtils.isEmpty(gender)) {
            UIUtils.setEText(this, "sex", sex[1]);
            personalInfo.setGender("0");// 0:女
        }
    }

    /**
     * A server birthday is shown as received and also converted into the model's slash form by
     * birthDayFormat, which expects a dash-separated year-month-day. Empty input shows the prompt
     * text and leaves the model's birthday unset.
     */
    private void setDateOfBirth(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            UIUtils.setEText(this, "dateOfBirth", birthday);
            birthDayFormat(birthday);
        } else {
            UIUtils.setEText(this, "dateOfBirth", getString(R.string.lbl_selectBirthDay));
        }
    }

    /**
     * Both branches store the same value and differ only in row visibility. An empty birth place
     * is always stored as "NULL", so the hidden case still holds a value in the model.
     */
    private void setBirthPlace(int china, int international, String birthPlace) {
        if ((china == 3)
                || (international == 3)) {// 出差信息包括国外时
            UIUtils.setControlsVisibility(this, "birthPlaceView", View.VISIBLE);
            UIUtils.setEText(this, "birthPlace", birthPlace);
            personalInfo.setBirthPlace(TextUtils.isEmpty(birthPlace) ? "NULL" : birthPlace);

        } else {
            UIUtils.setControlsVisibility(this, "birthPlaceView", View.GONE);
            UIUtils.setEText(this, "birthPlace", birthPlace);
            personalInfo.setBirthPlace(TextUtils.isEmpty(birthPlace) ? "NULL" : birthPlace);
        }
    }

    /**
     * Both shared scope flags are "0" only when isChina() and strokeJudgment() both return 1;
     * every other combination stores "1".
     */
    private void setTripScope() {
        if ((isChina() == 1)
                && (strokeJudgment() == 1)) {
            TRUtil.trAllData.setTripScope("0");
            TRUtil.trAllData.setTravelCNDomstic("0");
        } else {
            TRUtil.trAllData.setTripScope("1");
            TRUtil.trAllData.setTravelCNDomstic("1");
        }
    }

    /**
     * Uses only the first base location. It needs both a country and a city name to fill the field
     * and the model, including the city code; otherwise the prompt text is shown, which
     * checkTextValue rejects when the work-place row is visible. A null or empty list leaves the
     * field untouched.
     */
    private void setWorkPlaceName(ArrayList<WorkPlacenfoList> workPlacenfoList) {
        if (workPlacenfoList != null && workPlacenfoList.size() > 0) {
            WorkPlacenfoList workPlacenfo = workPlacenfoList.get(0);
            if (workPlacenfo != null) {
                if (!TextUtils.isEmpty(workPlacenfo.getCountryName())
                        && !TextUtils.isEmpty(workPlacenfo.getCityName())) {
                    UIUtils.setEText(this, "workPlaceName", workPlacenfo.getCountryName()
                            + "/" + workPlacenfo.getCityName());
                    personalInfo.setCountryName(workPlacenfo.getCountryName());
                    personalInfo.setCityName(workPlacenfo.getCityName());
                    personalInfo.setWorkPlaceCityId(workPlacenfo.getCityCode());

                } else {
                    UIUtils.setEText(this, "workPlaceName",
                            getString(R.string.lbl_inputworkPlaceName));
                }
            }
        }
    }

    /**
     * Looks up the nationality by name. An empty country code filters nothing, and page 1 with a
     * size of 100000 asks for the whole list in one page. The callback selects the exact match and
     * updates the nationality and hukou fields.
     */
    private void getNationalityInfo(String countryName, String hukouLocation) {
        RequestParams params = new RequestParams();
        params.add("countryName", countryName);
        params.add("countryCode", "");
        params.add("pageNo", "1");
        int size = 100000;
        params.add("pageSize", size + "");

        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_COUNTRY_INFO);
        task.setParams(params);
        // 14 * 24 * 60 * 60 * 1000 works out to 1,209,600,000, which is fourteen days in
        // milliseconds.
        task.setExpired(14 * 24 * 60 * 60 * 1000L);
        task.setCallback(new ObjectCallback<TravelCountryList>() {

            @Override
            public void onResponse(int status, String msg,
                                   TravelCountryList result) {
                try {
                    if (status == SUCCESS && result != null
                            && !TextUtils.isEmpty(result.returnCode)
                            && result.returnCode.equalsIgnoreCase("100")) {
                        if (result.countryList != null
                                && result.countryList.size() > 0) {
                            // Matches either the Chinese or the English country name exactly, and
                            // the first match wins. If nothing matches, the nationality values set
                            // from the employee record stay in place.
                            for (TravelCountry country : result.countryList) {
                                if (country.getCountryNameCn().equals(
                                        countryName)
                                        || country.getCountryNameEn().equals(
                                        countryName)) {
                                    UIUtils.setEText(instance, "nationality",
                                            country.getCountryNameEn());
                                    personalInfo.setNationality(country
                                            .getCountryNameEn());
                                    personalInfo.setNationalityCode(country.getCountryCode());
                                    personalInfo.setCountryShort(country
                                            .getCountryShortName());
                                    // The hukou row is shown and filled only when a trip check
                                    // gives 3 and the matched code is "227". Every other case goes
                                    // through resetHukouData.
                                    if ((isChina() == 3)
                                            || (destIsAbroad() == 3)) {
                                        if (country.getCountryCode()
                                                .equalsIgnoreCase("227")) {
                                            UIUtils.setControlsVisibility(instance,
                                                    "hukouLocationView", View.VISIBLE);
                                            UIUtils.setEText(instance, "hukouLocation",
                                                    hukouLocation);
                                            personalInfo.setHukouLocation(hukouLocation);
                                        } else {
                                            resetHukouData(hukouLocation);
                                        }
                                    } else {
                                        resetHukouData(hukouLocation);
                                    }
                                    break;
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    /**
     * Hides the hukou row but keeps its text. An empty location becomes "NULL", so the model never
     * holds an empty value here.
     */
    private void resetHukouData(String hukouLocation) {
        UIUtils.setControlsVisibility(this, "hukouLocationView", View.GONE);
        UIUtils.setEText(instance, "hukouLocation", hukouLocation);
        personalInfo.setHukouLocation(TextUtils.isEmpty(hukouLocation) ? "NULL"
                : hukouLocation);
    }

    /**
     * Shows the names from TRUtil.personInfo in English or Chinese. The full name is surname plus
     * given name with no separator, so "Li" and "Lei" give "LiLei". All four name parts are copied
     * into personalInfo whichever language is shown. A null TRUtil.personInfo throws, the
     * exception is caught, and the fields stay as they were.
     */
    private void setEnName(boolean CN_EN) {
        try {// CN_EN为true时显示英文姓名，否则显示中文姓名
            UIUtils.setEText(this, "personName",
                    CN_EN ? TRUtil.personInfo.getGivenNameEN() : TRUtil.personInfo
                            .getGivenNameCN());
            UIUtils.setEText(this, "personSurname",
                    CN_EN ? TRUtil.personInfo.getSurnameEN() : TRUtil.personInfo
                            .getSurnameCN());
            UIUtils.setEText(
                    this,
                    "personNameAll",
                    CN_EN ? TRUtil.personInfo.getSurnameEN()
                            + TRUtil.personInfo.getGivenNameEN() : TRUtil.personInfo
                            .getSurnameCN()
                            + TRUtil.personInfo.getGivenNameCN());
            personalInfo.setGivenNameEN(TRUtil.personInfo.getGivenNameEN());
            personalInfo.setSurnameEN(TRUtil.personInfo.getSurnameEN());
            personalInfo.setGivenNameCN(TRUtil.personInfo.getGivenNameCN());
            personalInfo.setSurnameCN(TRUtil.personInfo.getSurnameCN());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chinese names for a Chinese device locale, English otherwise.
     */
    private void setNameByLanguage() {
        if (IUtility.isChinese()) {
            setEnName(false);
        } else {
            setEnName(true);
        }
    }

    /**
     * 选择证件类型
     *
     * @param view
     */
    public void selectCertificateType(View view) {
        // Builds the certificate dialog once. When either trip check gives exactly 2, it lists
        // certificateNameTwo; otherwise it lists certificateNameOne. For example, with isChina() 1
        // and destIsAbroad() 2, picking position 1 gives type "3" and shows the other-name row.
        if (cardTypeDialog == null) {
            List<DataItem> dataItems = new ArrayList<DataItem>();
            if ((isChina() == 2)
                    || (destIsAbroad() == 2)) {
                useCertificates = certificateNameTwo;
                for (String typeVo : certificateNameTwo) {
                    DataItem item = new DataItem();
                    item.name = typeVo;
                    dataItems.add(item);
                }
            } else {
                useCertificates = certificateNameOne;
                for (String typeVo : certificateNameOne) {
                    DataItem item = new DataItem();
                    item.name = typeVo;
                    dataItems.add(item);
                }
            }
            cardTypeDialog = new OptionDialog(this, R.style.OptionDialog,
                    dataItems);
            cardTypeDialog
                    .setOnItemSelectListener(new OptionDialog.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(String tagId, int position,
                                                   DataItem item) {
                            // useCertificates was fixed when the dialog was built, so the position
                            // always indexes the same array the dialog lists.
                            String option = useCertificates[position];
                            // The trip checks are evaluated again at selection time to choose how
                            // a position maps to a type code.
                            if ((isChina() == 2)
                                    || (destIsAbroad() == 2)) {
                                CH_OR_EN = true;
                                setEnName(true);
                                if (position == 0) {
                                    setCertificateInfo(View.GONE,
                                            option,
                                            "2");
                                } else {
                                    setCertificateInfo(View.VISIBLE,
                                            option,
                                            "3");
                                }
                            } else {
                                if (position == 0) {// 中华人民共和国居民身份证
                                    CH_OR_EN = false;
                                    setEnName(false);
                                    setCertificateInfo(View.GONE, option,
                                            "1");
                                } else if (position == 1) {// 护照
                                    CH_OR_EN = true;
                                    setEnName(true);
                                    setCertificateInfo(View.GONE, option,
                                            "2");
                                } else {
                                    CH_OR_EN = true;
                                    setEnName(true);
                                    setCertificateInfo(View.VISIBLE, option,
                                            "3");
                                }
                            }
                        }
                    });
            cardTypeDialog.setTitleText(R.string.lbl_certificateType);
        }
        cardTypeDialog.show();
    }

    /**
     * The position parameter is passed as a View visibility constant for the other-name row. The
     * method records the chosen label and type, and then copies the number of the first stored
     * certificate with that type.
     */
    private void setCertificateInfo(int position, String option, String cfType) {
        try {
            UIUtils.setControlsVisibility(this, "certificateNameBaseView",
                    position);
            UIUtils.setEText(instance, "certificateType", option);// 证照类型
            personalInfo.setCertificateName(option);
            personalInfo.setCertificateType(cfType);
            // For type "3" the current other-name text is taken and the field gets focus. For
            // every other type the name is cleared in both the model and the view.
            if (cfType.equalsIgnoreCase("3")) {
                ((EditText) this.findViewById(R.id.certificateName))
                        .requestFocus();
                personalInfo.setOtherCertificateName(UIUtils
                        .getControlsEText(this, "certificateName"));
            } else {
                personalInfo.setOtherCertificateName("");
                UIUtils.setEText(this, "certificateName", "");// 证照名称
            }

            // Each non-matching entry before the first match clears the number, and the first
            // match sets it and returns. For example, with [ID "1", passport "2"] and type "2":
            // i=0 clears and i=1 fills the passport number. With no match the number ends empty;
            // with an empty list it is left unchanged.
            for (int i = 0; i < TRUtil.certificateList.size(); i++) {
                ErtificateInfoList cinfo = TRUtil.certificateList.get(i);
                String certificateType = cinfo.getCertificateType();
                if (!TextUtils.isEmpty(certificateType)
                        && certificateType.equalsIgnoreCase(cfType)) {

                    UIUtils.setEText(instance, "certificateNo",
                            cinfo.getCertificateNo());// 证照号码
                    personalInfo.setCertificateNo(cinfo.getCertificateNo());
                    return;
                } else {
                    UIUtils.setEText(instance, "certificateNo", "");// 证照号码
                    personalInfo.setCertificateNo("");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 国籍
     *
     * @param view
     */
    public void selectNationality(View view) {
        // Marks the result as the nationality before opening the shared country picker.
        NATIONALITY_OR_PASSPORT = true;
        Intent it = new Intent(this, TravelSelectNationalityActivity.class);
        startActivityForResult(it, SELECT_NATIONALITY_ACTION);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        // Handles both pickers. For a country result, NATIONALITY_OR_PASSPORT routes it either to
        // the nationality and hukou fields or to the passport issue country. For a city result,
        // the JSON CityVo updates the work place. Exceptions are logged and the remaining updates
        // are skipped.
        super.onActivityResult(requestCode, resultCode, it);
        try {
            if (requestCode == SELECT_NATIONALITY_ACTION
                    && resultCode == RESULT_OK) {
                if (it != null && it.hasExtra("countryInfo")) {
                    TravelCountry bean = (TravelCountry) it
                            .getSerializableExtra("countryInfo");
                    if (bean != null) {
                        // A chosen nationality shows the hukou row only when a trip check gives 3
                        // and the code is "227". Otherwise the row is hidden and the model holds
                        // "NULL".
                        if (NATIONALITY_OR_PASSPORT) {
                            UIUtils.setEText(instance, "nationality", bean.getCountryNameEn());
                            personalInfo.setNationality(bean.getCountryNameEn());
                            personalInfo.setNationalityCode(bean.getCountryCode());
                            if ((isChina() == 3)
                                    || (destIsAbroad() == 3)) {// 出差信息包括国外时

                                if (bean.getCountryCode().equalsIgnoreCase("227")) {
                                    UIUtils.setControlsVisibility(this,
                                            "hukouLocationView", View.VISIBLE);
                                } else {
                                    UIUtils.setControlsVisibility(this,
                                            "hukouLocationView", View.GONE);
                                    personalInfo.setHukouLocation("NULL");
                                }

                            } else {
                                UIUtils
                                        .setControlsVisibility(this,
                                                "hukouLocationView", View.GONE);
                                personalInfo.setHukouLocation("NULL");
                            }
                        }
                        // A passport-issue-country pick stores both language names and uses the
                        // country code as placeofIssue.
                        if (!NATIONALITY_OR_PASSPORT) {
                            UIUtils.setEText(instance, "passportIssueCountry",
                                    bean.getCountryNameEn());
                            personalInfo.setPlaceofIssueCountryCH(bean.getCountryNameCn());
                            personalInfo.setPlaceofIssueCountryEN(bean.getCountryNameEn());
                            personalInfo.setPlaceofIssue(bean.getCountryCode());
                        }
                        // Runs for both pickers, so choosing a passport issue country also
                        // replaces the short country name saved from the nationality.
                        personalInfo.setCountryShort(bean.getCountryShortName());
                    }
                }
            } else if (requestCode == TRAVEL_SELECT_CITY
                    && resultCode == RESULT_OK) {
                if (it.hasExtra("CityItem")) {
                    String cityItem = it.getStringExtra("CityItem");
                    if (!TextUtils.isEmpty(cityItem)) {
                        // The city arrives as JSON and is parsed into CityVo; the result is kept
                        // in workPlaceCity.
                        workPlaceCity = new Gson().fromJson(cityItem,
                                CityVo.class);
                        if (workPlaceCity != null) {
                            String countryCode = workPlaceCity.getCountryCode();
                            String cityNameEn = workPlaceCity.getCityNameEn();
                            // For a city in a country giving 1, the field changes only when an
                            // English city name exists. Otherwise the "Country/City" text is
                            // written as is. The country name and city code are stored in every
                            // case.
                            if (!TextUtils.isEmpty(countryCode)
                                    && chinaOrAbroad(countryCode) == 1) {
                                if (!TextUtils.isEmpty(cityNameEn)) {
                                    UIUtils.setEText(this, "workPlaceName",
                                            workPlaceCity.getCountryNameEn()
                                                    + "/" + cityNameEn);
                                    personalInfo.setCityName(cityNameEn);
                                }
                            } else {
                                UIUtils.setEText(this, "workPlaceName",
                                        workPlaceCity.getCountryNameEn() + "/"
                                                + cityNameEn);
                                personalInfo.setCityName(cityNameEn);
                            }
                            personalInfo.setCountryName(workPlaceCity
                                    .getCountryNameEn());
                            personalInfo.setWorkPlaceCityId(workPlaceCity.getCityCode());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 性别
     *
     * @param view
     */
    public void selectSex(View view) {
        // The dialog items carry ids "1" and "0" in the same order as sex, and the listener maps
        // position 0 to gender "1" and position 1 to "0".
        if (sexOptionDialog == null) {
            List<DataItem> dataItems = new ArrayList<DataItem>();
            DataItem item = new DataItem();
            item.name = sex[0];
            item.id = "1";
            dataItems.add(item);

            DataItem item1 = new DataItem();
            item1.name = sex[1];
            item1.id = "0";
            dataItems.add(item1);
            sexOptionDialog = new OptionDialog(this, R.style.OptionDialog,
                    dataItems);
            sexOptionDialog
                    .setOnItemSelectListener(new OptionDialog.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(String tagId, int position,
                                                   DataItem item) {
                            UIUtils.setEText(instance, "sex", sex[position]);
                            if (position == 0) {
                                personalInfo.setGender("1");// 1:男
                            } else {
                                personalInfo.setGender("0");// 0:女
                            }
                        }
                    });
            sexOptionDialog.setTitleText(R.string.lbl_selectSex);
        }
        sexOptionDialog.show();
    }

    /**
     * Opens a date dialog that defaults to today and is limited to the years 1900 through the
     * current year. A shown birthday is used to preselect the wheel. The picked date is shown via
     * TRUtil.getDateString and stored in the model in getYMDSprit form.
     */
    public void selectDateOfBirth(View view) {
        try {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to match the 1-based months the picker
            // and the parsed text use.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            DateDialog picker = new DateDialog(instance);
            picker.setTopBackgroundColor(getResources().getColor(
                    R.color.light_blue));
            picker.setTitleText(R.string.lbl_selectDateOfBirth);
            picker.setCancelTextColor(getResources().getColor(R.color.white));
            picker.setTitleTextColor(getResources().getColor(R.color.white));
            picker.setSubmitTextColor(getResources().getColor(R.color.white));
            picker.setLineColor(getResources().getColor(R.color.gray_e6));
            picker.setTextColor(getResources()
                    .getColor(R.color.gray_62));
            picker.setLabel("", "", "");
            picker.setOffset(2);
            // The shown text is split on "-", so "1990-05-12" preselects 1990, 5 and 12. The
            // prompt text is skipped so it is never parsed.
            String birthDay = UIUtils.getControlsEText(this, "dateOfBirth");
            if (!TextUtils.isEmpty(birthDay)
                    && !birthDay
                    .equalsIgnoreCase(getString(R.string.lbl_selectBirthDay))) {
                String[] strArray = birthDay.split("-");
                if (strArray != null && strArray.length > 0) {
                    year = Integer.parseInt(strArray[0]);
                    month = Integer.parseInt(strArray[1]);
                    day = Integer.parseInt(strArray[2]);
                }
            }
            picker.setRange(1900, c.get(Calendar.YEAR));// 起始年
            picker.setSelectedItem(year, month, day);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

                public void onDatePicked(String year, String month, String day) {
                    UIUtils.setEText(instance, "dateOfBirth",
                            TRUtil.getDateString(year, month, day));
                    String newBirthDay = TRUtil.getYMDSprit(
                            Integer.parseInt(year), Integer.parseInt(month),
                            Integer.parseInt(day));
                    personalInfo.setBirthday(newBirthDay);
                }
            });
            picker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the visible fields in a fixed order. On the first failure it shows a toast naming the
     * field and returns false. When every check passes, it copies the values into personalInfo
     * through setPersonInfo and returns true. The checks cover certificate type and name, number,
     * passport data when IS_SHOW_PASSPORT_DATA is set, the language of the names, nationality,
     * birthday, hukou, birth place, phone and email.
     */
    private boolean checkTextValue() {
        boolean dataFull = true;
        // Matches any single character from U+4E00 to U+9FA5, the common Chinese ideographs, and
        // is used to test name language.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        String idcardType = personalInfo.getCertificateType();//证件类型id
        String certificateName = "";
        String otherCertificateName = "";//证照名称
        String certificateNo = "";//证照号码
        String dateOfBirth = "";//出生日期
        String phoneNumber = "";//联系电话
        String email = "";

        String passportIssueDate = UIUtils.getControlsEText(this, "passportIssueDate");//证照签发日期
        String expirationDate = UIUtils.getControlsEText(this, "passportExpipyDate");//证照效期
        String placeofIssue = UIUtils.getControlsEText(this, "passportIssueCountry");//证照签发地点
        String province = UIUtils.getControlsEText(this, "passportIssueProvince");
        String personSurname = "";//姓
        String personName = "";//名
        String nationality = "";//国籍
        String workPlaceName = "";//工作地点
        String hukouLocation = "";
        String birthPlace = "";
        certificateNo = UIUtils.getControlsEText(this, "certificateNo");
        personSurname = UIUtils.getControlsEText(this, "personSurname");
        personName = UIUtils.getControlsEText(this, "personName");
        dateOfBirth = UIUtils.getControlsEText(this, "dateOfBirth");
        nationality = UIUtils.getControlsEText(this, "nationality");
        phoneNumber = UIUtils.getControlsEText(this, "phoneNumber");
        email = UIUtils.getControlsEText(this, "email");
        workPlaceName = UIUtils.getControlsEText(this, "workPlaceName");
        hukouLocation = UIUtils.getControlsEText(this, "hukouLocation");
        birthPlace = UIUtils.getControlsEText(this, "birthPlace");

        // With a type set, types "2" and "3" need a non-empty label. A visible other-name row must
        // also be filled. English names are recorded for every type except "1".
        if (!TextUtils.isEmpty(idcardType)) {
            if (idcardType.equalsIgnoreCase("2")
                    || idcardType.equalsIgnoreCase("3")) {
                certificateName = UIUtils.getControlsEText(this,
                        "certificateType");
                if (TextUtils.isEmpty(certificateName)) {
                    ToastUtil.showMessage(this, getString(R.string.lbl_certificateType) + getString(R.string.lbl_isNotNull), Toast.LENGTH_SHORT);
                    return false;
                }
                if (!TextUtils.isEmpty(personSurname)) {//英文姓
                    personalInfo.setSurnameEN(personSurname);//英文姓
                }
                if (!TextUtils.isEmpty(personName)) {
                    personalInfo.setGivenNameEN(personName);//英文名
                }
            }
            LinearLayout cfView = (LinearLayout) this
                    .findViewById(R.id.certificateNameBaseView);
            if (cfView.isShown()) {
                otherCertificateName = UIUtils.getControlsEText(this,
                        "certificateName");
                if (TextUtils.isEmpty(otherCertificateName)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_certificateName) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
            }
            if (!TextUtils.isEmpty(personSurname) && !idcardType.equalsIgnoreCase("1")) {
                personalInfo.setSurnameEN(personSurname);
            }
            if (!TextUtils.isEmpty(personName) && !idcardType.equalsIgnoreCase("1")) {
                personalInfo.setGivenNameEN(personName);
            }
        } else {
            // With no type set, a label is required only while the selector row is shown.
            LinearLayout cfTypeView = (LinearLayout) this
                    .findViewById(R.id.selectCertificateType);
            if (cfTypeView.isShown()) {
                certificateName = UIUtils.getControlsEText(this,
                        "certificateType");
                if (TextUtils.isEmpty(certificateName)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_certificateType) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
            }
        }
        if (TextUtils.isEmpty(certificateNo)) {
            ToastUtil.showMessage(this,
                    getString(R.string.lbl_certificateNo) + getString(R.string.lbl_isNotNull),
                    Toast.LENGTH_SHORT);
            return false;
        } else {
            // Passport data is required only when IS_SHOW_PASSPORT_DATA is set. The work place
            // must also differ from its prompt text, but only while its row is visible.
            if (IS_SHOW_PASSPORT_DATA) {
                if (TextUtils.isEmpty(passportIssueDate)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_passportIssueDate) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(expirationDate)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_passportExpipyDate) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(placeofIssue)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_passportIssueCountry) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(province)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_passportIssueProvince) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
                if (this.findViewById(R.id.workPlaceNameView).isShown()) {
                    if (TextUtils.isEmpty(workPlaceName)||workPlaceName.equalsIgnoreCase(getString(R.string.lbl_inputworkPlaceName))) {
                        ToastUtil.showMessage(this,
                                getString(R.string.lbl_workPlace) + getString(R.string.lbl_isNotNull),
                                Toast.LENGTH_SHORT);
                        return false;
                    }
                }
            }
            // Both name parts are required whatever the type. The language rules below run only
            // when a type is set.
            if (TextUtils.isEmpty(personSurname)
                    || TextUtils.isEmpty(personName)) {
                ToastUtil.showMessage(this,
                        getString(R.string.lbl_name) + getString(R.string.lbl_isNotNull),
                        Toast.LENGTH_SHORT);
                return false;
            } else {

                String ctype = personalInfo.getCertificateType();
                if (!TextUtils.isEmpty(ctype)) {
                    //当证照类型为中国身份证时， 保存传中文名
                    if (ctype.equalsIgnoreCase("1")) {
                        // For type "1", each part must contain at least one Chinese character: "张"
                        // and "三" pass, while "张" and "San" fail. For all other types, any Chinese
                        // character in either part fails, so "Li" and "李" is rejected.
                        if (!p.matcher(personSurname).find()
                                || !p.matcher(personName).find()) {
                            ToastUtil.showMessage(this,
                                    getString(R.string.lbl_nameLanguageIsCH),
                                    Toast.LENGTH_SHORT);
                            return false;
                        }
                        personalInfo.setGivenNameCN(personName);
                        personalInfo.setSurnameCN(personSurname);
                    } else {//其他情况保存英文名
                        if (p.matcher(personSurname).find()
                                || p.matcher(personName).find()) {
                            ToastUtil.showMessage(this,
                                    getString(R.string.lbl_nameLanguageIsEN),
                                    Toast.LENGTH_SHORT);
                            return false;
                        }
                        personalInfo.setGivenNameEN(personName);
                        personalInfo.setSurnameEN(personSurname);
                    }
                }

                //前面已经 判断 personSurname ， personName

                if (nationality
                        .equalsIgnoreCase(getString(R.string.lbl_selectNationality))) {
                    // Nationality fails only while it still shows the selection prompt.
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_nationality) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(dateOfBirth)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_dateOfBirth) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
                // A required row must be filled while it is visible. When it is hidden, an empty
                // field falls back to the value already in personalInfo, such as "NULL".
                if (isShowing(this, "hukouLocationView")) {
                    if (TextUtils.isEmpty(hukouLocation)) {
                        ToastUtil.showMessage(this,
                                getString(R.string.lbl_hukouLocation) + getString(R.string.lbl_isNotNull),
                                Toast.LENGTH_SHORT);
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(hukouLocation)) {// 未显示时使用内存中的数据
                        hukouLocation = personalInfo.getHukouLocation();
                    }
                }
                if (isShowing(this, "birthPlaceView")) {
                    if (TextUtils.isEmpty(birthPlace)) {
                        ToastUtil.showMessage(this,
                                getString(R.string.lbl_birthPlace) + getString(R.string.lbl_isNotNull),
                                Toast.LENGTH_SHORT);
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(birthPlace)) {// 未显示时使用内存中的数据
                        birthPlace = personalInfo.getBirthPlace();
                    }
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_phoneNumber) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_email) + getString(R.string.lbl_isNotNull),
                            Toast.LENGTH_SHORT);
                    return false;
                }
                // The email needs an "@" that is neither first nor last: "a@b" passes, while "@b",
                // "a@" and "ab" fail.
                if (email.startsWith("@") || email.endsWith("@")
                        || !email.contains("@")) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_emailIsError),
                            Toast.LENGTH_SHORT);
                    return false;
                }
            }
        }
        // Every failed check returned earlier, so reaching here means all checks passed.
        if (dataFull) {
            setPersonInfo(certificateName, otherCertificateName, certificateNo, dateOfBirth, phoneNumber, email,
                    expirationDate, placeofIssue, province, workPlaceName, passportIssueDate, hukouLocation, birthPlace);
        }
        return dataFull;
    }


    /**
     * Copies the given screen values into personalInfo. Empty issue or expiry dates become today
     * formatted with TRUtil.df_ds, and empty hukou or birth place become "NULL". The dateOfBirth
     * argument is not written here; the birthday is stored only by birthDayFormat and the date
     * picker.
     */
    private void setPersonInfo(String certificateName, String otherCertificateName,
                               String certificateNo, String dateOfBirth, String phoneNumber,
                               String email, String expirationDate, String placeofIssue,
                               String province, String workPlaceName, String passportIssueDate,
                               String hukouLocation, String birthPlace) {
        personalInfo.setCertificateName(certificateName);//证照类型
        personalInfo.setOtherCertificateName(otherCertificateName);//证照名称
        personalInfo.setCertificateNo(certificateNo);//证照号码
        personalInfo.setTel(phoneNumber);
        personalInfo.setEmail(email);
        personalInfo.setPassportIssueDate(TextUtils.isEmpty(passportIssueDate) ? TRUtil.df_ds.format(new Date())
                : passportIssueDate);
        personalInfo.setExpirationDate(TextUtils.isEmpty(expirationDate) ? TRUtil.df_ds.format(new Date())
                : expirationDate);
        personalInfo.setPlaceofIssueCountryEN(placeofIssue);
        personalInfo.setProvince(province);
        personalInfo.setHukouLocation(TextUtils.isEmpty(hukouLocation) ? "NULL"
                : hukouLocation);
        personalInfo.setBirthPlace(TextUtils.isEmpty(birthPlace) ? "NULL"
                : birthPlace);
        // An empty work place or the prompt text leaves the stored country and city unchanged.
        if (!TextUtils.isEmpty(workPlaceName) && !workPlaceName.equalsIgnoreCase(getString(R.string.lbl_inputworkPlaceName))) {
            // "France/Paris" stores country "France" and city "Paris". Text without "/" clears
            // both, and "A/B/C" keeps only "A" and "B".
            String[] workPlaceCountryAndCity = workPlaceName.split("/");
            if (workPlaceCountryAndCity.length > 1) {
                String workPlaceCountry = workPlaceCountryAndCity[0];
                String workPlaceCity = workPlaceCountryAndCity[1];
                personalInfo.setCountryName(workPlaceCountry);
                personalInfo.setCityName(workPlaceCity);
            } else {
                personalInfo.setCountryName("");
                personalInfo.setCityName("");
            }
        }
    }

    /**
     * Converts a dash-separated year-month-day into the model's form through TRUtil.getYMDSprit,
     * for example "1990-05-12" becomes getYMDSprit(1990, 5, 12). Fewer than three parts or
     * non-numeric parts throw, the exception is logged, and the stored birthday is left as it was.
     */
    private void birthDayFormat(String birthDay) {
        try {
            String[] arrayDay = birthDay.split("-");
            String newBirthDay = TRUtil
                    .getYMDSprit(Integer.parseInt(arrayDay[0]), Integer
                                    .parseInt(arrayDay[1]), Integer
                                    .parseInt(arrayDay[2])

                    );
            personalInfo.setBirthday(newBirthDay);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 将界面设置的值缓存
     */
    private void cacheData() {
        String hukouLocation = UIUtils.getControlsEText(this, "hukouLocation");
        String birthPlace = UIUtils.getControlsEText(this, "birthPlace");
        // Every value is read back from the screen, so hidden rows contribute their current text.
        // The certificate label is passed as certificateName.
        setPersonInfo(UIUtils.getControlsEText(this, "certificateType"),//证照类型
                UIUtils.getControlsEText(this, "certificateName"),//证照名称
                UIUtils.getControlsEText(this, "certificateNo"),//证照号码
                UIUtils.getControlsEText(this, "dateOfBirth"),//出生日期
                UIUtils.getControlsEText(this, "phoneNumber"),//手机号码
                UIUtils.getControlsEText(this, "email"),//邮箱
                UIUtils.getControlsEText(this, "passportExpipyDate"),//证照效期
                UIUtils.getControlsEText(this, "passportIssueCountry"),//证照签发地点
                UIUtils.getControlsEText(this, "passportIssueProvince"),//证照签发机关
                UIUtils.getControlsEText(this, "workPlaceName"),
                UIUtils.getControlsEText(this, "passportIssueDate"),//证照签发日期
                hukouLocation,
                birthPlace);
        LinearLayout cfView = (LinearLayout) this
                .findViewById(R.id.certificateNameBaseView);

        // Saves whether the other-name row is visible; restoreShowInfo uses this flag for types
        // other than "1" and "2".
        personalInfo.setShowOtherCertificaName(cfView.isShown());

        // Storing the object and setting the status to 1 makes the next onCreate take the restore
        // path.
        TRUtil.trAllData.setPersonalInfo(personalInfo);
        TravelPluginApp.getInstance()
                .addActivityStatus("applyPersonInfo", 1);
    }

    @Override
    public void onBackPressed() {
        // Caching runs after super.onBackPressed(); the views can still be read at that point, so
        // the current screen is still saved.
        super.onBackPressed();
        cacheData();

    }

    /**
     * 提交
     *
     * @param view
     */
    public void submit(View view) {
        // Records the submit event and the end of the application-duration measurement before any
        // check, so both are logged even when validation fails.
        StatServiceProxy.onEvent(Plugin.getApplication(TravelApplyPersonInfoActivity.this),
                AnalyseEvent.TR_SUBMIT);
        // 统计出差申请的的耗时时间
        StatServiceProxy.onEventEnd(Plugin.getApplication(TravelApplyPersonInfoActivity.this),
                AnalyseEvent.TRAVEL_APPLY_DURATION, "提交出差申请的时间间隔", "button", true);
        if (!IUtility.isNetworkAvailable(this)) {
            ToastUtil.showMessage(this,
                    getString(R.string.lbl_netWorkError),
                    Toast.LENGTH_SHORT);
        } else {
            if (checkTextValue()) {
                // The type is read before caching; setPersonInfo does not change the certificate
                // type, so it stays the same.
                String cfType = personalInfo.getCertificateType();
                cacheData();

                if (!TextUtils.isEmpty(cfType)
                        && cfType.equalsIgnoreCase("2")) {//护照
                    CERTIFICATE_TYPE = UIUtils
                            .getControlsEText(this, "certificateType");
                } else if (!TextUtils.isEmpty(cfType)
                        && cfType.equalsIgnoreCase("3")) {//其它
                    CERTIFICATE_TYPE = UIUtils.getControlsEText(this,
                            "certificateName");
                }
                //都是中国的时候, 证件类型不是身份证则先确认
                if (isChina() == 1
                        && destIsAbroad() == 1
                        && !personalInfo.getCertificateType()
                        .equalsIgnoreCase("1")
                        && CERTIFICATE_TYPE != null) {
                    // When both trip checks give 1 and the type is not the ID card, the user must
                    // confirm the chosen certificate first. For example, a passport label set at
                    // 1428 leads here, and saveTrapply is not called on this path.
                    showChinaTRDialog(5, CERTIFICATE_TYPE, this);
                    return;
                }
                if (!IUtility.isNetworkAvailable(this)) {
                    ToastUtil.showMessage(this,
                            getString(R.string.lbl_netWorkError),
                            Toast.LENGTH_SHORT);
                } else {

                    // Only reached when validation passed and no confirmation was needed.
                    saveTrapply("travel_direct");
                }
            }
        }
    }

    /**
     * 确认证件类型的对话框
     *
     * @param certificateType
     * @param listener
     */
    protected void sureChinaTRDialog(String certificateType,
                                     IHandlerDialogClick listener) {
        // A confirmation built from a prefix string and the certificate label wrapped in curly
        // quotes with a trailing "?"; cancel is on the left and OK on the right. The listener's
        // right button performs the pending action.
        ShowTRDialog.getInstance().showConfirmDialog(
                this,
                false,
                0,
                true,
                false,
                getString(R.string.lbl_chinaTrTipsBefore)
                        + "\u201c"
                        + certificateType + "\u201d?",
                getString(android.R.string.cancel),
                getString(android.R.string.ok), "", listener);
    }

    /**
     * 预览
     *
     * @param view
     */
    public void preView(View view) {
        // Follows the same validate, cache and confirm sequence as submit. Without a confirmation
        // it builds a TRApplyVo with TRUtil.generateTrApplyVo after cacheData has stored
        // personalInfo in TRUtil.trAllData, and opens the preview.
        if (checkTextValue()) {
            String cfType = personalInfo.getCertificateType();
            cacheData();

            if (!TextUtils.isEmpty(cfType)
                    && cfType.equalsIgnoreCase("2")) {
                CERTIFICATE_TYPE = UIUtils
                        .getControlsEText(this, "certificateType");
            } else if (!TextUtils.isEmpty(cfType)
                    && cfType.equalsIgnoreCase("3")) {
                CERTIFICATE_TYPE = UIUtils.getControlsEText(this,
                        "certificateName");
            }
            // In the confirmed case, DialogBtnClick with ACTION_PREVIEW opens the preview only
            // when the right button is pressed.
            if (isChina() == 1
                    && destIsAbroad() == 1
                    && !personalInfo.getCertificateType()
                    .equalsIgnoreCase("1")
                    && CERTIFICATE_TYPE != null) {
                DialogBtnClick listener = new DialogBtnClick(
                        DialogBtnClick.ACTION_PREVIEW);
                sureChinaTRDialog(CERTIFICATE_TYPE, listener);
            } else {
                Intent intent = new Intent(this, PreviewNewActivity.class);
                TRApplyVo trApplyVo = TRUtil.generateTrApplyVo();
                intent.putExtra("trApplyVo", trApplyVo);
                this.startActivity(intent);
            }
        }
    }

    /**
     * 签发地点
     *
     * @param view
     */
    public void selectPassportIssueCountry(View view) {
        // Marks the result as the passport issue country before opening the shared country picker.
        NATIONALITY_OR_PASSPORT = false;
        Intent it = new Intent(this, TravelSelectNationalityActivity.class);
        startActivityForResult(it, SELECT_NATIONALITY_ACTION);
    }

    /**
     * 签发机关
     *
     * @param view
     */
    public void selectPassportIssueProvince(View view) {

    }

    /**
     * 签发日期
     *
     * @param view
     */
    public void selectPassportIssueDate(View view) {
        passportDate(true);
    }

    /**
     * 过期日
     *
     * @param view
     */
    public void selectPassportExpipyDate(View view) {
        passportDate(false);
    }

    /**
     * One date dialog serves both passport dates. The flag picks the title, the field used for
     * preselection and the model field that receives the picked date. Years run from 1900 to
     * twenty years past the current year, so in year Y expiry dates up to Y + 20 can be chosen.
     */
    private void passportDate(boolean isIssueDate) {
        try {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePicker picker = new DatePicker(instance);
            picker.setTopBackgroundColor(getResources().getColor(
                    R.color.light_blue));
            if (!isIssueDate) {
                picker.setTitleText(R.string.lbl_passportExpipyDate);
            } else {
                picker.setTitleText(R.string.lbl_passportIssueDate);
            }
            picker.setCancelTextColor(getResources().getColor(R.color.white));
            picker.setTitleTextColor(getResources().getColor(R.color.white));
            picker.setSubmitTextColor(getResources().getColor(R.color.white));
            picker.setLineColor(getResources().getColor(R.color.gray_e6));
            picker.setTextColor(getResources()
                    .getColor(R.color.gray_62));
            picker.setLabel("", "", "");
            picker.setOffset(2);// 显示的条目偏移量
            String passportDateStr;
            if (!isIssueDate) {
                passportDateStr = UIUtils.getControlsEText(this,
                        "passportExpipyDate");
            } else {// 签发日期
                passportDateStr = UIUtils.getControlsEText(this,
                        "passportIssueDate");
            }
            // Shown text is split on "-" just as in selectDateOfBirth, for example "2030-01-31"
            // preselects 2030, 1 and 31.
            if (!TextUtils.isEmpty(passportDateStr)) {
                String[] strArray = passportDateStr.split("-");
                if (strArray != null && strArray.length > 0) {
                    year = Integer.parseInt(strArray[0]);
                    month = Integer.parseInt(strArray[1]);
                    day = Integer.parseInt(strArray[2]);
                }
            }
            picker.setRange(1900, c.get(Calendar.YEAR) + 20);// 起始年
            picker.setSelectedItem(year, month, day);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                public void onDatePicked(String year, String month, String day) {
                    // An expiry date goes to setExpirationDate and an issue date to
                    // setPassportIssueDate, both in getYMDSprit form.
                    if (!isIssueDate) {
                        UIUtils.setEText(instance, "passportExpipyDate",
                                TRUtil.getDateString(year, month, day));
                        String newPassportExpipyDate = TRUtil.getYMDSprit(
                                Integer.parseInt(year), Integer.parseInt(month),
                                Integer.parseInt(day));
                        personalInfo.setExpirationDate(newPassportExpipyDate);
                    } else {
                        UIUtils.setEText(instance, "passportIssueDate",
                                TRUtil.getDateString(year, month, day));
                        String newPassportExpipyDate = TRUtil.getYMDSprit(
                                Integer.parseInt(year), Integer.parseInt(month),
                                Integer.parseInt(day));
                        personalInfo
                                .setPassportIssueDate(newPassportExpipyDate);
                    }
                }
            });
            picker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 工作地点
     */
    public void selectworkPlace(View view) {
        // Opens the city picker through an implicit intent whose action is the container
        // application's package name followed by ".UseSelectCity".
        Intent it = new Intent(Plugin.getContainerApplication().getPackageName()
                + ".UseSelectCity");
        startActivityForResult(it, TRAVEL_SELECT_CITY);
    }

    /**
     * The first call creates a long toast; later calls reuse it with new text and a short
     * duration.
     */
    public void toast(String message) {
        strMsg = message;
        if (mToast != null) {
            mToast.setText(strMsg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            mToast = Toast.makeText(this, strMsg, Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    /**
     * Confirmation-dialog listener that carries the action to run when the user confirms. The left
     * button only dismisses the dialog.
     */
    private class DialogBtnClick implements IHandlerDialogClick {
        private static final int ACTION_PREVIEW = 1;
        private static final int ACTION_OFFICE = 2;
        /**
         * 0 is the default and matches no case, so a listener built with it only dismisses the
         * dialog.
         */
        private int action = 0;

        private DialogBtnClick(int action) {
            this.action = action;
        }

        @Override
        public void leftBtnClick(int actionType, Object data) {
            ShowTRDialog.getInstance().dismissDialog();
        }

        /**
         * Dismisses first, then runs the stored action: ACTION_PREVIEW builds a new TRApplyVo and
         * opens the preview, and ACTION_OFFICE opens OutOfficeActivity.
         */
        @Override
        public void rightBtnClick(int actionType, Object data) {
            ShowTRDialog.getInstance().dismissDialog();
            switch (action) {
                case ACTION_PREVIEW:
                    Intent intent = new Intent(TravelApplyPersonInfoActivity.this, PreviewNewActivity.class);
                    TRApplyVo trApplyVo = TRUtil.generateTrApplyVo();
                    intent.putExtra("trApplyVo", trApplyVo);
                    startActivity(intent);
                    break;
                case ACTION_OFFICE:
                    Intent intent1 = new Intent(getApplicationContext(), OutOfficeActivity.class);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created together with the activity, so its messages run on that thread's looper. What 1
     * shows the first employee record, what 2 closes the progress dialog and toasts msg.obj, and
     * what 601 shows msg.obj in a new HintDialog.
     */
    private Handler uiHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ArrayList<TravelPersonInfo> list = (ArrayList<TravelPersonInfo>) msg.obj;
                    if (list != null && list.size() > 0) {
                        showInfo(list.get(0));
                    }
                    dismissTrPDialog();
                    break;
                case 2:
                    dismissTrPDialog();
                    ToastUtil.showMessage(instance, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
                case 601:
                    commitErrorDialog = new HintDialog(
                            TravelApplyPersonInfoActivity.this,
                            R.style.OptionDialog);
                    commitErrorDialog.setMsgText(String.valueOf(msg.obj));
                    commitErrorDialog.show();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Follows the same validate, cache and confirm sequence as preview, but the destination is
     * OutOfficeActivity, reached directly or through DialogBtnClick with ACTION_OFFICE.
     */
    private OnClickListener editOfficeClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (checkTextValue()) {
                String cfType = personalInfo.getCertificateType();
                cacheData();
                if (!TextUtils.isEmpty(cfType)
                        && cfType.equalsIgnoreCase("2")) {
                    CERTIFICATE_TYPE = UIUtils
                            .getControlsEText(TravelApplyPersonInfoActivity.this, "certificateType");
                } else if (!TextUtils.isEmpty(cfType)
                        && cfType.equalsIgnoreCase("3")) {
                    CERTIFICATE_TYPE = UIUtils.getControlsEText(TravelApplyPersonInfoActivity.this,
                            "certificateName");
                }
                // Asks for confirmation only when both trip checks give 1, the type is not "1" and
                // a label was recorded.
                if (isChina() == 1
                        && destIsAbroad() == 1
                        && !personalInfo.getCertificateType()
                        .equalsIgnoreCase("1")
                        && CERTIFICATE_TYPE != null) {
                    DialogBtnClick listener = new DialogBtnClick(
                            DialogBtnClick.ACTION_OFFICE);
                    sureChinaTRDialog(CERTIFICATE_TYPE, listener);
                    return;
                }
                Intent intent = new Intent(getApplicationContext(),
                        OutOfficeActivity.class);
                TravelApplyPersonInfoActivity.this.startActivity(intent);
            }

        }
    };

    /**
     * Bound in initView. The name rows are otherwise read and written by id name through UIUtils.
     */
    private EditText et_personName;
    private EditText et_personSurname;
    private EditText personNameAll;

}
