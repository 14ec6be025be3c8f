/*
 * Shows one page of home services in a GridView through LocalServiceAdapter and forwards clicks
 * and an optional one-time layout size to an OnServiceListener. setServices refills the single
 * list instance the adapter also holds, so the page updates with a notify. Opening the
 * "showAll_Service" cell also turns off the show-more hint: it writes false to the shared
 * preference the adapter reads at construction and updates the live adapter. enableLayoutListener
 * must be called before the view is created for the size report to run.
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

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseFragment;
import com.huawei.it.iadmin.bean.ServiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页服务子fragment
 */
public class ServicePagerFragment extends BaseFragment {
    private List<ServiceItem> localServiceList;
    private Activity context;
    private OnServiceListener nnServiceClickListener;
    private boolean isEnableLayoutListener = false;
    private LocalServiceAdapter serviceAdapter;

    public ServicePagerFragment() {
        localServiceList = new ArrayList<>();
    }

    /**
     * This constructor also sets the context; without it, onCreateView uses the attached activity.
     */
    public ServicePagerFragment(Activity context) {
        localServiceList = new ArrayList<>();
        this.context = context;
    }

    public void setServices(List<ServiceItem> services) {
        // Cleared in place because the adapter shares this list; a null argument empties the page.
        localServiceList.clear();
        if (services != null) {
            localServiceList.addAll(services);
        }
        // Before onCreateView there is no adapter yet; the refilled list is picked up when the
        // view is built.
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
        // Kept local and final so the click and layout listeners can capture it.
        final GridView gridView = (GridView) view.findViewById(R.id.id_local_service_grid_container);

        // A context given to the constructor is used first; otherwise the attached activity is
        // used without being stored.
        serviceAdapter = new LocalServiceAdapter(context != null ? context : getActivity(), localServiceList);
        gridView.setAdapter(serviceAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceItem cityItem = (ServiceItem) parent.getItemAtPosition(position);
                // Blank "-1" cells do nothing. For real cells the listener runs first, then the
                // hint handling.
                if (!"-1".equals(cityItem.serviceId)) {
                    if (nnServiceClickListener != null) {
                        nnServiceClickListener.onServiceClick(view, cityItem);
                    }
                    // 打开全部业务后,关闭提示图标显示
                    if("showAll_Service".equals(cityItem.alias)) {
                        // Saving false means adapters created later start without the badge;
                        // setting it on this adapter and notifying removes it from the visible
                        // grid at once.
                        SharedPreferencesUtil.save("isShowMoreServiceHint",false);
                        serviceAdapter.setShowMoreHint(false);
                        serviceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // The flag is read only here, so enableLayoutListener must come before the view is
        // created.
        if (isEnableLayoutListener) {
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(16)
                public void onGlobalLayout() {
                    // Removed on the first pass so the size is reported once; the call needs API
                    // 16, hence the TargetApi mark.
                    gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (nnServiceClickListener != null) {
                        int childCount = gridView.getCount();
                        // Stays -1 for an empty grid, or when reading the first child throws, for
                        // example when getChildAt(0) returns null before any child exists.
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
