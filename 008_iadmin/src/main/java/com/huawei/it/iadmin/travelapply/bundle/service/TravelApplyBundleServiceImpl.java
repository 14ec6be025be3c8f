/*
 * Gives other modules entry points into the travel-apply screens. Each launcher copies selected
 * extras from the caller's Intent or Bundle into a new Intent aimed at one screen, adds
 * FLAG_ACTIVITY_NEW_TASK because the stored context need not be an Activity, and starts it.
 * Several launchers first call setPluginStyle, which writes colours into static fields of
 * PluginStyleUtil that the whole process shares. startOrderList instead returns a fragment after
 * switching the locale of the shared Resources. closeTr, cancelTr and delayTr have empty bodies.
 */
package com.huawei.it.iadmin.travelapply.bundle.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.activity.TravelApplyMainActivity;
import com.huawei.it.iadmin.travelapply.activity.TravelPeerPersonActivity;
import com.huawei.it.iadmin.travelapply.activity.order.OrderTravelApplyDetaileActivity;
import com.huawei.it.iadmin.travelapply.activity.order.OrderTravelApplyFragment;
import com.huawei.it.iadmin.travelapply.activity.order.OrderTravelCancelActivity;
import com.huawei.it.iadmin.travelapply.activity.order.OrderTravelDelayActivity;
import com.huawei.it.iadmin.travelapply.utils.PluginStyleUtil;

import java.util.Locale;

/**
 * 类描述：TravelApply服务实现类，负责为外部提供服务入口
 * 
 */
public class TravelApplyBundleServiceImpl extends BaseServiceProvider implements ITravelService {
		
	/**
	 * 上下文
	 */
	public Context context;
	/**
	 * esales 插件风格
	 */
	private static final String ESALES = "esales";
	
	/**
	 * iadmin 插件风格
	 */
	private static final String IADMIN = "iadmin";
	/**
	 * 构造
	 * @param context 上下文
	 */
	public TravelApplyBundleServiceImpl(Context context){
		this.context = context;
	}
	
	@Override
	public void toTravelApply() {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(),TravelApplyMainActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The intent was just created and has no extras, so pluginStyle is null here and
		// setPluginStyle loads the default colours.
		String pluginStyle = intent.getStringExtra("pluginStyle");
		setPluginStyle(pluginStyle);
		Plugin.startActivity(context, intent);

	}
	
	@Override
	public void toTrDetailByTrNo(Bundle bundle) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), OrderTravelApplyDetaileActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A null bundle throws NullPointerException here, while a missing key passes null on as
		// the trNo extra.
		String trNo = bundle.getString("trNo");
		intent.putExtra("trNo", trNo);
		Plugin.startActivity(context, intent);
	}

	@Override
	public void closeTr(Bundle intent) {
		
	}

	@Override
	public void cancelTr(Bundle intent) {
		
	}

	@Override
	public void delayTr(Bundle intent) {
		
	}

	@Override
	public String getCurVersion() {
    	// This fallback is returned only when the package lookup throws NameNotFoundException,
    	// which is logged under the tag "update".
    	String versionName = "1.1.1";
    	try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
	        versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogTool.e("update", e.getMessage());
		}
		return versionName;
	}

	@Override
	public Fragment startOrderList(Bundle intent) {
		OrderTravelApplyFragment orderCarUserFragment = new OrderTravelApplyFragment();
		// The caller's bundle becomes the fragment's arguments as is, and its "change" key also
		// selects the locale below.
		orderCarUserFragment.setArguments(intent);
		//设置语言信息
		String change = intent.getString("change");
		setlanguage(change);
		return orderCarUserFragment;
	}

    @Override
    public void startTravelBundle(Intent intent) {
        Intent toIntent = new Intent(context,TravelApplyMainActivity.class);
        //设置平台语言转换
        toIntent.putExtra("lang",intent.getStringExtra("lang"));
        toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String pluginStyle = intent.getStringExtra("pluginStyle");
        setPluginStyle(pluginStyle);
        // Unlike the other launchers, this one starts the activity through context.startActivity
        // rather than Plugin.startActivity.
        context.startActivity(toIntent);
    }

    @Override
    public void startTravelPeerPerson(Intent intent) {
        Intent it = new Intent(context,TravelPeerPersonActivity.class);
        String trNo = intent.getStringExtra("trNo");
        it.putExtra("trNo", trNo);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    public void toEditTrMainUI(Intent it) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(),TravelApplyMainActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // editTr falls back to false when the caller omits it, and detailInfo is forwarded as a
        // raw string, null if absent.
        intent.putExtra("editTr", it.getBooleanExtra("editTr", false));
        intent.putExtra("detailInfo", it.getStringExtra("detailInfo"));
        String pluginStyle = it.getStringExtra("pluginStyle");
        setPluginStyle(pluginStyle);
        Plugin.startActivity(context, intent);
    }

    @Override
    public void travelCancelApply(Intent it) {
        // When the intent is null or has no trNo, nothing is started and the caller gets no
        // signal.
        if (it != null&&it.hasExtra("trNo")) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(),OrderTravelCancelActivity.class.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("trNo", it.getStringExtra("trNo"));
            String pluginStyle = it.getStringExtra("pluginStyle");
            setPluginStyle(pluginStyle);
            Plugin.startActivity(context, intent);
        }
    }

    @Override
    public void travelDelayApply(Intent it) {
        // The guard checks only for trNewScheme; the detail string is read under trDetailInfoVO
        // and forwarded under TrDetailInfoVO, so the two keys differ in case.
        if (it != null&&it.hasExtra("trNewScheme")) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(),OrderTravelDelayActivity.class.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("trNewScheme", it.getBooleanExtra("trNewScheme",false));
            intent.putExtra("TrDetailInfoVO", it.getStringExtra("trDetailInfoVO"));
            String pluginStyle = it.getStringExtra("pluginStyle");
            setPluginStyle(pluginStyle);
            Plugin.startActivity(context, intent);
        }

    }

    private void setPluginStyle(String pluginStyle) {
		Resources res = context.getResources();
		// The match ignores case, so "IADMIN" also counts. Null or any other value loads the four
		// default colours. For iadmin or esales nothing is written, and the static colours keep
		// whatever values they already hold.
		if(!IADMIN.equalsIgnoreCase(pluginStyle) && !ESALES.equalsIgnoreCase(pluginStyle)){
			PluginStyleUtil.titleLightColor = res.getColor(R.color.default_title_light_color);
			PluginStyleUtil.titleDarkColor = res.getColor(R.color.default_title_dark_color);
			PluginStyleUtil.lightColor = res.getColor(R.color.default_light_color);
			PluginStyleUtil.darkColor = res.getColor(R.color.default_dark_color);
		}
	}
	
	private void setlanguage(String change) {
		Resources res = context.getResources();
		DisplayMetrics dm= res.getDisplayMetrics();
		Configuration configuage = res.getConfiguration();
		//如果是中文, 设置为中文
		if(!"zh_CN".equals(change)){
			// Any value other than exactly "zh_CN", including null or "zh_cn", selects English.
			configuage.locale = Locale.ENGLISH;
		}else{
			configuage.locale = Locale.CHINA;
		}
		
		// Changes the shared Resources configuration itself, so strings loaded afterwards through
		// this context follow the new locale, not only those loaded by the returned fragment.
		res.updateConfiguration(configuage, dm);
	}

}
