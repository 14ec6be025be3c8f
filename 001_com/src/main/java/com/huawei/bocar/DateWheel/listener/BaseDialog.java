/*
 * Builds a modal dialog in code with a title bar, a date-picking body and Cancel/OK buttons,
 * stacked in a vertical root sized from DateDialogParams. Each constructor first stores the type,
 * the optional time-zone id, the calendars and the callback, and only then calls setupDialog,
 * because setupBodyView reads those fields to choose which of four wheel views to build. The OK
 * handler repeats the same type and time-zone tests to read the value from the wheel that was
 * built. It hands that value to the matching OnDateSetListener overload and then dismisses. Cancel
 * only dismisses.
 */
package com.huawei.bocar.DateWheel.listener;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.util.PluginThemeManager;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 自已利用matchPrarent来实现的Dialog，定制化比较高。 1，提供可定制的说明性标题. 2，可定制的Button大小.
 *
 */
public class BaseDialog extends Dialog {
    /**
     * These type codes are passed to the constructors. Together with whether a time-zone id is
     * present, they choose the body wheel and the callback overload used on OK.
     */
    public static final int DIALOG_TYPE_PROJECT = 4;
    public static final int DIALOG_TYPE_START_TIME = 2;
    public static final int DIALOG_TYPE_TAKEOFF_TIME = 1;
    public static final int DIALOG_TYPE_OFFWORK_TIME = 3;

    /**
     * Interface definition for a callback to be invoked when a date is set.
     */
    public interface OnDateSetListener {
        /**
         * Implementers supply all four overloads, but each OK press calls only the one that
         * matches the wheel that was built.
         */
        void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth);

        void onDateSet(DateWheelView2 view, Calendar selectedCal);

        void onDateSet(DateWheelView3 view, Calendar selectedCal);

        void onDateSet(DateWheelView4 view, Calendar selectedCal);
    }

    // ===========================================================
    // Fields
    // ===========================================================
    private LinearLayout bodyLayout;
    private RelativeLayout bottomLayout;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout titleLayout;
    private TextView titleTextView;

    /**
     * setupBodyView creates at most one of these four, and the rest stay null.
     */
    private DateWheelView mDateWheel;
    private DateWheelView2 mDateWheel2;
    private DateWheelView3 mDateWheel3;
    private DateWheelView4 mDateWheel4;

    protected final String LOG_TAG = this.getClass().getSimpleName();

    protected int titleId;

    private LinearLayout rootView;
    private DateDialogParams dialogParams = null;

    private OnDateSetListener mCallBack;
    private String result;

    /**
     * Stays null for constructors that take no time-zone id. Then only the takeoff (DateWheelView)
     * or offwork (DateWheelView3) body can be built.
     */
    private String mTimeZoneId = null;
    private Context context;

    /**
     * These hold zero-based months, as in Calendar.MONTH, where January is 0. They stay 0 in the
     * constructors that take no calendar.
     */
    private int mInitialYear;
    private int mInitialMonth;
    private int mInitialDay;
    private Calendar mCalendar;
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    /**
     * This is the default when no type is passed, so BaseDialog(Context) builds the DateWheelView
     * body with all initial fields still 0.
     */
    private int mDialogType = DIALOG_TYPE_TAKEOFF_TIME;

    // ===========================================================
    // Constructors
    // ===========================================================
    public BaseDialog(Context context) {
        super(context, R.style.baseDialog);
        dialogParams = new DateDialogParams(context);
        this.context = context;
        setupDialog();
    }

    public BaseDialog(Context context, int theme, int type) {
        super(context, theme);
        dialogParams = new DateDialogParams(context);
        this.context = context;
        mDialogType = type;
        setupDialog();
    }

    public BaseDialog(Context context, OnDateSetListener callBack, int type) {
        super(context, R.style.baseDialog);
        dialogParams = new DateDialogParams(context);
        // The initial date is today in the default time zone.
        mCalendar = Calendar.getInstance();
        mInitialYear = mCalendar.get(Calendar.YEAR);
        mInitialMonth = mCalendar.get(Calendar.MONTH);
        mInitialDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        this.context = context;
        mCallBack = callBack;
        mDialogType = type;
        setupDialog();
    }

    /**
     * @param context
     * @param callBack
     * @param timeZoneId
     * @param type
     */
    public BaseDialog(Context context, OnDateSetListener callBack, String timeZoneId, int type) {
        super(context, R.style.baseDialog);
        dialogParams = new DateDialogParams(context);
        mDialogType = type;
        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so a bad id still
        // yields a calendar.
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        mCalendar = Calendar.getInstance(tz);
        mInitialYear = mCalendar.get(Calendar.YEAR);
        mInitialMonth = mCalendar.get(Calendar.MONTH);
        mInitialDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Start is now and end is six days later, both in the default time zone, giving a
        // seven-day range. Only the START type passes these to its wheel.
        mStartCalendar = Calendar.getInstance();
        Calendar tmpCal = Calendar.getInstance();
        tmpCal.add(Calendar.DATE, 6);
        mEndCalendar = tmpCal;
        mTimeZoneId = timeZoneId;
        this.context = context;
        mCallBack = callBack;
        setupDialog();
    }

    public BaseDialog(Context context, OnDateSetListener callBack, String timeZoneId, Calendar start,
                      Calendar end, int type) {
        super(context, R.style.baseDialog);
        dialogParams = new DateDialogParams(context);
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        mCalendar = Calendar.getInstance(tz);
        mInitialYear = mCalendar.get(Calendar.YEAR);
        mInitialMonth = mCalendar.get(Calendar.MONTH);
        mInitialDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mStartCalendar = start;
        mEndCalendar = end;
        mTimeZoneId = timeZoneId;
        this.context = context;
        mCallBack = callBack;
        mDialogType = type;
        setupDialog();
    }

    /**
     * @param context
     */
    public BaseDialog(Context context, OnDateSetListener callBack, Calendar defaultCal, int type) {
        super(context, R.style.baseDialog);
        dialogParams = new DateDialogParams(context);
        // defaultCal must not be null, because it is read at once here and later passed to
        // DateWheelView3 or the other calendar-based wheels.
        mCalendar = defaultCal;
        mInitialYear = mCalendar.get(Calendar.YEAR);
        mInitialMonth = mCalendar.get(Calendar.MONTH);
        mInitialDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        this.context = context;
        mCallBack = callBack;
        mDialogType = type;
        setupDialog();
    }

    public void setCallBack(OnDateSetListener callback) {
        mCallBack = callback;
    }

    private void setupDialog() {
        // Android requires requestWindowFeature to run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.rootView = new LinearLayout(this.getContext());
        this.rootView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogParams.getDialogWidth(), dialogParams.getDialogHeight());
        params.gravity = Gravity.CENTER_HORIZONTAL;

        this.rootView.setBackgroundDrawable(dialogParams.getBackgroundResource());
        this.setContentView(rootView, params);

        // The call order fixes the vertical stacking: title on top, then the body, then the
        // buttons.
        setupTitleView();// 设置Title
        setupBodyView();
        setupBottomView();// 设置Botton
    }

    /**
     * 设置上面的title部分，
     */
    protected void setupTitleView() {
        titleLayout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        titleLayout.setBackgroundDrawable(context.getResources().getDrawable
                (R.drawable.select_time_title));

        titleTextView = new TextView(this.getContext());
        titleTextView.setTextSize(dialogParams.getTitleTextSize());
        titleTextView.setTextColor(dialogParams.getTitleTextColor());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams
                .WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleTextView.setGravity(Gravity.CENTER);
        //SetMargins
        textParams.leftMargin = DisplayUtils.dip2px(getContext(), 16);
        textParams.rightMargin = DisplayUtils.dip2px(getContext(), 16);
        textParams.topMargin = DisplayUtils.dip2px(getContext(), 12);
        textParams.bottomMargin = DisplayUtils.dip2px(getContext(), 12);

        titleLayout.addView(titleTextView, textParams);

        this.rootView.setPadding(0, 0, 0, 0);
        this.rootView.addView(titleLayout, layoutParams);
    }

    protected void setupBodyView() {
        bodyLayout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        bodyLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // The branches are tested in order. OFFWORK builds its wheel with or without a time zone,
        // while START and PROJECT need a time-zone id. Any other pairing, such as START with no
        // time zone, leaves the body empty.
        if (mTimeZoneId == null && mDialogType == DIALOG_TYPE_TAKEOFF_TIME) {
            mDateWheel = new DateWheelView(context, 16);
            // dateChangeListener is set by a field initializer, which Java runs before the
            // constructor body. It is therefore already non-null when setupDialog reaches this
            // line.
            mDateWheel.init(mInitialYear, mInitialMonth, mInitialDay, dateChangeListener);
            LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            dialogParams.gravity = Gravity.CENTER;
            mDateWheel.setPadding(0, DisplayUtils.dip2px(context, 13), 0, DisplayUtils.dip2px
                    (context, 13));
            bodyLayout.addView(mDateWheel, new LinearLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (mDialogType == DIALOG_TYPE_OFFWORK_TIME) {
            mDateWheel3 = new DateWheelView3(context, 16, mCalendar, true);
            LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            dialogParams.gravity = Gravity.CENTER;
            mDateWheel3.setPadding(0, DisplayUtils.dip2px(context, 13), 0, DisplayUtils.dip2px
                    (context, 13));
            bodyLayout.addView(mDateWheel3, new LinearLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (mTimeZoneId != null && mDialogType == DIALOG_TYPE_START_TIME) {
            mDateWheel2 = new DateWheelView2(context, 16, mCalendar, mStartCalendar,
                    mEndCalendar);
            LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            dialogParams.gravity = Gravity.CENTER;
            mDateWheel2.setPadding(0, DisplayUtils.dip2px(context, 13), 0, DisplayUtils.dip2px
                    (context, 13));
            bodyLayout.addView(mDateWheel2, new LinearLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (mTimeZoneId != null && mDialogType == DIALOG_TYPE_PROJECT) {
            // PROJECT discards any start and end from the constructor and uses a range from five
            // years before now to five years after.
            Calendar temp = Calendar.getInstance();
            temp.add(Calendar.YEAR, -5);
            Calendar tmpCal = Calendar.getInstance();
            tmpCal.add(Calendar.YEAR, 5);
            mStartCalendar = temp;
            mEndCalendar = tmpCal;
            mDateWheel4 = new DateWheelView4(context, 12, mCalendar, mStartCalendar, mEndCalendar);
            mDateWheel4.setPadding(0, DisplayUtils.dip2px(context, 13), 0, DisplayUtils.dip2px
                    (context, 13));
            bodyLayout.addView(mDateWheel4, new LinearLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // The body layout is added even when no wheel was built into it.
        this.rootView.addView(bodyLayout, layoutParams);
    }

    protected void setupBottomView() {
        bottomLayout = new RelativeLayout(this.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        bottomLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        layoutParams.bottomMargin = DisplayUtils.dip2px(this.getContext(), 8);
        layoutParams.topMargin = DisplayUtils.dip2px(this.getContext(), 8);

        leftButton = new Button(context);
        leftButton.setTextSize(dialogParams.getLeftButtonTextSize());
        leftButton.setTextColor(dialogParams.getLeftButtonTextColor());
        leftButton.setBackgroundDrawable(dialogParams.getLeftButtonBackground());
        RelativeLayout.LayoutParams btnLeftlayoutParams = new RelativeLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT,
                (LayoutParams.WRAP_CONTENT));
        btnLeftlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnLeftlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        btnLeftlayoutParams.width = dialogParams.getButtonWidthOfDouble();
        // Each outer margin is a quarter of the width the two buttons leave free. For example, a
        // 600 px dialog with 200 px buttons gives (600 - 400) / 4 = 50 px at each edge, which
        // leaves 100 px between the buttons.
        btnLeftlayoutParams.leftMargin = (dialogParams.getDialogWidth() - dialogParams.
                getButtonWidthOfDouble() * 2) / 4;
        leftButton.setLayoutParams(layoutParams);
        leftButton.setText(context.getResources().getString(R.string.str_dialog_cancle));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightButton = new Button(context);
        rightButton.setTextSize(dialogParams.getRightButtonTextSize());
        rightButton.setTextColor(dialogParams.getRightButtonTextColor());
        rightButton.setBackgroundDrawable(dialogParams.getRightButtonBackground());

        // When MyApplication.getMode() is true, PluginThemeManager restyles the OK button with
        // DARK_STYLE and Cancel with LIGHT_STYLE.
        if (MyApplication.getMode()) {
            PluginThemeManager.setButtonStyleColor(PluginThemeManager.DARK_STYLE, rightButton, 25);

            PluginThemeManager.setButtonStyleColor(PluginThemeManager.LIGHT_STYLE, leftButton, 25);
        }

        RelativeLayout.LayoutParams btnRightLayoutParams = new RelativeLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT,
                (LayoutParams.WRAP_CONTENT));
        btnRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnRightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        btnRightLayoutParams.width = dialogParams.getButtonWidthOfDouble();
        btnRightLayoutParams.rightMargin = (dialogParams.getDialogWidth() - dialogParams.
                getButtonWidthOfDouble() * 2) / 4;
        rightButton.setLayoutParams(layoutParams);
        rightButton.setText(context.getResources().getString(R.string.ok));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no callback is set, pressing OK neither reports a value nor dismisses the
                // dialog.
                if (mCallBack != null) {
                    // These tests mirror setupBodyView, so the wheel read here is the one that was
                    // created.
                    if (mTimeZoneId == null && mDialogType == DIALOG_TYPE_TAKEOFF_TIME) {
                        mCallBack.onDateSet(mDateWheel, mDateWheel.getYear(), mDateWheel.getMonth(),
                                mDateWheel.getDayOfMonth());
                    } else if (mDialogType == DIALOG_TYPE_OFFWORK_TIME) {
                        mCallBack.onDateSet(mDateWheel3, mDateWheel3.getCurrentCalendar());
                    } else if (mTimeZoneId != null && mDialogType == DIALOG_TYPE_START_TIME) {
                        mCallBack.onDateSet(mDateWheel2, mDateWheel2.getCurrentCalendar());
                    } else if (mTimeZoneId != null && mDialogType == DIALOG_TYPE_PROJECT) {
                        mCallBack.onDateSet(mDateWheel4, mDateWheel4.getCurrentCalendar());
                    }
                    // This runs after any matching onDateSet call, so the listener sees the wheel
                    // before the dialog closes.
                    dismiss();
                }
            }
        });

        bottomLayout.addView(leftButton, btnLeftlayoutParams);
        bottomLayout.addView(rightButton, btnRightLayoutParams);

        this.rootView.addView(bottomLayout, layoutParams);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public DateDialogParams getDialogParams() {
        return dialogParams;
    }

    /**
     * titleTextView is created during construction by setupTitleView, so the title is set
     * afterwards through this method.
     */
    public void setTitleText(String string) {
        if (titleTextView != null) {
            titleTextView.setText(string);
        }
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * Only the takeoff wheel is exposed here, and it is null for the other types.
     */
    public DateWheelView getDateWheelView() {
        return mDateWheel;
    }

    /**
     * Changes to the date are ignored while the wheel scrolls. The takeoff date is read only when
     * OK is pressed.
     */
    private DateWheelView.OnDateChangedListener dateChangeListener = new DateWheelView
            .OnDateChangedListener() {
        @Override
        public void onDateChanged(DateWheelView view, int year, int monthOfYear, int dayOfMonth)
        {
            // do nothing
        }
    };


}
