/*
 * Shows the activity's rule text: initView inflates the layout and keeps its text view, which
 * setRuleData later fills.
 */
package com.huawei.it.iadmin.activity.operating.invite.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

public class ActivityRuleFragment extends BaseFragment {

    private TextView activityDescription;



    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_rule, null);
        activityDescription=(TextView) view.findViewById(R.id.activity_information);
        return view;
    }

    /**
     * Must run after initView and needs non-null data; an empty string leaves the earlier text in
     * place.
     */
    public void setRuleData(String  data){
        if(!(data.isEmpty())){
            activityDescription.setText(data);
        }
    }

}
