package com.huawei.it.iadmin.activity.operating.invite.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.operating.invite.adapter.SuccessFullInvitationAdapter;
import com.huawei.it.iadmin.activity.operating.invite.bean.SuccessFullInvitationBean;
import com.huawei.it.iadmin.activity.operating.invite.utils.CommonListView;

import java.util.List;

public class SuccessfulInvitationFragment extends BaseFragment {

    private CommonListView successFullInvitationList;
    private SuccessFullInvitationAdapter successFullInvitationAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.successfull_invitation, null);
        successFullInvitationList=(CommonListView)view.findViewById(R.id.success_full_invitation_list);
        return view;
    }
    /**
     * Call only after initView has set the list view. data must be non-null. An empty list leaves
     * the list unchanged, and otherwise the new adapter reads rows straight from the passed list. A
     * page no longer on its screen (left or recreated before the answer came) ignores it.
     */
    public void setSuccessFullInvitationData(List<SuccessFullInvitationBean> data){
        if(!(data.isEmpty()) && isAdded()){

            successFullInvitationAdapter=new SuccessFullInvitationAdapter(getActivity(),R.layout.successfull_invitation_item,data);
            successFullInvitationList.setAdapter(successFullInvitationAdapter);
        }
    }
}
