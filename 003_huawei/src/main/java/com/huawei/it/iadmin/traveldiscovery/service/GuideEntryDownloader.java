/*
 * Downloads guide detail entries one at a time from a queue of EntryVo. startDownload takes the
 * head of the queue, marks it in EntryDao and requests its JSON. downloadComplete builds
 * mHtmlEntry: a parent that wraps the children when more than one detail comes back, or the single
 * detail itself. FileDownloader then fetches the content for the entry, or for each child in turn,
 * with position naming the child in flight. onCallback stores each result and saves the finished
 * entry to DiscoveryDao, then posts the next startDownload and reports progress. downloadVo,
 * mHtmlEntry, position and curDetialVo hold a single entry, so a new startDownload before
 * onCallback finishes would overwrite them.
 */
package com.huawei.it.iadmin.traveldiscovery.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.dao.DiscoveryDao;
import com.huawei.it.iadmin.traveldiscovery.dao.EntryDao;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuideEntryDownloader implements GuideDetailDownloader.JsonDownloadListener, FileDownloader.OnNewContentCallback {
    private static final String TAG = "GuideDownload";
    /**
     * HTML non-breaking-space entity; a child whose title is exactly this counts as untitled.
     */
    public static final String SPACE = "&nbsp;";
    
    public interface DownListener{
        public void onProgress(int percent);
        public void onComplete();
    }
    
    private GuideDetailDownloader guideDetailDownloader;
    private Context mContext;
    private int index = 0;
    private List<EntryVo> entryVoList = new ArrayList<EntryVo>();
    private DownListener downListener;
    /**
     * Grows by avgProgress after each finished entry except the last, which fires onComplete
     * instead of onProgress.
     */
    private int totalProgress; //目前progress
    /**
     * Integer share per entry: with 3 entries, 100 / 3 = 33, so onProgress reports 33 and then 66
     * before onComplete.
     */
    private int avgProgress;   //均分百分比
    private EntryVo downloadVo = null;
    private GuideDetailVO mHtmlEntry;
    private String classNameEn;
    private String classNameCn;
    private Handler uiHandler;
    /**
     * Index into mHtmlEntry.childDetails of the child whose content is being fetched, or -1 when
     * mHtmlEntry itself receives the content.
     */
    private int position;
    private GuideDetailVO curDetialVo;
    
    public GuideEntryDownloader(final Context mContext, String classNameEn, String classNameCn,Handler handler) {
        this.mContext = mContext;
        this.classNameEn = classNameEn;
        this.classNameCn = classNameCn;
        guideDetailDownloader = new GuideDetailDownloader(mContext);
        this.uiHandler=handler;
    }
    
    public void setDownListener(DownListener downListener){
        this.downListener = downListener;
    }
    
    public void setEntryVoList(List<EntryVo> entryVoList) {
        // Copies the caller's list, so the removals in startDownload leave the caller's list as it
        // was.
        this.entryVoList.clear();
        this.entryVoList.addAll(entryVoList);
        // The list must be non-empty, since 100 / 0 throws ArithmeticException.
        this.avgProgress = 100 / entryVoList.size();
    }
    
    /**
     * Does nothing on an empty queue. The entry is saved with downloadState "1" before its JSON is
     * requested.
     */
    public synchronized void startDownload() {
        if (!entryVoList.isEmpty()) {
            EntryVo vo = entryVoList.remove(0);
            downloadVo = vo;
            Log.i("YYYYYY", "Download detail start: "+vo.cityNameCN + ", " + vo.entryName + ", "  + vo.entryId);
            vo.downloadState = "1";
            EntryDao.getInstance(Plugin.getContainerApplication()).addOrUpdate(vo);
            // Passes this as the listener, so the result comes back through downloadComplete.
            guideDetailDownloader.downloadJson(vo.entryId, this);
            index++;
        }
    }
    
    @Override
    public synchronized void downloadComplete(String headId,List<GuideDetailVO> mGuideDetailList) {
        Log.i("YYYYYY", "Download detail content: "+downloadVo.cityNameCN + ", " + downloadVo.entryName + ", "  + downloadVo.entryId);
        if(mGuideDetailList!=null && mGuideDetailList.size()!=0){
            if(mGuideDetailList.size()>1){
                mHtmlEntry = new GuideDetailVO();
                setValue(mHtmlEntry);
                mHtmlEntry.entryId=headId;
                mHtmlEntry.childDetails=mGuideDetailList;
                mHtmlEntry.title=downloadVo.entryName;
                StringBuffer stringBuffer=new StringBuffer();
                for (GuideDetailVO vo : mGuideDetailList) {
                    setValue(vo);
                    vo.parentEntryId=headId;
                    // Child ids are derived from the head id and the child's order, and
                    // parentEntryId links each child back to the entry.
                    vo.entryId=GuideDetailVO.generateChildIdByOrder(headId, vo.order);
                    stringBuffer.append(vo.order).append(",");
                    // Children with an empty or "&nbsp;" title take the entry name.
                    if("".equals(vo.title) || SPACE.equals(vo.title)){
                        vo.title=mHtmlEntry.title;
                    }
                }
                // Holds the child orders joined with commas and a trailing comma, e.g. orders 1,
                // 2, 3 give "1,2,3,".
                mHtmlEntry.obligate_3=stringBuffer.toString();//多子item，替代order order表示子item在dis_guide_detail表中的序列号

                // Content fetching starts with the first child, and onCallback advances through
                // the rest.
                position=0;
                curDetialVo = mHtmlEntry.childDetails.get(position);
            }else{
                position=-1;
                mHtmlEntry=mGuideDetailList.get(0);
                setValue(mHtmlEntry);
                mHtmlEntry.entryId=headId;
                // With position -1, onCallback writes the fetched content into this object itself.
                curDetialVo = mHtmlEntry;//返回的只有一个子item，没有parentId表示为父item
            }
        }else{
            position=-1;
            mHtmlEntry = new GuideDetailVO();
            setValue(mHtmlEntry);
            mHtmlEntry.entryId=headId;
            // onCallback("") sees position -1, so it stores empty content, saves the entry and
            // moves on to the next one.
            this.onCallback("");
            return;
        }
        // The content field holds what FileDownloader fetches from, and onCallback overwrites it
        // with the result.
        downloadFile(curDetialVo, curDetialVo.content);
    }
    
    /**
     * Stamps the class names and the current time, as date-time in downloadDate and as date only
     * in showDowanloadDate.
     */
    public void setValue(GuideDetailVO vo){
        vo.className=classNameCn;
        vo.obligate_2=classNameEn;
        vo.downloadDate=(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        vo.showDowanloadDate=(new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
    }

    /* (non-Javadoc)
     * @see com.huawei.it.iadmin.traveldiscovery.service.GuideDetailDownloader.JsonDownloadListener#onFail()
     */
    @Override
    public void onFail() {
    }

    private void downloadFile(GuideDetailVO vo,String content){
        // Empty content skips the fetch and calls onCallback synchronously, so consecutive empty
        // children are handled through nested calls.
        if(TextUtils.isEmpty(content)){
            this.onCallback("");
        }else{
            FileDownloader downloader0 = new FileDownloader(mContext, content, this);
            downloader0.downloadFile();
        }
    }

    @Override
    public void onCallback(String content) {
        Log.i("DDDDD", downloadVo.entryId+" -- download file completed.");
        if(position >= 0){
            if(mHtmlEntry.childDetails!=null && mHtmlEntry.childDetails.size()>position){
                mHtmlEntry.childDetails.get(position).content = content;
            }
            if(mHtmlEntry.childDetails!=null && mHtmlEntry.childDetails.size()>(position+1)){
                position++;
                curDetialVo = mHtmlEntry.childDetails.get(position);
                downloadFile(curDetialVo, curDetialVo.content);
                return;
            }
        }else{
            mHtmlEntry.content = content;
        }
        Log.i("YYYYYY", "Download detail complete: "+downloadVo.cityNameCN + ", " + downloadVo.entryName + ", "  + downloadVo.entryId);
        // Saves the parent together with its childDetails, or the single entry, once all content
        // is in.
        DiscoveryDao.getInstance(mContext).addOrUpdate(mHtmlEntry);
        if(entryVoList.size()>0){
            // Posting the next download to the UI handler lets this callback return before the
            // next entry begins.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    startDownload();
                }
            });
            totalProgress += avgProgress;
            if (downListener != null) {
                downListener.onProgress(totalProgress);
            }
        }else{
            if (downListener != null) {
                downListener.onComplete();
            }
        }
    }
    
}
