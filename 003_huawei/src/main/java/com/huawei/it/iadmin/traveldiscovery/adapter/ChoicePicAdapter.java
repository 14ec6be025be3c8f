/*
 * Backs a picture-picking grid: each cell shows one selected local image, and one trailing cell
 * shows an "add" icon. The adapter keeps its own list of file paths. That list is filled from a
 * caller's list by any of three setters, which behave the same way. It shrinks when a cell's
 * delete button is tapped, which also notifies the registered OnPictureChangeListener and redraws
 * the grid. Once the list reaches maxPicCount, the trailing add cell is still counted but hidden.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChoicePicAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter owns this list and fills it with addAll, so later changes to a caller's list do
     * not reach it.
     */
    private List<String> dataList = new ArrayList<String>();
    /**
     * With 4 paths, getCount returns 5 and the fifth cell is set to GONE by getView.
     */
    private int maxPicCount = 4;
    private OnPictureChangeListener listener;

    public ChoicePicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the list, copies the given paths in and redraws.
     */
    public void setData(List<String> mDataList) {
        this.dataList.clear();
        dataList.addAll(mDataList);
        this.notifyDataSetChanged();
    }

    public void setTaskData(List<String> mDataList) {
        this.dataList.clear();
        dataList.addAll(mDataList);
        this.notifyDataSetChanged();
    }

    public void update(List<String> mDataList) {
        this.dataList.clear();
        this.dataList.addAll(mDataList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot is always added for the add cell; for example, 2 paths give 3 cells,
        // where positions 0 and 1 are images and position 2 is the add cell.
        return dataList == null ? 1 : dataList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for the add-cell position, which is one past the last path.
        return i > dataList.size() - 1 ? null : dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_image_pic, null);
        }
        // Visibility and the delete button are reset on every bind, because a recycled view may
        // come from a hidden add cell.
        convertView.setVisibility(View.VISIBLE);
        ImageView iv_addPicture = (ImageView) convertView.findViewById(R.id.image_add);
        final ImageView iv_deletePicture = (ImageView) convertView.findViewById(R.id.image_delete);
        iv_deletePicture.setVisibility(View.GONE);
        // Removes the path at the position captured when this cell was bound. It expects a
        // listener to have been registered through setOnPictureChangeListener.
        iv_deletePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataList.remove(position);
                listener.onChange();
                notifyDataSetChanged();
            }
        });
        if (isShowAddItem(position)) {
            // Cancels any pending image load on this recycled ImageView, so a late file image
            // cannot overwrite the add icon.
            ImageLoader.getInstance().cancelDisplayTask(iv_addPicture);
            iv_addPicture.setImageResource(R.mipmap.image_add2);
            if (isFull()) {
                convertView.setVisibility(View.GONE);
            }
        } else {
            String path = dataList.get(position);
            iv_deletePicture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + path, iv_addPicture);
        }
        return convertView;
    }

    private boolean isShowAddItem(int position) {
        // True only for position == size, which is the trailing add cell.
        if ((dataList.size() - 1) < position) {
            return true;
        }
        return false;
    }

    private boolean isFull() {
        if (dataList.size() >= maxPicCount) {
            return true;
        }
        return false;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<String> getDataList() {
        return dataList;
    }

    public void setOnPictureChangeListener(OnPictureChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPictureChangeListener {
        void onChange();
    }

}
