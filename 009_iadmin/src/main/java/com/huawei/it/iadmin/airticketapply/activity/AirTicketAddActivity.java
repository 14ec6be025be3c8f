/*
 * Builds and submits an air-ticket request for the travel request whose number arrives in the
 * "trNo" intent extra. On creation it fetches that request's trip details and the user's level,
 * which trims the cabin choices. When a ticket type is picked it rebuilds one editable row per
 * flight segment from the trip data. Each row's views and its data object share a string tag that
 * keys two maps, and removed rows go to a reuse cache. Row edits come from one shared option
 * dialog, a date dialog and an external city picker. Submit validates the rows, copies their
 * fields into the data objects and posts them.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelvenor.libs.custem.DateDialog;
import cn.pelvenor.libs.custem.DatePicker;

import com.google.gson.Gson;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.util.ActivityCollector;
import com.huawei.it.iadmin.airticketapply.util.IUrlUtil;
import com.huawei.it.iadmin.airticketapply.vo.AirTicketItemVo;
import com.huawei.it.iadmin.airticketapply.vo.BenefitInfoVO;
import com.huawei.it.iadmin.airticketapply.vo.TrDetailInfoVO;
import com.huawei.it.iadmin.airticketapply.vo.TripInfoList;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.common.OptionDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建机票页面
 */

public class AirTicketAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Travel request number from the launching intent; the activity closes at once when it is
     * empty, and it is sent as applyNo and copied into every row object.
     */
    private String trNo;
    /**
     * Captured once in initData; it is the date the date dialog preselects when a row has no date
     * yet.
     */
    private Date today;
    private LayoutInflater layoutInflater;
    private TextView typeTextView;

    //保存当前页面所有的航程信息的view及ViewVo的Map key为item tag（city layout tag)
    private Map<String, ViewHolder> airTicketViewHolderMap;
    //保存当前页面城市信息的model
    private Map<String, AirTicketItemVo> airTicketItemVoMap;
    //单个航程信息的父ViewGroup
    private ViewGroup airTicketInfoContainer;
    //类型单选
    private OptionDialog optionDialog;
    //证件有效期
    private TextView validityTimeTextView;

    /**
     * One date dialog shared by all rows; dateSelectListener writes its result to whichever row
     * clickItemTag names at that moment.
     */
    private DateDialog dateDialog;

    /**
     * These three tags are set on the shared option dialog before it is shown, and
     * itemSelectListener switches on them to decide which field the chosen item fills.
     */
    private final String TAG_TYPE = "type";
    private final String TAG_VALIDITY_TIME = "validityTime";
    private final String TAG_CABIN = "cabin";
    /**
     * Ticket types; ids are "1", "2", "3" by array position and pick the row layout in
     * createAirItem.
     */
    private List<OptionDialog.DataItem> typeDatas;
    /**
     * Cabin choices; ids are the original array positions ("0", "1", ...), which stay on the
     * remaining items after loadUserLevel removes entries.
     */
    private List<OptionDialog.DataItem> cabinDatas;
    private List<OptionDialog.DataItem> validatyDatas;

    //已删除航程信息view的缓存，为防止频繁创建和删除view
    private List<ViewHolder> cacheItemViews;

    /**
     * Counter behind row tags; createOrUseCacheItem pre-increments it, so the first row gets tag
     * "2". Because it only grows, a reused holder never shares a tag with an earlier row.
     */
    private int tagIndex = 1;
    /**
     * Id of the chosen ticket type, sent as airTravelType; it stays null until a type is picked.
     */
    private String airType;
    /**
     * Id of the chosen document validity option; it is copied into every row on submit and stays
     * "" if none was picked.
     */
    private String validityTime = "";
    private long clickCityTime = 0;
    /**
     * Which city field the pending city-picker launch is for: 1 departure, 2 arrival, 0 none.
     * onStart reads it and then resets it to 0.
     */
    private int clickType;
    /**
     * The option list shows these strings as both name and id, so the picked string itself is
     * stored in validityTime.
     */
    private final String[] validityTimes = {"0", "5", "7", "14", "15", "17", "21", "30", "35", "45", "60", "90", "120",
            "150", "180", "210", "240", "270", "300", "330", "360", "365"};
    /**
     * Domestic or foreign flag sent with the submission; checkDateValidity recomputes it to "0" or
     * "1" on every submit.
     */
    private String selItraveAir = "0";
    /**
     * A row counts as domestic only when both its fromCountryId and its toCountryId equal this
     * code.
     */
    private final String CODE_CHINA = "227";
    /**
     * Tag of the row whose cabin, date or city is being edited; the dialog listeners and onStart
     * use it to find the row in both maps.
     */
    private String clickItemTag;
    /**
     * Trip details from getTrDetailInfo; createAirItem reads the source and the trip list from it,
     * and setParam reads the benefit list.
     */
    private TrDetailInfoVO trDetailInfoVO;
    private OptionDialog.OnItemSelectListener itemInfoSelectListener = new OptionDialog.OnItemSelectListener() {

        @Override
        public void onItemSelected(String tag, int position, OptionDialog.DataItem info) {

        }
    };
    /**
     * OptionDialog item 选中事件监听
     */
    private OptionDialog.OnItemSelectListener itemSelectListener = new OptionDialog.OnItemSelectListener() {

        // Routes a choice from the shared option dialog by the tag set when it was opened: type
        // rebuilds all rows, validity stores the id, and cabin updates only the row in
        // clickItemTag.
        @Override
        public void onItemSelected(String tag, int position, OptionDialog.DataItem item) {
            if (TAG_TYPE.equals(tag)) {//类别
                // Only type "3" (multiple segments) lets the user add rows; other types hide the
                // add button.
                if ("3".equals(item.id)) {
                    addItemView.setVisibility(View.VISIBLE);
                } else {
                    addItemView.setVisibility(View.GONE);
                }
                typeTextView.setText(item.name);
                airType = item.id;
                // Picking a type, even the same one again, discards every current row and its
                // edits and rebuilds the rows from the trip details.
                createAirItem(item.id);
            } else if (TAG_VALIDITY_TIME.equals(tag)) {//证件有效期
                validityTimeTextView.setText(item.name);
                validityTime = item.id;
            } else if (TAG_CABIN.equals(tag)) {//舱位
                // Both the row's views and its data object must still exist; if the row was
                // deleted while the dialog was open, the choice is ignored.
                ViewHolder viewHolder = airTicketViewHolderMap.get(clickItemTag);
                AirTicketItemVo airTicketItemVo = airTicketItemVoMap.get(clickItemTag);
                if (viewHolder != null && airTicketItemVo != null) {
                    viewHolder.cabinLevelText.setText(item.name);
                    airTicketItemVo.classz = item.id;
                }
            }
        }
    };

    /**
     * 出发日期选择完成监听
     */
    private DatePicker.OnYearMonthDayPickListener dateSelectListener = new DatePicker
            .OnYearMonthDayPickListener() {
        // 日期选择完成回调
        @Override
        public void onDatePicked(String year, String month, String day) {
            ViewHolder viewHolder = airTicketViewHolderMap.get(clickItemTag);
            if (viewHolder != null) {
                // The date is written as year-month-day with dashes, the same form
                // clickSetoutDateByTag splits back into three parts to preselect the dialog.
                String date = year + "-" + month + "-" + day;
                viewHolder.setoutDateText.setText(date);
                AirTicketItemVo airTicketItemVo = airTicketItemVoMap.get(clickItemTag);
                if (airTicketItemVo != null) {
                    airTicketItemVo.departureData = date;
                }
            }
        }
    };
    /**
     * Add-row button, shown only for the multi-segment type.
     */
    private View addItemView;
    /**
     * Maps server result codes to string resources for the failure dialog; codes not listed fall
     * back to the generic failure text plus the code.
     */
    private Map<String, Integer> interfaceResultMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initView, and initInterfaceResult must run before any submit
        // response arrives, because onSubmitFail reads the map it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticket_add);
        ActivityCollector.addActivity(this);
        initData();
        initView();
        initInterfaceResult();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a trip number nothing else is set up and the activity finishes; otherwise both
        // server requests start before the maps and dialogs are built.
        Intent intent = getIntent();
        trNo = intent.getStringExtra("trNo");
        if (TextUtils.isEmpty(trNo)) {
            finish();
        } else {
            getTrDetailInfo();
            loadUserLevel();
            today = new Date();
            layoutInflater = LayoutInflater.from(this);
            airTicketViewHolderMap = new HashMap<String, ViewHolder>();
            airTicketItemVoMap = new LinkedHashMap<String, AirTicketItemVo>();
            cacheItemViews = new LinkedList<ViewHolder>();
            airTicketInfoContainer = (ViewGroup) findViewById(R.id.layout_air_ticket);

            //创建dialog option
            String[] types = getResources().getStringArray(R.array.air_ticket_types);
            typeDatas = new ArrayList<OptionDialog.DataItem>(3);
            // Type ids are positions plus one, so with three strings the ids are "1", "2", "3",
            // matching the values createAirItem tests.
            for (int i = 0; i < types.length; i++) {
                OptionDialog.DataItem dataItem = new OptionDialog.DataItem();
                dataItem.name = types[i];
                dataItem.id = (i + 1) + "";
                typeDatas.add(dataItem);
            }
            optionDialog = new OptionDialog(this, R.style.OptionDialog, typeDatas);
            optionDialog.setOnItemSelectListener(itemSelectListener);
            validatyDatas = new ArrayList<>();
            for (int i = 0; i < validityTimes.length; i++) {
                OptionDialog.DataItem dataItem = new OptionDialog.DataItem();
                dataItem.name = validityTimes[i];
                dataItem.id = validityTimes[i];
                validatyDatas.add(dataItem);
            }
            //舱位

            cabinDatas = new ArrayList<OptionDialog.DataItem>(3);
            String[] cabins = getResources().getStringArray(R.array.air_cabin_levels);
            // Cabin ids start at zero, so with three strings the ids are "0", "1", "2";
            // loadUserLevel later removes entries by list position.
            for (int i = 0; i < cabins.length; i++) {
                OptionDialog.DataItem dataItem = new OptionDialog.DataItem();
                dataItem.name = cabins[i];
                dataItem.id = i+"";
                cabinDatas.add(dataItem);
            }
            dateDialog = new DateDialog(this, DatePicker.YEAR_MONTH_DAY);
            dateDialog.setTitleText(R.string.title_select_setout_date);
            dateDialog.setTopBackgroundColor(getResources().getColor(R.color.dialog_option_title_color));
            dateDialog.setSubmitTextColor(Color.BLACK);
            dateDialog.setLabel("", "", "");
            dateDialog.setCancelTextColor(getResources().getColor(R.color.white));
            dateDialog.setTitleTextColor(getResources().getColor(R.color.white));
            dateDialog.setSubmitTextColor(getResources().getColor(R.color.white));
            dateDialog.setLineColor(getResources().getColor(R.color.line_color));
            dateDialog.setTextColor(getResources().getColor(R.color.title_bg_color));
            dateDialog.setOnDatePickListener(dateSelectListener);
        }

    }

    /**
     * Fills the lookup that onSubmitFail uses to turn a returned code into its message resource.
     */
    private void initInterfaceResult() {
        interfaceResultMap = new HashMap<>();
        interfaceResultMap.put("1205", R.string.air_ticket_add_code_1205);
        interfaceResultMap.put("1206", R.string.air_ticket_add_code_1206);
        interfaceResultMap.put("1207", R.string.air_ticket_add_code_1207);
        interfaceResultMap.put("1208", R.string.air_ticket_add_code_1208);
        interfaceResultMap.put("1209", R.string.air_ticket_add_code_1209);
        interfaceResultMap.put("1210", R.string.air_ticket_add_code_1210);
        interfaceResultMap.put("1211", R.string.air_ticket_add_code_1211);
        interfaceResultMap.put("1223", R.string.air_ticket_add_code_1223);
        interfaceResultMap.put("1224", R.string.air_ticket_add_code_1224);
        interfaceResultMap.put("1225", R.string.air_ticket_add_code_1225);
        interfaceResultMap.put("1231", R.string.air_ticket_add_code_1231);
        interfaceResultMap.put("1233", R.string.air_ticket_add_code_1233);
        interfaceResultMap.put("1235", R.string.air_ticket_add_code_1235);
        interfaceResultMap.put("1240", R.string.air_ticket_add_code_1240);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Also hides the add-row button until the multi-segment type is chosen, and turns the
        // title bar's right button into the submit button.
        setTitleText(R.string.title_add_air_ticket);
        setTitleBackButtonEnable(true);
        addItemView = findViewById(R.id.air_add_item);
        addItemView.setOnClickListener(this);
        addItemView.setVisibility(View.GONE);
        findViewById(R.id.layout_select_type).setOnClickListener(this);
        findViewById(R.id.layout_validity_time_select).setOnClickListener(this);
        typeTextView = (TextView) findViewById(R.id.txt_air_ticket_add_type);
        validityTimeTextView = (TextView) findViewById(R.id.txt_air_ticket_add_validity_time);

        TextView submitText = (TextView) findViewById(R.id.right_btn);
        submitText.setText(R.string.ticket_submit);
        submitText.setVisibility(View.VISIBLE);
        submitText.setOnClickListener(this);
    }

    /**
     * Loads the travel request's details; the response must have return code "100", a trip number
     * and a non-empty trip list. Any other response shows a toast and closes the activity, so row
     * building only ever sees a stored trip list with at least one entry.
     */
    private void getTrDetailInfo() {

        showProgressDialog();
        // 设置参数
        RequestParams params = new RequestParams().add("trNo", trNo).add("empNo", IPreferences.getJobNumber());
        HttpUtils.create(AirTicketAddActivity.this).setUrl(IUrlUtil.GET_TRDETAIL_INFO).setParams(params).setExpired(0L).setCallback(new ObjectCallback<TrDetailInfoVO>() {
            @Override
            public void onResponse(int statusCode, String message, TrDetailInfoVO trDetailInfo) {
                dismissProgressDialog();
                if (statusCode == 0 && trDetailInfo != null && "100"
                        .equalsIgnoreCase(trDetailInfo.returnCode) && trDetailInfo.trNo != null
                        && trDetailInfo.tripInfoList != null && trDetailInfo.tripInfoList.size() > 0) {
                    trDetailInfoVO = trDetailInfo;
                } else {
                    ToastUtil.show(getApplicationContext(), R.string
                            .toast_get_trip_fail);
                    finish();
                }
            }
        }).execute();
    }

    /**
     * Handles the submit reply: returnCode must be "100", and then returnMessage carries a further
     * code that selects success or a failure message. An empty response only dismisses the
     * progress dialog.
     */
    private class SubmitResponseListener extends StringCallback {

        @Override
        public void onResponse(int statusCode, String message, String response) {
            dismissProgressDialog();
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errorCode = (String) jsonObject.get("returnMessage");
                    String returnCode = (String) jsonObject.get("returnCode");
                    // A return code other than "100" is shown in a toast together with that code,
                    // and the reply is not checked further.
                    if (!"100".equals(returnCode)) {
                        ToastUtil.show(getApplicationContext(), getResources().getString(R.string
                                .hint_air_add_fail) + ": " + returnCode);
                        return;
                    }
                    boolean isSubmitSuccess = false;
                    // Only these three codes in returnMessage count as success; then messageParams
                    // is taken as the ticket number.
                    if ("1236".equals(errorCode) || "1237".equals(errorCode) || "1239"
                            .equals(errorCode)) {
                        isSubmitSuccess = true;
                    }
                    if (isSubmitSuccess) {
                        String ticketNo = jsonObject.getString("messageParams");
                        onSubmitSuccess(ticketNo);
                    } else {
                        onSubmitFail(errorCode);
                    }
                } catch (JSONException e) {
                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string
                            .hint_air_add_fail));
                }
            }
        }

        /**
         * Looks up a known message for the code and shows it in an error dialog; an unknown or
         * null code shows the generic failure text followed by the code.
         */
        private void onSubmitFail(String errorCode) {
            Integer errorResId = interfaceResultMap.get(errorCode);
            if(errorResId!=null){
                showErrorMsg(getResources().getString(errorResId));
            }else {
                showErrorMsg(getResources().getString(R.string
                        .hint_air_add_fail) + ":" + errorCode);
            }
        }

        /**
         * Records the ticket number in the statistics helper, opens the success screen with extra
         * "from" set to 1, and closes this screen.
         */
        private void onSubmitSuccess(String ticketNo) {
            BuriedStatistics.saveFunctionInfo(getApplicationContext(), "\u673a\u7968", ticketNo);
            //提交成功
            Intent intent = new Intent(getApplicationContext(), AirTicketSuccessActivity
                    .class);
            intent.putExtra("from", 1);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Builds the submission body. airList comes from the row objects in the item map's insertion
     * order, which is the order the rows were created. The accommodation lists and the temporary
     * lists are sent empty.
     */
    @NonNull
    private RequestParams setParam() {
        List<AirTicketItemVo> itemVos = new ArrayList<>();
        itemVos.addAll(airTicketItemVoMap.values());
        Gson gson = new Gson();
        JSONArray jsonArray = null;
        try {
            // Gson writes the row objects to a JSON string, which is parsed back into an org.json
            // array so RequestParams receives a JSONArray.
            jsonArray = new JSONArray(gson.toJson(gson.toJsonTree(itemVos)));
        } catch (JSONException e) {
            Log.e("AirTicketAddActivity", e.getMessage(), e);
        }
        RequestParams param = new RequestParams();
        param.add("employeeNo", IPreferences.getJobNumber());
        param.add("applyNo", trNo);
        param.add("desTinationCityName", "");
        param.add("employeeType", "1");
        param.add("isRd", 0);
        param.add("airTravelType", airType);
        //国内外标志
        param.add("selItraveAir", selItraveAir);
        //公司代码：取收益比例最高的收益部门

        String incomingDept = "";
        // orgCode is the code of the type-"1" benefit with the highest percentage; on a tie the
        // first one wins. For example, 30 and 70 give the code of the 70 entry. With no list or no
        // type-"1" entry it is "".
        if (trDetailInfoVO.benefitInfoList != null) {
        double incomingScale = 0;
            for (BenefitInfoVO benefit : trDetailInfoVO.benefitInfoList) {
                if ("1".equals(benefit.benifitType)) {
                    double percentage = Double.parseDouble(benefit.percentage);
                    if (percentage > incomingScale) {
                        incomingScale = percentage;
                        incomingDept = benefit.benifitCode;
                    }
                }
            }
        }
        param.add("orgCode", incomingDept);
        param.add("accommodationList", new JSONArray());
        param.add("accommodationTempList", new JSONArray());
        param.add("airList", jsonArray);
        param.add("airTempList", new JSONArray());
        return param;
    }

    /**
     * 根据输入的内容填充航班信息model
     */
    private void fullItemByInput() {
        // Each row's date and special-needs text are read back from its views, so values typed or
        // picked there replace what the object held. The same validity id and request number go to
        // every row.
        for (ViewHolder viewHolder : airTicketViewHolderMap.values()) {
            AirTicketItemVo airTicketItemVo = airTicketItemVoMap.get(viewHolder.tag);
            if (airTicketItemVo != null) {
                airTicketItemVo.applyNo = trNo;
                airTicketItemVo.vailidity = validityTime;
                airTicketItemVo.departureData = viewHolder.setoutDateText.getText()
                        .toString();
                airTicketItemVo.specialRequirement = viewHolder.specialNeedText.getText()
                        .toString();
            }
        }
    }

    /**
     * Failure messages go to a dialog, while validation problems in checkDateValidity use toasts.
     */
    private void showErrorMsg(String errorMsg) {
        showErrorDialog(errorMsg);
    }

    /**
     * 检查当前页面填写的数据的合法性，包括：
     * 1.机票类型非空
     * 2.单个航程的出发城市、到达城市、出发日期、舱位非空；
     * 同时根据出发和到达国家设置国内外标志
     *
     * @return true:合法；false：非法
     */
    private boolean checkDateValidity() {

        // Resets the flag so that removing a foreign row between submits brings it back to
        // domestic.
        selItraveAir = "0";
        if (TextUtils.isEmpty(typeTextView.getText().toString())) {
            ToastUtil.show(this, R.string.toast_empty_air_type);
            return false;
        }

        // The view map is a HashMap, so rows are checked in no set order; the first empty field
        // found ends the check with its toast.
        for (ViewHolder viewHolder : airTicketViewHolderMap.values()) {
            if (TextUtils.isEmpty(viewHolder.setoutCityText.getText().toString())) {//出发城市非空
                ToastUtil.show(this, R.string.toast_empty_air_setout_city);
                return false;
            } else if (TextUtils.isEmpty(viewHolder.arriveCityText.getText().toString())) {
                ToastUtil.show(this, R.string.toast_empty_air_arrive_city);
                return false;
            } else {
                AirTicketItemVo airTicketItemVo = airTicketItemVoMap.get(viewHolder.tag);
                if (airTicketItemVo != null) {
                    // Any single row whose two country ids are not both CODE_CHINA makes the whole
                    // submission foreign.
                    if (!(CODE_CHINA.equals(airTicketItemVo.fromCountryId) && CODE_CHINA.equals
                            (airTicketItemVo.toCountryId))) {
                        selItraveAir = "1";
                    }
                }
            }

            if (TextUtils.isEmpty(viewHolder.setoutDateText.getText().toString())) {
                ToastUtil.show(this, R.string.toast_empty_air_setout_date);
                return false;
            } if (TextUtils.isEmpty(viewHolder.cabinLevelText.getText().toString())) {
                ToastUtil.show(this, R.string.toast_empty_air_cabin);
                return false;
            }
        }
        return true;
    }


    /**
     * 当前页面控件及数据Vo
     */
    private class ViewHolder {
        /**
         * Rows are reused through the cache, so rootView keeps the inflated layout while tag is
         * rewritten on each reuse.
         */
        View rootView;
        String tag;//单个航程的view tag
        TextView setoutCityText; //出发城市
        TextView arriveCityText; //到达城市
        TextView setoutDateText; //出发日期
        TextView cabinLevelText; //舱位
        TextView airLineText; //航程
        View deleteText;

        EditText specialNeedText;//特殊需求

        ViewGroup setoutCityLayout; //出发城市父布局
        ViewGroup arrivelCityLayout; //到达城市父布局
        ViewGroup setoutDateLayout; //出发日期父布局
        ViewGroup cabinLevelLayout; //舱位父布局


    }

    /**
     * 生成单个行程的view
     *
     * @param tag 单个view的在parent中的tag，用作各行程view更新的key
     * @return 单个行程的view
     */
    private ViewHolder generateAirTicketItem(String tag) {
        // Inflates a new row, wires every clickable part to this activity's onClick, and stamps
        // the row tag on each part. onClick reads that tag back to know which row was touched. The
        // holder is registered in the view map here, but callers add the row's data object and
        // attach its view.
        View view = layoutInflater.inflate(R.layout.item_air_ticket_add_base_info, null);
        ViewHolder holder = new ViewHolder();
        holder.tag = tag;
        holder.setoutCityText = (TextView) view.findViewById(R.id.txt_air_ticket_add_setout_city);
        holder.arriveCityText = (TextView) view.findViewById(R.id.txt_air_ticket_add_arrive_city);
        holder.setoutDateText = (TextView) view.findViewById(R.id.txt_air_ticket_add_setout_date);
        holder.cabinLevelText = (TextView) view.findViewById(R.id.txt_air_ticket_add_cabin_level);
        holder.airLineText = (TextView) view.findViewById(R.id.air_line_txt);
        holder.specialNeedText = (EditText) view.findViewById(R.id.txt_air_ticket_add_special_needs);

        holder.setoutCityLayout = (ViewGroup) view.findViewById(R.id.layout_setout_city);
        holder.setoutCityLayout.setOnClickListener(this);
        holder.arrivelCityLayout = (ViewGroup) view.findViewById(R.id.layout_arrive_city);
        holder.arrivelCityLayout.setOnClickListener(this);
        holder.setoutDateLayout = (ViewGroup) view.findViewById(R.id.layout_setout_date);
        holder.setoutDateLayout.setOnClickListener(this);
        holder.cabinLevelLayout = (ViewGroup) view.findViewById(R.id.layout_cabin_level);
        holder.cabinLevelLayout.setOnClickListener(this);
        holder.deleteText = view.findViewById(R.id.air_delete_item);
        holder.deleteText.setOnClickListener(this);

        holder.deleteText.setTag(tag);
        holder.setoutCityLayout.setTag(tag);
        holder.arrivelCityLayout.setTag(tag);
        holder.setoutDateLayout.setTag(tag);
        holder.cabinLevelLayout.setTag(tag);

        holder.rootView = view;
        airTicketViewHolderMap.put(tag, holder);
        return holder;
    }

    /**
     * Moves holders into the reuse cache unless a holder with the same tag is already there, so a
     * row that deleteAirItem already cached is not added twice.
     */
    private void addCacheItems(Collection<ViewHolder> viewHolders) {
        if (viewHolders != null) {
            for (ViewHolder holder : viewHolders) {
                boolean isExist = false;
                for (ViewHolder cacheHolder : cacheItemViews) {
                    if (holder.tag.equals(cacheHolder.tag)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    cacheItemViews.add(holder);
                }
            }
        }
    }


    /**
     * 创建单个或多个航程，每个航程对应一个城市view，并且把每个航程的view保存到airTicketViewHolderMap和airTicketItemVoMap中
     *
     * @param type 机票类型：1：单程；2：往返；3：多程
     */
    private void createAirItem(String type) {
        // The holders must go to the cache before both maps are cleared: values() is a live view
        // of the view map and would be empty after clear().
        airTicketInfoContainer.removeAllViews();
        Collection<ViewHolder> viewHolders = airTicketViewHolderMap.values();
        addCacheItems(viewHolders);


        airTicketViewHolderMap.clear();
        airTicketItemVoMap.clear();
        // Rows come from trDetailInfoVO: the first runs from the request's source city to the
        // first trip's destination, dated with that trip's start date.
        if ("1".equals(type)) {//单程只创建一个航线
            createFirstTrip();
        } else if ("2".equals(type)) {//往返两个航线
            createFirstTrip();
            // The return row runs from the first trip's destination back to the source city, dated
            // with the first trip's end date. Passing a null date first blanks the field, and that
            // end date then fills it.
            ViewHolder holder = createOrUseCacheItem();
            AirTicketItemVo airTicketItemVo = new AirTicketItemVo();
            fillDestCityText(holder, airTicketItemVo, trDetailInfoVO.sourCountryCode,
                    trDetailInfoVO.sourCountry, trDetailInfoVO.sourCityCode,
                    trDetailInfoVO.sourCity, null);

            if (trDetailInfoVO.tripInfoList != null && trDetailInfoVO.tripInfoList.size() > 0) {
                TripInfoList tripInfoVO = trDetailInfoVO.tripInfoList.get(0);
                fillSourCityText(holder, airTicketItemVo, tripInfoVO.destCountryCode, tripInfoVO
                        .destCountry,tripInfoVO.destCityCode,tripInfoVO.destCity);
                holder.setoutDateText.setText(tripInfoVO.tripEndDate);
            }
            airTicketItemVoMap.put(holder.tag, airTicketItemVo);
        } else if ("3".equals(type)) {//多重航程
            createFirstTrip();
            if (trDetailInfoVO.tripInfoList != null && !trDetailInfoVO.tripInfoList.isEmpty()) {
                TripInfoList tripInfoVO = null;
                // Trip list A, B, C gives rows source→A, A→B and B→C, each dated with its
                // destination trip's start date, plus one last row from C with no arrival. That is
                // four rows for three trips; with a single trip only the first row exists.
                for (int i = 1; i < trDetailInfoVO.tripInfoList.size(); i++) {
                    TripInfoList sourTripInfo = trDetailInfoVO.tripInfoList.get(i - 1);//出发地
                    tripInfoVO = trDetailInfoVO.tripInfoList.get(i);//目的地
                    ViewHolder holder = createOrUseCacheItem();
                    AirTicketItemVo airTicketItemVo = new AirTicketItemVo();
                    fillSourCityText(holder, airTicketItemVo, sourTripInfo.destCountryCode,
                            sourTripInfo.destCountry, sourTripInfo.destCityCode, sourTripInfo
                                    .destCity);
                    fillDestCityText(holder, airTicketItemVo, tripInfoVO.destCountryCode,
                            tripInfoVO.destCountry, tripInfoVO.destCityCode, tripInfoVO
                                    .destCity, tripInfoVO.tripStartDate);
                    airTicketItemVoMap.put(holder.tag, airTicketItemVo);
                }
                if (tripInfoVO != null) {
                    ViewHolder holder = createOrUseCacheItem();

                    AirTicketItemVo airTicketItemVo = new AirTicketItemVo();
                    fillSourCityText(holder, airTicketItemVo, tripInfoVO.destCountryCode,
                            tripInfoVO.destCountry, tripInfoVO.destCityCode, tripInfoVO.destCity);
                    airTicketItemVoMap.put(holder.tag, airTicketItemVo);
                }
            }
        }
    }

    /**
     * 获取未使用的city holder，如果有删除的city holder则使用删除缓存中的city view，否则重新创建
     *
     * @return 航程的holder
     */
    private ViewHolder createOrUseCacheItem() {
        // Takes the oldest cached holder, or inflates a new one if the cache is empty. The holder
        // gets a new tag, is registered in the view map and is appended to the container; callers
        // must still put its data object in the item map.
        ViewHolder holder;
        tagIndex++;
        String tagIndexStr = tagIndex + "";
        // A cached holder has its old texts cleared before it is reused.
        if (cacheItemViews.size() > 0) {
            holder = cacheItemViews.remove(0);
            holder.setoutCityText.setText("");
            holder.arriveCityText.setText("");
            holder.setoutDateText.setText("");
            holder.cabinLevelText.setText("");
            holder.specialNeedText.setText("");
            holder.tag = tagIndexStr;
            holder.deleteText.setTag(tagIndexStr);
            holder.setoutCityLayout.setTag(tagIndexStr);
            holder.arrivelCityLayout.setTag(tagIndexStr);
            holder.setoutDateLayout.setTag(tagIndexStr);
            holder.cabinLevelLayout.setTag(tagIndexStr);
            // A reused holder must be put back in the view map itself, because
            // generateAirTicketItem, which does that for new rows, is skipped.
            airTicketViewHolderMap.put(holder.tag, holder);
            airTicketInfoContainer.addView(holder.rootView);
        } else {
            holder = generateAirTicketItem(tagIndexStr);
            airTicketInfoContainer.addView(holder.rootView);
        }
        //刷新航程文本
        for (int i = 0; i < airTicketInfoContainer.getChildCount(); i++) {
            TextView airLineText = (TextView) airTicketInfoContainer.getChildAt(i).findViewById(R.id
                    .air_line_txt);
            airLineText.setText(getResources().getString(R.string.air_line, i + 1));
        }
        return holder;
    }

    /**
     * Creates the first segment row, filling its departure from the request's source and, when a
     * trip exists, its arrival and date from the first trip.
     */
    private void createFirstTrip() {
        ViewHolder holder = createOrUseCacheItem();
        AirTicketItemVo airTicketItemVo = new AirTicketItemVo();
        if (trDetailInfoVO.tripInfoList != null && trDetailInfoVO.tripInfoList.size() > 0) {
            fillItemText(holder, airTicketItemVo, trDetailInfoVO.sourCountryCode,
                    trDetailInfoVO.sourCountry, trDetailInfoVO.sourCityCode,
                    trDetailInfoVO.sourCity, trDetailInfoVO.tripInfoList.get(0));
        } else {
            fillItemText(holder, airTicketItemVo, trDetailInfoVO.sourCountryCode,
                    trDetailInfoVO.sourCountry, trDetailInfoVO.sourCityCode,
                    trDetailInfoVO.sourCity, null);
        }
        airTicketItemVoMap.put(holder.tag, airTicketItemVo);
    }

    /**
     * Fills departure always and arrival only when a trip is given, so a null trip leaves the
     * arrival city and the date empty.
     */
    private void fillItemText(ViewHolder holder, AirTicketItemVo airTicketItemVo, String sourCountryCode,
                              String sourCountry, String sourCityCode, String sourCity, TripInfoList
                                      tripInfoVO) {
        fillSourCityText(holder, airTicketItemVo, sourCountryCode, sourCountry, sourCityCode,
                sourCity);
        if (tripInfoVO != null) {
            fillDestCityText(holder, airTicketItemVo, tripInfoVO.destCountryCode, tripInfoVO
                            .destCountry,
                    tripInfoVO.destCityCode, tripInfoVO.destCity,
                    tripInfoVO.tripStartDate);
        }
    }

    /**
     * Fills the arrival side of a row and the shown date. A null date clears any date already
     * shown on that row.
     */
    private void fillDestCityText(ViewHolder holder, AirTicketItemVo airTicketItemVo, String
            countryCode, String countryName, String cityCode, String cityName, String date) {
        holder.arriveCityText.setText(cityName);
        airTicketItemVo.toCountryCode = countryName;
        airTicketItemVo.toCountryName = countryName;
        airTicketItemVo.toCountryId = countryCode;
        airTicketItemVo.toCityCode = cityName;
        airTicketItemVo.toCityName = cityName;
        airTicketItemVo.toCityId = cityCode;
        holder.setoutDateText.setText(date);
    }

    /**
     * Fills the departure side of a row; the date and arrival are left unchanged.
     */
    private void fillSourCityText(ViewHolder holder, AirTicketItemVo airTicketItemVo, String
            countryCode, String countryName, String cityCode, String cityName) {
        holder.setoutCityText.setText(cityName);
        airTicketItemVo.formCountryCode = countryName;
        airTicketItemVo.formCountryName = countryName;
        airTicketItemVo.fromCountryId = countryCode;

        airTicketItemVo.formCityCode = cityName;
        airTicketItemVo.formCityName = cityName;
        airTicketItemVo.fromCityId = cityCode;
    }

    /**
     * 处理点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // Row parts carry their row tag, so city, date and cabin clicks first store it in
        // clickItemTag for the listener or onStart that completes the edit.
        switch (view.getId()) {
            case R.id.layout_select_type:
                showAirTypeOptionDialog();
                break;
            case R.id.layout_validity_time_select:
                showLevelOptionDialog();
                break;
            case R.id.air_add_item:
                ViewHolder holder = createOrUseCacheItem();
                // A row added by hand starts with an empty data object and gets its fields from
                // the pickers and dialogs.
                airTicketItemVoMap.put(holder.tag, new AirTicketItemVo());
                break;
            case R.id.right_btn:
                submit();
                break;
            case R.id.air_delete_item:
                String deleteTag = (String) view.getTag();
                deleteAirItem(deleteTag);
                break;
            case R.id.layout_setout_city://点击出发城市
                // clickType tells onStart which side of the row the picked city belongs to.
                clickItemTag = (String) view.getTag();
                clickType = 1;
                openSelectCity();
                break;
            case R.id.layout_arrive_city://点击到达城市
                clickItemTag = (String) view.getTag();
                clickType = 2;
                openSelectCity();
                break;
            case R.id.layout_setout_date://点击出发日期
                clickItemTag = (String) view.getTag();
                clickSetoutDateByTag();
                break;
            case R.id.layout_cabin_level://点击舱位
                showCabinOptionDialog(view);
                break;

        }
    }

    /**
     * 显示类型选择下拉菜单
     */
    private void showAirTypeOptionDialog() {
        // Type, validity and cabin share one option dialog; each show sets its title, its routing
        // tag and its list.
        optionDialog.setWrapContent();
        optionDialog.setTitleText(R.string.title_select_air_type);
        optionDialog.setTagId(TAG_TYPE);
        optionDialog.show();
        optionDialog.setDatas(typeDatas);
    }

    /**
     * 显示证件有效期选择下拉菜单
     */
    private void showLevelOptionDialog() {
        // The validity list is the long one, so its height limit is lifted here instead of
        // wrapping content.
        optionDialog.disableMaxHeight();
        optionDialog.setTitleText(R.string.title_select_air_validity_time);
        optionDialog.setTagId(TAG_VALIDITY_TIME);
        optionDialog.show();
        optionDialog.setDatas(validatyDatas);
    }

    /**
     * 显示舱位下拉菜单
     *
     * @param view view
     */
    private void showCabinOptionDialog(View view) {
        optionDialog.setWrapContent();
        // The cabin layout's tag says which row the chosen cabin applies to.
        clickItemTag = (String) view.getTag();
        optionDialog.setTitleText(R.string.title_select_cabin_level);
        optionDialog.setTagId(TAG_CABIN);
        optionDialog.show();
        optionDialog.setDatas(cabinDatas);
    }

    /**
     * Starts the city picker by an action built from the host application's package name; the
     * choice returns through preferences and is read in onStart. The stored time is not read
     * anywhere in this class.
     */
    private void openSelectCity() {
        clickCityTime = System.currentTimeMillis();
        Intent intent = new Intent(Plugin.getContainerApplication().getPackageName() + ".UseSelectCity");
        startActivity(intent);
    }

    /**
     * 点击出发日期
     */
    private void clickSetoutDateByTag() {
        // An existing date with three dash-separated parts preselects the dialog; a date whose
        // parts are not numbers keeps the dialog's current selection; an empty date preselects
        // today.
        ViewHolder viewHolder = airTicketViewHolderMap.get(clickItemTag);
        if (viewHolder != null && !TextUtils.isEmpty(viewHolder.setoutDateText.getText())) {
            String[] dateTime = viewHolder.setoutDateText.getText().toString().split("-");
            if (dateTime.length != 3) {
                dateDialog.show();
            } else {
                try {
                    dateDialog.setSelectedItem(Integer.parseInt(dateTime[0]), Integer.parseInt
                            (dateTime[1]), Integer.parseInt(dateTime[2]));
                } catch (NumberFormatException e) {
                    // 日期格式不对时按默认选中项显示
                }
                dateDialog.show();
            }
        } else {
            // Date.getYear counts from 1900 and getMonth starts at 0, so both are adjusted to the
            // calendar values the dialog expects.
            dateDialog.setSelectedItem(today.getYear() + 1900, today.getMonth() + 1, today
                    .getDate());
            dateDialog.show();
        }
    }

    /**
     * Removes the row from the screen and both maps and caches its holder for reuse; an unknown
     * tag changes nothing, but the labels are still renumbered.
     */
    private void deleteAirItem(String tag) {
        ViewHolder viewHolder = airTicketViewHolderMap.remove(tag);
        if (viewHolder != null) {
            airTicketInfoContainer.removeView(viewHolder.rootView);
            airTicketItemVoMap.remove(tag);
            cacheItemViews.add(viewHolder);
        }
        //刷新航程文本
        for (int i = 0; i < airTicketInfoContainer.getChildCount(); i++) {
            TextView airLineText = (TextView) airTicketInfoContainer.getChildAt(i).findViewById(R.id
                    .air_line_txt);
            airLineText.setText(getResources().getString(R.string.air_line, i + 1));
        }
    }

    /**
     * Validation also sets selItraveAir, so it must run before setParam; fullItemByInput must run
     * first too so the objects hold the latest text.
     */
    private void submit() {
        if (checkDateValidity()) {
            fullItemByInput();
            RequestParams param = setParam();
            showProgressDialog();
            HttpUtils.create(AirTicketAddActivity.this)
                    .setUrl(IUrlUtil.AIR_TICKET_ADD_SUBMIT).setMethod(HttpRequest.Method.POST).setParams(param).setCallback(new SubmitResponseListener()).execute();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The city picker is a separate activity started by intent action, and its result comes
        // back through preferences. clickType stays 0 until a city field has been tapped, so a first
        // start skips this.
        if (clickType > 0 && IPreferences.getSelectCityResultCode() == RESULT_OK) {
            String tempLocation = IPreferences.getTempLocation();
            if (!TextUtils.isEmpty(tempLocation)) {
                ViewHolder viewHolder = airTicketViewHolderMap.get(clickItemTag);
                AirTicketItemVo airTicketItemVo = airTicketItemVoMap.get(clickItemTag);
                if (viewHolder != null && airTicketItemVo != null) {
                    parseCity(tempLocation, viewHolder, airTicketItemVo);
                }
            }
        }
        // Reset on every start so a later return from any other screen does not apply an old city
        // result again.
        clickType = 0;
    }

    /**
     * Parses the picker's JSON; all five keys are read before anything changes, so a missing key
     * updates neither the text nor the object. The screen shows the Chinese or English city name
     * by locale, but the object always stores the English names and the picker's codes.
     */
    private void parseCity(String tempLocation, ViewHolder viewHolder, AirTicketItemVo
            airTicketItemVo) {
        try {
            String cityName;
            JSONObject jsonObj = new JSONObject(tempLocation);
            String countryNameEn = jsonObj.getString("countryNameEn");
            String countryCode = jsonObj.getString("countryCode");
            String cityNameCn = jsonObj.getString("cityName");
            String cityNameEn = jsonObj.getString("cityNameEn");
            String cityCode = jsonObj.getString("cityCode");
            if (IUtility.isChinese()) {
                cityName = cityNameCn;
            } else {
                cityName = cityNameEn;
            }

            switch (clickType) {
                case 1:
                    viewHolder.setoutCityText.setText(cityName);
                    airTicketItemVo.formCountryName = countryNameEn;
                    airTicketItemVo.formCountryCode = countryNameEn;
                    airTicketItemVo.fromCountryId = countryCode;

                    airTicketItemVo.formCityCode = cityNameEn;
                    airTicketItemVo.formCityName = cityNameEn;
                    airTicketItemVo.fromCityId = cityCode;
                    break;
                case 2:
                    viewHolder.arriveCityText.setText(cityName);
                    airTicketItemVo.toCountryName = countryNameEn;
                    airTicketItemVo.toCountryCode = countryNameEn;
                    airTicketItemVo.toCountryId = countryCode;

                    airTicketItemVo.toCityCode = cityNameEn;
                    airTicketItemVo.toCityName = cityNameEn;
                    airTicketItemVo.toCityId = cityCode;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Trims the cabin list by the user's rating: "C" removes position 1 twice, so with ids "0",
     * "1", "2" only "0" stays; "B" removes position 2, leaving "0" and "1". Other ratings keep the
     * whole list.
     */
    public void loadUserLevel() {
        RequestParams param = new RequestParams().add("empNo", IPreferences.getJobNumber());
         HttpUtils.create(AirTicketAddActivity.this).setUrl(IUrlUtil.GET_USER_LEVEL).setMethod(HttpRequest.Method.GET).setExpired(0L).setParams(param).setCallback(new JSONCallback() {
            @Override
            public void onResponse(int statusCode, String message, JSONObject response) {
                if (statusCode == 0 && response != null && "100".equalsIgnoreCase(response
                        .optString("returnCode"))) {
                    String level = response.optString("accommodationRating");
                    if ("C".equalsIgnoreCase(level)) {
                        cabinDatas.remove(1);
                        cabinDatas.remove(1);
                    } else if ("B".equalsIgnoreCase(level)) {
                        cabinDatas.remove(2);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), R.string
                            .toast_get_user_info_fail);
                    finish();
                }
            }
        }).execute();
    }
}
