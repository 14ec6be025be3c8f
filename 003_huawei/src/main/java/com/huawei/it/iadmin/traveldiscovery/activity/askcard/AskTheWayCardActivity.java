/*
 * Shows an ask-the-way card in landscape as a tabbed pager of up to three address pages (Chinese,
 * English, local), built from the ContactVo and country code in the launching intent, and plays
 * each page's audio clip on request. On start it fills audioPathMap with file paths EdmFileDao
 * already knows and logs a usage event through a statistics content provider, then builds the
 * fragments and pager. Fragments call startEdmDownload to fetch a clip by docId on a worker
 * thread, and each result is posted through UiHandler to the main thread, which calls every
 * listener registered for that docId. play looks the docId up in audioPathMap and drives a single
 * MediaPlayer, which is released in onDestroy.
 */
package com.huawei.it.iadmin.traveldiscovery.activity.askcard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.huawei.android.common.log.LogUtils;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.bean.AskTheWayCardVo;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.DiscoveryBaseActivity;
import com.huawei.it.iadmin.traveldiscovery.dao.EdmFileDao;
import com.huawei.it.iadmin.traveldiscovery.utils.ImageUtils;
import com.huawei.it.iadmin.traveldiscovery.vo.EdmFileVo;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 问路卡Acitvity与问路卡Frament交互的Activity
 */
public class AskTheWayCardActivity extends DiscoveryBaseActivity implements ViewPager.OnPageChangeListener, IUpdateFragmet {
    public static final String ARGUMENTS_NAME = "arg";

    private TabPageIndicator mIndicator;

    private UnderlinePageIndicator mIndicatorLine;

    private ViewPager mViewPager;

    /**
     * Starts empty so the adapter reports zero pages until initViewPager replaces it; its order
     * always matches mTitle.
     */
    private Fragment[] fragments = new Fragment[0];

    private String[] mTitle;

    private LayoutInflater mInflater;

    private int currentIndicatorLeft = 0;

    private AskTheWayCardCNFragment askTheWayCardCNFragment;

    private AskTheWayCardENFragment askTheWayCardENFragment;

    private AskTheWayCardFragment askTheWayCardFragment;

    /**
     * Static, so it is shared by every instance of this activity and overwritten by each initView.
     */
    public static ContactVo contactVo;

    private AskTheWayCardVo askTheWayCardVo = new AskTheWayCardVo();

    private ArrayList<AskTheWayCardVo> askTheWayCardVoArrayList = new ArrayList<AskTheWayCardVo>();

    private String edmDownloadTaskId;

    /**
     * Page id of the clip the player last loaded; oplayOrPause compares against it to choose
     * between toggling and restarting.
     */
    private String curFragmentId;

    private String countryCode;

    private View backView, rightEditView;

    private EDMBundle edmBundle = null;

    private static final int WHAT_DOWNLOAD = 1;

    //用来管理正在下载的Edm文档ID
    private Set<String> downloadingDocIds = new HashSet<String>();

    private UiHandler uiHandler = new UiHandler(this);

    //Cache所有docId以及本地地址的映射关系
    Map<String, String> audioPathMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Each startEdmDownload call appends its listener under the docId, and UiHandler calls the
     * whole list when that docId's result arrives.
     */
    private Map<String, List<AudioDownloadListener>> audioListeners = new HashMap<String, List<AudioDownloadListener>>();

    private int defaultPage = 0;

    private MediaPlayer mediaPlayer;

    private String curPlayAudio = null;

    private boolean isPause = false;

    @Override
    protected int getContentView() {
        return R.layout.ask_the_way_card_tab;
    }

    @Override
    protected void initView() {
        // Orientation is fixed to landscape before any view is looked up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIndicator = (TabPageIndicator) findViewById(R.id.benefitIndicator);
        mIndicatorLine = (UnderlinePageIndicator) findViewById(R.id.benefitIndicatorLine);
        backView = findViewById(R.id.discovery_topar_back_iv);
        rightEditView = findViewById(R.id.discovery_topar_right_ll);

        // All three fragments are created even when some pages are left out, because
        // updateFragment calls each of them.
        askTheWayCardCNFragment = new AskTheWayCardCNFragment(this);
        askTheWayCardENFragment = new AskTheWayCardENFragment(this);
        askTheWayCardFragment = new AskTheWayCardFragment(this);

        //获取传过来的联系人数据和国家码
        Intent intent = getIntent();
        // The launching intent must carry extras, or getExtras returns null and the next line
        // throws; "contactVo" and "countryCode" are read from them.
        Bundle bundle = intent.getExtras();
        contactVo = (ContactVo)bundle.get("contactVo");
        countryCode = bundle.getString("countryCode");

        //设置问路卡数据
        initAskWay();
        //初始化ViewPager
        initViewPager();

        setListener();
    }

    /**
     * 设置问路卡数据，并且将語音文件的地址都添加到缓存中
     *
     */
    private void initAskWay() {
        // Each of the three audio ids that has a stored record adds a docId to local path entry;
        // ids with no record are simply left out.
        if(contactVo != null){
            EdmFileDao edmFileDao = EdmFileDao.getInstance(Plugin.getContainerApplication());
            EdmFileVo enEdmFileVo = edmFileDao.getEdmFileVo(contactVo.enEdmId);
            if(enEdmFileVo != null){
                this.audioPathMap.put(enEdmFileVo.docId, enEdmFileVo.filePath);
            }

            EdmFileVo cnEdmFileVo = edmFileDao.getEdmFileVo(contactVo.cnEdmId);
            if(cnEdmFileVo != null){
                this.audioPathMap.put(cnEdmFileVo.docId, cnEdmFileVo.filePath);
            }

            EdmFileVo localEdmFileVo = edmFileDao.getEdmFileVo(contactVo.localEdmId);
            if(localEdmFileVo != null){
                this.audioPathMap.put(localEdmFileVo.docId, localEdmFileVo.filePath);
            }

            edmFileDao.getEdmFileVo(contactVo.mapChartEdm);
            edmFileDao.getEdmFileVo(contactVo.chartEdm);

            // The usage event is logged only when a contact was passed in.
            contentStatistics();
        }

    }

    private void contentStatistics() {
        String itemUri = "content://"
                + Plugin.getApplication(this).getPackageName() +".provider.statistics/statistics";
        Uri uri = Uri.parse(itemUri);
        ContentValues values = new ContentValues();
        values.put("eventId", "A_002");
        values.put("eventName", "使用问路卡");
        values.put("functionalModule", "问路卡");
        values.put("eventExtend1", getOfficeName());
        ContentResolver resolver = getContentResolver();
        resolver.insert(uri, values);
    }

    /**
     * Falls back from officeName to obligate_2, and returns an empty string when the contact is
     * null or both are empty.
     */
    private String getOfficeName() {
        String basicInfo = "";
        if(contactVo != null && !TextUtils.isEmpty(contactVo.officeName)){
            basicInfo = contactVo.officeName;
        }else if(contactVo != null && !TextUtils.isEmpty(contactVo.obligate_2)){
            basicInfo = contactVo.obligate_2;
        }
        return basicInfo;
    }

    /**
     * True only when the country code string is exactly "227"; a null code gives false.
     */
    public boolean isChina() {
        return "227".equals(countryCode);
    }

    /**
     * Assumes contactVo is set, since its address fields are read without a null check.
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());

        // Counts the non-empty addresses, 0 to 3, so the arrays below are sized to exactly the
        // pages shown.
        int grideCount = 0;
        if (!TextUtils.isEmpty(contactVo.contactAdressCN)) {
            grideCount++;
        }

        if (!TextUtils.isEmpty(contactVo.contactAdressEN)) {
            grideCount++;
        }

        if (!TextUtils.isEmpty(contactVo.contactAdressLocal)) {
            grideCount++;
        }

        fragments = new Fragment[grideCount];
        mTitle = new String[grideCount];

        // Pages are packed without gaps, e.g. with an empty Chinese address the English page lands
        // at index 0 and the local one at index 1.
        int fragmentIndex = 0;
        if (!TextUtils.isEmpty(contactVo.contactAdressCN)) {
            fragments[fragmentIndex] = askTheWayCardCNFragment;
            mTitle[fragmentIndex] = "中文";
            Bundle bundle1 = new Bundle();
            // String concatenation stores a null value as the text "null"; the Chinese page treats
            // "NULL" in any case as no content.
            bundle1.putString("contactAdressCN", "" + contactVo.contactAdressCN);
            bundle1.putString("cnEdmId", "" + contactVo.cnEdmId);

            fragments[fragmentIndex].setArguments(bundle1);
            fragmentIndex++;
        }

        if (!TextUtils.isEmpty(contactVo.contactAdressEN)) {
            fragments[fragmentIndex] = askTheWayCardENFragment;
            mTitle[fragmentIndex] = "Eng";
            Bundle bundle2 = new Bundle();
            bundle2.putString("contactAdressEN", "" + contactVo.contactAdressEN);
            bundle2.putString("enEdmId", "" + contactVo.enEdmId);

            fragments[fragmentIndex].setArguments(bundle2);
            fragmentIndex++;
        }

        if (!TextUtils.isEmpty(contactVo.contactAdressLocal)) {
            fragments[fragmentIndex] = askTheWayCardFragment;
            mTitle[fragmentIndex] = getResources().getString(R.string.local_language);
            Bundle bundle3 = new Bundle();
            bundle3.putString("contactAdressLocal", "" + contactVo.contactAdressLocal);
            bundle3.putString("localEdmId", "" + contactVo.localEdmId);

            fragments[fragmentIndex].setArguments(bundle3);
            fragmentIndex++;
        }

        // Setting the limit to the page count keeps every page alive, so a fragment's view and its
        // download are not torn down while swiping.
        mViewPager.setOffscreenPageLimit(grideCount);
        mViewPager.setAdapter(tabFragmentPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(this);

        // Chinese locale always opens the first tab. Otherwise, with three pages the English tab
        // at index 1 opens; with two pages where Chinese is present the second tab opens; with
        // Chinese absent or one page the first opens.
        if(!IUtility.isChinese()){//非中文环境下优先选中第二个页签
            if(grideCount == 3){
                defaultPage = 1;//三种语言的时候默认英文
            }else if(TextUtils.isEmpty(contactVo.contactAdressCN) || grideCount <= 1){
                defaultPage = 0;//取第一个语言item
            }else {
                defaultPage = 1;
            }
        }

        // Clamps the choice to a real page, e.g. one page with defaultPage 1 falls back to 0.
        if(defaultPage >= grideCount){
            defaultPage = 0;
        }

        mIndicator.setCurrentItem(defaultPage);

        //底部跟随导航
        mIndicatorLine.setFades(false);
        mIndicatorLine.setSelectedColor(getResources().getColor(R.color.orange));
        mIndicatorLine.setViewPager(mViewPager);
        // The underline is attached after the tabs and passes page events on to mIndicator so both
        // move together.
        mIndicatorLine.setOnPageChangeListener(mIndicator);

        mViewPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    private void setListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online card screen with the same country code; FLAG_ACTIVITY_CLEAR_TOP
                // reuses an existing instance in the task and clears what is above it.
                Intent intent = new Intent(AskTheWayCardActivity.this, AskTheWayCardOnLineActivity.class);
                intent.putExtra("countryCode", countryCode);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Required by OnPageChangeListener; none of the page events is acted on.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Serves the pre-built fragments and titles by position; getCount follows fragments.length, so
     * the arrays must be filled before setAdapter.
     */
    public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }

    /**
     * The index is ignored; each of the three fragments is updated with its own fixed index, which
     * needs their views to exist.
     */
    @Override
    public void updateFragment(int index) {
        //设置中文
        askTheWayCardCNFragment.updateFragment(0);

        //设置英文
        askTheWayCardENFragment.updateFragment(1);

        //设置正在使用的本地语言
        askTheWayCardFragment.updateFragment(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here stops playback when the screen closes.
        releaseMediaPlay();
    }

    /**
     * 释放MediaPlayer
     *
     */
    private void releaseMediaPlay() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {

        }

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same page: pauses if playing, resumes if not. Other page, or no player: releases the old one
     * and plays the new path from the start. E.g. tap cn plays, tap cn pauses, tap en switches,
     * tap cn restarts cn from the beginning. fragmentId must be non-null.
     */
    private void oplayOrPause(String fragmentId, String path) {
        if (path == null || "".equals(path)) {
            return;
        }

        if (fragmentId.equals(curFragmentId)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPause = true;
                return;
            } else if(mediaPlayer != null) {
                mediaPlayer.start();
                isPause = false;
                return;
            }
        }

        // Set before the player is built, so if prepare fails the player is null and the next tap
        // on the same page falls through and tries again.
        curFragmentId = fragmentId;

        //将之前的停止掉
        releaseMediaPlay();

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and runs on the calling thread until the local file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            curPlayAudio = path;
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaPlay();
        }
    }

    /**
     * Only pauses; the player stays allocated so a later play on the same page resumes it.
     */
    public void pauseAudio(){
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * The docId must already be in audioPathMap, added by initAskWay or a finished download;
     * otherwise only a toast is shown.
     */
    public void play(String fragmentId, String docId) {
        String path = audioPathMap.get(docId);
        if(path != null){
            oplayOrPause(fragmentId, path);
        }else{
            Toast.makeText(this, R.string.audio_file_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; it is
     * built in a field initializer, so it handles messages on the thread that created the
     * activity.
     */
    private static class UiHandler extends Handler {

        private WeakReference<AskTheWayCardActivity> activityReference;

        public UiHandler(AskTheWayCardActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            AskTheWayCardActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_DOWNLOAD:
                    String docId = (String)msg.obj;
                    List<AudioDownloadListener> itemListeners = activity.audioListeners.get(docId);
                    if(itemListeners != null){
                        boolean isSuccess = false;
                        // arg1 carries the result: 1 means success, anything else failure.
                        if(msg.arg1 == 1){
                            isSuccess = true;
                        }
                        for(AudioDownloadListener listener : itemListeners){
                            listener.onComplete(isSuccess);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Callable from any thread: it frees the docId for a new download under the activity lock,
     * then posts the result so listeners run on the handler's thread.
     */
    final void sendDownMessage(String docId, boolean isSuccess){
        synchronized (this) {
            downloadingDocIds.remove(docId);
        }
        Message msg = uiHandler.obtainMessage();
        msg.what = WHAT_DOWNLOAD;
        msg.obj = docId;
        msg.arg1 = isSuccess?1:0;
        uiHandler.sendMessage(msg);
    }

    /**
     * 下载edm文档
     */
    public synchronized void startEdmDownload(final String docId, final AudioDownloadListener downloadListener) {
        if(TextUtils.isEmpty(docId)){
            return;
        }
        // Without a network the listener is told at once that the download failed, even if the
        // file is already on disk.
        if(!IUtility.isNetworkAvailable(this)){
            downloadListener.onComplete(false);
            return;
        }

        List<AudioDownloadListener> itemListener = audioListeners.get(docId);
        if(itemListener == null){
            itemListener = new ArrayList<AudioDownloadListener>();
            itemListener.add(downloadListener);
            audioListeners.put(docId, itemListener);
        }else {
            itemListener.add(downloadListener);
        }

        // A path saved under the docId key is reused when the file still exists, skipping the
        // download.
        String filePath = SharedPreferencesUtil.read(docId, null);
        if(filePath != null){
            File file = new File(filePath);
            if(file.exists()){
                audioPathMap.put(docId, filePath);
                sendDownMessage(docId, true);
                return;
            }
        }

        if(downloadingDocIds.contains(docId)){
            return;
        }

        //docId放入正在下载中
        downloadingDocIds.add(docId);

        // The URL lookup and the download request run on a new thread; onResult may arrive on any
        // thread, so every outcome goes through sendDownMessage.
        new Thread() {
            public void run() {

                String filePath = ImageUtils.getGuideEdmSavePath();
                // 根据实际应用来获得地址
                String baseUrl = "";
                try {
                    baseUrl = IUtility.getEDMUrl("iadmin");
                } catch (Exception e) {
                    LogUtils.e("DiscoveryFragment", e);
                }
                if (!TextUtils.isEmpty(baseUrl)) {
                    String taskId = System.currentTimeMillis() + "";
                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();

                    // The save directory is given as the target; the finished file is moved
                    // afterwards by renameFile.
                    paramsMap.put("filePath", filePath);
                    paramsMap.put("tokenUrl", baseUrl);
                    paramsMap.put("docVersion", "V1");
                    paramsMap.put("docId", docId);
                    paramsMap.put("docLib", "");

                    EDMBundle.Proxy.asInterface().downloadAsync(null,
                            AskTheWayCardActivity.this.getApplicationContext(), paramsMap,
                            new IMBusAccessCallback.Stub() {

                                @Override
                                public void onResult(CallbackResults results)
                                        throws RemoteException {

                                    // Only flag 0 moves the file into place and reports success;
                                    // flag 1 is progress and other flags report failure.
                                    if (results != null) {
                                        @SuppressWarnings("unchecked")
                                        Map<String, Object> returnMap = (Map<String, Object>) (results
                                                .getResults())[0];
                                        if (returnMap != null) {
                                            int flag;
                                            String message;
                                            Map<String, Object> resultMap = (HashMap<String, Object>) returnMap
                                                    .get("result");
                                            flag = (Integer) resultMap.get("flag");
                                            message = (String) returnMap.get("message");

                                            final String filePath = (String) resultMap.get("filePath");

                                            if (flag == 0) {
                                                renameFile(docId, filePath);
                                            } else if (flag == 1) {
                                                long progress = (Long) resultMap.get("progress");
                                            } else {
                                                sendDownMessage(docId, false);
                                            }
                                        }
                                    }
                                }

                            });
                } else {
                    sendDownMessage(docId, false);
                }
            }

            // Moves the downloaded file to the save path with the docId appended, e.g. a save path
            // ending in "/edm/" gives "/edm/<docId>". If the rename fails but the downloaded file
            // still exists, the old path is recorded instead. If the downloaded file is missing,
            // a failure message is sent.
            final void renameFile(String docId, String filePath) {
                File oldFile = new File(filePath);
                File newFile = new File(ImageUtils.getGuideEdmSavePath() + docId);
                File newFileDir = newFile.getParentFile();
                // Creates the save directory first so renameTo has a place to move the file.
                if(!newFileDir.exists()){
                    newFileDir.mkdirs();
                }

                if(oldFile.exists()){
                    final boolean success = oldFile.renameTo(newFile);
                    if (success) {
                        EdmFileVo edmFileVo = new EdmFileVo();
                        edmFileVo.docId = docId;
                        edmFileVo.filePath = newFile.getAbsolutePath();

                        EdmFileDao edmFileDao = EdmFileDao.getInstance(getApplicationContext());
                        // Recording the path in EdmFileDao lets initAskWay find this file the next
                        // time the screen opens.
                        edmFileDao.addOrUpdateEdmFile(edmFileVo);

                        // The path goes into audioPathMap before the message is sent, so a
                        // listener that plays at once finds it.
                        audioPathMap.put(docId, edmFileVo.filePath);
                        sendDownMessage(docId, true);
                    } else {
                        newFile.deleteOnExit();
                        if (oldFile.exists()) {

                            EdmFileVo edmFileVo = new EdmFileVo();
                            edmFileVo.docId = docId;
                            edmFileVo.filePath = oldFile.getAbsolutePath();
                            EdmFileDao edmFileDao = EdmFileDao.getInstance(getApplicationContext());
                            edmFileDao.addOrUpdateEdmFile(edmFileVo);

                            audioPathMap.put(docId, edmFileVo.filePath);
                            sendDownMessage(docId, true);
                        }
                    }
                } else {
                    sendDownMessage(docId, false);
                }
            }
        }.start();

    }

    private void setEdmList(String docId, int flag, Map<String, Object> resultMap) {
        if (flag == 0) {
            sendDownMessage(docId, false);
        } else if (flag == 1 || flag == 2 || flag == 3) {
            int progress = (Integer) resultMap.get("progress");
            if (progress >= 100) {
                if (flag == 1 || flag == 3) {
                    String filePath = (String) resultMap.get("filePath");
                    audioPathMap.put(docId, filePath);
                    sendDownMessage(docId, true);
                    SharedPreferencesUtil.save(docId, filePath);
                }
                return;
            }
        }
    }

    /**
     * Called on the UiHandler thread with true once a local path for the docId is in audioPathMap.
     */
    public interface AudioDownloadListener {
        void onComplete(boolean isSuccess);
    }
}
