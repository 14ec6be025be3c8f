/*
 * Lists office locations, one name per row. getView inflates the row layout only when no recycled
 * view is given, stores a one-field ViewHolder as the row's tag, and on every call sets the text
 * from the office at that position. The name is officeName when IUtility.isChinese() is true and
 * officeNameEn otherwise, decided on each bind. The list is held as passed in, so the caller's
 * changes appear after notifyDataSetChanged.
 */
package com.huawei.it.iadmin.caruse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.bean.OfficeListVO;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

/**
 * 办公地点选择Adapter
 * 
 */
public class CarUseSelectOfficeAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context selectOfficeContext;
    private ArrayList<OfficeListVO> selectOfficeData;

    public CarUseSelectOfficeAdapter(Context cxt, ArrayList<OfficeListVO> data) {
        this.selectOfficeContext = cxt;
        this.selectOfficeData = data;
    }

    @Override
    public int getCount() {
        return selectOfficeData.size();
    }

    @Override
    public Object getItem(int position) {
        return selectOfficeData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it identifies an office only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder selectOfficeHolder;
        if (convertView == null) {
            // Attached to the parent only for layout parameters; ListView adds the row itself.
            convertView = LayoutInflater.from(selectOfficeContext).inflate(R.layout.car_use_select_office_list_item,
                    parent, false);
            selectOfficeHolder = new ViewHolder();
            selectOfficeHolder.travelObjectTypeName = (TextView) convertView
                    .findViewById(R.id.travelObjectTypeName);
            convertView.setTag(selectOfficeHolder);// 绑定ViewHolder对象
        }
        else {
            selectOfficeHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
        }
        OfficeListVO d = selectOfficeData.get(position);
        // Checked on every bind, so each row follows the language in effect when it is drawn.
        if (IUtility.isChinese()) {
            selectOfficeHolder.travelObjectTypeName.setText(d.officeName);
        }
        else {
            selectOfficeHolder.travelObjectTypeName.setText(d.officeNameEn);
        }
        return convertView;
    }

    /**
     * Holds the single text view of a row so it is found only once.
     */
    private class ViewHolder {
        private TextView travelObjectTypeName;
    }

}
