/*
 * Helpers for a month calendar view: day counts and first weekday for a zero-based month, drawing
 * of one day cell, and date text formatting. drawCircleDay is the drawing entry point. It picks a
 * circle colour and an optional badge from a day-status list and two string maps, using either the
 * current-month inputs or, through noLastMonth, the other-month inputs. Every drawing path ends in
 * drawCircleDayDeclare, which draws the circle and also writes the declare flag into each matching
 * record of the passed MidnightVO. The colour fields are public static and shared by every caller.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.midnight.MidnightDayStatus;
import com.huawei.it.iadmin.midnight.MidnightVO;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DateUtils {
    /**
     * These two values are written into record isChoose fields and compared against map values and
     * status choosed fields by the drawing code below.
     */
    public static final String DAY_DECLARE = "0";//表示已申报
    public static final String NO_DAY_DECLARE = "1";//未申报
    //记录选中那天的颜色
    public static int mSelectBGColor = Color.parseColor("#d1d1d1");
    public static int declareDayColor = Color.parseColor("#25bdbe");
    public static int noDeclareDayTextColor = Color.parseColor("#ffffff");
    public static int noFouchTextColor = Color.parseColor("#a2a2a2");
    public static int declareDayTextColor = Color.parseColor("#000000");
    public static String preMonthSubsidy = "";
    public static String curMonthSubsidy = "";

    /**
     * 获取month月的天数
     *
     * @param year
     * @param month
     * @return
     */
    public static int getMonthDays(int year, int month) {

        // Stays -1 for any month outside 0..11, since no case matches.
        int days = -1;
        // month is zero-based like Calendar.MONTH, so 0 maps to January and 1 to February.
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:

                // Gregorian leap rule: 2024 gives 29, 1900 gives 28 because it divides by 100 but
                // not by 400, and 2000 gives 29 because it divides by 400.
                if (year % 4 == 0 && year % 100 != 0
                        || year % 400 == 0) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }

        return days;
    }

    /**
     * 获取月份第一天对应的星期
     *
     * @param year
     * @param month
     * @return
     */
    public static int getFirstDayWeek(int year, int month) {

        // month is zero-based here too. The default lenient Calendar rolls an out-of-range month
        // over, so year 2015 with month 12 yields the first day of January 2016.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);

        // 1 -- 星期日 7 -- 星期六
        int week = cal.get(Calendar.DAY_OF_WEEK);

        // Example: year 2015, month 2 is March 1, 2015, a Sunday, so the result is 1.
        return week;
    }

    /**
     * Draws one day cell at (row, column) in a grid of mColumnSize by mRowSize cells. dyaListSeat
     * indexes the status list, while day, turned into its decimal string (5 becomes "5"), is the
     * map key. The maps are read without null checks, so callers pass non-null maps. midnightVO
     * must be non-null whenever the chosen status list holds index dyaListSeat.
     */
    public static void drawCircleDay(int row, int column, int day, Canvas canvas, int dyaListSeat, Paint mPaint,
                                     int mColumnSize, int mRowSize, Context mContext, boolean isShowLastMonth,
                                     List<MidnightDayStatus> dayStatusList,
                                     Map<String, String> lastDayMapDeclared, Map<String, String> lastDayMapDeclare,
                                     List<MidnightDayStatus> lastDayStatusList,
                                     Map<String, String> lastLastDayMapDeclared, Map<String, String> lastLastDayMapDeclare,
                                     MidnightVO midnightVO) {
        // 默认画笔颜色

        float circleX;
        float circleY;
        int startRecX;
        int startRecY;
        int endRecX;
        int endRecY;

        // This is only a starting colour; every branch below replaces it before anything is drawn.
        mPaint.setColor(noDeclareDayTextColor);

        // X轴左边位置
        circleX = (float) (mColumnSize * column + mColumnSize * 0.7);
        // Y轴上边位置
        circleY = (float) (mRowSize * row + mRowSize * 0.2);

        // Both badge bitmaps are decoded on every call and recycled at the end, so they can't be
        // kept or reused after this method returns.
        Bitmap declareBp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.date_declare);
        Bitmap noDeclareBp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.date_no_declare);
        // Cell bounds example: mColumnSize 100, column 2, mRowSize 80 and row 1 give x 200..300
        // and y 80..160. That puts the circle centre at (250, 120) and the badge anchor from
        // circleX and circleY at (270, 96).
        startRecX = mColumnSize * column;//红色区域起始X坐标
        startRecY = mRowSize * row;//红色区域起始Y坐标
        endRecX = startRecX + mColumnSize;//红色区域终点X坐标
        endRecY = startRecY + mRowSize;//红色区域终点Y坐标

        // For the current month, dayStatusList is used with lastDayMapDeclared and
        // lastDayMapDeclare. Otherwise the other status list and maps go to noLastMonth.
        if (isShowLastMonth) {
            //如果是当前的月份
            if (dayStatusList != null && dayStatusList.size() > dyaListSeat && dayStatusList.get(dyaListSeat).choosed.equals(NO_DAY_DECLARE)) {
                //并且已申报
                mPaint.setColor(declareDayColor);
                //非空 并且当前日期申报
                if (!TextUtils.isEmpty(lastDayMapDeclared.get(day + "")) && lastDayMapDeclared.get(day + "").equals(DAY_DECLARE)) {
                    //画圆 并且改变所有包含此天的状态为0
                    drawCircleDayDeclare(canvas, startRecX, startRecY, endRecX, endRecY, dyaListSeat, DAY_DECLARE, dayStatusList, midnightVO, mContext, mPaint);
                    // In this branch, a DAY_DECLARE map value for the day marks the matching
                    // records DAY_DECLARE and draws the no-declare badge.
                    drawBitmap(canvas, noDeclareBp, circleX, circleY, mContext, mPaint);
                } else {
                    // A missing key or any value other than DAY_DECLARE lands here: records become
                    // NO_DAY_DECLARE and no badge is drawn.
                    drawCircleDayDeclare(canvas, startRecX, startRecY, endRecX, endRecY, dyaListSeat, NO_DAY_DECLARE, dayStatusList, midnightVO, mContext, mPaint);
                }
            } else {
                //未申报
                mPaint.setColor(mSelectBGColor);
                // The grey branch writes the flags the other way round. A DAY_DECLARE map value
                // marks records NO_DAY_DECLARE and adds the declare badge.
                if (!TextUtils.isEmpty(lastDayMapDeclare.get(day + "")) && lastDayMapDeclare.get(day + "").equals(DAY_DECLARE)) {
                    drawCircleDayDeclare(canvas, startRecX, startRecY, endRecX, endRecY, dyaListSeat, NO_DAY_DECLARE, dayStatusList, midnightVO, mContext, mPaint);
                    drawBitmap(canvas, declareBp, circleX, circleY, mContext, mPaint);
                } else {
                    // When the list is null or dyaListSeat is out of range, only the circle is
                    // drawn and no record is changed.
                    drawCircleDayDeclare(canvas, startRecX, startRecY, endRecX, endRecY, dyaListSeat, DAY_DECLARE, dayStatusList, midnightVO, mContext, mPaint);

                }
            }
        } else {
            //不是当前的月份
            noLastMonth(circleX, circleY, startRecX, startRecY, endRecX, endRecY, day, canvas, noDeclareBp, declareBp, dyaListSeat, mPaint, mContext, lastDayStatusList, lastLastDayMapDeclared, lastLastDayMapDeclare, midnightVO);

        }

        // Recycling happens only after every draw call above has used the bitmaps; moving it
        // earlier would draw recycled bitmaps.
        declareBp.recycle();
        noDeclareBp.recycle();
    }


    /**
     * @param circleX                画红圆 右
     * @param circleY                画红圆 下
     * @param startRecX              红色区域起始X坐标
     * @param startRecY              红色区域起始Y坐标
     * @param endRecX                红色区域终点X坐标
     * @param endRecY                红色区域终点Y坐标
     * @param day
     * @param canvas
     * @param noDeclareBp            未申请图片
     * @param declareBp              申请图片
     * @param dyaListSeat
     * @param mPaint
     * @param mContext
     * @param lastDayStatusList
     * @param lastLastDayMapDeclared
     * @param lastLastDayMapDeclare
     * @param midnightVO
     */
    private static void noLastMonth(float circleX, float circleY, int startRecX, int startRecY, int endRecX, int endRecY,
                                    int day, Canvas canvas,
                                    Bitmap noDeclareBp, Bitmap declareBp,
                                    int dyaListSeat, Paint mPaint, Context mContext,
                                    List<MidnightDayStatus> lastDayStatusList,
                                    Map<String, String> lastLastDayMapDeclared,
                                    Map<String, String> lastLastDayMapDeclare,
                                    MidnightVO midnightVO) {
        // Makes the same decision as the current-month branch of drawCircleDay, but on
        // lastDayStatusList and the lastLast maps.
        if (lastDayStatusList != null && lastDayStatusList.size() > dyaListSeat && lastDayStatusList.get(dyaListSeat).choosed.equals(NO_DAY_DECLARE)) {
            //已申报
            mPaint.setColor(declareDayColor);
            drawCircle(canvas, (startRecX + endRecX) / 2, (startRecY + endRecY) / 2, mContext, mPaint);
            // A DAY_DECLARE map value for this day marks matching records DAY_DECLARE and draws
            // the no-declare badge at the offset anchor.
            if (!TextUtils.isEmpty(lastLastDayMapDeclared.get(day + "")) && lastLastDayMapDeclared.get(day + "").equals(DAY_DECLARE)) {
                drawCircleDayDeclare(canvas, startRecX, startRecY, endRecX, endRecY, dyaListSeat, DAY_DECLARE, lastDayStatusList, midnightVO, mContext, mPaint);
                drawBitmap(canvas, noDeclareBp, circleX, circleY, mContext, mPaint);
            } else {
                drawCircleDayDeclare(canvas, startRecX, startRecY, endRecX, endRecY, dyaListSeat, NO_DAY_DECLARE, lastDayStatusList, midnightVO, mContext, mPaint);
            }
        } else {
            //未申报
            mPaint.setColor(mSelectBGColor);
            // As in drawCircleDay, the grey branch writes NO_DAY_DECLARE and draws the declare
            // badge when the map holds DAY_DECLARE, and writes DAY_DECLARE otherwise.
            if (!TextUtils.isEmpty(lastLastDayMapDeclare.get(day + "")) && lastLastDayMapDeclare.get(day + "").equals(DAY_DECLARE)) {
                drawCircleDayDeclare(canvas, startRecX, startRecY, endRecX, endRecY, dyaListSeat, NO_DAY_DECLARE, lastDayStatusList, midnightVO, mContext, mPaint);
                drawBitmap(canvas, declareBp, circleX, circleY, mContext, mPaint);
            } else {
                drawCircleDayDeclare(canvas, startRecX, startRecY, endRecX, endRecY, dyaListSeat, DAY_DECLARE, lastDayStatusList, midnightVO, mContext, mPaint);

            }
        }
    }

    /**
     * 设置当前月份天数背景圆
     *
     * @param canvas
     * @param startRecX       红色区域起始X坐标
     * @param startRecY       红色区域起始Y坐标
     * @param endRecX         红色区域终点X坐标
     * @param endRecY         红色区域终点Y坐标
     * @param dyaListSeat
     * @param dayDeclare
     * @param midnightVO
     * @param mContext
     * @param mPaint
     * @param statusList
     */
    private static void drawCircleDayDeclare(Canvas canvas, int startRecX, int startRecY, int endRecX, int endRecY,
                                             int dyaListSeat, String dayDeclare,
                                             List<MidnightDayStatus> statusList,
                                             MidnightVO midnightVO, Context mContext, Paint mPaint) {
        //画圆 并且改变所有包含此天的状态为dayDeclare
        drawCircle(canvas, (startRecX + endRecX) / 2, (startRecY + endRecY) / 2, mContext, mPaint);
        // Without a status entry at dyaListSeat, only the circle is drawn. This check also keeps
        // the get calls below in range.
        if (statusList == null || statusList.size() <= dyaListSeat) {
            return;
        }
        // Scans every record. Each date must split into at least three numeric parts, or parseInt
        // or the index throws; for example, "2015-12-05" gives month 12 and day 5. The year part
        // is not compared, so records with the same month and day in any year are all updated.
        for (int m = 0; m < midnightVO.records.size(); m++) {
            String[] dateStr = midnightVO.records.get(m).date.split("-");
            if (statusList.get(dyaListSeat).dateDay == Integer.parseInt(dateStr[2])
                    &&
                    statusList.get(dyaListSeat).deteMonth == Integer.parseInt(dateStr[1])
                    ) {
                //改变所有包含此天的状态
                midnightVO.records.get(m).isChoose = dayDeclare;
            }
        }
    }

    /**
     * Places the badge margin_3 to the left of and margin_10 below the (circleX, circleY) anchor.
     * getDimension returns these dimensions in pixels.
     */
    private static void drawBitmap(Canvas canvas, Bitmap declareBp, float circleX, float circleY, Context mContext, Paint mPaint) {
        canvas.drawBitmap(declareBp, circleX - mContext.getResources().getDimension(R.dimen.margin_3), circleY + mContext.getResources().getDimension(R.dimen.margin_10), mPaint);
    }

    private static void drawCircle(Canvas canvas, int startX, int startY, Context mContext, Paint mPaint) {
        // The radius is the margin_17 dimension in pixels, so the circle size follows the
        // resource, not the cell size.
        canvas.drawCircle(startX, startY, mContext.getResources().getDimension(R.dimen.margin_17), mPaint);
    }

    /**
     * 将2015-12-12转化成12/12格式
     */
    public static StringBuilder dateChange(String date) {

        // The builder is returned empty when the input can't be split into three parts.
        StringBuilder buffer = new StringBuilder();

        try {

            // 月 日
            String[] str = date.split("-");
            // Example: "2015-12-12" splits into 2015, 12, 12 and gives "12/12". Leading zeros are
            // kept, so "2015-01-05" gives "01/05". A null date, or one with fewer than two dashes,
            // throws inside the try and the exception is dropped.
            buffer.append(str[1] + "/" + str[2]);

        } catch (Exception e) {

        }

        // Callers get an empty builder as the only sign that parsing failed.
        return buffer;
    }

}
