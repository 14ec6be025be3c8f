/*
 * Shows a list of value strings in which one position can be highlighted as the current choice.
 * currentPosition picks the highlighted row, and hasSelected flips when the same position is
 * chosen twice, after which every row is drawn unhighlighted. getView records in isCheckedMap how
 * it drew each position, and getItemSelected reads that map, so its answer reflects the most
 * recent drawing rather than only the last call to setItemSelected.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.bocar.R;

import java.util.ArrayList;

public class PervalueAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * -1 means no position has been chosen.
     */
    private int currentPosition = -1;
    private boolean hasSelected = false;
    private final ArrayList<String> pervalueList;    
    private final SparseArray<Boolean> isCheckedMap = new SparseArray<Boolean>();

    public PervalueAdapter(Context mcontext, ArrayList<String> datalist) {
        this.context = mcontext;
        this.pervalueList = datalist;
        this.inflater = LayoutInflater.from(context);
        
        // Seeds one entry per position so that lookups made before the first draw find false.
        for (int i = 0; i < datalist.size(); i++) {
            isCheckedMap.put(i, false);            
        }
    }
    
    @Override
    public int getCount() {
        return pervalueList.size();
    }

    @Override
    public String getItem(int position) {
        return pervalueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setCurrentPosition(int curposition) {
        currentPosition = curposition;
    }
    
    public int getItemSelected() {
        // Returns -1 when currentPosition was last drawn highlighted, and otherwise
        // currentPosition itself, which is -1 when nothing was chosen.
        if (isCheckedMap.get(currentPosition, false)) {
            return -1;
        } 
        return currentPosition;        
    }
    
    public void setItemSelected(int postion) {
        // Choosing the same position again flips hasSelected: choosing 2, then 2, then 2 leaves it
        // true after the second call and false after the third. A new position clears it. No
        // notify happens here, so the caller refreshes the list.
        if (postion == currentPosition) {
            hasSelected = hasSelected ? false : true;
        } else {
            currentPosition = postion;
            hasSelected = false;
        }        
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder mHolder;        
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.metro_pervalue_item, arg2, false);
            mHolder.pervalue = (TextView) convertView.findViewById(R.id.metroPervalueTv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        
        if (currentPosition == position) {
            mHolder.pervalue.setBackgroundResource(R.drawable.park_recharge_selector);
            mHolder.pervalue.setTextColor(context.getResources().getColor(R.color.color_1fd35a));
            isCheckedMap.put(position, true);
        } else {
            mHolder.pervalue.setBackgroundResource(R.drawable.park_recharge_unselector);
            mHolder.pervalue.setTextColor(context.getResources().getColor(R.color.lighter_gray));
            isCheckedMap.put(position, false);
        }
        
        // Applied after the current-row check, so while hasSelected is true it overrides that
        // branch for every row, including the current one.
        if (hasSelected) {
            mHolder.pervalue.setBackgroundResource(R.drawable.park_recharge_unselector);
            mHolder.pervalue.setTextColor(context.getResources().getColor(R.color.default_light_color));
            isCheckedMap.put(position, false);
        }
        mHolder.pervalue.setText(pervalueList.get(position));        
        return convertView;
    }
    
    private static final class ViewHolder{
        TextView pervalue;
    }
}
