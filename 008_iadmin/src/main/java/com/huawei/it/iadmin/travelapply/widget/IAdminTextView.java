/*
 * A TextView that can add a red, enlarged " *" marker after its text and hide that marker from
 * getText. It can also remove and restore its right compound drawable, and it can rewrite text
 * that is ellipsized on the first line so it ends with an explicit "...". Two boolean attributes
 * are read at construction. The marker is added only in setText(CharSequence, BufferType) and
 * stripped in getText, which lets star() re-apply the current flag by passing getText() back to
 * setText.
 */
package com.huawei.it.iadmin.travelapply.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;

public class IAdminTextView extends TextView {
    /**
     * Comes from styleable index 0 and is used only in initDot to decide whether to register the
     * layout listener.
     */
    private boolean mHasDot;
    private boolean mHasStar;
    /**
     * Holds the right drawable removed by hidePaddingRight so that showPaddingRight can put it
     * back. It stays null until a hide finds a right drawable.
     */
    private Drawable mPaddingDrawable;

    public IAdminTextView(Context context) {
        super(context);
        this.initFont((AttributeSet)null, 0);
    }

    public IAdminTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initFont(attrs, 0);
    }

    public IAdminTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initFont(attrs, defStyle);
    }

    /**
     * When isRefresh is true, the right drawable is also shown or hidden to match the clickable
     * state.
     */
    public void setClickable(boolean clickable, boolean isRefresh) {
        this.setClickable(clickable);
        if (isRefresh) {
            this.setShowPaddingRight(clickable);
        }

    }

    public boolean isPoint() {
        // True only when a layout exists and the first line's ellipsis starts after character 0.
        return this.getLayout() != null && this.getLayout().getEllipsisStart(0) > 0;
    }

    public boolean hasStar() { return this.mHasStar;
    }

    public void star(boolean hasStar) {
        // Passing getText() (already stripped of its marker) back to setText re-runs the star
        // logic, so the marker is added or removed to match the new flag. The call does nothing
        // when the flag does not change.
        if (this.mHasStar != hasStar) {
            this.mHasStar = hasStar;
            this.setText(this.getText());
        }

    }

    public void setShowPaddingRight(boolean isShow) {
        if (isShow) {
            this.showPaddingRight();
        } else {
            this.hidePaddingRight();
        }

    }

    private void showPaddingRight() {
        if (this.mPaddingDrawable != null) {
            // This also clears the left, top and bottom drawables. The remembered drawable already
            // has bounds, which setCompoundDrawables needs.
            this.setCompoundDrawables((Drawable)null, (Drawable)null, this.mPaddingDrawable, (Drawable)null);
        }

    }

    private void hidePaddingRight() {
        // Keep the remembered drawable when it is already hidden
        Drawable rightDrawable = this.getCompoundDrawables()[2];
        if (rightDrawable != null) {
            this.mPaddingDrawable = rightDrawable;
        }
        // All four sides are cleared, not just the right one.
        this.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
    }

    protected void initFont(AttributeSet attrs, int defStyle) {
        this.initDot(attrs, defStyle);
    }

    private void initDot(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.IAdminTextView, defStyle, 0);
        // Indexes 0 and 1 are positions in the R.styleable.IAdminTextView array; both default to
        // false.
        this.mHasDot = typedArray.getBoolean(0, false);
        this.mHasStar = typedArray.getBoolean(1, false);
        if (this.mHasDot) {
            // The listener removes itself on its first callback, so it runs only once.
            this.getViewTreeObserver().addOnGlobalLayoutListener(new LepusOnGlobalLayoutListener());
        }

        // The super constructor may already have set text while mHasStar was still false, so the
        // text is set again here to add the marker.
        this.setText(this.getText());
        typedArray.recycle();
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        // For example, "Name" becomes "Name *". Both spans cover only the last character, so the
        // asterisk is red and 1.2 times larger while the space stays plain.
        if (this.mHasStar && !TextUtils.isEmpty(text)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.append(" *");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2F), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(spannableStringBuilder, type);
        } else {
            // When the star is off, a trailing " *" is removed, so "Name *" becomes "Name". Null
            // or empty text is passed through unchanged.
            super.setText(!TextUtils.isEmpty(text) && text.toString().endsWith(" *") ? text.subSequence(0, text.length() - 2) : text, type);
        }

    }

    @ViewDebug.CapturedViewProperty
    public CharSequence getText() {
        CharSequence text = super.getText();
        // Any text ending in " *" loses those two characters, including text that already ended
        // that way before any marker was added.
        if (!TextUtils.isEmpty(text) && text.toString().endsWith(" *")) {
            text = text.subSequence(0, text.length() - 2);
        }

        return text;
    }

    class LepusOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        LepusOnGlobalLayoutListener() {
        }

        public void onGlobalLayout() {
            ViewTreeObserver obs = IAdminTextView.this.getViewTreeObserver();
            obs.removeGlobalOnLayoutListener(this);
            Layout layout = IAdminTextView.this.getLayout();
            if (layout != null) {
                int ellipsisStart = IAdminTextView.this.getLayout().getEllipsisStart(0);
                if (ellipsisStart > 0) {
                    // For example, if the ellipsis starts at 10, the text becomes the first 10
                    // characters of getText() followed by "...".
                    String text = IAdminTextView.this.getText().subSequence(0, ellipsisStart) + "...";
                    IAdminTextView.super.setText(text);
                }
            }

        }
    }
}
