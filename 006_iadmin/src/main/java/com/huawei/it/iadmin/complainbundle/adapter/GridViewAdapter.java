/*
 * Backs a grid of picked local images with at most four entries, plus one trailing "add" cell that
 * is hidden once the grid is full. Each image cell has a delete button that removes its path,
 * calls the change listener and redraws. setData, setTaskData and update all replace the contents
 * in the same way.
 */
package com.huawei.it.iadmin.complainbundle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.it.iadmin.complainbundle.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDataList = new ArrayList<String>();
    private int maxCount = 4;
    private OnPictureChangeListener listener;

    public GridViewAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setTaskData(List<String> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void update(List<String> fileList) {
        mDataList.clear();
        mDataList.addAll(fileList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the "add" tile, so 2 paths give 3 cells; mDataList is initialized at
        // declaration and never reassigned here.
        return mDataList == null ? 1 : mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the last path belong to the add cell and return null.
        if (position > mDataList.size() - 1)
            return null;
        else
            return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        convertView = convertView == null ? mInflater.inflate(R.layout.item_image_show, null) : convertView;

        convertView.setVisibility(View.VISIBLE);
        ImageView iv_addPicture = (ImageView) convertView.findViewById(R.id.image_add);
        ImageView iv_deletePicture = (ImageView) convertView.findViewById(R.id.image_delete);
        iv_deletePicture.setVisibility(View.GONE);
        // The handler is reattached on every bind and captures this position. A listener must be
        // registered before any delete, since it is called without a check.
        iv_deletePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.remove(position);
                listener.onChange();
                notifyDataSetChanged();
            }
        });
        // With 4 paths, positions 0 to 3 show images, and position 4 is the add cell, which is
        // hidden because isFull is true.
        if (isShowAddItem(position)) {
            // Cancels any load still pending on a recycled view, so an earlier image cannot
            // replace the add icon.
            ImageLoader.getInstance().cancelDisplayTask(iv_addPicture);
            iv_addPicture.setImageResource(R.drawable.image_add);
            if (isFull()) {
                convertView.setVisibility(View.GONE);
            }
        } else {
            String path = mDataList.get(position);
            iv_deletePicture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + path, iv_addPicture);
        }
        return convertView;
    }

    private boolean isShowAddItem(int position) {
        int size = mDataList.size() - 1;
        return size < position ? true : false;
    }

    private boolean isFull() {
        return mDataList.size() >= maxCount ? true : false;
    }

    /**
     * Returns the live internal list rather than a copy.
     */
    public List<String> getDataList() {
        return mDataList;
    }

    public void setOnPictureChangeListener(OnPictureChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPictureChangeListener {
        void onChange();
    }
}
