/*
 * Implements the container's service calls by turning each request into an Intent. Most methods
 * start an activity from the stored Context, two send broadcasts through IUtility, and one queries
 * the city DAO and returns JSON. Activities started from the context get FLAG_ACTIVITY_NEW_TASK,
 * which Android requires when that context is not an Activity. The two methods given an Activity
 * start from it instead. The parking screen is handed to the e-card service asynchronously, and a
 * statistics event is logged only on success.
 */
package com.huawei.it.iadmin.bundle.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.BookingHotelActivity;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.ImageZoomActivity;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.home.WebViewActivity;
import com.huawei.it.iadmin.activity.home.prompt.OpenBundleUtils;
import com.huawei.it.iadmin.activity.home.selectedcity.UseSelectCityActivity;
import com.huawei.it.iadmin.activity.login.LoginWrapper;
import com.huawei.it.iadmin.activity.mapservice.MapActivity;
import com.huawei.it.iadmin.activity.mapservice.MapLoadActivity;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.location.LocationHelper;
import com.huawei.it.iadmin.midl.IECardBundleService;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IFieldConstants;
import com.huawei.mjet.utility.Commons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 将所有导航站点内部接口打包实现
 */
public class IContainerBundleServiceImpl extends BaseServiceProvider implements
        IContainerBundleService {
    /**
     * The context is held for the lifetime of this provider. It serves as the package context for
     * every explicit Intent and as the sender of both broadcasts.
     */
    private Context context;

    public IContainerBundleServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void startContactAcitivity() {
        // 调转到工作联系模块
        Intent intent = new Intent(context, ContainerMainFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public void startSelectCityActivity(Activity activity, Intent intent, int requestCode) {
        Intent mIntent = new Intent(context, UseSelectCityActivity.class);

        // Only view_type is forwarded. If the caller's intent lacks it, UseSelectCityActivity gets
        // no view_type extra at all, and the default of 1 is never used because hasExtra has
        // already confirmed that the key exists.
        if (intent != null && intent.hasExtra("view_type")) {
            mIntent.putExtra("view_type", intent.getIntExtra("view_type", 1));
        }
        activity.startActivityForResult(mIntent, requestCode);
    }

    @Override
    public void updateTrOrderAction() {
        // The broadcast carries no extras, so receivers only learn that the action fired.
        Intent intent1 = new Intent(IFieldConstants.UPDATE_TR_ACTION);
        IUtility.sendBroadcast(context, intent1);
    }

    @Override
    public void updateCarUseOrderAction() {
        Intent intent1 = new Intent(IFieldConstants.UPDATE_CAR_USE_ACTION);
        IUtility.sendBroadcast(context, intent1);

    }

    @Override
    public void openMapActivity(Intent intent) {

        // map_flag_google is always set, as the inverse of isAMapAvailable for the latest
        // location: true when that check fails, false when it passes.
        if (LocationHelper.isAMapAvailable(ContainerApp.getInstance().getApplicationContext(),
                LocationHelper.getInst().getLatestLocation())) {
            intent.putExtra("map_flag_google", false);
        } else {
            intent.putExtra("map_flag_google", true);
        }
        // setClass replaces any component the caller put on the intent, while the caller's extras
        // pass through unchanged.
        intent.setClass(context, MapActivity.class);
        // setFlags overwrites any flags the caller set instead of adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public void openOfficeListActivity(Intent intent) {
        // As in openMapActivity, this replaces the caller's component and flags but keeps its
        // extras.
        intent.setClass(context, MapLoadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public void openBookingHotelActivity(Activity activity, Intent intent) {

        Intent isk = new Intent(context, BookingHotelActivity.class);
        isk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The caller's TR_VO string is re-keyed as VO. Without it, BookingHotelActivity receives
        // no VO extra.
        if (intent != null && intent.hasExtra("TR_VO")) {
            isk.putExtra("VO", intent.getStringExtra("TR_VO"));
        }
        // The caller's activity starts it, not the stored context, even though NEW_TASK is also
        // set.
        activity.startActivity(isk);

    }

    @Override
    public String searchCountryOrCityData(Intent intent) {

        // A missing SearchName gives null, which is passed straight to getCityItemByKey.
        String searchName = intent.getStringExtra("SearchName");
        List<CityItem> cityItemsStrings = SelectCityItemDao.getInstance(
                ContainerApp.getInstance()).getCityItemByKey(searchName, 1);
        Gson gson = new Gson();
        // Gson writes the list as a JSON array string. A null list becomes the text null.
        return gson.toJson(cityItemsStrings);
    }

    @Override
    public void startActionWebViewActivity(Intent intent) {
        // entryURL is forwarded as INTENT_URL without checks. A missing extra gives a null URL.
        String entryURL = intent.getStringExtra("entryURL");
        Intent intentWeb = new Intent(context, WebViewActivity.class);
        intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentWeb.putExtra("h5SyncCookieLogin", true);
        // The title always comes from resources, whatever page the URL points to.
        intentWeb.putExtra("INTENT_TITLE", context
                .getResources().getString(R.string.hot_service_detail));
        intentWeb.putExtra("INTENT_URL", entryURL);
        context.startActivity(intentWeb);
    }

    /**
     * The unchecked warning comes from casting the docIds extra to List<String>. The element type
     * is not checked at runtime, so a list of other types only fails when its elements are read.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void startImageZoomActivity(Intent intent) {
        ArrayList<String> selectList = intent
                .getStringArrayListExtra("selectList");
        List<String> docIds = (List<String>) intent
                .getSerializableExtra("docIds");
        // currentPosition defaults to 0 when the caller omits it.
        int currentPosition = intent.getIntExtra("currentPosition", 0);
        String docId = intent.getStringExtra("docId");
        Intent intent2 = new Intent(context, ImageZoomActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.putExtra("selectList", selectList);
        intent2.putExtra("currentPosition", currentPosition);
        intent2.putExtra("docId", docId);
        // putExtra has no List overload, so docIds is cast back to Serializable. Every extra keeps
        // the same key it arrived under.
        intent2.putExtra("docIds", (Serializable) docIds);
        context.startActivity(intent2);
    }

    /**
     * The context parameter shadows the field, so the intent, the cookie lookup and the statistics
     * event all use the caller's context. It is final because the anonymous callback reads it.
     */
    @Override
    public void startNewParkingActivity(final Context context){
        Intent intent = OpenBundleUtils.getIntent(context);
        intent.putExtra("cookie", Commons.getSSOCookie(context));
        // userType is added only when both the last login result and its user info exist.
        // Otherwise the extra is left out.
        if (LoginWrapper.getInstance().getLastLoginResult() != null
                && LoginWrapper.getInstance().getLastLoginResult().getUserInfo() != null) {
            intent.putExtra("userType", LoginWrapper.getInstance().getLastLoginResult()
                    .getUserInfo().getUserType());
        }
        intent.putExtra("type",1);
        // The launch is asynchronous, so this method returns before callResult runs. The
        // PROMPT_CARD_ECARD event is logged only when the callback reports true.
        IECardBundleService.Proxy.asInterface().startEcardActivityAsync(new Callback<Void>() {
            @Override
            public void callResult(boolean b, Void aVoid) {
                if (b) {
                  StatServiceProxy.onEvent(context,AnalyseEvent.PROMPT_CARD_ECARD);
                }
            }
        }, intent);
    }
}
