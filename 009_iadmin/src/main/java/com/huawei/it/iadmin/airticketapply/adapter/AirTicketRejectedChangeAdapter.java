/*
 * Lists flight segments that can be picked for a new departure date, one row per item. Each row
 * shows route, flight number, old date and new date. A CheckBox marks the segment. Checking it
 * recolours the route text, turns the new-date view into a tappable field with an arrow, and
 * reports the change through OnTicketSelectedListener. A tap on that field goes to
 * OnDepartureTimeClickListener with the row position. The date view's hint holds the text that
 * setDepartureTimeViewClickable copies back into it when the row is enabled.
 */
package com.huawei.it.iadmin.airticketapply.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.bean.AirTicketChangAndRefundSolutionInfo;

import java.util.ArrayList;

/**
 * 机票被驳回-信息更改 AirTicketRejectedChangeAdapter
 * 
 */
public class AirTicketRejectedChangeAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private ArrayList<AirTicketChangAndRefundSolutionInfo> data;

    /**
     * Its bounds are set once here because setCompoundDrawables draws a drawable at its existing
     * bounds, and with none set it would not show.
     */
    private Drawable moreDrawable;

    /**
     * Text colours for the route label and route, picked by the selected state.
     */
    private int selectedColor, unselectedColor;

    private OnTicketSelectedListener ticketSelectedListener;

    private OnDepartureTimeClickListener departureTimeClickListener;

    public AirTicketRejectedChangeAdapter(Context context,
            ArrayList<AirTicketChangAndRefundSolutionInfo> tickets)
    {
        this.inflater = LayoutInflater.from(context);
        this.data = tickets;
        moreDrawable = context.getResources().getDrawable(R.drawable.ic_more);
        moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(),
                moreDrawable.getMinimumHeight());
        selectedColor = context.getResources().getColor(R.color.font_color_4);
        unselectedColor = context.getResources().getColor(R.color.font_color_1);
    }

    public void setOnDepartureTimeClickListener(
            OnDepartureTimeClickListener departureTimeClickListener)
    {
        this.departureTimeClickListener = departureTimeClickListener;
    }

    public void setOnTicketSelectedListener(
            OnTicketSelectedListener ticketSelectedListener)
    {
        this.ticketSelectedListener = ticketSelectedListener;
    }

    public int getCount()
    {
        // A null list counts as zero rows, so getItem is never reached with a null list.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position)
    {
        return data.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final AirTicketChangAndRefundSolutionInfo ticket = (AirTicketChangAndRefundSolutionInfo) getItem(position);
        if (convertView == null)
        {
            final ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.air_ticket_rejected_change_list_item, null);
            holder.flightLineLabelView = (TextView) convertView
                    .findViewById(R.id.flight_line_label_view);
            holder.flightLineView = (TextView) convertView
                    .findViewById(R.id.flight_line_view);
            holder.flightNoView = (TextView) convertView
                    .findViewById(R.id.flight_no_view);
            holder.oldDepartureDate = (TextView) convertView
                    .findViewById(R.id.oldDepartureDate);
            holder.newDepartureDate = (TextView) convertView
                    .findViewById(R.id.newDepartureDate);
            holder.selectedCheck = (CheckBox) convertView
                    .findViewById(R.id.selected_check);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if (ticket != null)
        {
            holder.flightLineView.setText(ticket.route);
            holder.flightNoView.setText(ticket.flightNo);
            holder.oldDepartureDate.setText(ticket.oldDate);
            // This text is replaced at the end of the bind by setDepartureTimeViewClickable, which
            // uses the hint set below.
            holder.newDepartureDate.setText(ticket.changeDate);
            // An empty changeDate leaves the prompt string as hint, so an enabled row shows that
            // prompt as its text; otherwise the hint holds the date itself.
            if (TextUtils.isEmpty(ticket.changeDate))
            {
                holder.newDepartureDate
                        .setHint(R.string.hint_air_add_new_setout_date);
            }
            else
            {
                holder.newDepartureDate.setHint(ticket.changeDate);
            }
            // The old listener is removed first so that setChecked on a recycled row does not fire
            // a listener that captured another row's position.
            holder.selectedCheck.setOnCheckedChangeListener(null);
            holder.selectedCheck.setChecked(ticket.selected);
            holder.flightLineLabelView.setTextColor(ticket.selected ? selectedColor
                    : unselectedColor);
            holder.flightLineView.setTextColor(ticket.selected ? selectedColor
                    : unselectedColor);
            // The adapter does not write ticket.selected itself; it only reports through
            // ticketSelectedListener, so the next bind shows whatever the item holds then.
            holder.selectedCheck
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                    {
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked)
                        {
                            holder.flightLineLabelView
                                    .setTextColor(isChecked ? selectedColor
                                            : unselectedColor);
                            holder.flightLineView
                                    .setTextColor(isChecked ? selectedColor
                                            : unselectedColor);
                            setDepartureTimeViewClickable(
                                    holder.newDepartureDate, isChecked);
                            if (ticketSelectedListener != null)
                            {
                                ticketSelectedListener.onTicketSelected(
                                        position, isChecked);
                            }
                        }
                    });
            // setOnClickListener makes the view clickable, so the clickability chosen below must
            // be applied after it.
            holder.newDepartureDate.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (departureTimeClickListener != null)
                    {
                        departureTimeClickListener.onDepartureTimeClick(
                                (TextView) v, position);
                    }
                }
            });
            setDepartureTimeViewClickable(holder.newDepartureDate,
                    ticket.selected);
        }
        return convertView;
    }

    /**
     * When enabled, it adds the arrow, makes the view clickable and copies the hint into the text.
     * When disabled, it removes the arrow, blocks taps and clears the text. For example, a
     * selected row with changeDate "2020-01-02" shows that date; unticking it clears the date, and
     * ticking it again brings the date back from the hint.
     */
    private void setDepartureTimeViewClickable(TextView view, boolean enable)
    {
        view.setCompoundDrawables(null, null, enable ? moreDrawable : null,
                null);
        view.setClickable(enable);
        if (enable)
        {
            view.setText(view.getHint());
        }
        else
        {
            view.setText("");
        }
    }

    private static class ViewHolder
    {
        TextView flightLineLabelView;

        TextView flightLineView;

        TextView flightNoView;

        TextView oldDepartureDate;

        TextView newDepartureDate;

        CheckBox selectedCheck;
    }

    public interface OnDepartureTimeClickListener
    {
        void onDepartureTimeClick(TextView v, int position);
    }

    public interface OnTicketSelectedListener
    {
        void onTicketSelected(int position, boolean selected);
    }

}
