/*
 * Shows the travel-strategy tab for the user's trip: a chosen destination with its dates, an
 * exchange-rate line, a weather line, guide entries, local contacts and an optional advertisement.
 * initData reads the trip list from TrUtils and picks one city into the cityCode, cityName,
 * countryCode and countryName fields. getNetData then starts the exchange-rate task, the weather
 * lookup and the guide request, all of which read those fields. The guide response is merged with
 * stored entries, written to EntryDao and ContactDao, and rendered through MyHandler, which also
 * delivers weather results. updateFragment and a local broadcast rerun initData then getNetData,
 * while the city picker sets the fields directly and calls only getNetData.
 */
package com.huawei.it.iadmin.activity.tr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.tr.adapter.ContactAdapter;
import com.huawei.it.iadmin.activity.tr.adapter.EntryAdapter;
import com.huawei.it.iadmin.activity.tr.bean.ResourceVo;
import com.huawei.it.iadmin.activity.tr.bean.TrDestInfo;
import com.huawei.it.iadmin.activity.tr.bean.TrListBean;
import com.huawei.it.iadmin.activity.tr.bean.TrStraegyBean;
import com.huawei.it.iadmin.activity.tr.dao.ContactDao;
import com.huawei.it.iadmin.activity.tr.dao.EntryDao;
import com.huawei.it.iadmin.activity.tr.task.ExchangeRateTask;
import com.huawei.it.iadmin.activity.tr.utils.EntryIdComparator;
import com.huawei.it.iadmin.activity.tr.utils.TrUtils;
import com.huawei.it.iadmin.activity.tr.weather.CIMSMessage;
import com.huawei.it.iadmin.activity.tr.weather.WeatherBean;
import com.huawei.it.iadmin.activity.tr.weather.WeatherCodeProperties;
import com.huawei.it.iadmin.activity.tr.weather.YahooWeather;
import com.huawei.it.iadmin.bean.AdviseBean;
import com.huawei.it.iadmin.bean.AskTheWayCardVo;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.midl.IFindActivityService;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.StatisticsUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.widget.NoscrollGridview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TrStrategyFragment extends TrBaseFragment implements View.OnClickListener, IUpdateFragmet
{
    /**
     * Codes read from msg.what by MyHandler: SHOW_ERROR_MSG reissues the weather request, and
     * SHOW_ECONTACT_MSG renders the guide and contact data once the guide response has been
     * stored.
     */
    private static final int SHOW_ERROR_MSG = 1001;
    private static final int SHOW_ECONTACT_MSG = 1002;
    
    private NoscrollGridview stategyGridView;
    
    private TextView trPurposeCityTitle, trPurposeCityData, trPurposeSelect;
    
    private TextView trExchangeInfo, trTomorrowWeatherInfo, trTomorrowWeatherTem;
    
    private RelativeLayout trTomorrowWeatherTemLayout, trTomorrowExchangeTemLayout;
    
    private NoscrollGridview contactListView;
    
    private LinearLayout contactArea;
    
    private RelativeLayout trContactMoreLayout;
    
    private Button trContactMoreBtn;
    
    private ContactAdapter contactAdapter;
    
    private EntryAdapter entryAdapter;
    
    /**
     * Registered in onCreateView and unregistered in onDestroy; a non-null value means it is
     * registered, which stops registerNewlyTrSuccessReceiver from registering twice.
     */
    private NewlyTrSuccessReceiver trReceiver;
    
    private TextView strategyTitleTv, strategyDownloadTv;
    
    /**
     * Holds the APP_* code returned by checkIfHasSkystone. Any value other than APP_NOT_SUPPORT
     * enables the advertisement query, and the value is passed on to SkytoneActivity as AppType.
     */
    private int skytoneType;// 是否安装花卫星App
    
    /**
     * Sent by the thread that loads WeatherCodeProperties, so that the weather request itself is
     * issued from the handler's thread.
     */
    private static final int WHAT_GET_WEATHER = 0x9234;// 天气信息
    
    /**
     * The selected destination. These fields are cleared by clearCityData, filled by either
     * setCityData overload and read by every request builder. An empty cityCode means there is no
     * usable destination and shows nullDataLayout.
     */
    private String countryCode = "";
    
    private String cityCode = "";
    
    private String cityName = "";
    
    private String countryName = "";
    
    /**
     * The English names come from the first guide entry in setEntryListData. They are used for
     * non-Chinese titles, contacts and request parameters.
     */
    private String countryNameEn = "";
    
    private String cityNameEN = "";
    
    /**
     * Wraps the handler message of the latest weather request. MyHandler reads the result back
     * from this field, so only the newest request's result is seen.
     */
    private CIMSMessage cimsMessage;
    
    private ContainerMainFragmentActivity containerActivity;
    
    private MyHandler myHandler;
    
    /**
     * These three lists are filled from the guide response and cleared at the start of
     * getMainNetwork before each new request.
     */
    private List<ContactVo> contactVoList = new ArrayList<ContactVo>();
    
    private List<EntryVo> entryVoList = new ArrayList<EntryVo>();
    
    private List<ResourceVo> resourceVoList = new ArrayList<ResourceVo>();
    
    /**
     * A snapshot of the shared trip list, refreshed by updateFragment and initData and used by the
     * city picker.
     */
    private TrListBean trListBeanList;
    
    /**
     * A single-element list holding the tapped entry. It is reused across clicks and sent as the
     * "entry" extra.
     */
    private List<EntryVo> entryVo = new ArrayList<EntryVo>();
    
    /**
     * Loaded lazily on a background thread by getWeatherData. It maps cityCode to the id that
     * getWoeid returns for the weather request.
     */
    private WeatherCodeProperties weatherCodeProperties;
    
    /**
     * The city or country name shown before the guide title. It is set in getLocalEntries or
     * setEntryListData, depending on locale and guide type.
     */
    private String guideCity;
    
    private static final int APP_NOT_SUPPORT = 0;// 未安装或版本无法识别
    
    private static final int APP_INSTALLED = 1;// v2.5及以下
    
    private static final int APP_HI_INSTALLED = 2;// 已安装hiskytone
    
    private static final int APP_NOT_INSTALLED = 3;// 未安装hiskytone
    
    private View advertiseView;// 广告view
    
    private ImageView ivAdvertise;
    
    private View strategyInfoNotDataView;
    
    private View nullDataLayout;
    
    /**
     * The order matters here: containerActivity must be set before the receiver is registered with
     * it, and the install check and the handler must exist before setCityData or any request
     * callback can run. No data is loaded at this point; loading waits for updateFragment or the
     * broadcast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tr_strategy_fragment, container, false);
        containerActivity = ((ContainerMainFragmentActivity)getActivity());
        registerNewlyTrSuccessReceiver();
        skytoneType = checkIfHasSkystone();// 是否安装华卫星App
        myHandler = new MyHandler(this);
        initView(view);
        initLoadingView(view);
        return view;
    }
    
    /**
     * Binds the views and attaches click handlers. The three click targets and the advertisement
     * view all share onClick, which switches on the view id.
     */
    private void initView(View view)
    {
        trPurposeCityTitle = (TextView)view.findViewById(R.id.tr_purpose_city_title);
        trPurposeCityData = (TextView)view.findViewById(R.id.tr_purpose_city_data);
        trPurposeSelect = (TextView)view.findViewById(R.id.tr_purpose_select);
        trExchangeInfo = (TextView)view.findViewById(R.id.tr_exchange_info);
        trTomorrowWeatherInfo = (TextView)view.findViewById(R.id.tr_tomorrow_weather_info);
        trTomorrowWeatherTem = (TextView)view.findViewById(R.id.tr_tomorrow_weather_tem);
        trTomorrowWeatherTemLayout = (RelativeLayout)view.findViewById(R.id.tr_tomorrow_weather_tem_layout);
        trTomorrowExchangeTemLayout = (RelativeLayout)view.findViewById(R.id.tr_tomorrow_exchange_tem_layout);
        contactListView = (NoscrollGridview)view.findViewById(R.id.contact_lv);
        trContactMoreLayout = (RelativeLayout)view.findViewById(R.id.tr_contact_more_layout);
        trContactMoreBtn = (Button)view.findViewById(R.id.tr_contact_more_btn);
        contactArea = (LinearLayout)view.findViewById(R.id.contact_area);
        stategyGridView = (NoscrollGridview)view.findViewById(R.id.stategy_gridview);
        strategyInfoNotDataView = view.findViewById(R.id.strategy_info_not_data_tv);// 数据为空view
        strategyTitleTv = (TextView)view.findViewById(R.id.strategy_title_tv);
        strategyDownloadTv = (TextView)view.findViewById(R.id.strategy_download_tv);
        
        trPurposeSelect.setOnClickListener(this);
        strategyDownloadTv.setOnClickListener(this);
        trContactMoreBtn.setOnClickListener(this);
        
        // 跳转出行攻略详情页
        
        stategyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                
                // 事件统计-用户点击攻略内容
                StatisticsUtil.onEvent(getActivity(),
                    "A_015",
                    "TR新方案-攻略-词条内容查看",
                    "攻略",
                    "",
                    "",
                    "");
                // A position outside entryVoList yields null, and the click is then ignored.
                EntryVo vo = position < entryVoList.size() ? entryVoList.get(position) : null;
                if (vo != null)
                {
                    // The tapped entry goes in its own list under "entry" and the whole list under
                    // "dicoveryList". Both are handed to the DiscoveryBundle service through
                    // MBusAccess.
                    entryVo.clear();
                    entryVo.add(vo);
                    
                    Intent intent = new Intent();
                    intent.putExtra("entry", (Serializable)entryVo);
                    intent.putExtra("dicoveryList", (Serializable)entryVoList);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MBusAccess.getInstance().callService("DiscoveryBundle",
                        "startFindGuideActivity",
                        null,
                        intent);
                }
            }
        });
        
        // 广告栏
        advertiseView = view.findViewById(R.id.rl_advertise);
        ivAdvertise = (ImageView)view.findViewById(R.id.iv_advertise);
        
    }
    
    private void initLoadingView(View v)
    {
        nullDataLayout = v.findViewById(R.id.null_data_layout);
    }
    
    /**
     * Reloads only when the shared trip list has at least one destination. With none, the views
     * keep their last content and nothing is requested. The type argument is not read.
     */
    @Override
    public void updateFragment(int type)
    {
        trListBeanList = TrUtils.getTrListBeanList();
        if (trListBeanList != null && trListBeanList.desList != null && trListBeanList.desList.size() > 0)
        {
            initData();
            getNetData();
        }
    }
    
    /**
     * Resets the city fields, then prefers a trip destination whose city code matches the current
     * location city, ignoring case. A match shows that destination's dates; because the loop
     * doesn't stop, the last matching destination's dates are the ones kept. The final choice of
     * city is made in setCityData.
     */
    private void initData()
    {
        
        clearCityData();
        
        trListBeanList = TrUtils.getTrListBeanList();
        
        // With no destinations the fields stay empty from clearCityData, so the following
        // getNetData shows the empty layout.
        if (trListBeanList == null || trListBeanList.desList == null || trListBeanList.desList.size() == 0)
        {
            return;
        }
        // The city picker is shown only when the trip has more than one destination.
        if (trListBeanList.desList.size() > 1)
        {
            trPurposeSelect.setVisibility(View.VISIBLE);
        }
        else
        {
            trPurposeSelect.setVisibility(View.GONE);
        }
        String locationCityCode = TrUtils.getCityCode();
        boolean isContainCity = false;
        for (int i = 0; i < trListBeanList.desList.size(); i++)
        {
            if (!TextUtils.isEmpty(trListBeanList.desList.get(i).destCityCode)
                && trListBeanList.desList.get(i).destCityCode.equalsIgnoreCase(locationCityCode))
            {
                isContainCity = true;
                trPurposeCityData.setText(trListBeanList.desList.get(i).tripStartDate + "-"
                    + trListBeanList.desList.get(i).tripEndDate);
            }
        }
        // 显示城市
        setCityData(isContainCity);
        
        trPurposeCityTitle.setText(cityName);
        
    }
    
    private void registerNewlyTrSuccessReceiver()
    {
        if (trReceiver != null)
        {
            return;
        }
        trReceiver = new NewlyTrSuccessReceiver();
        IntentFilter cartypeFilter = new IntentFilter();
        cartypeFilter.addAction("newly_tr_success_broad_cast");
        // Registered with the activity's LocalBroadcastManager, so only broadcasts sent within
        // this app process reach it.
        LocalBroadcastManager.getInstance(containerActivity).registerReceiver(trReceiver, cartypeFilter);
    }
    
    /**
     * Chooses the destination in three tiers. First comes the location city, with names from
     * TrUtils and the country name by locale. Next comes a city saved by the picker, used only if
     * it is still one of the trip's destinations. Last comes the first destination, if it has a
     * city code. Example: destinations A and B, a location elsewhere and a saved B give B; a saved
     * C that is no longer in the trip leaves the fields empty and shows nullDataLayout.
     */
    private void setCityData(boolean isContainCity)
    {
        if (isContainCity)
        {
            
            countryName = IUtility.isChinese() ? TrUtils.getCountryNameCn() : TrUtils.getCountryNameEn();
            countryCode = TrUtils.getCountyCode();
            cityCode = TrUtils.getCityCode();
            cityName = TrUtils.getCityNameCurrent();
        }
        else if (SharedPreferencesUtil.read("destSave", false))
        {
            // The loop doesn't stop at a match, so with duplicate city codes the last
            // destination's dates are shown.
            for (int i = 0; i < trListBeanList.desList.size(); i++)
            {
                if (!TextUtils.isEmpty(trListBeanList.desList.get(i).destCityCode)
                    && trListBeanList.desList.get(i).destCityCode.equalsIgnoreCase(
                        SharedPreferencesUtil.read("destCityCode", "")))
                {
                    cityCode = SharedPreferencesUtil.read("destCityCode", "");
                    cityName = SharedPreferencesUtil.read("destCityName", "");
                    countryCode = SharedPreferencesUtil.read("destCountryCode", "");
                    countryName = SharedPreferencesUtil.read("destCountryName", "");
                    trPurposeCityData.setText(trListBeanList.desList.get(i).tripStartDate + "-"
                        + trListBeanList.desList.get(i).tripEndDate);
                }
            }
        }
        else
        {
            if (!TextUtils.isEmpty(trListBeanList.desList.get(0).destCityCode))
            {
                countryName = trListBeanList.desList.get(0).destCountryName;
                countryCode = trListBeanList.desList.get(0).destCountryCode;
                cityCode = trListBeanList.desList.get(0).destCityCode;
                cityName = trListBeanList.desList.get(0).destCityName;
                trPurposeCityData.setText(trListBeanList.desList.get(0).tripStartDate + "-"
                    + trListBeanList.desList.get(0).tripEndDate);
            }
        }
        
        // The advertisement stays hidden until getAdverseInfo has loaded an image for the chosen
        // country.
        advertiseView.setVisibility(View.GONE);
        if (skytoneType != APP_NOT_SUPPORT)
        {
            // 查询广告信息接口
            getAdverseInfo(countryCode);
            advertiseView.setOnClickListener(this);
        }
        if (TextUtils.isEmpty(cityCode))
        {
            nullDataLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            nullDataLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Starts three independent loads for the current city. They run concurrently, and each one
     * updates its own part of the screen.
     */
    private void getNetData()
    {
        if (TextUtils.isEmpty(cityCode))
        {
            nullDataLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            getExchangeRate();// 获取汇率数据
            getWeatherData();// 获取天气数据
            getMainNetwork();// 获取攻略数据
        }
        
    }
    
    /**
     * Decides which name groups the entries. By default it is the country name. When guideType is
     * "1" it is the city name instead, and each server entry is tagged with that city as
     * className. guideCity is set to match the locale. The returned list is what EntryDao already
     * holds under that name; setEntryVo uses it to carry stored fields over.
     */
    private List<EntryVo> getLocalEntries(String guideType, ArrayList<EntryVo> entryList)
    {
        List<EntryVo> localEntries;
        String className = countryName;
        guideCity = IUtility.isChinese() ? countryName : countryNameEn;
        if ("1".equals(guideType))
        {
            className = cityName;
            if (IUtility.isChinese())
            {
                guideCity = cityName;
            }
            else
            {
                guideCity = cityNameEN;
            }
            for (EntryVo entryVo : entryList)
            {
                entryVo.className = className;
            }
        }
        localEntries = EntryDao.getInstance(getActivity()).getClassNameEntryList(className);
        return localEntries;
    }
    
    /**
     * Copies filePath and lastupdatetime from the stored entry with the same entryId, so a
     * re-fetched entry keeps its local file reference. The first match wins, and an entry with no
     * stored twin is left as it is.
     */
    private void setEntryVo(List<EntryVo> localEntries, EntryVo vo)
    {
        for (EntryVo local : localEntries)
        {
            if (local.entryId.equals(vo.entryId))
            {
                vo.filePath = local.filePath;
                vo.lastupdatetime = local.lastupdatetime;
                break;
            }
            
        }
    }
    
    /**
     * An entry without a sequence gets the list size: in a list of 4, every missing sequence
     * becomes "4".
     */
    private void setEntrySequence(EntryVo vo, ArrayList<EntryVo> entryList)
    {
        if (TextUtils.isEmpty(vo.entrySequence))
        {
            vo.entrySequence = String.valueOf(entryList.size());
        }
    }
    
    /**
     * setEntryListData runs first because it fills cityNameEN and countryNameEn, which the English
     * contact branch of addEntryDbData and then addEntryDB read. Resources are appended rather
     * than replaced, because getMainNetwork has already cleared resourceVoList.
     */
    private HashMap<String, Object> mainNetWorkData(HashMap<String, Object> response)
    {
        if (response != null)
        {
            // These keys match the ones filled in logicNetData, including the "resuoreList"
            // spelling.
            ArrayList<EntryVo> entryList = (ArrayList<EntryVo>)response.get("entryList");
            String guideType = (String)response.get("entryListType");
            setEntryListData(entryList, guideType);
            addEntryDbData(response);
            ArrayList<ResourceVo> resourceList = (ArrayList<ResourceVo>)response.get("resuoreList");
            
            if (resourceList != null && resourceList.size() > 0)
            {
                resourceVoList.addAll(resourceList);
            }
            addEntryDB(entryList);
        }
        return response;
    }
    
    /**
     * Merges the server entries with the stored ones and appends them to entryVoList. When the
     * list is empty nothing is appended, and guideCity falls back to the trip's city name in the
     * current locale.
     */
    private void setEntryListData(ArrayList<EntryVo> entryList, String guideType)
    {
        // The server's entries name the trip city's guide in both languages; a city with no guide
        // keeps the trip's own name of its city.
        cityNameEN = entryList != null && entryList.size() > 0 ? entryList.get(0).cityNameEN : cityName;
        // An empty value here makes addNetData send its default country name on the next
        // non-Chinese request.
        countryNameEn = entryList != null && entryList.size() > 0 ? entryList.get(0).countryNameEN : "";
        if (entryList != null && entryList.size() > 0)
        {
            List<EntryVo> localEntries = getLocalEntries(guideType, entryList);
            
            for (EntryVo vo : entryList)
            {
                setVo(localEntries, vo, entryList);
            }
            entryVoList.addAll(entryList);
        }
        else
        {
            guideCity = IUtility.isChinese() ? cityName : cityNameEN;
        }
    }
    
    /**
     * Stored fields are copied only when the store has entries under this name. The sequence
     * default applies to every entry.
     */
    private void setVo(List<EntryVo> localEntries, EntryVo vo, ArrayList<EntryVo> entryList)
    {
        if (localEntries != null && localEntries.size() > 0)
        {
            
            setEntryVo(localEntries, vo);
            
        }
        setEntrySequence(vo, entryList);
        
    }
    
    /**
     * Rebuilds contactVoList from the response and stores each contact. In a Chinese locale the
     * server object itself is kept, named after the city, or the country when there is no city,
     * with its ask-the-way card bound in. Otherwise a new ContactVo carries office, phone and name
     * in its obligate fields, and obligate_1 holds the English city or country name, which is also
     * its storage key. An empty contact list leaves contactVoList as getMainNetwork left it, which
     * is already cleared.
     */
    private void addEntryDbData(HashMap<String, Object> response)
    {
        ArrayList<ContactVo> contactList = (ArrayList<ContactVo>)response.get("contactList");
        if (contactList != null)
        {
            try
            {
                if (contactList.size() > 0)
                {
                    contactVoList.clear();
                    for (ContactVo contactVo : contactList)
                    {
                        if (IUtility.isChinese())
                        {
                            contactVo.className = TextUtils.isEmpty(cityName) ? countryName : cityName;
                            
                            if (contactVo.askTheWayCard != null)
                            {
                                AskTheWayCardVo askTheWayCard = contactVo.askTheWayCard;
                                AskTheWayCardVo.bindVoValue(contactVo, askTheWayCard);
                            }
                            contactVoList.add(contactVo);
                            
                            ContactDao.getInstance(ContainerApp.getInstance())
                                .addOrUpdateDao(contactVo.className, contactVo);
                        }
                        else
                        {
                            ContactVo enContact = new ContactVo();
                            if (!TextUtils.isEmpty(contactVo.officeName))
                            {
                                enContact.obligate_2 = contactVo.officeName;
                            }
                            if (!TextUtils.isEmpty(contactVo.contactPhone))
                            {
                                enContact.obligate_5 = contactVo.contactPhone;
                            }
                            if (!TextUtils.isEmpty(contactVo.contactName))
                            {
                                enContact.obligate_3 = contactVo.contactName;
                            }
                            enContact.obligate_1 = TextUtils.isEmpty(cityNameEN) ? countryNameEn : cityNameEN;
                            if (contactVo.askTheWayCard != null)
                            {
                                AskTheWayCardVo askTheWayCard = contactVo.askTheWayCard;
                                AskTheWayCardVo.bindVoEnValue(enContact, contactVo, askTheWayCard);
                            }
                            if (enContact != null)
                            {
                                contactVoList.add(enContact);
                            }
                            ContactDao.getInstance(ContainerApp.getInstance())
                                .addOrUpdateDao(enContact.obligate_1, enContact);
                        }
                        if (!TextUtils.isEmpty(contactVo.chartEdm))
                        {
                            DisplayImageOptions options;
                            options =
                                new DisplayImageOptions.Builder().cacheOnDisk(true)
                                    .build();
                            // Preloads each contact's chart image into the disk cache with no
                            // target view, so a later display can come from the cache.
                            ImageLoader.getInstance().loadImage("edm://" + contactVo.chartEdm,
                                options,
                                null);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // An exception in one contact stops the loop; contacts processed before it stay in
                // the list and in the store.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Clears the three lists before the request so a reload can't mix cities. On success,
     * logicNetData converts the bean, and MyHandler.handleMessage is then called directly, so
     * rendering runs at once on the callback's thread rather than being queued.
     */
    private void getMainNetwork()
    {
        if (TextUtils.isEmpty(cityCode))
        {
            nullDataLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            
            entryVoList.clear();
            contactVoList.clear();
            resourceVoList.clear();
            HttpUtils.create(getActivity())
                .setUrl(IUrlUtil.DISCOVERY_LIST)
                .setParams(addNetData())
                .setExpired(1209600000L)
                .setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<TrStraegyBean>()
                {
                    @Override
                    public void onResponse(int status, String msg, TrStraegyBean trStraegyBean)
                    {
                        
                        // A failed or empty reply leaves the lists cleared and the current views
                        // untouched.
                        if (status == SUCCESS && trStraegyBean != null)
                        {
                            logicNetData(trStraegyBean);
                            
                            Message message = new Message();
                            message.what = SHOW_ECONTACT_MSG;
                            myHandler.handleMessage(message);
                        }
                    }
                })
                .execute();
        }
        
    }
    
    /**
     * Repackages the bean into the map that mainNetWorkData reads. contactListType is stored but
     * not read there.
     */
    private void logicNetData(TrStraegyBean trStraegyBean)
    {
        HashMap<String, Object> response = new HashMap<String, Object>();
        response.put("entryList", trStraegyBean.entryList);
        response.put("resuoreList", trStraegyBean.resuoreList);
        response.put("contactList", trStraegyBean.contactList);
        response.put("contactListType", trStraegyBean.contactListType);
        response.put("entryListType", trStraegyBean.entryListType);
        mainNetWorkData(response);
    }
    
    /**
     * Builds the guide query. For countryCode "227", an empty city code or city name is replaced
     * by "357" or "深圳"; for other countries both are sent as they are, possibly empty. An empty
     * countryCode is sent as "227", but the city defaults apply only when the field itself already
     * equals "227". For example, an empty countryCode and cityCode send "227" with an empty city
     * code. The country name follows the locale, with "中国" as the default in both cases.
     */
    private RequestParams addNetData()
    {
        String cityCodeStr, paramCityName;
        RequestParams params = new RequestParams();
        if (countryCode.equals("227"))
        {
            cityCodeStr = TextUtils.isEmpty(cityCode) ? "357" : cityCode;
            paramCityName = TextUtils.isEmpty(cityName) ? "深圳" : cityName;
            
        }
        else
        {
            cityCodeStr = cityCode;
            paramCityName = cityName;
        }
        params.add("countryCode", TextUtils.isEmpty(countryCode) ? "227" : countryCode);
        params.add("cityCode", cityCodeStr);
        params.add("cityName", paramCityName);
        if (IUtility.isChinese())
        {
            params.add("countryName", TextUtils.isEmpty(countryName) ? "中国" : countryName);
        }
        else
        {
            params.add("countryName", TextUtils.isEmpty(countryNameEn) ? "中国" : countryNameEn);
        }
        return params;
    }
    
    /**
     * Without a network connection the exchange line is hidden and no task starts. Otherwise
     * ExchangeRateTask is given countryCode and trExchangeInfo to fill.
     */
    private void getExchangeRate()
    {
        if (IUtility.isConnectNet(getActivity()))
        {
            trTomorrowExchangeTemLayout.setVisibility(View.VISIBLE);
            // 获取汇率信息
            new ExchangeRateTask(containerActivity, countryCode, trExchangeInfo).execute();
        }
        else
        {
            trTomorrowExchangeTemLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Stamps every entry with the storage name (the city name, or the country name when the city
     * is empty), the country code and the English names before adding it to EntryDao.
     */
    private void addEntryDB(ArrayList<EntryVo> entryList)
    {
        if (entryList != null && entryList.size() > 0)
        {
            for (EntryVo vo : entryList)
            {
                vo.className = TextUtils.isEmpty(cityName) ? countryName : cityName;
                vo.countryCode = countryCode;
                
                vo.cityNameEN = cityNameEN;
                vo.countryNameEN = countryNameEn;
                EntryDao.getInstance(ContainerApp.getInstance()).addEntry(vo);
                
            }
        }
    }
    
    /**
     * get Weather Data
     */
    private void getWeatherData()
    {
        // WeatherCodeProperties is loaded once on a plain thread, and WHAT_GET_WEATHER then hands
        // control back to the handler to send the request. Later calls reuse the loaded table and
        // send immediately.
        if (TextUtils.isEmpty(cityCode))
        {
            return;
        }
        if (weatherCodeProperties == null)
        {
            new Thread()
            {
                public void run()
                {
                    weatherCodeProperties = WeatherCodeProperties.getInstance(ContainerApp.getInstance());
                    myHandler.sendEmptyMessage(WHAT_GET_WEATHER);
                }
            }.start();
        }
        else
        {
            sendGetWeatherReq();
        }
    }
    
    /**
     * Needs weatherCodeProperties to be loaded, so it is reached only through getWeatherData or
     * the handler. Each call replaces cimsMessage with a wrapper around a fresh message from
     * myHandler, and MyHandler then reads the outcome code from arg1.
     */
    private void sendGetWeatherReq()
    {
        cimsMessage = new CIMSMessage(myHandler.obtainMessage());
        String weoId = weatherCodeProperties.getWoeid(cityCode);
        YahooWeather watherForecastReq = new YahooWeather(getActivity());
        watherForecastReq.update(cityName, weoId, cimsMessage);
    }
    
    /**
     * Holds the fragment weakly, so a queued message doesn't keep a destroyed fragment alive;
     * messages that arrive after it is collected are dropped. Each message passes through two
     * switches: arg1 for a weather outcome, then what for a command. Exceptions are printed and
     * swallowed.
     */
    private static class MyHandler extends Handler
    {
        WeakReference<TrStrategyFragment> fragment;
        
        MyHandler(TrStrategyFragment mFragment)
        {
            fragment = new WeakReference<TrStrategyFragment>(mFragment);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                TrStrategyFragment fragment = this.fragment.get();
                if (fragment != null)
                {
                    switch (msg.arg1)
                    {
                        case CIMSMessage.SUCCESS:
                            WeatherBean result = null;
                            if (fragment.cimsMessage.getResult() != null
                                && fragment.cimsMessage.getResult() instanceof WeatherBean)
                            {
                                result = (WeatherBean)fragment.cimsMessage.getResult();
                            }
                            // A success without a WeatherBean hides the weather line and returns
                            // before the what switch runs.
                            if (result == null)
                            {
                                fragment.trTomorrowWeatherTemLayout.setVisibility(View.GONE);
                                return;
                            }
                            // The first forecast item supplies both the condition code, which
                            // getWeatherInfoFromCode turns into text, and the high temperature.
                            int code = result.forecast.get(0).code;
                            String temperature = result.forecast.get(0).temperature.high;
                            fragment.trTomorrowWeatherInfo.setText(getWeatherInfoFromCode(code));
                            fragment.trTomorrowWeatherTem.setText(temperature);
                            fragment.trTomorrowWeatherTemLayout.setVisibility(View.VISIBLE);
                            break;
                        case CIMSMessage.FAIL:
                            fragment.trTomorrowWeatherTemLayout.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    switch (msg.what)
                    {
                        case SHOW_ERROR_MSG:
                            fragment.sendGetWeatherReq();
                            break;
                        
                        case SHOW_ECONTACT_MSG:
                            fragment.setEcontactMsg();
                            break;
                        
                        case WHAT_GET_WEATHER:
                            fragment.sendGetWeatherReq();
                            break;
                        default:
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Renders the guide response. If any of entries, contacts or resources came back, the adapters
     * are rebuilt; if all are empty, addContactData shows the empty state. Without a cityCode
     * nothing changes, and nullDataLayout stays as it was set earlier.
     */
    private void setEcontactMsg()
    {
        if (TextUtils.isEmpty(cityCode))
        {
            return;
        }
        else
        {
            nullDataLayout.setVisibility(View.GONE);
        }
        
        if ((entryVoList != null && entryVoList.size() > 0)
            || (contactVoList != null && contactVoList.size() > 0)
            || (resourceVoList != null && resourceVoList.size() > 0))
        {
            setContactNetData();
            setAdapterData();
        }
        else
        {
            addContactData();
        }
    }
    
    /**
     * Shows the empty state. The title uses the trip city name in the current locale, existing
     * adapters receive the now-empty lists, and the no-data text replaces the contact area and the
     * download link.
     */
    private void addContactData()
    {
        if (IUtility.isChinese())
        {
            strategyTitleTv.setText(cityName
                + ContainerApp.getInstance().getResources().getString(R.string.str_iadmin_home_travel_guide));
        }
        else
        {
            strategyTitleTv.setText(cityNameEN
                + ContainerApp.getInstance().getResources().getString(R.string.str_iadmin_home_travel_guide));
        }
        
        if (contactAdapter != null)
        {
            contactAdapter.updateListView(contactVoList);
        }
        if (entryAdapter != null)
        {
            entryAdapter.updateListView(entryVoList);
        }
        strategyInfoNotDataView.setVisibility(View.VISIBLE);
        contactArea.setVisibility(View.GONE);
        strategyDownloadTv.setVisibility(View.GONE);
    }
    
    /**
     * Must run before setAdapterData, which uses the entryAdapter created here. Entries are sorted
     * in place in reverse EntryIdComparator order, so entryVoList and the adapter share that
     * order. The download link appears only when there are entries.
     */
    private void setContactNetData()
    {
        if (contactVoList != null && contactVoList.size() > 0)
        {
            contactArea.setVisibility(View.VISIBLE);
        }
        else
        {
            contactArea.setVisibility(View.GONE);
        }
        
        strategyTitleTv.setText(guideCity
            + ContainerApp.getInstance().getResources().getString(R.string.str_iadmin_home_travel_guide));
        contactListView.setVisibility(View.VISIBLE);
        if (entryVoList != null && entryVoList.size() > 0)
        {
            EntryIdComparator comparator = new EntryIdComparator();
            
            Comparator<EntryVo> descComparator = Collections.reverseOrder(comparator);// 反序排序
            Collections.sort(entryVoList, descComparator);
            
            entryAdapter =
                new EntryAdapter(ContainerApp.getInstance() != null ? ContainerApp.getInstance() : getActivity(),
                    entryVoList);
            strategyInfoNotDataView.setVisibility(View.GONE);
            strategyDownloadTv.setVisibility(View.VISIBLE);
        }
        else
        {
            strategyInfoNotDataView.setVisibility(View.VISIBLE);
            strategyDownloadTv.setVisibility(View.GONE);
            entryAdapter = new EntryAdapter(ContainerApp.getInstance() != null ? ContainerApp.getInstance() : getActivity(),
                new ArrayList<EntryVo>());
        }
        
    }
    
    /**
     * Attaches the new entry adapter and builds a contact adapter with the country code. The
     * more-contacts layout appears only with more than two contacts: three contacts show it, two
     * don't.
     */
    private void setAdapterData()
    {
        entryAdapter.setListView(stategyGridView);
        entryAdapter.setmActivity(getActivity());
        stategyGridView.setAdapter(entryAdapter);
        if (contactVoList != null && contactVoList.size() > 0)
        {
            contactAdapter =
                new ContactAdapter(ContainerApp.getInstance() != null ? ContainerApp.getInstance() : getActivity(),
                    contactVoList,
                    countryCode);
        }
        else
        {
            contactAdapter = new ContactAdapter(ContainerApp.getInstance() != null ? ContainerApp.getInstance() : getActivity(),
                new ArrayList<ContactVo>(),
                countryCode);
        }
        
        if (contactVoList.size() > 2)
        {
            trContactMoreLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            trContactMoreLayout.setVisibility(View.GONE);
        }
        contactListView.setAdapter(contactAdapter);
    }
    
    /**
     * The weather code is used directly as an index into the weather_info string array.
     */
    private static String getWeatherInfoFromCode(int code)
    {
        String[] weatherInfo = ContainerApp.getInstance().getResources().getStringArray(R.array.weather_info);
        String addressWeatherInfo = weatherInfo[code];
        return addressWeatherInfo;
    }
    
    @Override
    public void onClick(View v)
    {
        
        switch (v.getId())
        {
            // Passes the whole contact list, the country code and a language tag (zh_CN, otherwise
            // en_US) to the office screen through IFindActivityService.
            case R.id.tr_contact_more_btn:
                Intent officeIntent = new Intent();
                officeIntent.putParcelableArrayListExtra("contacts", (ArrayList<ContactVo>)contactVoList);
                officeIntent.putExtra("countryCode", countryCode);
                officeIntent.putExtra("lang",
                    IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                IFindActivityService.Proxy.asInterface()
                    .startOfficeActivityAsync(null, officeIntent);
                break;
            
            // Picking a city stores it with setCityData(TrDestInfo) and reloads through getNetData
            // rather than initData, so the tiers in setCityData(boolean) can't replace the picked
            // city with the location city.
            case R.id.tr_purpose_select:
                if (trListBeanList != null && trListBeanList.desList != null && trListBeanList.desList.size() > 0)
                {
                    showDialog(getActivity(), trListBeanList.desList, cityName);
                }
                setDateClick(new SelectCityClick()
                {
                    @Override
                    public void onClickCityName(TrDestInfo desList)
                    {
                        setCityData(desList);
                        getNetData();
                    }
                });
                
                break;
            
            // Does nothing without entries. Otherwise it starts an automatic guide download that
            // uses the first entry's Chinese names and city code together with the English names
            // kept in the fields.
            case R.id.strategy_download_tv:
                if (entryVoList.isEmpty())
                {
                    break;
                }
                Intent guide_intent = new Intent();
                guide_intent.putExtra("lang",
                    IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                guide_intent.putExtra("autoDownload", true);
                guide_intent.putExtra("countryCode", countryCode);
                guide_intent.putExtra("countryNameCn", entryVoList.get(0).countryNameCN);
                guide_intent.putExtra("countryNameEn", countryNameEn);
                guide_intent.putExtra("cityCode", entryVoList.get(0).cityCode);
                guide_intent.putExtra("cityNameCn", entryVoList.get(0).cityNameCN);
                guide_intent.putExtra("cityNameEn", cityNameEN);
                guide_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MBusAccess.getInstance()
                    .callService("DiscoveryBundle",
                        "startDownloadActivityAuto",
                        null,
                        guide_intent);
                break;
            // The view's tag holds the advertisement URL set in onLoadingComplete. skytoneType
            // tells SkytoneActivity which install state was found.
            case R.id.rl_advertise:
                //华卫星处理
                Intent intent1 = new Intent(getActivity(), SkytoneActivity.class);
                
                intent1.putExtra("AppType", skytoneType);
                intent1.putExtra("url", v.getTag() + "");
                startActivity(intent1);
                break;
            default:
                break;
            
        }
        
    }
    
    /**
     * 点击城市列表
     * 
     * @param desList 城市信息
     */
    private void setCityData(TrDestInfo desList)
    {
        // A null choice changes nothing. Otherwise the fields and header are updated, and the
        // choice is persisted with destSave set to true, so later runs of initData use it whenever
        // the location city is not a trip destination.
        if (desList != null)
        {
            countryName = desList.destCountryName;
            countryCode = desList.destCountryCode;
            cityCode = desList.destCityCode;
            cityName = desList.destCityName;
            trPurposeCityTitle.setText(cityName);
            trPurposeCityData.setText(desList.tripStartDate + "-" + desList.tripEndDate);
            // 保存用户选择的城市
            SharedPreferencesUtil.save("destCityCode", desList.destCityCode);
            SharedPreferencesUtil.save("destCityName", desList.destCityName);
            SharedPreferencesUtil.save("destCountryCode", desList.destCountryCode);
            SharedPreferencesUtil.save("destCountryName", desList.destCountryName);
            
            SharedPreferencesUtil.save("destSave", true);
            
        }
    }
    
    private void clearCityData()
    {
        // cityNameEN and countryNameEn are not reset here; they keep their values until
        // setEntryListData runs again.
        cityCode = "";
        cityName = "";
        countryCode = "";
        countryName = "";
    }
    
    /**
     * Scans the installed packages for the first app package. If it is missing, or its version
     * lacks two numeric leading parts, the result is APP_NOT_SUPPORT. Otherwise the first two
     * parts, with a leading v or V dropped, form a float. "V2.5.1" gives 2.5, which is at most
     * 2.5, so the result is APP_INSTALLED. "3.0" gives 3.0, which returns APP_HI_INSTALLED if the
     * second package is installed, else APP_NOT_INSTALLED. "2.10" parses as 2.1, so it also
     * returns APP_INSTALLED.
     */
    private int checkIfHasSkystone()
    {
        List<PackageInfo> packages = getActivity().getPackageManager().getInstalledPackages(0);
        PackageInfo skytonePackageInfo = null;
        for (int i = 0; i < packages.size(); i++)
        {
            PackageInfo packageInfo = packages.get(i);
            if ("com.huawei.skytone".equals(packageInfo.packageName))
            {
                skytonePackageInfo = packageInfo;
                break;
            }
        }
        
        if (skytonePackageInfo != null)
        {
            String versionName = skytonePackageInfo.versionName;
            if (!TextUtils.isEmpty(versionName))
            {
                
                String codeStr = "0.0";
                float code = 0.0f;
                String[] versionParts = versionName.split("\\.");
                
                if (versionParts != null && versionParts.length > 1)
                {
                    if (versionParts[0].startsWith("v") || versionParts[0].startsWith("V"))
                    {
                        versionParts[0] = versionParts[0].substring(1);
                    }
                    if (isNumeric(versionParts[0]) && isNumeric(versionParts[1]))
                    {
                        codeStr = versionParts[0] + "." + versionParts[1];
                        code = Float.valueOf(codeStr);
                        if (code <= 2.5f)
                        {
                            return APP_INSTALLED;
                        }
                        else
                        {
                            for (int i = 0; i < packages.size(); i++)
                            {
                                PackageInfo packageInfo = packages.get(i);
                                if ("com.huawei.hiskytone".equals(packageInfo.packageName))
                                {
                                    return APP_HI_INSTALLED;
                                }
                            }
                            
                            return APP_NOT_INSTALLED;
                        }
                    }
                }
            }
        }
        return APP_NOT_SUPPORT;
    }
    
    /**
     * Asks for one picture of type "4" for the given country. The advertisement stays hidden
     * unless the reply has support "true", a non-empty pictureList, and a first item with a docId
     * whose image loads. onLoadingComplete then shows the view and stores that item's URL as its
     * tag for onClick. A missing key makes getString throw, and the catch hides the view.
     */
    private void getAdverseInfo(String countryCode)
    {
        RequestParams params = new RequestParams();
        params.add("pictureType", "4");
        params.add("quantity", "1");
        params.add("countryCode", countryCode);
        HttpUtils.create(ContainerApp.getInstance())
            .setParams(params)
            .setUrl(IUrlUtil.POST_SKYTONE_INFO)
            .setMethod(HttpRequest.Method.POST)
            .setCallback(new StringCallback()
            {
                @Override
                public void onResponse(int status, String response, String msg)
                {
                    if (status == SUCCESS)
                    {
                        try
                        {
                            JSONObject json = new JSONObject(response);
                            String support = json.getString("support");
                            if ("true".equals(support))
                            {
                                String pictureListStr = json.getString("pictureList");
                                if (!TextUtils.isEmpty(pictureListStr))
                                {
                                    Gson gson = new Gson();
                                    // 获取列表
                                    List<AdviseBean> adviseBeans =
                                        gson.fromJson(pictureListStr, new TypeToken<List<AdviseBean>>()
                                        {
                                        }.getType());
                                    // Only the first picture is used, matching the quantity of one
                                    // asked for.
                                    if (adviseBeans != null && adviseBeans.size() > 0)
                                    {
                                        final AdviseBean adviseBean = adviseBeans.get(0);
                                        String docId = adviseBean.getDocId();
                                        if (!TextUtils.isEmpty(docId))
                                        {
                                            ImageLoader.getInstance()
                                                .displayImage("edm://" + docId,
                                                    ivAdvertise,
                                                    new ImageLoadingListener()
                                                    {
                                                        
                                                        @Override
                                                        public void onLoadingStarted(String imageUri, View view)
                                                        {
                                                            
                                                        }
                                                        
                                                        @Override
                                                        public void onLoadingFailed(String imageUri,
                                                            View view,
                                                            FailReason failReason)
                                                        {
                                                            advertiseView.setVisibility(View.GONE);
                                                        }
                                                        
                                                        @Override
                                                        public void onLoadingComplete(String imageUri,
                                                            View view,
                                                            Bitmap bitmap)
                                                        {
                                                            advertiseView.setVisibility(View.VISIBLE);
                                                            advertiseView.setTag(adviseBean.getUrl());
                                                        }
                                                        
                                                        @Override
                                                        public void onLoadingCancelled(String imageUri, View view)
                                                        {
                                                            advertiseView.setVisibility(View.GONE);
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                            else
                            {
                                advertiseView.setVisibility(View.GONE);
                            }
                        }
                        catch (JSONException e)
                        {
                            LogTool.e(e);
                            advertiseView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        advertiseView.setVisibility(View.GONE);
                    }
                }
            })
            .execute();
    }
    
    // 判断一个字符串是否都为数字
    public boolean isNumeric(String str)
    {
        // The pattern allows zero digits, so an empty string also counts as numeric; signs, dots
        // and letters don't.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches())
        {
            return false;
        }
        return true;
    }
    
    @Override
    public void onDestroy()
    {
        // Unregisters from the same activity's LocalBroadcastManager used for registration, then
        // clears the field so a later registration isn't skipped.
        super.onDestroy();
        if (trReceiver != null)
        {
            LocalBroadcastManager.getInstance(containerActivity).unregisterReceiver(trReceiver);
            trReceiver = null;
        }
    }
    
    /**
     * Reacts to the local "newly_tr_success_broad_cast" action and reloads like updateFragment.
     * Unlike updateFragment, initData runs even with no destinations, which clears the city fields
     * so that getNetData shows the empty layout.
     */
    private class NewlyTrSuccessReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action))
                {
                    return;
                }
                else if (action.equalsIgnoreCase("newly_tr_success_broad_cast"))
                {
                    initData();
                    getNetData();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
}
