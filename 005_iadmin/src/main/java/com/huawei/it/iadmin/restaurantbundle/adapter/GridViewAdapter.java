/*
 * Backs a picture picker grid of local file paths, followed by one add-picture cell. Each path
 * cell shows its file with a delete button. Deleting removes the path, calls the registered
 * OnPictureChangeListener and refreshes the grid. Once four paths are held, the add cell is
 * hidden. setData, setTaskData and update all copy the given paths into the adapter's own list and
 * refresh.
 */
package com.huawei.it.iadmin.restaurantbundle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.it.iadmin.restaurantbundle.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    /**
     * getDataList returns this same object, so changes made through it reach the grid.
     */
    private List<String> mDataList = new ArrayList<String>();
    private Context mContext;
    /**
     * This limit only hides the add cell; the setters accept longer lists.
     */
    private int maxCount = 4;
    private OnPictureChangeListener listener;
    public GridViewAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> mDataList) {
        this.mDataList.clear();
        this.mDataList.addAll(mDataList);

        notifyDataSetChanged();
    }

    public void setTaskData(List<String> mDataList) {
        this.mDataList.clear();
        this.mDataList.addAll(mDataList);

        notifyDataSetChanged();
    }

    public void update(List<String> mDataList) {
        this.mDataList.clear();
        this.mDataList.addAll(mDataList);

        notifyDataSetChanged();
    }

    public int getCount() {

        // The count is one more than the number of paths; for example, 2 paths give 3 cells, with
        // the add cell at position 2.
        return mDataList == null ? 1 : mDataList.size() + 1;
    }

    public Object getItem(int position) {
        // The add cell has no data and yields null.
        return (position > mDataList.size() - 1) ? null : mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View layoutView = null;
        ImageView iv_addPicture, iv_deletePicture;
        if (convertView == null) {
            layoutView = mInflater.inflate(R.layout.me_send_remember_gridview_item, null);

        }else {
            layoutView = convertView;
        }
            // Visibility and the delete icon are reset on every call because a recycled view may
            // come from the hidden add cell or from a picture cell.
            layoutView.setVisibility(View.VISIBLE);
            iv_addPicture = (ImageView) layoutView.findViewById(R.id.comment_picture_add);
            iv_deletePicture = (ImageView) layoutView.findViewById(R.id.comment_picture_delete);
            iv_deletePicture.setVisibility(View.GONE);
            iv_deletePicture.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    // Removes by the position captured when the cell was bound. onChange is called
                    // directly, so setOnPictureChangeListener has to be called before any picture
                    // can be deleted.
                    mDataList.remove(position);
                    listener.onChange();
                    notifyDataSetChanged();
                    
                }
            });
            
            if (!isShowAddItem(position)) {
                String path = mDataList.get(position);
                iv_deletePicture.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://" + path, iv_addPicture);
            }else {
                ImageLoader.getInstance().cancelDisplayTask(iv_addPicture);
                iv_addPicture.setImageResource(R.drawable.comment_picture_add);
                // With 4 paths, the add cell at position 4 is hidden so no more pictures can be
                // added.
                if (isFull()) {
                    layoutView.setVisibility(View.GONE);
                }
            }
            
            
        return layoutView;
    }

    /**
     * 
     * @param position index
     * @return true if the item at this position is the add-picture item
     */
    private boolean isShowAddItem(int position){
        // True for positions at or beyond the path count, which means the trailing add cell.
        return mDataList.size()-1 < position;
    }

    public List<String> getDataList() {
        return mDataList;
    }
    
    private boolean isFull() {
        return mDataList.size() >= maxCount;
    }

    public void setOnPictureChangeListener(OnPictureChangeListener listener) {
        this.listener = listener;
    }
    public interface OnPictureChangeListener {
        public void onChange();
    }

}
