/*
 * Shows one page of home services in a GridView backed by LocalServiceAdapter and passes clicks
 * and a one-time size report to an OnServiceListener. The fragment keeps one list instance for its
 * whole life. setServices refills that list in place, and the adapter built in onCreateView wraps
 * the same instance, so a refill only needs a notify. The size report is optional and must be
 * switched on with enableLayoutListener before the view is created.
 */
package com.huawei.it.iadmin.activity.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseFragment;
import com.huawei.it.iadmin.bean.ServiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页服务子fragment
 */
public class ServiceFragment extends BaseFragment {
    private List<ServiceItem> localServiceList;
    private Activity context;
    private OnServiceListener nnServiceClickListener;
    private GridView gridView;
    private boolean isEnableLayoutListener = false;
    private LocalServiceAdapter serviceAdapter;


    /**
     * This constructor leaves the context null; onCreateView then takes it from the host activity.
     */
    public ServiceFragment() {
        localServiceList = new ArrayList<>();
    }

    public ServiceFragment(Activity context) {
        localServiceList = new ArrayList<>();
        this.context = context;
    }

    public void setServices(List<ServiceItem> services) {
        // Cleared in place rather than replaced, because the adapter holds this list; a null
        // argument leaves the page empty.
        localServiceList.clear();
        if (services != null) {
            localServiceList.addAll(services);
        }
        // Before onCreateView there is no adapter yet, but the list is still filled and is shown
        // when the view is built.
        if (serviceAdapter != null) {
            serviceAdapter.notifyDataSetChanged();
        }
    }

    public void enableLayoutListener() {
        isEnableLayoutListener = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_service_page, null);

        gridView = (GridView) view.findViewById(R.id.id_local_service_grid_container);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceItem cityItem = (ServiceItem) parent.getItemAtPosition(position);
                // Clicks on blank "-1" cells, and any click made while no listener is set, are
                // dropped.
                if (!"-1".equals(cityItem.serviceId) && nnServiceClickListener != null) {
                    nnServiceClickListener.onServiceClick(view, cityItem);
                }
            }
        });
        if (context == null) {
            context = getActivity();
        }
        serviceAdapter = new LocalServiceAdapter(context, localServiceList);
        gridView.setAdapter(serviceAdapter);

        // The flag is read only here, so calling enableLayoutListener after the view exists has no
        // effect.
        if (isEnableLayoutListener) {
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(16)
                public void onGlobalLayout() {
                    // Removed on the first pass so the size is reported once;
                    // removeOnGlobalLayoutListener needs API 16, hence the TargetApi mark.
                    gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (nnServiceClickListener != null) {
                        int childCount = gridView.getCount();
                        // Stays -1 when the grid is empty or the first child cannot be read; if
                        // getChildAt(0) returns null, getHeight throws and the exception is
                        // swallowed.
                        int childHeight = -1;
                        if (childCount > 0) {
                            try {
                                childHeight = gridView.getChildAt(0).getHeight();
                            } catch (Exception ignored) {

                            }
                        }
                        nnServiceClickListener.onLayout(gridView.getWidth(), gridView.getHeight(), childHeight);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Must be called after onCreateView; before that the adapter field is null.
     */
    public void notifyDataChanged() {
        serviceAdapter.notifyDataSetChanged();
    }

    public void setOnServiceClickListener(OnServiceListener mClickListener) {
        this.nnServiceClickListener = mClickListener;
    }

    public interface OnServiceListener {
        void onServiceClick(View view, ServiceItem item);

        void onLayout(int width, int height, int childHeight);
    }
}
