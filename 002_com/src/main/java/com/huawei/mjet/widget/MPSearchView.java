/*
 * A search bar built by inflating a layout resource into this view. It holds a query field, a
 * clear icon and an optional voice icon. Each text change decides which icons show: non-empty text
 * shows the clear icon (when enabled) and hides the voice icon, and empty text hides the clear
 * icon and leaves the voice icon to the language check. Pressing Enter hides the soft keyboard and
 * submits the text to the query listener, and tapping the clear icon empties the field and then
 * notifies the close listener. Listeners and enable flags are read when events fire, so their
 * setters may be called in any order after construction.
 */
package com.huawei.mjet.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;

public class MPSearchView extends RelativeLayout {

    protected final String LOG_TAG = this.getClass().getSimpleName();
    
    private RelativeLayout contentView;

    private ImageView closeIcon;
    
    /**
     * Read on every text change; false keeps the clear icon hidden even while the field holds
     * text.
     */
    private boolean closeIconEnable = true;

    private EditText queryEditText;

    private ImageView voiceIcon;
    
    /**
     * Applied only after the language check passes, so true alone never shows the voice icon.
     */
    private boolean voiceEnable = true;
    
    private OnCloseListener onCloseListener;

    private OnQueryTextListener onQueryTextListener;
    
    private onVoiceClickListener onVoiceClickListener;
    
    
    /**
     * Both constructors build and wire the child views at once, so the getters return views right
     * after construction.
     */
    public MPSearchView(Context context) {
        super(context);
        setupViews();
    }

    public MPSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * The voice icon is looked up last because the layout may not contain it; the early return
     * then skips only the voice wiring.
     */
    private void setupViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(CR.getLayoutId(getContext(), "mjet_searchview"), this);
        contentView = (RelativeLayout) findViewById(CR.getIdId(getContext(), "mjet_searchview_contentview"));

        closeIcon = (ImageView) findViewById(CR.getIdId(getContext(), "mjet_searchview_closeicon"));
        closeIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the text runs onTextChanged, which hides the clear icon, re-applies the
                // voice rule and passes the empty text to onQueryTextChange, all before onClose
                // runs.
                queryEditText.setText("");
                closeIcon.setVisibility(GONE);
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }

            }
        });

        queryEditText = (EditText) findViewById(CR.getIdId(getContext(), "mjet_searchview_query"));
        queryEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // Submits only on the ACTION_UP of Enter, so one key press gives one submit rather
                // than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (KeyEvent.ACTION_UP == keyEvent.getAction()) {
                        if (onQueryTextListener != null) {
                            InputMethodManager imm = (InputMethodManager)(getContext()
                                                            .getSystemService(Context.INPUT_METHOD_SERVICE));
                            imm.hideSoftInputFromWindow(queryEditText.getWindowToken(), 
                                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            onQueryTextListener.onQueryTextSubmit(queryEditText.getText());
                            // The key is consumed only when a query listener exists; otherwise
                            // false lets the field handle Enter itself.
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        queryEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only null or "" counts as empty; a single space is non-empty and shows the clear
                // icon.
                if (s != null && !s.toString().equals("")) {
                    closeIcon.setVisibility(closeIconEnable ? VISIBLE : GONE);
                    
                    // voiceIcon is null when the layout has no voice view, so it is checked before
                    // use.
                    if(null != voiceIcon){
                        voiceIcon.setVisibility(GONE);
                    }
                } else {
                    closeIcon.setVisibility(GONE);
                    setVoiceIconVisibilityByLang();
                }
                // The listener sees every change, including the empty text produced by the clear
                // icon.
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        voiceIcon = (ImageView)findViewById(CR.getIdId(getContext(), "mjet_searchview_voice"));
        if(null == voiceIcon){
            return;
        }
        setVoiceIconVisibilityByLang();
        voiceIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onVoiceClickListener != null) {
                    onVoiceClickListener.onVoiceClick();
                }
            }
        });
    }
    
    // The voice icon is only offered for Chinese
    private void setVoiceIconVisibilityByLang(){
        if(null == voiceIcon){
            return;
        }
        // The language is compared case-insensitively with "zh" and "cn". For example "ZH" with
        // voiceEnable true shows the icon, while "en" hides it whatever voiceEnable holds.
        if ("zh".equalsIgnoreCase(Commons.getLanguage(getContext()))
                || "cn".equalsIgnoreCase(Commons.getLanguage(getContext()))) {
            if (voiceEnable) {
                voiceIcon.setVisibility(VISIBLE);
            } else {
                voiceIcon.setVisibility(GONE);
            }
        } else {
            voiceIcon.setVisibility(GONE);
        }
    }

    /**
     * After the normal measure, the inner content view's height is set to this view's measured
     * height so the content fills the bar.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RelativeLayout.LayoutParams layoutParams = getContentLayoutParams();
        layoutParams.height = getMeasuredHeight();
        setContentLayoutParams(layoutParams);

    }

    /**
     * A null query is ignored rather than clearing the field. Setting text triggers onTextChanged,
     * so the icons and the query listener update as though the user had typed.
     */
    public void setQuery(CharSequence query) {
        if (query != null && queryEditText != null)
            queryEditText.setText(query);
    }

    public EditText getInputTextView() {
        return queryEditText;
    }

    public void setQueryTextColor(int textColor) {
        if (queryEditText != null)
            queryEditText.setTextColor(textColor);
    }

    public void setQueryTextSize(float textSize) {
        if (queryEditText != null)
            queryEditText.setTextSize(textSize);
    }

    public void setQueryHint(CharSequence hint) {
        if (hint != null && queryEditText != null)
            queryEditText.setHint(hint);
    }

    public void setQueryHintColor(int color) {
        if (queryEditText != null)
            queryEditText.setHintTextColor(color);
    }
    
    /**
     * Sets the clear icon's visibility at once without looking at the text, so enabling it with an
     * empty field shows it until the next text change. The flag is stored only when the icon
     * exists.
     */
    public void setCloseEnabled(boolean enable){
        if(closeIcon != null){
            closeIconEnable = enable;
            if (closeIconEnable == false) {
                closeIcon.setVisibility(GONE);
            }else{
                closeIcon.setVisibility(VISIBLE);
            }
        }
    }
    
    public void setCloseIcon(Drawable Icon) {
        if (null != Icon && null != closeIcon) {
            closeIcon.setImageDrawable(Icon);
        }
    }
    
    public ImageView getCloseIconView(){
        return closeIcon;
    }
    
    public ImageView getVoiceIconView(){
        return voiceIcon;
    }
    
    /**
     * The drawable becomes the icon's background, not its image as in setCloseIcon. A null
     * drawable, or a missing voice view, leaves the icon unchanged.
     */
    public void setVoiceIcon(Drawable Icon) {
        if (null != voiceIcon) {
            if (null != Icon) {
                voiceIcon.setBackgroundDrawable(Icon);
            }
        }
    }
    
    public static interface OnCloseListener {
        public void onClose();
    }

    public static interface OnQueryTextListener {
        public void onQueryTextSubmit(CharSequence query);

        public void onQueryTextChange(CharSequence newText);
    }

    public static interface onVoiceClickListener {
        public void onVoiceClick();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    /**
     * A null listener is ignored, so any focus listener set earlier stays in place.
     */
    public void setOnQueryTextFocusChangeListener(OnFocusChangeListener listener) {
        if (queryEditText != null && listener != null) {
            queryEditText.setOnFocusChangeListener(listener);
        }
    }

    /**
     * The listener is stored only when the voice view exists and the listener is non-null, so
     * passing null does not remove an earlier one.
     */
    public void setOnVoiceClickListener(onVoiceClickListener listener) {
        if (null != voiceIcon && null != listener) {
            onVoiceClickListener = listener;
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.
     */
    protected int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    public RelativeLayout.LayoutParams getContentLayoutParams() {
        return (RelativeLayout.LayoutParams) contentView.getLayoutParams();
    }

    public void setContentLayoutParams(RelativeLayout.LayoutParams params) {
        contentView.setLayoutParams(params);
    }

    public String getQueryText() {
        return queryEditText.getText().toString();
    }

    /**
     * Re-applies the language rule immediately. The rule ignores the current text, so enabling
     * voice while the field holds text shows the voice icon until the next text change.
     */
    public void setVoiceEnable(boolean voiceEnable) {
        this.voiceEnable = voiceEnable;
        setVoiceIconVisibilityByLang();
    }
    
}
