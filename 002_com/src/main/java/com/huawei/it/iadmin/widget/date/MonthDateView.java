/*
 * Draws a 6×7 month grid for the selected year and month, circling and coloring each day from one
 * of two day-status lists, and turns taps and horizontal swipes into per-day toggles or month
 * changes. The flag isShowLastMonth picks which status list and which pair of declare maps
 * drawing, tapping and counting use. onDraw fills the cell sizes and the daysString grid that
 * doClickAction reads back, so taps rely on a prior draw. The host must pass in the label
 * TextViews and arrow ImageViews before data arrives or a swipe happens, because those methods
 * dereference them without checks. Swipes go to the hosting MidnightActivity, which then calls
 * onLeftClick or onRightClick.
 */
package com.huawei.it.iadmin.widget.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.midnight.MidnightActivity;
import com.huawei.it.iadmin.midnight.MidnightDayStatus;
import com.huawei.it.iadmin.midnight.MidnightVO;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.DateUtils;
import com.huawei.it.iadmin.vo.MothDataBead;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthDateView extends View{
    private int mColumnSize, mRowSize;

    /**
     * Day number held by each grid cell, 0 for cells outside the month; rebuilt on every draw and
     * looked up by doClickAction to map a touch to a day.
     */
    private int[][] daysString;

    /**
     * Day text size in sp, turned into pixels with scaledDensity when drawing.
     */
    private int mDaySize = 16;

    private TextView tv_date,totalMoneyTv,notDeclareTv,alreadyDeclareTv;

    private ImageView dateIconLeft, dateIconRight;

    private Context mContext;

    private List<MidnightDayStatus> dayStatusList = new ArrayList<MidnightDayStatus>();

    private List<MidnightDayStatus> lastDayStatusList = new ArrayList<MidnightDayStatus>();

    private Map<String, String> lastDayMapDeclare = new HashMap<String, String>();//当前月 未申报，做颜色切换

    private Map<String, String> lastLastDayMapDeclare = new HashMap<String, String>();//当前月上一个月 未申报 做颜色切换

    private Map<String, String> lastDayMapDeclared = new HashMap<String, String>();//当前月 已申报，做颜色切换

    private Map<String, String> lastLastDayMapDeclared = new HashMap<String, String>();//当前月上一个月 已申报，做颜色切换

    private boolean isShowLastMonth = true;//true代表显示的当前月，false则显示当前月的上一个月

    private Paint mPaint;

    private int mSelYear, mSelMonth, mSelDay;

    /**
     * Month is zero-based, as returned by Calendar.MONTH; onLeftClick and onRightClick compare the
     * selected month against it.
     */
    private int mCurrYear, mCurrMonth, mCurrDay;

    private DisplayMetrics mDisplayMetrics;

    /**
     * Position of the last ACTION_DOWN, kept until ACTION_UP to tell a tap from a swipe.
     */
    private int downX = 0;

    private int downY = 0;

    /**
     * Not read by this view; handed straight on to DateUtils.drawCircleDay.
     */
    private MidnightVO midnightVO;

    public MonthDateView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        mDisplayMetrics = getResources().getDisplayMetrics();
        Calendar calendar = Calendar.getInstance();
        mPaint = new Paint();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
        setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
    }

    public void setCurrentDate(int year,int month,int day){
        mCurrYear = year;
        mCurrMonth = month;
        mCurrDay = day;
    }

    public void setLeftAndRightView(ImageView dateIconLeft,ImageView dateIconRight){
        this.dateIconLeft = dateIconLeft;
        this.dateIconRight = dateIconRight;
    }

    @Override
    protected void onDraw(Canvas canvas){
        initSize();
        daysString = new int[6][7];
        // Converts the sp size to pixels so day numbers follow the user's font scale.
        mPaint.setTextSize(mDaySize * mDisplayMetrics.scaledDensity);

        int daysOfMonth = 0; // 某月的天数
        int dayOfWeek = -1; // 具体某一天是星期几;
        daysOfMonth = DateUtils.getMonthDays(mSelYear, mSelMonth); // 本月份的天数
        dayOfWeek = DateUtils.getFirstDayWeek(mSelYear, mSelMonth);
        for (int day = 0; day < daysOfMonth; day++){
            // 计算每天x,y坐标
            String date = day + 1 + "";
            // The first-day value is treated as 1-based, hence the -1. Example: with a value of 3,
            // day index 0 lands in column 2, row 0, and index 5 wraps to column 0, row 1.
            int column = (day + dayOfWeek - 1) % 7; // dayofWeek 需要-1
            int row = (day + dayOfWeek - 1) / 7;
            daysString[row][column] = day + 1;
            // Centers the number horizontally in its cell by splitting the leftover width evenly
            // on both sides.
            int startX = (int) (mColumnSize * column + (mColumnSize - mPaint.measureText(date)) / 2);
            // ascent is negative, so subtracting half of ascent+descent moves the baseline until
            // the glyphs sit centered around the cell's middle.
            int startY = (int) (mRowSize * row + mRowSize / 2 - (mPaint.ascent() + mPaint.descent()) / 2);
            // The circle is drawn before the number so the text stays on top; the paint color is
            // reset afterwards because the circle drawing uses the same Paint.
            drawCircle(row,column,day +1,canvas);
            mPaint.setColor(DateUtils.noFouchTextColor);

            if (isShowLastMonth){
                drawDateDay(dayStatusList,day);
            } else {
                drawDateDay(lastDayStatusList,day);
            }

            canvas.drawText(date, startX, startY, mPaint);
            if (tv_date != null){
                // Month is shown 1-based; the label is rewritten on every loop pass with the same
                // text.
                tv_date.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
            }
        }
    }

    /**
     * Scans the whole list, so when several entries share a day the last match sets the color;
     * days with no entry keep the default color set just before the call.
     */
    private void drawDateDay(List<MidnightDayStatus> statusList,int day){
        for (int i = 0; i < statusList.size(); i++){
            if (day + 1 == statusList.get(i).dateDay && statusList.get(i).choosed.equals("1")){
                mPaint.setColor(DateUtils.noDeclareDayTextColor);
            } else if (day + 1 == statusList.get(i).dateDay && statusList.get(i).choosed.equals("0")){
                mPaint.setColor(DateUtils.declareDayTextColor);
            }

        }
    }

    private void drawCircleRowColumn(int row,int column,int day,Canvas canvas,List<MidnightDayStatus> statusList){
        // A null or empty list leaves the cell without a circle.
        if (statusList == null || (statusList != null && statusList.size() <= 0)) {
            return;
        } else {
            int dyaListSeat = 0;
            boolean isContainDay = false;
            for (int i = 0; i < statusList.size(); i++) {
                // The loop does not stop early, so dyaListSeat ends up as the index of the last
                // entry for that day.
                if (statusList.get(i).dateDay == day) {
                    dyaListSeat = i;
                    isContainDay = true;
                }
            }
            if (isContainDay) {
                // Both months' lists and all four maps are passed regardless of the flag; the
                // index found above refers to statusList, the list chosen by drawCircle.
                DateUtils.drawCircleDay(row,column,day,canvas,dyaListSeat,mPaint,mColumnSize,mRowSize,mContext,isShowLastMonth,dayStatusList,lastDayMapDeclared,lastDayMapDeclare,lastDayStatusList,lastLastDayMapDeclared,lastLastDayMapDeclare,midnightVO);
            }
        }
    }

    private void drawCircle(int row,int column,int day,Canvas canvas){

        if (isShowLastMonth){
            drawCircleRowColumn(row,column,day,canvas,dayStatusList);
        } else {
            drawCircleRowColumn(row,column,day,canvas,lastDayStatusList);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        int eventCode = event.getAction();
        switch (eventCode){
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();

                // Movement under 10 px on both axes counts as a tap, located at the midpoint of
                // the down and up points. Movement between 10 and 100 px horizontally does
                // nothing.
                if (Math.abs(upX - downX) < 10
                        && Math.abs(upY - downY) < 10) {
                    performClick();
                    doClickAction((downX + upX) / 2, (downY + upY) / 2);
                } else {
                    // A rightward drag of more than 100 px acts like the left arrow, but only
                    // while that arrow is enabled and sliding is allowed; dateIconLeft must have
                    // been set through setLeftAndRightView.
                    if (upX - downX > 100 && dateIconLeft.isEnabled() && MothDataBead.isSliding()) {
                        if (mContext instanceof MidnightActivity){
                            MidnightActivity midnightActivity = (MidnightActivity)mContext;
                            midnightActivity.leftOnclick();
                        }

                    } else if (downX - upX > 100 && dateIconRight.isEnabled() && MothDataBead.isSliding()) {
                        if (mContext instanceof MidnightActivity){
                            MidnightActivity midnightActivity = (MidnightActivity)mContext;
                            midnightActivity.rightOnclick();
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Returning true for every event, ACTION_DOWN included, is what makes the view receive the
        // matching ACTION_UP.
        return true;
    }

    private void initSize(){
        // Integer division; leftover pixels at the right and bottom edges belong to no full cell.
        mColumnSize = getWidth() / 7;
        mRowSize = getHeight() / 6;
    }

    public void setSelectYearMonth(int year, int month, int day){
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
    }

    private void doClickAction(int x, int y){
        // Clamping keeps edge touches inside the grid. Example: width 705 gives 100 px columns, so
        // x = 704 yields 7, clamped to 6.
        int column = Math.min(x / mColumnSize, 6);
        int row = Math.min(y / mRowSize, 5);
        int Day = daysString[row][column];

        if (isShowLastMonth){
            clickAction(Day,dayStatusList,lastDayMapDeclare,lastDayMapDeclared);
        } else {
            clickAction(Day,lastDayStatusList,lastLastDayMapDeclare,lastLastDayMapDeclared);
        }

        // A blank cell yields 0, which then becomes the selected day.
        setSelectYearMonth(mSelYear, mSelMonth, Day);
        invalidate();
    }

    /**
     * The last parameter shadows the field of the same name; writes go to whichever maps the
     * caller passed for the shown month.
     */
    private void clickAction(int Day,List<MidnightDayStatus> statusList,Map<String,String> dayMapDeclare,Map<String,String> lastDayMapDeclared){
        MidnightDayStatus midnightDayStatus = null;
        int len = statusList.size();
        for (int i = 0; i < len; i++){
            midnightDayStatus = statusList.get(i);
            // Only days with canChoose "0" toggle; canChoose "1" or "2" shows the overdue toast
            // instead, and any other value is ignored.
            if (Day == midnightDayStatus.dateDay && midnightDayStatus.canChoose.equals("0")){
                if ("0".equals(midnightDayStatus.choosed)) {//未申报状态
                    // Flips the stored value: "0" becomes "1", anything else (including a missing
                    // key) becomes "0". Keys added by the list setters stay in place, so the map
                    // sizes shown in the labels do not change.
                    if ("0".equals(dayMapDeclare.get("" + midnightDayStatus.dateDay))){//点击后为未申报状态
                        dayMapDeclare.put("" + midnightDayStatus.dateDay, "1");
                    } else {//点击后为已申报状态
                        dayMapDeclare.put("" + midnightDayStatus.dateDay, "0");
                    }
                } else if ("1".equals(midnightDayStatus.choosed)){//已申报状态
                    if ("0".equals(lastDayMapDeclared.get("" + midnightDayStatus.dateDay))){//点击后为已申报状态
                        lastDayMapDeclared.put("" + midnightDayStatus.dateDay, "1");
                    } else {//点击后为未申报状态
                        lastDayMapDeclared.put("" + midnightDayStatus.dateDay, "0");
                    }
                }
            } else if (Day == midnightDayStatus.dateDay && ("1".equals(midnightDayStatus.canChoose) || "2".equals(midnightDayStatus.canChoose))){
                ToastUtil.showToast(mContext, R.string.midnight_submit_is_over_due);//提交时间超时后给出提示信息
            }
        }
    }

    public void onLeftClick(){
        int year = mSelYear;
        int month = mSelMonth;
        int day = mSelDay;

        // January steps back to December of the previous year, keeping the day unchanged.
        if (month == 0) {
            year = mSelYear - 1;
            month = 11;
        } else {
            // If the selected day is the last day of its month, it snaps to the last day of the
            // earlier month, e.g. 31 March becomes 28 or 29 February; otherwise the day number is
            // kept.
            if (DateUtils.getMonthDays(year, month) == day) {
                month = month - 1;
                day = DateUtils.getMonthDays(year, month);
            } else {
                month = month - 1;
            }
        }

        // Selecting the month one before mCurrMonth sets the flag to true, two before sets it to
        // false, and any other distance leaves it as it was. Year is not checked: with mCurrMonth
        // 0, month 11 gives true and month 10 gives false.
        if ((mCurrMonth - month == 1 || (mCurrMonth == 0 && month == 11))){
            isShowLastMonth = true;
        } else if ((mCurrMonth - month == 2 || (mCurrMonth == 0 && month == 10) || (mCurrMonth == 1 && month == 11))){
            isShowLastMonth = false;
        }
        setSelectYearMonth(year, month, day);
        invalidate();
    }

    public void onRightClick(){
        int year = mSelYear;
        int month = mSelMonth;
        int day = mSelDay;

        // December rolls forward to January of the next year; otherwise the same last-day snapping
        // as onLeftClick applies.
        if (month == 11) {
            year = mSelYear + 1;
            month = 0;
        } else {
            if (DateUtils.getMonthDays(year, month) == day) {
                month = month + 1;
                day = DateUtils.getMonthDays(year, month);
            } else {
                month = month + 1;
            }
        }

        // Same month-distance rule as onLeftClick, so stepping onto mCurrMonth itself keeps the
        // previous flag.
        if ((mCurrMonth - month == 1 || (mCurrMonth == 0 && month == 11))){
            isShowLastMonth = true;
        } else if ((mCurrMonth - month == 2 || (mCurrMonth == 0 && month == 10) || (mCurrMonth == 1 && month == 11))){
            isShowLastMonth = false;
        }
        setSelectYearMonth(year, month, day);
        invalidate();
    }

    public void setTextView(TextView tv_date){
        this.tv_date = tv_date;
    }

    public void setDaysHasThingList(List<MidnightDayStatus> dayStatusList){
        // A list is adopted only while the stored one is empty, so later calls keep the first data
        // but still refresh the labels below. Each day's number, as a string, goes into the
        // declared map when choosed is "1" and into the undeclared map when it is "0".
        if (this.dayStatusList == null || this.dayStatusList.size() == 0){
            this.dayStatusList = dayStatusList;
            for (int i = 0; i < dayStatusList.size(); i++){
                if (dayStatusList.get(i).choosed.equals("1")){
                    this.lastDayMapDeclared.put("" + dayStatusList.get(i).dateDay,"1");
                } else if (dayStatusList.get(i).choosed.equals("0")){
                    this.lastDayMapDeclare.put("" + dayStatusList.get(i).dateDay,"0");
                }
            }
        }

        // The three TextViews must already have been set through the three-argument setTextView.
        alreadyDeclareTv.setText(getAlreadyDeclare(lastDayMapDeclared.size()));
        notDeclareTv.setText(getNotDeclare(lastDayMapDeclare.size()));
        // An empty subsidy is written back into the shared DateUtils field as "0"; a non-numeric
        // value makes parseInt throw.
        if (TextUtils.isEmpty(DateUtils.curMonthSubsidy)){
            DateUtils.curMonthSubsidy = "0";
        }
        // Total is declared-day count times the per-day subsidy, e.g. 5 days at "30" shows 150.
        totalMoneyTv.setText(getTotalMoney(lastDayMapDeclared.size() * Integer.parseInt(DateUtils.curMonthSubsidy)));
        invalidate();
    }

    public void setTextView(TextView notDeclareTv,TextView alreadyDeclareTv,TextView totalMoneyTv){
        this.notDeclareTv = notDeclareTv;
        this.alreadyDeclareTv = alreadyDeclareTv;
        this.totalMoneyTv = totalMoneyTv;
    }

    public void setLastDaysHasThingList(List<MidnightDayStatus> lastDayStatusList){
        // Same adopt-once rule and map filling as setDaysHasThingList, for the other month, but
        // without refreshing the labels; setMidnightText does that step.
        if (this.lastDayStatusList == null || this.lastDayStatusList.size() == 0){
            this.lastDayStatusList = lastDayStatusList;
            for (int i = 0; i < lastDayStatusList.size(); i++){
                if (lastDayStatusList.get(i).choosed.equals("1")){
                    this.lastLastDayMapDeclared.put("" + lastDayStatusList.get(i).dateDay,"1");
                } else if (lastDayStatusList.get(i).choosed.equals("0")){
                    this.lastLastDayMapDeclare.put("" + lastDayStatusList.get(i).dateDay,"0");
                }
            }
        }
    }

    /**
     * Fills the labels from the other month's maps and preMonthSubsidy, with the same
     * empty-subsidy default and total formula as setDaysHasThingList.
     */
    public void setMidnightText(){
        if (TextUtils.isEmpty(DateUtils.preMonthSubsidy)){
            DateUtils.preMonthSubsidy = "0";
        }
        alreadyDeclareTv.setText(getAlreadyDeclare(lastLastDayMapDeclared.size()));
        notDeclareTv.setText(getNotDeclare(lastLastDayMapDeclare.size()));
        totalMoneyTv.setText(getTotalMoney(lastLastDayMapDeclared.size() * Integer.parseInt(DateUtils.preMonthSubsidy)));
        invalidate();
    }

    public void setMidnightVO(MidnightVO midnightVO) {
        this.midnightVO = midnightVO;
    }

    public MidnightVO getMidnightVO() {
        return this.midnightVO;
    }

    /**
     * The label is the resource string followed directly by the count, with no separator added.
     */
    private String getNotDeclare(int size){
        return mContext.getResources().getString(R.string.midnight_not_declare) + size;
    }

    private String getAlreadyDeclare(int size){
        return mContext.getResources().getString(R.string.midnight_already_declared) + size;
    }

    private String getTotalMoney(int money) {
        return mContext.getResources().getString(R.string.midnight_total_money) +money;
    }

}
