/*
 * Shows one advertisement banner image. On a tap, it records statistics and opens the
 * advertisement's URL in WebViewActivity. onCreate reads the advertisement from the fragment
 * arguments, so both onCreateView and the click handler rely on it having been set first.
 */
package com.huawei.it.iadmin.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseFragment;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.StatisticsUtil;
import com.huawei.it.iadmin.vo.AdvertisementVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdvertisementFragment extends BaseFragment {

    /**
     * Shows the banner drawable while loading and caches the image in memory and on disk, so a
     * later display can skip the download.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banner).cacheInMemory(true).cacheOnDisk(true)
            .build();
    private AdvertisementVo advertisementVo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold an AdvertisementVo under this key. If no arguments were set,
        // getArguments returns null and this line throws.
        advertisementVo = (AdvertisementVo) getArguments().getSerializable("advertisementVo");


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View root = inflater.inflate(R.layout.home_fragment_advertisement, null);

        ImageView imageView = (ImageView) root.findViewById(R.id.home_advertisement_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes a tap on the banner do nothing.
                if(!TextUtils.isEmpty(advertisementVo.url)){
                    // Only URLs that carry a ptKey parameter get the extra read statistic, tagged
                    // with the current city code.
                    if (advertisementVo.url.contains("ptKey=")) {
                        StatisticsUtil.postStatisticsRead(getActivity(),
                                advertisementVo.url,
                                IPreferences.getCurrentCityCode());
                    }
                    StatisticsUtil.onEvent(getActivity().getApplicationContext(),
                            "A_007", "查看首页广告", "首页广告",
                            advertisementVo.url, null, null);
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("h5SyncCookieLogin", true);
                    intent.putExtra("INTENT_TITLE",
                            getActivity().getResources()
                                    .getString(R.string.hot_service_detail));
                    intent.putExtra("INTENT_URL", advertisementVo.url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });

        ImageLoader.getInstance().displayImage("edm://" + advertisementVo.docId, imageView,
                imageOptions);

        return root;
    }
}
