/*
 * Binds a list of past comments to rows that show the commenter's name, date, rating, text,
 * avatar, four photo slots and tag labels. getView inflates a row or reuses one through its
 * ViewHolder, hides every photo slot and then hands the row to updateView to fill it. A flag set
 * from outside through setScrollState makes updateView choose between a full bind that loads
 * images and a placeholder bind that shows "加载中" text and default drawables. Tapping a photo opens
 * ImageZoomActivity with the comment's non-empty picture ids and the index of the slot that was
 * tapped.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.HistoryCommentBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.ImageZoomActivity;
import com.huawei.it.iadmin.activity.ApartmentOrder.utils.ItemContainer;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EvaluatelistAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Holds the caller's list reference, not a copy, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    public List<HistoryCommentBean> historyCommentList = new ArrayList<HistoryCommentBean>();
    private final DisplayImageOptions options;
    /**
     * Shared between rows and overwritten on every bind, so it only describes the row that was
     * bound most recently.
     */
    private List<String> docIds;
    private boolean scrollState = false;

    public EvaluatelistAdapter(Context context, List<HistoryCommentBean> historyCommentList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.historyCommentList = historyCommentList;
        // Disk and memory caching, with photo_default shown while loading and on failure; used
        // only for comment photos, not for the avatar.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.photo_default)
                .showImageOnFail(R.drawable.photo_default)
                .build();
    }

    /**
     * Only rows bound after this call see the new value, so the caller must refresh the list for
     * it to take effect.
     */
    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public int getCount() {
        return historyCommentList.size();
    }

    @Override
    public Object getItem(int i) {
        return historyCommentList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.evaluates_order_list_item, null);
            holder.evaluateItemHead = (CircleImageView) view.findViewById(R.id.evaluate_item_head);
            holder.evaluateItemName = (TextView) view.findViewById(R.id.evaluate_item_name);
            holder.evaluateItemDate = (TextView) view.findViewById(R.id.evaluate_item_date);
            holder.evaluateItemRatingBar = (RatingBar) view.findViewById(R.id.evaluate_item_ratingbar);
            holder.evaluateItemInfo = (TextView) view.findViewById(R.id.evaluate_item_info);
            holder.evaluateItemLabel = (ItemContainer) view.findViewById(R.id.evaluate_item_label_area);
            holder.photoView1 = (ImageView) view.findViewById(R.id.photo_view_1);
            holder.photoView2 = (ImageView) view.findViewById(R.id.photo_view_2);
            holder.photoView3 = (ImageView) view.findViewById(R.id.photo_view_3);
            holder.photoView4 = (ImageView) view.findViewById(R.id.photo_view_4);
            // The order here sets the slot index that each click listener passes to
            // showImageShowerActivity.
            holder.mPhotoViews = new ArrayList<>();
            holder.mPhotoViews.add(holder.photoView1);
            holder.mPhotoViews.add(holder.photoView2);
            holder.mPhotoViews.add(holder.photoView3);
            holder.mPhotoViews.add(holder.photoView4);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A reused row may still show photos from a comment with more pictures, so every slot is
        // hidden first; only the full bind makes slots visible again, so in placeholder mode they
        // stay hidden.
        for (ImageView imageView : holder.mPhotoViews) {
            imageView.setVisibility(View.GONE);
        }
        updateView(holder, position);
        return view;
    }

    static class ViewHolder {
        CircleImageView evaluateItemHead;
        TextView evaluateItemName;
        TextView evaluateItemDate;
        RatingBar evaluateItemRatingBar;
        TextView evaluateItemInfo;
        ItemContainer evaluateItemLabel;
        ImageView photoView1;
        ImageView photoView2;
        ImageView photoView3;
        ImageView photoView4;
        List<ImageView> mPhotoViews;
    }

    /**
     * 根据评论次序来设置评论信息，如：姓名、头像、评分等等
     *
     * @param holder   view holder
     * @param position 评论位置
     */
    private void updateView(ViewHolder holder, int position) {
        final HistoryCommentBean historyCommentBean = historyCommentList.get(position);
        // Listeners are rebound on every bind so a recycled view opens the current row's comment.
        // Clicks are ignored unless the view has a tag, which is set to a doc id in both binding
        // branches.
        holder.photoView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断其tag，避免tag等于空时打开大图报错
                if (v.getTag() != null) {
                    showImageShowerActivity(0, historyCommentBean);
                }
            }
        });
        holder.photoView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    showImageShowerActivity(1, historyCommentBean);
                }
            }
        });
        holder.photoView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    showImageShowerActivity(2, historyCommentBean);
                }
            }
        });
        holder.photoView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    showImageShowerActivity(3, historyCommentBean);
                }
            }
        });
        // Empty ids are dropped, so ["a", "", "b"] becomes ["a", "b"] and fills slots 0 and 1.
        docIds = getDocId(historyCommentBean.getCommentPictures());
        List<HistoryCommentBean.HistoryLabelBean> labelBeanList = historyCommentBean.getTagList();
        //设置评论内容
        if (!scrollState) {
            holder.evaluateItemName.setText(historyCommentBean.getCommenterName());
            // Empty or null text gives a rating of 0, and "4.5" gives 4.5.
            holder.evaluateItemRatingBar.setRating(getRating(historyCommentBean.getCommentRate()));
            holder.evaluateItemInfo.setText(historyCommentBean.getCommentContent());
            holder.evaluateItemDate.setText(historyCommentBean.getCommentTime());
            //如果当前是匿名用户评论，则姓名显示为：匿名用户
            if ("Y".equals(historyCommentBean.getIsanonymous())) {
                holder.evaluateItemName.setText(context.getString(R.string.comment_list_anonymous_user));
            }

            // The avatar is loaded from the commenter number unless the name is shown as
            // anonymous.
            if ("Y".equals(historyCommentBean.getIsanonymous())) {
                // Cancels any pending load on this recycled avatar view, so an earlier async
                // result cannot overwrite the default head.
                ImageLoader.getInstance().cancelDisplayTask(holder.evaluateItemHead);
                holder.evaluateItemHead.setImageResource(R.drawable.head_photo);
            } else {
                ImageLoader.getInstance().displayImage(IUtility.getHeadUrlById(historyCommentBean.getCommenterNo(), 120), holder.evaluateItemHead);
            }
            if (docIds.isEmpty() || docIds.size() == 0) {
            } else {
                for (int i = 0, length = docIds.size(); i < length; i++) {
                    ImageView imageView = holder.mPhotoViews.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setTag(docIds.get(i));
                    ImageLoader.getInstance().displayImage("edm://" + docIds.get(i), imageView, options);
                }
            }
            if (labelBeanList.size() != 0) {
                holder.evaluateItemLabel.setVisibility(View.VISIBLE);
                // The container is cleared first, so a recycled row does not pile labels from
                // earlier comments onto this one.
                holder.evaluateItemLabel.removeAllViews();
                for (int i = 0; i < labelBeanList.size(); i++) {
                    // Blank label names are skipped, but the container stays visible even if every
                    // name is blank.
                    if (!labelBeanList.get(i).getLabelName().isEmpty()) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are in pixels: 0 on the left and 20 on the top, right and
                        // bottom.
                        params.setMargins(0, 20, 20, 20);
                        textView.setLayoutParams(params);
                        textView.setText(labelBeanList.get(i).getLabelName());
                        textView.setBackgroundResource(R.drawable.evaluates_label);
                        textView.setTextColor(Color.parseColor("#EF9C2C"));
                        holder.evaluateItemLabel.addView(textView);
                    }
                }
            } else {
                holder.evaluateItemLabel.setVisibility(View.GONE);
            }
        } else {
            // Placeholder bind used while scrolling, with no network loads; the avatar is tagged
            // with the commenter number and photo slots get tags and a default image.
            holder.evaluateItemName.setText("加载中");
            holder.evaluateItemRatingBar.setRating(0);
            holder.evaluateItemInfo.setText("加载中");
            holder.evaluateItemDate.setText("加载中");
            holder.evaluateItemHead.setTag(historyCommentBean.getCommenterNo());
            holder.evaluateItemHead.setImageResource(R.drawable.head_photo);
            for (int i = 0; i < docIds.size(); i++) {
                holder.mPhotoViews.get(i).setTag(docIds.get(i));
                holder.mPhotoViews.get(i).setImageResource(R.drawable.common_default_image);
            }
        }
    }

    private float getRating(String rating) {
        // A non-numeric, non-empty string makes parseFloat throw NumberFormatException.
        return TextUtils.isEmpty(rating) ? 0F : Float.parseFloat(rating);
    }

    /**
     * Builds a new list in the original order and drops empty strings; the input list is not
     * changed.
     */
    private List<String> getDocId(List<String> docId) {
        List<String> picId = new ArrayList<>();
        for (int i = 0; i < docId.size(); i++) {
            String s = docId.get(i);
            if (!s.isEmpty()) {
                picId.add(s);
            }
        }
        return picId;
    }

    private void showImageShowerActivity(int initPosition, HistoryCommentBean historyCommentBean) {
        Intent intent = new Intent(context, ImageZoomActivity.class);
        intent.putExtra("currentPosition", initPosition);
        // Ids are rebuilt from the tapped comment's bean instead of the shared docIds field,
        // because that field holds whichever row was bound last.
        intent.putExtra("docIds", (ArrayList<String>) getDocId(historyCommentBean.getCommentPictures()));
        context.startActivity(intent);
    }
}
