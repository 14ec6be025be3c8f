/*
 * Wraps a title-less Dialog that the back key or a touch outside closes. The size and gravity are
 * applied to the dialog's window only in show(), so setSize must be called before show() to have
 * an effect.
 */
package cn.pelvenor.libs.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog window without title that shows one view, placed by the given gravity on the screen.
 */
public class Popup {

    private final Dialog dialog;
    private final int gravity;
    /**
     * Defaults: full width, height of the content.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public Popup(Activity activity, int gravity) {
        this.gravity = gravity;
        dialog = new Dialog(activity);
        // Android requires window features to be requested before content is set, so this is done
        // in the constructor.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    public void setContentView(View view) {
        dialog.setContentView(view);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background drops the dialog's default frame, so only the content
            // view's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            // The attributes are changed on the window's copy and set back, which is what applies
            // them.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
