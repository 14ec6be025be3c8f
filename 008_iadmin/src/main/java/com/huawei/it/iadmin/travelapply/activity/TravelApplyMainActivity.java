/*
 * Drives the first step of a travel application: the traveller picks a departure place and one or
 * more destination legs with start and return dates, chooses a business type and enters a reason,
 * then moves on to TravelApplyTypeManagerActivity. City picks come back through onActivityResult
 * into setCityDate, which writes the departure into the shared TRUtil.trAllData and the
 * destinations into tripList. Each leg is an inflated row kept in viewList, and the row's views
 * carry 1-based index tags and date tags that the date pickers read and rewrite. Before the next
 * step, checkItemData copies the row dates into tripList and hands the list to TRUtil.trAllData.
 * The flags isDestAction, isEditSetCity and tempReMembItemPos must be set before the picker opens,
 * because setCityDate reads them when the result arrives. In edit mode the intent's detail JSON
 * fills the form, and the purpose fields are filled only after the purpose types have loaded.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvenor.libs.custem.DateDialog;
import cn.pelvenor.libs.custem.DatePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefitingList;
import com.huawei.it.iadmin.travelapply.bean.TravelDirectManager;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeType;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeTypeList;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveDestination;
import com.huawei.it.iadmin.travelapply.bean.detaile.TrDetailInfoVO;
import com.huawei.it.iadmin.travelapply.bean.detaile.TripInfoList;
import com.huawei.it.iadmin.travelapply.service.OutOfficeService;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.travelapply.widget.HintDialog;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps two parallel collections: viewList holds the on-screen destination rows and tripList holds
 * the saved destination details. Code that reads both, such as the deletion handler and
 * checkItemData, uses the same position in each.
 */
public class TravelApplyMainActivity extends BaseBizActivity
{
    /**
     * Request code for the city picker started by selectCityOrCountry. onActivityResult handles a
     * result only when this code, RESULT_OK and a non-null intent all match.
     */
    private static final int TRAVEL_SELECT_CITY = 1;

    /**
     * Message code that the purpose-type request posts to trMainHandler when loading fails or
     * returns nothing usable, so that showTravelTypeDialog runs on the main thread.
     */
    private static final int BUSINESS_TYPE_INFO = 17;

    /**
     * Destination rows in display order, so position i is leg i+1. initItems rebuilds the
     * container from this list, and the date logic finds the previous, current and next rows by
     * their positions here.
     */
    private ArrayList<LinearLayout> viewList = new ArrayList<LinearLayout>();

    /**目的地，暂存未保存之前省市信息*/
    private ArrayList<TravelSaveDestination> tripList = new ArrayList<TravelSaveDestination>();

    /**
     * isChangeData marks that a place, a date or a deletion has changed since the last save into
     * tripList. isDeleteItem makes the next return-date tap reopen the start-date picker.
     * isDestAction sends a city result to a destination instead of to the departure. isEditSetCity
     * makes setCityDate append entries without repainting rows while a stored application is being
     * loaded.
     */
    private boolean isChangeData, isDeleteItem, isDestAction, isEditSetCity;

    /**
     * Zero-based position of the destination row whose city button was tapped. It is set before
     * the picker launches, and setCityDate uses it to choose which tripList entry and which row to
     * update.
     */
    private int tempReMembItemPos;

    /**
     * Purpose types from the last successful load, in the order given to the option dialog. The
     * position that onTypeSelectListener receives indexes straight into this list.
     */
    private ArrayList<TravelPurposeType> travelTypes = new ArrayList<TravelPurposeType>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The steps below run in a fixed order: the text watcher is attached first, then the form
        // is filled either from the detail JSON or with a blank row. The purpose-type request
        // comes last because its callback reads TRUtil.editTr and TRUtil.mVO, which the edit
        // branch sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_apply);

        setTitle(R.string.step_one_title, R.string.step_one_hint);

        initView();

        //editTr：从详情页面进入编辑时，回填详情数据
        Intent it = getIntent();
        // Edit mode needs both extras. An intent that has only one of them falls through to the
        // new-application path.
        if (it != null && it.hasExtra("editTr") && it.hasExtra("detailInfo"))
        {
            boolean editTr = it.getBooleanExtra("editTr", false);
            if (editTr)
            {
                // TRUtil.editTr is shared static state. The purpose-type callback reads it, and
                // onDestroy resets it to false.
                TRUtil.editTr = editTr;
                String detailInfo = it.getStringExtra("detailInfo");
                if (!TextUtils.isEmpty(detailInfo))
                {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass captures the target type for Gson. For this
                    // non-generic class it is simply TrDetailInfoVO.
                    Type type = new TypeToken<TrDetailInfoVO>()
                    {
                    }.getType();
                    TRUtil.mVO = gson.fromJson(detailInfo, type);
                    // The application number is copied into trAllData so that later steps work on
                    // the existing application instead of a new one.
                    TRUtil.trAllData.setTrNo(TRUtil.mVO.trNo);
                    editSetCityData();
                }
            }
        }
        else
        {
            //加一条默认的空白行程
            initTravelItem(false);
            //加载用户当前定位城市
            setLocationCity();
        }
        // Both lookups inside getBaseInfo are asynchronous. Their results reach
        // TRUtil.userBaseInfo and TRUtil.defaultBenefitInfo some time after onCreate returns.
        getBaseInfo();
        // Fills the traveller number and name in trAllData from the stored user profile. This runs
        // in both the new and the edit path.
        setTravelerUser();

        TravelPluginApp.getInstance().addActivity(this, false);

        getTravelPurposeType();
    }

    /**
     * 编辑出差申请时，回填出发地和目的地城市
     *
     */
    private void editSetCityData()
    {
        // The departure is filled first while isDestAction still holds its default false, so
        // setCityDate writes it into trAllData and not into tripList.
        try
        {
            // Country codes 203, 583 and 212 are stored as a country (isCity false) and every
            // other code as a city. The same three-code test is applied to each leg below and to
            // city picks in onActivityResult.
            if (!TRUtil.mVO.sourCountryCode.equalsIgnoreCase("203") && !TRUtil.mVO.sourCountryCode.equalsIgnoreCase("583")
                    && !TRUtil.mVO.sourCountryCode.equalsIgnoreCase("212"))
            {//203、583、212 按国家处理，其余按城市处理
                // The stored application has only one city name, so that value is passed as the
                // pinyin, the Chinese name and the English name alike.
                setCityDate(true, TRUtil.mVO.sourCountry, TRUtil.mVO.sourCountryNameCH, TRUtil.mVO.sourCountryCode, TRUtil.mVO.sourCity, TRUtil.mVO.sourCity, TRUtil.mVO.sourCity, TRUtil.mVO.sourCityCode, TRUtil.mVO.sourCountryShort);
            }
            else
            {
                setCityDate(false, TRUtil.mVO.sourCountry, TRUtil.mVO.sourCountryNameCH, TRUtil.mVO.sourCountryCode, TRUtil.mVO.sourCity, TRUtil.mVO.sourCity, TRUtil.mVO.sourCity, TRUtil.mVO.sourCityCode, TRUtil.mVO.sourCountryShort);
            }

            // Both branches set isEditSetCity to true. While loading, setCityDate therefore
            // appends each leg to tripList, and initListItem copies the stored dates into the row
            // tags.
            if (TRUtil.mVO.tripInfoList.size() > 1)
            {
                isEditSetCity = true;
            }
            else
            {
                isEditSetCity = true;
            }

            // For each leg the row is added to viewList first, and then the destination is
            // recorded. Because isEditSetCity is true, setCityDate appends to tripList for both
            // the first leg (tripList empty) and each later one, and it leaves the row text that
            // initListItem already set unchanged.
            for (int i = 0; i < TRUtil.mVO.tripInfoList.size(); i++)
            {
                isDestAction = true;
                TripInfoList tripInfo = TRUtil.mVO.tripInfoList.get(i);
                if (i == 0)
                {//第一个
                    // Only the first leg is built with addNewItem false, which sends its date
                    // picks through the first-row branch of selectDate. A later leg is built with
                    // addNewItem true, so initListItem overwrites its start text and tag with the
                    // previous row's return date.
                    initTravelItem(false, tripInfo);
                }
                else
                {
                    initTravelItem(true, tripInfo);
                }

                if (!tripInfo.destCountryCode.equalsIgnoreCase("203") && !tripInfo.destCountryCode.equalsIgnoreCase("583")
                        && !tripInfo.destCountryCode.equalsIgnoreCase("212"))
                {//203、583、212 按国家处理，其余按城市处理
                    setCityDate(true, tripInfo.destCountry, tripInfo.desCountryNameCH, tripInfo.destCountryCode, tripInfo.destCity, tripInfo.destCity, tripInfo.destCity, tripInfo.destCityCode,
                            tripInfo.destCountryShort);
                }
                else
                {
                    setCityDate(false, tripInfo.destCountry, tripInfo.desCountryNameCH, tripInfo.destCountryCode, tripInfo.destCity, tripInfo.destCity, tripInfo.destCity, tripInfo.destCityCode,
                            tripInfo.destCountryShort);
                }
            }
        }
        catch (Exception e)
        {
            // If, for example, a null country code makes equalsIgnoreCase throw, the remaining
            // legs are skipped, while rows and tripList entries already added stay.
            e.printStackTrace();
        }
    }

    /**
     * 编辑出差单据，回显出差业务分类和出差原因
     *
     */
    private void editSetPurposeData()
    {
        // Called only from the purpose-type callback in edit mode, after travelTypes has been
        // filled. The first type whose id matches the stored purpose type, ignoring case, fills
        // both fields and trAllData. If no type matches, nothing is set.
        for (TravelPurposeType purposeType : this.travelTypes)
        {
            if (TRUtil.mVO.purposeType.equalsIgnoreCase(purposeType.getTypeId()))
            {
                // The label shown follows the UI language: the Chinese type name when
                // IUtility.isChinese is true, otherwise the English one.
                UIUtils.setEText(instance, "travelObjectType", (IUtility.isChinese() ? purposeType.getTypeName() : purposeType.getTypeNameEN()));
                UIUtils.setEText(instance, "travelReason", TRUtil.mVO.purpose);

                TRUtil.trAllData.setPurpose(TRUtil.mVO.purpose);
                TRUtil.trAllData.setPurposeType(TRUtil.mVO.purposeType);
                TRUtil.trAllData.setPurposeTypeBean(purposeType);

                return;
            }
        }
    }

    private void initView()
    {
        final EditText purposeText = (EditText) findViewById(R.id.travelReason);

        // onTextChanged refreshes the counter on every edit. afterTextChanged makes the counter
        // visible, so it stays in whatever state the layout gives it until the first change.
        purposeText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                setTextShowLength(purposeText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                UIUtils.setControlsVisibility(instance, "inputTextLength", View.VISIBLE);
            }
        });
    }

    private void setTextShowLength(String text)
    {
        try
        {
            // The counter counts UTF-16 characters; for example, 12 characters show as "12/1000".
            // The 1000 is only displayed here and no limit is enforced by this method.
            int length = text.length();
            String str = length + "/1000";
            UIUtils.setEText(instance, "inputTextLength", str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 读取员工信息，获取直接经理信息和默认受益信息
     *
     */
    private void getBaseInfo()
    {
        try
        {
            // The cached user profile is a JSON object. A missing or empty field skips only its
            // own request, and a parse failure skips both requests.
            String userInfo = IPreferences.getUserInfo();
            if (!TextUtils.isEmpty(userInfo))
            {
                JSONObject jsonObj = new JSONObject(userInfo);
                if (jsonObj != null)
                {
                    if (jsonObj.has("org_manager_number"))
                    {
                        String jobNumber = jsonObj.getString("org_manager_number");
                        if (!TextUtils.isEmpty(jobNumber))
                        {
                            // The manager lookup runs only when the profile names a manager
                            // number.
                            getManagerPersonInfo(jobNumber);
                        }
                    }

                    if (jsonObj.has("dept_Code"))
                    {
                        String deptCode = jsonObj.getString("dept_Code");
                        if (!TextUtils.isEmpty(deptCode))
                        {
                            // The default beneficiary lookup is keyed by the user's own department
                            // code.
                            getDefaultBenefitInfo(deptCode);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取直接经理信息
     *
     * @param jobNumber
     * 工号
     */
    private void getManagerPersonInfo(final String jobNumber)
    {
        RequestParams params = new RequestParams();
        params.add("empNo", jobNumber);
        // The language parameter follows the UI language, so the server can answer in Chinese or
        // English.
        params.add("lang", (IUtility.isChinese() ? "zh" : "en"));

        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_DIRECT_MANAGER_INFO);
        task.setParams(params);
        task.setCallback(new JSONCallback()
        {
            @Override
            public void onResponse(int status, String msg, JSONObject jsonObj)
            {
                try
                {
                    // Nothing is stored unless the call succeeded and the response has an
                    // english_Name key, even when that key holds an empty value.
                    if (status == SUCCESS && jsonObj != null && jsonObj.has("english_Name"))
                    {
                        TravelDirectManager directManager = new TravelDirectManager();
                        String englishName = jsonObj.getString("english_Name");

                        // The literal text "null" counts as empty, alongside a truly empty value.
                        if (TextUtils.isEmpty(englishName) || englishName.equalsIgnoreCase("null"))
                        {
                            if (jsonObj.has("person_Notes_Cn"))
                            {
                                String personNotesCn = jsonObj.getString("person_Notes_Cn");

                                if (!TextUtils.isEmpty(personNotesCn) && !personNotesCn.equalsIgnoreCase("null"))
                                {
                                    // Falls back to the text before the first space in
                                    // person_Notes_Cn, or the whole text when it has no space.
                                    int spaceIndex = personNotesCn.indexOf(" ");
                                    englishName = spaceIndex >= 0 ? personNotesCn.substring(0, spaceIndex) : personNotesCn;
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(englishName) && !englishName.equalsIgnoreCase("null"))
                        {
                            // All whitespace is removed from the name, so "Abc Def" is stored as
                            // "AbcDef". If no usable name is found, the last name stays unset.
                            directManager.setLast_name(englishName.replaceAll("\\s*", ""));
                        }

                        // The employee number is always recorded, and the entry is added to
                        // TRUtil.userBaseInfo instead of replacing what is already there.
                        directManager.setEmployee_Number(jobNumber);

                        TRUtil.userBaseInfo.add(directManager);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    /**
     * 获取默认的受益信息
     *
     * @param deptCode
     * 员工自己的部门代码
     */
    private void getDefaultBenefitInfo(String deptCode)
    {
        RequestParams params = new RequestParams();
        params.add("keyWord", deptCode);
        params.add("beneficialApprover", "");
        params.add("benifitType", "1");
        params.add("pageNo", "1");
        // One request with a very large page size fetches all matching beneficiary entries at
        // once, instead of paging through them.
        params.add("pageSize", "100000");

        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_BENEFIT_INFO);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<TravelBenefitingList>()
        {
            @Override
            public void onResponse(int status, String msg, TravelBenefitingList list)
            {
                // Only a successful call with returnCode "100" and a non-empty list replaces
                // TRUtil.defaultBenefitInfo. Any other response leaves the previous value in
                // place.
                if (status == SUCCESS && list != null && !TextUtils.isEmpty(list.returnCode))
                {
                    if (list.returnCode.equalsIgnoreCase("100"))
                    {
                        if (list.benefitInfoList != null && list.benefitInfoList.size() > 0)
                        {
                            TRUtil.defaultBenefitInfo = list.benefitInfoList;
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 设置出差申请人
     *
     */
    private void setTravelerUser()
    {
        // The traveller is always the logged-in user, identified by the stored job number.
        TRUtil.trAllData.setTraveler(IPreferences.getJobNumber());

        String travelerName;
        boolean isCn = IUtility.isChinese();

        if (isCn)
        {//中文
            travelerName = IPreferences.getUserNameCN();
        }
        else
        {
            // The English name has all whitespace removed, in the same way as the manager's name.
            travelerName = IPreferences.getUserNameEN().replaceAll("\\s*", "");
        }

        // An empty name leaves the traveller name in trAllData as it was.
        if (!TextUtils.isEmpty(travelerName))
        {
            // When TRUtil.hasNumber accepts a Chinese name, only the text before its first space
            // is kept. A name without a space is kept whole.
            if (isCn && TRUtil.hasNumber(travelerName))
            {
                int spaceIndex = travelerName.indexOf(" ");
                if (spaceIndex >= 0)
                {
                    travelerName = travelerName.substring(0, spaceIndex);
                }
            }

            TRUtil.trAllData.setTravelerName(travelerName);
        }
    }

    public void selectDepartureCityOrCountry(View view)
    {
        // Must be cleared before the picker opens so that the result goes to the departure fields.
        // Each row's city button sets it to true instead.
        isDestAction = false;
        selectCityOrCountry();
    }

    /**
     * 启动选择城市页面
     *
     */
    private void selectCityOrCountry()
    {
        // Opens the city picker through an implicit intent whose action is the container
        // application's package name followed by ".UseSelectCity". The result comes back in
        // onActivityResult with request code 1.
        Intent it = new Intent(Plugin.getContainerApplication().getPackageName() + ".UseSelectCity");
        startActivityForResult(it, TRAVEL_SELECT_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it)
    {
        super.onActivityResult(requestCode, resultCode, it);
        try
        {
            if (requestCode == TRAVEL_SELECT_CITY && resultCode == RESULT_OK && it != null)
            {
                // The type extra is 1 for a picked country. Any other value, including a missing
                // extra (read as 0), is handled as a city.
                int type = it.getIntExtra("type", 0);
                if (type == 1)
                {//国家
                    // The departure label switches to country wording on every country pick,
                    // whichever row started the picker.
                    UIUtils.setEText(instance, "sourTitle", getString(R.string.lbl_departureCountry));
                    if (it.hasExtra("CityItem"))
                    {
                        String countryItem = it.getStringExtra("CityItem");
                        if (!TextUtils.isEmpty(countryItem))
                        {
                            JSONObject jsonObj = new JSONObject(countryItem);

                            // A key missing from the picker's JSON leaves its field as an empty
                            // string, not null, so the later equalsIgnoreCase calls cannot meet a
                            // null.
                            String countryNameCn = "";
                            String countryNameEn = "";
                            String countryShortName = "";
                            String countryCode = "";

                            if (jsonObj.has("countryNameCn"))
                            {
                                countryNameCn = jsonObj.getString("countryNameCn");
                            }
                            if (jsonObj.has("countryNameEn"))
                            {
                                countryNameEn = jsonObj.getString("countryNameEn");
                            }
                            if (jsonObj.has("countryShortName"))
                            {
                                countryShortName = jsonObj.getString("countryShortName");
                            }
                            if (jsonObj.has("countryCode"))
                            {
                                countryCode = jsonObj.getString("countryCode");
                            }
                            // A country pick has no city, so the four city fields are passed as
                            // empty strings and the place is stored as a country.
                            setCityDate(false, countryNameEn, countryNameCn, countryCode, "", "", "", "", countryShortName);
                        }
                    }
                }
                else
                {
                    UIUtils.setEText(instance, "sourTitle", getString(R.string.lbl_departureCity));
                    if (it.hasExtra("CityItem"))
                    {
                        String cityItem = it.getStringExtra("CityItem");
                        if (!TextUtils.isEmpty(cityItem))
                        {
                            JSONObject jsonObj = new JSONObject(cityItem);

                            String countryNameCn = "";
                            String countryNameEn = "";
                            String countryCode = "";
                            String countryShortName = "";

                            String cityNameCn = "";
                            String cityNameEn = "";
                            String cityPinYin = "";
                            String cityCode = "";

                            if (jsonObj.has("countryNameCn"))
                            {
                                countryNameCn = jsonObj.getString("countryNameCn");
                            }
                            if (jsonObj.has("countryNameEn"))
                            {
                                countryNameEn = jsonObj.getString("countryNameEn");
                            }
                            if (jsonObj.has("countryCode"))
                            {
                                countryCode = jsonObj.getString("countryCode");
                            }
                            if (jsonObj.has("countryShortName"))
                            {
                                countryShortName = jsonObj.getString("countryShortName");
                            }

                            if (jsonObj.has("cityName"))
                            {
                                cityNameCn = jsonObj.getString("cityName");
                            }
                            if (jsonObj.has("cityNameEn"))
                            {
                                cityNameEn = jsonObj.getString("cityNameEn");
                            }
                            if (jsonObj.has("cityPinYin"))
                            {
                                cityPinYin = jsonObj.getString("cityPinYin");
                            }
                            if (jsonObj.has("cityCode"))
                            {
                                cityCode = jsonObj.getString("cityCode");
                            }

                            // Even a city pick inside one of the three listed country codes is
                            // stored with the country type, while its city fields are still passed
                            // through.
                            if (!countryCode.equalsIgnoreCase("203") && !countryCode.equalsIgnoreCase("583") && !countryCode.equalsIgnoreCase("212"))
                            {//203、583、212 按国家处理，其余按城市处理
                                setCityDate(true, countryNameEn, countryNameCn, countryCode, cityPinYin, cityNameCn, cityNameEn, cityCode, countryShortName);
                            }
                            else
                            {
                                setCityDate(false, countryNameEn, countryNameCn, countryCode, cityPinYin, cityNameCn, cityNameEn, cityCode, countryShortName);
                            }
                        }
                    }
                }

                dataIsFull();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 加载默认定位为出发地
     *
     */
    private void setLocationCity()
    {
        try
        {
            // The cached location is a JSON array. A single object is read from position 0, while
            // an array with more than one entry is ignored. An empty array makes getJSONObject(0)
            // throw, which the catch absorbs, leaving the departure blank.
            String locationCity = IPreferences.getLocationCity();
            if (!TextUtils.isEmpty(locationCity))
            {
                JSONArray jsonArray = new JSONArray(locationCity);

                if (jsonArray != null && jsonArray.length() <= 1)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject != null)
                    {
                        String countryNameEn = "";
                        String countryNameCn = "";
                        String countryCode = "";
                        String countryShortName = "";

                        String cityPinYin = "";
                        String cityNameCn = "";
                        String cityNameEn = "";
                        String cityCode = "";
                        if (jsonObject.has("countryNameEn"))
                        {
                            countryNameEn = jsonObject.getString("countryNameEn");
                        }
                        if (jsonObject.has("countryNameCn"))
                        {
                            countryNameCn = jsonObject.getString("countryNameCn");
                        }
                        if (jsonObject.has("countryCode"))
                        {
                            countryCode = jsonObject.getString("countryCode");
                        }
                        if (jsonObject.has("countryShortName"))
                        {
                            countryShortName = jsonObject.getString("countryShortName");
                        }

                        if (jsonObject.has("cityPinYin"))
                        {
                            cityPinYin = jsonObject.getString("cityPinYin");
                        }
                        if (jsonObject.has("cityName"))
                        {
                            cityNameCn = jsonObject.getString("cityName");
                        }
                        if (jsonObject.has("cityNameEn"))
                        {
                            cityNameEn = jsonObject.getString("cityNameEn");
                        }
                        if (jsonObject.has("cityCode"))
                        {
                            cityCode = jsonObject.getString("cityCode");
                        }

                        // Unlike a picker result, the located place is always stored as a city,
                        // whatever its country code. isDestAction is still false here, so it fills
                        // the departure.
                        setCityDate(true, countryNameEn, countryNameCn, countryCode, cityPinYin, cityNameCn, cityNameEn, cityCode, countryShortName);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setCityDate(boolean isCity, String countryNameEn, String countryNameCn, String countryCode, String cityNamePy, String cityNameCn, String cityNameEn, String cityCode,
                             String countryShortName)
    {
        try
        {
            // There are three destination cases: an update in place when tripList already has an
            // entry at tempReMembItemPos and no load is running; an append during a load; and an
            // append when tripList is shorter than that position. An appended entry always goes to
            // the end of tripList, not to tempReMembItemPos.
            if (isDestAction)
            {//目的地
                if (tripList.size() > tempReMembItemPos)
                {
                    if (isEditSetCity)
                    {//编辑回填时追加目的地
                        setTrSaveDestCity(isCity, countryNameEn, countryNameCn, countryCode, cityNamePy, cityNameCn, cityNameEn, cityCode, countryShortName);
                    }
                    else
                    {//更新所选下标的目的地
                        for (int i = 0; i < tripList.size(); i++)
                        {
                            if (i == tempReMembItemPos)
                            {
                                TravelSaveDestination dest = tripList.get(i);
                                dest.setDestCountry(countryNameEn);
                                // In the update path an empty Chinese country name is stored as
                                // the literal "NULL", while setTrSaveDestCity stores the value
                                // unchanged.
                                dest.setDestCountryCH(!TextUtils.isEmpty(countryNameCn) ? countryNameCn : "NULL");
                                dest.setDestCountryCode(countryCode);
                                dest.setDestCountryShort(countryShortName);

                                // When isChina accepts the destination country code, destCity
                                // prefers the pinyin name and falls back to the English name. For
                                // any other country it is the English name.
                                if (isChina(dest.getDestCountryCode()))
                                {
                                    if (!TextUtils.isEmpty(cityNamePy))
                                    {
                                        dest.setDestCity(cityNamePy);
                                    }
                                    else
                                    {
                                        dest.setDestCity(cityNameEn);// 拼音为空
                                    }
                                }
                                else
                                {
                                    dest.setDestCity(cityNameEn);
                                }

                                dest.setDestCityCH(cityNameCn);
                                dest.setDestCityEN(cityNameEn);
                                dest.setDestCityCode(cityCode);

                                // 0表示城市，1表示国家
                                if (isCity)
                                {
                                    dest.setDestType("0");
                                }
                                else
                                {
                                    dest.setDestType("1");
                                }

                                // The changed entry is put back at the same position, so the order
                                // of tripList stays the same.
                                tripList.remove(i);
                                tripList.add(i, dest);
                            }
                        }
                    }
                }
                else
                {//新增目的地
                    setTrSaveDestCity(isCity, countryNameEn, countryNameCn, countryCode, cityNamePy, cityNameCn, cityNameEn, cityCode, countryShortName);
                }

                // Row text is repainted only after a user pick. During a load, initListItem has
                // already written each row's stored city name.
                if (!isEditSetCity)
                {//从城市选择页面返回时，更新所选行程的显示
                    if (viewList != null && viewList.size() > 0)
                    {
                        for (int i = 0; i < viewList.size(); i++)
                        {
                            if (i == tempReMembItemPos)
                            {
                                LinearLayout item = viewList.get(i);
                                TextView textView = (TextView) item.findViewById(R.id.travelCity);
                                // A Chinese UI shows the Chinese city or country name. An English
                                // UI shows the English city name, falling back to pinyin when it
                                // is empty, or else the English country name.
                                if (IUtility.isChinese())
                                {
                                    if (isCity)
                                    {
                                        textView.setText(cityNameCn);
                                    }
                                    else
                                    {
                                        textView.setText(countryNameCn);
                                    }
                                }
                                else
                                {
                                    if (isCity)
                                    {
                                        if (!TextUtils.isEmpty(cityNameEn))
                                        {
                                            textView.setText(cityNameEn);
                                        }
                                        else
                                        {
                                            textView.setText(cityNamePy);
                                        }
                                    }
                                    else
                                    {
                                        textView.setText(countryNameEn);
                                    }
                                }

                                viewList.remove(item);
                                viewList.add(i, item);
                                break;
                            }
                        }
                    }
                }
            }
            else
            {//出发地
                // The departure branch writes every field into the shared trAllData. sourType ("0"
                // for a city, "1" for a country) is set together with the visible text, and
                // checkItemData and dataIsFull both read it.
                TRUtil.trAllData.setSourCountry(countryNameEn);
                TRUtil.trAllData.setSourCountryCH(countryNameCn);
                TRUtil.trAllData.setSourCountryCode(countryCode);

                // This uses the no-argument isChina overload and compares its result against 1. It
                // runs after the departure country code has been stored just above.
                if (isChina() == 1)
                {
                    if (!TextUtils.isEmpty(cityNamePy))
                    {
                        TRUtil.trAllData.setSourCity(cityNamePy);
                    }
                    else
                    {
                        TRUtil.trAllData.setSourCity(cityNameEn);
                    }
                }
                else
                {
                    TRUtil.trAllData.setSourCity(cityNameEn);
                }

                TRUtil.trAllData.setSourCityCH(cityNameCn);
                TRUtil.trAllData.setSourCityEN(cityNameEn);
                TRUtil.trAllData.setSourCityCode(cityCode);

                TRUtil.trAllData.setSourCountryShort(countryShortName);

                if (IUtility.isChinese())
                {
                    if (isCity)
                    {//城市
                        UIUtils.setEText(instance, "sourCityOrCountry", cityNameCn);
                        TRUtil.trAllData.setSourType("0");
                    }
                    else
                    {
                        UIUtils.setEText(instance, "sourCityOrCountry", countryNameCn);
                        TRUtil.trAllData.setSourType("1");
                    }
                }
                else
                {
                    if (isCity)
                    {//城市
                        if (!TextUtils.isEmpty(cityNameEn))
                        {
                            UIUtils.setEText(instance, "sourCityOrCountry", cityNameEn);
                        }
                        else
                        {
                            UIUtils.setEText(instance, "sourCityOrCountry", cityNamePy);
                        }

                        TRUtil.trAllData.setSourType("0");
                    }
                    else
                    {
                        UIUtils.setEText(instance, "sourCityOrCountry", countryNameEn);
                        TRUtil.trAllData.setSourType("1");
                    }
                }
            }

            // Any place that is stored successfully marks the form as changed, so the next
            // checkItemData call with nextAction true copies the dates into tripList again. An
            // exception above skips this step.
            isChangeData = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 最终保存目的地信息
     */
    private void setTrSaveDestCity(boolean isCity, String countryNameEn, String countryNameCn, String countryCode, String cityNamePy, String cityNameCn, String cityNameEn, String cityCode,
                                   String countryShortName)
    {
        // Always appends a new entry at the end of tripList. Trip dates are not set here;
        // checkItemData adds them from the row text before the next step.
        TravelSaveDestination saveDest = new TravelSaveDestination();
        saveDest.setDestCountry(countryNameEn);
        saveDest.setDestCountryCH(countryNameCn);
        saveDest.setDestCountryCode(countryCode);

        saveDest.setDestCountryShort(countryShortName);//国家代码简写

        if (isChina(saveDest.getDestCountryCode()))
        {
            if (!TextUtils.isEmpty(cityNamePy))
            {
                saveDest.setDestCity(cityNamePy);
            }
            else
            {
                saveDest.setDestCity(cityNameEn);// 拼音为空
            }
        }
        else
        {
            saveDest.setDestCity(cityNameEn);
        }

        saveDest.setDestCityCH(cityNameCn);
        saveDest.setDestCityEN(cityNameEn);
        saveDest.setDestCityCode(cityCode);

        // 0表示城市，1表示国家
        if (isCity)
        {//城市
            saveDest.setDestType("0");
        }
        else
        {
            saveDest.setDestType("1");
        }

        tripList.add(saveDest);
    }

    private LinearLayout initListItem(final boolean addNewItem, TripInfoList destCity)
    {
        // The row is inflated without a parent. initItems adds it to the container later, after it
        // has been appended to viewList.
        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.travel_add_city_item, null);

        try
        {
            LinearLayout selectTravelCity = (LinearLayout) item.findViewById(R.id.selectTravelCity);
            // destCity is non-null only while a stored application is being loaded. A new blank
            // row starts with empty city and date text.
            if (destCity != null)
            {
                //城市名称
                TextView travelCity = (TextView) item.findViewById(R.id.travelCity);
                travelCity.setText(destCity.destCity);

                // Two kinds of tags are used: the inner TextViews startOffDate and leaveDate hold
                // date strings as tags, while the clickable containers selectStartOffDate and
                // selectleaveDate hold the row's 1-based index.
                TextView startOffDate = (TextView) item.findViewById(R.id.startOffDate);
                startOffDate.setText(destCity.tripStartDate);

                TextView leaveDate = (TextView) item.findViewById(R.id.leaveDate);
                leaveDate.setText(destCity.tripEndDate);

                // During backfill the date tags hold the stored start and return dates, so the
                // row's and the next leg's dates are checked against them.
                if (isEditSetCity)
                {//绑定加载数据
                    //tag 记录返程日期，用于日期校验
                    leaveDate.setTag(destCity.tripEndDate);
                    startOffDate.setTag(destCity.tripStartDate);
                }
            }

            // itemId
            final int itemIndex = viewList.size() + 1;
            // viewList.size() + 1 is read before this row is appended, so it is the 1-based
            // position the row will have. For example, with two rows already present, the new
            // row's tags are "3".
            selectTravelCity.setTag("" + (itemIndex));

            //删除
            final ImageView minusTravelCityItem = (ImageView) item.findViewById(R.id.minusTravelCityItem);
            minusTravelCityItem.setTag("" + (itemIndex));

            //日期点击控件
            final LinearLayout startOffDate = (LinearLayout) item.findViewById(R.id.selectStartOffDate);
            final LinearLayout leaveDate = (LinearLayout) item.findViewById(R.id.selectleaveDate);

            startOffDate.setTag("" + (itemIndex));
            leaveDate.setTag("" + (itemIndex));

            // For an added row, the start date text and tag come from the previous row's return
            // date text. If that text is empty, the tag becomes an empty, non-null string.
            if (addNewItem)
            {
                int viewIndex = viewList.size() - 1;
                if (viewIndex >= 0)
                {
                    LinearLayout lastItem = viewList.get(viewIndex);
                    if (lastItem != null)
                    {
                        TextView lastEndDate = (TextView) lastItem.findViewById(R.id.leaveDate);
                        String startDate = lastEndDate.getText().toString();

                        TextView cstartOffDate = (TextView) item.findViewById(R.id.startOffDate);
                        cstartOffDate.setText(startDate);
                        cstartOffDate.setTag(startDate);
                    }
                }
            }

            selectTravelCity.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The tag is 1-based, so tag "2" selects tripList position 1. Clearing
                        // isEditSetCity makes setCityDate update that entry and repaint this row.
                        tempReMembItemPos = Integer.parseInt(v.getTag().toString()) - 1;
                        isDestAction = true;
                        isEditSetCity = false;

                        selectCityOrCountry();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            //删除
            minusTravelCityItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        isChangeData = true;
                        isDeleteItem = true;
                        // Marks the list as changed and records status 0 under "applyEnterBudget"
                        // in the plugin app before the row is removed.
                        TravelPluginApp.getInstance().addActivityStatus("applyEnterBudget", 0);

                        // Removes this row, renumbers the city-button tags, and rebuilds the
                        // container. The matching tripList entry is then removed by the delete
                        // button's own tag, but only if tripList holds an entry at that position.
                        viewList.remove(item);
                        for (int i = 0; i < viewList.size(); i++)
                        {
                            LinearLayout item = viewList.get(i);

                            LinearLayout selectTravelCity = (LinearLayout) item.findViewById(R.id.selectTravelCity);
                            // These tags become Integer objects instead of strings. The click
                            // handlers read them with toString, so both forms parse.
                            selectTravelCity.setTag(i + 1);
                        }
                        initItems();

                        // This reads the tag of the row being deleted, set when the row was
                        // created or at the last renumbering, so it still points at the row's old
                        // position.
                        int tag = Integer.parseInt(v.getTag().toString()) - 1;
                        if (tag < tripList.size())
                        {//保存的出差地省市信息
                            tripList.remove(tag);
                        }

                        //重新设置各项的下标 tag
                        resetItemMinusTravelCityItemIndex();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            startOffDate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                // 出发日期
                public void onClick(View v)
                {
                    TextView tv = (TextView) v.findViewById(R.id.startOffDate);
                    // The container's index tag is passed as itemIndex, so after a renumbering the
                    // picker works on the row's current position.
                    selectDate(addNewItem, Integer.parseInt(v.getTag().toString()), true, tv, R.string.lbl_startOffDate, leaveDate);
                }
            });

            // 返程日期
            leaveDateClickListener leaveDateClickListener = new leaveDateClickListener(leaveDate, addNewItem, itemIndex);
            leaveDate.setOnClickListener(leaveDateClickListener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Holds the row index from the time the row was built. After a deletion, autoClickEvent reads
     * the container's refreshed tag instead of this value.
     */
    private class leaveDateClickListener implements View.OnClickListener
    {
        private boolean addNewItem;

        private int itemIndex;

        private LinearLayout leaveDate;

        public leaveDateClickListener(LinearLayout leaveDate, boolean addNewItem, int itemIndex)
        {
            this.leaveDate = leaveDate;
            this.addNewItem = addNewItem;
            this.itemIndex = itemIndex;
        }

        @Override
        public void onClick(View v)
        {
            TextView tv = (TextView) v.findViewById(R.id.leaveDate);
            autoClickEvent(leaveDate, addNewItem, itemIndex, tv);
        }
    }

    /**
     * 自动触发时间选择器点击事件
     *
     * @param leaveDate
     * 返程日期控件
     * @param addNewItem
     * 是否新增的行程
     * @param tv
     * 文本内容
     */
    private void autoClickEvent(LinearLayout leaveDate, boolean addNewItem, int itemIndex, TextView tv)
    {
        // After a deletion the next return-date tap opens the start-date picker for the row named
        // by the container tag, so the user picks both dates again. The date callback clears
        // isDeleteItem. The first row's start-date callback also calls this method to open the
        // return-date picker straight away.
        if (isDeleteItem)
        {
            Object indexTag = leaveDate.getTag();
            if (indexTag != null)
            {
                //删除行程后，按出发日期重新选择
                int index = Integer.parseInt(indexTag.toString());
                // The tag is 1-based, so tag 2 reads the start-date text of viewList position 1.
                TextView startTv = (TextView) viewList.get(index - 1).findViewById(R.id.startOffDate);
                selectDate(addNewItem, index, true, startTv, R.string.lbl_startOffDate, leaveDate);
            }
        }
        else
        {
            selectDate(addNewItem, itemIndex, false, tv, R.string.lbl_leaveDate, leaveDate);
        }
    }

    /**
     * 删除后的tag更新
     */
    private void resetItemMinusTravelCityItemIndex()
    {
        try
        {
            // Tags are renumbered only when more than one row remains; with a single row they keep
            // their current values. For example, if the middle row of three is deleted, the former
            // third row gets tag 2 on its delete button and both date containers.
            if (viewList.size() > 1)
            {
                for (int i = 0; i < viewList.size(); i++)
                {
                    LinearLayout item = viewList.get(i);
                    //删除
                    ImageView minusTravelCityItem = (ImageView) item.findViewById(R.id.minusTravelCityItem);
                    //日期点击控件
                    LinearLayout startOffDate = (LinearLayout) item.findViewById(R.id.selectStartOffDate);
                    LinearLayout leaveDate = (LinearLayout) item.findViewById(R.id.selectleaveDate);

                    minusTravelCityItem.setTag(i + 1);
                    startOffDate.setTag(i + 1);
                    leaveDate.setTag(i + 1);

                    viewList.remove(i);
                    viewList.add(i, item);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 选择时间
     *
     * @param addNewItem
     * 是否新增的行程
     * @param itemIndex
     * 当前点击事件，下标
     * @param isStartDate
     * 是否出发日期
     * @param tv
     * 显示控件
     * @param text
     * 标题
     * @param leaveDate
     * 返程日期控件
     */
    private void selectDate(final boolean addNewItem, final int itemIndex, final boolean isStartDate, final TextView tv, final int text, final LinearLayout leaveDate)
    {
        try
        {
            int year;
            int month;
            int day;

            Calendar c = Calendar.getInstance();
            // The dialog opens on the date already shown in the row. An empty date falls back
            // first to the row's start-date tag and then to today. Dates are split on "-" into
            // year, month and day.
            String date = tv.getText().toString();

            if (TextUtils.isEmpty(date))
            {//日期为空时，取该行出发日期的 tag
                // itemIndex is 1-based. An index past the end of viewList throws, the catch below
                // absorbs it, and no dialog opens.
                LinearLayout item = viewList.get(itemIndex - 1);
                if (item != null)
                {
                    View startOffDateItem = item.findViewById(R.id.startOffDate);

                    Object startOffDate = startOffDateItem.getTag();
                    if (startOffDate != null)
                    {
                        String[] dateArray = startOffDate.toString().split("-");
                        year = Integer.parseInt(dateArray[0]);
                        month = Integer.parseInt(dateArray[1]);
                        day = Integer.parseInt(dateArray[2]);
                    }
                    else
                    {
                        year = c.get(Calendar.YEAR);
                        // Calendar months start at 0, so one is added to match the 1-based months
                        // parsed from text.
                        month = c.get(Calendar.MONTH) + 1;
                        day = c.get(Calendar.DAY_OF_MONTH);
                    }
                }
                else
                {
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;
                    day = c.get(Calendar.DAY_OF_MONTH);
                }
            }
            else
            {
                String[] dateArray = date.split("-");
                year = Integer.parseInt(dateArray[0]);
                month = Integer.parseInt(dateArray[1]);
                day = Integer.parseInt(dateArray[2]);
            }

            DateDialog dateDialog = new DateDialog(instance, DatePicker.YEAR_MONTH_DAY);
            dateDialog.setTopBackgroundColor(getResources().getColor(R.color.oranges));
            dateDialog.setTitleText(text);
            dateDialog.setSubmitTextColor(Color.BLACK);
            dateDialog.setCancelTextColor(R.color.gray_a4);
            dateDialog.setCancelTextColor(getResources().getColor(R.color.white));
            dateDialog.setTitleTextColor(getResources().getColor(R.color.white));
            dateDialog.setSubmitTextColor(getResources().getColor(R.color.white));

            dateDialog.setLineColor(getResources().getColor(R.color.gray_e6));
            dateDialog.setTextColor(getResources().getColor(R.color.gray_62));

            dateDialog.setLabel("", "", "");

            // The selectable years are the current year and one year on each side; for example, in
            // year Y the range is Y-1 to Y+1.
            c.clear();
            c.setTime(new Date());

            dateDialog.setRange(c.get(Calendar.YEAR) - 1, c.get(Calendar.YEAR) + 1);
            dateDialog.setSelectedItem(year, month, day);
            dateDialog.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener()
            {
                public void onDatePicked(String year, String month, String day)
                {
                    try
                    {
                        // Any pick ends the post-deletion mode and marks the form as changed, even
                        // if validation below rejects the date.
                        isDeleteItem = false;
                        isChangeData = true;
                        if (!addNewItem)
                        {//第一个行程
                            // In the first-row branch the loop acts only at position 0, so the
                            // first row is written whatever itemIndex is. A start date here is not
                            // compared with anything, and the return-date picker opens right after
                            // it.
                            if (isStartDate && viewList.size() > 0)
                            {
                                //循环到第一个
                                for (int i = 0; i < viewList.size(); i++)
                                {
                                    if (i == 0)
                                    {
                                        LinearLayout item = viewList.get(i);
                                        TRUtil.df_ds.format(new Date());
                                        String selectedDate = TRUtil.getDateString(year, month, day);

                                        TextView cstartOffDate = (TextView) item.findViewById(R.id.startOffDate);
                                        cstartOffDate.setTag(selectedDate);

                                        viewList.remove(i);
                                        viewList.add(i, item);

                                        tv.setText(selectedDate);
                                    }
                                }

                                TextView tv = (TextView) leaveDate.findViewById(R.id.leaveDate);
                                autoClickEvent(leaveDate, addNewItem, itemIndex, tv);
                            }
                            else if (!isStartDate && viewList.size() > 0)
                            {
                                //循环到第一个
                                for (int i = 0; i < viewList.size(); i++)
                                {
                                    if (i == 0)
                                    {
                                        LinearLayout item = viewList.get(i);
                                        LinearLayout nextItem = null;

                                        // itemIndex is 1-based, so viewList.get(itemIndex) is the
                                        // row after this one, if there is one.
                                        if (itemIndex < viewList.size())
                                        {
                                            nextItem = viewList.get(itemIndex);
                                        }

                                        String selectedDate = TRUtil.getDateString(year, month, day);

                                        TextView startOffDate = (TextView) item.findViewById(R.id.startOffDate);

                                        Object lastSelectedDateTag = startOffDate.getTag();
                                        // A return date needs a start date, which is read from the
                                        // start TextView's tag and not from its text.
                                        if (lastSelectedDateTag == null)
                                        {
                                            ToastUtil.showMessage(instance, getString(R.string.lbl_selectStartDateTips), Toast.LENGTH_SHORT);
                                            break;
                                        }

                                        String lastSelectedDate = lastSelectedDateTag.toString();
                                        // A negative result means the return date is earlier than
                                        // the start date, and the pick is rejected. The same day
                                        // gives 0 and is accepted.
                                        int result = dateCompare(lastSelectedDate, selectedDate);
                                        if (result < 0)
                                        {
                                            ToastUtil.showMessage(instance, getString(R.string.lbl_endDateLessStartDateErrorTips), Toast.LENGTH_SHORT);
                                            break;
                                        }

                                        TextView leaveDateText = (TextView) item.findViewById(R.id.leaveDate);
                                        leaveDateText.setTag(selectedDate);

                                        // The next leg's start date follows this leg's return
                                        // date, both in its text and in its tag.
                                        if (nextItem != null)
                                        {//同步下一行程的出发日期
                                            TextView nstartOffDate = (TextView) nextItem.findViewById(R.id.startOffDate);
                                            nstartOffDate.setText(selectedDate);
                                            nstartOffDate.setTag(selectedDate);
                                        }

                                        viewList.remove(i);
                                        viewList.add(i, item);

                                        tv.setText(selectedDate);
                                    }
                                }
                            }
                        }
                        else
                        {// 非第一个行程
                            // Rows after the first are checked against their neighbours in
                            // setNoFirstDateInfo.
                            setNoFirstDateInfo(itemIndex, isStartDate, year, month, day, tv);
                        }

                        dataIsFull();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            dateDialog.show();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 设置非第一的出发日期与返程日期
     */
    private void setNoFirstDateInfo(int itemIndex, boolean isStartDate, String year, String month, String day, TextView tv)
    {
        // Does nothing when there is only one row. For example, itemIndex 3 compares against the
        // row at position 1 (the previous one) and writes to position 2 (this one).
        if (viewList.size() > 1)
        {
            final int lastIndex = itemIndex - 1 - 1;
            final int currentIndex = itemIndex - 1;

            LinearLayout lastItem = viewList.get(lastIndex);
            LinearLayout currentItem = viewList.get(currentIndex);

            String lastStartDateTag;
            if (isStartDate)
            {//出发日期不能早于上一行程的返程日期
                // A start date may not come before the previous row's return date tag. If that tag
                // is null, toString throws and the calling callback's catch stops the update.
                lastStartDateTag = ((TextView) lastItem.findViewById(R.id.leaveDate)).getTag().toString();
            }
            else
            {
                // A return date is compared with this row's start-date tag, and the user is asked
                // to pick a start date first when there is none.
                Object lastStartDate = ((TextView) currentItem.findViewById(R.id.startOffDate)).getTag();
                if (lastStartDate == null)
                {
                    ToastUtil.showMessage(instance, getString(R.string.lbl_selectStartDateTips), Toast.LENGTH_SHORT);
                    return;
                }
                lastStartDateTag = lastStartDate.toString();
            }

            String selectedDate = TRUtil.getDateString(year, month, day);
            int result = dateCompare(lastStartDateTag, selectedDate);

            if (result < 0)
            {
                if (isStartDate)
                {
                    ToastUtil.showMessage(instance, getString(R.string.lbl_currentStartDateErrorTips), Toast.LENGTH_SHORT);
                }
                else
                {
                    ToastUtil.showMessage(instance, getString(R.string.lbl_endDateLessStartDateErrorTips), Toast.LENGTH_SHORT);
                }
            }
            else
            {
                if (isStartDate)
                {
                    TextView tags = (TextView) currentItem.findViewById(R.id.startOffDate);
                    tags.setTag(selectedDate);
                }
                else
                {
                    TextView tags = (TextView) currentItem.findViewById(R.id.leaveDate);
                    tags.setTag(selectedDate);
                }

                // On success the date is written to this row's tag and text, and also to the next
                // row's start date, which overwrites whatever start date that row had.
                tv.setText(selectedDate);

                if (itemIndex < viewList.size())
                {
                    LinearLayout nextItem = viewList.get(itemIndex);
                    TextView tagss = (TextView) nextItem.findViewById(R.id.startOffDate);
                    tagss.setTag(selectedDate);
                    tagss.setText(selectedDate);
                }
            }
        }
    }

    /**
     * 比较两个日期
     *
     * @param start
     * 开始日期
     * @param end
     * 结束日期
     * @return end 与 start 的比较结果
     */
    private int dateCompare(String start, String end)
    {
        // Parses both strings with TRUtil.df_ds and returns end compared with start: negative when
        // end is earlier, 0 when they are equal. A string that fails to parse also gives 0, so the
        // pair is treated as equal and accepted.
        int result = 0;
        try
        {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(TRUtil.df_ds.parse(end));
            c2.setTime(TRUtil.df_ds.parse(start));

            result = c1.compareTo(c2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 初始化整个视图
     *
     */
    private void initItems()
    {
        try
        {
            // Clears and rebuilds the whole container from viewList, renumbering rows from 1.
            LinearLayout view = (LinearLayout) findViewById(R.id.items);
            view.removeAllViews();

            for (int i = 0; i < viewList.size(); i++)
            {
                LinearLayout item = viewList.get(i);

                TextView index = (TextView) item.findViewById(R.id.itemLocation);
                index.setText("" + (i + 1));// 编号

                // Rows after the first get an orange badge and a visible delete button. The first
                // row gets a dark cyan badge and an INVISIBLE delete button, which keeps its space
                // in the layout.
                if (i > 0)
                {
                    index.setBackgroundResource(R.color.orange);
                    ((ImageView) viewList.get(i).findViewById(R.id.minusTravelCityItem)).setVisibility(View.VISIBLE);
                }
                else
                {
                    ((TextView) viewList.get(i).findViewById(R.id.itemLocation)).setBackgroundResource(R.color.darkcyan);
                    ((ImageView) viewList.get(i).findViewById(R.id.minusTravelCityItem)).setVisibility(View.INVISIBLE);
                }

                view.addView(item);
            }
            dataIsFull();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void addTravelCity(View view)
    {
        // A new leg is added only when every existing row is complete. Because nextAction is true,
        // this check also copies the changed dates into tripList and trAllData.
        if (checkItemData(true, false))
        {
            initTravelItem(true);
        }
    }

    private void initTravelItem(boolean addNewItem)
    {
        // Appends the new row and rebuilds the whole container, which renumbers every row and
        // updates the delete-button visibility.
        viewList.add(viewList.size(), initListItem(addNewItem, null));
        initItems();
    }

    private void initTravelItem(boolean addNewItem, TripInfoList destCity)
    {
        viewList.add(viewList.size(), initListItem(addNewItem, destCity));
        initItems();
    }

    /**
     * 格式化日期
     */
    private String getFormatDate(String date)
    {
        // Needs a date with three numeric parts separated by "-". Any other form throws
        // NumberFormatException to the caller. The parts are then formatted by TRUtil.getYMDSprit.
        String[] str = date.split("-");
        int year = Integer.parseInt(str[0].toString());
        int month = Integer.parseInt(str[1].toString());
        int day = Integer.parseInt(str[2].toString());

        return TRUtil.getYMDSprit(year, month, day);
    }

    /**
     * 判断是否有输入内容
     */
    private boolean hasInput()
    {
        // Any departure text counts as input on its own. Otherwise a non-empty city or date in any
        // row, a business type or a reason does.
        String input = UIUtils.getControlsEText(this, "sourCityOrCountry");
        if (TextUtils.isEmpty(input))
        {
            for (int i = 0; i < viewList.size(); i++)
            {
                LinearLayout item = viewList.get(i);
                if (!TextUtils.isEmpty(((TextView) item.findViewById(R.id.travelCity)).getText().toString()))
                {
                    return true;
                }
                if (!TextUtils.isEmpty(((TextView) item.findViewById(R.id.startOffDate)).getText().toString()))
                {
                    return true;
                }
                if (!TextUtils.isEmpty(((TextView) item.findViewById(R.id.leaveDate)).getText().toString()))
                {
                    return true;
                }
            }

            if (!TextUtils.isEmpty(UIUtils.getControlsEText(this, "travelObjectType")))
            {
                return true;
            }

            if (!TextUtils.isEmpty(UIUtils.getControlsEText(this, "travelReason")))
            {
                return true;
            }
            return false;
        }
        return true;
    }

    private boolean checkItemData(boolean nextAction, boolean isCheckPurpose)
    {
        boolean dataFull = true;

        String sourType = TRUtil.trAllData.getSourType();
        String sourCityOrCountry = UIUtils.getControlsEText(this, "sourCityOrCountry");

        // An empty departure is refused. When sourType has not been set, it is reported as a
        // missing departure city.
        if ((TextUtils.isEmpty(sourType) || sourType.equalsIgnoreCase("0")) && TextUtils.isEmpty(sourCityOrCountry))
        {
            // When sourType is empty or "0", an empty departure is reported with the city label.
            // Only sourType "1" uses the country label.
            ToastUtil.showMessage(this, getString(R.string.lbl_departureCity) + getString(R.string.lbl_isNotNull), Toast.LENGTH_SHORT);
            dataFull = false;
        }
        else if (!TextUtils.isEmpty(sourType) && sourType.equalsIgnoreCase("1") && TextUtils.isEmpty(sourCityOrCountry))
        {
            ToastUtil.showMessage(this, getString(R.string.lbl_departureCountry) + getString(R.string.lbl_isNotNull), Toast.LENGTH_SHORT);
            dataFull = false;
        }
        else
        {
            if (dataFull)
            {
                // Rows are checked in order, and the first missing city, start date or return date
                // shows its message and returns false.
                for (int i = 0; i < viewList.size(); i++)
                {
                    LinearLayout item = viewList.get(i);

                    String destAddress = ((TextView) item.findViewById(R.id.travelCity)).getText().toString();
                    String startOffDate = ((TextView) item.findViewById(R.id.startOffDate)).getText().toString();
                    String leaveDate = ((TextView) item.findViewById(R.id.leaveDate)).getText().toString();

                    if (TextUtils.isEmpty(destAddress))
                    {
                        ToastUtil.showMessage(this, getString(R.string.dest_city) + getString(R.string.lbl_isNotNull), Toast.LENGTH_SHORT);
                        return false;
                    }
                    if (TextUtils.isEmpty(startOffDate))
                    {
                        ToastUtil.showMessage(this, getString(R.string.lbl_startOffDate) + getString(R.string.lbl_isNotNull), Toast.LENGTH_SHORT);
                        return false;
                    }
                    else if (TextUtils.isEmpty(leaveDate))
                    {
                        ToastUtil.showMessage(this, getString(R.string.lbl_leaveDate) + getString(R.string.lbl_isNotNull), Toast.LENGTH_SHORT);
                        return false;
                    }
                    else
                    {
                        // Dates are compared and saved only when the form has changed and the
                        // caller is moving forward. tripList must hold an entry at each row's
                        // position, because tripList.get(i) throws otherwise.
                        if (isChangeData && nextAction)
                        {//数据有改动，并且需要去下一页
                            int result = dateCompare(startOffDate, leaveDate);
                            if (result < 0)
                            {
                                ToastUtil.showMessage(instance, getString(R.string.lbl_endDateLessStartDateErrorTips), Toast.LENGTH_SHORT);
                                return false;
                            }

                            TravelSaveDestination dest = tripList.get(i);
                            // 格式化日期
                            dest.setTripStartDate(getFormatDate(startOffDate));
                            dest.setTripEndDate(getFormatDate(leaveDate));

                            tripList.remove(i);
                            tripList.add(i, dest);
                        }
                    }
                }
            }

            // The updated tripList is handed to trAllData, and isChangeData is cleared. This
            // happens before the purpose checks below, so a later purpose failure still leaves
            // these dates saved.
            if (isChangeData && nextAction && dataFull)
            {
                TravelPluginApp.getInstance().addActivityStatus("applyEnterBudget", 0);
                TRUtil.trAllData.setTripList(tripList);
                isChangeData = false;
            }

            if (isCheckPurpose)
            {//校验业务分类和出差事由非空
                String pixTitle = getString(R.string.lbl_isNotNull);
                String travelObjectType = UIUtils.getControlsEText(this, "travelObjectType");
                if (TextUtils.isEmpty(travelObjectType))
                {
                    ToastUtil.showMessage(this, getString(R.string.business_type) + pixTitle, Toast.LENGTH_SHORT);
                    dataFull = false;
                }
                else
                {//判断字符
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                    String countryCode = TRUtil.trAllData.getSourCountryCode();

                    String travelReason = UIUtils.getControlsEText(this, "travelReason");
                    if (TextUtils.isEmpty(travelReason))
                    {
                        ToastUtil.showMessage(this, getString(R.string.lbl_businessObject) + pixTitle, Toast.LENGTH_SHORT);
                        dataFull = false;
                    }
                    else
                    {
                        // When chinaOrAbroad returns 3 for the departure country, that alone
                        // decides the check. Otherwise each destination country is tested, and any
                        // one returning 3 applies the same rule.
                        if (!TextUtils.isEmpty(countryCode) && chinaOrAbroad(countryCode) == 3)
                        {//判断字符
                            if (p.matcher(travelReason).find())
                            {
                                ToastUtil.showMessage(this, getString(R.string.lbl_businessObjectLanguage), Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                        else
                        {//校验各目的地国家
                            if (tripList.size() > 0)
                            {
                                for (TravelSaveDestination destination : tripList)
                                {
                                    String destCountryCode = destination.getDestCountryCode();

                                    if (!TextUtils.isEmpty(destCountryCode) && chinaOrAbroad(destCountryCode) == 3)
                                    {
                                        if (p.matcher(travelReason).find())
                                        {
                                            ToastUtil.showMessage(this, getString(R.string.lbl_businessObjectLanguage), Toast.LENGTH_SHORT);
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                        //记录出差事由
                        TRUtil.trAllData.setPurpose(travelReason);
                    }
                }
            }
        }

        return dataFull;
    }

    public void nextStep(View view)
    {
        // The network is checked before any validation, so an offline user sees only the network
        // message.
        if (!IUtility.isNetworkAvailable(this))
        {
            ToastUtil.showMessage(this, getString(R.string.lbl_netWorkError), Toast.LENGTH_SHORT);
        }
        else
        {
            if (checkItemData(true, true))
            {
                // Leaving for the next step ends the post-deletion and load modes, so later city
                // picks update in place and repaint rows.
                isDeleteItem = false;
                isEditSetCity = false;

                // Sorting happens after checkItemData has stored tripList in trAllData, so the
                // sorted data is what the next step reads.
                TRUtil.dateSort();// 日期升序排序

                StatServiceProxy.onEvent(Plugin.getApplication(this), AnalyseEvent.TRAVEL_APPLY_STEP2);
                Intent it = new Intent(this, TravelApplyTypeManagerActivity.class);
                startActivity(it);
            }
        }
    }

    /**
     * Created through the Handler no-argument constructor during field initialisation, so it is
     * bound to the looper of the thread building the activity. It reacts only to
     * BUSINESS_TYPE_INFO.
     */
    private Handler trMainHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == BUSINESS_TYPE_INFO)
            {
                showTravelTypeDialog();
            }
        }
    };

    private boolean dataIsFull()
    {
        // Checks the same fields as checkItemData but shows no messages and writes nothing. Unlike
        // checkItemData, an empty sourType passes the departure check. In the rows, an empty date
        // passes, while a date text equal to its placeholder label fails.
        boolean dataFull = true;

        String sourType = TRUtil.trAllData.getSourType();
        String sourCityOrCountry = UIUtils.getControlsEText(this, "sourCityOrCountry");

        if (!TextUtils.isEmpty(sourType) && sourType.equalsIgnoreCase("0") && TextUtils.isEmpty(sourCityOrCountry))
        {
            dataFull = false;
        }
        if (!TextUtils.isEmpty(sourType) && sourType.equalsIgnoreCase("1") && TextUtils.isEmpty(sourCityOrCountry))
        {
            dataFull = false;
        }

        if (dataFull)
        {
            for (int i = 0; i < viewList.size(); i++)
            {
                LinearLayout item = viewList.get(i);

                String destAddress = ((TextView) item.findViewById(R.id.travelCity)).getText().toString();
                String startOffDate = ((TextView) item.findViewById(R.id.startOffDate)).getText().toString();
                String leaveDate = ((TextView) item.findViewById(R.id.leaveDate)).getText().toString();

                if (TextUtils.isEmpty(destAddress))
                {
                    return false;
                }
                if (!TextUtils.isEmpty(startOffDate) && startOffDate.equalsIgnoreCase(getString(R.string.lbl_startOffDate)))
                {
                    return false;
                }
                else if (!TextUtils.isEmpty(leaveDate) && leaveDate.equalsIgnoreCase(getString(R.string.lbl_leaveDate)))
                {
                    return false;
                }
            }
        }
        else
        {
            return false;
        }

        return dataFull;
    }

    @Override
    public void back(View view)
    {
        // The title back button and the hardware back key both go through onBack.
        onBack();
    }

    private void onBack()
    {
        // 提示对话框
        if (hasInput())
        {
            // The confirmation appears only when something has been entered. The dialog cannot be
            // dismissed by touching outside it or pressing back, so one of its two buttons must be
            // chosen.
            HintDialog errorDialog = new HintDialog(TravelApplyMainActivity.this, R.style.OptionDialog);
            errorDialog.setMsgText(getString(R.string.hint_tr_apply_back));

            errorDialog.setOnBtnClickListener(new HintDialog.OnBtnClickListener()
            {
                @Override
                public void onRightClick()
                {
                    // Exit calls callRemove before finish. Cancel does nothing and leaves the form
                    // as it is.
                    callRemove();
                    finish();
                }

                @Override
                public void onLeftClick()
                {

                }
            });
            errorDialog.setRightBtnText(getString(R.string.exit));
            errorDialog.setLeftBtnText(getString(R.string.cancel));
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
        else
        {
            callRemove();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isKey;
        // The hardware back key follows the same confirm path as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBack();
            // Returning true consumes the key, so the default back handling does not close the
            // activity without the confirmation.
            isKey = true;
        }
        else
        {
            isKey = super.onKeyDown(keyCode, event);
        }

        return isKey;
    }

    private void getTravelPurposeType()
    {
        // The progress dialog is dismissed at the start of every callback, whatever the outcome.
        showTrPDialog();

        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_TRAVELPURPOSE_TYPE);

        RequestParams param = new RequestParams();
        task.setParams(param).setExpired(1209600000L);

        task.setCallback(new ObjectCallback<TravelPurposeTypeList>()
        {
            @Override
            public void onResponse(int status, String msg, TravelPurposeTypeList result)
            {
                dismissTrPDialog();
                if (status == SUCCESS && result != null)
                {
                    try
                    {
                        // Only returnCode "100" with a non-empty list replaces travelTypes. In
                        // edit mode the stored purpose is then filled in, and the method returns
                        // without posting the message.
                        if (!TextUtils.isEmpty(result.returnCode) && result.returnCode.equalsIgnoreCase("100") && result.purposeTypeList != null
                                && result.purposeTypeList.size() > 0)
                        {
                            travelTypes.clear();
                            travelTypes.addAll(result.purposeTypeList);

                            if (TRUtil.editTr)
                            {
                                editSetPurposeData();//设置出差业务分类和出差原因
                            }
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // A failed call, an unusable reply or an exception above all end here, asking the
                // handler to show the type dialog.
                trMainHandler.sendEmptyMessage(BUSINESS_TYPE_INFO);
            }
        });
        task.execute();
    }

    public void selectBusinessObjectType(View view)
    {
        // Passes the loaded list and the shared listener to the inherited overload, so that list's
        // positions match the ones the listener receives.
        selectBusinessObjectType(travelTypes, onTypeSelectListener);
    }

    private OptionDialog.OnItemSelectListener onTypeSelectListener = new OptionDialog.OnItemSelectListener()
    {
        @Override
        public void onItemSelected(String tagId, int position, OptionDialog.DataItem item)
        {
            // The selected position is bounds-checked against travelTypes. The type id and bean go
            // to trAllData, and the label follows the UI language.
            if (travelTypes.size() > position)
            {
                TravelPurposeType bean = travelTypes.get(position);
                UIUtils.setEText(instance, "travelObjectType", (IUtility.isChinese() ? bean.getTypeName() : bean.getTypeNameEN()));

                TRUtil.trAllData.setPurposeType(bean.getTypeId());
                TRUtil.trAllData.setPurposeTypeBean(bean);
            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume and onPause report the same page label, so the statistics service can pair the
        // two calls.
        StatService.onResume(Plugin.getApplication(this), "出差申请首页", true);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPause(Plugin.getApplication(this), "出差申请首页", true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the out-of-office cache and the shared application data, and resets TRUtil.editTr
        // so the next launch starts as a new application.
        OutOfficeService.getInstance().clearCache();
        clearAllData(false);
        TravelPluginApp.getInstance().initActivityClear();

        TRUtil.editTr = false;// 清除
    }
}
