/*
 * Implements the discovery service by turning each incoming Intent into a new Intent for one of
 * the module's activities, and starts it through the plugin runtime. Most entry points first read
 * the "lang" extra into setLanguage, which switches the plugin's shared Resources between English
 * and simplified Chinese, so screens opened afterwards load strings in that locale. The map and
 * ask-the-way entries rebuild a ContactVo from dozens of flat string extras before they decide
 * what to launch. All intents are built against the Context given to the constructor, and that
 * Context's package name names every explicit component.
 */
package com.huawei.it.iadmin.traveldiscovery.bundle.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.ichannel.lib.IChannelLogUtil;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.bean.AskTheWayCardVo;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.bean.OfficeInfo;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.ContactListActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.FindArrivalGuideActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.GuideDownloadActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.OutlineMapActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAEntryActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAMainActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAMyActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAQuestionDetailActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.askcard.AskTheWayCardActivity;
import com.huawei.it.iadmin.traveldiscovery.fragment.DiscoveryFragment;
import com.huawei.it.iadmin.traveldiscovery.fragment.FreshlyQuestionFragment;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IFindActivityServiceImpl extends BaseServiceProvider implements IFindActivityService {
    /**
     * Held for the object's lifetime. Every outgoing Intent's component and package name comes
     * from it, and most launches go through it.
     */
    Context mContext;

    public IFindActivityServiceImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public Fragment startFragment(Context context, Bundle bundle) {
        // A missing "lang" key yields null, which setLanguage treats as English. A null bundle
        // would throw here, before the fragment is built.
        String change = bundle.getString("lang");
        // The locale is switched before the fragment exists, so its resources resolve in the
        // chosen language.
        setLanguage(change);
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void startDownloadActivityAuto(Intent intent) {
        setLanguage(intent.getStringExtra("lang"));
        Intent intent1 = new Intent(mContext, GuideDownloadActivity.class);
        // Only the listed extras are copied; anything else on the caller's intent is dropped.
        // "autoDownload" defaults to false when absent.
        intent1.putExtra("autoDownload", intent.getBooleanExtra("autoDownload", false));
        intent1.putExtra("countryCode", intent.getStringExtra("countryCode"));
        intent1.putExtra("countryNameCn", intent.getStringExtra("countryNameCn"));
        intent1.putExtra("countryNameEn", intent.getStringExtra("countryNameEn"));
        intent1.putExtra("cityCode", intent.getStringExtra("cityCode"));
        intent1.putExtra("cityNameCn", intent.getStringExtra("cityNameCn"));
        intent1.putExtra("cityNameEn", intent.getStringExtra("cityNameEn"));
        // NEW_TASK is needed because mContext is not known to be an Activity, and starting an
        // activity from a non-Activity context requires it.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(mContext, intent1);
    }

    @Override
    public void startDownloadActivity(Context context, Intent intent) {
        String lang = intent.getStringExtra("lang");
        setLanguage(lang);
        Intent intent1 = new Intent(mContext, GuideDownloadActivity.class);
        // Unlike the auto variant, this copies every extra of the caller's intent, including
        // "lang".
        intent1.putExtras(intent);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The component comes from mContext, but the launch goes through the caller's context.
        Plugin.startActivity(context, intent1);

    }

    @Override
    public String getCurVersion() {
        String versionName = "";
        try {
            // Looks up this package's own installed info. Flags of 0 request no extra data.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A fixed fallback is returned when the package lookup fails, so callers always get a
            // non-empty string on that path. versionName itself can still be null if the package
            // declares none.
            versionName = "1.1.1";
            IChannelLogUtil.c("update", e.getMessage());
        }
        return versionName;
    }

    @Override
    public void startQAAMainActivity(Intent intent) {
        String lang = intent.getStringExtra("lang");
        setLanguage(lang);
        Intent intent1 = new Intent();
        intent1.putExtra("countryCode", intent.getStringExtra("countryCode"));
        intent1.putExtra("countryName", intent.getStringExtra("countryName"));
        intent1.putExtra("cityCode", intent.getStringExtra("cityCode"));
        intent1.putExtra("cityName", intent.getStringExtra("cityName"));
        // An explicit component is named by package and class name, so the target must live in
        // mContext's package.
        intent1.setClassName(mContext.getPackageName(), QAAMainActivity.class.getName());
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This entry starts the activity directly on mContext rather than through
        // Plugin.startActivity, as the other entries do.
        mContext.startActivity(intent1);
    }

    @Override
    public void startQAAMyActivity(Intent intent) {
        String lang = intent.getStringExtra("lang");
        setLanguage(lang);
        Intent intent1 = new Intent();
        // Apart from "lang", which is used only to set the locale, no extras reach the target.
        intent1.setClassName(mContext.getPackageName(), QAAMyActivity.class.getName());
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(mContext, intent1);
    }

    @Override
    public void startQAAQuestionDetailActivity(Intent intent, java.lang.String questionId) {
        String lang = intent.getStringExtra("lang");
        setLanguage(lang);
        Intent intentQa = new Intent();
        // The id comes from the parameter, not from the caller's intent.
        intentQa.putExtra("INTENT_QUESTION_ID", questionId);
        intentQa.setClassName(mContext.getPackageName(), QAAQuestionDetailActivity.class.getName());
        intentQa.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(mContext,intentQa);
    }

    @Override
    public void startQAAEntryActivity(Intent intent) {
        String lang = intent.getStringExtra("lang");
        setLanguage(lang);
        Intent intentMap = new Intent();
        intentMap.putExtras(intent);
        intentMap.setClassName(mContext.getPackageName(), QAAEntryActivity.class.getName());
        intentMap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(mContext, intentMap);
    }

    /**
     * The language is not switched here, so the screen uses whatever locale was last set. Both
     * extras are cast to lists without a check; an absent extra becomes a null extra.
     */
    public void startFindGuideActivity(Intent intent) {
        List<EntryVo> entryVoList = (List<EntryVo>) intent.getSerializableExtra("dicoveryList");
        List<EntryVo> entryVo = (List<EntryVo>) intent.getSerializableExtra("entry");
        Intent intent1 = new Intent(mContext, FindArrivalGuideActivity.class);
        // The "entry" extra is passed on under the key "entryVoList", while "dicoveryList" keeps
        // its own key.
        intent1.putExtra("entryVoList", (Serializable) entryVo);
        intent1.putExtra("dicoveryList", (Serializable) entryVoList);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(mContext, intent1);
    }

    @Override
    public void startOfficeActivity(Intent intent) {
        // The caller's own Intent is modified and reused, so its component is overwritten. No
        // NEW_TASK flag is added here.
        intent.setClassName(mContext.getPackageName(), ContactListActivity.class.getName());
        Plugin.startActivity(mContext, intent);
    }


    @Override
    public Fragment getFreshlyQuestionFragment() {
        // A new instance is built on every call, with no arguments set.
        FreshlyQuestionFragment f = new FreshlyQuestionFragment();
        return f;
    }


    @Override
    public void startAskTheCardActivity(Intent intent) {
        String countryCode = intent.getStringExtra("countryCode");
        // The contact and its nested ask-the-way card are rebuilt from flat extras; countryCode
        // travels separately.
        ContactVo contactVoTravel = getContactVoData(intent);

        // The analytics event is recorded before the screen opens, whatever happens on launch.
        StatServiceProxy.onEvent(Plugin.getApplication(mContext), AnalyseEvent.DISCOVERY_ASK_THE_WAY_CARD);

        Intent intent1 = new Intent(mContext, AskTheWayCardActivity.class);
        // The value is cast to Serializable so it can be put as an extra.
        intent1.putExtra("contactVo", (Serializable) contactVoTravel);
        intent1.putExtra("countryCode", countryCode);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Plugin.startActivity(mContext, intent1);
    }

    //map
    public void startFindGuideMapActivity(Intent intent) {

        ContactVo vo = getContactVoData(intent);

        StatServiceProxy.onEvent(Plugin.getApplication(mContext), AnalyseEvent.DISCOVERY_MAP);

        // The interactive map is used only when a network is available and both office coordinates
        // are non-empty. For example, officeLat "22.5" with an empty officeLng falls to the
        // outline branch.
        if (IUtility.isNetworkAvailable(mContext) && !TextUtils.isEmpty(vo.officeLat) && !TextUtils.isEmpty(vo.officeLng)) {
            //map
            OfficeInfo officeInfo = new OfficeInfo();
            officeInfo.setAddrCN(vo.contactAdressCN);
            officeInfo.setAddrEN(vo.contactAdressEN);

            officeInfo.setChartEdm(vo.chartEdm);
            officeInfo.setMapChartEdm(vo.mapChartEdm);
            officeInfo.setOfficeName(vo.officeName);

            ArrayList<MapPoi> pois = new ArrayList<MapPoi>();
            MapPoi poi = new MapPoi();
            // Each parse failure leaves that value at 0.0, because parseDouble catches its own
            // errors. For example, a chartLatLR of "abc" sets the chart's lower-right latitude to
            // 0.0.
            try {
                officeInfo.setChartLatLR(parseDouble(vo.chartLatLR));
                officeInfo.setChartLngLR(parseDouble(vo.chartLngLR));
                officeInfo.setChartLatUL(parseDouble(vo.chartLatUL));
                officeInfo.setChartLngUL(parseDouble(vo.chartLngUL));
                officeInfo.setLat(parseDouble(vo.officeLat));
                officeInfo.setLng(parseDouble(vo.officeLng));
                poi.setLatitude(parseDouble(vo.officeLat));
                poi.setLongitude(parseDouble(vo.officeLng));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Chinese UI shows officeName with a Chinese-first address; any other locale shows
            // obligate_2 with an English-first address.
            if (IUtility.isChinese()) {
                poi.setTitle(vo.officeName);
                poi.setAddress(whenChinese(vo));
            } else {
                poi.setTitle(vo.obligate_2);
                poi.setAddress(whenEnglish(vo));
            }
            // The single POI carries the full office record, including chart bounds, for the map
            // screen.
            poi.setOffice(officeInfo);
            pois.add(poi);
            Intent intentOpenMap = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable("extras_map_poi_list", pois);
            if (IUtility.isChinese()) {
                extras.putString("extras_map_page_title", vo.officeName);
            } else {
                extras.putString("extras_map_page_title", vo.obligate_2);
            }
            // The all-offices entry is explicitly set to null, so only the one POI is supplied.
            extras.putSerializable("extras_map_all_offices", null);
            intentOpenMap.putExtras(extras);
            // The map is opened by the container service, not by this plugin, so only the Bundle
            // keys above carry data across.
            IContainerBundleService.Proxy.asInterface().openMapActivityAsync(null, intentOpenMap);
        } else {
            // outline map
            if (TextUtils.isEmpty(vo.mapChartEdm)) {
                // There is neither a live map nor an outline document id, so the user sees a
                // message and nothing is launched.
                ToastUtils.show(mContext, R.string.outline_map_not_exist);
            } else {
                Intent intent1 = new Intent(mContext, OutlineMapActivity.class);
                // The outline map is keyed by the document id in mapChartEdm, titled with
                // officeName regardless of locale.
                intent1.putExtra("mapDocId", vo.mapChartEdm);
                intent1.putExtra("title", vo.officeName);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Plugin.startActivity(mContext, intent1);
            }
        }


    }

    /**
     * Returns 0 for any string Double.parseDouble rejects, including null. For example, "1e3"
     * gives 1000.0 and "" gives 0.0.
     */
    private double parseDouble(String str) {
        double latitude = 0;
        try {
            latitude = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latitude;
    }

    /**
     * Only the exact string "zh_CN" selects Locale.CHINA. "zh_TW", "zh-CN" and null all select
     * English. The change is applied to the plugin application's shared Resources, so it affects
     * every later lookup through them, not just the next screen.
     */
    private void setLanguage(String lang) {

        //get resource
        DisplayMetrics dm = PluginApp.getInstance().getResources().getDisplayMetrics();
        Configuration configuage = PluginApp.getInstance().getResources().getConfiguration();
        // anything other than simplified Chinese falls back to English
        if (!"zh_CN".equals(lang)) {
            configuage.locale = Locale.ENGLISH;
        } else {
            configuage.locale = Locale.CHINA;
        }

        PluginApp.getInstance().getResources().updateConfiguration(configuage, dm);
    }

    /**
     * Picks the address as Chinese, then English, then local. The local value is returned even
     * when it is empty or null.
     */
    private String whenChinese(ContactVo vo) {
        String add = "";
        if (!TextUtils.isEmpty(vo.contactAdressCN)) {
            add = vo.contactAdressCN;
        } else if (!TextUtils.isEmpty(vo.contactAdressEN)) {
            add = vo.contactAdressEN;
        } else {
            add = vo.contactAdressLocal;
        }
        return add;
    }

    /**
     * Picks the address as English, then local, then Chinese. The Chinese value is returned even
     * when empty.
     */
    private String whenEnglish(ContactVo vo) {
        String add = "";
        if (!TextUtils.isEmpty(vo.contactAdressEN)) {
            add = vo.contactAdressEN;
        } else if (!TextUtils.isEmpty(vo.contactAdressLocal)) {
            add = vo.contactAdressLocal;
        } else {
            add = vo.contactAdressCN;
        }
        return add;
    }

    /**
     * Each field is copied from the extra of the same name. A missing extra leaves that field
     * null.
     */
    private ContactVo getContactVoData(Intent intent) {
        ContactVo vo = new ContactVo();
        // The nested card is read from separate keys ending in "Ask", so they do not collide with
        // the contact's own keys.
        vo.askTheWayCard = getAskTheWayCardVoData(intent);
        vo.chartEdm = intent.getStringExtra("chartEdm");
        vo.chartLatLR = intent.getStringExtra("chartLatLR");
        vo.chartLatUL = intent.getStringExtra("chartLatUL");
        vo.chartLngLR = intent.getStringExtra("chartLngLR");
        vo.chartLngUL = intent.getStringExtra("chartLngUL");
        vo.className = intent.getStringExtra("className");
        vo.cnEdmId = intent.getStringExtra("cnEdmId");
        vo.contactAdress = intent.getStringExtra("contactAdress");
        vo.contactAdressCN = intent.getStringExtra("contactAdressCN");
        vo.contactAdressEN = intent.getStringExtra("contactAdressEN");
        vo.contactAdressLocal = intent.getStringExtra("contactAdressLocal");
        vo.contactName = intent.getStringExtra("contactName");
        vo.contactPhone = intent.getStringExtra("contactPhone");
        vo.enEdmId = intent.getStringExtra("enEdmId");
        vo.lastUpdateTime = intent.getStringExtra("lastUpdateTime");
        vo.localEdmId = intent.getStringExtra("localEdmId");
        vo.mapChartEdm = intent.getStringExtra("mapChartEdm");
        vo.obligate_1 = intent.getStringExtra("obligate_1");
        vo.obligate_2 = intent.getStringExtra("obligate_2");
        vo.obligate_3 = intent.getStringExtra("obligate_3");
        vo.obligate_4 = intent.getStringExtra("obligate_4");
        vo.obligate_5 = intent.getStringExtra("obligate_5");
        vo.officeLat = intent.getStringExtra("officeLat");
        vo.officeLng = intent.getStringExtra("officeLng");
        vo.officeName = intent.getStringExtra("officeName");
        vo.resID = intent.getStringExtra("resID");
        return vo;
    }

    /**
     * Mirrors the contact's location fields using the "Ask"-suffixed keys. Absent keys leave the
     * card's values null.
     */
    private AskTheWayCardVo getAskTheWayCardVoData(Intent intent) {
        AskTheWayCardVo askTheWayCardVo = new AskTheWayCardVo();
        askTheWayCardVo.setCardName(intent.getStringExtra("cardNameAsk"));
        askTheWayCardVo.setEdmId(intent.getStringExtra("edmIdAsk"));
        askTheWayCardVo.setContactAdressCN(intent.getStringExtra("contactAdressCNAsk"));
        askTheWayCardVo.setContactAdressEN(intent.getStringExtra("contactAdressENAsk"));
        askTheWayCardVo.setContactAdressLocal(intent.getStringExtra("contactAdressLocalAsk"));
        askTheWayCardVo.setCnEdmId(intent.getStringExtra("cnEdmIdAsk"));
        askTheWayCardVo.setEnEdmId(intent.getStringExtra("enEdmIdAsk"));
        askTheWayCardVo.setLocalEdmId(intent.getStringExtra("localEdmIdAsk"));
        askTheWayCardVo.setChartEdm(intent.getStringExtra("chartEdmAsk"));
        askTheWayCardVo.setMapChartEdm(intent.getStringExtra("mapChartEdmAsk"));
        askTheWayCardVo.setOfficeLng(intent.getStringExtra("officeLngAsk"));
        askTheWayCardVo.setOfficeLat(intent.getStringExtra("officeLatAsk"));
        askTheWayCardVo.setLastUpdateDate(intent.getStringExtra("lastUpdateDateAsk"));
        askTheWayCardVo.setChartLngLR(intent.getStringExtra("chartLngLRAsk"));
        askTheWayCardVo.setChartLngUL(intent.getStringExtra("chartLngULAsk"));
        askTheWayCardVo.setChartLatLR(intent.getStringExtra("chartLatLRAsk"));
        askTheWayCardVo.setChartLatUL(intent.getStringExtra("chartLatULAsk"));
        return askTheWayCardVo;
    }

}
