/*
 * A dialog showing an UpgradeProgressBar with a percentage label that moves along with the fill.
 * Every constructor inflates the layout, wires the close button to dismiss, sizes the window to
 * three quarters of the screen width and disables closing on an outside touch. The bar reports
 * back through OnProgressBarListener. The size callback stores its width in probarWidth, which the
 * progress callback uses to limit how far the label moves, so the size callback should fire first.
 */
package com.huawei.it.iadmin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.utils.OnProgressBarListener;

public class UpGradeProgressDialog extends Dialog implements OnProgressBarListener
{
    private TextView progressTV;

    private UpgradeProgressBar probar;

    private int probarWidth;

    private Context context;

    private View mTextViewLL;

    public UpGradeProgressDialog(Context context)
    {
        super(context);
        initProperty(context);
        this.context = context;
    }

    public UpGradeProgressDialog(Context context, int theme)
    {
        super(context, theme);
        initProperty(context);
        this.context = context;

    }

    public UpGradeProgressDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        initProperty(context);
        this.context = context;

    }

    private void initProperty(Context context)
    {
        initView(context);
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(outMetrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math, e.g. a 1080px wide screen gives an 810px dialog.
        lp.width = 3 * outMetrics.widthPixels / 4;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
    }

    private void initView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        
        View view = inflater.inflate(R.layout.upgrade_progress_layout, null);
        setContentView(view);
        probar = (UpgradeProgressBar) view.findViewById(R.id.upgrade_progress);
        // This registration routes the bar's size and progress callbacks to this dialog.
        probar.setOnProgressListener(this);
        progressTV = (TextView) view.findViewById(R.id.progress_tv);
        mTextViewLL = view.findViewById(R.id.progress_tv_ll);
        View btn = view.findViewById(R.id.dismiss);
        btn.setOnClickListener(new android.view.View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                UpGradeProgressDialog.this.dismiss();
            }
        });
    }
    
    public ProgressBar getProgressBar()
    {
        return probar;
    }

    @Override
    public void onProgressChange(int current, int w, int oldw)
    {
        // Only the new width is kept; it bounds the label's travel in the other callback.
        probarWidth = w;
    }

    @Override
    public void onProgressChange(int progress)
    {
        progressTV.setText(progress + "%");
        // Pixel width of the filled part: bar 400px, max 100, progress 30 gives 120. Multiplying
        // before dividing avoids truncating to 0; a max of 0 throws ArithmeticException.
        int progressWidth = probar.getWidth() * progress / probar.getMax();
        int progressTVBgWidht = progressTV.getBackground().getBounds()
                .width();
        // The label moves only once the fill reaches a quarter of the label background width, and
        // stops once its left edge passes probarWidth minus two thirds of that width. With
        // background 80 and fill 120, the left padding becomes 120 - 20 = 100.
        if (progressWidth >= progressTVBgWidht >> 2
                && progressTV.getLeft() <= (probarWidth - progressTVBgWidht
                * 2 / 3))
        {
            mTextViewLL.setPadding(
                    (progressWidth - (progressTVBgWidht >> 2)), 0, 0, 0);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
