/*
 * Builds an alert-style dialog from a custom layout. The Builder collects a title, a message and
 * up to three buttons (positive, neutral and negative), each with an optional text color and
 * background. create() inflates the layout, hides every part whose text is empty, and wires the
 * button clicks to the stored listeners. Every button overload ends in its four-argument setter,
 * where a null listener is replaced by one that only dismisses the dialog. A listener you supply
 * is called with the dialog and the matching DialogInterface button constant, and it must dismiss
 * the dialog itself if it should close.
 */
package com.huawei.it.iadmin.travelapply.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;

public class IAlertDialog extends Dialog {

    /**
     * themeResId is passed to Dialog; create() always uses R.style.IAlertDialog.
     */
    public IAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public IAlertDialog(Context context) {
        super(context);
    }

    /**
     * Pop a custom dialog similar to {@link android.app.AlertDialog}
     */
    public static class Builder {
        /**
         * This context resolves string resources, inflates the layout, loads color lists, and is
         * passed to the dialog.
         */
        private Context context;
        private CharSequence titleText;
        private CharSequence messageText;

        private CharSequence positiveText;
        private OnClickListener positiveListener;
        /**
         * A value of 0 means unset, and create() then keeps the layout's own color and background.
         * The same holds for the neutral and negative fields.
         */
        private @ColorRes int positiveTextColorRes;
        private @DrawableRes int positiveBackColorRes;

        private CharSequence neutralText;
        private OnClickListener neutralListener;
        private @ColorRes int neutralTextColorRes;
        private @DrawableRes int neutralBackColorRes;

        private CharSequence negativeText;
        private OnClickListener negativeListener;
        private @ColorRes int negativeTextColorRes;
        private @DrawableRes int negativeBackColorRes;

        /**
         * This single instance is shared by all three buttons when no listener is given; it only
         * dismisses the dialog.
         */
        private final OnClickListener defaultListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            titleText = title;
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            // The resource is resolved with getText at call time, so any styled text in the string
            // resource is kept.
            return setTitle(context.getText(title));
        }

        public Builder setMessage(CharSequence message) {
            messageText = message;
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            return setMessage(context.getText(message));
        }

        public Builder setPositiveButton(CharSequence positive) {
            // The null listener here is later replaced by defaultListener, so this button just
            // closes the dialog.
            return setPositiveButton(positive, null);
        }

        public Builder setPositiveButton(@StringRes int positive) {
            return setPositiveButton(context.getText(positive));
        }

        public Builder setPositiveButton(CharSequence positive, OnClickListener listener) {
            return setPositiveButton(positive, listener, 0);
        }

        public Builder setPositiveButton(@StringRes int positive, OnClickListener listener) {
            return setPositiveButton(context.getText(positive), listener);
        }

        public Builder setPositiveButton(CharSequence positive, OnClickListener listener,
                                         @ColorRes int textColorRes) {
            return setPositiveButton(positive, listener, textColorRes, 0);
        }

        public Builder setPositiveButton(@StringRes int positive, OnClickListener listener,
                                         @ColorRes int textColorRes) {
            return setPositiveButton(context.getText(positive), listener, textColorRes);
        }

        public Builder setPositiveButton(CharSequence positive, OnClickListener listener,
                                         @ColorRes int textColorRes,
                                         @DrawableRes int backColorRes) {
            // Every positive overload ends here, and a later call overwrites all four values set
            // by an earlier one.
            positiveText = positive;
            positiveListener = listener;
            positiveTextColorRes = textColorRes;
            positiveBackColorRes = backColorRes;

            // Replacing null here means the click handler in create() never calls a null listener.
            if (positiveListener == null) {
                positiveListener = defaultListener;
            }
            return this;
        }

        public Builder setPositiveButton(@StringRes int positive, OnClickListener listener,
                                         @ColorRes int textColorRes,
                                         @DrawableRes int backColorRes) {
            return setPositiveButton(context.getText(positive), listener, textColorRes, backColorRes);
        }

        public Builder setNeutralButton(CharSequence neutral) {
            return setNeutralButton(neutral, null);
        }

        public Builder setNeutralButton(@StringRes int neutral) {
            return setNeutralButton(context.getText(neutral));
        }

        public Builder setNeutralButton(CharSequence neutral, OnClickListener listener) {
            return setNeutralButton(neutral, listener, 0);
        }

        public Builder setNeutralButton(@StringRes int neutral, OnClickListener listener) {
            return setNeutralButton(context.getText(neutral), listener);
        }

        public Builder setNeutralButton(CharSequence neutral, OnClickListener listener,
                                        @ColorRes int textColorRes) {
            return setNeutralButton(neutral, listener, textColorRes, 0);
        }

        public Builder setNeutralButton(@StringRes int neutral, OnClickListener listener,
                                        @ColorRes int textColorRes) {
            return setNeutralButton(context.getText(neutral), listener, textColorRes);
        }

        public Builder setNeutralButton(CharSequence neutral, OnClickListener listener,
                                        @ColorRes int textColorRes,
                                        @DrawableRes int backColorRes) {
            // This follows the same rules as the positive setter: every neutral overload ends
            // here, and a null listener becomes defaultListener.
            neutralText = neutral;
            neutralListener = listener;
            neutralTextColorRes = textColorRes;
            neutralBackColorRes = backColorRes;

            if (neutralListener == null) {
                neutralListener = defaultListener;
            }
            return this;
        }

        public Builder setNeutralButton(@StringRes int neutral, OnClickListener listener,
                                        @ColorRes int textColorRes,
                                        @DrawableRes int backColorRes) {
            return setNeutralButton(context.getText(neutral), listener, textColorRes, backColorRes);
        }

        public Builder setNegativeButton(CharSequence negative) {
            return setNegativeButton(negative, null);
        }

        public Builder setNegativeButton(@StringRes int negative) {
            return setNegativeButton(context.getText(negative));
        }

        public Builder setNegativeButton(CharSequence negative, OnClickListener listener) {
            return setNegativeButton(negative, listener, 0);
        }

        public Builder setNegativeButton(@StringRes int negative, OnClickListener listener) {
            return setNegativeButton(context.getText(negative), listener);
        }

        public Builder setNegativeButton(CharSequence negative, OnClickListener listener,
                                         @ColorRes int textColorRes) {
            return setNegativeButton(negative, listener, textColorRes, 0);
        }

        public Builder setNegativeButton(@StringRes int negative, OnClickListener listener,
                                         @ColorRes int textColorRes) {
            return setNegativeButton(context.getText(negative), listener, textColorRes);
        }

        public Builder setNegativeButton(CharSequence negative, OnClickListener listener,
                                         @ColorRes int textColorRes,
                                         @DrawableRes int backColorRes) {
            // This follows the same rules as the positive setter: every negative overload ends
            // here, and a null listener becomes defaultListener.
            negativeText = negative;
            negativeListener = listener;
            negativeTextColorRes = textColorRes;
            negativeBackColorRes = backColorRes;

            if (negativeListener == null) {
                negativeListener = defaultListener;
            }
            return this;
        }

        public Builder setNegativeButton(@StringRes int negative, OnClickListener listener,
                                         @ColorRes int textColorRes,
                                         @DrawableRes int backColorRes) {
            return setNegativeButton(context.getText(negative), listener, textColorRes, backColorRes);
        }

        /**
         * Each call builds a new dialog. Texts and color or background ids are read at the moment
         * it runs, while click handlers read the listener fields when a button is clicked.
         */
        public IAlertDialog create() {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final IAlertDialog dialog = new IAlertDialog(context, R.style.IAlertDialog);
            // The layout is inflated with no parent; its size is set later by the LayoutParams
            // passed to setContentView.
            final View layout = inflater.inflate(R.layout.dialog_i_alert, null);

            // Initialize title layout
            final RelativeLayout dialogTitleBar = (RelativeLayout) layout.findViewById(R.id.dialog_title_bar);
            // A null or empty title hides the whole title bar.
            if (TextUtils.isEmpty(titleText)) {
                dialogTitleBar.setVisibility(View.GONE);
            } else {
                dialogTitleBar.setVisibility(View.VISIBLE);
                final TextView titleView = (TextView) layout.findViewById(R.id.dialog_title_tv);
                titleView.setText(titleText);
            }

            // Initialize content layout
            final ScrollView dialogContentLayout = (ScrollView) layout.findViewById(R.id.dialog_content_layout);
            if (TextUtils.isEmpty(messageText)) {
                dialogContentLayout.setVisibility(View.GONE);
            } else {
                dialogContentLayout.setVisibility(View.VISIBLE);
                final TextView messageView = (TextView) layout.findViewById(R.id.dialog_message_tv);
                messageView.setText(messageText);
            }

            // Initialize buttons
            final LinearLayout buttonsLayout = (LinearLayout) layout.findViewById(R.id.dialog_button_layout);
            // When all three button texts are empty, the entire button row is hidden and no click
            // handlers are set.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(neutralText) && TextUtils.isEmpty(negativeText)) {
                buttonsLayout.setVisibility(View.GONE);
            } else {
                buttonsLayout.setVisibility(View.VISIBLE);

                // Initialize positive button
                Button positiveButton = (Button) layout.findViewById(R.id.positive_button);
                if (TextUtils.isEmpty(positiveText)) {
                    positiveButton.setVisibility(View.GONE);
                } else {
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveButton.setText(positiveText);
                    if (positiveTextColorRes != 0) {
                        // Context.getColorStateList(int) is available from API level 23, and the
                        // resource must be a color or a color selector.
                        ColorStateList colorStateList = context.getColorStateList(positiveTextColorRes);
                        positiveButton.setTextColor(colorStateList);
                    }
                    if (positiveBackColorRes != 0) {
                        // The resource replaces the button's background from the layout.
                        positiveButton.setBackgroundResource(positiveBackColorRes);
                    }
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is not dismissed here; that is left to the listener,
                            // which for a button set without one is defaultListener.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                // Initialize neutral button
                Button neutralButton = (Button) layout.findViewById(R.id.neutral_button);
                View neutralGapView = layout.findViewById(R.id.neutral_gap_view);
                if (TextUtils.isEmpty(neutralText)) {
                    neutralButton.setVisibility(View.GONE);
                    neutralGapView.setVisibility(View.GONE);
                } else {
                    neutralButton.setVisibility(View.VISIBLE);
                    // The gap copies the positive button's visibility. For example, positive "OK"
                    // with neutral "Later" shows the gap, while an empty positive text hides it.
                    neutralGapView.setVisibility(positiveButton.getVisibility());
                    neutralButton.setText(neutralText);
                    if (neutralTextColorRes != 0) {
                        ColorStateList colorStateList = context.getColorStateList(neutralTextColorRes);
                        neutralButton.setTextColor(colorStateList);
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

                // Initialize negative button
                Button negativeButton = (Button) layout.findViewById(R.id.negative_button);
                View negativeGapView = layout.findViewById(R.id.negative_gap_view);
                if (TextUtils.isEmpty(negativeText)) {
                    negativeButton.setVisibility(View.GONE);
                    negativeGapView.setVisibility(View.GONE);
                } else {
                    negativeButton.setVisibility(View.VISIBLE);
                    // The gap appears when positive or neutral text exists. For example, a dialog
                    // with only "Cancel" hides this gap, so no space comes before the lone button.
                    negativeGapView.setVisibility((TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(neutralText)) ? View.GONE : View.VISIBLE);
                    negativeButton.setText(negativeText);
                    if (negativeTextColorRes != 0) {
                        ColorStateList colorStateList = context.getColorStateList(negativeTextColorRes);
                        negativeButton.setTextColor(colorStateList);
                    }
                    if (negativeBackColorRes != 0) {
                        negativeButton.setBackgroundResource(negativeBackColorRes);
                    }
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }
            // The content is sized to wrap its contents in both width and height.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        public IAlertDialog show() {
            // This is the same as create() followed by Dialog.show(), and it returns the shown
            // dialog.
            IAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
