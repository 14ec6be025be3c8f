/*
 * Builds a custom dialog from one inflated layout. The Builder collects a title, a message, list
 * items and up to three buttons, each button with optional text-color and background resources.
 * create() inflates R.layout.dialog_i_alert and fills title, message, items and buttons in that
 * order, hiding each section whose text is empty or whose item array is null or empty. Button taps
 * call the stored listener with the matching DialogInterface BUTTON_* constant; a button set
 * without a listener gets a shared listener that only dismisses. Item taps pass the row position
 * and do not close the dialog by themselves.
 */
package com.huawei.it.iadmin.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The dialog class only forwards its constructors to Dialog; all content and click wiring is set
 * up by Builder.create().
 */
public class IAlertDialog extends Dialog {

    /**
     * Builder.create() uses this constructor with R.style.IAlertDialog, so a dialog built through
     * the Builder always gets that theme.
     */
    public IAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public IAlertDialog(Context context) {
        super(context);
    }

    /**
     * IAlertDialog基类Builder
     */
    public static class Builder {
        /**
         * Used to resolve string, array and color resources and to inflate the layout, so it must
         * be non-null before any int-resource setter or create() is called.
         */
        private Context context;

        private CharSequence titleText;
        private CharSequence messageText;

        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;

        /**
         * Zero means the layout's own text color is kept, because the init methods apply a color
         * only when the value is nonzero.
         */
        private int positiveTextColorRes;
        private int negativeTextColorRes;
        private int neutralTextColorRes;

        /**
         * Holds the backDrawableRes argument and is applied with setBackgroundResource, so it may
         * name any drawable, not only a color; zero keeps the layout default.
         */
        private int positiveBackColorRes;
        private int negativeBackColorRes;
        private int neutralBackColorRes;

        /**
         * Null or empty hides both the list and the line above it.
         */
        private CharSequence[] items;

        /**
         * A listener stays null only while its button text was never set; every button setter
         * swaps a null listener for defaultListener, and a button is shown only when it has text,
         * so a visible button's click handler never sees null.
         */
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        /**
         * Not replaced with a default, so a null listener makes item taps do nothing and the
         * dialog stays open.
         */
        private DialogInterface.OnClickListener itemClickListener;
        /**
         * One instance serves all three buttons and does nothing but dismiss the dialog that was
         * clicked.
         */
        private final DialogInterface.OnClickListener defaultListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Null or empty text hides the whole title bar in create().
         */
        public Builder setTitle(CharSequence title) {
            titleText = title;
            return this;
        }

        /**
         * The resource is resolved at call time through the builder's context.
         */
        public Builder setTitle(@StringRes int titleId) {
            // @formatter:off
            return setTitle(context.getText(titleId));
            // @formatter:on
        }

        public Builder setMessage(CharSequence message) {
            messageText = message;
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            // @formatter:off
            return setMessage(context.getText(messageId));
            // @formatter:on
        }

        /**
         * Overloads chain toward the four-argument CharSequence setter: text only adds a null
         * listener, then a zero color, then a zero drawable; int overloads resolve the string and
         * call the matching CharSequence overload.
         */
        public Builder setPositiveButton(CharSequence textId) {
            // @formatter:off
            return setPositiveButton(textId, null);
            // @formatter:on
        }

        public Builder setPositiveButton(@StringRes int textId) {
            // @formatter:off
            return setPositiveButton(context.getText(textId));
            // @formatter:on
        }

        public Builder setPositiveButton(CharSequence textId, DialogInterface.OnClickListener listener) {
            // @formatter:off
            return setPositiveButton(textId, listener, 0);
            // @formatter:on
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            // @formatter:off
            return setPositiveButton(context.getText(textId), listener);
            // @formatter:on
        }

        /**
         * The argument named backColorRes is passed into the textColorRes slot, so it colors the
         * text. For example, setPositiveButton("OK", l, R.color.c) ends with positiveTextColorRes
         * = R.color.c and positiveBackColorRes = 0.
         */
        public Builder setPositiveButton(CharSequence textId, DialogInterface.OnClickListener listener, @ColorRes int backColorRes) {
            // @formatter:off
            return setPositiveButton(textId, listener, backColorRes, 0);
            // @formatter:on
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener, @ColorRes int backColorRes) {
            // @formatter:off
            return setPositiveButton(context.getText(textId), listener, backColorRes);
            // @formatter:on
        }

        /**
         * Each call overwrites all four positive-button values, so a later shorter overload resets
         * both colors to 0.
         */
        public Builder setPositiveButton(CharSequence textId, DialogInterface.OnClickListener listener, @ColorRes int textColorRes, @DrawableRes int backDrawableRes) {
            positiveText = textId;
            positiveListener = listener == null ? defaultListener : listener;
            this.positiveTextColorRes = textColorRes;
            this.positiveBackColorRes = backDrawableRes;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener, @ColorRes int textColorRes, @DrawableRes int backDrawableRes) {
            // @formatter:off
            return setPositiveButton(context.getText(textId), listener, textColorRes, backDrawableRes);
            // @formatter:on
        }

        /**
         * Same overload chain as the positive button, ending in the four-argument CharSequence
         * setter.
         */
        public Builder setNeutralButton(CharSequence textId) {
            // @formatter:off
            return setNeutralButton(textId, null);
            // @formatter:on
        }

        public Builder setNeutralButton(@StringRes int textId) {
            // @formatter:off
            return setNeutralButton(context.getText(textId));
            // @formatter:on
        }

        public Builder setNeutralButton(CharSequence textId, DialogInterface.OnClickListener listener) {
            // @formatter:off
            return setNeutralButton(textId, listener, 0);
            // @formatter:on
        }

        public Builder setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            // @formatter:off
            return setNeutralButton(context.getText(textId), listener);
            // @formatter:on
        }

        /**
         * As with the positive button, the value named backColorRes lands in neutralTextColorRes.
         */
        public Builder setNeutralButton(CharSequence textId, DialogInterface.OnClickListener listener, @ColorRes int backColorRes) {
            // @formatter:off
            return setNeutralButton(textId, listener, backColorRes, 0);
            // @formatter:on
        }

        public Builder setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener, @ColorRes int backColorRes) {
            // @formatter:off
            return setNeutralButton(context.getText(textId), listener, backColorRes);
            // @formatter:on
        }

        /**
         * Each call overwrites all four neutral-button values.
         */
        public Builder setNeutralButton(CharSequence textId, DialogInterface.OnClickListener listener, @ColorRes int textColorRes, @DrawableRes int backDrawableRes) {
            neutralText = textId;
            neutralListener = listener == null ? defaultListener : listener;
            this.neutralTextColorRes = textColorRes;
            this.neutralBackColorRes = backDrawableRes;
            return this;
        }

        public Builder setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener, @ColorRes int textColorRes, @DrawableRes int backDrawableRes) {
            // @formatter:off
            return setNeutralButton(context.getText(textId), listener, textColorRes, backDrawableRes);
            // @formatter:on
        }

        /**
         * Same overload chain as the positive button, ending in the four-argument CharSequence
         * setter.
         */
        public Builder setNegativeButton(CharSequence textId) {
            // @formatter:off
            return setNegativeButton(textId, null);
            // @formatter:on
        }

        public Builder setNegativeButton(@StringRes int textId) {
            // @formatter:off
            return setNegativeButton(context.getText(textId));
            // @formatter:on
        }

        public Builder setNegativeButton(CharSequence textId, DialogInterface.OnClickListener listener) {
            // @formatter:off
            return setNegativeButton(textId, listener, 0);
            // @formatter:on
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            // @formatter:off
            return setNegativeButton(context.getText(textId), listener);
            // @formatter:on
        }

        /**
         * As with the positive button, the value named backColorRes lands in negativeTextColorRes.
         */
        public Builder setNegativeButton(CharSequence textId, DialogInterface.OnClickListener listener, @ColorRes int backColorRes) {
            // @formatter:off
            return setNegativeButton(textId, listener, backColorRes, 0);
            // @formatter:on
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener, @ColorRes int backColorRes) {
            // @formatter:off
            return setNegativeButton(context.getText(textId), listener, backColorRes);
            // @formatter:on
        }

        /**
         * Each call overwrites all four negative-button values.
         */
        public Builder setNegativeButton(CharSequence textId, DialogInterface.OnClickListener listener, @ColorRes int textColorRes, @DrawableRes int backDrawableRes) {
            negativeText = textId;
            negativeListener = listener == null ? defaultListener : listener;
            this.negativeTextColorRes = textColorRes;
            this.negativeBackColorRes = backDrawableRes;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener, @ColorRes int textColorRes, @DrawableRes int backDrawableRes) {
            // @formatter:off
            return setNegativeButton(context.getText(textId), listener, textColorRes, backDrawableRes);
            // @formatter:on
        }

        /**
         * The array is kept as given and read only when create() builds the adapter.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            itemClickListener = listener;
            return this;
        }

        /**
         * Loads the text array from resources at call time and passes it on with the listener.
         */
        public Builder setItems(@ArrayRes int itemsId, DialogInterface.OnClickListener listener) {
            // @formatter:off
            return setItems(context.getResources().getTextArray(itemsId), listener);
            // @formatter:on
        }

        @SuppressWarnings("deprecation")
        public IAlertDialog create() {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            final IAlertDialog dialog = new IAlertDialog(context, R.style.IAlertDialog);

            // With no parent, the root's XML layout parameters are not applied, which is why
            // explicit WRAP_CONTENT parameters are passed to setContentView below.
            View layout = inflater.inflate(R.layout.dialog_i_alert, null);

            // Title and message only read builder fields; items and buttons also take the dialog
            // so their click handlers can pass it to the listeners.
            initDialogTitle(layout);
            initDialogMessage(layout);
            initDialogItems(dialog, layout);
            initDialogButtons(dialog, layout);

            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        /**
         * Creates and shows in one step and returns the dialog so the caller can dismiss it later.
         */
        public IAlertDialog show() {
            IAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * 初始化标题栏信息
         * 
         * @param layout
         */
        private void initDialogTitle(View layout) {
            // Casts assume the view types declared in dialog_i_alert; a different type there
            // throws ClassCastException here.
            RelativeLayout dialogTitleBar = (RelativeLayout) layout.findViewById(R.id.dialog_title_bar);
            // TextUtils.isEmpty is true for both null and "", so either hides the title bar.
            if (TextUtils.isEmpty(titleText)) {
                dialogTitleBar.setVisibility(View.GONE);
            } else {
                dialogTitleBar.setVisibility(View.VISIBLE);
                TextView title = (TextView) layout.findViewById(R.id.dialog_title_tv);
                title.setText(titleText);
            }
        }

        /**
         * 初始化内容栏信息
         * 
         * @param layout
         */
        private void initDialogMessage(View layout) {
            ScrollView dialogContentLayout = (ScrollView) layout.findViewById(R.id.dialog_content_layout);
            // Same null-or-empty rule as the title: no message hides the scrolling content area.
            if (TextUtils.isEmpty(messageText)) {
                dialogContentLayout.setVisibility(View.GONE);
            } else {
                dialogContentLayout.setVisibility(View.VISIBLE);
                TextView content = (TextView) layout.findViewById(R.id.dialog_message_tv);
                content.setText(messageText);
            }
        }

        /**
         * 初始化可点击的items出来的条目选项信息
         * 
         * @param dialog
         * @param layout
         */
        private void initDialogItems(final IAlertDialog dialog, View layout) {
            ListView itemsListView = (ListView) layout.findViewById(R.id.items_list_view);
            View itemsTopLineView = layout.findViewById(R.id.items_top_line_view);
            // The top line is hidden together with the list so no stray separator remains when
            // there are no items.
            if (items == null || items.length == 0) {
                itemsListView.setVisibility(View.GONE);
                itemsTopLineView.setVisibility(View.GONE);
            } else {
                itemsListView.setVisibility(View.VISIBLE);
                itemsTopLineView.setVisibility(View.VISIBLE);
                // Each row inflates item_dialog_single_option and writes the item's text into its
                // R.id.item_name view.
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, R.layout.item_dialog_single_option, R.id.item_name, items);
                itemsListView.setAdapter(adapter);
                itemsListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemClickListener != null) {
                            // The row position is passed as the "which" argument; the dialog stays
                            // open unless the listener dismisses it.
                            itemClickListener.onClick(dialog, position);
                        }
                    }
                });
            }
        }

        /**
         * 初始化底部按钮信息
         * 
         * @param dialog
         * @param layout
         */
        private void initDialogButtons(final IAlertDialog dialog, View layout) {
            LinearLayout buttonsLayout = (LinearLayout) layout.findViewById(R.id.dialog_button_layout);
            // If all three texts are empty the whole button bar is hidden and the per-button setup
            // is skipped.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(neutralText) && TextUtils.isEmpty(negativeText)) {
                buttonsLayout.setVisibility(View.GONE);
            } else {
                buttonsLayout.setVisibility(View.VISIBLE);
                // Each init method hides its own button when that button's text is empty, so any
                // subset of the three can appear.
                initPositiveButton(dialog, layout);
                initNeutralButton(dialog, layout);
                initNegativeButton(dialog, layout);
            }
        }

        private void initPositiveButton(final IAlertDialog dialog, View layout) {
            Button positiveButton = (Button) layout.findViewById(R.id.positive_button);
            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                if (positiveTextColorRes != 0) {
                    // The color resource is read as a ColorStateList, so a selector or a plain
                    // color resource can be used.
                    positiveButton.setTextColor(context.getResources().getColorStateList(positiveTextColorRes));
                }
                if (positiveBackColorRes != 0) {
                    positiveButton.setBackgroundResource(positiveBackColorRes);
                }
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // positiveListener is non-null here because the button is visible only
                        // after a setter that defaults a null listener.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        }

        private void initNeutralButton(final IAlertDialog dialog, View layout) {
            Button neutralButton = (Button) layout.findViewById(R.id.neutral_button);
            View neutralLine = layout.findViewById(R.id.neutral_gap_view);
            if (TextUtils.isEmpty(neutralText)) {
                neutralButton.setVisibility(View.GONE);
                neutralLine.setVisibility(View.GONE);
            } else {
                neutralButton.setVisibility(View.VISIBLE);
                // The gap before the neutral button shows only when a positive button precedes it;
                // with neutral and negative only, this gap is hidden.
                neutralLine.setVisibility(TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
                neutralButton.setText(neutralText);
                if (neutralTextColorRes != 0) {
                    neutralButton.setTextColor(context.getResources().getColorStateList(neutralTextColorRes));
                }
                if (neutralBackColorRes != 0) {
                    neutralButton.setBackgroundResource(neutralBackColorRes);
                }
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            }
        }

        private void initNegativeButton(final IAlertDialog dialog, View layout) {
            Button negativeButton = (Button) layout.findViewById(R.id.negative_button);
            View negativeLine = layout.findViewById(R.id.negative_gap_view);
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
                negativeLine.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                // The gap before the negative button shows when a positive or neutral button
                // precedes it; with only a negative button it is hidden, and with positive and
                // negative it is shown.
                negativeLine.setVisibility(TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(neutralText) ? View.GONE : View.VISIBLE);
                negativeButton.setText(negativeText);
                if (negativeTextColorRes != 0) {
                    negativeButton.setTextColor(context.getResources().getColorStateList(negativeTextColorRes));
                }
                if (negativeBackColorRes != 0) {
                    negativeButton.setBackgroundResource(negativeBackColorRes);
                }
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visible only after a setter ran, so negativeListener is at least the
                        // dismissing default.
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
        }
    }

}
