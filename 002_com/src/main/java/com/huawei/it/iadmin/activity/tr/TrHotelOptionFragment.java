/*
 * Fetches the accommodation options for the current travel request and shows them in a list that
 * sits inside a scroll view owned by the host. onCreateView builds the views, reads the current
 * request from TrUtils and sends a POST request, and updateFragment repeats the read and the
 * request. The network callback never touches views: sendToUIHandler queues a message for
 * MyHandler, which runs on the thread that created it. MyHandler switches between the list and the
 * no-data text, hides the host progress bar, refills the list shared with the adapter and scrolls
 * the host view. Any host view may be null and is then skipped.
 */
package com.huawei.it.iadmin.activity.tr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.tr.adapter.TrHotelOptionAdapter;
import com.huawei.it.iadmin.activity.tr.bean.TrHotelOptionBean;
import com.huawei.it.iadmin.activity.tr.bean.TrListBean;
import com.huawei.it.iadmin.activity.tr.utils.TrUtils;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.widget.ListViewForScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TrHotelOptionFragment extends Fragment implements IUpdateFragmet{

    private ListViewForScrollView trHotelOptionLv;
    private TextView trHotelOptionNoData;
    private ProgressBar hotelOptionProgressBar;
    private ScrollView trServiceScroll;
    /**
     * Handed to the adapter in initView. On success the handler clears and refills this same
     * object, then notifies the adapter.
     */
    private List<TrHotelOptionBean.AccomInfoArray> trHotelOptionDormList = new ArrayList<TrHotelOptionBean.AccomInfoArray>();
    private MyHandler uiHandler;
    /**
     * Message codes understood by MyHandler. NET_DATA_OK carries a TrHotelOptionBean in msg.obj,
     * and NET_DATA_ERROR carries null.
     */
    private static final int NET_DATA_OK = 1009;
    private static final int NET_DATA_ERROR = 1010;
    private TrHotelOptionAdapter trHotelOptionAdapter;
    /**
     * Snapshot of the current travel request from TrUtils, taken in initView and again in
     * updateFragment. getNetData sends nothing while it is null or has an empty trNo.
     */
    private TrListBean trListBeanList;
    private View dormOrderBottomLine;

    /**
     * Used by the system when it recreates the fragment. The host views are then absent.
     */
    public TrHotelOptionFragment() {
    }

    /**
     * These views belong to the host. Any of them may be null, in which case it is not touched.
     */
    public TrHotelOptionFragment(ProgressBar hotelOptionProgressBar,ScrollView trServiceScroll,View dormOrderBottomLine) {
        this.hotelOptionProgressBar=hotelOptionProgressBar;
        this.trServiceScroll=trServiceScroll;
        this.dormOrderBottomLine=dormOrderBottomLine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before getNetData so that the callback always has a target. It is created inside
        // onCreateView, so it runs on the main thread.
        uiHandler=new MyHandler(this);
        View view=inflater.inflate(R.layout.tr_hotel_option_fragment,container,false);
        initView(view);
        // Must follow initView, because getNetData reads the trListBeanList that initView sets.
        getNetData();
        return view;
    }

    /**
     * Scrolls the host scroll view 300 px further down and keeps its horizontal position. For
     * example, a scrollY of 120 becomes 420, and ScrollView clamps the target to its content. The
     * handler posts it 200 ms after each result.
     */
    private Runnable srcollRun=new Runnable() {
        @Override
        public void run() {
            if (trServiceScroll != null) {
                trServiceScroll.scrollTo(trServiceScroll.getScrollX(),trServiceScroll.getScrollY()+300);
            }
        }
    };
    private void initView(View view) {
        trHotelOptionLv= (ListViewForScrollView) view.findViewById(R.id.tr_hotel_option_lv);
        trHotelOptionNoData=(TextView)view.findViewById(R.id.tr_hotel_option_no_data);
        trHotelOptionAdapter=new TrHotelOptionAdapter(getActivity(),trHotelOptionDormList);
        trHotelOptionLv.setAdapter(trHotelOptionAdapter);
        // Read after the adapter is attached, so a failed lookup still leaves an empty list bound
        // to the adapter.
        trListBeanList= TrUtils.getTrListBeanList();
    }

    private void getNetData() {
        // When there is no request or no trNo, no call is made and no message is sent. The host
        // progress bar is then left as it was.
        if(trListBeanList!=null&&!TextUtils.isEmpty(trListBeanList.trNo)){
            HttpUtils.create(getActivity()).
                    setUrl(IUrlUtil.GET_ACCOMMODATION_LIST_BY_TR).
                    setParams(initNightSnackSubsidyJsonObject()).
                    setExpired(1000L * 60 * 60 * 24 * 14).
                    setMethod(HttpRequest.Method.POST).
                    setCallback(new ObjectCallback<TrHotelOptionBean>() {
                        @Override
                        public void onResponse(int state, String msg, TrHotelOptionBean obj) {
                            // Only a zero state with a body whose returnCode is "100" counts as
                            // success. Any other outcome goes to the error branch with no payload.
                            if ((state == 0) && (obj != null) && obj.returnCode.equals("100")) {
                                sendToUIHandler(NET_DATA_OK, obj);
                            } else {
                                sendToUIHandler(NET_DATA_ERROR, null);
                            }
                        }
                    }).execute();
        }
    }

    /**
     * Builds the POST body: the trNo and a JSON array named cityCodeList that holds each
     * destination's destCityCode in desList order. For example, destinations with codes A and B
     * give ["A","B"]. An empty desList sends an empty array, because the array is added whatever
     * its contents.
     */
    private RequestParams initNightSnackSubsidyJsonObject() {
        RequestParams params = new RequestParams();
        params.add("trNo",trListBeanList.trNo);
        JSONArray cityCodeListJSONArry = new JSONArray();
        List<String> cities=new ArrayList<>();
        for(int i=0;i<trListBeanList.desList.size();i++){
            cities.add(trListBeanList.desList.get(i).destCityCode);
        }
        if (cities.size() > 0) {
            try {
                for (String city : cities) {
                    cityCodeListJSONArry.put(city);
                }
            } catch (Exception e) {
                // The exception is only logged. The codes already put stay in the array, and the
                // array is still sent.
                LogTool.i(e.getMessage());
            }
        }
        params.add("cityCodeList",cityCodeListJSONArry);
        return params;
    }

    @Override
    public void updateFragment(int type) {
        trListBeanList= TrUtils.getTrListBeanList();
        getNetData();
    }

    /**
     * Queues the message on uiHandler's thread, so the view changes run there and not on the
     * callback's thread.
     */
    private void sendToUIHandler(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }
    /**
     * Static, and it refers to the fragment only through a WeakReference, so a queued message does
     * not keep the fragment alive. If the fragment has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler{
        WeakReference<TrHotelOptionFragment> fragment;
        MyHandler(TrHotelOptionFragment mFragment){
            fragment=new WeakReference<>(mFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            TrHotelOptionFragment trHotelOptionFragment = fragment.get();
            if (trHotelOptionFragment != null) {
                // Cast before the switch. It is null for NET_DATA_ERROR, and that branch does not
                // use it.
                TrHotelOptionBean trHotelOptionBean = (TrHotelOptionBean)msg.obj;
                switch (msg.what) {
                    case NET_DATA_OK:
                        trHotelOptionFragment.trHotelOptionNoData.setVisibility(View.GONE);
                        trHotelOptionFragment.trHotelOptionLv.setVisibility(View.VISIBLE);
                        if (trHotelOptionFragment.hotelOptionProgressBar != null) {
                            trHotelOptionFragment.hotelOptionProgressBar.setVisibility(View.GONE);
                        }
                        new Handler().postDelayed(trHotelOptionFragment.srcollRun, 200);
                        // Cleared even when the new response has no entries. A success with an
                        // empty accomInfoArray therefore shows an empty list rather than the
                        // no-data text.
                        trHotelOptionFragment.trHotelOptionDormList.clear();
                        if(trHotelOptionBean!=null&&trHotelOptionBean.accomInfoArray!=null&&trHotelOptionBean.accomInfoArray.size()>0){
                            trHotelOptionFragment.trHotelOptionDormList.addAll(trHotelOptionBean.accomInfoArray);
                        }
                        trHotelOptionFragment.trHotelOptionAdapter.notifyDataSetChanged();
                        // The bottom line is made visible only on success. The error branch leaves
                        // it unchanged.
                        if(trHotelOptionFragment.dormOrderBottomLine!=null){
                            trHotelOptionFragment.dormOrderBottomLine.setVisibility(View.VISIBLE);
                        }
                        break;
                    case NET_DATA_ERROR:
                        // On error the list is hidden but its contents are kept, and the delayed
                        // scroll is still posted.
                        trHotelOptionFragment.trHotelOptionNoData.setVisibility(View.VISIBLE);
                        trHotelOptionFragment.trHotelOptionLv.setVisibility(View.GONE);
                        if (trHotelOptionFragment.hotelOptionProgressBar != null) {
                            trHotelOptionFragment.hotelOptionProgressBar.setVisibility(View.GONE);
                        }
                        new Handler().postDelayed(trHotelOptionFragment.srcollRun, 200);

                        break;
                }
            }
        }
    }
}
