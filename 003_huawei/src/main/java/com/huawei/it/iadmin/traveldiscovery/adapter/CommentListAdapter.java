/*
 * Renders comments as rows showing an avatar, a name, a formatted time and the text. Long text can
 * be collapsed behind a "full text"/"pack up" toggle. LineTextView reports its line count after
 * measuring, and measuredListener caches that count on the entity's lines field, so later binds in
 * updateView can choose collapsed or expanded layout without waiting for another measure.
 * showAllIndexSet records which entities the user expanded, and controllerListener adds and
 * removes them before forcing a redraw. That set exists only after setIsSupportShowMore(true) has
 * been called. getCount shows at most three rows unless isShowMore is set.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.vo.CommentListEntity;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.widget.LineTextView;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentListAdapter extends BaseAdapter {

    private List<CommentListEntity> dataList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * When false, getCount caps the list at three rows.
     */
    private boolean isShowMore = false;

    /**
     * When off, onMeasured always shows the full-text view and hides the short one.
     */
    private boolean isSupportShowMore;
    //显示全文指示集合
    private Set<CommentListEntity> showAllIndexSet;
    /**
     * Avatar options caching images both in memory and on disk.
     */
    private final DisplayImageOptions options;
    /**
     * Runs after the LineTextView has been laid out, when getLineCount is meaningful; the
     * ViewHolder is found through the view's tag set in updateView.
     */
    private LineTextView.OnMeasuredListener measuredListener = new LineTextView.OnMeasuredListener() {

        @Override
        public void onMeasured(LineTextView view, int width, int height) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (isSupportShowMore) {
                int lines = view.getLineCount();
                // Only the first measured count is stored, so later rebinds reuse it instead of a
                // remeasured value.
                if (holder.entity.lines < 0) {
                    holder.entity.lines = lines;
                }
                if (showAllIndexSet.contains(holder.entity)) {
                    holder.contentControllerTxt.setText(R.string.qaa_pack_up);
                    holder.contentControllerTxt.setVisibility(View.VISIBLE);
                } else {
                    // For example, a 5-line comment that is not expanded shows the short view plus
                    // the "full text" label, while a 2-line comment shows the full view and hides
                    // the control.
                    if (lines > 3) {
                        holder.commentContentAllText.setVisibility(View.GONE);
                        holder.commentContentAllText.setText("");
                        holder.commentContentTextView.setVisibility(View.VISIBLE);
                        holder.commentContentTextView.setText(holder.entity.getComment());
                        holder.contentControllerTxt.setVisibility(View.VISIBLE);
                        holder.contentControllerTxt.setText(R.string.qaa_full_text);
                    } else {
                        holder.commentContentAllText.setVisibility(View.VISIBLE);
                        holder.commentContentAllText.setText(holder.entity.getComment());
                        holder.commentContentTextView.setText("");
                        holder.commentContentTextView.setVisibility(View.GONE);
                        holder.contentControllerTxt.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.commentContentAllText.setVisibility(View.VISIBLE);
                holder.commentContentTextView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Toggles one comment between collapsed and expanded. If the list has shrunk since bind and
     * holder.position is past the end, it only redraws.
     */
    private View.OnClickListener controllerListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            CommentListEntity commentListEntity;
            if (dataList.size() > holder.position) {
                commentListEntity = dataList.get(holder.position);
            } else {
                notifyDataSetChanged();
                return;
            }
            // The current state is read from the label: showing the localized "full text" string
            // means the comment is collapsed, so this click expands it.
            if (mContext.getResources().getString(R.string.qaa_full_text).equals(holder.contentControllerTxt.getText().toString())) {
                holder.commentContentAllText.setVisibility(View.VISIBLE);
                holder.commentContentTextView.setVisibility(View.GONE);
                holder.commentContentAllText.setText(commentListEntity.getComment());
                holder.contentControllerTxt.setText(R.string.qaa_pack_up);
                if (showAllIndexSet != null) {
                    showAllIndexSet.add(commentListEntity);
                }
            } else {
                if (showAllIndexSet != null) {
                    showAllIndexSet.remove(commentListEntity);
                }
                holder.commentContentTextView.setVisibility(View.VISIBLE);
                holder.commentContentAllText.setVisibility(View.GONE);
                holder.contentControllerTxt.setText(R.string.qaa_full_text);
            }
            // The redraw makes updateView reapply the state from showAllIndexSet to every visible
            // row.
            notifyDataSetChanged();
        }
    };

    public CommentListAdapter(Context ctx, List<CommentListEntity> dataList) {
        mContext = ctx;
        options = new DisplayImageOptions.Builder() {
        }.cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        mInflater = LayoutInflater.from(ctx);
        this.dataList = dataList;
        // A null list is replaced by an empty one, so getCount and getView never see null from the
        // constructor.
        if (this.dataList == null) {
            this.dataList = new ArrayList<CommentListEntity>();
        }
    }

    @Override
    public int getCount() {
        // For example, 5 comments give 3 rows when isShowMore is false and 5 when it is true; 2
        // comments give 2 rows either way.
        return isShowMore ? dataList.size() : dataList.size() <= 3 ? dataList.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use, the row is inflated and its child views are cached in a ViewHolder stored
        // as the tag; recycled rows fetch that holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.commentImageView = (CircleImageView) convertView.findViewById(R.id.comment_list_image_imageView);
            viewHolder.commentUserNameTextView = (TextView) convertView.findViewById(R.id.comment_list_title_textView);
            viewHolder.commentTimeTextView = (TextView) convertView.findViewById(R.id.comment_list_time_textView);
            viewHolder.commentContentTextView = (TextView) convertView.findViewById(R.id.comment_list_content_TextView);
            viewHolder.commentContentAllText = (LineTextView) convertView.findViewById(R.id.comment_list_content_TextView_all);
            viewHolder.contentControllerTxt = (TextView) convertView.findViewById(R.id.content_controll_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        updateView(viewHolder, position);
        return convertView;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws.
     */
    public void updateListView(List<CommentListEntity> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    private void updateView(ViewHolder viewHolder, int position) {
        CommentListEntity commentListEntity = dataList.get(position);
        viewHolder.entity = commentListEntity;
        viewHolder.commentUserNameTextView.setText(commentListEntity.getName());
        // ctime is parsed as a decimal count of seconds; non-numeric text makes Long.parseLong
        // throw NumberFormatException.
        viewHolder.commentTimeTextView.setText(timeFormat(Long.parseLong(commentListEntity.getCtime())));
        viewHolder.position = position;
        // The holder is tagged onto the measured view so measuredListener can find the entity and
        // this row's views.
        viewHolder.commentContentAllText.setTag(viewHolder);
        viewHolder.commentContentAllText.setOnMeasuredListener(measuredListener);
        viewHolder.commentContentAllText.setText(commentListEntity.getComment());
        // The control stays visible by default until the line count is known; it is hidden below
        // only once lines is positive and at most 3.
        viewHolder.contentControllerTxt.setVisibility(View.VISIBLE);
        if (commentListEntity.lines > 3) {//如果行数大于3行
            if (!showAllIndexSet.contains(commentListEntity)) {//没有显示全文
                viewHolder.commentContentAllText.setVisibility(View.GONE);
                viewHolder.commentContentTextView.setVisibility(View.VISIBLE);
                viewHolder.commentContentTextView.setText(commentListEntity.getComment());
                viewHolder.contentControllerTxt.setText(R.string.qaa_full_text);
            } else {//显示了全文
                viewHolder.commentContentAllText.setVisibility(View.VISIBLE);
                viewHolder.commentContentTextView.setVisibility(View.GONE);
                viewHolder.contentControllerTxt.setText(R.string.qaa_pack_up);
            }
            viewHolder.contentControllerTxt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentContentAllText.setVisibility(View.VISIBLE);
            viewHolder.commentContentTextView.setVisibility(View.GONE);
            if (commentListEntity.lines > 0) {//已测量过行数的时候
                viewHolder.contentControllerTxt.setVisibility(View.GONE);
            }
        }
        // Avatar is fetched by the comment's card id through ImageLoader with the cached options.
        ImageLoader.getInstance().displayImage("internal://" + IUtility.getHeadUrlById(commentListEntity.getCardid(), 120), viewHolder.commentImageView, options);
        viewHolder.contentControllerTxt.setTag(viewHolder);
        // The same tagged holder lets controllerListener find this row's position and views.
        viewHolder.contentControllerTxt.setOnClickListener(controllerListener);
    }

    /**
     * 日期格式化显示
     *
     * @param time 以秒为单位的时间戳
     * @return 格式化后的日期字符串
     */
    private String timeFormat(long time) {
        // Seconds are converted to milliseconds; for example, 1500000000 s becomes 1500000000000
        // ms.
        Date date = new Date();
        date.setTime(time * 1000);
        try {
            // A fresh SimpleDateFormat per call avoids sharing a non-thread-safe formatter; it
            // formats in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    /**
     * Only changes what getCount returns; the caller must call notifyDataSetChanged to redraw.
     */
    public void setIsShowMore(boolean isShowMore) {
        this.isShowMore = isShowMore;
    }

    /**
     * 获得 isSupportShowMore 的值.
     *
     * @return the isSupportShowMore
     */
    public boolean isSupportShowMore() {
        return isSupportShowMore;
    }

    /**
     * 设置 isSupportShowMore 新值.
     *
     * @param isSupportShowMore 新值
     */
    public void setIsSupportShowMore(boolean isSupportShowMore) {
        // Each call with true creates a new empty set, forgetting which comments were expanded;
        // passing false keeps the old set.
        this.isSupportShowMore = isSupportShowMore;
        if (isSupportShowMore) {
            showAllIndexSet = new HashSet<CommentListEntity>();//构建显示全文指示集合
        }
    }

    /**
     * entity and position are overwritten on every bind, so callbacks act on the comment currently
     * shown in the row.
     */
    class ViewHolder {
        CommentListEntity entity;//精准控制对象
        CircleImageView commentImageView;
        TextView commentUserNameTextView;
        TextView commentTimeTextView;
        TextView commentContentTextView;
        TextView contentControllerTxt;//内容展开收起对象
        LineTextView commentContentAllText;
        int position;//下标
    }
}
