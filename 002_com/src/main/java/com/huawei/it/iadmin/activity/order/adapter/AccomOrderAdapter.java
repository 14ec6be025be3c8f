/*
 * Feeds one ListView with two kinds of accommodation orders: dorm entries come first, then hotel
 * entries, in one flat index space whose size is the sum of both list sizes. getView reuses rows
 * through a ViewHolder stored in the row's tag. It then picks one of three bindings. A dorm entry
 * whose isTitle is "Y" gets a white summary row with city, dates and a colored status. Any other
 * non-empty isTitle gets a tinted detail row that shows the room path built by getRoomName.
 * Positions past the dorm list get a hotel row.
 */
package com.huawei.it.iadmin.activity.order.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.DormOrderList;
import com.huawei.it.iadmin.bean.HotelOrderList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccomOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared by every instance and built with File.separator, so it resolves to an iadmin/apks
     * folder under the external storage root.
     */
    public static String apkPath = Environment.getExternalStorageDirectory()
            + File.separator + "iadmin" + File.separator + "apks";
    /**
     * Both lists are replaced by the constructor's arguments and held by reference. If null is
     * passed, the field becomes null and getCount throws.
     */
    public List<DormOrderList> dormList = new ArrayList<DormOrderList>();
    public List<HotelOrderList> hotelList = new ArrayList<HotelOrderList>();

    public AccomOrderAdapter(Context context,
            List<DormOrderList> dormOrderList,
            List<HotelOrderList> hotelOrderList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.dormList = dormOrderList;
        this.hotelList = hotelOrderList;
    }

    @Override
    public int getCount() {
        // Dorm entries fill positions 0 to dormList.size()-1 and hotel entries follow them. For
        // example, 3 dorm and 2 hotel orders give 5 rows, with the hotels at positions 3 and 4.
        return dormList.size() + hotelList.size();
    }

    @Override
    public Object getItem(int position) {
        return dormList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // entity is assigned only in the detail-row branch.
        ViewHolder holder = null;
        DormOrderList entity = null;
        // A row is inflated only when no recycled view is offered. The holder caches every child
        // lookup, so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.accom_order_item, null);
            holder = new ViewHolder();
            holder.accomDormHotelIcon = (ImageView) convertView
                    .findViewById(R.id.accom_dorm_hotel_icon);
            holder.accomOrderItemLayout = (LinearLayout) convertView
                    .findViewById(R.id.accom_order_item_layout);
            holder.accommodationInCity = (TextView) convertView
                    .findViewById(R.id.accommodation_in_city);
            holder.accommodationInDate = (TextView) convertView
                    .findViewById(R.id.accommodation_in_date);
            holder.accommodationOutDate = (TextView) convertView
                    .findViewById(R.id.accommodation_out_date);
            holder.accommodationStatus = (TextView) convertView
                    .findViewById(R.id.accommodation_status);
            holder.accommodationRightImg = (ImageView) convertView
                    .findViewById(R.id.accommodation_right_img);
            holder.accommodationComment = (Button) convertView
                    .findViewById(R.id.accommodation_comment);
            holder.itemLine = convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions below dormList.size() index dorm entries directly. Every later position is
        // shifted by dormList.size() into hotelList.
        if (position < dormList.size()) {
            // A dorm entry whose isTitle is empty matches neither branch below, so none of the
            // row's views are set for it on this bind.
            if (!TextUtils.isEmpty(dormList.get(position).isTitle)) {
                // "Y" marks a summary row. Any other non-empty value is rendered as a nested
                // detail row.
                if (dormList.get(position).isTitle.equals("Y")) {

                    // Each branch sets background, icon and arrow visibility explicitly, because
                    // the row may be a recycled view that last showed a different kind of entry.
                    holder.accomOrderItemLayout
                            .setBackgroundColor(mContext.getResources()
                                    .getColor(R.color.white));
                    holder.accomDormHotelIcon.setVisibility(View.VISIBLE);
                    holder.accommodationRightImg.setVisibility(View.VISIBLE);
                    holder.accomDormHotelIcon
                            .setBackgroundResource(R.drawable.accommodation_icon);
                    holder.accommodationInCity
                            .setText(dormList.get(position).cityName);
                    // An empty start or end date shows as empty text rather than as the label on
                    // its own.
                    String accomOrderInTime = "";
                    String accomOrderOutTime = "";
                    if (TextUtils.isEmpty(dormList.get(position).orderStartDate)) {
                        holder.accommodationInDate.setText(accomOrderInTime);
                    } else {
                        // Only the first ten characters are kept, so "yyyy-MM-dd HH:mm:ss" becomes
                        // "yyyy-MM-dd", shown after the accom_order_in label. A non-empty value
                        // shorter than ten characters throws here.
                        accomOrderInTime = dormList.get(position).orderStartDate
                                .substring(0, 10);
                        holder.accommodationInDate.setText(mContext
                                .getResources().getString(
                                        R.string.accom_order_in)
                                + accomOrderInTime);
                    }
                    if (TextUtils.isEmpty(dormList.get(position).orderEndDate)) {
                        holder.accommodationOutDate.setText(accomOrderOutTime);
                    } else {
                        accomOrderOutTime = dormList.get(position).orderEndDate
                                .substring(0, 10);
                        holder.accommodationOutDate.setText("\uFF5E"
                                + accomOrderOutTime);
                    }
                    holder.accommodationStatus
                            .setText(dormList.get(position).orderStatus);
                    holder.accommodationStatus.setVisibility(View.VISIBLE);
                    holder.accommodationComment.setVisibility(View.GONE);
                    // The color is chosen from the status text just written to the view. Only the
                    // exact text "已安排" gets text_color_1 and the yellow arrow; every other status
                    // gets gray_82 and the plain arrow.
                    if (holder.accommodationStatus.getText().toString()
                            .equals("已安排")) {
                        holder.accommodationStatus.setTextColor(mContext
                                .getResources().getColor(R.color.text_color_1));
                        holder.accommodationRightImg
                                .setImageResource(R.drawable.right_icon_yellow);
                    } else {
                        holder.accommodationStatus.setTextColor(mContext
                                .getResources().getColor(R.color.gray_82));
                        holder.accommodationRightImg
                                .setImageResource(R.drawable.right_icon);
                    }

                    // The separator line is hidden on position 0, so the list starts without a
                    // divider above its first row.
                    if (position != 0) {
                        holder.itemLine.setVisibility(View.VISIBLE);
                    } else {
                        holder.itemLine.setVisibility(View.GONE);
                    }
                } else {
                    // Detail rows never show the separator, the type icon or the arrow, and they
                    // use the text_color_11_FF background to stand apart from summary rows.
                    holder.itemLine.setVisibility(View.GONE);
                    holder.accomOrderItemLayout
                            .setBackgroundColor(mContext.getResources()
                                    .getColor(R.color.text_color_11_FF));
                    holder.accommodationRightImg.setVisibility(View.GONE);
                    holder.accomDormHotelIcon.setVisibility(View.GONE);

                    entity = dormList.get(position);
                    // In place of the city, the first text view shows the slash-joined location
                    // from getRoomName.
                    holder.accommodationInCity.setText(getRoomName(entity));

                    if (TextUtils.isEmpty(entity.accomInDate)) {
                        holder.accommodationInDate.setText("");
                    } else {
                        // Same ten-character truncation as the summary row, applied to the
                        // accommodation dates rather than the order dates.
                        String inTime = entity.accomInDate.substring(0, 10);
                        holder.accommodationInDate.setText(mContext
                                .getResources()
                                .getString(R.string.accom_order_in)
                                + inTime);
                    }
                    if (TextUtils.isEmpty(entity.accomOutDate)) {
                        holder.accommodationOutDate.setText("");
                    } else {
                        String outTime = entity.accomOutDate.substring(0, 10);
                        holder.accommodationOutDate.setText("\uFF5E" + outTime);
                    }
                    holder.accommodationStatus.setText(entity.accomStatus);

                    // A status of exactly "待点评" hides the status text and shows the comment
                    // button. The text is still set in both cases; only visibility changes.
                    if (entity.accomStatus.equals("待点评")) {
                        holder.accommodationStatus.setVisibility(View.GONE);
                        holder.accommodationComment.setVisibility(View.VISIBLE);
                    } else {
                        holder.accommodationStatus.setVisibility(View.VISIBLE);
                        holder.accommodationComment.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Hotel rows always use the gray_82 status color and the plain arrow. Unlike dorm
            // dates, their in and out dates are shown whole, without truncation to ten characters.
            holder.accomOrderItemLayout.setBackgroundColor(mContext
                    .getResources().getColor(R.color.white));
            holder.accomDormHotelIcon.setVisibility(View.VISIBLE);
            holder.accommodationRightImg.setVisibility(View.VISIBLE);
            holder.accommodationStatus.setTextColor(mContext.getResources()
                    .getColor(R.color.gray_82));
            holder.accommodationRightImg.setImageResource(R.drawable.right_icon);
            holder.accomDormHotelIcon.setBackgroundResource(R.drawable.hotel_icon);
            // position - dormList.size() maps the flat position into hotelList. With 3 dorm
            // entries, position 3 reads hotelList index 0.
            holder.accommodationInCity.setText(hotelList.get(position - dormList.size()).accomInfoName);
            if (TextUtils.isEmpty(hotelList.get(position - dormList.size()).accomInDate)) {
                holder.accommodationInDate.setText(null);
            } else {
                holder.accommodationInDate.setText(mContext
                        .getResources().getString(
                                R.string.accom_order_in)
                        + hotelList.get(position - dormList.size()).accomInDate);
            }
            if (TextUtils.isEmpty(hotelList.get(position - dormList.size()).accomOutDate)) {
                holder.accommodationOutDate.setText(null);
            } else {
                holder.accommodationOutDate.setText("\uFF5E"
                        + hotelList.get(position - dormList.size()).accomOutDate);
            }
            holder.accommodationStatus.setText(hotelList.get(position - dormList.size()).accomStatus);
            holder.accommodationStatus.setVisibility(View.VISIBLE);
            holder.accommodationComment.setVisibility(View.GONE);
            if (position != 0) {
                holder.itemLine.setVisibility(View.VISIBLE);
            } else {
                holder.itemLine.setVisibility(View.GONE);
            }
        }
        holder.accommodationComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views. It is stored as the row's tag, so a recycled row is rebound
     * without repeating the lookups.
     */
    static class ViewHolder {
        LinearLayout accomOrderItemLayout;
        TextView accommodationInCity;
        TextView accommodationInDate;
        TextView accommodationOutDate;
        TextView accommodationStatus;
        ImageView accommodationRightImg;
        ImageView accomDormHotelIcon;
        Button accommodationComment;
        View itemLine;
    }

    /**
     * Joins plot, dormName, roomName and bedName with "/" and skips any that are blank after trim.
     * For example, "A", "  ", "101" and "2" give "A/101/2". A blank bedName leaves a trailing
     * slash, as in "A/101/". Each field must be non-null, because trim is called on it before the
     * check.
     */
    private String getRoomName(DormOrderList entity) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(entity.plot.trim())) {
            sb.append(entity.plot).append("/");
        }
        if (!TextUtils.isEmpty(entity.dormName.trim())) {
            sb.append(entity.dormName).append("/");
        }
        if (!TextUtils.isEmpty(entity.roomName.trim())) {
            sb.append(entity.roomName).append("/");
        }
        if (!TextUtils.isEmpty(entity.bedName.trim())) {
            sb.append(entity.bedName);
        }
        return sb.toString();
    }
}
