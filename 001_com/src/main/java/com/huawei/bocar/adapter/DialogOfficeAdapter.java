/*
 * Lists offices inside a selection dialog and marks the one at index with a check image. getView
 * reuses convertView but looks its views up on each call. setSelcetItem moves the mark by changing
 * index and redrawing all rows.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.Office;
import com.huawei.bocar.util.Common;

import java.util.List;

/**
 * 选择网点提示框中网点列表的布局
 */

public class DialogOfficeAdapter extends BaseAdapter {

    private ImageView selectOfficeIv;
    private final LayoutInflater infater;
    private List<Office> mList;
    /**
     * Position of the marked row; a value outside 0..count-1, such as -1, leaves every row
     * unmarked.
     */
    private int index;

    public DialogOfficeAdapter(Context context, List<Office> mList, int index) {
        this.mList = mList;
        this.index = index;
        infater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        if (mView == null) {
            mView = infater.inflate(R.layout.item_dialog_office, parent, false);
        }

        TextView officeName = (TextView) mView.findViewById(R.id.office_name_tv);
        ImageView selectOfficeIv = (ImageView) mView.findViewById(R.id.select_office_iv);

        // Unmarked rows get a null drawable, so a recycled view that showed the check does not
        // keep it.
        if (index == position) {
            selectOfficeIv.setImageResource(R.drawable.night_office_yes);
        } else {
            selectOfficeIv.setImageDrawable(null);
        }

        Office office = mList.get(position);

        officeName.setText(Common.getLocaleString(office.getNameCn(), office.getNameEn()));
        return mView;
    }

    /**
     * For example, calling this with 3 after index was 1 redraws the list so the check moves from
     * row 1 to row 3.
     */
    public void setSelcetItem(int position) {
        this.index = position;
        notifyDataSetChanged();
    }
}
