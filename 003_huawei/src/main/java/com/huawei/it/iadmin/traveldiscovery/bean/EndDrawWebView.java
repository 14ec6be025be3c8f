/*
 * A WebView that notifies a listener once, on the first draw that happens while a listener is
 * attached. onDraw calls super first so the content has been drawn, then fires onEndDraw and
 * clears isFirst. If no listener is set yet, draws pass silently, and the first draw after
 * setOnEndDrawListener triggers the call.
 */
package com.huawei.it.iadmin.traveldiscovery.bean;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class EndDrawWebView extends WebView {

    private OnEndDrawListener onEndDrawListener;
    /**
     * Cleared only after a callback fires, so the notice happens at most once per view instance,
     * even if the listener is later replaced.
     */
    private boolean isFirst = true;

    public EndDrawWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndDrawWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EndDrawWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isFirst) {
            if (onEndDrawListener != null) {
                onEndDrawListener.onEndDraw();
                isFirst = false;
            }
        }
    }

    public OnEndDrawListener getOnEndDrawListener() {
        return onEndDrawListener;
    }

    public void setOnEndDrawListener(OnEndDrawListener onEndDrawListener) {
        this.onEndDrawListener = onEndDrawListener;
    }

    public interface OnEndDrawListener {
        void onEndDraw();
    }
}
