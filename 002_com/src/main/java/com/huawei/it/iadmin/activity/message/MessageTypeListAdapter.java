package com.huawei.it.iadmin.activity.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.bean.MessageItem;
import com.huawei.it.iadmin.bean.MessageTypeItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Message list rows: title, a dot for unread, and a time label relative to when the adapter was
 * built.
 */
public class MessageTypeListAdapter extends IAdminBaseAdapter<MessageItem> {

    private Activity mActivity;
    private SimpleDateFormat dateFormat = null;
    private SimpleDateFormat monthFormat = null;
    private SimpleDateFormat hourFormat = null;
    private SimpleDateFormat dayFormat = null;
    private Calendar today;
    private Calendar yesterday;
    private Calendar beforeYesterday;
    private String[] weeks;
    private MessageTypeItem type;
    private ListView listView;
    private String selectName;
    private Integer iconDrawableResId;

    public MessageTypeListAdapter(Context context, List<MessageItem> data, MessageTypeItem typeItems, Integer drawableResId) {
        super(context, data);
        this.type = typeItems;
        init();
    }

    private void init() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        monthFormat = new SimpleDateFormat("MM-dd");
        hourFormat = new SimpleDateFormat("hh:mm");
        weeks = context.getResources().getStringArray(R.array.weeks);
        // Today, yesterday and the day before are fixed once at construction. Labels do not move
        // past midnight until a new adapter is made.
        today = Calendar.getInstance();
        yesterday = Calendar.getInstance();
        beforeYesterday = Calendar.getInstance();
        Date date = new Date();
        today.setTime(date);

        yesterday.setTime(date);
        yesterday.add(Calendar.DATE, -1);
        beforeYesterday.setTime(date);
        beforeYesterday.add(Calendar.DATE, -2);
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void updateListView(List<MessageItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    @Override
    public int getItemResource() {
        return R.layout.my_message_filter_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView unreadImage = (ImageView) holder.getView(R.id.red_msg_of_new_msg_imageView);
        TextView typeNameTextView = (TextView) holder.getView(R.id.my_message_title_textView);
        TextView timeText = (TextView) holder.getView(R.id.message_time_textView);

        final MessageItem vo = getItem(position);
        typeNameTextView.setText(vo.title);

        // Only "0" counts as unread. Any other value, including null, hides the dot.
        if ("0".equals(vo.is_read)) {
            unreadImage.setVisibility(View.VISIBLE);
        } else {
            unreadImage.setVisibility(View.INVISIBLE);
        }
        timeText.setText(formatTime(vo.publishTime));
        return convertView;
    }

    /**
     * Label rules: the same day shows hh:mm, then "yesterday" or "before yesterday", then the
     * weekday name within the same week, then MM-dd within the year, and yyyy-MM-dd for other
     * years. The day checks compare only DATE inside the current month. Returns null if formatting
     * throws.
     */
    private String formatTime(long timeStr) {
        String time = null ;
        try {
            Date date = new Date(timeStr);
            Calendar sourceTime = Calendar.getInstance();
            sourceTime.setTime(date);

            if (sourceTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {// 同一年
                if (sourceTime.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {// 同一月
                    if (sourceTime.get(Calendar.DATE) == today.get(Calendar.DATE)) {// 同一天
                        time = hourFormat.format(date); // 返回时间
                    } else if (sourceTime.get(Calendar.DATE) == yesterday.get(Calendar.DATE)) {// 昨天
                        time = context.getResources().getString(R.string.yesterday);
                    } else if (sourceTime.get(Calendar.DATE) == beforeYesterday.get(Calendar.DATE)) {// 前天
                        time = context.getResources().getString(R.string.before_yesterday);
                    } else if (sourceTime.get(Calendar.WEEK_OF_YEAR) ==  today.get(Calendar.WEEK_OF_YEAR)) {// 同周
                        // Indexed by DAY_OF_WEEK, which runs 1 (Sunday) to 7, so weeks needs at
                        // least 8 entries.
                        time = weeks[sourceTime.get(Calendar.DAY_OF_WEEK)];
                    } else {
                        time = monthFormat.format(date);
                    }

                } else {
                    // In a different month of the same week, the lookup is guarded. If DAY_OF_WEEK
                    // is not below weeks.length, the label stays null.
                    if (sourceTime.get(Calendar.WEEK_OF_YEAR) ==today.get(Calendar.WEEK_OF_YEAR)) {// 同周
                        // 获取同周位置
                        if ( sourceTime.get(Calendar.DAY_OF_WEEK) < weeks.length) {
                            time = weeks[sourceTime.get(Calendar.DAY_OF_WEEK)];
                        }
                    } else {
                        time = monthFormat.format(date);
                    }
                }
            } else {
                time = dayFormat.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;

    }
}
