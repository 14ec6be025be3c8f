/*
 * Binds one comment row: the avatar and name or the anonymous label, attached pictures, the date,
 * the star rating, the text with an expand and collapse control, and recommended dishes.
 * getItemView stores the row's widgets in instance fields and the holder's position, and
 * initHeader then fills them. The row's LineTextView reports its line count to measuredListener,
 * which caches it in the comment's lines field and chooses the collapsed or full view. Later binds
 * read that cached count in updateCommentView. Expanded comments are kept in showAllIndexSet,
 * which exists only after setIsSupportShowMore(true). The controller click updates that set and
 * rebinds all rows through notifyDataSetChanged.
 */
package com.huawei.it.iadmin.restaurantbundle.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.vo.CommentVO;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.MCloudHttpClientUtil;
import com.huawei.it.iadmin.widget.LineTextView;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentListAdapter extends IAdminBaseAdapter<CommentVO> {

    /**
     * These fields hold the views of the row bound most recently in getItemView. The controller
     * listener below acts on these fields.
     */
    private CircleImageView iconCiv;
    private TextView timeTv;
    private RatingBar rateRb;
    private TextView contentTv;
    private ImageView starIv;
    private TextView favorFoodTv;
    private LinearLayout containerLL;
    private LayoutInflater inflater;
    private TextView contentControllerTxt;
    private LineTextView commentContentAllText;
    /**
     * This is the same list object the constructor receives, so getItem, getCount and replaceAll
     * act on the caller's list directly.
     */
    private List<CommentVO> dataList;
    
    /** comments whose full content is currently expanded */
    private Set<CommentVO> showAllIndexSet;
    /** whether support show more comment content*/
    private boolean isSupportShowMore;
    /**
     * Finds the comment by the position in the control's holder tag. The control's current text
     * picks the direction: the full-text label expands the comment and adds it to the set, and any
     * other text collapses it and removes it. The closing notifyDataSetChanged rebinds the rows,
     * and updateCommentView redraws each one from the set.
     */
    private View.OnClickListener controllerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // A stored position at or past the list size skips the toggle but still rebinds.
            if (dataList.size() > holder.position) {
                final CommentVO commentVO = dataList.get(holder.position);
                TextView contentControllerTxtView = (TextView)v;
                if (context.getResources().getString(R.string.comment_list_full_text)
                        .equals(contentControllerTxtView.getText().toString())) {
                    commentContentAllText.setVisibility(View.VISIBLE);
                    contentTv.setVisibility(View.GONE);
                    commentContentAllText.setText(commentVO.commentContent);
                    contentControllerTxt.setText(R.string.comment_list_pack_up);
                    if (showAllIndexSet != null) {
                        showAllIndexSet.add(commentVO);
                    }
                }else {
                    if (showAllIndexSet != null) {
                        showAllIndexSet.remove(commentVO);
                    }
                    contentTv.setVisibility(View.VISIBLE);
                    commentContentAllText.setVisibility(View.GONE);
                    contentControllerTxt.setText(R.string.comment_list_full_text);
                }
            }
            notifyDataSetChanged();
        }
    };
    
    /** after measuring, records the line count and decides whether the expand control is shown */
    private LineTextView.OnMeasuredListener measuredListener = new LineTextView.OnMeasuredListener() {
        @Override
        public void onMeasured(LineTextView view, int width, int height) {
            // The holder and the comment come from the two tags that updateCommentView sets before
            // assigning the text. The widgets are taken from the holder because the instance
            // fields may by now belong to another row.
            ViewHolder rowHolder = (ViewHolder) view.getTag();
            CommentVO item = (CommentVO) view.getTag(R.id.comment_list_content_TextView_all);
            LineTextView commentContentAllText = view;
            TextView contentTv = (TextView) rowHolder.getView(R.id.tv_comment_content);
            TextView contentControllerTxt = (TextView) rowHolder.getView(R.id.content_controll_txt);
            int lines = 0;
            if (isSupportShowMore) {
                lines = view.getLineCount();
                // A negative value means the comment has not been measured yet. Only the first
                // measurement is cached.
                if(item.lines < 0){
                    item.lines = lines;
                }
                if (showAllIndexSet.contains(item)) {
                    contentControllerTxt.setText(R.string.comment_list_pack_up);
                    contentControllerTxt.setVisibility(View.VISIBLE);
                    return;
                }else {
                    // More than three lines gives the collapsed view plus a full-text control; for
                    // example, 5 measured lines. Three or fewer lines show the full text and hide
                    // the control.
                    if (lines > 3) {
                        commentContentAllText.setVisibility(View.GONE);
                        commentContentAllText.setText("");
                        contentTv.setVisibility(View.VISIBLE);
                        contentTv.setText(item.commentContent);
                        contentControllerTxt.setVisibility(View.VISIBLE);
                        contentControllerTxt.setText(R.string.comment_list_full_text);
                    } else {
                        commentContentAllText.setVisibility(View.VISIBLE);
                        commentContentAllText.setText(item.commentContent);
                        contentTv.setText("");
                        contentTv.setVisibility(View.GONE);
                        contentControllerTxt.setVisibility(View.GONE);
                    }
                }
            }else {
                commentContentAllText.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
            }
            // Blank content, or an empty full view with fewer than 3 lines, hides both the control
            // and the full view. lines stays 0 when show-more is off.
            if (TextUtils.isEmpty(item.commentContent.trim()) || ((TextUtils.isEmpty(commentContentAllText.getText().toString().trim())) && lines < 3)) {
                contentControllerTxt.setVisibility(View.GONE);
                commentContentAllText.setVisibility(View.GONE);
            }
        }
    };
    
    @Override
    public CommentVO getItem(int position) {
        return dataList.get(position);
    }
    
    @Override
    public void replaceAll(List<CommentVO> elem) {
        dataList.clear();
        dataList.addAll(elem);
    }
    
    public CommentListAdapter(Context context, List<CommentVO> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        dataList = data;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public int getItemResource() {
        return R.layout.item_comment_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        iconCiv = (CircleImageView) holder.getView(R.id.civ_icon);
        timeTv = (TextView) holder.getView(R.id.tv_time);
        rateRb = (RatingBar) holder.getView(R.id.rb_rate);
        contentTv = (TextView) holder.getView(R.id.tv_comment_content);
        starIv = (ImageView) holder.getView(R.id.iv_star);
        favorFoodTv = (TextView) holder.getView(R.id.tv_favor_food);
        containerLL = (LinearLayout) holder.getView(R.id.ll_picture_container);
        contentControllerTxt = (TextView) holder.getView(R.id.content_controll_txt);
        commentContentAllText = (LineTextView) holder.getView(R.id.comment_list_content_TextView_all);
        CommentVO item = getItem(position);
        // Stored so the controller click can find this row's comment.
        holder.position = position;
        initHeader(item, holder);
        return convertView;
    }
    

    /**
     * Fills the widgets that getItemView has just stored, so it has to run within that same bind.
     */
    private void initHeader(CommentVO item,ViewHolder holder) {
        initNameAndIcon(item,(TextView) holder.getView(R.id.tv_name));
        initPics(item);
        timeTv.setText(getCommentTime(item.commentTime));
        float rate;
        if (TextUtils.isEmpty(item.commentScore)) {
            rate = 0;
        } else {
            rate = Float.valueOf(item.commentScore);
        }
        // The score is divided by 20, with an empty or null score as 0; for example, "70" gives
        // 3.5 stars.
        rateRb.setRating(rate / 20f);
        updateCommentView(item,holder);
        List<CommentVO.RecommendMenu> menus = item.recommendmenusList;
        String recommendMenus = getRecommendMenus(menus);
        if (TextUtils.isEmpty(recommendMenus)) {
            starIv.setVisibility(View.GONE);
            favorFoodTv.setVisibility(View.GONE);
        } else {
            starIv.setVisibility(View.VISIBLE);
            favorFoodTv.setVisibility(View.VISIBLE);
            favorFoodTv.setText(recommendMenus);
        }
        // Tapping the dish line lifts the line limit and moves any ellipsis to the start.
        favorFoodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) v).setMaxLines(Integer.MAX_VALUE);
                ((TextView) v).setEllipsize(TextUtils.TruncateAt.START);
            }
        });

    }

    private void initPics(CommentVO item) {
        // Pictures show only when the '#'-separated id string is non-empty. If the comment also
        // carries local paths, those files are shown instead of the ids.
        List<String> docIds = getPicturesDocId(item.commentPictures);
        if (docIds.isEmpty()) {
            containerLL.setVisibility(View.GONE);
        } else {
            containerLL.setVisibility(View.VISIBLE);
            // The container is cleared first because a recycled row still holds the previous
            // comment's images.
            containerLL.removeAllViews();
            int size = docIds.size();
            boolean flag = item.picPaths == null || item.picPaths.isEmpty();
            if (flag) {
                for (int i = 0; i < size; i++) {
                    String docId = docIds.get(i);
                    ImageView imageView = (ImageView) inflater.inflate(R.layout.item_comment_list_picture,
                            containerLL, false);
                    imageView.setClickable(true);
                    containerLL.addView(imageView);

                    ImageLoader.getInstance().displayImage("edm://" + docId, imageView,
                            RestaurantApp.getInstance().difautDisplayImageOptions());

                    imageViewClickEvent(item, imageView, docIds);
                }
            } else {
                for (int i = 0; i < item.picPaths.size(); i++) {
                    ImageView imageView = (ImageView) inflater.inflate(R.layout.item_comment_list_picture,
                            containerLL, false);
                    imageView.setClickable(true);
                    containerLL.addView(imageView);
                    // The path tag marks a local picture, and remote pictures stay untagged. The
                    // click handler branches on this tag.
                    imageView.setTag(item.picPaths.get(i));
                    ImageLoader.getInstance().displayImage("file://" + item.picPaths.get(i), imageView);
                    imageViewClickEvent(item, imageView, docIds);
                }
            }
        }
    }

    private void initNameAndIcon(CommentVO item, TextView nameTv) {
        // Cancels any pending avatar load and resets the icon and name first, so a recycled row
        // does not keep the previous commenter's data.
        ImageLoader.getInstance().cancelDisplayTask(iconCiv);
        iconCiv.setImageResource(R.drawable.comment_default_icon);
        nameTv.setText(context.getString(R.string.comment_list_anonymous_user));
        nameTv.setTag("Y");
        
        if ("Y".equals(item.isAnonymous)) {
            nameTv.setText(context.getString(R.string.comment_list_anonymous_user));
        } else {
            // Named commenters get an avatar loaded by commenter number. The name shows '-' until
            // the lookup fills it, and the tag holds the number before that lookup starts.
            ImageLoader.getInstance().displayImage("internal://" + IUtility.getHeadUrlById(item.commenterNo, 120), iconCiv,
                    RestaurantApp.getInstance().difautDisplayImageOptions());
            nameTv.setText("-");
            nameTv.setTag(item.commenterNo);
            MCloudHttpClientUtil.displayPublisherUsername(context, item.commenterNo, nameTv);
        }
    }

    private void imageViewClickEvent(final CommentVO item, ImageView imageView, final List<String> docIds) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tagged view opens the zoom screen on the local path list, at the tapped path's
                // index. An untagged view opens it on the document id list at position 0, and does
                // nothing when there are no ids.
                if (v.getTag() != null) {
                    Intent intent = new Intent();
                    int index = getViewPosition(v.getTag(), item.picPaths);
                    intent.putExtra("currentPosition", index);
                    intent.putExtra("selectList", (Serializable) item.picPaths);
                    IContainerBundleService.Proxy.asInterface().startImageZoomActivityAsync(null,
                            intent);
                } else {
                    if (docIds == null || docIds.size() <= 0) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("currentPosition", 0);
                    intent.putExtra("docIds", (Serializable) docIds);
                    IContainerBundleService.Proxy.asInterface().startImageZoomActivityAsync(null,
                            intent);
                }
            }
        });
    }
    
    /**
     * Passing true creates a new empty set, which drops any earlier expand state. Passing false
     * keeps the existing set but turns off line measuring in measuredListener.
     */
    public void setIsSupportShowMore (boolean isSupportShowMore) {
        this.isSupportShowMore = isSupportShowMore;
        if (isSupportShowMore) {
            showAllIndexSet = new HashSet<CommentVO>();
        }
    }
    
    /**
     * Sets the tags and listener before the text so that measuredListener can read them once
     * measuring ends. A cached count above 3 reads showAllIndexSet, so that set has to exist by
     * then. A count of 1 to 3 hides the control, while an unmeasured comment keeps the control
     * visible until measuredListener decides.
     */
    private void updateCommentView(CommentVO item, ViewHolder holder) {
        commentContentAllText.setTag(holder);
        commentContentAllText.setTag(R.id.comment_list_content_TextView_all, item);
        commentContentAllText.setOnMeasuredListener(measuredListener);
        commentContentAllText.setText(item.commentContent);
        contentControllerTxt.setVisibility(View.VISIBLE);
        contentControllerTxt.setTag(holder);
        if (item.lines > 3) {
            if (!showAllIndexSet.contains(item)) {
                commentContentAllText.setVisibility(View.GONE);
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(item.commentContent);
                contentControllerTxt.setText(R.string.comment_list_full_text);
            } else {
                commentContentAllText.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
                contentControllerTxt.setText(R.string.comment_list_pack_up);
            }
            contentControllerTxt.setVisibility(View.VISIBLE);
        } else {
            commentContentAllText.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.GONE);
            if (item.lines > 0) {
                contentControllerTxt.setVisibility(View.GONE);
            }
        }
        // Blank content, or an empty full view, hides both views when fewer than 3 lines are
        // cached.
        if ((TextUtils.isEmpty(item.commentContent.trim()) || 
                TextUtils.isEmpty(commentContentAllText.getText().toString().trim())) && item.lines < 3) {
            contentControllerTxt.setVisibility(View.GONE);
            commentContentAllText.setVisibility(View.GONE);
        }
        
        contentControllerTxt.setOnClickListener(controllerListener);
    }
    
    /**
     * Returns the index of the first path equal to the tag, or 0 when none matches.
     */
    private int getViewPosition(Object tag, List<String> pictures) {
        for (int i = 0; i < pictures.size(); i++) {
            if (TextUtils.equals((String) tag, pictures.get(i))) {
                return i;
            }
        }
        
        return 0;
    }

    /**
     * Parses the 'yyyy-MM-dd hh:mm:ss' form and keeps only the date part. Text that fails to parse
     * is returned unchanged.
     */
    private String getCommentTime(String time) {
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date tempDate = oldFormat.parse(time);
            time = newFormat.format(tempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    private List<String> getPicturesDocId(String commentPictures) {
        List<String> docIdList;
        if (!TextUtils.isEmpty(commentPictures)) {
            // Splitting 'a#b#c' gives three ids in a fixed-size list from Arrays.asList. Empty or
            // null input gives a new empty list.
            String[] docIds = commentPictures.split("#");
            docIdList = Arrays.asList(docIds);
        } else {
            docIdList = new ArrayList<String>();
        }
        return docIdList;
    }

    private String getRecommendMenus(List<CommentVO.RecommendMenu> menus) {
        String menuNames = "";
        if (menus != null && !menus.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CommentVO.RecommendMenu menu : menus) {
                // Each name is followed by two spaces, so A and B give 'A  B  '. A null or empty
                // list gives an empty string, which hides the dish line.
                builder.append(menu.name).append("  ");
            }
            menuNames = builder.toString();
        }
        return menuNames;
    }
    
    /**
     * Measures the trimmed text as a single line at the view's text size, adds 0.5 and the side
     * padding, and divides by the view width to estimate a line count. The text counts as
     * overflowed when that estimate exceeds getMaxLines, which needs API 16. For example, 950 px
     * of text with 20 px padding on each side and a 330 px width gives about 3.0 lines, which
     * overflows a 2-line limit.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean isOverFlowed(TextView tv) {
        boolean overFlowed = false;
        if (!TextUtils.isEmpty(tv.getText().toString().trim())) {
            Paint paint = new Paint();
            paint.setTextSize(tv.getTextSize());
            float singleLength = paint.measureText(tv.getText().toString().trim());
            int maxLine = tv.getMaxLines();
            if (((singleLength + 0.5f) + tv.getPaddingLeft() + tv.getPaddingRight()) / tv.getWidth() > maxLine) {
                overFlowed = true;
            }
        }

        return overFlowed;
    }
}
