/*
 * Backs a picture-picking grid: each local file path is shown as a thumbnail with a delete button,
 * followed by one trailing "add" cell. The three setters each replace the list contents with the
 * given paths and refresh the grid. When the list holds maxCount paths, the add cell is hidden. A
 * delete removes the path, notifies the registered listener and redraws the grid.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.it.iadmin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<String> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Once the list holds this many paths, the add cell is hidden.
     */
    private int maxCount = 4;
    private OnPictureChangeListener listener;

    public GridViewAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<String> filePaths) {
        mDataList.clear();
        mDataList.addAll(filePaths);
        notifyDataSetChanged();
    }

    public void setTaskData(List<String> DataList) {
        mDataList.clear();
        mDataList.addAll(DataList);
        notifyDataSetChanged();
    }

    public void update(List<String> DataList){
        mDataList.clear();
        mDataList.addAll(DataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, so 2 paths give 3 cells and the last one is the add
        // cell.
        return mDataList == null ? 1 : mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so it returns null.
        return position > mDataList.size() - 1 ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View layoutView;
        if(convertView == null) {
            layoutView = mInflater.inflate(R.layout.appraise_gridview_item, null);
        } else {
            layoutView = convertView;
        }
        // A reused view may have been the hidden add cell, so visibility is reset before binding.
        layoutView.setVisibility(View.VISIBLE);
        ImageView iv_addPicture = (ImageView) layoutView.findViewById(R.id.comment_picture_add);
        ImageView iv_deletePicture = (ImageView) layoutView.findViewById(R.id.comment_picture_delete);
        iv_deletePicture.setVisibility(View.GONE);
        iv_deletePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing shifts later paths down one place; the listener must be set before any
                // delete is tapped, because it is called without a check.
                mDataList.remove(position);
                listener.onChange();
                notifyDataSetChanged();
            }
        });
        if (isShowAddItem(position)){
            // Cancels any pending file load on this reused view, so it cannot replace the add
            // icon.
            ImageLoader.getInstance().cancelDisplayTask(iv_addPicture);
            iv_addPicture.setImageResource(R.drawable.ic_picture_add);
            // With 4 paths the count is 5, and cell 4 is the add cell, which is hidden here.
            if (isFull()) {
                layoutView.setVisibility(View.GONE);
            }
        } else {
            String path = mDataList.get(position);
            iv_deletePicture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + path, iv_addPicture);
        }
        return layoutView;
    }

    private boolean isShowAddItem(int position){
        return mDataList.size() - 1 < position ? true : false;
    }

    private boolean isFull() {
        return mDataList.size() >= maxCount ? true : false;
    }

    /**
     * Returns the live list, so a caller's changes affect the grid directly.
     */
    public List<String> getmDataList() {
        return mDataList;
    }

    /**
     * 设置接口回调，图片被删除时通知
     * @param listener 事件监听
     */
    public void setOnPictureChangeListener(OnPictureChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPictureChangeListener {
        void onChange();
    }
}
