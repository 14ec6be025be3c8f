/*
 * Holds the in-progress business-trip application as static shared state, with helpers for dates,
 * number rounding and text checks around it. Screens fill trAllData and the related lists, and
 * resetInit swaps them for fresh objects before a new application. dateSort writes the earliest
 * trip date into trAllData. setSaveTrProperty and saveTrapply turn trAllData into request
 * parameters, POST them and report the outcome through a TRApplyListener. generateTrApplyVo copies
 * the same data into a TRApplyVo.
 */
package com.huawei.it.iadmin.travelapply.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.activity.BaseActivity;
import com.huawei.it.iadmin.travelapply.bean.ErtificateInfoList;
import com.huawei.it.iadmin.travelapply.bean.OutOfficeApprovePersonVo;
import com.huawei.it.iadmin.travelapply.bean.TRApplyVo;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelDirectManager;
import com.huawei.it.iadmin.travelapply.bean.TravelPersonInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveAllData;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveDestination;
import com.huawei.it.iadmin.travelapply.bean.TravelSavePersonalInfo;
import com.huawei.it.iadmin.travelapply.bean.detaile.TrDetailInfoVO;
import com.huawei.it.iadmin.travelapply.listener.TRApplyListener;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class TRUtil {
    public static final String PAGE_NO = "1";
    public static final String PAGE_SIZE = "100000";
    public static final int SHOW_DATA = 1;
    public static final int SHOW_ERROR_MSG = 2;
    public static final int SHOW_OTHER_INFO = 3;
    public static final int SHOW_OVER_LIMIT = 4;
    public static String cacheDeptManager;
    public static boolean editTr;
    public static TrDetailInfoVO mVO;

    /**
     * These formats are static instances shared by every caller. df_ds (yyyy-MM-dd) backs the
     * date-building and day-count helpers, and df_d (yyyy/MM/dd) formats the application date sent
     * on save.
     */
    public static final DateFormat df_d = new SimpleDateFormat("yyyy/MM/dd");
    public static final DateFormat df_ds = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat df_nds = new SimpleDateFormat("yyyy年MM月");
    public static final DateFormat df_dhms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DateFormat df_dhm = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static final DateFormat df_dmy = new SimpleDateFormat("dd/MM月/yyyy");
    public static final DateFormat df_hm = new SimpleDateFormat("HH:mm");
    public static final DateFormat df_ms = new SimpleDateFormat("mm:ss");

    /**
     * Mutable shared state for the current application; other code reads and writes these fields
     * directly, so replacing an object, as resetInit does, changes what every reader sees.
     */
    public static ArrayList<TravelDirectManager> userBaseInfo = new ArrayList<>();
    public static ArrayList<TravelBenefiting> defaultBenefitInfo = new ArrayList<>();
    public static TravelSaveAllData trAllData = new TravelSaveAllData();
    public static ArrayList<ErtificateInfoList> certificateList = new ArrayList<>();
    public static TravelPersonInfo personInfo = new TravelPersonInfo();
    public static ErtificateInfoList lastCFInfo = new ErtificateInfoList();
    public static List<OutOfficeApprovePersonVo> approvePersonVos = new ArrayList<>();

    /**
     * Kept private behind the accessors below; resetInit clears it to false.
     */
    private static boolean isBenefitDep;

    public static boolean isBenefitDep() {
        return isBenefitDep;
    }

    public static void setIsBenefitDep(boolean is) {
        TRUtil.isBenefitDep = is;
    }

    /**
     * Prepares for a new application; editTr and approvePersonVos are left as they are, and
     * lastCFInfo is renewed through initLastCFInfo.
     */
    public static void resetInit() {
        isBenefitDep = false;
        userBaseInfo = new ArrayList<>();
        defaultBenefitInfo = new ArrayList<>();
        trAllData = new TravelSaveAllData();
        certificateList = new ArrayList<>();
        personInfo = new TravelPersonInfo();
        initLastCFInfo();
        cacheDeptManager = "";
        mVO = new TrDetailInfoVO();
    }

    public static String formartDate(Date date) {
        return df_ds.format(date);
    }

    public static void initLastCFInfo() {
        lastCFInfo = new ErtificateInfoList();
    }

    /**
     * 将输入的年月日转换为yyyy-MM-dd
     */
    public static String getDateString(String year, String month, String day) {
        // Calendar months are 0-based, hence month - 1: month "3" becomes index 2 and is printed
        // back as 03. The calendar is lenient, so a day past the month's end rolls into the next
        // month, and non-numeric input throws NumberFormatException.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.parseInt(year));
        c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        return df_ds.format(c.getTime());
    }

    /**
     * Integer form of the method above, with the same 1-based month.
     */
    public static String getDateString(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        return df_ds.format(c.getTime());
    }

    /**
     * Same steps as getDateString, printed as dd/MM月/yyyy.
     */
    public static String getDmyString(String year, String month, String day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.parseInt(year));
        c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        return df_dmy.format(c.getTime());
    }

    /**
     * Same steps, printed as yyyy/MM/dd.
     */
    public static String getYMDSprit(int tYear, int tMonth, int tDay) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, tYear);
        c.set(Calendar.MONTH, tMonth - 1);
        c.set(Calendar.DAY_OF_MONTH, tDay);
        return df_d.format(c.getTime());
    }

    public static String dateDiff(String startTime, String endTime) {
        String str = "";
        // Milliseconds in one day.
        long nd = 1000 * 24 * 60 * 60;
        try {
            long diff = df_ds.parse(endTime).getTime() - df_ds.parse(startTime).getTime();
            // Rounding to whole days absorbs a day that is an hour short or long, and +1 makes the
            // count inclusive. The same start and end give "1", an end two days later gives "3",
            // and an end one day earlier gives "0".
            str = String.valueOf(Math.round((double) diff / nd) + 1);
        } catch (Exception e) {
            // A null or unparseable date returns the empty string instead of a count.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 按日期排序
     */
    public static void dateSort() {
        try {
            // Collects both ends of every trip, so the earliest date, start or end, becomes
            // minTrDate; a null or empty trip list leaves minTrDate unchanged.
            if (trAllData.getTripList() != null && trAllData.getTripList().size() > 0) {
                final ArrayList<String> dateList = new ArrayList<>();
                for (TravelSaveDestination destInfo : trAllData.getTripList()) {
                    String trStartDate = destInfo.getTripStartDate();
                    String trEndDate = destInfo.getTripEndDate();
                    dateList.add(trStartDate);
                    dateList.add(trEndDate);
                }
                if (dateList.size() > 0) {
                    Collections.sort(dateList, new Comparator<String>() {
                        @Override
                        public int compare(String object1, String object2) {
                            int cpt = 0;
                            try {
                                // Dates here are parsed with the Date(String) constructor, not
                                // df_ds; a pair that fails to parse compares as equal.
                                Date d1 = new Date(object1);
                                Date d2 = new Date(object2);
                                cpt = d1.compareTo(d2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return cpt;
                        }
                    });
                    // After the ascending sort, index 0 holds the earliest date string, which is
                    // stored as given.
                    trAllData.setMinTrDate(dateList.get(0));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNumeric(String str) {
        // matches() must cover the whole string: "123" passes, while "12a", "-1" and "1.5" fail.
        // The empty string passes because of the *.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher isNum = p.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static boolean hasNumber(String str) {
        boolean flag = false;
        // True when at least one digit appears anywhere, e.g. "a1b".
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            flag = true;
        }
        return flag;
    }

    public static int jCount(String str, String sub) {
        int count = 0;
        int start = 0;
        // Each search resumes after the previous match, so matches do not overlap: "aaaa" with
        // "aa" counts 2.
        while ((start = str.indexOf(sub, start)) >= 0) {
            start += sub.length();
            count++;
        }
        return count;
    }

    /**
     * 四舍五入保留2位小数
     */
    public static double getDouble(String args) {
        // Building the BigDecimal from the string keeps the exact decimal before HALF_UP rounding:
        // "2.345" gives 2.35 and "2.344" gives 2.34. A non-numeric string throws
        // NumberFormatException.
        return new BigDecimal(args).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 四舍五入保留2位小数
     * <p>
     * 结果是字符串，不会使用科学计数法
     */
    public static String getDoubleTxt(String args) {
        // toPlainString keeps both decimals and avoids exponent form: "1E+3" gives "1000.00" and
        // "2.5" gives "2.50".
        return new BigDecimal(args).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static boolean isEn(String str) {
        // Characters removed by replaceStr are ignored. The result is true when every remaining
        // character is an ASCII letter, and also when nothing remains.
        str = replaceStr(str);
        for (int i = 0; i < str.length(); i++) {
            if ((str.charAt(i) >= 'A' && str.charAt(i) <= 'Z') || ((str.charAt(i) >= 'a' && str.charAt(i) <= 'z'))) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    private static String replaceStr(String str) {
        String regEx = "[1234567890\"`~!@#$%^&*^()\"\"×÷+=-|/{}'.:;',\\[\\].<>/?~！@#￥%……&*（）—_—+=-|{}【】《》‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Matches are deleted rather than replaced by spaces, and trim() then drops whitespace
        // left at either end.
        return m.replaceAll("").trim();

    }

    /**
     * 保存并提交出差申请
     */
    public static void saveTrapply(final Context context, final TRApplyListener trListener) {
        try {
            // Without a network only a toast is shown; the listener is not called.
            if (!IUtility.isNetworkAvailable(context)) {
                ToastUtil.showMessage(context, context.getString(R.string.lbl_netWorkError), Toast.LENGTH_SHORT);
            } else {
                TravelSavePersonalInfo personInfo = trAllData.getPersonalInfo();
                String idcardType = personInfo.getCertificateType();
                // Certificate type "3" takes its name from otherCertificateName when that is
                // filled. This runs before personalInfo is serialized below, so the request
                // carries the copied name.
                if (!TextUtils.isEmpty(idcardType) && idcardType.equalsIgnoreCase("3")) {
                    if (!TextUtils.isEmpty(personInfo.getOtherCertificateName())) {
                        personInfo.setCertificateName(personInfo.getOtherCertificateName());
                        trAllData.setPersonalInfo(personInfo);
                    }
                }

                // 设置参数
                RequestParams params = new RequestParams();
                Gson gson = new Gson();
                // Scalar fields and the trip list go in first. The three nested objects below are
                // turned into JSON text by Gson and reparsed with org.json, so they are added as
                // JSON values rather than strings.
                setSaveTrProperty(params, gson);

                // 利益部门信息
                JSONArray benefitInfoListJa = new JSONArray(gson.toJson(trAllData.getBenefitInfoList()));
                params.add("benefitInfoList", benefitInfoListJa);

                // 预算对象
                JSONObject budgetInfo = new JSONObject(gson.toJson(trAllData.getBudgetInfo()));
                params.add("budgetInfo", budgetInfo);

                // 人员信息
                JSONObject personalInfo = new JSONObject(gson.toJson(trAllData.getPersonalInfo()));
                params.add("personalInfo", personalInfo);

                HttpRequest task = HttpUtils.create(context);
                task.setUrl(IUrlUtil.SAVE_TRAPPLY);
                task.setMethod(HttpRequest.Method.POST);
                task.setParams(params);
                task.setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int responseCode, String errorInfo, JSONObject json) {
                        try {
                            // Java's && binds tighter than ||, so this accepts returnCode 100 only
                            // with responseCode 0, and returnCode 601 whatever responseCode is. A
                            // missing returnCode or other key makes getString throw; the catch
                            // below only prints it and the listener is not called.
                            if (null != json && (responseCode==0 && json.getString("returnCode").equalsIgnoreCase("100") || json.getString("returnCode").equalsIgnoreCase("601"))){//保存提交申请
                                if (null != json) {
                                    String returnCode = json.getString("returnCode");
                                    String returnMessageEN = json.getString("returnMessageEN");
                                    String returnMessageCN = json.getString("returnMessageCN");
                                    String appoverMsg;
                                    if (IUtility.isChinese()) {
                                        appoverMsg = returnMessageCN;
                                    }else {
                                        appoverMsg = returnMessageEN;
                                    }
                                    if ("601".equals(returnCode)) {
                                        // 601 is reported with the server's message in the device
                                        // language and ends processing.
                                        trListener.onFail("601",appoverMsg);
                                        return;
                                    }
                                    String trNo = json.getString("trNo");
                                    if (!TextUtils.isEmpty(trNo)) {
                                        // onSuccess runs before the cast, so context must be a
                                        // BaseActivity for saveApproverInfo and the statistics
                                        // call to run. A failed cast is caught and printed after
                                        // the listener has already been told of success.
                                        trListener.onSuccess(trNo);
                                        ((BaseActivity) context).saveApproverInfo();
                                        BuriedStatistics.saveFunctionInfo(context, "出差申请", trNo);
                                    } else {
                                        // A 100 reply without a trNo counts as a failed submit.
                                        trListener.onFail(null,context.getString(R.string.lbl_tr_submitFail));
                                    }
                                }else {
                                    trListener.onFail(null,context.getString(R.string.lbl_tr_submitFail));
                                }
                            }else {
                                trListener.onFail(null,context.getString(R.string.lbl_tr_submitFail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                task.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the request reports the generic submit-failure message.
            trListener.onFail(null,context.getString(R.string.lbl_tr_submitFail));
        }
    }

    /**
     * 根据当前数据生成申请对象
     */
    public static TRApplyVo generateTrApplyVo() {

        // Lists and nested objects are assigned by reference, so the result shares them with
        // trAllData. Unlike the save path, travelerName comes from trAllData, and projectCode,
        // sourCountryShort and sourCityEN are not copied.
        TRApplyVo applyVo = new TRApplyVo();
        applyVo.trNo = trAllData.getTrNo();
        applyVo.optType = trAllData.getOptType();
        applyVo.traveler = trAllData.getTraveler();
        applyVo.travelerName = trAllData.getTravelerName();
        applyVo.appObj = trAllData.getAppObj();
        applyVo.appType = trAllData.getAppType();
        applyVo.tripScope = trAllData.getTripScope();
        applyVo.travelCNDomstic = trAllData.getTravelCNDomstic();
        // The application date is the current day, not a stored value.
        applyVo.startDate = df_d.format(new Date());
        applyVo.minTrDate = trAllData.getMinTrDate();
        applyVo.sourCountry = trAllData.getSourCountry();
        applyVo.sourCountryCH = trAllData.getSourCountryCH();
        applyVo.sourCountryCode = trAllData.getSourCountryCode();

        applyVo.sourCity = trAllData.getSourCity();
        applyVo.sourCityCH = trAllData.getSourCityCH();
        applyVo.sourCityCode = trAllData.getSourCityCode();

        // 行程
        applyVo.tripList = trAllData.getTripList();

        // 出差原因
        applyVo.purpose = trAllData.getPurpose();

        applyVo.purposeType = trAllData.getPurposeType();

        // 直接主管
        applyVo.directSupervisor = trAllData.getDirectSupervisor();
        applyVo.directSupervisorNo = trAllData.getDirectSupervisorNo();
        applyVo.productCode = trAllData.getProductCode();
        applyVo.productName = trAllData.getProductName();
        applyVo.benefitInfoList = trAllData.getBenefitInfoList();
        applyVo.budgetInfo = trAllData.getBudgetInfo();
        applyVo.personalInfo = trAllData.getPersonalInfo();
        applyVo.businessType = trAllData.getPurposeTypeBean();
        return applyVo;
    }

    public static void setSaveTrProperty(RequestParams params, Gson gson) {
        // travelerName is taken from the stored English user name with all spaces removed, not
        // from trAllData; for example "A B" becomes "AB".
        try {
            // 申请单号
            params.add("trNo", trAllData.getTrNo());

            // 操作类型
            params.add("optType", trAllData.getOptType());

            // 申请人工号
            params.add("traveler", trAllData.getTraveler());

            // 申请人姓名
            params.add("travelerName", IPreferences.getUserNameEN().trim().replaceAll(" ", ""));

            // 申请对象
            params.add("appObj", trAllData.getAppObj());

            // 申请类型
            params.add("appType", trAllData.getAppType());

            // 出差范围
            params.add("tripScope", trAllData.getTripScope());

            // 出差地集团CN标识
            params.add("travelCNDomstic", trAllData.getTravelCNDomstic());

            // 申请日期
            params.add("startDate", df_d.format(new Date()));

            // 最小起始日期
            params.add("minTrDate", trAllData.getMinTrDate());

            // 出发地址：国家
            params.add("sourCountry", trAllData.getSourCountry());

            // 出发地址：中文国家
            params.add("sourCountryCH", trAllData.getSourCountryCH());

            // 出发地址：国家编码
            params.add("sourCountryCode", trAllData.getSourCountryCode());

            // 出发地址：国家缩写
            params.add("sourCountryShort", trAllData.getSourCountryShort());

            // 出发地址：城市
            params.add("sourCity", trAllData.getSourCity());

            // 出发地址：英文城市
            params.add("sourCityEN", trAllData.getSourCityEN());

            // 出发地址：中文城市
            params.add("sourCityCH", trAllData.getSourCityCH());

            // 出发地址：城市编码
            params.add("sourCityCode", trAllData.getSourCityCode());

            // 行程
            JSONArray tripListJa = new JSONArray(gson.toJson(trAllData.getTripList()));
            params.add("tripList", tripListJa);

            // 出差原因
            params.add("purpose", trAllData.getPurpose());

            // 出差原因类型
            params.add("purposeType", trAllData.getPurposeType());

            // 直接主管
            params.add("directSupervisor", trAllData.getDirectSupervisor());

            // 直接主管ID
            params.add("directSupervisorNo", trAllData.getDirectSupervisorNo());

            // 项目编码
            params.add("projectCode", trAllData.getProjectCode());

            // 产品组编码
            params.add("productCode", trAllData.getProductCode());

            // 产品组名称
            params.add("productName", trAllData.getProductName());
        } catch (Exception e) {
            // An exception stops adding at the failing field. Fields added before it stay in
            // params, and saveTrapply carries on with that partial set.
            e.printStackTrace();
        }
    }
}
