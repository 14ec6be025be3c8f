/*
 * Adapts a list of EntryVo items to grid cells that each show a title and a circular image,
 * building on IAdminBaseAdapter for the data list, the holder and the item layout from
 * getItemResource. updateData replaces the contents and redraws, and getItemView binds each cell's
 * name and image.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.dao.EdmFileDao;
import com.huawei.it.iadmin.traveldiscovery.utils.MyGridView;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EntryAdapter extends IAdminBaseAdapter<EntryVo> {
    private Activity entryContext;
    private MyGridView entryGridView;
    private EdmFileDao fileDao = null;

    public EntryAdapter(Context context, List<EntryVo> list) {
        super(context, list);
        fileDao = EdmFileDao.getInstance(context);
    }

    /**
     * refresh entry data
     * @param dataList
     */
    public void updateData(List<EntryVo> dataList) {
        // Replaces the inherited data contents and redraws. A null dataList throws on addAll.
        // The activity passes the list the adapter already holds: then only the redraw is needed.
        if (dataList != data) {
            data.clear();
            data.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder viewHolder) {
        CircleImageView imageView = (CircleImageView) viewHolder.getView(R.id.itemImage);
        TextView titleView = (TextView) viewHolder.getView(R.id.itemTitle);
        EntryVo entryVo = getItem(position);
        // An empty name or document id clears the cell's text or image.
        if (!TextUtils.isEmpty(entryVo.entryName)) {
            titleView.setText(entryVo.entryName);
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(entryVo.edocId)) {
            ImageLoader.getInstance().displayImage("edm://" + entryVo.edocId, imageView,
                    PluginApp.getInstance().options);
        } else {
            // Cancelling first keeps a load still pending on a reused cell from filling it with
            // another entry's image after the cell is cleared.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageDrawable(null);
        }
        return convertView;
    }

    public void setmActivity(Activity activity) {
        this.entryContext = activity;
    }

    public void setListView(MyGridView entryGridView) {
        this.entryGridView = entryGridView;
    }

    @Override
    public int getItemResource() {
        // This is the layout used for each cell. It must contain itemImage and itemTitle, which
        // getItemView looks up.
        return R.layout.find_list_item;
    }
}
