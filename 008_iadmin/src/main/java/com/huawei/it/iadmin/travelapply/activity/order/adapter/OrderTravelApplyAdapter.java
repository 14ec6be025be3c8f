/*
 * Binds a list of travel order records to list rows, one row per TRListVO. getView inflates the
 * row layout only when no recycled view is offered, and caches the six child views in a ViewHolder
 * stored as the view's tag. It then fills those views from the record at that position. The status
 * label is set first, and the label's shown text then decides the text color and the matching
 * status icon. The record's trip list supplies the start date, the end date and the destination
 * cities.
 */
package com.huawei.it.iadmin.travelapply.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TRListVO;
import com.huawei.it.iadmin.travelapply.bean.TripListVO;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.List;

/**
 *出差订单列表的适配器
 *
 */
public class OrderTravelApplyAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to read resources such as the state string array, colors and
     * date prefixes.
     */
    private Context travelApplyContext;
    /**
     * The constructor stores the caller's list reference, so getCount and getView see whatever
     * that list holds at each call.
     */
    private List<TRListVO> travelApplyData;

    public OrderTravelApplyAdapter(Context context,List<TRListVO> data){
        travelApplyContext = context;
        travelApplyData = data;
    }
    @Override
    public int getCount() {
        return travelApplyData.size();
    }

    @Override
    public Object getItem(int position) {
        return travelApplyData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder travelApplyHolder;
        // A null convertView means no row can be reused, so the layout is inflated and its views
        // are looked up once. Otherwise the holder is read back from the tag, which every row
        // inflated here carries.
        if(convertView==null){
            convertView = LayoutInflater.from(travelApplyContext).inflate(R.layout.travel_order_list_item, null);
            travelApplyHolder = new ViewHolder();
            travelApplyHolder.travelStartCityName = (TextView) convertView.findViewById(R.id.travel_start_city_name);
            travelApplyHolder.travelEndCityName = (TextView) convertView.findViewById(R.id.travel_end_city_name);
            travelApplyHolder.travelOrderStatus = (TextView) convertView.findViewById(R.id.travel_order_status);
            travelApplyHolder.travelOrderStartDate = (TextView) convertView.findViewById(R.id.travel_order_start_date);
            travelApplyHolder.travelOrderEndDate = (TextView) convertView.findViewById(R.id.travel_order_end_date);
            travelApplyHolder.travelOrderListRightImg = (ImageView) convertView.findViewById(R.id.travel_order_list_right_img);
            convertView.setTag(travelApplyHolder);
        }else{
            travelApplyHolder = (ViewHolder) convertView.getTag();
        }
        TRListVO vo = travelApplyData.get(position);
        String[] states=travelApplyContext.getResources().getStringArray(R.array.ta_order_detaile_state);
		// A closed record ("Y") always shows the label for code "301" instead of its own status
		// code.
		if("Y".equals(vo.isClose)){
          travelApplyHolder.travelOrderStatus.setText(UIUtils.getOrderListState(travelApplyContext, "301")); 
		}else{
          travelApplyHolder.travelOrderStatus.setText(UIUtils.getOrderListState(travelApplyContext, vo.statusCode));
		}
		// The color comes from comparing the label text just set against entries 1 and 8 (red) and
		// entry 7 (blue) of the state array. This only matches while those entries are equal,
		// character for character, to what UIUtils.getOrderListState returns. Any other label
		// falls through to gray.
		if("Y".equals(vo.isClose)||travelApplyHolder.travelOrderStatus.getText().toString().equals(states[1])||
        		travelApplyHolder.travelOrderStatus.getText().toString().equals(states[8])){
        	travelApplyHolder.travelOrderStatus.setTextColor(travelApplyContext.getResources().getColor(R.color.tr_status_red));
        	travelApplyHolder.travelOrderListRightImg.setImageResource(R.drawable.tr_status_red);
        }else{
        	if(travelApplyHolder.travelOrderStatus.getText().toString().equals(states[7])){
        		travelApplyHolder.travelOrderStatus.setTextColor(travelApplyContext.getResources().getColor(R.color.tr_status_blue));
                travelApplyHolder.travelOrderListRightImg.setImageResource(R.drawable.tr_status_blue);
        	}else{
        	 travelApplyHolder.travelOrderStatus.setTextColor(travelApplyContext.getResources().getColor(R.color.tr_status_gray));
             travelApplyHolder.travelOrderListRightImg.setImageResource(R.drawable.tr_status_gray);
        	}
       }
        travelApplyHolder.travelStartCityName.setText(vo.sourCityName);
        // The start date comes from the first trip and the end date from the last, and every
        // trip's destination is listed. For trips to A, B and C the field reads "A,B,C"; the last
        // index gets no comma.
        if(!vo.tripList.isEmpty()){
          TripListVO startVo = vo.tripList.get(0);
          travelApplyHolder.travelOrderStartDate.setText(travelApplyContext.getString(R.string.tr_start_date) + startVo.tripStartDate);
          StringBuilder sb = new StringBuilder();
        for (int i = 0; i < vo.tripList.size(); i++) {
            sb.append(vo.tripList.get(i).destCityName);
            if(i != vo.tripList.size()-1){
                sb.append(",");
            }
        }
        travelApplyHolder.travelEndCityName.setText(sb.toString());
        TripListVO endVo = vo.tripList.get(vo.tripList.size()-1);
        travelApplyHolder.travelOrderEndDate.setText(travelApplyContext.getString(R.string.tr_start_date_connect) + endVo.tripEndDate);
        }else{
          // All three fields are cleared because rows are recycled. Without this, a record with no
          // trips would show the previous record's dates and cities.
          travelApplyHolder.travelOrderStartDate.setText("");
          travelApplyHolder.travelEndCityName.setText("");
          travelApplyHolder.travelOrderEndDate.setText("");
        }
        return convertView;
    }
    /**
     * Static holder that caches the row's child views, so findViewById runs only when a row is
     * first inflated.
     */
    private static class ViewHolder{
        TextView travelStartCityName;
        TextView travelEndCityName;
        TextView travelOrderStatus;
        TextView travelOrderStartDate;
        TextView travelOrderEndDate;
        ImageView travelOrderListRightImg;
    }

}
