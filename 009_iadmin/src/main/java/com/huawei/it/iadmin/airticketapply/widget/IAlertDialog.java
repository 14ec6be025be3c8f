/*
 * Builds a custom dialog from an inflated layout with an optional title, message, item list and up
 * to three buttons. The Builder's setters only record text, listeners and color resources; no view
 * is touched until create(), which inflates the layout, shows or hides each part according to what
 * was recorded, and sets the layout as the dialog's content. show() calls create() and then
 * displays the result. Overloads taking resource IDs resolve them through the Context at once, and
 * every button overload ends in the four-argument text form, which replaces a null listener with
 * one that dismisses the dialog.
 */
package com.huawei.it.iadmin.airticketapply.widget;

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

import com.huawei.it.iadmin.airticketapply.R;

/**
 * Adds only two constructors to Dialog; the Builder uses the themed one with its own style.
 */
public class IAlertDialog extends Dialog {

    public IAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public IAlertDialog(Context context) {
        super(context);
    }

    /**
     * Keeps all settings in its own fields, so create() can be called more than once and each call
     * builds a fresh dialog and layout. Click handlers read the listener fields at the moment of
     * the click, not at build time, so changing a listener after create() also changes what
     * earlier dialogs from this Builder do.
     */
    public static class Builder {

        /**
         * Only stores the context; every resource-ID overload and create() use it later for text,
         * arrays, colors and the layout inflater.
         */
        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            this.context = context;
        }

        private Context context;

        /**
         * string format text
         */
        @SuppressWarnings("all")
        private CharSequence titleText, messageText,
                positiveText, negativeText, neutralText;

        /**
         * Null or an empty array means the item list and its divider are hidden.
         */
        private CharSequence[] items;

        /**
         * Once their setter has run, the three button listeners are never null, because a null
         * argument is replaced by defaultListener; itemClickListener is stored as given and may
         * stay null.
         */
        private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener, itemClickListener;

        /**
         * A value of 0 means the layout's own look is kept, since the init methods apply these
         * only when non-zero. Text colors are read as color state lists; background values go to
         * setBackgroundResource, so drawable IDs work.
         */
        private int positiveTextColorRes, negativeTextColorRes, neutralTextColorRes, positiveBackColorRes, negativeBackColorRes,
                neutralBackColorRes;

        /**
         * Null or an empty string hides the whole title bar in create().
         */
        public Builder setTitle(CharSequence title) {
            this.titleText = title;
            return this;
        }

        /**
         * Looks the text up immediately through the Context, then stores it exactly as the
         * CharSequence form does.
         */
        public Builder setTitle(@StringRes int titleResId) {
            return setTitle(context.getText(titleResId));
        }

        /**
         * Null or an empty string hides the whole scrollable message area.
         */
        public Builder setMessage(CharSequence content) {
            this.messageText = content;
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            return setMessage(context.getText(messageId));
        }

        /**
         * With no listener given, tapping the button falls back to defaultListener, which just
         * dismisses the dialog.
         */
        public Builder setPositiveButton(CharSequence text) {
            return setPositiveButton(text, null);
        }

        public Builder setPositiveButton(@StringRes int textId) {
            return setPositiveButton(context.getText(textId));
        }

        /**
         * Passes 0 as the text color, so the layout's own text color is kept.
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            return setPositiveButton(text, listener, 0);
        }

        public Builder setPositiveButton(@StringRes int textId, OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        /**
         * Passes 0 as the background, so the layout's background is kept.
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener, @ColorRes int foregroundColorResId) {
            return setPositiveButton(text, listener, foregroundColorResId, 0);
        }

        public Builder setPositiveButton(@StringRes int textId, OnClickListener listener, @ColorRes int foregroundColorResId) {
            return setPositiveButton(context.getText(textId), listener, foregroundColorResId);
        }

        /**
         * The only positive overload that stores state; all the others end here. Example:
         * setPositiveButton("OK") becomes ("OK", null, 0, 0), so positiveListener becomes
         * defaultListener and neither color is applied. Empty or null text still stores the
         * listener, but the button is then hidden in create().
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener, @ColorRes int foregroundColorResId,
                                         @DrawableRes int backgroundColorResId) {
            this.positiveText = text;
            this.positiveListener = listener == null ? defaultListener : listener;
            this.positiveTextColorRes = foregroundColorResId;
            this.positiveBackColorRes = backgroundColorResId;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, OnClickListener listener, @ColorRes int foregroundColorResId,
                                         @DrawableRes int backgroundColorResId) {
            return setPositiveButton(context.getText(textId), listener, foregroundColorResId, backgroundColorResId);
        }

        /**
         * Follows the same chain as the positive button: setNeutralButton(text) ends as (text,
         * null, 0, 0).
         */
        public Builder setNeutralButton(CharSequence text) {
            return setNeutralButton(text, null);
        }

        public Builder setNeutralButton(@StringRes int textId) {
            return setNeutralButton(context.getText(textId));
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            return setNeutralButton(text, listener, 0);
        }

        public Builder setNeutralButton(@StringRes int textId, OnClickListener listener) {
            return setNeutralButton(context.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener, @ColorRes int foregroundColorResId) {
            return setNeutralButton(text, listener, foregroundColorResId, 0);
        }

        public Builder setNeutralButton(@StringRes int textId, OnClickListener listener, @ColorRes int foregroundColorResId) {
            return setNeutralButton(context.getText(textId), listener, foregroundColorResId);
        }

        /**
         * Stores the neutral button's state; a null listener becomes defaultListener, so tapping
         * the button dismisses the dialog unless a listener was given.
         */
        public Builder setNeutralButton(CharSequence text, OnClickListener listener, @ColorRes int foregroundColorResId,
                                        @DrawableRes int backgroundColorResId) {
            this.neutralText = text;
            this.neutralListener = listener == null ? defaultListener : listener;
            this.neutralTextColorRes = foregroundColorResId;
            this.neutralBackColorRes = backgroundColorResId;
            return this;
        }

        public Builder setNeutralButton(@StringRes int textId, OnClickListener listener, @ColorRes int foregroundColorResId,
                                        @DrawableRes int backgroundColorResId) {
            return setNeutralButton(context.getText(textId), listener, foregroundColorResId, backgroundColorResId);
        }

        /**
         * Follows the same chain: setNegativeButton(text) ends as (text, null, 0, 0).
         */
        public Builder setNegativeButton(CharSequence text) {
            return setNegativeButton(text, null);
        }

        public Builder setNegativeButton(@StringRes int textId) {
            return setNegativeButton(context.getText(textId));
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            return setNegativeButton(text, listener, 0);
        }

        public Builder setNegativeButton(@StringRes int textId, OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener, @ColorRes int foregroundColorResId) {
            return setNegativeButton(text, listener, foregroundColorResId, 0);
        }

        public Builder setNegativeButton(@StringRes int textId, OnClickListener listener, @ColorRes int foregroundColorResId) {
            return setNegativeButton(context.getText(textId), listener, foregroundColorResId);
        }

        /**
         * Stores the negative button's state; a null listener is replaced by defaultListener, so
         * tapping the button dismisses the dialog unless a listener was given.
         */
        public Builder setNegativeButton(CharSequence text, OnClickListener listener, @ColorRes int foregroundColorResId,
                                         @DrawableRes int backgroundColorResId) {
            this.negativeText = text;
            this.negativeListener = listener == null ? defaultListener : listener;
            this.negativeTextColorRes = foregroundColorResId;
            this.negativeBackColorRes = backgroundColorResId;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, OnClickListener listener, @ColorRes int foregroundColorResId,
                                         @DrawableRes int backgroundColorResId) {
            return setNegativeButton(context.getText(textId), listener, foregroundColorResId, backgroundColorResId);
        }

        /**
         * Unlike the button setters, a null listener is kept as null, and then tapping an item
         * does nothing and the dialog stays open. A non-null listener gets no automatic dismissal
         * either, so it must close the dialog itself if that is wanted.
         */
        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        /**
         * Loads the text array right away through the Context's resources.
         */
        public Builder setItems(@ArrayRes int resId, OnClickListener listener) {
            return setItems(context.getResources().getTextArray(resId), listener);
        }

        /**
         * Each call builds a new dialog using the current settings. The layout is inflated, the
         * four init steps configure it, and setContentView then sizes it to WRAP_CONTENT in both
         * directions. Button and item clicks capture this dialog instance, so every listener
         * receives the dialog it belongs to.
         */
        public IAlertDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final IAlertDialog dialog = new IAlertDialog(context, R.style.IAlertDialog);
            // Inflating with no parent means the root's own layout params are not applied; the
            // LayoutParams given to setContentView below set its size instead.
            View layout = inflater.inflate(R.layout.dialog_i_alert, null);

            // Title and message need only the layout; items and buttons also take the dialog so
            // their clicks can pass it to listeners.
            initDialogTitle(layout);
            initDialogMessage(layout);
            initDialogItems(dialog, layout);
            initDialogButtons(dialog, layout);

            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        /**
         * Creates and displays the dialog in one step and returns it so the caller can dismiss it
         * later.
         */
        public IAlertDialog show() {
            IAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * An empty title hides the whole title bar, not just the text, so no blank header remains.
         */
        private void initDialogTitle(View layout) {
            RelativeLayout dialogTitleBar = (RelativeLayout) layout.findViewById(R.id.dialog_title_bar);
            if (TextUtils.isEmpty(titleText)) {
                dialogTitleBar.setVisibility(View.GONE);
            } else {
                dialogTitleBar.setVisibility(View.VISIBLE);
                TextView titleView = (TextView) layout.findViewById(R.id.dialog_title_tv);
                titleView.setText(titleText);
            }
        }

        /**
         * An empty message hides the whole scroll view that holds it.
         */
        private void initDialogMessage(View layout) {
            ScrollView dialogContentLayout = (ScrollView) layout.findViewById(R.id.dialog_content_layout);
            if (TextUtils.isEmpty(messageText)) {
                dialogContentLayout.setVisibility(View.GONE);
            } else {
                dialogContentLayout.setVisibility(View.VISIBLE);
                TextView messageView = (TextView) layout.findViewById(R.id.dialog_message_tv);
                messageView.setText(messageText);
            }
        }

        /**
         * With no items, both the list and the line above it are hidden and no adapter is set.
         * Otherwise each entry is shown in a single-option row layout, with the text placed in
         * that row's item_name view.
         */
        private void initDialogItems(final IAlertDialog dialog, View layout) {
            ListView itemsListView = (ListView) layout.findViewById(R.id.items_list_view);
            View itemsTopLineView = layout.findViewById(R.id.items_top_line_view);
            if (items == null || items.length == 0) {
                itemsListView.setVisibility(View.GONE);
                itemsTopLineView.setVisibility(View.GONE);
                return;
            }

            itemsListView.setVisibility(View.VISIBLE);
            itemsTopLineView.setVisibility(View.VISIBLE);
            @SuppressWarnings("all")
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, R.layout.item_dialog_single_option, R.id.item_name,
                    items);
            itemsListView.setAdapter(adapter);
            // The position comes from the adapter, so it indexes into items: for items {"A", "B"}
            // a tap on B calls itemClickListener.onClick(dialog, 1). The listener is read when the
            // tap happens and is skipped if null.
            itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (Builder.this.itemClickListener != null) {
                        Builder.this.itemClickListener.onClick(dialog, position);
                    }
                }
            });
        }

        /**
         * If all three texts are empty, the whole button row is hidden and no button is set up;
         * otherwise each button decides its own visibility.
         */
        private void initDialogButtons(final IAlertDialog dialog, View layout) {
            LinearLayout buttonsLayout = (LinearLayout) layout.findViewById(R.id.dialog_button_layout);
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(neutralText) && TextUtils.isEmpty(negativeText)) {
                buttonsLayout.setVisibility(View.GONE);
                return;
            }

            buttonsLayout.setVisibility(View.VISIBLE);
            initPositiveButton(dialog, layout);
            initNeutralButton(dialog, layout);
            initNegativeButton(dialog, layout);
        }

        /**
         * Hides the button when its text is empty. Text color and background are applied only when
         * non-zero, so 0 keeps the layout's look. The click reports BUTTON_POSITIVE, which Dialog
         * inherits from DialogInterface.
         */
        private void initPositiveButton(final IAlertDialog dialog, View layout) {
            Button positiveButton = (Button) layout.findViewById(R.id.positive_button);
            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                if (positiveTextColorRes != 0) {
                    positiveButton.setTextColor(context.getResources().getColorStateList(positiveTextColorRes));
                }
                if (positiveBackColorRes != 0) {
                    positiveButton.setBackgroundResource(positiveBackColorRes);
                }
                positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cannot be null here: the button is only visible when positiveText is
                        // non-empty, which takes a setter call, and that setter also sets a
                        // non-null listener.
                        positiveListener.onClick(dialog, BUTTON_POSITIVE);
                    }
                });
            }
        }

        /**
         * The gap view in front of the neutral button appears only when a positive button is also
         * shown. Example: positive and neutral both set gives a divider; neutral alone gives none.
         */
        private void initNeutralButton(final IAlertDialog dialog, View layout) {
            final Button neutralButton = (Button) layout.findViewById(R.id.neutral_button);
            final View neutralLine = layout.findViewById(R.id.neutral_gap_view);
            if (TextUtils.isEmpty(neutralText)) {
                neutralButton.setVisibility(View.GONE);
                neutralLine.setVisibility(View.GONE);
            } else {
                neutralButton.setVisibility(View.VISIBLE);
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
                        // Non-null for the same reason as the positive listener: visible text
                        // implies the setter ran and replaced any null listener.
                        neutralListener.onClick(dialog, BUTTON_NEUTRAL);
                    }
                });
            }
        }

        /**
         * The negative button's gap view appears if a positive or a neutral button is shown, so a
         * lone negative button gets no divider. Colors, background and the click follow the same
         * rules as the other two buttons.
         */
        private void initNegativeButton(final IAlertDialog dialog, View layout) {
            final Button negativeButton = (Button) layout.findViewById(R.id.negative_button);
            final View negativeLine = layout.findViewById(R.id.negative_gap_view);
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
                negativeLine.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                negativeLine.setVisibility(TextUtils.isEmpty(positiveText)
                        && TextUtils.isEmpty(neutralText) ? View.GONE : View.VISIBLE);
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
                        // Non-null because visible negative text can only come from a setter,
                        // which also supplies a listener.
                        negativeListener.onClick(dialog, BUTTON_NEGATIVE);
                    }
                });
            }
        }

        /**
         * Fallback for any button set with a null listener; it only dismisses the dialog it is
         * handed, which is the one built by create(). As a field initializer it exists before any
         * setter runs, so the replacement in the setters never stores null.
         */
        private final OnClickListener defaultListener = new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

    }
}
