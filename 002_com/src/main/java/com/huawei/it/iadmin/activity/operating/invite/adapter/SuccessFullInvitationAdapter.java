/*
 * Binds SuccessFullInvitationBean rows to invited-user list items. getView inflates a row or
 * reuses a recycled one with the ViewHolder cached in its tag, and updata copies the bean's index,
 * employee number and date into the three text views. The divider line under a row is shown only
 * when all three strings are non-empty.
 */
package com.huawei.it.iadmin.activity.operating.invite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.operating.invite.bean.SuccessFullInvitationBean;

import java.util.List;

public class SuccessFullInvitationAdapter extends ArrayAdapter<SuccessFullInvitationBean> {
    private int resourceId;
    private List<SuccessFullInvitationBean> objects;
    public SuccessFullInvitationAdapter(Context context, int resource,List<SuccessFullInvitationBean> objects) {
        super(context, resource,objects);
        this.objects=objects;
        resourceId=resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only for newly inflated rows; reused rows bring back the
        // holder stored as their tag here.
        if(convertView==null){
            convertView=LayoutInflater.from(getContext()).inflate(resourceId,null);
            viewHolder=new ViewHolder();
            viewHolder.number=(TextView)convertView.findViewById(R.id.number);
            viewHolder.emNo=(TextView)convertView.findViewById(R.id.emNo);
            viewHolder.date=(TextView)convertView.findViewById(R.id.date);
            viewHolder.line=convertView.findViewById(R.id.invite_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        updata(viewHolder,position);
        return convertView;
    }
    private void updata(ViewHolder viewHolder,int position){
        SuccessFullInvitationBean successFullInvitationBean=objects.get(position);
        viewHolder.number.setText(successFullInvitationBean.getInviteIndex());
        viewHolder.emNo.setText(successFullInvitationBean.getInviteUserEmp());
        viewHolder.date.setText(successFullInvitationBean.getInviteDate());
        // All three getters must return non-null, since isEmpty is called on each. Visibility is
        // set in both branches so a recycled row never keeps a stale divider.
        if(!(successFullInvitationBean.getInviteIndex().isEmpty())&&!(successFullInvitationBean.getInviteUserEmp().isEmpty())&&!(successFullInvitationBean.getInviteDate().isEmpty())){
            viewHolder.line.setVisibility(View.VISIBLE);
        }else{
            viewHolder.line.setVisibility(View.GONE);
        }
    }
    class ViewHolder{
        TextView number;
        TextView emNo;
        TextView date;
        View line;
    }
}
