/*
 * Binds a restaurant summary row. The row shows an icon, a name, a badge for ranks one to three, a
 * star rating, score and reviewer counts, a per-category score line and an office group header.
 * Subclasses pass the row view to initItemView, which looks up the widgets into the protected
 * fields and then fills them at once through initHeader. The header check compares each item with
 * the one before it, so items of one office are expected to sit next to each other.
 */
package com.huawei.it.iadmin.restaurantbundle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class BaseRestaurantListAdapter extends IAdminBaseAdapter<RestaurantBasicInfoVO>{
    /**
     * These fields point at the widgets of the row most recently passed to initItemView. Each call
     * overwrites all of them.
     */
    protected ImageView mIconCiv;
    protected TextView mNameTv;
    protected ImageView mRankingIv;
    protected RatingBar mRateRb;
    protected TextView mScoreTv;
    protected TextView mEvaluateCountTv;
    protected TextView mScoreListTv;
    protected TextView mGroupTv;
    
    public BaseRestaurantListAdapter(Context context, List<RestaurantBasicInfoVO> data) {
        super(context, data);
    }

    /**
     * The fields are looked up again on every call, recycled view or not, because initHeader
     * writes straight into them. The holder argument is not read.
     */
    protected void initItemView(int position, View convertView, ViewHolder holder) {
        mIconCiv = (ImageView) convertView.findViewById(R.id.civ_restaurant_icon);
        mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
        mRankingIv = (ImageView) convertView.findViewById(R.id.iv_ranking);
        mRateRb = (RatingBar) convertView.findViewById(R.id.rb_rate);
        mScoreTv = (TextView) convertView.findViewById(R.id.tv_score);
        mEvaluateCountTv = (TextView) convertView.findViewById(R.id.tv_evaluateCount);
        mScoreListTv = (TextView) convertView.findViewById(R.id.tv_score_list);
        mGroupTv = (TextView) convertView.findViewById(R.id.tv_group);
        
        // Setting a listener, even one with an empty body, marks the group header clickable.
        mGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initHeader(getItem(position), position);     
    }

    private void initHeader(RestaurantBasicInfoVO restaurantBasicInfo, int position) {
        ImageLoader.getInstance().displayImage("edm://" + restaurantBasicInfo.restaurantDocid, mIconCiv, RestaurantApp.getInstance().difautDisplayImageOptions());
        mNameTv.setText(restaurantBasicInfo.name);
        // Only the strings "1", "2" and "3" get a badge. Any other value hides the view, which
        // also drops a badge left over from a recycled row.
        if(restaurantBasicInfo.ranking.equals("1")){
            mRankingIv.setBackgroundResource(R.drawable.ranking_1);
            mRankingIv.setVisibility(View.VISIBLE);
        }else if(restaurantBasicInfo.ranking.equals("2")){
            mRankingIv.setVisibility(View.VISIBLE);
            mRankingIv.setBackgroundResource(R.drawable.ranking_2);
        }else if(restaurantBasicInfo.ranking.equals("3")){
            mRankingIv.setVisibility(View.VISIBLE);
            mRankingIv.setBackgroundResource(R.drawable.ranking_3);
        }else{
            mRankingIv.setVisibility(View.GONE);
        }
        // An empty or null score counts as 0. Otherwise the score is divided by 20, so "90" gives
        // 4.5 stars and "100" gives 5.
        String score = restaurantBasicInfo.totalScore;
        float rate;
        if(TextUtils.isEmpty(score)){
            rate = 0;
        }else {
            rate = Float.valueOf(score);
        }
        mRateRb.setRating(rate/20f);        
        mScoreTv.setText(restaurantBasicInfo.totalScore + context.getString(R.string.restaurant_score));
        mEvaluateCountTv.setText(restaurantBasicInfo.evaluateCount + context.getString(R.string.restaurant_commenter));
        
        // The categories are joined as label plus score with a padded bar between them. For
        // example, DT 90 and MH 80 give the taste label, 90, the bar, the environment label, then
        // 80. A null list clears the text.
        List<RestaurantBasicInfoVO.CategoryVO> totalCategoryList = restaurantBasicInfo.totalCategoryList;
        if(totalCategoryList != null){
            StringBuffer sb = new StringBuffer();
            int length = totalCategoryList.size();
            for(int i = 0 ; i < length ; i++){
                sb.append(getCategoryNameByType(totalCategoryList.get(i).type));
                sb.append(totalCategoryList.get(i).score);
                if(i < length -1){
                    sb.append("     |     ");
                }
            }
            mScoreListTv.setText(sb.toString());
        }else{
            mScoreListTv.setText("");
        }
        
        // A header shows on position 0 and wherever the office name differs from the previous row.
        // For example, offices A, A, B get headers at positions 0 and 2. An empty name shows the
        // 'other' string.
        if(position== 0 || !getItem(position-1).officeName.equals(restaurantBasicInfo.officeName)){
            String officeName = restaurantBasicInfo.officeName;
            String string = context.getString(R.string.restaurant_list_other);
            mGroupTv.setText(TextUtils.isEmpty(officeName) ? string : officeName);
            mGroupTv.setVisibility(View.VISIBLE);
        }else{
            mGroupTv.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * DT, MH and SA have their own labels. Every other code, unknown ones included, gets the speed
     * label.
     */
    private String getCategoryNameByType(String type){
        String value;
        if(type.equals("DT")){
            value = context.getString(R.string.item_taste_desc);
        }else if(type.equals("MH")){
            value = context.getString(R.string.item_environment_desc);
        }else if(type.equals("SA")){
            value = context.getString(R.string.item_attitude_desc);
        }else{
            value = context.getString(R.string.item_speed_desc);
        }
        return value;
    }
}
