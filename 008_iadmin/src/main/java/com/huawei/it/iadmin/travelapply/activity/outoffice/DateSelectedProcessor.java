/*
 * Handles a date-and-time pick for either the start or the end of one out-of-office entry;
 * isEndDate, set at construction, says which. onDatePicked merges the picked value with the other
 * side's current text from the shared ViewHolder and fills empty times with defaults. The pair is
 * rejected if the end date is before the start, or if OutOfficeActivity.checkDate reports an
 * overlapping date. Otherwise checkStartEndTime writes the pick into the views and checks the
 * times. Only when that passes and no field is blank does the activity recalculate office time for
 * the holder.
 */
package com.huawei.it.iadmin.travelapply.activity.outoffice;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvenor.libs.custem.DateDialog;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.activity.OutOfficeActivity;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.travelapply.widget.HintDialog;
import com.huawei.it.iadmin.util.ToastUtil;

import java.util.Calendar;

public class DateSelectedProcessor implements DateDialog.OnDateAndTimePickListener{
    private ViewHolder holder;
    private boolean isEndDate;
    private TextView tv;
    /**
     * These are the fallback times for an empty time field. DEFAULT_START_TIME is also the only
     * time accepted at both ends when the start and end dates differ.
     */
    public static final String DEFAULT_START_TIME = "00:00";
    public  static final String DEFAULT_START_TIME_2 = "05:00";
    public static final String DEFAULT_END_TIME = "23:59";
    public OutOfficeActivity activity;
    private HintDialog commitErrorDialog;

	public DateSelectedProcessor(OutOfficeActivity activity,TextView tv,ViewHolder holder,boolean isEndDate){
        this.tv = tv;
        this.holder = holder;
        this.isEndDate = isEndDate;
        this.activity=activity;
    }
    @Override
    public void onDatePicked(String year, String month, String day,String hour,String minute) {
        try{
            String selectedDate = TRUtil.getDateString(year, month, day);
            String startDate = holder.startDateTextView.getText().toString().trim();
            String endDate  =  holder.endDateTextView.getText().toString().trim();
            String startTime = holder.startTimeText.getText().toString().trim();
            String endTime = holder.endTimeText.getText().toString().trim();
             // Only the side being edited takes the picked values. The other side keeps what is
             // already shown, so a start pick is checked against the existing end date and time.
             if(isEndDate){
                 endDate = selectedDate;
                 endTime = hour+":"+minute;
             }else{
                 startDate = selectedDate;
                 startTime = hour+":"+minute;
             }
            if(TextUtils.isEmpty(startTime)){
                startTime = DEFAULT_START_TIME;
            }
            if(TextUtils.isEmpty(endTime)){
                endTime = DEFAULT_END_TIME;
            }
            // dateCompare is negative only when both dates parse and the end date is before the
            // start. Empty or unparsable dates give 0 and go on to the overlap check.
            int result = dateCompare(startDate, endDate);
            if(result<0){
            	ToastUtil.showMessage(activity, activity.getString(R.string.lbl_officeendDateLessStartDateErrorTips),0);
            }else{
            	String overloadDate=activity.checkDate(holder,startDate, endDate);
            if(overloadDate!=null){
            	Toast.makeText(activity, activity.getString(R.string.date_overlapping, overloadDate),Toast.LENGTH_SHORT).show();
            }else{
                // checkStartEndTime returns true when a check has failed. So this chain stops on
                // failure, stops quietly while any field is blank, and otherwise recalculates.
                if(checkStartEndTime(hour, minute, selectedDate, startDate, endDate, startTime, endTime)){
                }else if("".equals(startDate)||"".equals(endDate)||"".equals(startTime)||"".equals(endTime)){
                }else{
                	activity.calculateOfficeTime(holder);
                }
              }
             }
        }catch(Exception e){
            // Any exception from parsing or from the activity calls is printed and swallowed, so
            // it never reaches the dialog that delivered the pick.
            e.printStackTrace();
        }
    }
    //校验开始日期和结束日期
    private boolean checkStartEndTime(String hour,String minute,String selectedDate,String startDate,String endDate,String startTime,String endTime){
        tv.setText(selectedDate);
        if(isEndDate){
            holder.endTimeText.setText(hour+":"+minute);
        }else{
            holder.startTimeText.setText(hour+":"+minute);
        }
        holder.daysTextView.setText("");
        holder.timesTextView.setText("");
        if(startDate.equals(endDate)){
            if(!activity.checkTime(startTime,endTime)){
               return true;  
               }
         }
              else{
                if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)){

                }else{
                    if(!(DEFAULT_START_TIME.equals(startTime)&&DEFAULT_START_TIME.equals(endTime))){
                        commitErrorDialog = new HintDialog(activity, R.style.OptionDialog);
                        commitErrorDialog.setMsgText(R.string.office_time_error);
                        commitErrorDialog.show();
                        return true;
                    }
                }
            }
        return false;
    }
    //比较两个日期大小
    private int dateCompare(String startDate,String endDate){
        Calendar c1 = Calendar.getInstance();
        Calendar c2=Calendar.getInstance();
        int intDateSubtract = 0;
        try {
            if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)){

            }else{
                c1.setTime(TRUtil.df_ds.parse(endDate));
                c2.setTime(TRUtil.df_ds.parse(startDate));
                intDateSubtract = c1.compareTo(c2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intDateSubtract;
    }
}
