/*
 * Shows the current employee's plane ticket orders as a pull-to-refresh list loaded ten per page.
 * pageIndex holds the page last requested: pull-down resets it to 1, pull-up increments it, and
 * the handler rolls it back on failure. The response callback edits the shared data list and then
 * posts a message. The static handler, holding the fragment weakly, hides the progress bar,
 * switches between list and no-data view, notifies the adapter and ends the refresh.
 */
package com.huawei.it.iadmin.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseFragment;
import com.huawei.it.iadmin.activity.order.adapter.PlaneTicketOrderListViewAdapter;
import com.huawei.it.iadmin.bean.PlaneTicketTR;
import com.huawei.it.iadmin.bean.PlaneTicketTRList;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Paged, pull-to-refresh list of plane ticket orders.<br>
 */
public class PlaneTicketOrderListFragment extends BaseFragment
{
    private PullRefreshListView pullListView;
    
    private PlaneTicketOrderListViewAdapter adapter;
    
    private RelativeLayout noDataView;
    
    private RelativeLayout progressBarView;
    
    /**
     * 1-based page number sent as curPage.
     */
    private int pageIndex = 1;
    
    /**
     * Shared with the adapter; changed in the response callback, and the adapter is notified from
     * the handler.
     */
    private ArrayList<PlaneTicketTR> data = new ArrayList<PlaneTicketTR>();
    
    private static final int NETWORK_DATA_SUCCESS = 200;
    
    private static final int NETWORK_ERROR = 110;
    
    private MyHandler ticketOrderHandler;
    
    /**
     * Holds the fragment only weakly; once the fragment is collected, pending messages are
     * ignored.
     */
    private static class MyHandler extends Handler
    {
        WeakReference<PlaneTicketOrderListFragment> fragment;
        
        MyHandler(PlaneTicketOrderListFragment mFragment)
        {
            fragment = new WeakReference<PlaneTicketOrderListFragment>(mFragment);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            final PlaneTicketOrderListFragment fragment = this.fragment.get();
            if (fragment != null)
            {
                fragment.progressBarView.setVisibility(View.GONE);
                switch (msg.what)
                {
                    // The no-data view appears only when nothing is loaded, so earlier pages stay
                    // visible. Example: with pageIndex at 3, a pull-up asks for page 4; an empty
                    // page rolls it back to 3, so the next pull-up asks for 4 again.
                    case NETWORK_ERROR:
                        if (fragment.data.size() <= 0)
                        {
                            fragment.pullListView.setVisibility(View.GONE);
                            fragment.noDataView.setVisibility(View.VISIBLE);
                        }
                        fragment.adapter.notifyDataSetChanged();
                        if (fragment.pageIndex > 1)
                        {
                            fragment.pageIndex--;
                        }
                        break;
                    case NETWORK_DATA_SUCCESS:
                        fragment.pullListView.setVisibility(View.VISIBLE);
                        fragment.noDataView.setVisibility(View.GONE);
                        fragment.adapter.notifyDataSetChanged();
                        break;
                }
                // Every handled message ends the refresh indicator, success or failure.
                fragment.pullListView.onRefreshComplete();
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.plane_ticket_order_list_fragment, null);
        ticketOrderHandler = new MyHandler(this);
        noDataView = (RelativeLayout)view.findViewById(R.id.noOrderData);
        progressBarView = (RelativeLayout)view.findViewById(R.id.progressBarView);
        pullListView = (PullRefreshListView)view.findViewById(R.id.ticketOrderListView);
        pullListView.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2()
        {
            
            @Override
            public void onPullDownToRefresh()
            {
                // Old rows stay until the response for page 1 arrives, which clears them.
                pageIndex = 1;
                getTicketOrderList();
            }
            
            @Override
            public void onPullUpToRefresh()
            {
                // The page number is increased before the request and is rolled back if the
                // request fails or returns nothing.
                pageIndex++;
                getTicketOrderList();
            }
            
        });
        ListView listView = pullListView.getRefreshableView();
        
        adapter = new PlaneTicketOrderListViewAdapter(getActivity(), data);
        listView.setAdapter(adapter);
        getTicketOrderList(); // show ticket order list.
        return view;
    }
    
    /**
     * get ticket orders data.<br>
     * 
     */
    private void getTicketOrderList()
    {
        
        String empNo = IPreferences.getJobNumber();
        // Returns without posting a message, so neither the progress bar nor a running refresh is
        // reset.
        if (TextUtils.isEmpty(empNo)) // job number is empty.
        {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("empNo", empNo);
        // Fixed page size of ten, sent as a string.
        String pageSize = "10";
        params.add("pageSize", pageSize);
        params.add("curPage", pageIndex + "");
        HttpRequest ticketOrderTask = HttpUtils.create(getActivity());
        ticketOrderTask.setUrl(IUrlUtil.GET_TICKET_LIST);
        ticketOrderTask.setMethod(HttpRequest.Method.GET);
        ticketOrderTask.setExpired(0L);
        ticketOrderTask.setParams(params);
        ticketOrderTask.setCallback(new ObjectCallback<PlaneTicketTRList>()
        {
            
            @Override
            public void onResponse(int code, String message, PlaneTicketTRList t)
            {
                
                try
                {
                    // Success needs transport code 0, a body, and returnCode "100" in any case;
                    // anything else rolls the page back through NETWORK_ERROR.
                    if (code == 0 && t != null
                        && t.returnCode.equalsIgnoreCase("100"))
                    {
                        // An empty page is reported as NETWORK_ERROR, which is how the end of the
                        // list shows: existing rows stay, unless page 1 itself came back empty.
                        if (t == null || t.flightOrderList.size() <= 0)
                        {
                            if (pageIndex == 1)
                            {
                                data.clear();
                            }
                            ticketOrderHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
                            return;
                        }
                        // when size>0 and pageIndex==1 clear data.
                        if (data.size() > 0 && pageIndex == 1) 
                        {
                            data.clear();
                        }
                        // Rows are appended as received, with no check for orders already in the
                        // list.
                        data.addAll(t.flightOrderList);
                        ticketOrderHandler.obtainMessage(NETWORK_DATA_SUCCESS).sendToTarget();
                    }
                    else
                    {
                        ticketOrderHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
                    }
                }
                catch (Exception e)
                {
                    // Exceptions are logged and reported as NETWORK_ERROR, so onRefreshComplete is
                    // still called for that request.
                    e.printStackTrace();
                    ticketOrderHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
                }
            }
        });
        ticketOrderTask.execute();
    }
}
