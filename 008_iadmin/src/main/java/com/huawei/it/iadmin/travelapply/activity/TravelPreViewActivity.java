/*
 * Shows a read-only summary of the travel application held in the shared TRUtil.trAllData and
 * submits it. onCreate builds the trip rows first, then the purpose, supervisor, product, benefit,
 * budget and certificate fields. Each trip becomes an inflated row that is collected in
 * goWhereViewList and only then attached to the goWhereItems container. Benefit entries follow the
 * same collect-then-attach pattern through benefitViewList and benefitItems. Failures while
 * reading the shared data are caught per section and printed, so one section can end early while
 * the rest still fill in.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBenefitInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveBudgetInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveDestination;
import com.huawei.it.iadmin.travelapply.bean.TravelSavePersonalInfo;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;

public class TravelPreViewActivity extends BaseBizActivity {

    /**
     * Trip rows built by formatDate, in trip order; bindItemToGoWhereBaseView copies them into the
     * layout.
     */
    private ArrayList<LinearLayout> goWhereViewList = new ArrayList<LinearLayout>();

    /**
     * Benefit rows built by initBenefitView, in list order; bindItemToBenefitBaseView copies them
     * into the layout.
     */
    private ArrayList<LinearLayout> benefitViewList = new ArrayList<LinearLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_preview);
        setTitle(getString(R.string.lbl_preview));
        // The back control is hidden rather than removed, so the title bar layout keeps its
        // spacing.
        findViewById(R.id.back).setVisibility(View.INVISIBLE);
        // The false flag registers this screen with the plugin's activity tracking, not with the
        // department list that TravelSelectChildDepartmentActivity adds with true.
        TravelPluginApp.getInstance().addActivity(this, false);
        // Trips are read before the other fields, but the two sections are independent and each
        // has its own try/catch.
        setCityInfo();
        setOtherInfo();
    }

    /**
     * Chains the trips so each one departs from the previous trip's destination. Example: home
     * city X with trips to B and then C gives the rows X→B and B→C. Any exception, such as a
     * malformed date in formatDate, stops the remaining trips and skips the binding step.
     */
    private void setCityInfo() {
        try {
            ArrayList<TravelSaveDestination> tripList = TRUtil.trAllData.getTripList();
            if (tripList != null && tripList.size() > 0) {
                String tempSourCity = "";
                String destCity = "";
                String startDate = "";
                String goBackDate = "";
                // Only the first trip uses the application's own source; later trips overwrite
                // sourCity with tempSourCity.
                String sourCity = getSourCity();

                for (int i = 0; i < tripList.size(); i++) {
                    TravelSaveDestination dest = tripList.get(i);
                    // For a null entry, destCity and both dates keep the previous trip's values,
                    // and a row is still attempted with them.
                    if (dest != null) {
                        destCity = getDestCity(dest);
                        if (i > 0) {
                            sourCity = tempSourCity;
                        }
                        startDate = dest.getTripStartDate();
                        goBackDate = dest.getTripEndDate();
                    }
                    // Saved before formatDate runs, so the next trip departs from here even if
                    // this trip has no dates and gets no row.
                    tempSourCity = destCity;
                    formatDate(sourCity, destCity, startDate, goBackDate);
                }
                // Rows are attached once, after the loop, which clears whatever the container
                // already held.
                bindItemToGoWhereBaseView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A source type of "0" selects a city name, and any other value selects a country name in the
     * UI language. For type "0", the Chinese or plain city name is used only when isChina() is not
     * 2 and isChina accepts the source country code. Otherwise the English city name is used.
     */
    private String getSourCity() {

        String sourCity;
        if (!TextUtils.isEmpty(TRUtil.trAllData.getSourType()) && TRUtil.trAllData.getSourType().equalsIgnoreCase("0")) {
            if (isChina() != 2 && isChina(TRUtil.trAllData.getSourCountryCode())) {
                if (IUtility.isChinese()) {
                    sourCity = TRUtil.trAllData.getSourCityCH();
                } else {
                    sourCity = TRUtil.trAllData.getSourCity();
                }
            } else {
                sourCity = TRUtil.trAllData.getSourCityEN();
            }
        } else {
            if (IUtility.isChinese()) {
                sourCity = TRUtil.trAllData.getSourCountryCH();
            } else {
                sourCity = TRUtil.trAllData.getSourCountry();
            }
        }
        return sourCity;
    }

    /**
     * Mirrors getSourCity for one destination, without the isChina() != 2 check. A type "0"
     * destination outside China, as judged by isChina on its country code, shows the English city
     * name.
     */
    private String getDestCity(TravelSaveDestination dest) {
        String destCity;
        if (!TextUtils.isEmpty(dest.getDestType()) && dest.getDestType().equalsIgnoreCase("0")) {
            if (!isChina(dest.getDestCountryCode())) {
                destCity = dest.getDestCityEN();
            } else {
                if (IUtility.isChinese()) {
                    destCity = dest.getDestCityCH();
                } else {
                    destCity = dest.getDestCity();
                }
            }
        } else {
            if (IUtility.isChinese()) {
                destCity = dest.getDestCountryCH();
            } else {
                destCity = dest.getDestCountry();
            }
        }
        return destCity;
    }

    /**
     * Adds a trip row only when both dates are non-empty; otherwise the trip is silently skipped.
     * Each date must split on "/" into at least three parts, or the array access throws into
     * setCityInfo's catch.
     */
    private void formatDate(String sourCity, String destCity, String startDate, String goBackDate) {
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(goBackDate)) {
            String[] startDateArray = startDate.split("/");
            String[] goBackDateArray = goBackDate.split("/");
            // The three slash-separated parts are passed to TRUtil.getDateString in the order they
            // appear, and its result is both displayed and fed to dateDiff.
            String dateString = TRUtil.getDateString(startDateArray[0], startDateArray[1], startDateArray[2]);
            String dateString1 = TRUtil.getDateString(goBackDateArray[0], goBackDateArray[1], goBackDateArray[2]);

            // The day count comes from the formatted strings, not the raw ones, so both calls must
            // use the same format.
            String diffDay = TRUtil.dateDiff(dateString, dateString1);
            // Appending at size() is a plain append, which keeps rows in trip order.
            goWhereViewList.add(goWhereViewList.size(),
                    setGoWhereViewData(sourCity, destCity, dateString, dateString1, diffDay));
        }
    }

    /**
     * Fills the free-text fields by view name through UIUtils. Budget and certificate fields are
     * left untouched when their info object is null.
     */
    private void setOtherInfo() {
        try {
            UIUtils.setEText(this, "travelObject", TRUtil.trAllData.getPurpose());
            // The name and number are joined with a space, and a null part is printed as "null" by
            // string concatenation.
            UIUtils.setEText(this, "directManager",
                    TRUtil.trAllData.getDirectSupervisorName() + " " + TRUtil.trAllData.getDirectSupervisorNo());
            // Code and name are concatenated with no separator.
            UIUtils.setEText(this, "productNo", TRUtil.trAllData.getProductCode() + TRUtil.trAllData.getProductName());
            initBenefitView();

            TravelSaveBudgetInfo budgetInfo = TRUtil.trAllData.getBudgetInfo();
            if (budgetInfo != null) {
                UIUtils.setEText(this, "budgetTotal", budgetInfo.getExpenseCurrency() + " " + budgetInfo.getFtaSum());
            }

            TravelSavePersonalInfo personalInfo = TRUtil.trAllData.getPersonalInfo();
            if (personalInfo != null) {
                String cftype = personalInfo.getCertificateType();
                // Certificate types "1" and "2" hide the free-text certificate name row and blank
                // its text. Every other type, including empty, shows the row with
                // getOtherCertificateName.
                if (!TextUtils.isEmpty(cftype)
                        && ((cftype.equalsIgnoreCase("1")) || (cftype.equalsIgnoreCase("2")))) {
                    UIUtils.setControlsVisibility(instance, "certificateNameRow", View.GONE);
                    UIUtils.setEText(this, "certificateName", "");
                } else {
                    UIUtils.setControlsVisibility(instance, "certificateNameRow", View.VISIBLE);
                    UIUtils.setEText(this, "certificateName", personalInfo.getOtherCertificateName());
                }
                UIUtils.setEText(this, "certificateType", personalInfo.getCertificateName());
                UIUtils.setEText(this, "certificateNo", personalInfo.getCertificateNo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one row per benefit entry in the UI language, then attaches them all. An exception on
     * any entry stops the loop and also skips bindItemToBenefitBaseView, so no benefit rows
     * appear.
     */
    private void initBenefitView() {
        try {
            ArrayList<TravelSaveBenefitInfo> benefitInfoList = TRUtil.trAllData.getBenefitInfoList();
            if (benefitInfoList != null && benefitInfoList.size() > 0) {

                for (int i = 0; i < benefitInfoList.size(); i++) {
                    TravelSaveBenefitInfo info = benefitInfoList.get(i);
                    String benifitType = info.getBenifitType();
                    String benifitName;
                    if (IUtility.isChinese()) {
                        benifitName = info.getBenifitNameCn();
                    } else {
                        benifitName = info.getBenifitNameEn();
                    }
                    String approver = info.getApprover();
                    // Expects approver to contain a space and keeps only the text before the first
                    // one, placed after the approver name. Without a space, indexOf returns -1 and
                    // substring throws, which ends the loop in the catch.
                    if (!TextUtils.isEmpty(approver)) {
                        approver = info.getApproverName() + " " + approver.substring(0, approver.indexOf(" "));
                    }
                    String percentage = info.getPercentage();
                    benefitViewList.add(benefitViewList.size(),
                            setBenefitData(benifitType, benifitName, approver, percentage));
                }
                bindItemToBenefitBaseView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one trip row and appends the localized day label to the day count, so a diff of "3"
     * shows as 3 followed by lbl_day.
     */
    private LinearLayout setGoWhereViewData(String sourCity, String destCity, String startDate, String goBackDate,
            String spaceTime) {
        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.travel_preview_go_where_item, null);
        ((TextView) item.findViewById(R.id.departureCity)).setText(sourCity);
        ((TextView) item.findViewById(R.id.destCity)).setText(destCity);
        ((TextView) item.findViewById(R.id.startOffDate)).setText(startDate);
        ((TextView) item.findViewById(R.id.goBackDate)).setText(goBackDate);
        ((TextView) item.findViewById(R.id.spaceTime)).setText(spaceTime + getString(R.string.lbl_day));
        return item;
    }

    /**
     * Type "1" titles the row as a benefiting department, and any other value, including empty, as
     * a benefiting project. The ratio is shown with a "%" suffix.
     */
    private LinearLayout setBenefitData(String benifitType, String benefitDepOrProject, String signPeople,
            String benefitRatio) {
        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.travel_benefiting_item, null);
        TextView benefitTitle = (TextView) item.findViewById(R.id.benefitTitle);
        if (!TextUtils.isEmpty(benifitType) && benifitType.equalsIgnoreCase("1")) {
            benefitTitle.setText(R.string.lbl_benefitingDepartment);
        } else {
            benefitTitle.setText(R.string.lbl_benefitingProject);
        }
        ((TextView) item.findViewById(R.id.benefitDepOrProject)).setText(benefitDepOrProject);
        ((TextView) item.findViewById(R.id.signPeople)).setText(signPeople);
        ((TextView) item.findViewById(R.id.benefitRatio)).setText(benefitRatio + "%");
        return item;
    }

    private void bindItemToGoWhereBaseView() {
        LinearLayout baseView = (LinearLayout) findViewById(R.id.goWhereItems);
        // Clearing first keeps the container from holding the same row views twice if binding runs
        // again.
        baseView.removeAllViews();
        for (int i = 0; i < goWhereViewList.size(); i++) {
            baseView.addView(goWhereViewList.get(i));
        }
    }

    private void bindItemToBenefitBaseView() {
        LinearLayout baseView = (LinearLayout) findViewById(R.id.benefitItems);
        baseView.removeAllViews();
        for (int i = 0; i < benefitViewList.size(); i++) {
            baseView.addView(benefitViewList.get(i));
        }
    }

    /**
     * Checks connectivity before saving and shows a network error toast when offline; the layout
     * is expected to bind this to the submit button.
     */
    public void submit(View view) {
        if (!IUtility.isNetworkAvailable(this)) {
            ToastUtil.showMessage(this, getString(R.string.lbl_netWorkError), 0);
        } else {
            // "travel_preview" is passed to saveTrapply as the caller tag.
            saveTrapply("travel_preview");
        }
    }

}
