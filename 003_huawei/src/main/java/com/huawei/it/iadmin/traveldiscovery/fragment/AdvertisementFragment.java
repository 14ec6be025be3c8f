package com.huawei.it.iadmin.traveldiscovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.vo.AdvertisementVo;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.StatisticsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 发现广告
 * 根据AdvertisementVo加载图像，并响应点击跳转到对应链接
 * 
 *
 */
public class AdvertisementFragment extends Fragment{
	private AdvertisementVo advertisementVo;
	private ImageView imageView;
	
	/**
	 * The framework needs this constructor to recreate the fragment. advertisementVo is then null
	 * until setAdvertisementVo is called, and a view made before that shows no image.
	 */
	public AdvertisementFragment(){
	}
	
	/**
	 * Only the VO is kept.
	 */
	public AdvertisementFragment(Context context,AdvertisementVo advertisementVo){
		this.advertisementVo = advertisementVo;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// Inflates with the PluginApp context instead of the supplied inflater, so the layout and
		// its resources are resolved through that context.
		View view = LayoutInflater.from(PluginApp.getInstance()).inflate(
		        R.layout.fragment_advertisement, container, false);
		
		imageView = (ImageView) view.findViewById(R.id.advertisement_image);
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap does nothing when there is no VO or its url is null or empty.
				if(advertisementVo != null && !TextUtils.isEmpty(advertisementVo.url)){
					// Only urls that contain "ptKey=" post a read statistic, tagged with the
					// current city code, while every handled tap logs event A_007.
					if (advertisementVo.url.contains("ptKey=")) {
						StatisticsUtil.postStatisticsRead(getActivity(),
								advertisementVo.url,
								IPreferences.getCurrentCityCode());
					}
					StatisticsUtil.onEvent(getActivity(), "A_007", "查看发现广告", "发现广告",
							advertisementVo.url, null, null);
					Intent intent = new Intent();
    				intent.putExtra("entryURL", advertisementVo.url);
    				// The url travels as the "entryURL" extra of an intent that the container
    				// service's web view starter receives.
    				IContainerBundleService.Proxy.asInterface().startActionWebViewActivityAsync(null, intent);
				}
			}
		});
		
		// Caching on disk and in memory lets a recreated view show the image without fetching it
		// again.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).build();
		if (advertisementVo != null) {
			ImageLoader.getInstance().displayImage("edm://" + advertisementVo.docId, imageView,
					options);
		}
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public AdvertisementVo getAdvertisementVo() {
		return advertisementVo;
	}

	/**
	 * A VO set after the view exists changes what a tap opens at once, but the image changes only
	 * when the view is created again.
	 */
	public void setAdvertisementVo(AdvertisementVo advertisementVo) {
		this.advertisementVo = advertisementVo;
	}
	
}
