/*
 * Turns the date picker into a centered dialog with a title header and a two-button footer. When
 * mode is 3, it also adds hour and minute wheels below the date wheels. Each constructor fills the
 * "00".."23" and "00".."59" label lists through initData. setSelectedItem presets the indices; the
 * wheel listeners then update them as the user scrolls. On confirm, onSubmit reads the selected
 * labels and casts onDatePickListener to the listener type that matches mode, so the listener you
 * supply must match the mode you chose.
 */
package cn.pelvenor.libs.custem;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelvenor.libs.popup.Popup;
import cn.pelvenor.libs.util.ConvertUtils;
import cn.pelvenor.libs.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期时间选择对话框
 */
public class DateDialog extends DatePicker {
    /**
     * In mode 3, onSubmit casts onDatePickListener to this type, so any other listener type in
     * that mode throws ClassCastException.
     */
    public interface OnDateAndTimePickListener extends DatePicker.OnDatePickListener{
        void onDatePicked(String year, String month, String day, String hour, String minute);
    }

    /**
     * Index into hours of the chosen hour. It starts at 0 ("00") and changes through
     * setSelectedItem or the hour wheel's listener.
     */
    private int selectHourIndex;
    private int selectMinuteIndex;

    /**
     * The labels are filled once by initData, and the wheels and getters work on indices into
     * these lists.
     */
    private List<String> hours=new ArrayList<>();
    private List<String> minutes=new ArrayList<>();

    /**
     * initData fills the hour and minute lists here; without it, getSelectedHour and
     * getSelectMinute would index empty lists.
     */
    public DateDialog(Activity activity) {
        super(activity);
        initData();
    }

    public DateDialog(Activity activity, int mode) {
        super(activity, mode);
        initData();
    }

    @Override
    protected View makeHeaderView() {
        // The header is a single centered title showing titleText, with a height of
        // ConvertUtils.toPx(activity, 50).
        TextView title=new TextView(activity);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ConvertUtils.toPx(activity,50));
        title.setLayoutParams(params);
        title.setText(titleText);
        title.setTextSize(18f);
        title.setGravity(Gravity.CENTER);
        return title;
    }
    private void initData(){
        // Values below 10 get a leading zero so every label has two digits: 7 becomes "07" and 15
        // stays "15". The list ends with 24 entries, so the index equals the hour.
        for (int i=0;i<24;i++){
            if (i<10){
                hours.add("0"+i);
            }else {
                hours.add(""+i);
            }
        }
        // Minutes get the same padding, giving 60 entries from "00" to "59".
        for (int i=0;i<60;i++){
            if (i<10){
                minutes.add("0"+i);
            }else {
                minutes.add(""+i);
            }
        }

    }

    /**
     * 应在show之前调用
     */
    public void setSelectedItem(int yearIndex,int monthIndex,int dayIndex,int hourIndex,int minuteIndex){
        // The date indices go to the superclass, while the hour and minute indices are only stored
        // here. makeCenterView applies them when it builds the wheels, which is why this must run
        // before show. An index outside 0–23 or 0–59 makes the getters throw
        // IndexOutOfBoundsException on submit.
        super.setSelectedItem(yearIndex,monthIndex,dayIndex);
        selectMinuteIndex=minuteIndex;
        selectHourIndex=hourIndex;
    }

    @Override
    protected void onSubmit() {
        // Without a listener nothing is reported. Hour and minute are still read from the stored
        // indices in every mode.
        if (onDatePickListener != null) {
            String year = getSelectedYear();
            String month = getSelectedMonth();
            String day = getSelectedDay();
            String hour=getSelectedHour();
            String minute=getSelectMinute();
            // YEAR_MONTH and MONTH_DAY come from the superclass, the literal 3 is the
            // date-and-time mode, and any other mode falls through to year-month-day.
            switch (mode) {
                case YEAR_MONTH://年月
                    ((DatePicker.OnYearMonthPickListener) onDatePickListener).onDatePicked(year, month);
                    break;
                case MONTH_DAY://月日
                    ((DatePicker.OnMonthDayPickListener) onDatePickListener).onDatePicked(month, day);
                    break;
                case 3://年月日时分
                    ((OnDateAndTimePickListener) onDatePickListener).onDatePicked(year, month, day,hour,minute);
                    break;
                default://年月日
                    ((DatePicker.OnYearMonthDayPickListener) onDatePickListener).onDatePicked(year, month, day);
                    break;
            }
        }

    }

    public String getSelectedHour() {
        // Returns the label at the stored index; for example, selectHourIndex 9 gives "09".
        return hours.get(selectHourIndex);
    }
    public String getSelectMinute(){
        return minutes.get(selectMinuteIndex);
    }
    @Override
    protected void initSize() {
        super.initSize();
        // Replaces the width computed by the superclass with 80% of the screen width; for example,
        // 1080 px gives 864.
        width=(int) (screenWidthPixels*0.8F);
    }

    @Override
    protected Popup initPopup() {
        // Shows the dialog centered on the screen.
        return new Popup(activity, Gravity.CENTER);
    }

    @Override
    protected View makeCenterView() {
        View view;
        // Modes other than 3 keep the superclass's center view unchanged.
        if (3!=mode){
            view=super.makeCenterView();
        }else {
            // A vertical container holds the date wheels on top and a horizontal row with the hour
            // and minute wheels below.
            LinearLayout layout=new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            View datePickerLayout=super.makeCenterView();
            layout.addView(datePickerLayout);
            LinearLayout timePicker=new LinearLayout(activity);
            timePicker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            timePicker.setOrientation(LinearLayout.HORIZONTAL);
            timePicker.setGravity(Gravity.CENTER);
            // The hour wheel copies the superclass's text, line and offset settings so both rows
            // look alike.
            WheelView hourWheelView=new WheelView(activity);
            hourWheelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            hourWheelView.setTextSize(textSize);
            hourWheelView.setTextColor(textColorNormal,textColorFocus);
            hourWheelView.setLineVisible(lineVisible);
            hourWheelView.setLineColor(lineColor);
            hourWheelView.setOffset(offset);
            timePicker.addView(hourWheelView);
            // The wheel opens on selectHourIndex, so a preset from setSelectedItem takes effect
            // only if it was made before this view is built.
            hourWheelView.setItems(hours,selectHourIndex);
            // Keeps selectHourIndex in step with the wheel so that onSubmit reports the hour the
            // user scrolled to.
            hourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectHourIndex=selectedIndex;
                }
            });
            TextView hourTextView=new TextView(activity);
            hourTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            hourTextView.setTextSize(textSize);
            hourTextView.setTextColor(textColorFocus);
            timePicker.addView(hourTextView);
            WheelView minuteWheelView=new WheelView(activity);
            minuteWheelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            minuteWheelView.setTextSize(textSize);
            minuteWheelView.setTextColor(textColorNormal,textColorFocus);
            minuteWheelView.setLineVisible(lineVisible);
            minuteWheelView.setLineColor(lineColor);
            minuteWheelView.setOffset(offset);
            minuteWheelView.setItems(minutes,selectMinuteIndex);
            timePicker.addView(minuteWheelView);
            // Keeps selectMinuteIndex in step with the minute wheel so that onSubmit reports the
            // minute the user scrolled to.
            minuteWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectMinuteIndex=selectedIndex;
                }
            });
            TextView minuteTextView=new TextView(activity);
            minuteTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            minuteTextView.setTextSize(textSize);
            minuteTextView.setTextColor(textColorFocus);
            timePicker.addView(minuteTextView);
            layout.addView(timePicker);
            view=layout;
        }
        return view;
    }

    @Override
    protected View makeFooterView() {
        // Both buttons share one set of layout params with weight 1, so each takes half the width,
        // separated by a 1 px line in topLineColor.
        LinearLayout buttomLayout=new LinearLayout(activity);
        buttomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ConvertUtils.toPx(activity,50)));
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight=1;
        TextView cancel=new TextView(activity);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog first and then calls onCancel.
                dismiss();
                onCancel();
            }
        });
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(15f);
        // The text is set only when cancelText is non-empty; otherwise the button shows no text.
        if (!TextUtils.isEmpty(cancelText)){
            cancel.setText(cancelText);
        }
        cancel.setLayoutParams(params);
        buttomLayout.addView(cancel);
        View line=new View(activity);
        line.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        line.setBackgroundColor(topLineColor);
        buttomLayout.addView(line);
        TextView submit=new TextView(activity);
        submit.setLayoutParams(params);
        submit.setBackgroundColor(Color.TRANSPARENT);
        submit.setGravity(Gravity.CENTER);
        submit.setTextSize(15f);
        if (!TextUtils.isEmpty(submitText)){
            submit.setText(submitText);
        }
        submit.setTextColor(Color.BLACK);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener is called after the dialog has closed.
                dismiss();
                onSubmit();
            }
        });
        buttomLayout.addView(submit);
        return buttomLayout;
    }
}
