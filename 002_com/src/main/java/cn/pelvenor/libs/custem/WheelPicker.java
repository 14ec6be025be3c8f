/*
 * Builds a bottom popup the width of the screen. From top to bottom it holds a header bar, a
 * one-pixel line, the padded centre view made by the subclass and an optional footer. The setters
 * only store fields, and show() makes new views from them each time it runs, so a change takes
 * effect at the next show(). The popup is created once and reused, and its content is replaced on
 * each show(). The header's buttons dismiss the popup first and then call the onCancel or onSubmit
 * hook.
 */
package cn.pelvenor.libs.custem;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelvenor.libs.popup.Popup;
import cn.pelvenor.libs.util.ConvertUtils;

/**
 * A picker popup: a header bar (cancel, title, submit), the wheels that a subclass makes in
 * makeCenterView, and an optional footer. Submit dismisses the popup and calls onSubmit, cancel
 * dismisses it and calls onCancel. The views are made when show() is called, from the values set
 * before.
 */
public abstract class WheelPicker {

    /**
     * Used for strings, display metrics and as the context of every view made.
     */
    protected final Activity activity;
    protected int screenWidthPixels;
    protected int screenHeightPixels;
    protected int width;
    protected int height;

    /**
     * Empty by default, so the title view is left without text.
     */
    protected CharSequence titleText = "";
    protected CharSequence cancelText;
    protected CharSequence submitText;
    protected int topBackgroundColor = Color.WHITE;
    protected int topLineColor = 0xFFDDDDDD;
    protected int titleTextColor = Color.BLACK;
    protected int cancelTextColor = Color.BLACK;
    protected int submitTextColor = Color.BLACK;

    /**
     * In sp, handed to the wheels and to the subclass's labels.
     */
    protected int textSize = 16;
    protected int textColorNormal = 0xFF999999;
    protected int textColorFocus = Color.BLACK;
    protected boolean lineVisible = true;
    protected int lineColor = 0xFFDDDDDD;
    /**
     * With the default of 1, three rows show: one above the selected item, that item, and one
     * below.
     */
    protected int offset = 1;

    /**
     * Null until the first show(); dismiss and isShowing check for that.
     */
    private Popup popup;

    public WheelPicker(Activity activity) {
        this.activity = activity;
        // The default button texts are Android's own cancel and OK strings.
        cancelText = activity.getString(android.R.string.cancel);
        submitText = activity.getString(android.R.string.ok);
    }

    public void setTitleText(int resId) {
        titleText = activity.getString(resId);
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
    }

    public void setCancelText(int resId) {
        cancelText = activity.getString(resId);
    }

    public void setSubmitText(int resId) {
        submitText = activity.getString(resId);
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTextSize(int spSize) {
        textSize = spSize;
    }

    /** The colour of the selected item; the others keep the normal colour. */
    public void setTextColor(int focusColor) {
        textColorFocus = focusColor;
    }

    public void setTextColor(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    /** How many items show above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Sets the screen size and the popup's width (the screen's) and height (its content's). */
    protected void initSize() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidthPixels = dm.widthPixels;
        screenHeightPixels = dm.heightPixels;
        width = screenWidthPixels;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The window of the picker; at the bottom of the screen. */
    protected Popup initPopup() {
        return new Popup(activity, Gravity.BOTTOM);
    }

    protected View makeHeaderView() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ConvertUtils.toPx(activity, 45)));
        bar.setBackgroundColor(topBackgroundColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = makeBarText(cancelText, cancelTextColor, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so a hook that shows the picker again finds it closed.
                dismiss();
                onCancel();
            }
        });
        bar.addView(cancel);
        // Weight 1 gives the title all the width left between the two buttons.
        bar.addView(makeBarText(titleText, titleTextColor, 1));
        TextView submit = makeBarText(submitText, submitTextColor, 0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        bar.addView(submit);
        return bar;
    }

    private TextView makeBarText(CharSequence text, int color, float weight) {
        TextView tv = new TextView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                weight > 0 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, weight);
        tv.setLayoutParams(lp);
        int pad = ConvertUtils.toPx(activity, 12);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        tv.setTextSize(15f);
        // Null or empty text leaves the view blank.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        return tv;
    }

    /** The wheels. */
    protected abstract View makeCenterView();

    /** Below the wheels; none by default. */
    protected View makeFooterView() {
        return null;
    }

    protected void onSubmit() {
    }

    protected void onCancel() {
    }

    public void show() {
        initSize();
        // The popup is reused, but setContentView below replaces its views with the ones built
        // now.
        if (popup == null) {
            popup = initPopup();
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        View header = makeHeaderView();
        if (header != null) {
            root.addView(header);
        }
        View line = new View(activity);
        // One pixel, not one dp, high.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(topLineColor);
        root.addView(line);
        View center = makeCenterView();
        int pad = ConvertUtils.toPx(activity, 10);
        // Sets 10 dp top and bottom padding, replacing any vertical padding the subclass gave the
        // centre view.
        center.setPadding(0, pad, 0, pad);
        root.addView(center);
        View footer = makeFooterView();
        if (footer != null) {
            root.addView(footer);
        }
        popup.setContentView(root);
        // Width is the screen width and height WRAP_CONTENT, as set by initSize.
        popup.setSize(width, height);
        popup.show();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }
}
