/*
 * Turns a list of ChartBean rows into leaderboard list items. getView either inflates a new row or
 * reuses a recycled one, keeping its child views in a ViewHolder stored as the view's tag. updata
 * then fills that holder from the bean at the same position. Rows at positions 0 to 2 show a medal
 * image instead of the rank number, the employee number is shown partly masked, and a divider line
 * appears only for rows with full data.
 */
package com.huawei.it.iadmin.activity.operating.invite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.operating.invite.bean.ChartBean;

import java.util.List;

public class ChartAdapter extends ArrayAdapter<ChartBean> {
    private int resourceId;
    /**
     * The same list object given to the superclass; updata indexes it directly by position.
     */
    private List<ChartBean> objects;
    public ChartAdapter(Context context, int resource, List<ChartBean> objects) {
        super(context, resource, objects);
        resourceId=resource;
        this.objects=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // children are looked up once; a recycled row returns the holder cached in its tag.
        if(convertView==null){
            convertView=LayoutInflater.from(getContext()).inflate(resourceId,null);
            viewHolder=new ViewHolder();
            viewHolder.chartNumber=(TextView)convertView.findViewById(R.id.chart_number);
            viewHolder.chartEmNo=(TextView)convertView.findViewById(R.id.chart_emNo);
            viewHolder.chartCount=(TextView)convertView.findViewById(R.id.chart_count);
            viewHolder.chartNumberIcon=(ImageView)convertView.findViewById(R.id.chart_number_icon);
            viewHolder.chartLine=convertView.findViewById(R.id.chart_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        updata(viewHolder,position);
        return convertView;
    }
    private void updata(ViewHolder viewHolder,int position){
        ChartBean chartBean=objects.get(position);
        String recordUserEmp=chartBean.getRecordUserEmp();
        if(!recordUserEmp.isEmpty()){
            // mask part of the employee number and drop its first character
            String str = recordUserEmp.substring(3, 5);
            // Example: "x1234567" gives "34" from indexes 3 to 4, then "x12**567" after replace,
            // then "12**567" after dropping the first character. replace swaps every occurrence of
            // those two characters, and the value must be non-null with at least five characters
            // for substring(3, 5).
            String newEmp =recordUserEmp.replace(str, "**");
            String subEmp = newEmp.substring(1, newEmp.length());
            viewHolder.chartEmNo.setText(subEmp);
        }else{
            viewHolder.chartEmNo.setText("");
        }
        viewHolder.chartNumber.setText(chartBean.getInviteIndex()+"");
        viewHolder.chartCount.setText(getContext().getString(R.string.have_invited)+chartBean.getInviteCount()+getContext().getString(R.string.people_count));
        // The medal is chosen by list position, not by inviteIndex. Every branch sets both views'
        // visibility because a recycled row may still carry the state of another position.
        if(position==0){
            viewHolder.chartNumberIcon.setImageResource(R.mipmap.chart_first);
            viewHolder.chartNumber.setVisibility(View.GONE);
            viewHolder.chartNumberIcon.setVisibility(View.VISIBLE);
        }else if (position==1){
            viewHolder.chartNumberIcon.setImageResource(R.mipmap.chart_second);
            viewHolder.chartNumber.setVisibility(View.GONE);
            viewHolder.chartNumberIcon.setVisibility(View.VISIBLE);
        }else if (position==2){
            viewHolder.chartNumberIcon.setImageResource(R.mipmap.chart_third);
            viewHolder.chartNumber.setVisibility(View.GONE);
            viewHolder.chartNumberIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.chartNumber.setVisibility(View.VISIBLE);
            viewHolder.chartNumberIcon.setVisibility(View.GONE);
        }
        if (chartBean.getInviteIndex()!=0&&chartBean.getInviteCount()!=0&&!(chartBean.getRecordUserEmp().isEmpty())){
            viewHolder.chartLine.setVisibility(View.VISIBLE);
        }else{
            viewHolder.chartLine.setVisibility(View.GONE);
        }
    }
    class ViewHolder{
        TextView chartNumber;
        TextView chartEmNo;
        TextView chartCount;
        ImageView chartNumberIcon;
        View chartLine;
    }
}
