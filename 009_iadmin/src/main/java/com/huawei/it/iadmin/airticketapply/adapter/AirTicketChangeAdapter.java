/*
 * Shows a list of ticket change requests, one row per item in the list passed to the constructor.
 * Each row shows a status label and status text, the submit date, the change code and the owner.
 * getView reuses a recycled row's ViewHolder, picks the label and badge style from changeType and
 * statusCode, and makes the status area clickable only for the highlighted case. A tap on that
 * area goes to OnStatusButtonClickListener with the row position. The listener is read when the
 * tap happens, so it can be set before or after rows are bound.
 */
package com.huawei.it.iadmin.airticketapply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketChangeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票改签申请Adapter
 */
public class AirTicketChangeAdapter extends BaseAdapter
{
    /**
     * The empty list is replaced in the constructor by the caller's own list reference, not a
     * copy, so the caller's later edits show after the next bind.
     */
    private List<AirTicketChangeList> airTicketChangeList = new ArrayList<AirTicketChangeList>();
    
    private LayoutInflater mInflater;
    
    private Context mContext;
    
    /**
     * May stay null; the click handler checks it before calling.
     */
    private OnStatusButtonClickListener onStatusButtonClickListener;
    
    public AirTicketChangeAdapter(Context ctx, List<AirTicketChangeList> airTicketChangeList)
    {
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.airTicketChangeList = airTicketChangeList;
        
    }
    
    public void setOnStatusButtonClickListener(OnStatusButtonClickListener onStatusButtonClickListener)
    {
        this.onStatusButtonClickListener = onStatusButtonClickListener;
    }
    
    @Override
    public int getCount()
    {
        return airTicketChangeList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return airTicketChangeList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids follow list order and shift when items are added
        // or removed.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; recycled rows reuse the cached
        // holder from the view tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.ticket_change_item, null);
            viewHolder = new ViewHolder();
            
            viewHolder.ticketStatusTv = (TextView) convertView.findViewById(R.id.ticket_status_tv);
            viewHolder.ticketStatusMoreTv = (TextView) convertView.findViewById(R.id.ticket_status_more_tv);
            viewHolder.ticketApplyDateTv = (TextView) convertView.findViewById(R.id.ticket_apply_date_tv);
            viewHolder.ticketApplyNoTv = (TextView) convertView.findViewById(R.id.ticket_apply_no_tv);
            viewHolder.ticketPersonTv = (TextView) convertView.findViewById(R.id.ticket_person_tv);
            viewHolder.ticketStatueLl = (LinearLayout) convertView.findViewById(R.id.ticket_statue_ll);
            
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        AirTicketChangeList changeInfo = airTicketChangeList.get(position);
        
        // Only "1" and "2" set the status views; for any other value, null included, they keep
        // whatever a recycled row last showed.
        if ("1".equals(changeInfo.changeType))
        {
            viewHolder.ticketStatusTv.setText(mContext.getResources().getString(R.string.ticket_change_status));
            
            // statusCN is shown only when isChinese() is true; any other language, empty included,
            // gets statusEN.
            viewHolder.ticketStatusMoreTv.setText(isChinese() ? changeInfo.statusCN : changeInfo.statusEN);
            // Status codes "1002" and "0", in any letter case, get the drawable background, light
            // text, 35/12 padding and a clickable status area.
            if (changeInfo.statusCode.equalsIgnoreCase("1002") || changeInfo.statusCode.equalsIgnoreCase("0"))
            {
                viewHolder.ticketStatusMoreTv.setBackgroundResource(R.drawable.rejected_status_text_bg_shape);
                viewHolder.ticketStatusMoreTv.setTextColor(mContext.getResources().getColor(R.color.background_1));
                viewHolder.ticketStatusMoreTv.setPadding(35, 12, 35, 12);
                viewHolder.ticketStatueLl.setClickable(true);
            }
            else
            {
                // Every other code sets the plain style back in full, so a recycled row that had
                // the badge style does not keep it.
                viewHolder.ticketStatusMoreTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                viewHolder.ticketStatusMoreTv.setTextColor(mContext.getResources().getColor(R.color.font_color_2));
                viewHolder.ticketStatusMoreTv.setPadding(0, 0, 0, 0);
                viewHolder.ticketStatueLl.setClickable(false);
            }
        }
        else if ("2".equals(changeInfo.changeType))
        {
            // For changeType "2" the status area is always plain and not clickable, whatever the
            // statusCode.
            viewHolder.ticketStatusTv.setText(mContext.getResources().getString(R.string.ticket_change_status_back));
            
            viewHolder.ticketStatusMoreTv.setText(isChinese() ? changeInfo.statusCN : changeInfo.statusEN);
            viewHolder.ticketStatusMoreTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.ticketStatusMoreTv.setTextColor(mContext.getResources().getColor(R.color.font_color_2));
            viewHolder.ticketStatusMoreTv.setPadding(0, 0, 0, 0);
            viewHolder.ticketStatueLl.setClickable(false);
        }
        // These three fields are set on every bind, whatever changeType holds.
        viewHolder.ticketApplyDateTv.setText(changeInfo.submitDate);
        viewHolder.ticketApplyNoTv.setText(changeInfo.changeCode);
        viewHolder.ticketPersonTv.setText(changeInfo.owner);
        
        // The listener is replaced on every bind so the captured position is this row's, not the
        // position a recycled view was first built for. Setting it makes the view clickable, so the
        // clickability chosen above is put back: a plain row's status area leaves the tap to the row.
        boolean statusClickable = viewHolder.ticketStatueLl.isClickable();
        viewHolder.ticketStatueLl.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // The field is read at tap time, so a listener set after binding still receives
                // taps.
                if (onStatusButtonClickListener != null)
                {
                    onStatusButtonClickListener.onStatusButtonClick(arg0, position);
                }
            }
            
        });
        viewHolder.ticketStatueLl.setClickable(statusClickable);
        
        return convertView;
    }
    
    /**
     * The position passed is the adapter position, so getItem(position) returns the tapped
     * request.
     */
    public interface OnStatusButtonClickListener
    {
        void onStatusButtonClick(View v, int position);
    }
    
    /**
     * @Note(判断当前语言是否为中文版本)
     */
    private boolean isChinese()
    {
        // The language is read on each call, so a change of language shows on the next bind.
        String localLang = IChanneLanguageUtils.getLanguage();
        // Null or empty gives false; otherwise it compares against "zh_cn" ignoring case. For
        // example, "zh_CN" gives true, while "zh" and "en_US" give false.
        return TextUtils.isEmpty(localLang) ? false
            : "zh_CN".toLowerCase().equalsIgnoreCase(localLang);
    }
    
    /**
     * Holds the row's looked-up views, stored as the row's tag so a recycled row skips
     * findViewById.
     */
    private static class ViewHolder
    {
        TextView ticketStatusTv;
        
        TextView ticketStatusMoreTv;
        
        TextView ticketApplyDateTv;
        
        TextView ticketApplyNoTv;
        
        TextView ticketPersonTv;
        
        LinearLayout ticketStatueLl;
    }
    
}
