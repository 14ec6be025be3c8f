/*
 * Shows a paged list of project orders for a stored user, using MyListFragment's loading and
 * caching. initViews sets the adapter, the entity array type and the cache name, then styles the
 * list. onResume loads the first page, onRefresh reloads, and onDataChange shows the empty-state
 * text when mData has no items.
 */
package com.huawei.bocar.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.bocar.Constants;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.ProjectOrderListAdapter;
import com.huawei.bocar.entity.ProjectOrderEntity;

import java.util.HashMap;

public class ProjectOrderFragment extends MyListFragment<ProjectOrderEntity>{

    private TextView emptyDataTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list,container,false);
        // emptyDataTv is set only here, so onDataChange checks it for null.
        emptyDataTv = (TextView) view.findViewById(R.id.emptyDataTv);
        return view;
    }

    /**
     * Requests page 1 with 10 items for the user name stored under "prjectuserName", from the URL
     * that getProjectUrl builds for "findOrder".
     */
    private void loadData(){
        HashMap<String,String> param = new HashMap<>();
        String userName = PreferencesWrapper.getInstance().getPreferenceStringValue("prjectuserName");
        param.put("w3Account",userName);
        param.put("pageSize","10");
        param.put("pageCur","1");
        load(getProjectUrl("findOrder"),param);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initListView(new ProjectOrderListAdapter(getActivity()),ProjectOrderEntity[].class,Constants.getProjectOrderCacheName());
        listView.setSelector(R.color.transparent);
        // Light background, with a 15-pixel grey divider between the order items.
        listView.setBackgroundColor(Color.parseColor("#fff4f7f9"));
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#dddbdb"));
        listView.setDivider(colorDrawable);
        listView.setDividerHeight(15);
        listView.setDrawSelectorOnTop(false);
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setType(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onDataChange() {
        if(mData.size() == 0){
            if(emptyDataTv != null){
                emptyDataTv.setVisibility(View.VISIBLE);
            }

        }else if(emptyDataTv != null){
            emptyDataTv.setVisibility(View.GONE);
        }
    }
}
