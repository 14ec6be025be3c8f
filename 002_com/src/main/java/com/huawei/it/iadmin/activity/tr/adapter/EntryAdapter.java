/*
 * Binds entry items, each with a title and a round icon, into R.layout.find_list_item rows through
 * the IAdminBaseAdapter base class. getItemView reads the item from the inherited getItem and
 * looks up views through the holder it is given.
 */
package com.huawei.it.iadmin.activity.tr.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.widget.NoscrollGridview;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 小站办理入口适配器
 */
public class EntryAdapter extends IAdminBaseAdapter<EntryVo> {
	public EntryAdapter(Context mContext,List<EntryVo> data){
		super(mContext,data);
	}
	
    /**
     * Keeps the caller's list itself as the data, replacing the previous one, and then redraws.
     */
    public void updateListView(List<EntryVo>  data){
    	this.data = data;
        notifyDataSetChanged();
    }
 
    public void setmActivity(Activity mActivity) {
    }
    
    private NoscrollGridview noscrollGridview;
    
	public void setListView(NoscrollGridview menulistView){
	    this.noscrollGridview =menulistView;
	}

    
    @Override
	public int getItemResource() {
		return  R.layout.find_list_item;
	}
    
    @Override
    public View getItemView(int position, View convertView,ViewHolder holder){		
		CircleImageView itemImage=(CircleImageView)holder.getView(R.id.itemImage);
		TextView itemTitle=(TextView)holder.getView(R.id.itemTitle);
		EntryVo listDatas = getItem(position);
		// A field is set only when it is non-empty. An empty name or edocId leaves that view's
		// current content as it was.
		if(!TextUtils.isEmpty(listDatas.entryName)){
			itemTitle.setText(listDatas.entryName);
		}
		if(!TextUtils.isEmpty(listDatas.edocId)){
			 ImageLoader.getInstance().displayImage("edm://" + listDatas.edocId,itemImage);
		}
		return convertView;
  }
 
    
    
}
