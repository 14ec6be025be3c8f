/*
 * Shows a rotating advertisement banner in a ViewPager, with a row of dot indicators below it, and
 * in the background refreshes a separately stored welcome advertisement. onCreateView requests
 * type "1" banner items at once and posts a delayed message that, 30 seconds later, fetches the
 * type "2" welcome item. Each banner item's docId is handed to SingleEdmDownloader, and the pager
 * adapter is rebuilt once every item has reported success or failure. Building the adapter starts
 * a ChangeAdvertisementThread that posts a page-change message every 4 seconds to UiHandler, which
 * advances the pager on the handler's thread. onDestroy stops that thread and drops queued
 * messages.
 */
package com.huawei.it.iadmin.activity.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.utils.DisplayUtil;
import com.huawei.it.iadmin.activity.base.BaseFragment;
import com.huawei.it.iadmin.dao.AdvertisementDao;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.utils.SingleEdmDownloader;
import com.huawei.it.iadmin.vo.AdvertisementList;
import com.huawei.it.iadmin.vo.AdvertisementVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the download listener for banner images, so onDownSuccess and onDownFail both feed the
 * shared downloadCount against the size of advertisementVos.
 */
public class HomeAdvertisement extends BaseFragment implements SingleEdmDownloader.DownloadListener {
    private ViewPager pagerAdvertisement;
    private List<AdvertisementFragment> cacheAdvertisementFragments;
    private ViewGroup advertisementPageIconGroup;
    /**
     * Only one carousel thread is meant to run at a time; every adapter setup stops the previous
     * one before starting a new one.
     */
    private ChangeAdvertisementThread changeAdvertisementThread;
    /**
     * Replaced each time the banner list or its downloads finish, and read by UiHandler to find
     * the number of pages for wrap-around.
     */
    private AdvertisementPagerAdapter advertisementPagerAdapter;


    private static final int WHAT_ADVERTISEMENT_CHANGE = 26260;        //广告图片轮播
    private static final int WHAT_DELAY_NETWORK_REQUEST = 406582;      //集中网络请求

    /**
     * Created during field initialisation with the no-argument Handler constructor, so it is bound
     * to the Looper of the thread constructing the fragment; messages posted from
     * ChangeAdvertisementThread are handled there.
     */
    private UiHandler uiHandler = new UiHandler();


    private String countryCode;
    private String cityCode;
    /**
     * True only on the first creation after install, which lets the first banner response build
     * the pager straight away instead of waiting for downloads.
     */
    private boolean isFirstInstall;

    /**
     * Counts failed banner requests over the fragment's lifetime and is never reset, which caps
     * retries at one.
     */
    private int requestAdversementCount = 0;
    /**
     * Number of download callbacks (success or failure) received since the last banner response;
     * compared with advertisementVos.size() to decide when all downloads are done.
     */
    private int downloadCount = 0;

    /**
     * Holds the latest banner items; onDownSuccess writes each downloaded filePath into the
     * matching entries before the adapter is rebuilt from this list.
     */
    private List<AdvertisementVo> advertisementVos = new ArrayList<>();
    private SingleEdmDownloader singleEdmDownloader;

    /**
     * Stops the carousel thread and removes both message kinds, so no queued page change or
     * delayed request runs against this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (changeAdvertisementThread != null) {
            changeAdvertisementThread.stopThread();
        }
        uiHandler.removeMessages(WHAT_DELAY_NETWORK_REQUEST);
        uiHandler.removeMessages(WHAT_ADVERTISEMENT_CHANGE);

    }

    /**
     * The fragment must be created with an arguments Bundle; if getArguments() returns null, the
     * getString calls throw a NullPointerException.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle paramsBundle = getArguments();
        countryCode = paramsBundle.getString("countryCode");
        cityCode = paramsBundle.getString("cityCode");
        // The preference defaults to true and is cleared straight away, so only the very first
        // creation on a device sees isFirstInstall as true.
        isFirstInstall = SharedPreferencesUtil.read("paramsIsFirstInstall", true);
        if (isFirstInstall) {
            SharedPreferencesUtil.save("paramsIsFirstInstall", false);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached here and the fragment framework
        // attaches it to the container.
        View view = inflater.inflate(R.layout.fragment_home_advertisement, null);
        this.pagerAdvertisement = (ViewPager) view.findViewById(R.id.advertisement_view);
        this.advertisementPageIconGroup = (ViewGroup) view.findViewById(R.id.home_advertisement_hint);
        // Keeps the dot indicators in step with swipes; the adapter may still be null before the
        // first banner response arrives.
        this.pagerAdvertisement.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (advertisementPagerAdapter != null) {
                    advertisementPagerAdapter.onPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        Message delayMessage = uiHandler.obtainMessage();
        delayMessage.what = WHAT_DELAY_NETWORK_REQUEST;
        getAdvertisement(countryCode, cityCode);
        // arg1 is set to 0x01 before sending, and UiHandler treats 0x01 as "banner already
        // requested", so this delayed message fetches only the welcome advertisement.
        delayMessage.arg1 = 0x01;
        // 30 * 1000 = 30000 ms, so the welcome request is held back 30 seconds after the view is
        // created.
        uiHandler.sendMessageDelayed(delayMessage, 30 * 1000);
        return view;
    }


    /**
     * Stores the codes in the fields, then requests banner items and, when they arrive, starts one
     * download per item. On a failed response it calls itself once more; a second failure stops
     * further tries.
     */
    void getAdvertisement(String countryCode, String cityCode) {
        this.countryCode = countryCode;
        this.cityCode = cityCode;

        final Activity activity = getActivity();
        // Activity.isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so older devices check
        // only for a missing activity.
        if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }

        IUrlUtil.requestGetAdvertisement(activity, "1", 5, new ObjectCallback<AdvertisementList>() {
            @Override
            public void onResponse(int statusCode, String error, AdvertisementList advertisementList) {
                if (isAcitivityDestroy()) {
                    return;
                }
                // A usable response needs status 0 and a non-null body; a null pictureList is
                // ignored and does not count as a failure.
                if (statusCode == 0 && advertisementList != null) {
                    final List<AdvertisementVo> advertisementVos = advertisementList.pictureList;
                    if (advertisementVos != null) {
                        // Cleared and refilled rather than replaced, because the download
                        // callbacks read this same list object.
                        HomeAdvertisement.this.advertisementVos.clear();
                        HomeAdvertisement.this.advertisementVos.addAll(advertisementVos);
                        singleEdmDownloader = SingleEdmDownloader.getInstance(getActivity());
                        // Reset before the downloads start, so callbacks from this batch are
                        // counted from zero.
                        downloadCount = 0;
                        for (AdvertisementVo advertisementVo : advertisementVos) {
                            advertisementVo.type = "1";
                            // Each item is tagged type "1" before its download begins; every
                            // download reports back through onDownSuccess or onDownFail on this
                            // fragment.
                            singleEdmDownloader.downDocId(advertisementVo.docId, HomeAdvertisement.this);
                        }

                        // On first install the pager is filled at once from the undownloaded
                        // items, and it is rebuilt later when all download callbacks arrive; on
                        // other launches it stays empty until then.
                        if (isFirstInstall) {
                            isFirstInstall = false;
                            advertisementPagerAdapter = new AdvertisementPagerAdapter(getChildFragmentManager());
                            advertisementPagerAdapter.setAdvertisementImageDoc(advertisementVos);
                            pagerAdvertisement.setAdapter(advertisementPagerAdapter);
                        }
                    }
                } else {
                    // Example: the first failure makes the count 1, which is below 2, so the
                    // request is repeated; a second failure makes it 2 and no more requests are
                    // made.
                    requestAdversementCount++;
                    if (requestAdversementCount < 2) {
                        getAdvertisement(countryCode, cityCode);
                    }
                }
            }
        }, countryCode, cityCode);

    }

    /**
     * Records the local path on every item with this docId, then rebuilds the adapter once the
     * callback count reaches the number of items.
     */
    @Override
    public void onDownSuccess(String emdDocId, String downloadPath) {
        if (isAcitivityDestroy()) {
            return;
        }
        downloadCount++;
        // Loops over all items rather than stopping at the first match, so duplicate docIds all
        // receive the path.
        for (AdvertisementVo vo : advertisementVos) {
            if (emdDocId.equals(vo.docId)) {
                vo.filePath = downloadPath;
            }
        }
        // Example: with 3 items, the adapter is rebuilt on the third callback, whatever mix of
        // successes and failures came before.
        if (downloadCount >= advertisementVos.size()) {
            advertisementPagerAdapter = new AdvertisementPagerAdapter(getChildFragmentManager());
            advertisementPagerAdapter.setAdvertisementImageDoc(advertisementVos);
            pagerAdvertisement.setAdapter(advertisementPagerAdapter);
        }
    }

    /**
     * Same guard as in getAdvertisement: a missing activity, or on API 17 and later a destroyed
     * one, means no view work should run.
     */
    private boolean isAcitivityDestroy() {
        final Activity activity = getActivity();
        return activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * A failed download still counts towards the total, so one bad image does not keep the pager
     * from being filled; that item keeps its previous filePath.
     */
    @Override
    public void onDownFail(String emdDocId, String result) {
        if (isAcitivityDestroy()) {
            return;
        }
        downloadCount++;
        if (downloadCount >= advertisementVos.size()) {
            advertisementPagerAdapter = new AdvertisementPagerAdapter(getChildFragmentManager());
            advertisementPagerAdapter.setAdvertisementImageDoc(advertisementVos);
            pagerAdvertisement.setAdapter(advertisementPagerAdapter);
        }
    }

    /**
     * Fetches type "2" items and keeps only the first one in AdvertisementDao as type "3". The
     * stored record is removed again if the list is empty or if loading the image fails or is
     * cancelled.
     */
    private void getWelcomeAdvertisement() {
        final Activity activity = getActivity();
        if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        IUrlUtil.requestGetAdvertisement(activity, "2", 5, new ObjectCallback<AdvertisementList>() {
            @Override
            public void onResponse(int statusCode, String error, AdvertisementList advertisementList) {
                if (statusCode == 0 && advertisementList != null) {
                    List<AdvertisementVo> advertisementVos = advertisementList.pictureList;
                    // A non-zero status leaves the previously stored type "3" record untouched;
                    // only an empty or null list clears it.
                    if (advertisementVos != null && advertisementVos.size() > 0) {
                        final AdvertisementVo advertisementVo = advertisementVos.get(0);
                        advertisementVo.type = "3";
                        AdvertisementDao advertisementDao = AdvertisementDao.getInstance(getActivity());
                        // Deleting before adding keeps at most one type "3" record from this code
                        // path.
                        advertisementDao.deleteAdvertisementByType("3");
                        advertisementDao.addAdvertisement(advertisementVo);

                        // Disk caching keeps the loaded image on the device after this request
                        // finishes.
                        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

                        // The listener decides whether the DAO record is kept: on completion its
                        // path is updated by docId, and on failure or cancellation the record is
                        // deleted.
                        ImageLoader.getInstance().loadImage( "edm://" + advertisementVo.docId, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                AdvertisementDao.getInstance(getActivity()).deleteAdvertisementByType("3");
                            }
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The docId is passed both as the lookup key and as the new path
                                // value.
                                AdvertisementDao.getInstance(getActivity()).updateAdverPathByDocId(advertisementVo.docId, advertisementVo.docId);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                AdvertisementDao.getInstance(getActivity()).deleteAdvertisementByType("3");
                            }
                        });
                    } else {
                        AdvertisementDao.getInstance(getActivity()).deleteAdvertisementByType("3");
                    }
                }
            }
        }, countryCode, cityCode);
    }

    /**
     * Turns banner items into one AdvertisementFragment per page, plus a grey/green dot per page
     * when there is more than one item. The dot list, not the fragment list, gives the page count
     * the carousel wraps on.
     */
    private class AdvertisementPagerAdapter extends FragmentStatePagerAdapter {
        private List<AdvertisementFragment> showFragments = null;
        private List<ImageView> showPageIcons;
        private List<AdvertisementVo> advertisementVos = null;
        private int downResultCount = 0;
        private boolean isSendChange = false;

        /**
         * A fresh adapter starts with empty lists, so the setup methods append to clean lists each
         * time the enclosing fragment builds a new adapter.
         */
        public AdvertisementPagerAdapter(FragmentManager fm) {
            super(fm);
            showFragments = new ArrayList<>();
            showPageIcons = new ArrayList<>();
            advertisementVos = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return showFragments.size();
        }

        /**
         * Returns 0 when there is one item or none, since no dots are made then; UiHandler then
         * always wraps to page 0.
         */
        public int getPageCount() {
            return showPageIcons.size();
        }


        /**
         * When given a non-null list, removes every stored type "1" advertisement from the DAO.
         */
        public void useCacheSetAdvertisementImageDoc(List<AdvertisementVo> addAdvertisementVos) {
            if (addAdvertisementVos != null) {
                AdvertisementDao.getInstance(getActivity()).deleteAdvertisementByType("1");
                for (int i = 0; i < showFragments.size(); i++) {
                    AdvertisementFragment fragment = showFragments.get(i);
                    if (addAdvertisementVos.size() > i) {
                        AdvertisementVo advertisement = addAdvertisementVos.get(i);
                    }
                }
            }
        }

        /**
         * Stops any running carousel, then rebuilds the fragments and dots from the list. Items
         * that are null or have an empty docId get neither a page nor a dot, so the two lists stay
         * the same length.
         */
        private void setAdvertisementImageDoc(List<AdvertisementVo> advertisements) {
            if (changeAdvertisementThread != null) {
                changeAdvertisementThread.stopThread();
            }

            downResultCount = 0;
            final int pageIconSize = DisplayUtil.dip2px(getActivity(), 6);                      //小圆点大小
            final int pageIconMargin = DisplayUtil.dip2px(getActivity(), 1);                    //小圆点间隔
            LinearLayout.LayoutParams pageIconLayoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            pageIconLayoutParams.setMargins(pageIconMargin, 0, pageIconMargin, 0);

            // Only the dot list is cleared here; showFragments is empty because this runs on a
            // newly created adapter.
            showPageIcons.clear();

            // The carousel thread starts whenever the list is non-empty, even with a single item,
            // in which case each tick simply reselects page 0.
            if (advertisements != null && advertisements.size() > 0) {
                changeAdvertisementThread = new ChangeAdvertisementThread();
                changeAdvertisementThread.start();
                for (int i = 0; i < advertisements.size(); i++) {
                    AdvertisementVo advertisementVo = advertisements.get(i);
                    if (advertisementVo == null || TextUtils.isEmpty(advertisementVo.docId)) {
                        continue;
                    }
                    AdvertisementFragment advertisementFragment = new AdvertisementFragment();
                    Bundle paramsBundle = new Bundle();
                    paramsBundle.putSerializable("advertisementVo", advertisementVo);
                    advertisementFragment.setArguments(paramsBundle);
                    showFragments.add(advertisementFragment);
                    // The test uses the size of the input list, so skipped entries still count
                    // towards deciding whether dots are shown.
                    if  (advertisements.size() > 1 ) {
                        ImageView pageIcon = new ImageView(getActivity());
                        pageIcon.setImageResource(R.drawable.ic_home_page_grey);
                        pageIcon.setLayoutParams(pageIconLayoutParams);
                        pageIcon.setPadding(pageIconSize, pageIconSize, pageIconSize, pageIconSize);
                        showPageIcons.add(pageIcon);
                    }
                }
            }

            // Each dot is tagged with its index so the click listener can jump to that page; the
            // first dot starts green to match page 0.
            advertisementPageIconGroup.removeAllViews();
            for (int i = 0; i < showPageIcons.size(); i++) {
                ImageView pageIcon = showPageIcons.get(i);
                pageIcon.setTag(i);
                if (i == 0) {
                    pageIcon.setImageResource(R.drawable.ic_home_page_green);
                }
                pageIcon.setOnClickListener(onAdvertisementPageIconClick);
                advertisementPageIconGroup.addView(pageIcon);
            }
        }

        /**
         * Like setAdvertisementImageDoc, but it appends to the adapter's own advertisementVos,
         * makes a page for every entry including null ones, and starts the carousel only when
         * there is more than one entry.
         */
        public void setAdvertisementVos(List<AdvertisementVo> advertisements) {
            if (advertisements == null) {
                return;
            }
            if (changeAdvertisementThread != null) {
                changeAdvertisementThread.stopThread();
            }
            advertisementVos.addAll(advertisements);
            downResultCount = 0;

            final int pageIconSize = DisplayUtil.dip2px(getActivity(), 6);                      //小圆点大小
            final int pageIconMargin = DisplayUtil.dip2px(getActivity(), 1);                    //小圆点间隔
            LinearLayout.LayoutParams pageIconLayoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            pageIconLayoutParams.setMargins(pageIconMargin, 0, pageIconMargin, 0);

            boolean isNeedShowPageIcon = false;

            // With one entry neither the carousel thread nor the dots are created, so the single
            // page stays put.
            if (advertisements.size() > 1) {
                isNeedShowPageIcon = true;
                changeAdvertisementThread = new ChangeAdvertisementThread();
                changeAdvertisementThread.start();
            }
            for (int i = 0; i < advertisements.size(); i++) {
                AdvertisementVo advertisementVo = advertisements.get(i);

                AdvertisementFragment advertisementFragment = new AdvertisementFragment();
                Bundle paramsBundle = new Bundle();
                paramsBundle.putSerializable("advertisementVo", advertisementVo);
                advertisementFragment.setArguments(paramsBundle);
                showFragments.add(advertisementFragment);

                if (isNeedShowPageIcon) {
                    ImageView pageIcon = new ImageView(getActivity());
                    pageIcon.setImageResource(R.drawable.ic_home_page_grey);
                    pageIcon.setLayoutParams(pageIconLayoutParams);
                    pageIcon.setPadding(pageIconSize, pageIconSize, pageIconSize, pageIconSize);
                    showPageIcons.add(pageIcon);
                }
            }
            advertisementPageIconGroup.removeAllViews();
            for (int i = 0; i < showPageIcons.size(); i++) {
                ImageView pageIcon = showPageIcons.get(i);
                pageIcon.setTag(i);
                if (i == 0) {
                    pageIcon.setImageResource(R.drawable.ic_home_page_green);
                }
                pageIcon.setOnClickListener(onAdvertisementPageIconClick);
                advertisementPageIconGroup.addView(pageIcon);
            }
        }

        /**
         * Colours the dot at the given index green and all others grey; an index past the dot list
         * leaves every dot grey.
         */
        public void onPageChanged(int postion) {
            for (int i = 0; i < showPageIcons.size(); i++) {
                ImageView pageIcon = showPageIcons.get(i);
                if (i == postion) {
                    pageIcon.setImageResource(R.drawable.ic_home_page_green);
                } else {
                    pageIcon.setImageResource(R.drawable.ic_home_page_grey);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return showFragments.get(position);
        }

        /**
         * Reads the index tag set during setup, updates the dots and moves the pager;
         * setCurrentItem also fires onPageSelected, which recolours them again.
         */
        private View.OnClickListener onAdvertisementPageIconClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    onPageChanged(position);
                    pagerAdvertisement.setCurrentItem(position);
                }
            }
        };
    }

    /**
     * Posts one page-change message every 4 seconds until stopThread is called.
     */
    private class ChangeAdvertisementThread extends Thread {
        private boolean isStopThread;

        public ChangeAdvertisementThread() {
            isStopThread = false;
        }

        @Override
        public void run() {
            // The flag is checked only between sleeps; stopThread also interrupts, so a sleeping
            // thread leaves straight away through the InterruptedException branch.
            while (!isStopThread) {
                try {
                    sleep(1000 * 4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                // Only a message is posted here, because the pager may be touched only from the
                // thread that owns its views.
                uiHandler.sendEmptyMessage(WHAT_ADVERTISEMENT_CHANGE);
            }
        }


        /**
         * Setting the flag ends the loop after the current tick; the interrupt cuts short a sleep
         * in progress.
         */
        public void stopThread() {
            isStopThread = true;
            try {
                this.interrupt();
            } catch (Exception e) {

            }
        }


    }

    /**
     * Handles carousel ticks by advancing the pager, and delayed-request messages by fetching the
     * welcome advertisement, plus the banner list when arg1 is not 0x01.
     */
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ADVERTISEMENT_CHANGE:
                    int currentPager = pagerAdvertisement.getCurrentItem();
                    // Wraps using the dot count. Example with 3 dots: on page 0, 3 > 1 so it moves
                    // to 1; on page 2, 3 > 3 is false so it returns to 0.
                    if ((advertisementPagerAdapter.getPageCount()) > currentPager + 1) {
                        currentPager = currentPager + 1;
                    } else {
                        currentPager = 0;
                    }
                    pagerAdvertisement.setCurrentItem(currentPager);
                    break;
                case WHAT_DELAY_NETWORK_REQUEST:
                    // The message posted from onCreateView carries 0x01 and skips the banner
                    // request already made there; any other arg1 value requests the banner list
                    // again with the stored codes.
                    if (msg.arg1 != 0x01) {
                        getAdvertisement(countryCode, cityCode);
                    }
                    getWelcomeAdvertisement();
                    break;

            }
        }
    }
}
