/*
 * Maps the letter status codes of a vehicle application to a colour, a drawable and label text,
 * and provides date and string helpers. The colour and drawable methods sort the codes into the
 * same three groups. getVehicleApplyStat picks a label from the applyStatus string array.
 * getStatmessage fills a title and content TextView from the status, together with type and
 * approvalStatus. The remaining methods convert between date text and epoch milliseconds, wrap
 * LocalBroadcastManager, and upper-case strings.
 */
package com.huawei.it.iadmin.caruse.utils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.bean.AllotsVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CarUseUtility {

    /**
     * 会员信息信息更新广播Action
     */
    public static final String BROAD_CAST_UPDATA_MEMBER = "com.huawei.iadmin.caruser.BROAD_CAST_UPDATA_MEMBER";

    /**
     * Every mapping below compares these codes with equals against VehicleApplyVO.status, so
     * matching is case-sensitive and a null status matches none of them. The fields are public and
     * not final, so reassigning one changes every comparison that uses it.
     */
    public static String APPLY_STATUS_N = "N";// new 已申请
    public static String APPLY_STATUS_A = "A";// accept 已分配车辆
    public static String APPLY_STATUS_S = "S";// 行程结束(已结束)
    public static String APPLY_STATUS_C = "C";// cancel 用户取消申请
    public static String APPLY_STATUS_F = "F";// fail 申请拒绝
    public static String APPLY_STATUS_E = "E";// 已评价
    public static String APPLY_STATUS_B = "B";// B 需补充资料，指派消息
    public static String APPLY_STATUS_T = "T";// T 超时取消
    public static String APPLY_STATUS_NB = "NB";// NB 未补充资料
    public static String APPLY_STATUS_ETC = "ETC";// ETC 取消
    public static String APPLY_STATUS_AS = "AS";// 取消指派
    public static String APPLY_STATUS_I = "I";// I 指派取消
    public static String APPLY_STATUS_D = "D";// 行程已结束(已完成)

    public static int setVehicleApplyStatcolor(Context cxt, String stat) {// 申请状态，串
        Resources res = cxt.getResources();
        int color = res.getColor(R.color.translucent);
        if (APPLY_STATUS_N.equals(stat)) {
            color = res.getColor(R.color.gray_a4);
        } else if (APPLY_STATUS_A.equals(stat) || APPLY_STATUS_S.equals(stat)
                || APPLY_STATUS_F.equals(stat) || APPLY_STATUS_E.equals(stat)
                || APPLY_STATUS_ETC.equals(stat)) {
            color = res.getColor(R.color.head_ll_bg);
        } else if (APPLY_STATUS_C.equals(stat) || APPLY_STATUS_B.equals(stat)
                || APPLY_STATUS_T.equals(stat) || APPLY_STATUS_NB.equals(stat)
                || APPLY_STATUS_AS.equals(stat) || APPLY_STATUS_I.equals(stat)
                || APPLY_STATUS_D.equals(stat)) {
            color = res.getColor(R.color.pr_status_red);
        }
        return color;
    }

    /**
     * Uses the same grouping as setVehicleApplyStatcolor but returns a drawable. N and any null or
     * unlisted code all end up with arraw_right, because the default and the N branch load the
     * same resource.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable setVehicleApplyStatDrawable(Context cxt, String stat) {// 申请状态，串
        Resources res = cxt.getResources();
        Drawable drawable = res.getDrawable(R.drawable.arraw_right);
        if (APPLY_STATUS_N.equals(stat)) {
            drawable = res.getDrawable(R.drawable.arraw_right);
        } else if (APPLY_STATUS_A.equals(stat) || APPLY_STATUS_S.equals(stat)
                || APPLY_STATUS_F.equals(stat) || APPLY_STATUS_E.equals(stat)
                || APPLY_STATUS_ETC.equals(stat)) {
            drawable = res.getDrawable(R.drawable.pr_status_blue);
        } else if (APPLY_STATUS_C.equals(stat) || APPLY_STATUS_B.equals(stat)
                || APPLY_STATUS_T.equals(stat) || APPLY_STATUS_NB.equals(stat)
                || APPLY_STATUS_AS.equals(stat) || APPLY_STATUS_I.equals(stat)
                || APPLY_STATUS_D.equals(stat)) {
            drawable = res.getDrawable(R.drawable.pr_status_red);
        }
        return drawable;
    }

    /**
     * Parses time with the template and returns epoch milliseconds, building a new formatter on
     * each call. An invalid template throws from the constructor, outside the try, and propagates.
     * If parsing throws, including for null input, the trace is printed and the current time is
     * returned, since date starts as now.
     */
    public static long getStringToDate(String time, String template){//此方法是将字符创转换成时间戳
        SimpleDateFormat sdf = new SimpleDateFormat(template);
        Date date = new Date();  //此处是局部范围内起作用
        try{
            date = sdf.parse(time);  //此处捕获异常
        }catch(Exception  e){
            //异常处理
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Formats decimal epoch-millisecond text with the template in the default time zone. Null or
     * empty input returns an empty string. Text that is not a whole number makes Long.parseLong
     * throw NumberFormatException, which is not caught.
     */
    public static String getTimeDate(String sTime, String template){
        String s = "";
        if (TextUtils.isEmpty(sTime)){
            return s;
        }
        Date date = new Date(Long.parseLong(sTime));
        SimpleDateFormat formatter1 = new SimpleDateFormat(
                template);
        s = formatter1.format(date);
        return s;
    }


    /**
     * Works like getStringToDate, but returns the parsed time two hours later: a parsed 09:15
     * gives the timestamp of 11:15. If parsing fails, the current time is returned without the two
     * hours.
     */
    public static long getAddDate(String time, String template){//此方法是将字符创转换成时间戳
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(template);
        Date date = new Date();  //此处是局部范围内起作用
        try{
            date = sdf.parse(time);  //此处捕获异常
            c.setTime(date);
            // The calendar is lenient by default, so overflow is carried. For example, 11:00 AM
            // gives HOUR 13, which resolves to 1 PM, and 11:00 PM rolls into 1 AM of the next day.
            c.set(Calendar.HOUR, c.get(Calendar.HOUR) + 2);
            date = c.getTime();
        }catch(Exception  e){
            //异常处理
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Returns the status label from R.array.applyStatus. A null or empty status returns an empty
     * string before the resource is read. N is decided here; every other code goes to
     * getStatusStr.
     */
    public static String getVehicleApplyStat(Context cxt, VehicleApplyVO mVehicleApplyVO) {// 申请状态，串
        String s = "";
        if (TextUtils.isEmpty(mVehicleApplyVO.status)) {
            return s;
        }
        // The array needs at least 15 entries, because getStatusStr reads up to index 14. A
        // shorter array throws ArrayIndexOutOfBoundsException.
        String[] applyStatus = cxt.getResources().getStringArray(
                R.array.applyStatus);
        if (APPLY_STATUS_N.equals(mVehicleApplyVO.status)) {
            // Type "0" with approvalStatus "0" gives index 0, and type "0" with "2" gives index 1.
            // Any other N combination, including a null type, gives index 2.
            if ("0".equals(mVehicleApplyVO.type) && "0".equals(mVehicleApplyVO.approvalStatus)) {
                s = applyStatus[0];
            } else if ("0".equals(mVehicleApplyVO.type) && "2".equals(mVehicleApplyVO.approvalStatus)) {
                s = applyStatus[1];
            } else {
                s = applyStatus[2];
            }
        } else {
            s = getStatusStr(mVehicleApplyVO, applyStatus);
        }
        return s;

    }

    /**
     * Maps the remaining codes to fixed indexes: A 3, S 4, C 5, F 6, E 7, B 8, T 9, NB 10, ETC 11,
     * I 12, D 13. Any code not among the constants falls through to index 14.
     */
    private static String getStatusStr(VehicleApplyVO mVehicleApplyVO, String[] applyStatus) {
        String s = "";
        if (APPLY_STATUS_A.equals(mVehicleApplyVO.status)) {
            s = applyStatus[3];
        } else if (APPLY_STATUS_S.equals(mVehicleApplyVO.status)) {
            s = applyStatus[4];
        } else if (APPLY_STATUS_C.equals(mVehicleApplyVO.status)) {
            s = applyStatus[5];
        } else if (APPLY_STATUS_F.equals(mVehicleApplyVO.status)) {
            s = applyStatus[6];
        } else if (APPLY_STATUS_E.equals(mVehicleApplyVO.status)) {
            s = applyStatus[7];
        } else if (APPLY_STATUS_B.equals(mVehicleApplyVO.status)) {
            s = applyStatus[8];
        } else if (APPLY_STATUS_T.equals(mVehicleApplyVO.status)) {
            s = applyStatus[9];
        } else if (APPLY_STATUS_NB.equals(mVehicleApplyVO.status)) {
            s = applyStatus[10];
        } else if (APPLY_STATUS_ETC.equals(mVehicleApplyVO.status)) {
            s = applyStatus[11];
        } else if (APPLY_STATUS_AS.equals(mVehicleApplyVO.status)) {
            // AS reuses index 3, so it shows the same label as A.
            s = applyStatus[3];
        } else if (APPLY_STATUS_I.equals(mVehicleApplyVO.status)) {
            s = applyStatus[12];
        } else if (APPLY_STATUS_D.equals(mVehicleApplyVO.status)) {
            s = applyStatus[13];
        } else {
            s = applyStatus[14];
        }
        return s;
    }

    /**
     * Sets the title and content views for a list item from the application's status. Both views
     * are made visible first, so a view hidden by an earlier call on the same views appears again.
     * Branches with nothing to show hide the content view, or both views.
     */
    public static String[] getStatmessage(TextView textviewtitle, TextView textviewcontext, VehicleApplyVO mVehicleApplyVO) {
        String[] message = new String[2];
        textviewtitle.setVisibility(View.VISIBLE);
        textviewcontext.setVisibility(View.VISIBLE);
        if (APPLY_STATUS_N.equals(mVehicleApplyVO.status)) {
            // N with type "0": approval "0" shows the approver's name, and approval "2" shows the
            // back reason. Every other N case shows the first rider's name under the manage title.
            if ("0".equals(mVehicleApplyVO.type) && "0".equals(mVehicleApplyVO.approvalStatus)) {
                textviewtitle.setText(R.string.cuo_lst_item_txt_approval_name);
                textviewcontext.setText(mVehicleApplyVO.approvalName);
            } else if ("0".equals(mVehicleApplyVO.type) && "2".equals(mVehicleApplyVO.approvalStatus)) {
                textviewtitle.setText(R.string.cuo_apply_status_n_);
                textviewcontext.setText(mVehicleApplyVO.backReason);
            } else {
                textviewtitle.setText(R.string.cuo_lst_item_txt_manage);
                textviewcontext.setText(getUers(mVehicleApplyVO));
            }

        } else {
            if (APPLY_STATUS_A.equals(mVehicleApplyVO.status)) {
                textviewtitle.setText(R.string.cuo_appraise_driver_name);
                // A, S, F and D all show the first allotment's driverName and carCode, joined by a
                // space. With no allotments, only the content view is hidden and the title stays.
                if (mVehicleApplyVO.allots.size() > 0) {
                    AllotsVO allotsvO = mVehicleApplyVO.allots.get(0);
                    textviewcontext.setText(allotsvO.driverName+" "+allotsvO.carCode);
                } else {
                    textviewcontext.setVisibility(View.GONE);
                }
            } else if (APPLY_STATUS_B.equals(mVehicleApplyVO.status)) {
                // B shows the back reason under the same title that N uses for approval "2".
                textviewtitle.setText(R.string.cuo_apply_status_n_);
                textviewcontext.setText(mVehicleApplyVO.backReason);
            } else if (APPLY_STATUS_S.equals(mVehicleApplyVO.status) || APPLY_STATUS_F.equals(mVehicleApplyVO.status) || APPLY_STATUS_D.equals(mVehicleApplyVO.status)) {
                textviewtitle.setText(R.string.cuo_appraise_driver_name);
                if (mVehicleApplyVO.allots.size() > 0) {
                    textviewcontext.setText(mVehicleApplyVO.allots.get(0).driverName+" "+mVehicleApplyVO.allots.get(0).carCode);
                } else {
                    textviewcontext.setVisibility(View.GONE);
                }
            } else {
                textviewtitle.setVisibility(View.GONE);
                textviewcontext.setVisibility(View.GONE);
            }
        }
        return message;
    }

    /**
     * Returns the first rider's username, or an empty string when users is empty. users itself
     * must not be null.
     */
    private static String getUers(VehicleApplyVO mVehicleApplyVO) {
        String Uers = "";
        if (mVehicleApplyVO.users.size() > 0) {
            Uers = mVehicleApplyVO.users.get(0).username;
        }
        return Uers;
    }

    /**
     * The three broadcast helpers use LocalBroadcastManager, so intents stay inside this process
     * and reach only receivers registered through it.
     */
    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter receiverFilter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, receiverFilter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Converts only the characters that Character.isLowerCase accepts, one at a time and without a
     * locale; for example, "ab1C" becomes "AB1C". Null gives an empty string.
     */
    public static String getuppercase(String str) {

        StringBuffer sbString = new StringBuffer();
        if (str == null) {

            return sbString.toString();
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
                /*
                 * 大写字符无须处理
                 */
            if (Character.isLowerCase(c)) {

                sbString.append(Character.toUpperCase(c));
            } else {

                sbString.append(c);
            }
        }
        return sbString.toString();
    }
}
