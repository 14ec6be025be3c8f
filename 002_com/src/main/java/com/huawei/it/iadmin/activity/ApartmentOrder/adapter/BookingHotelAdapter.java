/*
 * Edits a list of hotel stay entries, one card per HotelOrderBean, and writes each choice straight
 * back into that bean. getItemView wires up every card: delete, city (delegated to
 * OnAdapterListener), begin and end date pickers, level and type option dialogs, and a
 * special-requirement text box. Each picked date goes through checkDate, which compares it with
 * the trip window from setBeginAndEndDate and with the other entries' ranges. A nonzero status
 * shows a toast and discards the pick. The level row works only after setLevel, and the city row
 * only after setOnAdapterListener.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelvenor.libs.custem.DateDialog;
import cn.pelvenor.libs.custem.DatePicker;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.BookingHotelActivity;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.HotelOrderBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.SubmitBookingHotelBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.service.BookingHotelService;
import com.huawei.it.iadmin.activity.ApartmentOrder.utils.DateUtils;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.common.CommonDialog;
import com.huawei.it.iadmin.widget.common.OptionDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BookingHotelAdapter extends IAdminBaseAdapter<HotelOrderBean> {
    private static final String TAG = BookingHotelAdapter.class.getSimpleName();
    private static final String TAG_START_DATE = "startDate";
    private static final String TAG_END_DATE = "endDate";
    private static final String TAG_LEVEL = "level";
    private static final String TAG_TYPE = "type";
    private static final String TAG_SPECIAL_REQUIRE = "specialRequire";
    /**
     * Key passed to HotelOrderBean.getAllOptionByLevel; while it is empty or null, taps on the
     * level row are ignored.
     */
    private String level;
    /**
     * Trip window set by setBeginAndEndDate; checkDate compares each pick with endDate and with
     * beginDate moved back three days.
     */
    private String endDate;
    private String beginDate;
    private OnAdapterListener listener;
    /**
     * Position of the card whose special-requirement box was last touched, or -1 for none. It is a
     * boxed Integer, so the comparison below unboxes it through intValue.
     */
    private Integer index = -1;

    public BookingHotelAdapter(Context context, List<HotelOrderBean> data, BookingHotelService service) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_booking_hotel;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final HotelOrderBean orderBean = data.get(position);

        // title
        TextView titleTextView = holder.getView(R.id.hotel_item_title_tv);
        // Card titles are 1-based: the card at position 0 shows number 1.
        titleTextView.setText(context.getString(R.string.hotel_item_title, position + 1));

        // delete item
        deleteItem(holder, position);

        // arrival city
        selectCity(holder, orderBean, position);

        // start date
        selectStartDate(holder, orderBean, position);

        // end date
        selectEndDate(holder, orderBean, position);

        // level
        selectLevel(holder, orderBean);

        // type
        selectType(holder, orderBean);

        // special require des
        getEditTextText(holder, orderBean, position);

        return convertView;
    }

    private void deleteItem(ViewHolder holder, final int position) {
        // delete item
        TextView deleteTextView = holder.getView(R.id.hotel_item_delete);
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this entry through the base adapter, using the position captured when
                // the card was bound.
                remove(position);
            }
        });
    }

    private void selectCity(ViewHolder holder, final HotelOrderBean orderBean, final int position) {
        LinearLayout arrivalCityLl = holder.getView(R.id.arrival_city_ll);
        final TextView arrivalCityTv = holder.getView(R.id.arrival_city_desc_tv);
        arrivalCityTv.setText(orderBean.destinationCityName);
        arrivalCityLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed on, so the chosen city can be matched back to this
                // entry.
                listener.gotoCityPager(position);
            }
        });
    }

    private void selectStartDate(ViewHolder holder, final HotelOrderBean orderBean, final int position) {
        LinearLayout startDateLl = holder.getView(R.id.start_date_ll);
        final TextView startDateTv = holder.getView(R.id.start_date_desc_tv);
        startDateTv.setText(orderBean.beginDate);
        startDateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag tells checkDate and the picker callback which field is being edited. It
                // is set again on each click because both of them read it from this TextView.
                startDateTv.setTag(TAG_START_DATE);
                selectDate(startDateTv, orderBean, position, R.string.hotel_dialog_start_date_title);
            }
        });
    }

    private void selectEndDate(ViewHolder holder, final HotelOrderBean orderBean, final int position) {
        LinearLayout endDateLl = holder.getView(R.id.end_date_ll);
        final TextView endDateTv = holder.getView(R.id.end_date_desc_tv);
        endDateTv.setText(orderBean.endDate);
        endDateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDateTv.setTag(TAG_END_DATE);
                selectDate(endDateTv, orderBean, position, R.string.hotel_dialog_end_date_title);
            }
        });
    }

    private void selectLevel(ViewHolder holder, final HotelOrderBean orderBean) {
        LinearLayout levelLl = holder.getView(R.id.level_ll);
        final TextView levelTv = holder.getView(R.id.level_desc_tv);
        levelTv.setText(orderBean.ratingName);
        levelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setLevel supplies a non-empty value, taps on the level row do nothing.
                if (!TextUtils.isEmpty(level)) {
                    levelTv.setTag(TAG_LEVEL);
                    selectLevelOrType(levelTv, R.string.hotel_dialog_type_title,
                            HotelOrderBean.getAllOptionByLevel(level), orderBean);
                }
            }
        });
        TextView levelTipTv = holder.getView(R.id.level_tv);
        levelTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelTip();
            }
        });
    }

    private void selectType(ViewHolder holder, final HotelOrderBean orderBean) {
        LinearLayout typeLl = holder.getView(R.id.type_ll);
        final TextView typeTv = holder.getView(R.id.type_desc_tv);
        typeTv.setText(orderBean.accommodationTypeName);
        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first two strings of the array are used, mapped to ids "1" and "2", so
                // the array must hold at least two items.
                String[] stringArray = context.getResources().getStringArray(R.array.hotel_dialog_type_desc);
                List<OptionDialog.DataItem> dataItems = new ArrayList<>();
                dataItems.add(new OptionDialog.DataItem(stringArray[0], "1"));
                dataItems.add(new OptionDialog.DataItem(stringArray[1], "2"));
                typeTv.setTag(TAG_TYPE);
                selectLevelOrType(typeTv, R.string.hotel_dialog_type_title,
                        dataItems, orderBean);
            }
        });
    }

    private void getEditTextText(ViewHolder holder, final HotelOrderBean orderBean, final int position) {
        TextView specialRequireTitleTv = holder.getView(R.id.special_requirement_tv);
        specialRequireTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecialResquireTip();
            }
        });
        final EditText specialRequireEt = holder.getView(R.id.special_requirement_desc_et);
        // Views are recycled, so the watcher from the previous binding is kept in the tag and
        // removed before setText. Otherwise setText would fire the stale watcher and overwrite the
        // old bean's text with this bean's text.
        if (specialRequireEt.getTag() instanceof TextWatcher) {
            specialRequireEt.removeTextChangedListener((TextWatcher) specialRequireEt.getTag());
        }
        specialRequireEt.setText(orderBean.specialRequierment);
        specialRequireEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps parent views from intercepting the gesture while the finger is down, so
                // the box can handle the touch itself; the block is lifted on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    // Records which card holds the cursor, so focus can be given back to that card
                    // when it is rebound.
                    index = position;
                }
                // Returning false lets the EditText go on handling the touch normally.
                return false;
            }
        });
        TextWatcher mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the full text into the bean after every edit, so the bean always holds
                // the current value.
                orderBean.specialRequierment = specialRequireEt.getText().toString();
            }
        };
        specialRequireEt.addTextChangedListener(mWatcher);
        specialRequireEt.setTag(mWatcher);

        // Focus is cleared on every bind and requested again only on the card that matches index,
        // so a recycled view does not keep focus for a different entry.
        specialRequireEt.clearFocus();
        if (index != -1 && index.intValue() ==position) {
            LogTool.d(TAG, "index:" + position + "  position" + position);
            specialRequireEt.requestFocus();
        }
        // Moves the cursor to the end of the restored text.
        specialRequireEt.setSelection(specialRequireEt.length());

    }

    private void showLevelTip() {
        showTipDialog(R.string.hotel_dialog_level_tip);
    }

    private void showSpecialResquireTip() {
        showTipDialog(R.string.hotel_dialog_special_require_tip);
    }

    /**
     * Shared by the level and type rows. The TextView tag decides which pair of bean fields the
     * chosen item fills, and any tag other than TAG_TYPE writes the rating fields.
     */
    private void selectLevelOrType(final TextView tv, @StringRes int titleId,
                                   List<OptionDialog.DataItem> roomType, final HotelOrderBean orderBean) {

        OptionDialog typeDialog = new OptionDialog(context, R.style.OptionDialog, roomType);
        typeDialog.setTitleText(titleId);
        typeDialog.setOnItemSelectListener(new OptionDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(String optionTag, int position, OptionDialog.DataItem dataItem) {
                tv.setText(dataItem.name);
                if (TAG_TYPE.equals(tv.getTag())) {
                    orderBean.accommodationType = dataItem.id;
                    orderBean.accommodationTypeName = dataItem.name;
                } else {
                    orderBean.rating = dataItem.id;
                    orderBean.ratingName = dataItem.name;
                }
            }
        });
        typeDialog.show();
    }

    private void selectDate(final TextView tv, final HotelOrderBean orderBean, final int position, @StringRes int titleId) {
        //获得当前时间
        Calendar c = Calendar.getInstance();
        // An existing value must be three hyphen-separated integers, year-month-day; any other
        // format throws from parseInt or the array index. An empty field starts from today, and
        // Calendar months are 0-based, hence the +1.
        String date = tv.getText().toString();
        int year;
        int month;
        int day;
        if (TextUtils.isEmpty(date)) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] dateArray = date.split("-");
            year = Integer.parseInt(dateArray[0]);
            month = Integer.parseInt(dateArray[1]);
            day = Integer.parseInt(dateArray[2]);
        }
        DateDialog picker = new DateDialog((BookingHotelActivity)context, DatePicker.YEAR_MONTH_DAY);
        Resources resources = context.getResources();
        picker.setTopBackgroundColor(resources.getColor(R.color.oranges));
        picker.setTitleText(titleId);
        picker.setSubmitTextColor(0xFF000000);
        picker.setCancelTextColor(R.color.gray_a4);
        picker.setCancelTextColor(resources.getColor(R.color.white));
        picker.setTitleTextColor(resources.getColor(R.color.white));
        picker.setSubmitTextColor(resources.getColor(R.color.white));
        picker.setLineColor(resources.getColor(R.color.gray_62));
        picker.setTextColor(resources.getColor(R.color.gray_62));
        picker.setLabel("", "", "");
        // Resets the calendar to the current moment before computing the year range, so a current
        // year Y gives a picker range of Y-1 to Y+1.
        c.clear();
        c.setTime(new Date());
        picker.setRange(c.get(Calendar.YEAR) - 1, c.get(Calendar.YEAR) + 1);
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker's year, month and day strings are joined unchanged, so the stored
                // date keeps whatever form the picker returns.
                String selectDate = year + "-" + month + "-" + day;
                // The pick is validated before anything is written; on any nonzero status a toast
                // appears, and both the TextView and the bean stay unchanged.
                int status = checkDate(data, selectDate, position, tv);
                boolean isShowToast = isShowToast(status);
                if (!isShowToast) {
                    tv.setText(selectDate);
                    // The tag set in selectStartDate or selectEndDate decides whether beginDate or
                    // endDate is written.
                    if (TAG_START_DATE.equals(tv.getTag())) {
                        orderBean.beginDate = tv.getText().toString();
                    } else {
                        orderBean.endDate = tv.getText().toString();
                    }
                }
            }
        });
        picker.show();
    }

    /**
     * Shows the toast for a nonzero checkDate status and returns true; 0 or any unknown status
     * returns false and shows nothing.
     */
    private boolean isShowToast(int status) {
        boolean isShow = true;
        switch (status) {
            case 1 :
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_date_pre));
                break;
            case 2 :
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_date_timeover));
                break;
            case 3 :
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_date_intersect));
                break;
            case 4 :
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_date_enddate_before));
                break;
            case 5 :
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_date_begindate_after));
                break;
            default:
                isShow = false;
        }
        return isShow;
    }

    // 0: valid, 1: too early, 2: past end, 3: intersects, 4: end not after begin, 5: begin not before end
    private int checkDate(List<HotelOrderBean> date, String selectDate, int position, TextView tv) {
        // Checks run in order, and the first failure decides the status. The trip window is
        // checked first, then each entry in list order.
        int status = 0;
        int compareTo = DateUtils.compareTo(DateUtils.addDay(beginDate, -3), selectDate);
        if (compareTo == 1) {
            status = 1;
        } else if (DateUtils.compareTo(endDate, selectDate) == -1) {
            status = 2;
        } else {
            int len = date.size();
            // For each entry k that has both dates, a pick lying inside its range (per
            // DateUtils.before and after) is a clash. For the entry being edited, the loop stops
            // at its own check once its other date is set, so entries after it are reached only
            // through isInnerRegion.
            LOOK:
            for (int k = 0; k < len; k++) {
                HotelOrderBean b = date.get(k);
                String tempBegin = b.beginDate;
                String tempEnd = b.endDate;
                if (!(TextUtils.isEmpty(tempBegin) || TextUtils.isEmpty(tempEnd)) &&
                        DateUtils.before(tempBegin, selectDate) &&
                        DateUtils.after(tempEnd, selectDate)) {
                    // A pick inside the edited entry's own range is not a clash, so the loop moves
                    // on to the next entry.
                    if (k != position) {
                        status = 3;
                        break LOOK;
                    }
                } else {
                    // Reached when an entry lacks a date or its range does not hold the pick. Only
                    // the edited entry is judged here, and only for the field named by the tag.
                    if (!TextUtils.isEmpty(tempBegin)) {
                        if (TAG_END_DATE.equals(tv.getTag()) && position == k) {
                            // A new end date must fall after the entry's begin date, and only then
                            // is the whole new range checked for swallowing another entry.
                            if (!DateUtils.before(tempBegin, selectDate)) {
                                status = 4;
                            } else {
                                status = checkEndDateBoundary(date, selectDate, position);
                            }
                            break LOOK;
                        } else {
                            LogTool.d(TAG, "endDate为空 position：" + position);
                        }
                    }
                    if (!TextUtils.isEmpty(tempEnd)) {
                        if (TAG_START_DATE.equals(tv.getTag()) && position == k) {
                            // A new begin date must fall before the entry's end date, and only
                            // then is the resulting range checked against the others.
                            if (!DateUtils.after(tempEnd, selectDate)) {
                                status = 5;
                            } else {
                                status = checkBeginDateBoundary(date, selectDate, position);
                            }
                            break LOOK;
                        } else {
                            LogTool.d(TAG, "beginDate为空 position：" + position);
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Builds the proposed range from the new begin date to the entry's current end and returns 3
     * if isInnerRegion finds another entry inside it.
     */
    private int checkBeginDateBoundary(List<HotelOrderBean> date, String beginBoundry, int position) {
        int status = 0;
        HotelOrderBean order2 = date.get(position);
        String endDate = order2.endDate;
        if (isInnerRegion(date, beginBoundry, endDate)) {
            status = 3;
        }
        return status;
    }

    /**
     * Builds the proposed range from the entry's current begin date to the new end and returns 3
     * if isInnerRegion finds another entry inside it.
     */
    private int checkEndDateBoundary(List<HotelOrderBean> date, String endBoundary, int position) {
        int status = 0;
        HotelOrderBean order2 = date.get(position);
        String beginDate = order2.beginDate;
        if (isInnerRegion(date, beginDate, endBoundary)) {
            status = 3;
        }
        return status;
    }

    /**
     * Returns true when any entry lies inside the given bounds, per DateUtils.before and after.
     * This covers an entry's whole range when it has both dates, or its one known date when it has
     * only one. Entries with no dates never match.
     */
    private boolean isInnerRegion(List<HotelOrderBean> date, String beginBoundry, String endBoundary) {
        boolean isIntersect = false;
        LOOK:
        for (HotelOrderBean bean : date) {
            String tempBegin = bean.beginDate;
            String tempEnd = bean.endDate;
            if (!(TextUtils.isEmpty(tempBegin) || TextUtils.isEmpty(tempEnd)) &&
                    (DateUtils.before(beginBoundry, tempBegin) &&
                            DateUtils.after(endBoundary, tempEnd))) {
                // 日期相交
                isIntersect = true;
                break LOOK;
            } else if (!TextUtils.isEmpty(tempBegin) && TextUtils.isEmpty(tempEnd)
                    && (DateUtils.before(beginBoundry, tempBegin)
                    && DateUtils.after(endBoundary, tempBegin))) {
                // 日期相交
                isIntersect = true;
                break LOOK;
            } else if (TextUtils.isEmpty(tempBegin) && !TextUtils.isEmpty(tempEnd)
                    && (DateUtils.before(beginBoundry, tempEnd)
                    && DateUtils.after(endBoundary, tempEnd))) {
                // 日期相交
                isIntersect = true;
                break LOOK;
            }
        }
        return isIntersect;
    }


    private void showTipDialog(@StringRes int tip) {
        // The context is cast to BookingHotelActivity here and in selectDate, so the adapter must
        // be created with that activity as its context.
        final CommonDialog dialog = new CommonDialog((BookingHotelActivity)context, R.style.CustomDialog);
        dialog.setTitleView(context.getString(R.string.hotel_dialog_tip_title));
        dialog.setTitleVisiable(true);
        dialog.setMsgText(context.getString(tip));
        dialog.setCancelable(true);
        // Back closes the dialog but outside taps do not; the right button dismisses it, and the
        // left one does nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setRightBtnText(context.getString(R.string.hotel_dialog_tip_ok));
        dialog.setOnBtnClickListener(new CommonDialog.OnBtnClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Must run before any date is picked, because checkDate passes these two values to DateUtils.
     */
    public void setBeginAndEndDate(SubmitBookingHotelBean orderBean) {
        beginDate = orderBean.beginDateTemp;
        endDate = orderBean.endDateTemp;
    }

    public interface OnAdapterListener {
        void gotoCityPager(int position);
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.listener = listener;
    }
}
