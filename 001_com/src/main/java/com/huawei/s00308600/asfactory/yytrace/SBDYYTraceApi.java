/*
 * Wraps one LBSTraceClient from the Baidu trace SDK in a lazily created singleton and turns the
 * app's service ids, entity names and millisecond times into SDK requests. init must store the
 * application context before the first getInstance call, because the constructor builds the client
 * from it. Starting and stopping the trace or gathering uses one internal listener that only logs.
 * The query methods either pass a caller's listener through or wrap an SDBTrackListener.
 * queryHistoryTrack is the only method that blocks until its callback fires, and dispatch start
 * times are kept in SharedPreferences.
 */
package com.huawei.s00308600.asfactory.yytrace;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.EntityListRequest;
import com.baidu.trace.api.entity.FilterCondition;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.QueryCacheTrackRequest;
import com.baidu.trace.api.track.QueryCacheTrackResponse;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SBDYYTraceApi {
    private final static String TAG = "SBDYYTraceApi";
    //轨迹服务类型（0 : 不上传位置数据，也不接收报警信息； 1 : 不上传位置数据，但接收报警信息；2 : 上传位置数据，且接收报警信息）
    private static final int traceType = 2;
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static SBDYYTraceApi instance = null;

    /**
     * Set only by init; the constructor, stopTrace and the SharedPreferences methods read it, so
     * init has to run before any of them.
     */
    private static Context context;
    private static boolean mBaiduLongconnect=true;

    public static void init(Context applicationContext){
        context=applicationContext;
    }

    private int traceStatus = -1;
    public static SBDYYTraceApi getInstance(){
        if(instance == null){
            instance = new SBDYYTraceApi();
        }
        return instance;
    }

    public int getTraceStatus() {
        return traceStatus;
    }

    /**
     * The shared client, the Trace built by the latest startTrace, and the logging listener used
     * by the no-argument start and stop methods.
     */
    LBSTraceClient client;
    Trace  trace;
    OnTraceListener mTraceListener;
    /**
     * These settings are applied once, when the singleton is built, so every later trace and
     * gather uses them.
     */
    private SBDYYTraceApi(){
        client = new LBSTraceClient(context);
        client.setLocationMode(LocationMode.High_Accuracy);
        //定位采集周期5秒，打包回传周期30秒
        client.setInterval(5,30);
        // Shared by startTrace, stopTrace and the no-argument gather methods; each callback only
        // writes the status code and message to the log and keeps no state.
        mTraceListener = new OnTraceListener(){

            // 开启轨迹服务回调接口（status : 消息编码，message : 消息内容，详情查看类参考）
            public void onStartTraceCallback(int status, String message) {
                Log.v(TAG,"onStartTraceCallback [消息编码 : " + status + "，消息内容 : " + message+ "]");
            }

            // 停止轨迹服务回调接口（status : 消息编码，message : 消息内容，详情查看类参考）
            public void onStopTraceCallback(int status, String message) {
                Log.i(TAG,"onStartTraceCallback [消息编码 : " + status+ "，消息内容 : " + message+ "]");
            }

            // 开启采集回调接口（status : 消息编码，message : 消息内容，详情查看类参考）
            public void onStartGatherCallback(int status, String message) {
                Log.i(TAG,"onStartGatherCallback [消息编码 : " + status+ "，消息内容 : " + message+ "]");
            }

            // 停止采集回调接口（status : 消息编码，message : 消息内容，详情查看类参考）
            public void onStopGatherCallback(int status, String message) {
                Log.i(TAG,"onStopGatherCallback [消息编码 : " +status+ "，消息内容 : " + message+ "]");
            }

            // 推送回调接口(messageType : 消息类型，pushMessage : 消息对象，详情查看类参考)
            public void onPushCallback(byte messageType, PushMessage pushMessage) {
                Log.i(TAG,"onPushCallback [消息编码 : " +messageType + "，消息内容 : " + pushMessage.getMessage()+ "]");
            }
        };
    }

    public void startTrace(long serviceid, String entryName){
        Log.i(TAG,"startTrace serviceid : " + serviceid +" entryName:"+entryName);
        // Each call overwrites trace, so stopTrace always stops the most recently started one.
        trace = new Trace(serviceid, entryName, false);
        if (null != mTraceListener) {
            //启动轨迹服务
            client.startTrace(trace, mTraceListener);
        }
    }


    /**
     * Clears SJMonitorService's two static flags and stops that service before stopping the trace.
     * It passes the stored trace, so startTrace should have run first; otherwise the client
     * receives null.
     */
    public void stopTrace(){
        SJMonitorService.isCheck=false;
        SJMonitorService.isRunning=false;
        Intent serviceIntentA = new Intent(context, SJMonitorService.class);
        context.stopService(serviceIntentA);
        if (null != mTraceListener) {
            //停止轨迹服务
            client.stopTrace(trace, mTraceListener);
        }
    }

    /**
     * Gathers with the caller's listener; the no-argument overload below uses the internal logging
     * listener instead.
     */
    public void startGather(OnTraceListener traceListener){
        client.startGather(traceListener);
    }

    public void startGather(){
        if (null != mTraceListener) {
            client.startGather(mTraceListener);
        }
    }

    public void stopGather(OnTraceListener traceListener){
        client.stopGather(traceListener);
    }

    public void stopGather(){
        if (null != mTraceListener) {
            client.stopGather(mTraceListener);
        }
    }

    /**
     * Asks for the processed distance between two times given in milliseconds. Integer division
     * truncates to whole seconds, so 1699999 ms becomes 1699 s. The request is sent only inside
     * the non-null branch below, so a null sdbTrackListener means nothing is sent at all.
     */
    public void  queryDistance(long serviceid, String entryName,Long starTime,Long endTime, SDBTrackListener  sdbTrackListener){
        Log.i(TAG,"queryDistance serviceid : " + serviceid +" entryName:"+entryName+" starTime:"+starTime+" endTime:"+endTime);
        DistanceRequest mrequest = new DistanceRequest();
        mrequest.setServiceId(serviceid);
        mrequest.setEntityName(entryName);
        mrequest.setStartTime(starTime/1000);
        mrequest.setEndTime(endTime/1000);
        // Processed mode with denoising, map matching and vacuating, a radius threshold of 0 and
        // driving supplement mode; queryLatestPoint and queryHistoryTrack build the same
        // ProcessOption.
        mrequest.setProcessed(true);
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedMapMatch(true);
        processOption.setNeedVacuate(true);
        processOption.setRadiusThreshold(0);
        mrequest.setProcessOption(processOption);
        mrequest.setSupplementMode(SupplementMode.driving);
        if (null != sdbTrackListener) {
            // Adapts the SDK callback to SDBTrackListener by passing status, entity name and
            // distance as separate values.
            OnTrackListener onTrackListener = new OnTrackListener(){
                public void onDistanceCallback(DistanceResponse response){
                    sdbTrackListener.onDistanceCallback(response.getStatus(),response.getEntityName(),response.getDistance());
            }};
            client.queryDistance(mrequest,onTrackListener);
        }
    }

    public void queryLatestPoint(LatestPointRequest request, OnTrackListener listener){
        client.queryLatestPoint(request,listener);
    }

    /**
     * Requests one entity's newest point in bd09ll coordinates with the same processing options as
     * queryDistance. As there, a null listener means no request is sent, and the whole response
     * object is handed on.
     */
    public void queryLatestPoint(long serviceid, String entryName,SDBTrackListener  sdbTrackListener){
        Log.i(TAG,"queryLatestPoint serviceid : " + serviceid +" entryName:"+entryName);
        LatestPointRequest  latestPointRequest = new LatestPointRequest();
        latestPointRequest.setServiceId(serviceid);
        latestPointRequest.setEntityName(entryName);
        latestPointRequest.setCoordTypeOutput(CoordType.bd09ll);
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedMapMatch(true);
        processOption.setNeedVacuate(true);
        processOption.setRadiusThreshold(0);
        latestPointRequest.setProcessOption(processOption);
        latestPointRequest.setTag(0);
        if(null!=sdbTrackListener) {
            OnTrackListener onTrackListener = new OnTrackListener(){
                public void onLatestPointCallback(LatestPointResponse response){
                    sdbTrackListener.onLatestPointCallback(response);
                }};
            client.queryLatestPoint(latestPointRequest, onTrackListener);
        }
    }

    /**
     * Passes a request the caller has already built straight to the client.
     */
    public void queryHistoryTrack(HistoryTrackRequest request, OnTrackListener listener){
        client.queryHistoryTrack(request,listener);
    }

    /**
     * Blocks the calling thread until a response arrives. It returns one page, chosen
     * by index, of at most 5000 points. Start and end are in milliseconds and become seconds.
     */
    public List<TrackPoint> queryHistoryTrack(int index, long serviceid, String entryName,long  start,long  end){
        Log.i(TAG,"queryHistoryTrack serviceid : " + serviceid +" entryName:"+entryName+"  start:"+start+"  end:"+end);

            HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
            historyTrackRequest.setServiceId(serviceid);
            historyTrackRequest.setEntityName(entryName);
            historyTrackRequest.setStartTime(start/1000);
            historyTrackRequest.setEndTime(end/1000);
            historyTrackRequest.setProcessed(true);
            historyTrackRequest.setSupplementMode(SupplementMode.driving);
            ProcessOption processOption = new ProcessOption();
            processOption.setNeedDenoise(true);
            processOption.setNeedMapMatch(true);
            processOption.setNeedVacuate(true);
            processOption.setRadiusThreshold(0);
            historyTrackRequest.setProcessOption(processOption);
            historyTrackRequest.setPageIndex(index);
            historyTrackRequest.setPageSize(5000);

            // Final locals that the callback can write into; done is atomic so that its write from
            // the callback thread is seen by the polling loop.
            final List<TrackPoint>  trackPointList=new ArrayList<TrackPoint>();
            final AtomicBoolean done = new AtomicBoolean(false);
            OnTrackListener onTrackListener = new OnTrackListener(){
                public void onHistoryTrackCallback(HistoryTrackResponse response){
                    // Responses with two points or fewer are not added; the wait loop below
                    // ends once any response has arrived.
                    if(response.getSize()>2){
                        trackPointList.addAll(response.getTrackPoints());
                    }
                    done.set(true);
                }};
            // The request is sent before polling begins, and the list is filled only from inside
            // the callback.
            client.queryHistoryTrack(historyTrackRequest, onTrackListener);
            // 阻塞等待回调填充结果
            while (!done.get()){
                // Polls every 100 ms, so a reply arriving 350 ms after the loop starts is seen at
                // the check made about 400 ms in.
                SystemClock.sleep(100);
            }
            // The list is empty when the response held two points or fewer.
            return trackPointList;
    }

    public void queryEntityList(EntityListRequest request, OnEntityListener listener){
        client.queryEntityList(request,listener);
    }

    /**
     * Queries the entity list filtered to the given entity names: first page, up to 1000 entities,
     * coordinates in bd09ll. The results go straight to entityListener.
     */
    public void findLocationAtTime(long serviceid, List<String> entryName, OnEntityListener entityListener){
        Log.i(TAG,"findLocationAtTime serviceid : " + serviceid +" entryName:"+entryName);
        EntityListRequest  entityListRequest= new EntityListRequest();
        entityListRequest.setServiceId(serviceid);
        entityListRequest.setCoordTypeOutput(CoordType.bd09ll);
        entityListRequest.setPageIndex(1);
        entityListRequest.setPageSize(1000);
        FilterCondition filterCondition = new  FilterCondition();
        filterCondition.setEntityNames(entryName);
        entityListRequest.setFilterCondition(filterCondition);
        client.queryEntityList(entityListRequest, entityListener);

    }

    /**
     * Exposes the shared client for SDK calls that this class does not wrap.
     */
    public LBSTraceClient getLBSTraceClient(){
        return  client;
    }

    /**
     * Stores beginTime in preferences file AARSP under "bdyy" plus the dispatch number, so
     * dispatch "42" uses key "bdyy42"; commit writes synchronously.
     */
    public void  putDispatchTime(String dipatchNo,String beginTime){
        SharedPreferences sharedPref = context.getSharedPreferences("AARSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putString("bdyy"+dipatchNo, beginTime);
        editor.commit();
    }

    /**
     * Reads the value that putDispatchTime stored under the same key, or an empty string when
     * nothing was stored.
     */
    public String   getDispatchTime(String dipatchNo){
        SharedPreferences sharedPref = context.getSharedPreferences("AARSP",Context.MODE_PRIVATE);
        String beginTime =  sharedPref.getString("bdyy"+dipatchNo, "");
        return  beginTime;
    }

    /**
     * Asks for points still cached for one entity. Unlike queryDistance, the request is sent even
     * with a null listener, and the response is then only logged.
     */
    public void queryCacheTrack(long serviceid, String entryName, OnTrackListener listener){
        Log.i(TAG,"queryCacheTrack serviceid : " + serviceid +" entryName:"+entryName);
        QueryCacheTrackRequest queryCacheTrackRequest=new QueryCacheTrackRequest();
        queryCacheTrackRequest.setEntityName(entryName);
        queryCacheTrackRequest.setServiceId(serviceid);
        OnTrackListener onTrackListener = new OnTrackListener(){
            // The cache query result is logged here and passed on to the caller's listener.
            public void onQueryCacheTrackCallback(QueryCacheTrackResponse response) {
                Log.i(TAG,"QueryCacheTrackResponse："+response.getStatus()+"   ："+ response.getResult());
                if (null != listener) {
                    listener.onQueryCacheTrackCallback(response);
                }
            }};
        client.queryCacheTrack(queryCacheTrackRequest,onTrackListener);
    }

    /**
     * Builds a LocRequest from the service id alone; the overload below takes a request the caller
     * has already prepared.
     */
    public void queryRealTimeLoc(long serviceid,OnEntityListener onEntityListener){
        LocRequest locRequest=new LocRequest(serviceid);
        Log.i(TAG,"queryRealTimeLoc serviceid :"+serviceid );
        client.queryRealTimeLoc(locRequest, onEntityListener);
    }

    public void queryRealTimeLoc(LocRequest locRequest, OnEntityListener onEntityListener){
        client.queryRealTimeLoc(locRequest, onEntityListener);
    }
}
