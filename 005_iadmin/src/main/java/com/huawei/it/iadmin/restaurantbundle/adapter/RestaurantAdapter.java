/*
 * Binds a list of RestaurantVO items to item_restaurant rows, and each row shows only the first
 * entry of the item's restaurant list. getView reuses rows through a ViewHolder kept in the row's
 * tag. updateView then fills the texts and the rating and starts an icon download. When the
 * download completes, its callback loads the file into the icon through ImageLoader. The icon's
 * tag holds the docid of the item bound last, and that tag is how a late download result is
 * matched to the row that asked for it.
 */
package com.huawei.it.iadmin.restaurantbundle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.manager.EdmDownloadManager;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RestaurantAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes to the caller's list appear once the adapter is
     * refreshed; a null list makes getCount throw.
     */
    private List<RestaurantVO> mDatas;
    private final LayoutInflater mInflater;

    public RestaurantAdapter(Context context, List<RestaurantVO> datas){
        this.mContext = context;
        this.mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if(convertView == null){
            viewHolder = new ViewHolder();
            // Inflating with a null parent means layout parameters on the item's root are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.item_restaurant,null);

            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.civ_restaurant_icon);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_ranking = (ImageView) convertView.findViewById(R.id.iv_ranking);
            viewHolder.tb_rate = (RatingBar) convertView.findViewById(R.id.rb_rate);
            viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.tv_evaluateCount = (TextView) convertView.findViewById(R.id.tv_evaluateCount);
            viewHolder.tv_taste = (TextView) convertView.findViewById(R.id.tv_taste);
            viewHolder.tv_attitude = (TextView) convertView.findViewById(R.id.tv_attitude);
            viewHolder.tv_environment = (TextView) convertView.findViewById(R.id.tv_environment);
            viewHolder.tv_speed = (TextView) convertView.findViewById(R.id.tv_speed);

            // Storing the holder on the row lets a recycled convertView skip all ten findViewById
            // lookups.
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        updateView(viewHolder,i);
        return convertView;
    }

    private void updateView(final ViewHolder viewHolder, int i){
        // Only the first restaurant of each item is displayed; an empty restaurant list makes
        // get(0) throw.
        RestaurantVO.RestaurantBean bean = mDatas.get(i).getRestaurantList().get(0);
        List<RestaurantVO.CategoryBean> categoryList = bean.getCategoryList();
        final String  docid  = bean.getDocid();
        // Written before the download starts so the completion callback has a value to compare
        // against.
        viewHolder.iv_icon.setTag(docid);
        // A new manager and a new download start on every bind, including when a recycled row is
        // rebound or the user scrolls back to an item.
        EdmDownloadManager downloadManager = new EdmDownloadManager(mContext, new EdmDownloadManager.OnDownloadListener() {
            @Override
            public void onDownloadProgress(int size) {

            }

            @Override
            public void onDownloadCompleted(String path) {
                // The view may have been recycled for another item meanwhile
                if(viewHolder.iv_icon.getTag() != null && viewHolder.iv_icon.getTag().equals(docid)){
                    ImageLoader.getInstance().displayImage("file:/"+path,viewHolder.iv_icon);
                }
            }

            @Override
            public void onDownloadCancel() {

            }

            @Override
            public void onDownloadError() {

            }
        });
        downloadManager.startDownload(docid);

        viewHolder.tv_name.setText(bean.getName());
        // The rate must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. Its value sets the rating shown.
        viewHolder.tb_rate.setRating(Integer.valueOf(bean.getRate()));
        viewHolder.tv_score.setText(bean.getScore());
        viewHolder.tv_evaluateCount.setText(bean.getEvaluateCount());

        // The category list must hold at least four entries, read by position as taste, attitude,
        // environment and speed; fewer entries throw IndexOutOfBoundsException.
        viewHolder.tv_taste.setText(categoryList.get(0).getScore());
        viewHolder.tv_attitude.setText(categoryList.get(1).getScore());
        viewHolder.tv_environment.setText(categoryList.get(2).getScore());
        viewHolder.tv_speed.setText(categoryList.get(3).getScore());

    }

    class ViewHolder {
        ImageView iv_icon;
        ImageView iv_ranking;
        RatingBar tb_rate;
        TextView tv_attitude;
        TextView tv_environment;
        TextView tv_evaluateCount;
        TextView tv_name;
        TextView tv_score;
        TextView tv_speed;
        TextView tv_taste;
    }
}
