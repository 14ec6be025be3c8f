// Stand-in for the maker's mjet framework (com.huawei.mjet): a dialog with a title, a body and up to three buttons.
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public interface IDialog {
    void cancel();

    void dismiss();

    void setBackgroundDrawable(Drawable drawable);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setOnKeyListener(DialogInterface.OnKeyListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    void setLeftButton(CharSequence text, DialogInterface.OnClickListener listener);

    void setMiddleButton(CharSequence text, DialogInterface.OnClickListener listener);

    void setRightButton(CharSequence text, DialogInterface.OnClickListener listener);

    void setTitleContentView(View view, ViewGroup.LayoutParams params);

    void setTitleVisibility(int visibility);

    void setTitleText(CharSequence text);

    void setTitleTextColor(int resid);

    void setBodyContentView(View view, ViewGroup.LayoutParams params);

    void setBodyVisibility(int visibility);

    void setBodyText(CharSequence text);

    TextView getBodyTextView();

    void setBodyTextColor(int resid);

    void setBottomContentView(View view, ViewGroup.LayoutParams params);

    void setBottomVisibility(int visibility);

    void show();

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancelable);

    boolean isShowing();

    Window getWindow();
}
