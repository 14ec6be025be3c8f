package com.huawei.it.iadmin.activity.operating.invite.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.operating.invite.adapter.ChartAdapter;
import com.huawei.it.iadmin.activity.operating.invite.bean.ChartBean;
import com.huawei.it.iadmin.activity.operating.invite.utils.CommonListView;

import java.util.List;

public class ChartsFragment extends BaseFragment{

    private CommonListView chartList;
    @Override
    public View initView(LayoutInflater inflater) {
        final   View  view=inflater.inflate(R.layout.charts, null);
        chartList=(CommonListView)view.findViewById(R.id.chart_list);
        return view;
    }

    @Override
    public void initData() {
    }

    /**
     * Call only after initView has set chartList. data must be non-null. An empty list keeps any
     * earlier adapter, and each non-empty call builds a new adapter over the given list. A page no
     * longer on its screen (left or recreated before the answer came) ignores it.
     */
    public void setChartBeenData(List<ChartBean> data){
        if(!(data.isEmpty()) && isAdded()){
            ChartAdapter chartAdapter=new ChartAdapter(getActivity(),R.layout.chart_item,data);
            chartList.setAdapter(chartAdapter);
        }
    }
}
